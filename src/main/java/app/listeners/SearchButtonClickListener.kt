/*
 * On click, refills the application's shared linkList with copies of every entry in the main
 * activity's wholeLinkArr, then starts SearchActivity to read that list.
 */
package app.listeners

import android.content.Intent
import android.view.View
import com.zentatia.trot.global.MyApp
import com.zentatia.trot.model.arr.LinkArray
import com.zentatia.trot.model.dataVo.LinkVo
import com.zentatia.trot.view.activity.MainActivity
import com.zentatia.trot.view.activity.SearchActivity

class SearchButtonClickListener(private val activity: MainActivity) : View.OnClickListener {
	override fun onClick(view: View) {
		val linkArray: LinkArray = activity.wholeLinkArr
		val intent = Intent(activity, SearchActivity::class.java)
		val app = activity.application as MyApp
		// Throws if linkList is null; clearing it drops entries left over from an earlier search.
		app.linkList!!.clear()
		for (i in linkArray.indices) {
			val srcLinkVo: LinkVo = linkArray[i]
			val vo = LinkVo()
			// SearchActivity works on copies, not on the activity's own entries
			vo.copyFrom(srcLinkVo)
			app.linkList!!.add(vo)
		}

		// Started only after the list is fully copied, so SearchActivity sees every entry.
		activity.startActivity(intent)
	}
}
