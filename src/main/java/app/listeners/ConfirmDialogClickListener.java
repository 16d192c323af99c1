/*
 * Handles the confirm button of a splash-screen dialog by setting updateChecked, starting ads and
 * a list update on the activity, then closing the dialog.
 */
package app.listeners;

import android.content.DialogInterface;

import com.zentatia.trot.view.activity.SplashActivity;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    private final SplashActivity splashActivity;

    public ConfirmDialogClickListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onClick(DialogInterface it, int which) {
        SplashActivity activity = this.splashActivity;
        // The flag is set before initAds and requestListUpdate run, so any read of it during those
        // calls already sees true.
        activity.updateChecked = true;
        activity.initAds();
        activity.requestListUpdate();
        it.dismiss();
    }
}
