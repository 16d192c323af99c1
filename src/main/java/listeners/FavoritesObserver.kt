package listeners

import androidx.lifecycle.Observer
import com.zentatia.trot.view.activity.LinkPlayActivity
import data.entity.FavoriteEntity

/** Sets the heart of every playlist row and of the current song from the favourite rows (favType 1 on, 2 off). */
class FavoritesObserver(private val activity: LinkPlayActivity) : Observer<List<FavoriteEntity>> {
	/**
	 * Every heart is first cleared, so songs without a row show off. For repeated rows the later
	 * one wins. The current song is set separately because it may not be one of the playlist's
	 * objects.
	 */
	override fun onChanged(value: List<FavoriteEntity>) {
		val current = activity.currentLink
		current?.fav = false
		for (vo in activity.playLinkArr) {
			vo.fav = false
			for (item in value) {
				if (vo.appLinkId == item.appLinkId) {
					if (item.favType == 1) vo.fav = true else if (item.favType == 2) vo.fav = false
				}
			}
		}
		for (item in value) {
			if (current != null && current.appLinkId == item.appLinkId) {
				if (item.favType == 1) current.fav = true else if (item.favType == 2) current.fav = false
			}
		}
		activity.adapter?.notifyDataSetChanged()
	}
}
