/*
 * Play/pause button handler for the player screen. With no current link it shows the guide toast.
 * Otherwise, when no PlayService instance exists, it starts playback of the current link, then
 * acts on the play state: states 0 and 1 show the ready message, 2 and 3 toggle play and pause,
 * and 4 shows the error message.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.zentatia.trot.R;
import com.zentatia.trot.model.arr.LinkArray;
import com.zentatia.trot.model.dataVo.LinkVo;
import com.zentatia.trot.service.PlayService;
import com.zentatia.trot.view.activity.LinkPlayActivity;

import java.util.Iterator;

import kotlin.collections.CollectionsKt;

public final class LinkPlayClickListener implements View.OnClickListener {
    private final LinkPlayActivity linkPlayActivity;

    public LinkPlayClickListener(LinkPlayActivity linkPlayActivity) {
        this.linkPlayActivity = linkPlayActivity;
    }

    @Override
    public final void onClick(View it) {
        LinkPlayActivity activity = this.linkPlayActivity;
        LinkVo currentLink = activity.currentLink;
        if (currentLink == null) {
            Toast.makeText(activity, activity.getResources().getString(R.string.play_guide), Toast.LENGTH_SHORT).show();
        } else {
            PlayService playService = PlayService.instance;
            // Without a service the state is taken as 2, so the toggle branch below runs after the
            // start attempt.
            int playState = playService != null ? playService.getPlayState() : 2;
            
            if (playService == null) {
                LinkArray linkArray = activity.playLinkArr;
                // Scans playLinkArr for the current link's position. startPlay is called once for
                // each entry whose appLinkId matches.
                Iterator<LinkVo> iterator = linkArray.iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    int nextIndex = index + 1;
                    // index goes negative only after int overflow, which the Kotlin helper reports
                    // by throwing.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    LinkVo current = activity.currentLink;
                    if (current != null && ((LinkVo) next).appLinkId == current.appLinkId) {
                        PlayService.PlayControl.startPlay(activity, index, activity, linkArray);
                    }
                    index = nextIndex;
                }
            }
            
            if (playState != 0 && playState != 1) {
                if (playState != 2 && playState != 3) {
                    if (playState == 4) {
                        Toast.makeText(activity, activity.getString(R.string.play_error_msg), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The static instance is read again instead of reusing the earlier local,
                    // which was null on the start path. If it is still null, nothing is toggled.
                    PlayService playService2 = PlayService.instance;
                    if (playService2 != null) {
                        playService2.togglePlayPause();
                    }
                }
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.play_ready_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
