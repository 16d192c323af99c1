/*
 * Closes the dialog when the Back key goes down and records a "back" event with the owner's
 * settings and placement.
 */
package app.image;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DismissKeyListener implements DialogInterface.OnKeyListener {

    public final DialogHolder owner;

    public DismissKeyListener(DialogHolder owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // Key-up and other actions also return true, so the dialog's own Back handling never runs
        // and every key is consumed.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {

            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            dialog.dismiss();

            EventTracker.track(owner.settings, owner.placement, "back", null);
        }

        return true;
    }
}
