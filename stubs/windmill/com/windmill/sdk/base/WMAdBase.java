// Plain stand-in for the WindMill ad SDK (not the real SDK), written from this app's calls.
package com.windmill.sdk.base;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.windmill.sdk.models.AdInfo;

/**
 * What every ad of this stand-in shares: the AdInfo of its request, and callbacks posted on the
 * main thread, so they arrive after the call that caused them has returned. destroy() drops the
 * callbacks not yet delivered.
 */
public abstract class WMAdBase {

    protected final AdInfo adInfo;
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected WMAdBase(WMAdRequest request) {
        adInfo = new AdInfo(request.getPlacementId(), request.getUserId());
    }

    protected void post(Runnable callbacks) {
        handler.post(callbacks);
    }

    /**
     * Replaces whatever the container holds with a text view saying "广告", the stand-in's ad.
     */
    protected TextView addLabel(ViewGroup container) {
        TextView label = new TextView(container.getContext());
        label.setText("广告");
        container.removeAllViews();
        container.addView(label);
        return label;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
