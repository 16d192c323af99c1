/*
 * The orientation an ad asks for; DeviceUtils.lockOrientation maps each value to a screen lock.
 */
package com.zensatia.ads.sdk.common;

public enum CreativeOrientation {
    PORTRAIT,
    LANDSCAPE,
    DEVICE
}
