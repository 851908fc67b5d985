// Plain stand-in for the WindMill ad SDK (not the real SDK), written from this app's calls.
package com.windmill.sdk.splash;

/**
 * The small "eye" ad some splash ads leave behind; this stand-in has none and passes null.
 */
public interface IWMSplashEyeAd {
}
