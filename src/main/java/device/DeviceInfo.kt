package device

import android.content.Context
import android.os.Build
import app.prefs.PrefsReader

/**
 * The fields every request to the app's backend carries: the app key, the user key that login
 * handed out (pref UserKey), the OS version and the app's version code.
 */
class DeviceInfo {
    var appKey = ""
    var userKey = ""
    var os_ver = ""
    var version = ""

    fun load(context: Context) {
        appKey = "DAE01"
        // A missing UserKey gives "", which the server takes as a first login.
        userKey = PrefsReader.getString2(context, "UserKey") ?: ""
        os_ver = Build.VERSION.RELEASE
        // The version code as text, e.g. 12 gives "12".
        version = context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
    }
}
