/*
 * Runs the app's Retrofit services against the local test server, loading DeviceInfo from the
 * Robolectric application as the app does. The tests cover login and its user key, the catalogue's
 * column names and rows, and the lyrics lookup. They also cover the stream chain from client id to
 * audio, and the drawer menu with its hit log.
 */
package app.network

import android.os.Build
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StandInServer
import util.Base64Codec

@RunWith(RobolectricTestRunner::class)
class RemoteApiTest {
    /**
     * Started when each test instance is made, before the services send anything.
     */
    private val server = StandInServer.startForApp()
    private val info = RemoteApi._deviceInfo.apply { load(RuntimeEnvironment.getApplication()) }
    private val api = RemoteApi.zeroService

    private fun links() = api.fetchList(info.appKey, info.userKey, info.version, "").execute().body()!!
        .getAsJsonArray("tb_link").map { it.asJsonObject }

    private fun get(url: String) = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()

    @Test
    fun loginHandsOutAUserKeyAndKeepsIt() {
        // Only the user key varies between calls, and an empty key gives the first login.
        fun login(userKey: String) = api.appRun(info.appKey, userKey, info.version, "", "", "", "ko", "KR",
            info.os_ver, Build.MODEL, null)!!.execute().body()!!
        val first = login("")
        assertEquals(0, first.res_code)
        assertEquals(1, first.first_login)
        assertTrue(first.user_key.isNotEmpty())
        assertEquals(1, first.min_ver_code)
        // Sending back the key that was handed out returns it unchanged, with first_login 0.
        val again = login(first.user_key)
        assertEquals(first.user_key, again.user_key)
        assertEquals(0, again.first_login)
    }

    @Test
    fun catalogueCarriesLinkGroupAndSpcRowsByTheirColumns() {
        val list = api.fetchList(info.appKey, info.userKey, info.version, "").execute().body()!!
        val link = list.getAsJsonArray("tb_link")
        assertEquals(10, link.size())
        // The column names that SplashActivity's naming strategy has to produce from LinkVo's
        // fields.
        assertEquals(setOf("nAppLinkId", "nGroupId", "nLinkId", "nOrd", "strIcon", "strTitle", "nMediaType",
            "nPlayType", "nPlayMode", "nSortType", "strLink", "strTime", "nScore", "nMin", "nMax", "nCheckMode",
            "strChatKey", "lyricsId", "nNo", "strGroupName", "bFav", "bSelected", "strLowerTitle", "strAdsTag"),
            link[0].asJsonObject.keySet())
        assertEquals(3, list.getAsJsonArray("tb_group").size())
        val ids = link.map { it.asJsonObject["nAppLinkId"].asInt }
        // Every rank row points at a link in this answer.
        assertTrue(list.getAsJsonArray("tb_spc").all { it.asJsonObject["nAppLinkId"].asInt in ids })
        assertEquals(200, get(link[0].asJsonObject["strIcon"].asString).code)
    }

    @Test
    fun lyricsOfASongAndTheEmptyAnswerForASongWithout() {
        // Needs at least one song with lyrics and one without, or the indexing below fails.
        val (with, without) = links().partition { it["lyricsId"].asInt != 0 }
        fun lyrics(row: com.google.gson.JsonObject) = api.getLyrics(info.appKey, info.userKey, info.version,
            Base64Codec.formatId(row["lyricsId"].asInt.toString())).execute().body()!!
        val found = lyrics(with[0])
        assertEquals(with[0]["strTitle"].asString, found.title)
        assertTrue(found.lyrics1.isNotEmpty())
        assertEquals("", lyrics(without[0]).lyrics1)
    }

    @Test
    fun streamResolvesToAudioTheServerServes() {
        val data = api.getScClient(info.appKey, info.userKey, info.os_ver, info.version).execute().body()!!
        // The answer's data is Base64 JSON carrying client_id1.
        val clientId = JSONObject(Base64Codec.decode(data["data"].asString)).getString("client_id1")
        // Resolving the first song's link gives the resource and token that the second call needs.
        val track = RemoteApi.soundCloudService.resolve(links()[0]["strLink"].asString, clientId).execute().body()!!
        val stream = RemoteApi.soundCloudService.fetchResource(track["resource"].asString,
            track["secret_token"].asString, clientId).execute().body()!!
        val audio = get(stream["url"].asString)
        assertEquals(200, audio.code)
        // The body starts with the RIFF signature of a WAV file.
        assertEquals("RIFF", String(audio.body!!.bytes().copyOf(4)))
        assertEquals(0, api.hitScClient(info.appKey, info.userKey, info.os_ver, info.version, clientId)
            .execute().body()!!["res_code"].asInt)
    }

    @Test
    fun drawerMenuIconsAndHits() {
        val menu = api.drawerMenu(info.appKey, info.userKey, info.version).execute().body()!!
        assertEquals(2, menu.size)
        // Icon urls arrive encoded and are made plain with convert before they are fetched.
        assertEquals(200, get(Base64Codec.convert(menu[0].iconUrl)).code)
        val hit = api.drawerHit(info.appKey, info.userKey, info.version, menu[0].seq).execute().body()!!
        assertEquals(0, hit["res_code"].asInt)
        // The server logged the tapped item's seq.
        assertEquals(menu[0].seq.toString(), server.hits("drawer_hit.php").last().params["seq"])
    }
}
