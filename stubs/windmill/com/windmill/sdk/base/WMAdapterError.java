// Plain stand-in for the WindMill ad SDK (not the real SDK), written from this app's calls.
package com.windmill.sdk.base;

/**
 * Error of one ad source. The ad sources of this stand-in never fail, so none is made.
 */
public class WMAdapterError {
}
