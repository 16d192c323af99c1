/*
 * Declares the HTTP endpoints as Retrofit calls. Most are form-encoded POSTs that carry app_key,
 * user_key and version plus endpoint-specific fields, and two are GETs that pass their values as
 * query parameters. Each method returns a Call that does nothing until it is executed or enqueued.
 * Its response body is parsed by the converter of the Retrofit instance that created it.
 */
package app.network

import com.zentatia.trot.model.dataVo.MenuVo
import com.zentatia.trot.model.netVo.LoginVo
import com.zentatia.trot.model.netVo.NetResLyrics
import com.zentatia.trot.model.netVo.ResCodeVo

import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RetrofitService {
    /**
     * With encoded set, the resource value is inserted as-is, so slashes in it stay path
     * separators instead of being escaped.
     */
    @GET("{resource}")
    fun fetchResource(
        @Path(value = "resource", encoded = true) resource: String,
        @Query("secret_token") secretToken: String,
        @Query("client_id") clientId: String
    ): Call<JsonObject>

    /**
     * Form-encoded methods send each Field as a name=value pair in the request body.
     */
    @FormUrlEncoded
    @POST("get_list.php")
    fun fetchList(
        @Field("app_key") appKey: String,
        @Field("user_key") userKey: String,
        @Field("version") version: String,
        @Field("update_key") updateKey: String
    ): Call<JsonObject>

    @FormUrlEncoded
    @POST("hit_sc_client.php")
    fun hitScClient(
        @Field("app_key") appKey: String,
        @Field("user_key") userKey: String,
        @Field("os") os: String,
        @Field("version") version: String,
        @Field("client_id") clientId: String
    ): Call<JsonObject>

    /**
     * Retrofit skips a Field whose value is null, so a null gaid leaves that pair out of the body.
     */
    @FormUrlEncoded
    @POST("app_run.php")
   fun appRun(
        @Field("app_key") appKey: String,
        @Field("user_key") userKey: String,
        @Field("version") version: String,
        @Field("user_id") userId: String,
        @Field("mac") mac: String,
        @Field("phone_no") phoneNo: String,
        @Field("lang") lang: String,
        @Field("country") country: String,
        @Field("os_ver") osVer: String,
        @Field("model") model: String,
        @Field("gaid") gaid: String?
    ): Call<LoginVo?>?

    @FormUrlEncoded
    @POST("get_lynics.php")
    fun getLyrics(
        @Field("app_key") appKey: String,
        @Field("user_key") userKey: String,
        @Field("version") version: String,
        @Field("ly_id") lyId: String
    ): Call<NetResLyrics>

    @FormUrlEncoded
    @POST("heartbeat.php")
    fun heartbeat(
        @Field("app_key") appKey: String,
        @Field("user_key") userKey: String,
        @Field("version") version: String
    ): Call<ResCodeVo>

    /**
     * The Int seq is sent as its decimal text in the form body.
     */
    @FormUrlEncoded
    @POST("drawer_hit.php")
    fun drawerHit(
        @Field("app_key") appKey: String,
        @Field("user_key") userKey: String,
        @Field("version") version: String,
        @Field("seq") seq: Int
    ): Call<JsonObject>

    @FormUrlEncoded
    @POST("app_hit.php")
    fun appHit(
        @Field("app_key") appKey: String,
        @Field("user_key") userKey: String,
        @Field("id") id: String,
        @Field("type") type: String,
        @Field("version") version: String
    ): Call<JsonObject>

    /**
     * The response must be a JSON array for the converter to build the list of MenuVo.
     */
    @FormUrlEncoded
    @POST("drawer_menu.php")
    fun drawerMenu(
        @Field("app_key") appKey: String,
        @Field("user_key") userKey: String,
        @Field("version") version: String
    ): Call<List<MenuVo>>

    @FormUrlEncoded
    @POST("get_sc_client.php")
    fun getScClient(
        @Field("app_key") appKey: String,
        @Field("user_key") userKey: String,
        @Field("os") os: String,
        @Field("version") version: String
    ): Call<JsonObject>

    /**
     * Unlike the form endpoints, resolve sends url and client_id as query parameters, which
     * Retrofit percent-encodes.
     */
    @GET("resolve")
    fun resolve(@Query("url") url: String, @Query("client_id") clientId: String): Call<JsonObject>


}
