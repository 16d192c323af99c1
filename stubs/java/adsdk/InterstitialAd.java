/* Stand-in for the Cauly SDK (not served; the code imports it as adsdk.*): no network, see stubs.ads.StandInAds. */
package adsdk;

import android.app.Activity;

import stubs.ads.StandInAds;

/** A full-screen ad: requestAd loads it, the controller's command 7 shows it until a tap or Back. */
public class InterstitialAd {
    public static final int SHOW = 7;
    public final Controller adController = new Controller();
    private AdInfo adInfo;
    private InterstitialAdListener listener;
    private Activity activity;

    public AdInfo getAdInfo() { return adInfo; }

    public void setAdInfo(AdInfo adInfo) { this.adInfo = adInfo; }

    public void setInterstitialAdListener(InterstitialAdListener listener) { this.listener = listener; }

    public void requestAd(Activity activity) {
        this.activity = activity;
        StandInAds.answer(StandInAds.CAULY, fills -> {
            if (listener == null) return;
            if (fills) listener.onReceiveInterstitialAd(this, true);
            else listener.onFailedToReceiveInterstitialAd(this, AdView.NO_FILL, "No fill");
        });
    }

    public class Controller {
        public void sendCommand(int command, Object argument, Object extra) {
            if (command != SHOW || activity == null) return;
            StandInAds.showFullScreen(activity, AdView.COLOR, () -> {}, () -> {
                if (listener != null) listener.onClosedInterstitialAd(InterstitialAd.this);
            });
        }
    }
}
