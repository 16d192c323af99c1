/*
 * Converts pixels to density-independent pixels, rounded; at density 2.0, 75 px gives round(37.5)
 * = 38.
 */
package com.zensatia.ads.sdk.common.util;

import android.content.Context;

public class Dips {
    public static int pixelsToIntDips(float pixels, Context context) {
        return Math.round(pixels / context.getResources().getDisplayMetrics().density);
    }
}
