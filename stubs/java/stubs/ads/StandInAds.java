/*
 * Shared by the ad SDK stand-ins (Google Mobile Ads, Unity Ads, Kakao AdFit, Cauly); not an SDK.
 * The stand-ins make no network calls: a load answers on the main looper and succeeds with a
 * placeholder (a solid box with the word "AD") unless a test has put the SDK's name in `failing`.
 */
package stubs.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public final class StandInAds {
    public static final String ADMOB = "admob", UNITY = "unity", ADFIT = "adfit", CAULY = "cauly";

    /** The SDKs whose loads fail (a test's switch). */
    public static final Set<String> failing = ConcurrentHashMap.newKeySet();

    private StandInAds() {}

    /** Answers a load of the SDK on the main looper: true when it fills. */
    public static void answer(String sdk, Consumer<Boolean> result) {
        boolean fills = !failing.contains(sdk);
        new Handler(Looper.getMainLooper()).post(() -> result.accept(fills));
    }

    /** The ad itself: a solid box in the SDK's colour with the word "AD". */
    public static TextView placeholder(Context context, int color) {
        TextView box = new TextView(context);
        box.setText("AD");
        box.setTextColor(Color.WHITE);
        box.setTextSize(20);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(color);
        box.setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return box;
    }

    /** Shows a full-screen ad over the activity; a tap or Back closes it. */
    public static Dialog showFullScreen(Activity activity, int color, Runnable shown, Runnable closed) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView box = placeholder(activity, color);
        box.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(box);
        dialog.setOnDismissListener(d -> closed.run());
        dialog.show();
        shown.run();
        return dialog;
    }
}
