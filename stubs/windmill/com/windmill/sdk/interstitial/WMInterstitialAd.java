// Plain stand-in for the WindMill ad SDK (not the real SDK), written from this app's calls.
package com.windmill.sdk.interstitial;

import android.app.Activity;

import com.windmill.sdk.base.WMAdBase;
import com.windmill.sdk.base.WMAdRequest;

/**
 * An interstitial ad that shows nothing: loadAd reports the load, and show reports play start,
 * play end and close, in that order. The activity is not used.
 */
public class WMInterstitialAd extends WMAdBase {

    private WMInterstitialAdListener listener;

    public WMInterstitialAd(Activity activity, WMAdRequest request, WMInterstitialAdListener listener) {
        super(request);
        this.listener = listener;
    }

    public void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdLoadSuccess(adInfo.getPlacementId());
            }
        });
    }

    public void show() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdPlayStart(adInfo);
                listener.onInterstitialAdPlayEnd(adInfo);
                listener.onInterstitialAdClosed(adInfo);
            }
        });
    }
}
