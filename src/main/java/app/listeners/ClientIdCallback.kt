/*
 * Handles the Retrofit reply that carries client ids. The body's "data" field is Base64-decoded
 * into JSON, and both ids are stored in preferences together with the current time. The loading
 * indicator is hidden on every path. When both ids come back empty, a system check dialog opens
 * whose listener confirms exit.
 */
package app.listeners

import android.widget.Toast
import util.Base64Codec
import app.prefs.PrefsReader
import app.dialog.SystemCheckDialog
import com.google.gson.JsonObject
import com.zentatia.trot.view.activity.MainActivity
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClientIdCallback(
  private val activity: MainActivity) : Callback<JsonObject> {

  override fun onFailure(call: Call<JsonObject>, t: Throwable) {
    Toast.makeText(activity, "Parsing Error", Toast.LENGTH_SHORT).show()
    activity.loader.hide()
  }

  override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
    // A null body becomes the text "null", which JSONObject rejects, so the catch below only hides
    // the loader.
    val result = response.body().toString()
    val flagAlertCheck = MainActivity.defaultIndex
    try {
      val json = JSONObject(result)
      val dataString = Base64Codec.decode(json.getString("data"))
      val data = JSONObject(dataString)

      val clientId1 = data.getString("client_id1")
      val clientId2 = data.getString("client_id2")

      PrefsReader.saveString(activity, "ClientId1", clientId1)
      PrefsReader.saveString(activity, "ClientId2", clientId2)
      PrefsReader.saveLong(activity, "TimeToSavedClientId", System.currentTimeMillis())

      activity.loader.hide()

      // No client ids: show the system check dialog
      if (clientId1.length == 0 && clientId2.length == 0) {
        val dlg = SystemCheckDialog(this.activity)
        dlg.listener = MainExitConfirmListener(this.activity)
        dlg.show()
      }
    } catch (e: Exception) {
      activity.loader.hide()
    }
  }
}
