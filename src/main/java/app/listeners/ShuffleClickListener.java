/*
 * Shuffle button handler that flips the stored PlayRandom flag, saves it, shows the matching on or
 * off icon and copies the flag into a running PlayService.
 */
package app.listeners;

import android.view.View;

import app.binding.PlayerLayoutBinding;
import app.prefs.PrefsReader;

import com.zentatia.trot.R;
import com.zentatia.trot.service.PlayService;
import com.zentatia.trot.view.activity.LinkPlayActivity;

public final class ShuffleClickListener implements View.OnClickListener {
    private final LinkPlayActivity linkPlayActivity;

    public ShuffleClickListener(LinkPlayActivity linkPlayActivity) {
        this.linkPlayActivity = linkPlayActivity;
    }

    @Override
    public final void onClick(View it) {
        LinkPlayActivity activity = this.linkPlayActivity;
        
        // The current flag is read with false as the default and then negated, so the first click
        // with nothing saved turns shuffle on.
        boolean isRandom = !PrefsReader.INSTANCE.getBoolean2(activity, "PlayRandom", false);
        PrefsReader.INSTANCE.saveBoolean(activity, "PlayRandom", isRandom);
        
        if (isRandom) {
            PlayerLayoutBinding binding = activity.binding;
            binding.shuffleBtn.setImageResource(R.drawable.ic_shuffle_on);
        } else if (!isRandom) {
            PlayerLayoutBinding binding2 = activity.binding;
            binding2.shuffleBtn.setImageResource(R.drawable.ic_shuffle_off);
        }
        
        PlayService playService = PlayService.instance;
        if (playService != null) {
            // The service field is updated only when an instance exists; otherwise only the
            // preference holds the new value.
            playService.shuffle = isRandom;
        }
    }
}
