/*
 * Moves the link, group and spc lists from the application's shared copies into the main activity,
 * querying the database for any copy that is empty. The list work runs in the caller's coroutine
 * context; afterwards it switches to the main dispatcher for the loader, the tab fragments and the
 * offline dialog.
 */
package app.listeners

import android.app.AlertDialog
import android.util.Log
import com.zentatia.trot.R
import com.zentatia.trot.global.MyApp
import com.zentatia.trot.model.arr.LinkArray
import com.zentatia.trot.model.dataVo.LinkVo
import com.zentatia.trot.view.activity.MainActivity
import app.network.NetworkChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Collections
import java.util.Locale

// Fills the activity's lists from the copies held by MyApp, or from the database when a copy is empty.
suspend fun MainActivity.loadList() {
	val app = this.application as MyApp
	// Cleared first, so a repeated call rebuilds the lists instead of appending duplicates.
	this.wholeLinkArr.clear()
	this.wholeGroupArr.clear()
	this.wholeSpcArr.clear()


	if (app.wholeLinkArr.isEmpty()) {
		this.wholeLinkArr.addAll(db.linkDao().getAllFromRAM())

	} else {
		for (vo in app.wholeLinkArr) {
			// Only entries taken from the app copy get strLowerTitle set here; database rows are
			// added as returned.
			vo.strLowerTitle = vo.strTitle.lowercase(Locale.getDefault())
			this.wholeLinkArr.add(vo)
		}
		// Emptying each shared copy hands it over once, so the next call reads from the database.
		app.wholeLinkArr.clear()
	}

	if (app.wholeGroupArr.isNotEmpty()) {
		app.wholeGroupArr.forEach { wholeGroupArr.add(it) }
		app.wholeGroupArr.clear()
	} else {
		wholeGroupArr.addAll(db.groupDao().getAllFromRAM())
	}

	if (app.wholeSpcArr.isNotEmpty()) {
		app.wholeSpcArr.forEach { wholeSpcArr.add(it) }
		app.wholeSpcArr.clear()
	} else {
		wholeSpcArr.addAll(db.spcDao().getAllFreshFlags())
	}

	// renumberIndices runs before the sort, on the order the entries were loaded in.
	this.wholeLinkArr.renumberIndices()
	Collections.sort<LinkVo>(this.wholeLinkArr, LinkArray.LinkComparator())

	Log.d("wholeLinkSize", "" + wholeLinkArr.size)
	withContext(Dispatchers.Main) {
		loader.hide()
		// Only a call made while reviewPending is false flags and loads the tabs, and the flag is
		// then set true either way. Fragments that are not attached only get pendingLoadLinks set.
		if (!this@loadList.reviewPending) {
			for (fragment in this@loadList.tabFragments) {
				fragment.pendingLoadLinks = true
				if (fragment.activityAttached) fragment.loadLinks()
			}
		}
		this@loadList.reviewPending = true
		// The offline warning is skipped when the activity is already finishing.
		if (!NetworkChecker(this@loadList).isOnline &&
			!this@loadList.isFinishing) {
			val builder = AlertDialog.Builder(this@loadList)
			builder.setMessage(R.string.alert_system_alarm_message)
			builder.setPositiveButton(R.string.button_ok, StartupAlertPositiveListener(this@loadList))
			builder.setNegativeButton(R.string.button_cancel, StartupAlertNegativeListener())
			// Not cancelable, so the dialog stays until OK or Cancel is pressed.
			builder.setCancelable(false)
			val alertDialog = builder.create()
			alertDialog.show()
		}
	}
}
