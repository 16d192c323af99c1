/*
 * Routes taps in the navigation drawer. A tap whose id equals a server menu's menuId opens that
 * menu's clickLink in the way chosen by its act code. Two fixed resource ids share the app link or
 * open the review page. The menu list may be null before it loads, and the drawer closes after any
 * tap.
 */
package app.listeners

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.MenuItem
import android.widget.Toast
import com.google.android.material.navigation.NavigationView
import com.zentatia.trot.R
import com.zentatia.trot.view.activity.MainActivity

class NavItemSelectedListener(
  private val activity: MainActivity) :
  NavigationView.OnNavigationItemSelectedListener {

  override fun onNavigationItemSelected(item: MenuItem): Boolean {
    activity.run {
      menuItems?.run {
        for (menu in this) {
          if (item.itemId == menu.menuId) {
            menu.clickLink.also { url ->
              menu.act.also { act ->
                when (act) {
                  1 -> {
                    /**
                     * Default browser
                     */
                    try {
                      val defaultWebIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))  //Default setBrowser Intent
                      // NEW_TASK starts the view in its own task; failures such as having no
                      // handler are swallowed.
                      defaultWebIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                      startActivity(defaultWebIntent)
                    } catch (e: Exception) {
                    }
                  }
                  2 -> {
                    var intent: Intent? = Intent(Intent.ACTION_VIEW)
                    val uri = Uri.parse(url)
                    intent!!.setDataAndType(uri, "text/html")

                    val pm = packageManager
                    try {
                      val infolist: List<ResolveInfo>? = pm.queryIntentActivities(intent, 0)

                      var compFlag = false
                      // Find Browser Class
                      if (infolist != null) {
                        for (info in infolist) {
                          // The first resolved activity whose class name contains one of the two
                          // browser names wins, and its package's launch intent becomes the base.
                          if (info.activityInfo.name.contains("BrowserActivity")) {
                            // A package without a launch intent keeps the text/html intent, which
                            // then gets the component and data.
                            intent = pm.getLaunchIntentForPackage(info.activityInfo.packageName) ?: intent
                            compFlag = true
                          } else if (info.activityInfo.name.contains("SBrowserLauncherActivity")) {
                            intent = pm.getLaunchIntentForPackage(info.activityInfo.packageName) ?: intent
                            compFlag = true
                          }
                          // Once a match is found, the intent becomes an explicit, browsable view
                          // of the url aimed at that activity, and the search stops.
                          if (compFlag) {
                            val name = ComponentName(
                              info.activityInfo.packageName,
                              info.activityInfo.name
                            )
                            if (intent != null) {
                              intent.action = Intent.ACTION_VIEW
                              intent.addCategory(Intent.CATEGORY_BROWSABLE)
                              intent.component = name
                              intent.data = uri
                            }
                            break
                          }
                        }
                      }
                      // With no match, the original text/html intent starts and the system picks
                      // the handler.
                      startActivity(intent)
                    } catch (e: Exception) {
                    }
                  }
                  3 -> {
                    /**
                     * Play Store app
                     */
                    var opened = true
                    try {
                      val customTabs = Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(url)
                        // com.android.vending limits the view to the Play Store app; if that app
                        // is missing, startActivity throws and opened turns false.
                        setPackage("com.android.vending")
                      }
                      startActivity(customTabs)
                    } catch (e: Exception) {
                      opened = false
                    }
                    // Occur Exception, then ACTION_VIEW (default)
                    if (!opened) {
                      try {
                        val defaultWebIntent =
                          Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                          }                  //Default setBrowser Intent
                        startActivity(defaultWebIntent)
                      } catch (ee: Exception) {
                        ee.printStackTrace()
                      }
                    }
                  }
                  else -> {
                  }
                }
              }
            }
          } //..Main Menu Handling
        }
      }
      // The fixed drawer entries are checked on every tap, apart from the server menus above.
      when (item.itemId) {
        R.id.nav_share_kakao -> {
          // The message is the reco_message string, a CRLF, then the Play Store details link for
          // this app's own package.
          val kakaoText = resources.getString(R.string.reco_message) + "\r\n" +
              "https://play.google.com/store/apps/details?id=" + packageName
          try {
            val sendIntent = Intent().run {
              action = Intent.ACTION_SEND
              type = "text/plain"
              putExtra(Intent.EXTRA_TEXT, kakaoText)
              // setPackage sends the share only to that one package; if it is not installed,
              // startActivity throws and the toast below shows kakaotalk_not_install.
              setPackage("com.kakao.talk")
            }
            this@NavItemSelectedListener.activity.startActivity(sendIntent)
          } catch (e: Exception) {
            Toast.makeText(
              activity,
              activity.resources.getString(R.string.kakaotalk_not_install),
              Toast.LENGTH_SHORT
            ).show()
          }
        }
        R.id.nav_review -> MainActivity.openPlayStore(activity)
      }
      closeDrawer()
    }
    // Returning true marks the tapped item as selected in the NavigationView.
    return true
  }
}
