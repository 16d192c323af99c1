package app.listeners;

import app.binding.PlayerLayoutBinding;

import com.zentatia.trot.view.activity.LinkPlayActivity;

/**
 * Re-enables the lyrics expand button, for posting after a delay that blocked repeated taps.
 */
public final class EnableClickRunnable implements Runnable {
    private final LinkPlayActivity linkPlayActivity;

    public EnableClickRunnable(LinkPlayActivity linkPlayActivity) {
        this.linkPlayActivity = linkPlayActivity;
    }

    @Override
    public final void run() {
        LinkPlayActivity activity = this.linkPlayActivity;
        PlayerLayoutBinding binding = activity.binding;
        binding.lyricsExpansBtn.setClickable(true);
    }
}
