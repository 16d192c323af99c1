/*
 * Sends the ad SDK's requests as form-encoded POSTs through one Retrofit client, built once when
 * the object is first used, with a lenient Gson converter parsing the JSON replies. The ad list
 * and hit statistics calls take their identity fields from AdsMobile.adsInfo, and their URL is a
 * script name joined with a caller-supplied suffix. The other calls read the app info from
 * XwMobileAds for the given Context, decode app_key and gaid with XwEncrypt, and post to fixed
 * script paths. Every request is enqueued, so the caller's Callback receives the result, except
 * statistics, which only logs its result.
 */
package com.lorratix.adfactory.net

import android.content.Context

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.lorratix.adfactory.AdsMobile
import com.lorratix.adfactory.internal.db.data.net.NetResXwAds
import com.lorratix.adfactory.internal.db.data.net.NetResponse
import com.lorratix.adfactory.internal.db.data.vo.XwVoAppInfo
import com.lorratix.adfactory.internal.lib.XwEncrypt
import com.lorratix.adfactory.internal.lib.XwMobileAds
import com.lorratix.adfactory.model.NetAdsData

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import netmodel.ActResponse

import app.logging.FileLogger

import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

object NetRetrofit {
    private val TAG = "NetRetrofit"

    /**
     * Lenient parsing lets Gson accept replies that are not strictly valid JSON instead of failing
     * the call.
     */
    private val gson: Gson = GsonBuilder().setLenient().create()

    // The server's address is a setting: the stand-in server on this machine unless the
    // "standin.url" property names another.
    private const val HIDDEN_BASE_URL = "wfWF/JRAOA/RmvX9Gj5BAXKzOUYPfwUC7oaOeRubv+E="

    /**
     * The base URL is read once at object initialisation, so setting the system property
     * afterwards has no effect. The trailing slash after "ad" makes every relative path below
     * resolve inside that directory.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("standin.url", "http://127.0.0.1:8642") + "/ad/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

    private val retrofitService: RetrofitService = retrofit.create(
            RetrofitService::class.java)

    private val service: RetrofitService
        get() = retrofitService

    private var AD_LIST_SCRIPT = "get_adlist.php"

    /**
     * Built the same way as the ad list script and used only by sendAdsStatistics.
     */
    private var AD_HIT_SCRIPT = "ads_hit.php"

    /**
     * Sends the AdsMobile.adsInfo fields as stored, without decoding, and reads them at call time,
     * so changes to that object apply to the next request.
     */
    fun getAdsData(homeUrl: String, listener: Callback<NetAdsData?>) {
        val adsInfo = AdsMobile.adsInfo
        service.getAdsData(AD_LIST_SCRIPT + homeUrl, adsInfo.app_key, adsInfo.user_key, adsInfo.version, adsInfo.ad_ver)
                .enqueue(listener)
    }

    /**
     * The app info is fetched for this Context on every call, and akey is sent unchanged as its
     * own field.
     */
    fun getXwAdsList(context: Context, akey: String, listener: Callback<NetResXwAds>) {
        val xwVoAppInfo = XwMobileAds.getXwVoAppInfo(context)
        // app_key and gaid are decoded here, as for the other requests.
        service.getXwAdsList(
                XwEncrypt.decodeText(xwVoAppInfo.app_key),
                xwVoAppInfo.ad_ver,
                XwEncrypt.decodeText(xwVoAppInfo.gaid),
                xwVoAppInfo.os_ver,
                akey
        )
                .enqueue(listener)
    }

    /**
     * type and clickId go out as the type and click_id fields, and the reply is parsed as
     * ActResponse for the listener.
     */
    fun sendAct(context: Context, akey: String, type: Int, clickId: Int, listener: Callback<ActResponse>) {
        XwMobileAds.getXwVoAppInfo(context).let {
            service.sendAct(
                    XwEncrypt.decodeText(it.app_key),
                    it.ad_ver,
                    XwEncrypt.decodeText(it.gaid),
                    it.os_ver,
                    akey,
                    type,
                    clickId
            ).enqueue(listener)
        }
    }

    /**
     * Does nothing when AdsMobile.statisticsEnable is false. Otherwise a coroutine reads adsInfo
     * and enqueues the hit, and the response or failure is only written to the verbose file log,
     * so callers never see the outcome.
     */
    fun sendAdsStatistics(homeUrl: String, ad_seq: Int, ad_type: String, ad_flag: Int, ad_position: Int) {
        if (AdsMobile.statisticsEnable) {
            try {
                GlobalScope.launch {
                    val adsInfo = AdsMobile.adsInfo
                    service.sendAdsStatistics(AD_HIT_SCRIPT + homeUrl, adsInfo.app_key, adsInfo.user_key, adsInfo.version, ad_seq, ad_type, ad_flag, ad_position)
                            .enqueue(object : Callback<JsonObject> {
                                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                                    FileLogger.logVerbose("XwAds : sendAdsStatistics", "onFailure")
                                }

                                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                                    FileLogger.logVerbose("XwAds : sendAdsStatistics", "${response.body()}")
                                }
                            })
                }
            } catch (e: Exception) {
            }
        }

    }

    fun sendClick(context: Context, akey: String, ad_id: Int, click_id: Int?, listener: Callback<NetResponse>) {
        val xwVoAppInfo = XwMobileAds.getXwVoAppInfo(context)
        service.sendClick(
                XwEncrypt.decodeText(xwVoAppInfo.app_key),
                xwVoAppInfo.ad_ver,
                XwEncrypt.decodeText(xwVoAppInfo.gaid),
                xwVoAppInfo.os_ver,
                akey,
                ad_id,
                click_id
        ).enqueue(listener)
    }

    /**
     * Reports an exposure for ad_id with the same decoded identity fields as sendClick, but
     * without a click id.
     */
    fun sendExposure(context: Context, akey: String, ad_id: Int, listener: Callback<JsonObject>) {
        val xwVoAppInfo = XwMobileAds.getXwVoAppInfo(context)
        service.sendExposure(
                XwEncrypt.decodeText(xwVoAppInfo.app_key),
                xwVoAppInfo.ad_ver,
                XwEncrypt.decodeText(xwVoAppInfo.gaid),
                xwVoAppInfo.os_ver,
                akey,
                ad_id
        ).enqueue(listener)
    }

    interface RetrofitService {
        @POST
        @FormUrlEncoded
        fun getAdsData(@Url url: String, @Field("app_key") app_key: String, @Field("user_key") user_key: String, @Field("version") version: Int, @Field("ad_ver") ad_ver: Int): Call<NetAdsData?>

        @POST("get_ad2.php")
        @FormUrlEncoded
        fun getXwAdsList(@Field("app_key") app_key: String, @Field("ad_ver") ad_ver: Int, @Field("gaid") gaid: String,
                         @Field("os_ver") os_ver: Int, @Field("akey") akey: String): Call<NetResXwAds>

        @POST("ad_act.php")
        @FormUrlEncoded
        fun sendAct(@Field("app_key") app_key: String, @Field("ad_ver") ad_ver: Int, @Field("gaid") gaid: String,
                    @Field("os_ver") os_ver: Int, @Field("akey") akey: String, @Field("type") type: Int,
                    @Field("click_id") click_id: Int
        ): Call<ActResponse>

        @POST
        @FormUrlEncoded
        fun sendAdsStatistics(@Url url: String, @Field("app_key") app_key: String, @Field("user_key") user_key: String, @Field("version") version: Int, @Field("ad_seq") ad_seq: Int, @Field("ad_type") ad_type: String, @Field("ad_flag") ad_flag: Int, @Field("ad_position") ad_position: Int): Call<JsonObject>

        @POST("ad_click.php")
        @FormUrlEncoded
        fun sendClick(@Field("app_key") app_key: String, @Field("ad_ver") ad_ver: Int, @Field("gaid") gaid: String, @Field("os_ver") os_ver: Int, @Field("akey") akey: String, @Field("ad_id") ad_id: Int, @Field("click_id") click_id: Int?): Call<NetResponse>

        @POST("ad_exp.php")
        @FormUrlEncoded
        fun sendExposure(@Field("app_key") app_key: String, @Field("ad_ver") ad_ver: Int, @Field("gaid") gaid: String, @Field("os_ver") os_ver: Int, @Field("akey") akey: String, @Field("ad_id") ad_id: Int): Call<JsonObject>
    }
}
