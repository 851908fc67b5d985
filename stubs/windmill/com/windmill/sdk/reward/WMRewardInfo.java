// Plain stand-in for the WindMill ad SDK (not the real SDK), written from this app's calls.
package com.windmill.sdk.reward;

/**
 * What a rewarded ad grants; it carries nothing in this stand-in.
 */
public class WMRewardInfo {
}
