// Plain stand-in for the WindMill ad SDK (not the real SDK), written from this app's calls.
package com.windmill.sdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.windmill.sdk.WMAdSourceStatusListener;
import com.windmill.sdk.base.WMAdBase;
import com.windmill.sdk.models.AdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A splash ad that shows nothing: loadAdOnly reports the load (ad source load start and success,
 * then onSplashAdSuccessLoad), and showAd reports it presented and at once closed. The activity
 * is not used.
 */
public class WMSplashAd extends WMAdBase {

    private WMSplashAdListener listener;
    private WMAdSourceStatusListener adSourceStatusListener;
    private boolean loaded;

    public WMSplashAd(Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) {
        super(request);
        this.listener = listener;
    }

    public void setAdSourceStatusListener(WMAdSourceStatusListener adSourceStatusListener) {
        this.adSourceStatusListener = adSourceStatusListener;
    }

    public void loadAdOnly() {
        post(new Runnable() {
            @Override
            public void run() {
                if (adSourceStatusListener != null) {
                    adSourceStatusListener.onAdSourceLoadStart(adInfo);
                    adSourceStatusListener.onAdSourceLoadSuccess(adInfo);
                }
                loaded = true;
                listener.onSplashAdSuccessLoad(adInfo.getPlacementId());
            }
        });
    }

    public boolean isReady() {
        return loaded;
    }

    /**
     * The loaded ad, once loadAdOnly has reported; an empty list before.
     */
    public List<AdInfo> checkValidAdCaches() {
        List<AdInfo> caches = new ArrayList<>();
        if (loaded) {
            caches.add(adInfo);
        }
        return caches;
    }

    /**
     * The container is not used.
     */
    public void showAd(ViewGroup container) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdSuccessPresent(adInfo);
                listener.onSplashClosed(adInfo, null);
            }
        });
    }
}
