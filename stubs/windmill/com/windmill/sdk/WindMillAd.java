// Plain stand-in for the WindMill ad SDK (not the real SDK), written from this app's calls.
package com.windmill.sdk;

import android.content.Context;

/**
 * The one shared ad entry point. It starts no ad networks: the app id and the init listener are
 * only kept, and the listener is never called.
 */
public class WindMillAd {

    private static WindMillAd sharedAds;

    private String appId;
    private WMNetworkInitListener networkInitListener;

    public static WindMillAd sharedAds() {
        if (sharedAds == null) {
            sharedAds = new WindMillAd();
        }
        return sharedAds;
    }

    /**
     * Has no effect in this stand-in.
     */
    public void setAdult(boolean adult) {
    }

    /**
     * Has no effect in this stand-in.
     */
    public void setPersonalizedAdvertisingOn(boolean on) {
    }

    /**
     * Has no effect in this stand-in.
     */
    public void setDebugEnable(boolean enable) {
    }

    public void startWithAppId(Context context, String appId) {
        this.appId = appId;
    }

    public void setNetworkInitListener(WMNetworkInitListener networkInitListener) {
        this.networkInitListener = networkInitListener;
    }
}
