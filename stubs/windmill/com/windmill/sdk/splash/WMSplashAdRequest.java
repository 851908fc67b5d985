// Plain stand-in for the WindMill ad SDK (not the real SDK), written from this app's calls.
package com.windmill.sdk.splash;

import com.windmill.sdk.base.WMAdRequest;

import java.util.Map;

/**
 * Request for a splash ad.
 */
public class WMSplashAdRequest extends WMAdRequest {

    public WMSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }

    /**
     * Has no effect in this stand-in, whose splash ad shows no view.
     */
    public void setDisableAutoHideAd(boolean disableAutoHideAd) {
    }
}
