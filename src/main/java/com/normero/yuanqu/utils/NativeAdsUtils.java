package com.normero.yuanqu.utils;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdRequest;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.natives.WMNativeAd;
import com.windmill.sdk.natives.WMNativeAdListener;

import java.util.HashMap;

/**
 * Wraps a single WindMill native (feed or draw) ad that is rendered into the given container as
 * soon as it has loaded; each openAds call replaces mNativeAd, so destroy() acts only on the most
 * recent one.
 */
public class NativeAdsUtils {

    private WMNativeAd mNativeAd;//信息流广告实例

    private AdsListener adsListener;

    /**
     * adsListener must be set before the ad loads, since every callback calls it without a null
     * check. type is 1 at every call site and is not used here.
     */
    public void openAds(Activity activity, String id, String userID, int type, RelativeLayout adsView) {
        /**
         * 信息流广告监听器
         */
        WMNativeAdListener listener = new WMNativeAdListener() {
            @Override
            public void onNativeAdLoadSuccess(String placementId) {
                // Load success is not passed on. The listener first hears of the ad when it has
                // rendered, or through onADError.
                mNativeAd.showAd(adsView);         //渲染广告
            }

            @Override
            public void onADRenderSuccess(AdInfo adInfo, View view, float width, float height) {
                adsListener.onADRenderSuccess(adInfo, view, width, height);
            }

            @Override
            public void onADExposed(AdInfo adInfo) {
                adsListener.onADExposed(adInfo);
            }

            @Override
            public void onADClicked(AdInfo adInfo) {
                adsListener.onADClicked(adInfo);
            }

            @Override
            public void onADError(AdInfo adInfo, WindMillError error) {
                adsListener.onADError(adInfo, error);
            }
        };
        // No extra options are sent; the map is empty. type plays no part in the request.
        WMAdRequest request = new WMAdRequest(id, userID, new HashMap<String, Object>());
        // Replaces any earlier ad in the field, so destroy() afterwards reaches only this one.
        mNativeAd = new WMNativeAd(activity, request, listener);
        mNativeAd.loadAd();    //加载广告
    }

    public void setAdsListener(AdsListener adsListener) {
        this.adsListener = adsListener;
    }

    /**
     * Does nothing before the first openAds call.
     */
    public void destroy() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
    }

    /**
     * Only these four events reach the caller; load success and load failure are not among them.
     */
    public interface AdsListener {

        void onADExposed(AdInfo adInfo);

        void onADError(AdInfo adInfo, WindMillError error);

        void onADClicked(AdInfo adInfo);

        void onADRenderSuccess(AdInfo adInfo, View view, float width, float height);
    }
}
