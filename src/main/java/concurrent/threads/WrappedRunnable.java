package concurrent.threads;

import android.os.Process;
import android.util.Log;

import androidx.savedstate.d_2;

import instanceid.IntentTask;

/**
 * One Runnable class with two behaviours, chosen by which constructor built it.
 */
public final class WrappedRunnable implements Runnable {
    // 0: runs the wrapped Runnable, 1: reports an intent task that took too long
    public final int kind;
    public final Object payload;

    public WrappedRunnable(Runnable runnable) {
        this.kind = 0;
        this.payload = runnable;
    }

    public WrappedRunnable(IntentTask task) {
        this.kind = 1;
        this.payload = task;
    }

    @Override
    public final void run() {
        // The kind fixes how the payload is cast; a mismatched payload throws ClassCastException.
        int kind = this.kind;
        Object payload = this.payload;
        switch (kind) {
            case 0:
                // Priority 0 is the platform's default, so the task does not inherit a raised or
                // lowered priority.
                Process.setThreadPriority(0);
                ((Runnable) payload).run();
                break;
            // Any kind other than 0 is treated as an intent task.
            default:
                IntentTask intentTask = (IntentTask) payload;
                String action = intentTask.intent.getAction();
                // Sizes the builder from the action; 61 matches the combined length of the two
                // fixed message parts.
                int capacity = d_2.a(action, 61);
                StringBuilder stringBuilder = new StringBuilder(capacity);
                stringBuilder.append("Service took too long to process intent: ");
                stringBuilder.append(action);
                stringBuilder.append(" App may get closed.");
                Log.w("FirebaseInstanceId", stringBuilder.toString());
                // The task is completed with null even though it timed out, so waiters are
                // released.
                intentTask.completionSource.complete(null);
        }
    }
}
