package com.normero.yuanqu.utils;

import android.app.Activity;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdRequest;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardInfo;

import java.util.HashMap;

/**
 * Wraps a single WindMill rewarded video ad that is shown as soon as it has loaded; each openAds
 * call replaces mRewardAd, so destroy() acts only on the most recent one.
 */
public class MotivateAdsUtils {

    private WMRewardAd mRewardAd;//激励广告实例

    /**
     * Called from every callback, so it must be set before loadAd can answer.
     */
    private MotivateAds motivateAds;

    /**
     * motivateAds must be set before the ad loads, since every callback calls it without a null
     * check. adsId is not used here; the caller keeps it for its own report.
     */
    public void openAds(Activity activity, String id, String userID, String adsId) {
        /**
         * 激励广告监听器
         */
        WMRewardAdListener listener = new WMRewardAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                motivateAds.onVideoAdLoadSuccess(placementId);
                // Uses the field, which holds the ad from the most recent openAds call. The show
                // happens after the listener has heard of the load.
                mRewardAd.show();         //显示广告
            }

            @Override
            public void onVideoAdLoadError(WindMillError error, String placementId) {
                motivateAds.onVideoAdLoadError(error, placementId);
            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                motivateAds.onVideoAdPlayStart(adInfo);
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                motivateAds.onVideoAdPlayEnd(adInfo);
            }

            @Override
            public void onVideoAdPlayError(WindMillError error, String placementId) {
                motivateAds.onVideoAdPlayError(error, placementId);
            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
                // The reward info is passed on as the SDK gives it. Nothing here records or checks
                // the reward.
                motivateAds.onVideoRewarded(adInfo, rewardInfo);
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                motivateAds.onVideoAdClosed(adInfo);
            }

            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                motivateAds.onVideoAdClicked(adInfo);
            }
        };
        // No extra options are sent; the map is empty. adsId plays no part in the request.
        WMAdRequest request = new WMAdRequest(id, userID, new HashMap<String, Object>());
        // Replaces any earlier ad in the field, so destroy() afterwards reaches only this one.
        mRewardAd = new WMRewardAd(activity, request, listener);
        mRewardAd.loadAd();    //加载广告
    }

    public void setMotivateAds(MotivateAds motivateAds) {
        this.motivateAds = motivateAds;
    }

    /**
     * Does nothing before the first openAds call.
     */
    public void destroy() {
        if (mRewardAd != null) {
            mRewardAd.destroy();
        }
    }

    /**
     * Every rewarded-video callback is passed on unchanged. On load success the listener is called
     * before the ad is shown.
     */
    public interface MotivateAds {

        void onVideoAdLoadError(WindMillError error, String placementId);

        void onVideoAdLoadSuccess(String placementId);

        void onVideoAdPlayStart(AdInfo adInfo);

        void onVideoAdPlayEnd(AdInfo adInfo);

        void onVideoAdPlayError(WindMillError error, String placementId);

        void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo);

        void onVideoAdClosed(AdInfo adInfo);

        void onVideoAdClicked(AdInfo adInfo);
    }
}
