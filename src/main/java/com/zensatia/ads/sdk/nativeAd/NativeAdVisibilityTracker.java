/*
 * Decides when a view has been on screen long enough to count as an impression and reports it
 * once. A pre-draw listener on the topmost view's ViewTreeObserver schedules a check on the
 * handler 100 ms later, with at most one check pending at a time. VisibilityRunnable asks
 * NativeAdVisibilityChecker whether enough area is visible, starts a timer on the first visible
 * check and fires the listener once the minimum time has passed. Until it fires, each run
 * reschedules itself, so polling continues without new draws. After a firing, checks stop for
 * good; destroy detaches the listener and clears pending work.
 */
package com.zensatia.ads.sdk.nativeAd;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zensatia.ads.sdk.common.Preconditions;
import com.zensatia.ads.sdk.common.util.Dips;
import com.zensatia.ads.sdk.common.util.Views;

import java.lang.ref.WeakReference;

class NativeAdVisibilityTracker {
    private static final String                             TAG                                 = "NAdVisibilityTracker";

    /**
     * Delay between checks, which also sets how soon after the first visible check an impression
     * can fire.
     */
    private static final int                                VISIBILITY_THROTTLE_MILLIS          = 100;

    private           NativeAdVisibilityTrackerListener     mNativeAdVisibilityTrackerListener;

    private final     View                                  mTrackedView;
    private final     NativeAdVisibilityChecker             mVisibilityChecker;
    private final     Handler                               mVisibilityHandler;
    private final     VisibilityRunnable                    mVisibilityRunnable;
    /**
     * Latched true after the listener fires and never reset, so the listener fires at most once
     * per tracker.
     */
    private           boolean                               mIsImpTrackerFired;
    /**
     * True while a check is queued, so frequent pre-draw callbacks never queue more than one
     * check.
     */
    private           boolean                               mIsVisibilityScheduled;

    final ViewTreeObserver.OnPreDrawListener                        mOnPreDrawListener;
    /**
     * Held weakly and cleared in destroy; an empty reference means no observer is attached.
     */
    WeakReference<ViewTreeObserver>                                 mWeakViewTreeObserver;

    public NativeAdVisibilityTracker(Context context, View root, int minVisibleDips, int minVisibleTimeMSec) {
        Preconditions.checkNotNull(root);
        mTrackedView        = root;
        mVisibilityChecker  = new NativeAdVisibilityChecker(minVisibleDips, minVisibleTimeMSec);
        // The no-argument Handler binds to the constructing thread's looper, so the tracker must
        // be built on a thread with a looper, normally the UI thread, where the checks then run.
        mVisibilityHandler  = new Handler();
        mVisibilityRunnable = new VisibilityRunnable();

        this.mOnPreDrawListener     = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                scheduleVisibilityCheck();
                // Returning true lets the frame draw; the listener only schedules work.
                return true;
            }
        };

        this.mWeakViewTreeObserver = new WeakReference<ViewTreeObserver>(null);
        setViewTreeObserver(context, root);
    }

    private void setViewTreeObserver(Context context, View view) {
        ViewTreeObserver oldObserver = mWeakViewTreeObserver.get();
        // An observer that is still alive keeps being used, so the listener is not attached a
        // second time.
        if (oldObserver != null && oldObserver.isAlive()) {
            // A previously tracked ViewTreeObserver is still alive
            // so we can keep tracking it.
            return;
        }

        final View topView      = Views.getTopmostView(context, view);
        // Without a topmost view or a live observer nothing is attached, and draws then never
        // schedule a check.
        if (topView == null) {
            Log.w(TAG, "Unable to set Visibility Tracker due to no available root view.");
            return;
        }

        final ViewTreeObserver newObserver  = topView.getViewTreeObserver();
        if (!newObserver.isAlive()) {
            Log.w(TAG, "Visibility Tracker was unable to track views because the root view tree " +
                    "observer was not alive");
            return;
        }

        mWeakViewTreeObserver  = new WeakReference<ViewTreeObserver>(newObserver);
        newObserver.addOnPreDrawListener(mOnPreDrawListener);
    }

    public void destroy() {
        // removeMessages(0) drops queued messages whose what is 0, which includes runnables posted
        // with postDelayed, so the pending check does not run.
        mVisibilityHandler.removeMessages(0);
        mIsVisibilityScheduled = false;

        final ViewTreeObserver viewTreeObserver = mWeakViewTreeObserver.get();
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnPreDrawListener(mOnPreDrawListener);
        }
        mWeakViewTreeObserver.clear();
        // With the listener nulled, any check that still runs cannot report an impression.
        mNativeAdVisibilityTrackerListener = null;
    }

    @Deprecated
    public NativeAdVisibilityTrackerListener getNativeAdVisibilityTrackerListener() {
        return mNativeAdVisibilityTrackerListener;
    }

    @Deprecated
    public NativeAdVisibilityChecker getVisibilityChecker() {
        return mVisibilityChecker;
    }

    @Deprecated
    public Handler getVisibilityHandler() {
        return mVisibilityHandler;
    }

    @Deprecated
    public boolean isImpTrackerFired() {
        return mIsImpTrackerFired;
    }

    @Deprecated
    public boolean isVisibilityScheduled() {
        return mIsVisibilityScheduled;
    }

    public void scheduleVisibilityCheck() {
        if (mIsVisibilityScheduled) {
            return;
        }

        mIsVisibilityScheduled  = true;
        mVisibilityHandler.postDelayed(mVisibilityRunnable, VISIBILITY_THROTTLE_MILLIS);
    }

    public void setNativeAdVisibilityTrackerListener(NativeAdVisibilityTrackerListener callback) {
        mNativeAdVisibilityTrackerListener = callback;
    }

    public interface NativeAdVisibilityTrackerListener {
        void onVisibilityChanged();
    }

    /*
     *  Runnable to check the visibility of the tracked view from the UI thread
     */
    public class VisibilityRunnable implements Runnable {
        @Override
        public void run() {
            // Once the impression has fired, a leftover queued run exits without rescheduling.
            if (mIsImpTrackerFired) {
                return;
            }

            // Cleared before checking so the reschedule below, or a pre-draw, can queue the next
            // run.
            mIsVisibilityScheduled  = false;

            if(mVisibilityChecker.isVisible(mTrackedView)) {
                if(!mVisibilityChecker.hasBeenVisibleYet()) {
                    // The timer starts at the first visible check and is never reset, so time
                    // counts from first visibility even if the view is hidden in between.
                    mVisibilityChecker.setStartTimeMillis();
                }

                // Example with a 10 ms minimum: the first visible run sets the start time and sees
                // 0 ms elapsed, and the next run about 100 ms later passes and fires. Without a
                // listener the check repeats without firing.
                if(mVisibilityChecker.hasRequiredTimeElapsed() && mNativeAdVisibilityTrackerListener != null) {
                    mNativeAdVisibilityTrackerListener.onVisibilityChanged();
                    mIsImpTrackerFired  = true;
                }
            }

            if (!mIsImpTrackerFired) {
                scheduleVisibilityCheck();
            }
        }
    }

    public static class NativeAdVisibilityChecker {
        private final   Rect        mClipRect;
        private         int         mMinVisibleDips;
        private         int         mMinVisibleMillis;
        /**
         * Long.MIN_VALUE marks that the view has not yet been seen visible.
         */
        private         long        mStartTimeMillis            = Long.MIN_VALUE;

        public NativeAdVisibilityChecker(int minVisibleDips, int minVisibleTimeMsec) {
            mClipRect           = new Rect();
            mMinVisibleDips     = minVisibleDips;
            mMinVisibleMillis   = minVisibleTimeMsec;
        }

        public boolean hasBeenVisibleYet() {
            boolean ret     = mStartTimeMillis != Long.MIN_VALUE;

            return  ret;
        }

        public boolean hasRequiredTimeElapsed() {
            boolean ret     = hasBeenVisibleYet();
            if (!ret) {
                return  false;
            }

            // Uses uptimeMillis, the same clock setStartTimeMillis records, so the difference is
            // the time since first visibility.
            ret     = SystemClock.uptimeMillis() - mStartTimeMillis >= mMinVisibleMillis;

            return  ret;
        }

        public boolean isVisible(View view) {
            boolean ret     = false;

            // A view that is not VISIBLE, or has zero width or height, is never counted, and no
            // geometry is read for it.
            if ((view != null) && (view.getVisibility() == View.VISIBLE) && (view.getWidth() > 0) && (view.getHeight() > 0)) {
                // getGlobalVisibleRect returns false when no part of the view is on screen;
                // otherwise mClipRect holds the on-screen part.
                ret = view.getGlobalVisibleRect(mClipRect);
                if (ret) {
                    int visibleArea = Dips.pixelsToIntDips(mClipRect.width(), view.getContext()) *
                            Dips.pixelsToIntDips(mClipRect.height(), view.getContext());

                    // Visible area is compared with the minimum, not a single side: 100 by 50 dips
                    // gives 5000 and passes a minimum of 10, while a 3 by 3 dips sliver gives 9
                    // and fails.
                    ret     = (visibleArea >= mMinVisibleDips);
                }
            }

            return ret;
        }

        public void setStartTimeMillis() {
            mStartTimeMillis    = SystemClock.uptimeMillis();
        }
    }
}
