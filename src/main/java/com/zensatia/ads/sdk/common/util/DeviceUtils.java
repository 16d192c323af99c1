/*
 * Device helpers: the system HTTP agent string, which falls back to "Android" when the property is
 * unset, and locking an activity to a creative's orientation.
 */
package com.zensatia.ads.sdk.common.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.zensatia.ads.sdk.common.CreativeOrientation;

public class DeviceUtils {
    public static String getUserAgent() {
        return System.getProperty("http.agent", "Android");
    }

    /**
     * DEVICE keeps the orientation the screen has now.
     */
    public static void lockOrientation(Activity activity, CreativeOrientation orientation) {
        if (orientation == CreativeOrientation.PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == CreativeOrientation.LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            // A null orientation also ends up here, because only PORTRAIT and LANDSCAPE are
            // tested.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
    }
}
