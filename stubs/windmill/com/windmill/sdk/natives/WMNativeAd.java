// Plain stand-in for the WindMill ad SDK (not the real SDK), written from this app's calls.
package com.windmill.sdk.natives;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.windmill.sdk.base.WMAdBase;
import com.windmill.sdk.base.WMAdRequest;

/**
 * A native (feed) ad: loadAd reports the load, and showAd puts a "广告" label into the container
 * and reports it rendered (with the label's size at that moment, 0 before layout) and then
 * exposed. The activity is not used.
 */
public class WMNativeAd extends WMAdBase {

    private WMNativeAdListener listener;

    public WMNativeAd(Activity activity, WMAdRequest request, WMNativeAdListener listener) {
        super(request);
        this.listener = listener;
    }

    public void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeAdLoadSuccess(adInfo.getPlacementId());
            }
        });
    }

    public void showAd(ViewGroup container) {
        final View view = addLabel(container);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onADRenderSuccess(adInfo, view, view.getWidth(), view.getHeight());
                listener.onADExposed(adInfo);
            }
        });
    }
}
