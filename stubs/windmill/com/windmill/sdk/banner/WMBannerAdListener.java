// Plain stand-in for the WindMill ad SDK (not the real SDK), written from this app's calls.
package com.windmill.sdk.banner;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

/**
 * Banner ad events. In this stand-in a load always succeeds, nobody clicks or closes the banner
 * and it never refreshes, so only onAdLoadSuccess and onAdShown fire.
 */
public interface WMBannerAdListener {

    void onAdLoadSuccess(String placementId);

    void onAdLoadError(WindMillError error, String placementId);

    void onAdShown(AdInfo adInfo);

    void onAdClicked(AdInfo adInfo);

    void onAdClosed(AdInfo adInfo);

    void onAdAutoRefreshed(AdInfo adInfo);

    void onAdAutoRefreshFail(WindMillError error, String placementId);
}
