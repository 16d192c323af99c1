/*
 * Market update button handler: downloads in-app when the stored UpdateType is 2, otherwise opens
 * the stored market URL and finishes the splash activity. It shows an error toast if no URL is
 * stored.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.prefs.PrefsReader;

import com.zentatia.trot.R;
import com.zentatia.trot.view.activity.SplashActivity;

public final class UpdateMarketClickListener implements DialogInterface.OnClickListener {
    private final SplashActivity splashActivity;

    public UpdateMarketClickListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onClick(DialogInterface it, int which) {
        // Unlike UpdateDialogClickListener, this handler never dismisses the dialog itself.
        SplashActivity activity = this.splashActivity;
        int updateType = PrefsReader.getInt2(activity, 1, "UpdateType"); // 업데이트 타입
        if (updateType == 2) {
            activity.downloadUpdate();
        } else {
            String marketUrl = PrefsReader.getString2(activity, "MarketUrl"); // MarketURL
            if (marketUrl != null) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                }
                // Runs even when the launch threw, since that exception is swallowed, so the
                // splash activity finishes without the market opening.
                activity.finish();
            } else {
                // Only the null-URL case reaches this toast; the activity stays open.
                Toast.makeText(activity, activity.getResources().getString(R.string.error_toast), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
