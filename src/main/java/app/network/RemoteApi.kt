/*
 * Builds two Retrofit clients over the same RetrofitService interface, which differ only in base
 * URL, and exposes helpers that post device identity fields to the zeroService endpoints. Each
 * helper first calls load on the shared DeviceInfo with the given context, then reads its fields
 * into the request and enqueues the call, so the callback runs asynchronously. Both clients share
 * one lenient Gson instance for parsing responses.
 */
package app.network

import android.content.Context

import com.zentatia.trot.model.netVo.ResCodeVo
import com.zentatia.trot.service.AppService
import com.zentatia.trot.service.HitSendCallback
import com.zentatia.trot.service.HitSendLogCallback

import device.DeviceInfo

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import config.Urls

object RemoteApi {

    val soundCloudService: RetrofitService
    val zeroService: RetrofitService

    /**
     * One DeviceInfo is shared by all the helpers, so each call reloads it before reading appKey,
     * userKey and version.
     */
    val _deviceInfo = DeviceInfo()

    init {
        val gson = GsonBuilder().apply {
            // Lenient mode lets Gson accept JSON that strict parsing would reject.
            setLenient()
        }.create()

        val retrofitZero = Retrofit.Builder()
            .baseUrl(Urls.zeroBaseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        val retrofitListSound = Retrofit.Builder()
            .baseUrl(Urls.soundCloudBaseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        // Relative paths on RetrofitService methods resolve against whichever base URL built the
        // instance.
        soundCloudService = retrofitListSound.create(RetrofitService::class.java)
        zeroService = retrofitZero.create(RetrofitService::class.java)
    }

         fun fetchScClient(context: Context, callback: Callback<JsonObject>?) {
            _deviceInfo.load(context);
            zeroService.getScClient(_deviceInfo.appKey, _deviceInfo.userKey, _deviceInfo.os_ver, _deviceInfo.version).enqueue(callback)
        }

         fun sendHeartbeat(context: Context, callback: Callback<ResCodeVo?>?) {
            _deviceInfo.load(context);
            zeroService.heartbeat(_deviceInfo.appKey, _deviceInfo.userKey, _deviceInfo.version).enqueue(callback)
        }

         fun sendAppHit(context: AppService, strId: String, strType: String, callback: HitSendCallback?) {
             _deviceInfo.load(context);
             zeroService.appHit(_deviceInfo.appKey, _deviceInfo.userKey, strId,  strType, _deviceInfo.version).enqueue(callback)
        }

    fun sendAppHitFromService(context: AppService, strId: String, strType: String, callback: HitSendLogCallback?) {
        _deviceInfo.load(context);
        zeroService.appHit(_deviceInfo.appKey, _deviceInfo.userKey, strId,  strType, _deviceInfo.version).enqueue(callback)
    }

}
