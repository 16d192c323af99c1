/*
 * Handles the reply that carries the client ids. On success it unwraps a Base64-encoded JSON
 * payload, stores both ids and the time they were saved, then asks the PlayService to request the
 * stream at the given url. On a network failure it only shows a toast and requests nothing.
 */
package app.playback

import android.widget.Toast
import app.prefs.PrefsReader
import util.Base64Codec
import com.zentatia.trot.service.PlayService
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClientIdCallback(
    private val service: PlayService,
    private val url: String
) : Callback<JsonObject> {

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Toast.makeText(service, "Parsing error", Toast.LENGTH_SHORT).show()
    }

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val s = response.body().toString()
        // Any parse or missing-key error is only logged. The stored ids keep their previous
        // values, and the stream is still requested below.
        try {
            val jsonObject = JSONObject(s)
            val data = jsonObject.getString("data")
            val base64Decode = Base64Codec.decode(data)
            val json = JSONObject(base64Decode)
            val clientId1 = json.getString("client_id1")
            val clientId2 = json.getString("client_id2")
            PrefsReader.saveString(
                service,
                "ClientId1", clientId1
            )
            PrefsReader.saveString(
                service,
                "ClientId2", clientId2
            )
            PrefsReader.saveLong(
                service,
                "TimeToSavedClientId",
                System.currentTimeMillis()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Request the stream
        service.requestStream(url)
    }
}
