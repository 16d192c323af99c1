package app.popular

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.zentatia.trot.R
import com.zentatia.trot.service.PlayService
import com.zentatia.trot.view.activity.LinkPlayActivity
import data.entity.FavoriteEntity

/** The Popular tab's play bar: play/pause, previous, next, and a tap on the bar opens the player with the running list. */
class PlayToggleListener(private val fragment: PopularFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // Unlike previous and next, play/pause is skipped when no service instance exists.
        if (PlayService.instance != null) PlayService.PlayControl.playPause()
    }
}

class PrevClickListener(private val fragment: PopularFragment) : View.OnClickListener {
    /**
     * Called even when PlayService.instance is null, unlike play/pause.
     */
    override fun onClick(view: View) = PlayService.PlayControl.playPrevious()
}

class NextClickListener(private val fragment: PopularFragment) : View.OnClickListener {
    override fun onClick(view: View) = PlayService.PlayControl.playNext()
}

class BarClickListener(private val fragment: PopularFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val activity = fragment.requireMainActivity()
        // Without a currentLink the player is not opened and the guide toast shows instead.
        if (fragment.currentLink == null) {
            Toast.makeText(activity, activity.getString(R.string.play_guide), Toast.LENGTH_SHORT).show()
        } else {
            activity.startActivity(Intent(activity, LinkPlayActivity::class.java).putExtra("VIEW_TYPE", 2))
        }
    }
}

/** Sets the heart of every shown link from the favourite rows (favType 1 on, 2 off), then redraws the list. */
class PlayerStateObserver(private val fragment: PopularFragment) : Observer<List<FavoriteEntity>> {
    override fun onChanged(value: List<FavoriteEntity>) {
        for (vo in fragment.visibleLinks) {
            // Reset first, so a link with no favourite row, or only rows of other favTypes, shows
            // off.
            vo.fav = false
            // Rows are read in order, so the last favType 1 or 2 row for a link wins: rows 1 then
            // 2 leave it off.
            for (item in value) {
                if (vo.appLinkId == item.appLinkId) {
                    if (item.favType == 1) vo.fav = true else if (item.favType == 2) vo.fav = false
                }
            }
        }
        // The whole list redraws, since any row's heart may have changed; a null adapter skips
        // only the redraw.
        fragment.adapter?.notifyDataSetChanged()
    }
}
