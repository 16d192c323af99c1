package app.image;

import android.util.Log;

/** Stand-in for the Cauly SDK's event tracker (not served): it logs an ad event instead of sending it. */
public final class EventTracker {
    public static void track(Object settings, Object placement, String event, Object extra) {
        Log.d("EventTracker", event + " " + placement + " " + settings + " " + extra);
    }
}
