/*
 * Native ad asset kinds; NativeAdViewBinder.getDesiredAssets lists the ones its layout has views
 * for.
 */
package com.zensatia.ads.sdk.common.type;

public enum AssetType {
    TITLE,
    DESC,
    CTA,
    ICON_IMAGE,
    MAIN_IMAGE,
    SPONSORED
}
