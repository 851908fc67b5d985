// Plain stand-in for the WindMill ad SDK (not the real SDK), written from this app's calls.
package com.windmill.sdk;

/**
 * Error passed to the failure callbacks. The ads of this stand-in never fail, so none is made.
 */
public class WindMillError {
}
