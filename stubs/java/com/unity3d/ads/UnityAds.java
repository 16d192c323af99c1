/* Stand-in for Unity Ads (not served): no network, see stubs.ads.StandInAds. */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import stubs.ads.StandInAds;

public class UnityAds {
    public static final int COLOR = 0xFF37474F;
    private static boolean initialized;

    public enum UnityAdsInitializationError {}

    public enum UnityAdsLoadError { NO_FILL }

    public enum UnityAdsShowError {}

    public enum UnityAdsShowCompletionState { COMPLETED }

    public static boolean isInitialized() { return initialized; }

    public static void initialize(Context context, String gameId, boolean testMode) {
        initialize(context, gameId, testMode, null);
    }

    /**
     * Always succeeds on the main looper and ignores gameId and testMode, unlike Unity, which
     * contacts its servers and can call onInitializationFailed.
     */
    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (listener != null) listener.onInitializationComplete();
        });
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        StandInAds.answer(StandInAds.UNITY, fills -> {
            if (fills) listener.onUnityAdsAdLoaded(placementId);
            else listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No fill");
        });
    }

    /** Shows the placeholder over the activity; it is complete once closed. */
    public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener listener) {
        // Options are ignored and the state is always COMPLETED, whereas Unity can also report
        // SKIPPED.
        StandInAds.showFullScreen(activity, COLOR, () -> listener.onUnityAdsShowStart(placementId),
                () -> listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED));
    }
}
