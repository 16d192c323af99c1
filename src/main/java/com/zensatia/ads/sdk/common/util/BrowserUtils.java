package com.zensatia.ads.sdk.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

public class BrowserUtils {
    /**
     * Opens url in the first installed browser whose package name holds one of the preferred
     * words (in their order), else in the default one.
     */
    public static void launch(Context context, String url, String[] preferred) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            // An activity started from a context that isn't an activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Preferred words lead, so an earlier word wins: with {"sec", "chrome"} and both
        // installed, the "sec" package is used. Matching is by substring.
        search:
        for (String word : preferred) {
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
                if (info.activityInfo.packageName.contains(word)) {
                    intent.setPackage(info.activityInfo.packageName);
                    break search;
                }
            }
        }
        // With no match no package is set and the system picks the handler; if none exists, the
        // failure is only logged.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("BrowserUtils", "no browser for " + url);
        }
    }
}
