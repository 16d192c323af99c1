/*
 * Fetches the navigation menu with Retrofit, sorts it by descending sort key, caches it as JSON
 * under "MenuList" in the "CONFIG" preferences, then rebuilds the drawer menu in a coroutine on
 * the activity. On network failure the cached JSON is read back instead, so the last successful
 * list still appears. The loader is hidden in every case.
 */
package app.listeners

import android.content.Context
import com.google.gson.Gson
import com.zentatia.trot.model.dataVo.MenuVo
import com.zentatia.trot.view.activity.MainActivity
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MenuCallback(private val activity: MainActivity) : Callback<List<MenuVo>> {

  override fun onFailure(call: Call<List<MenuVo>>, t: Throwable) {
    val prefs = activity.getSharedPreferences("CONFIG", Context.MODE_PRIVATE)
    val menuListString = prefs.getString("MenuList", "")
    if (menuListString.isNullOrEmpty().not()) {
      with (Gson()) {
        val menuList = fromJson(menuListString, Array<MenuVo>::class.java)
        activity.menuItems = menuList.sortedWith(MenuSortComparator).toMutableList()
      }
      activity.launch { MainActivity.populateNavigationMenu(activity) }
    }
    activity.loader.hide()
  }

  override fun onResponse(call: Call<List<MenuVo>>, response: Response<List<MenuVo>>) {

    // A null body leaves menuItems unchanged and only hides the loader.
    response.body()?.let { menuList ->
      activity.menuItems = menuList.sortedWith(MenuIdComparator).toMutableList()
      Gson().toJson(activity.menuItems).also { json ->
        activity.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit().apply{
          putString("MenuList", json)
          apply()
        }
      }
      activity.launch { MainActivity.populateNavigationMenu(activity) }
      activity.loader.hide()
    } ?: activity.loader.hide()
  }

}
