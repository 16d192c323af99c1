/*
 * Repeat button handler that advances the stored PlayRepeat mode, saves it, updates the button
 * icon and pushes the new mode into a running PlayService. Modes 1 and 2 swap on each click, and
 * any other stored value becomes 0.
 */
package app.listeners;

import android.view.View;

import app.binding.PlayerLayoutBinding;
import app.prefs.PrefsReader;

import com.zentatia.trot.R;
import com.zentatia.trot.service.PlayService;
import com.zentatia.trot.view.activity.LinkPlayActivity;

public final class RepeatClickListener implements View.OnClickListener {
    private final LinkPlayActivity linkPlayActivity;

    public RepeatClickListener(LinkPlayActivity linkPlayActivity) {
        this.linkPlayActivity = linkPlayActivity;
    }

    @Override
    public final void onClick(View it) {
        LinkPlayActivity activity = this.linkPlayActivity;
        
        // 2 is passed as the fallback, so the first click with nothing saved moves to mode 1.
        int repeatMode = PrefsReader.INSTANCE.getInt2(activity, 2, "PlayRepeat"); // 기본모드
        int newMode = 0;
        
        if (repeatMode != 1) {
            if (repeatMode != 2) {
                newMode = 0; // 반복안함
            } else {
                newMode = 1; // 한곡무한반복
            }
        } else {
            newMode = 2;// 모두 무한반복
        }
        
        PrefsReader.INSTANCE.saveInt(activity, newMode, "PlayRepeat");
        
        // Mode 0 leaves the icon as it was; only modes 1 and 2 set a drawable.
        if (newMode != 1) {
            if (newMode == 2) {
                PlayerLayoutBinding binding = activity.binding;
                binding.repeatBtn.setImageResource(R.drawable.ic_repeat_all);
            }
        } else {
            PlayerLayoutBinding binding2 = activity.binding;
            binding2.repeatBtn.setImageResource(R.drawable.ic_repeat_one);
        }
        
        // Without a service instance, only the saved preference changes.
        PlayService playService = PlayService.instance;
        if (playService != null) {
            playService.repeatMode = newMode;
        }
    }
}
