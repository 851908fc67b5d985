// Plain stand-in for the WindMill ad SDK (not the real SDK), written from this app's calls.
package com.windmill.sdk.reward;

import android.app.Activity;

import com.windmill.sdk.base.WMAdBase;
import com.windmill.sdk.base.WMAdRequest;

/**
 * A rewarded video that shows nothing: loadAd reports the load, and show reports play start,
 * reward, play end and close, in that order. The activity is not used.
 */
public class WMRewardAd extends WMAdBase {

    private WMRewardAdListener listener;

    public WMRewardAd(Activity activity, WMAdRequest request, WMRewardAdListener listener) {
        super(request);
        this.listener = listener;
    }

    public void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoAdLoadSuccess(adInfo.getPlacementId());
            }
        });
    }

    public void show() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoAdPlayStart(adInfo);
                listener.onVideoRewarded(adInfo, new WMRewardInfo());
                listener.onVideoAdPlayEnd(adInfo);
                listener.onVideoAdClosed(adInfo);
            }
        });
    }
}
