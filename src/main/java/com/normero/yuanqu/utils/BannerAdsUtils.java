/*
 * Loads one banner from the WindMill SDK for a placement id and user id and shows it in the
 * caller's RelativeLayout from the load-success callback. Every SDK event goes unchanged to the
 * AdsListener given through setAdsListener. That listener must be set before openAds, since no
 * callback checks it for null. destroy() releases the banner that openAds created last.
 */
package com.normero.yuanqu.utils;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.banner.WMBannerAd;
import com.windmill.sdk.banner.WMBannerAdListener;
import com.windmill.sdk.base.WMAdRequest;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

/**
 * Wraps a single WindMill banner ad that is shown in the given container as soon as it has
 * loaded; each openAds call replaces mBannerAd, so destroy() acts only on the most recent one.
 */
public class BannerAdsUtils {

    /**
     * Written by openAds and read by the load callback only when it fires, so that callback shows
     * whichever banner openAds created last.
     */
    private WMBannerAd mBannerAd;//横幅广告实例

    private AdsListener adsListener;

    public void openAds(Activity activity, String id, String userID, RelativeLayout adsView) {
        /**
         * 横幅广告监听器
         */
        WMBannerAdListener listener = new WMBannerAdListener() {
            @Override
            public void onAdLoadSuccess(String placementId) {
                // The listener hears of the load before showAd runs; with no listener set this
                // line throws and the banner is never shown.
                adsListener.onAdLoadSuccess(placementId);
                mBannerAd.showAd(adsView);         //显示广告
            }

            @Override
            public void onAdLoadError(WindMillError error, String placementId) {
                adsListener.onAdLoadError(error, placementId);
            }

            @Override
            public void onAdShown(AdInfo adInfo) {
                adsListener.onAdShown(adInfo);
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                adsListener.onAdClicked(adInfo);
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                adsListener.onAdClosed(adInfo);
            }

            @Override
            public void onAdAutoRefreshed(AdInfo adInfo) {
                adsListener.onAdAutoRefreshed(adInfo);
            }

            @Override
            public void onAdAutoRefreshFail(WindMillError error, String placementId) {
                adsListener.onAdAutoRefreshFail(error, placementId);
            }
        };
        // The empty map sends the request with no extra options.
        WMAdRequest request = new WMAdRequest(id, userID, new HashMap<String, Object>());
        mBannerAd = new WMBannerAd(activity, request, listener);
        mBannerAd.loadAd();    //加载广告
    }

    public void setAdsListener(AdsListener adsListener) {
        this.adsListener = adsListener;
    }

    public void destroy() {
        // Covers a destroy() that comes before any openAds; after destroying, the field still
        // points at the destroyed banner.
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
    }

    /**
     * Receives each WindMill banner event with the SDK's own arguments, including the auto-refresh
     * success and failure that follow the first show.
     */
    public interface AdsListener {

        void onAdLoadError(WindMillError error, String placementId);

        void onAdLoadSuccess(String placementId);

        void onAdShown(AdInfo adInfo);

        void onAdClosed(AdInfo adInfo);

        void onAdClicked(AdInfo adInfo);

        void onAdAutoRefreshed(AdInfo adInfo);

        void onAdAutoRefreshFail(WindMillError error, String placementId);
    }
}
