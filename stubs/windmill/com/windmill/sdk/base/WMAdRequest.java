// Plain stand-in for the WindMill ad SDK (not the real SDK), written from this app's calls.
package com.windmill.sdk.base;

import java.util.Map;

/**
 * Placement id and user id of one ad request; the options map is not used by this stand-in.
 */
public class WMAdRequest {

    private String placementId;
    private String userId;

    public WMAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUserId() {
        return userId;
    }
}
