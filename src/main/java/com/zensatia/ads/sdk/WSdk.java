/*
 * Holds process-wide static SDK state: the application context and publisher id stored once by
 * init, a cached advertising id, a location flag with its tracker, and a WebView autoplay flag.
 * init must run first; it sets State to INITIALIZED and starts an id lookup, and resume and pause
 * throw until then. getADID returns the cached id directly when it has one. Otherwise it fetches
 * the Play Services advertising id on a background thread and, when that gives no usable id, tries
 * the AppSet id on the main thread, caching whichever id it obtains.
 */
package com.zensatia.ads.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zensatia.ads.sdk.common.Callback;
import com.zensatia.ads.sdk.common.GooglePlayHelper;
import com.zensatia.ads.sdk.common.LocationTracker;
import com.zensatia.ads.sdk.common.util.ObjectUtil;

import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class WSdk {

    //	SDK 정보
    private static Context s_context;
    private static String s_publisherId;
    private static String s_adId;

    //	SDK 동작 제어 플래그
	private static boolean s_isVideoAutoPlayInWebView = false;
	private static LocationTracker s_ltracker;
	private static boolean s_locationEnabled = false;


    /**
     * Calling with the current value does nothing. Enabling creates the tracker on first use or
     * asks an existing one to update with true. Disabling only clears the flag and keeps the
     * tracker, which tryUpdateLocation then skips.
     */
    public static void enableLocation(boolean enabled) {
        if( s_locationEnabled == enabled )
            return;

        s_locationEnabled = enabled;
        if( s_locationEnabled ) {
            if( s_ltracker == null ) {
                s_ltracker = new LocationTracker(s_context);
            }
            else {
                s_ltracker.update(true);
            }
        }

    }

    public static boolean isLocationEnabled() {
        return s_locationEnabled;
    }
    
    /**
     * Refreshes with false, unlike the true passed when location is re-enabled, and does nothing
     * before a tracker exists.
     */
    private static void tryUpdateLocation() {
		if( s_locationEnabled && s_ltracker != null ) {
			s_ltracker.update(false);
		}
    }

	public static String getAdId() {
		return s_adId;
	}
	
	/**
	 * A cached non-empty id is delivered at once on the caller's thread with SUCCESS, and any
	 * exception thrown by the callback is ignored.
	 */
	public static void getADID( final Context context, final Callback<String> callback ){
		if (ObjectUtil.isNotEmpty(s_adId)) {
			try{
				callback.onResult(s_adId, WErrorCode.SUCCESS);
			}catch (Exception e){
				
			}
		}else{
				new AsyncTask<Void, Void, Void>(){
					@Override
					public Void doInBackground(Void... params) {
						try{
							// An empty or all-zero id, or any exception, leaves s_adId unset so
							// that the fallback in onPostExecute runs.
							String advertisingId = GooglePlayHelper.fetchAdvertisingInfoSync(context).advertisingId;
							if (TextUtils.isEmpty(advertisingId) || 
									advertisingId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
								s_adId = null;
							}else{
								s_adId = advertisingId;
							}
						}catch(Exception e){
						}
						return null;
					}

					@Override
					public void onPostExecute(Void result) {
						// When Play Services gives no id, the AppSet id lookup is tried; every path
						// ends in exactly one notifyResult.
						if (!ObjectUtil.isEmpty(s_adId)) {
							notifyResult(s_adId);
						} else {
							try {
								Context ctx = context.getApplicationContext();
								Task<AppSetIdInfo> task = AppSet.getClient(ctx).getAppSetIdInfo();
								task.addOnSuccessListener(new OnSuccessListener<AppSetIdInfo>() {
									@Override
									public void onSuccess(AppSetIdInfo info) {
										// The AppSet id replaces the cache, so later getAdId calls
										// return it instead of an advertising id.
										s_adId = info.getId();
										notifyResult(s_adId);
									}
								});
								task.addOnFailureListener(new OnFailureListener() {
									@Override
									public void onFailure(Exception e) {
										notifyResult(s_adId);
									}
								});
							} catch (Throwable e) {
								notifyResult(s_adId);
							}
						}
					}

					// An empty value is reported as UNKNOWN_ERROR, so callers can check the code
					// instead of testing the string.
					private void notifyResult(String value){
						try{
							WErrorCode returnCode = WErrorCode.SUCCESS;
							if (TextUtils.isEmpty(value)) {
								returnCode = WErrorCode.UNKNOWN_ERROR;
							}
							callback.onResult(value, returnCode);
						}catch(Exception ex){

						}
					}
				}.execute();

		}
	}

    //	상태 변수.
    private static State m_state = State.INITNIAL;
    public enum State {
        INITNIAL, 
        INITIALIZED, 
    }


    /**
     * Only the first call takes effect; later calls keep the original context and publisher id.
     * Storing the application context keeps an Activity out of the static field.
     */
    public static void init( Context context, String publisherid ) {
        if( m_state != State.INITNIAL )
            return;

        s_context = context.getApplicationContext();
        s_publisherId = publisherid;

        m_state = State.INITIALIZED;

		// No callback is passed, so this call only fills the cached id that getAdId returns.
		getADID(context, null);
    }

    public static boolean isActive() {
        return m_state == State.INITIALIZED;
    }

    /**
     * Throws until init has run; each resume refreshes location while it is enabled.
     */
    public static void resume( Context context ) {
        if( m_state == State.INITNIAL ) {
            throw new IllegalStateException("SDK is not initialized!");
        }

        tryUpdateLocation();
    }

    public static void pause( Context context ) {
        if( m_state == State.INITNIAL ) {
            throw new IllegalStateException("SDK is not initialized!");
        }

    }
    
    /**
     * true일 경우에 EU GDPR 정책에 맞게 수집이 가능하고<br>
     * false일 경우에는 수집이 불가능하다.
     */
    public static boolean canCollectPersonalInformation(){
    	// Returns false in every case, whatever init or any setting has done.
    	return false;
    }
    

    public static boolean isVideoAutoPlayInWebView() {
        return s_isVideoAutoPlayInWebView;
    }

    public static void setVideoAutoPlayInWebView( boolean autoplay ) {
        s_isVideoAutoPlayInWebView = autoplay;
    }



}
