// Plain stand-in for the com.moge.webutil web ad library (not the real library), written from this app's calls.
package com.moge.webutil.myiterface;

/**
 * Result of WebAdUtil.init; this stand-in only ever answers initSuccess.
 */
public interface PromoteWebInitListener {

    void initError(String error);

    void initSuccess();
}
