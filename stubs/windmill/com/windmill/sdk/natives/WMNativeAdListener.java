// Plain stand-in for the WindMill ad SDK (not the real SDK), written from this app's calls.
package com.windmill.sdk.natives;

import android.view.View;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

/**
 * Native (feed) ad events. In this stand-in a load and a render always succeed and nobody clicks,
 * so onADClicked and onADError never fire.
 */
public interface WMNativeAdListener {

    void onNativeAdLoadSuccess(String placementId);

    void onADRenderSuccess(AdInfo adInfo, View view, float width, float height);

    void onADExposed(AdInfo adInfo);

    void onADClicked(AdInfo adInfo);

    void onADError(AdInfo adInfo, WindMillError error);
}
