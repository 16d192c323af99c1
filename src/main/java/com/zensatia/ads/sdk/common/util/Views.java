package com.zensatia.ads.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class Views {
    /**
     * The activity's content view, or else the root of the view's own tree.
     */
    public static View getTopmostView(Context context, View view) {
        if (context instanceof Activity) {
            return ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        // A context that isn't an activity, together with a null view, gives null.
        return view == null ? null : view.getRootView();
    }
}
