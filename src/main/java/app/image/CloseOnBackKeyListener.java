package app.image;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import app.prefs2.QueryParser;

public final class CloseOnBackKeyListener implements DialogInterface.OnKeyListener {

    public final DialogHolder owner;

    public CloseOnBackKeyListener(DialogHolder owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        DialogHolder listener = owner;

        if (event.getAction() != KeyEvent.ACTION_DOWN) {

            return true;
        } else {

            if (keyCode == KeyEvent.KEYCODE_BACK) {

                try {

                    if (listener.settings != null && listener.settings.extras != null
                            && listener.settings.extras.containsKey("closeOnBackKey")
                            && !(Boolean) listener.settings.extras.get("closeOnBackKey")) {

                        return true;
                    }

                    if (listener.adView != null) {

                        if (!TextUtils.isEmpty(listener.adView.getAdItem().url)) {

                            QueryParser params = QueryParser.parse(listener.adView.getAdItem().url);

                            if (params.contains("cauly_b_button=n")) {

                                return true;
                            }
                        }
                    }

                    dialog.dismiss();

                    EventTracker.track(listener.settings, listener.placement, "back", null);

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            return true;
        }
    }
}
