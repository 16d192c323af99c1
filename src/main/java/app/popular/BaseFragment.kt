package app.popular

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zentatia.trot.view.activity.MainActivity

/**
 * Base for fragments hosted by MainActivity; caches the host and defers loadLinks until the
 * activity is attached.
 */
open class BaseFragment : Fragment() {

    var mainActivity: MainActivity? = null

    /** true이면 activity 연결 시 loadLinks를 호출함 */
    var pendingLoadLinks = false

    /**
     * onResume()에서 true로 설정되고, onPause()에서 false로 리셋.
     */
    var activityAttached = false

    /**
     * Runs the attach step once per attach cycle; activityAttached blocks repeats until onPause() resets
     * it.
     */
    final override fun onResume() {
        super.onResume()
        if (!activityAttached) {
            // A null activity leaves mainActivity unchanged, yet activityAttached still becomes
            // true.
            val activity = this.activity as MainActivity?
            if (activity != null) {
                mainActivity = activity
            }
            activityAttached = true
            // activity 연결 후 보류된 loadLinks 호출
            if (pendingLoadLinks) {
                // Only runs when pendingLoadLinks was set before attaching; otherwise subclasses
                // must call loadLinks themselves.
                loadLinks()
            }
        }
    }

    final override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }

    /**
     * 프래그먼트의 링크 데이터를 로드함.
     */
    open fun loadLinks() {}

    fun requireMainActivity(): MainActivity {
        // Falls back to the live activity; the cast throws if neither is available.
        return mainActivity ?: activity as MainActivity
    }

    /**
     * Clears the attach flag so the next onResume() repeats the attach step and any pending loadLinks.
     */
    final override fun onPause() {
        super.onPause()
        activityAttached = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return null
    }

    open fun playLinkAt(position: Int) {}

    open fun onPlayStateChanged(playStatus: Int) {}
}
