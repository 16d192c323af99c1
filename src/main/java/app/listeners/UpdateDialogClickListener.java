/*
 * Update dialog button handler that closes the dialog. It then starts the in-app download when the
 * stored UpdateType is 2, or otherwise opens the stored market URL and finishes the splash
 * activity.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.prefs.PrefsReader;

import com.zentatia.trot.view.activity.SplashActivity;

public final class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    private final SplashActivity splashActivity;

    public UpdateDialogClickListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onClick(DialogInterface it, int which) {
        SplashActivity activity = this.splashActivity;
        it.dismiss();
        
        // 1 is passed as the fallback, so with nothing stored the market path is taken.
        int updateType = PrefsReader.getInt2(activity, 1, "UpdateType"); // 업데이트 타입
        if (updateType == 2) {
            activity.downloadUpdate();
        } else {
            String marketUrl = PrefsReader.getString2(activity, "MarketUrl"); // MarketURL
            // With no stored URL nothing more happens: the dialog is already closed and the
            // activity stays open.
            if (marketUrl != null) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                }
                // Runs whether or not the launch threw, because exceptions from startActivity are
                // swallowed above.
                activity.finish();
            }
        }
    }
}
