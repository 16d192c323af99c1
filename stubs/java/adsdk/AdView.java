/* Stand-in for the Cauly SDK (not served; the code imports it as adsdk.*): no network, see stubs.ads.StandInAds. */
package adsdk;

import android.content.Context;
import android.widget.FrameLayout;

import stubs.ads.StandInAds;

/** A banner: it asks for an ad as soon as it has its AdInfo, and then holds the placeholder. */
public class AdView extends FrameLayout {
    public static final int COLOR = 0xFF2E7D32;
    public static final int NO_FILL = 200;
    public boolean paused;
    private AdViewListener listener;
    private boolean destroyed;

    public AdView(Context context) { super(context); }

    public void setAdInfo(AdInfo info) {
        StandInAds.answer(StandInAds.CAULY, fills -> {
            if (destroyed || listener == null) return;
            if (!fills) { listener.onFailedToReceiveAd(this, NO_FILL, "No fill"); return; }
            removeAllViews();
            addView(StandInAds.placeholder(getContext(), COLOR));
            listener.onReceiveAd(this, true);
        });
    }

    public void setAdViewListener(AdViewListener listener) { this.listener = listener; }

    public void setShowPreExpandableAd(boolean show) {}

    public void pause() {}

    public void resume() {}

    public void destroy() { destroyed = true; removeAllViews(); }
}
