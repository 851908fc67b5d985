// Plain stand-in for the WindMill ad SDK (not the real SDK), written from this app's calls.
package com.windmill.sdk.models;

/**
 * Details of a shown ad. Only the placement id and user id come from the request; every other
 * value is a fixed plain one (no network, no revenue).
 */
public class AdInfo {

    private String placementId;
    private String userId;

    public AdInfo(String placementId, String userId) {
        this.placementId = placementId;
        this.userId = userId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getNetworkPlacementId() {
        return "";
    }

    public int getNetworkId() {
        return 0;
    }

    public String getNetworkName() {
        return "";
    }

    public String getGroupId() {
        return "";
    }

    public int getAbFlag() {
        return 0;
    }

    public int getLoadPriority() {
        return 0;
    }

    public int getPlayPriority() {
        return 0;
    }

    public String geteCPM() {
        return "0";
    }

    public String getCurrency() {
        return "CNY";
    }

    public boolean isHeaderBidding() {
        return false;
    }

    public String getLoadId() {
        return "";
    }

    public String getUserId() {
        return userId;
    }

    public int getAdType() {
        return 0;
    }

    public int getNetwork_adType() {
        return 0;
    }

    public String getScene() {
        return "";
    }

    public String getPecpm() {
        return "0";
    }

    public int getBidType() {
        return 0;
    }

    public int getAdSourceIndex() {
        return 0;
    }

    public Object getChannelObject() {
        return null;
    }
}
