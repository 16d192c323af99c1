/*
 * Compares View visibility codes. Only VISIBLE counts as shown, so a change from INVISIBLE to GONE
 * is not a change.
 */
package com.zensatia.ads.sdk.common.util;

import android.view.View;

public class Visibility {
    public static boolean isScreenVisible(int visibility) {
        return visibility == View.VISIBLE;
    }

    public static boolean hasScreenVisibilityChanged(int oldVisibility, int newVisibility) {
        return isScreenVisible(oldVisibility) != isScreenVisible(newVisibility);
    }
}
