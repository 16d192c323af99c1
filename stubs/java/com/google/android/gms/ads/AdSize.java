/* Stand-in for Google Mobile Ads (the served versions lack this API): no network, see stubs.ads.StandInAds. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    final int widthDp, heightDp;

    AdSize(int widthDp, int heightDp) { this.widthDp = widthDp; this.heightDp = heightDp; }

    /** An anchored banner: the given width, about a tenth of it high, 50 to 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp, Math.max(50, Math.min(90, widthDp / 10)));
    }
}
