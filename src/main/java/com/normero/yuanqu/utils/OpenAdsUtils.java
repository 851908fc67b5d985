/*
 * Loads one WindMill splash ad per openAds call and passes its events on to a single AdsListener.
 * openAds builds the request, creates a WMSplashAd with a listener that forwards each callback to
 * adsListener, attaches a source-status listener that only prints, and loads the ad without
 * showing it. The caller shows it with play(), usually from onSplashAdSuccessLoad, and releases it
 * with destroy(). setAdsListener has to be called before openAds, because the forwarding callbacks
 * call adsListener directly.
 */
package com.normero.yuanqu.utils;

import android.app.Activity;

import com.windmill.sdk.WMAdSourceStatusListener;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.splash.IWMSplashEyeAd;
import com.windmill.sdk.splash.WMSplashAd;
import com.windmill.sdk.splash.WMSplashAdListener;
import com.windmill.sdk.splash.WMSplashAdRequest;

import java.util.HashMap;
import java.util.List;

public class OpenAdsUtils {


    /**
     * Replaced on every openAds call; play and destroy act on the most recent ad only.
     */
    private WMSplashAd mWindSplashAD;//开屏广告实例

    private AdsListener adsListener;
    private boolean isLoadAndShow = true;

    public void openAds(Activity activity, String id, String userID){
        /**
         * 开屏广告监听器
         */
        WMSplashAdListener listener = new WMSplashAdListener() {
            @Override
            public void onSplashAdSuccessPresent(AdInfo info) {
                adsListener.onSplashAdSuccessPresent(info);
            }

            @Override
            public void onSplashAdSuccessLoad(String placementId) {
                // Prints the first cached valid ad and then the eCPM of each one before telling
                // the caller that loading succeeded.
                List<AdInfo> adInfos = mWindSplashAD.checkValidAdCaches();
                System.out.println(adInfos.get(0).toString());
                for (int i = 0; i < adInfos.size(); i++) {
                    System.out.println(adInfos.get(i).geteCPM());
                }
                adsListener.onSplashAdSuccessLoad(placementId);
            }

            @Override
            public void onSplashAdFailToLoad(WindMillError error, String placementId) {
                adsListener.onSplashAdFailToLoad(error,placementId);
                System.out.println("error1111:" + error.toString());
            }

            @Override
            public void onSplashAdClicked(AdInfo info) {
                adsListener.onSplashAdClicked(info);
            }

            @Override
            public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd iwmSplashEyeAd) {

                adsListener.onSplashClosed(adInfo, iwmSplashEyeAd);

            }
        };
        // The request carries an empty options map together with the placement id and user id.
        HashMap<String, Object> map = new HashMap<>();
        WMSplashAdRequest wmSplashAdRequest = new WMSplashAdRequest(id, userID, map);
        wmSplashAdRequest.setDisableAutoHideAd(true);
        mWindSplashAD = new WMSplashAd(activity, wmSplashAdRequest, listener);

        WMAdSourceStatusListener wmAdSourceStatusListener = new WMAdSourceStatusListener() {
            @Override
            public void onAdSourceBiddingStart(AdInfo adInfo) {
                System.out.println("AdInfo3:"+adInfo.toString());
            }

            @Override
            public void onAdSourceBiddingSuccess(AdInfo adInfo) {
                System.out.println("AdInfo2:"+adInfo.toString());

            }

            @Override
            public void onAdSourceBiddingFailed(AdInfo adInfo, WMAdapterError wmAdapterError) {
                System.out.println("AdInfo4:"+adInfo.toString());
            }

            @Override
            public void onAdSourceLoadStart(AdInfo adInfo) {
                System.out.println("AdInfo5:"+adInfo.toString());

            }

            @Override
            public void onAdSourceLoadSuccess(AdInfo adInfo) {

                System.out.println("AdInfo1:"+adInfo.toString());
            }

            @Override
            public void onAdSourceLoadFailed(AdInfo adInfo, WMAdapterError wmAdapterError) {
                System.out.println("AdInfo6:"+adInfo.toString());

            }
        };
        mWindSplashAD.setAdSourceStatusListener(wmAdSourceStatusListener);
        // loadAdOnly fetches the ad without showing it; showing happens only in play().
        mWindSplashAD.loadAdOnly();    //加载广告
    }

    public void setLoadAndShow(boolean loadAndShow) {
        isLoadAndShow = loadAndShow;
    }

    public void setAdsListener(AdsListener adsListener) {
        this.adsListener = adsListener;
    }

    /**
     * Returns false when openAds has not run yet or the ad has not finished loading, and true once
     * showAd has been called.
     */
    public boolean play() {
        if (mWindSplashAD!= null && mWindSplashAD.isReady()) {//判断广告是否准备好
            mWindSplashAD.showAd(null);         //显示广告
            return true;
        } else {
            return false;
        }
    }

    public void destroy() {
        if(mWindSplashAD != null){
            mWindSplashAD.destroy();
        }
    }
    /**
     * Each method matches one WMSplashAdListener callback of the same name and receives the same
     * arguments.
     */
    public interface AdsListener{

        void onSplashAdSuccessPresent(AdInfo info);

        void onSplashAdSuccessLoad(String placementId);

        void onSplashAdFailToLoad(WindMillError error, String placementId);

        void onSplashAdClicked(AdInfo adInfo);

        void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd iWMSplashEyeAd);
    }
}
