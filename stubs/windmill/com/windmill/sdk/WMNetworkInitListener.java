// Plain stand-in for the WindMill ad SDK (not the real SDK), written from this app's calls.
package com.windmill.sdk;

/**
 * Init events of the ad networks; this stand-in starts no networks, so none of them fires.
 */
public interface WMNetworkInitListener {

    void onNetworkInitBefore(int adnId, Object initInstance);

    void onNetworkInitSuccess(int adnId);

    void onNetworkInitFailed(int adnId, int errorCode, String msg);
}
