/*
 * Requests an interstitial for one placement id and user id from the WindMill SDK and calls show()
 * from the load-success callback, so the ad appears with no further call from the screen. Each of
 * the seven SDK events goes one-to-one to the InsertAds receiver given through setInsertAds.
 * destroy() frees the interstitial that openAds created last.
 */
package com.normero.yuanqu.utils;

import android.app.Activity;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdRequest;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

/**
 * Wraps a single WindMill interstitial ad that is shown as soon as it has loaded; each openAds
 * call replaces mInterstitialAd, so destroy() acts only on the most recent one.
 */
public class InsertAdsUtils {

    /**
     * Assigned before loadAd and read by the success callback only when it fires, so a second
     * openAds before the first load ends makes that callback show the newer ad.
     */
    private WMInterstitialAd mInterstitialAd;//插屏广告实例

    /**
     * The listener reads this field at call time, so replacing it with setInsertAds also affects
     * loads already under way.
     */
    private InsertAds insertAds;

    /**
     * insertAds must be set before the ad loads, since every callback calls it without a null
     * check.
     */
    public void openAds(Activity activity, String id, String userID) {
        /**
         * 插屏广告监听器
         */
        WMInterstitialAdListener listener = new WMInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                // The load is reported before show() is called, so the receiver sees it before any
                // play event.
                insertAds.onInterstitialAdLoadSuccess(placementId);
                mInterstitialAd.show();         //显示广告
            }

            @Override
            public void onInterstitialAdLoadError(WindMillError error, String placementId) {
                insertAds.onInterstitialAdLoadError(error, placementId);
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {
                insertAds.onInterstitialAdPlayStart(adInfo);
            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {
                insertAds.onInterstitialAdPlayEnd(adInfo);
            }

            @Override
            public void onInterstitialAdPlayError(WindMillError error, String placementId) {
                insertAds.onInterstitialAdPlayError(error, placementId);
            }

            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {
                insertAds.onInterstitialAdClicked(adInfo);
            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                insertAds.onInterstitialAdClosed(adInfo);
            }
        };
        // The empty map sends the request with no extra options.
        WMAdRequest request = new WMAdRequest(id, userID, new HashMap<String, Object>());
        mInterstitialAd = new WMInterstitialAd(activity, request, listener);
        mInterstitialAd.loadAd();    //加载广告
    }

    public void setInsertAds(InsertAds insertAds) {
        this.insertAds = insertAds;
    }

    public void destroy() {
        // Covers a destroy() that comes before any openAds; the field is not cleared afterwards.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
    }

    /**
     * Gets the interstitial's load, play, click and close events with the SDK's own arguments.
     */
    public interface InsertAds {

        void onInterstitialAdLoadError(WindMillError error, String placementId);

        void onInterstitialAdLoadSuccess(String placementId);

        void onInterstitialAdPlayStart(AdInfo adInfo);

        void onInterstitialAdPlayEnd(AdInfo adInfo);

        void onInterstitialAdPlayError(WindMillError error, String placementId);

        void onInterstitialAdClicked(AdInfo adInfo);

        void onInterstitialAdClosed(AdInfo adInfo);
    }
}
