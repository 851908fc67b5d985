// Plain stand-in for the com.moge.webutil web ad library (not the real library), written from this app's calls.
package com.moge.webutil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.moge.webutil.myiterface.PromoteWebInitListener;

/**
 * The one shared web ad helper. It contacts no service: init always answers initSuccess, posted
 * on the main thread, and initWebView keeps the WebView but leaves it blank.
 */
public class WebAdUtil {

    private static WebAdUtil instance;

    public static WebAdUtil getInstance() {
        if (instance == null) {
            instance = new WebAdUtil();
        }
        return instance;
    }

    /**
     * The keys, OAID, package name and channel are not used.
     */
    public void init(Context context, String serviceKey, String oaid, String packageName, String channel, final PromoteWebInitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.initSuccess();
            }
        });
    }

    private WebView webView;

    /**
     * Keeps the WebView it is given and loads nothing into it.
     */
    public void initWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * The WebView last given to initWebView, or null before.
     */
    public WebView getWebView() {
        return webView;
    }
}
