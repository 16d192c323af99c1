/*
 * Dialog button handler that dismisses the dialog first and then finishes the splash activity, so
 * choosing this button closes that screen.
 */
package app.listeners;

import android.content.DialogInterface;

import com.zentatia.trot.view.activity.SplashActivity;

public final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    private final SplashActivity splashActivity;

    public ExitDialogClickListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onClick(DialogInterface it, int which) {
        SplashActivity activity = this.splashActivity;
        it.dismiss();
        activity.finish();
    }
}
