// Plain stand-in for the WindMill ad SDK (not the real SDK), written from this app's calls.
package com.windmill.sdk.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.windmill.sdk.base.WMAdBase;
import com.windmill.sdk.base.WMAdRequest;

/**
 * A banner ad: loadAd reports the load, and showAd puts a "广告" label into the container and
 * reports it shown. The activity is not used.
 */
public class WMBannerAd extends WMAdBase {

    private WMBannerAdListener listener;

    public WMBannerAd(Activity activity, WMAdRequest request, WMBannerAdListener listener) {
        super(request);
        this.listener = listener;
    }

    public void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadSuccess(adInfo.getPlacementId());
            }
        });
    }

    public void showAd(ViewGroup container) {
        addLabel(container);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShown(adInfo);
            }
        });
    }
}
