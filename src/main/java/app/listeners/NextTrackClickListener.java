/*
 * Next-track button handler for the player screen. It refuses while the service reports state 0, 1
 * or 4 and finds the current link's position in playLinkArr. It then picks the following index, or
 * a random different one when the PlayRandom preference is on, and asks PlayService to start that
 * entry.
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
import kotlin.random.Random;
import kotlin.random.RandomKt;
import kotlin.ranges.IntRange;

public final class NextTrackClickListener implements View.OnClickListener {
    private final LinkPlayActivity linkPlayActivity;

    public NextTrackClickListener(LinkPlayActivity linkPlayActivity) {
        this.linkPlayActivity = linkPlayActivity;
    }

    @Override
    public final void onClick(View it) {
        LinkPlayActivity activity = this.linkPlayActivity;
        
        PlayService playService = PlayService.instance;
        // With no service instance the state checks are skipped, and a track is still chosen and
        // started.
        if (playService != null) {
            int playState = playService.getPlayState();
            if (playState == 0 || playState == 1) {
                Toast.makeText(activity, activity.getResources().getString(R.string.play_ready_msg), Toast.LENGTH_SHORT).show();
                return;
            } else if (playState == 4) {
                Toast.makeText(activity, activity.getString(R.string.play_error_msg), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        
        LinkArray linkArray = activity.playLinkArr;
        // A one-entry list has no other track, so the click does nothing.
        if (linkArray.size() != 1) {
            LinkVo current = activity.currentLink;
            if (current != null) {
                String link = current.strLink;
                // An empty strLink stops here, while a null strLink carries on.
                if (!(link != null && link.length() == 0)) {
                    Iterator<LinkVo> iterator = linkArray.iterator();
                    int index = 0;
                    int currentIndex = 0;
                    // currentIndex ends as the last matching position, or stays 0 if no entry
                    // matches the current link.
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        int nextIndex = index + 1;
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        LinkVo playing = activity.currentLink;
                        if (playing != null && ((LinkVo) next).appLinkId == playing.appLinkId) {
                            currentIndex = index;
                        }
                        index = nextIndex;
                    }
                    
                    // The CONFIG preferences are opened in private mode (0), and shuffle defaults
                    // to off.
                    boolean isRandom = activity.getSharedPreferences("CONFIG", 0).getBoolean("PlayRandom", false);
                    int playIndex = 0;
                    if (isRandom) {
                        int size = linkArray.size() - 1;
                        // IntRange is inclusive, so with 5 entries size is 4 and indexes 0 to 4
                        // can come up.
                        int randomIndex = RandomKt.nextInt(Random.Default, new IntRange(0, size));
                        if (size != 0) {
                            playIndex = randomIndex;
                            // pick again until a different track than the current one comes up
                            while (playIndex == currentIndex) {
                                playIndex = RandomKt.nextInt(Random.Default, new IntRange(0, size));
                            }
                        } else {
                            playIndex = randomIndex;
                        }
                    } else {
                        playIndex = currentIndex + 1;
                    }
                    
                    // Wraps past the end: with 5 entries and the current one at index 4,
                    // sequential mode gives 5, which becomes 0.
                    if (playIndex > linkArray.size() - 1) {
                        playIndex = 0;
                    }
                    
                    PlayService.PlayControl.startPlay(activity, playIndex, activity, linkArray);
                }
            }
        }
    }
}
