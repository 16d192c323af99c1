package callback

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The drawer-hit report's reply: nothing is read from it. */
class MenuClickCallback : Callback<JsonObject> {
	/**
	 * Reply and failure are both dropped, so a failed report is never resent from here.
	 */
	override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {}
	override fun onFailure(call: Call<JsonObject>, t: Throwable) {}
}
