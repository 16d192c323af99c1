/*
 * Sends a GET request with query parameters from a map and hands the body and a WErrorCode to a
 * Callback. request() builds a RequestTask from the URL and the encoded parameter string and runs
 * it on AsyncTask's thread pool. doInBackground runs the OkHttp call and records a status code,
 * then onPostExecute or onCancelled delivers the outcome. Parameters are encoded when request()
 * runs, so later setParams or addParam calls only affect later requests.
 */
package com.zensatia.ads.sdk.common;

import android.os.AsyncTask;
import android.os.Handler;

import com.zensatia.ads.sdk.WErrorCode;
import com.zensatia.ads.sdk.common.util.DeviceUtils;
import com.zensatia.ads.sdk.common.util.ObjectUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHandler {
    private String m_url;
    private OkHttpClient m_client;
    /**
     * Created once when the class loads and bound to the Looper of that thread; it is used only to
     * deliver a failure when a task can't be started.
     */
    private static Handler s_handler = new Handler();

    /**
     * Each key maps to a single value or to a List.
     */
    private Map<String,Object> m_params = new HashMap<String, Object>();


    /**
     * Runs the request with no callback, so the result and any error are dropped.
     */
    public void request() {
        request(null);
    }

    public class RequestTask extends AsyncTask<String, String, String> {
        private Callback<String> m_callback;
        /**
         * Starts as SUCCESS and may be overwritten in doInBackground; onPostExecute reads it
         * afterwards on the main thread.
         */
        private WErrorCode m_errorCode = WErrorCode.SUCCESS;
        private String m_url;

        public RequestTask(String url, String paramStr, Callback<String> callback) {
            this.m_url = url;

            // With no parameters getParamStr returns null and the URL is used as given. If every
            // entry is skipped during encoding, the string is empty and the URL ends in a bare
            // "?".
            if (paramStr != null) {
                this.m_url = this.m_url + "?" + paramStr;
            }

            this.m_callback = callback;
        }

        @Override
        public String doInBackground(String... uri) {
            String result = null;
            Request.Builder reqBuilder = new Request.Builder();
            reqBuilder.url(this.m_url);
            reqBuilder.method("GET", null);
            Request req = reqBuilder.build();
            Response resp = null;

            try {
                // The call blocks this worker thread. Any IOException, including a timeout from
                // the 10 s limits set in the constructor, leaves result null and is reported as
                // NETWORK_TIMEOUT.
                resp = m_client.newCall(req).execute();

                // A 204 is reported as NO_FILL and any other status outside 2xx as UNKNOWN_ERROR,
                // but the body is still read and passed on.
                if (resp.code()==204)
                    m_errorCode = WErrorCode.NO_FILL;
                else if (!resp.isSuccessful())
                    m_errorCode = WErrorCode.UNKNOWN_ERROR;

                result = resp.body().string();

            } catch (IOException e) {
                e.printStackTrace();
                m_errorCode = WErrorCode.NETWORK_TIMEOUT;
            }
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            WErrorCode ec = m_errorCode;

            // A SUCCESS with an empty or null body becomes UNKNOWN_ERROR. Other codes pass through
            // unchanged. Exceptions thrown by the callback are caught and printed so they never
            // reach the main thread.
            try {
                if (m_errorCode == WErrorCode.SUCCESS) {
                    if (ObjectUtil.isEmpty(result)) {
                        ec = WErrorCode.UNKNOWN_ERROR;
                    }
                }

                if (m_callback != null) {
                    m_callback.onResult(result, ec);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs instead of onPostExecute when the task is cancelled, and passes CANCELLED with
         * whatever doInBackground returned, possibly null.
         */
        @Override
        public void onCancelled(String result) {
            try {
                if (m_callback != null) {
                    m_callback.onResult(result, WErrorCode.CANCELLED);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null rather than an empty string when the map is empty, which tells RequestTask not
     * to add a query string.
     */
    public String getParamStr() {
        String paramStr = null;

        if (m_params.size() > 0) {
            paramStr = urlEncodeUTF8(m_params);
        }

        return paramStr;
    }

    public HttpHandler(String url) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // client timeouts (OkHttp's default of 10 s)
        builder.connectTimeout(10, unit);
        builder.writeTimeout(10, unit);
        builder.readTimeout(10, unit);

        UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor(DeviceUtils.getUserAgent());
        builder.addNetworkInterceptor(userAgentInterceptor);

        OkHttpClient client = builder.build();

        this.m_client = client;
        this.m_url = url;
    }

    /**
     * Copies the entries, so the caller's map can change afterwards without affecting this
     * handler.
     */
    public void setParams(Map<String,Object> params) {
        m_params.clear();
        m_params.putAll(params);
    }

    public void addParam(String key, String value) {
        m_params.put(key, value);
    }

    public void request(final Callback<String> callback) {
        try {
            // Any exception while creating or starting the task is posted through s_handler as
            // UNKNOWN_ERROR with a null body, so the callback never runs inside this call.
            RequestTask task = new RequestTask(this.m_url, getParamStr(), callback);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            if (callback != null) {
                s_handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onResult(null, WErrorCode.UNKNOWN_ERROR);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * UTF-8 is always available, so the checked exception is rewrapped as unchecked. URLEncoder
     * uses form encoding, so a space becomes "+".
     */
    public static String urlEncodeUTF8(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new UnsupportedOperationException(e);
        }
    }

    /**
     * Joins key=value pairs with "&" and skips entries whose key or value ObjectUtil.isEmpty
     * reports empty. A List value yields one pair per element under the same key. Example: {"q":
     * "a b", "id": [1, 2]} gives "q=a+b&id=1&id=2" or "id=1&id=2&q=a+b", because HashMap iteration
     * order is not fixed.
     */
    public static String urlEncodeUTF8(Map<?,?> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (!ObjectUtil.isEmpty(entry.getKey()) && !ObjectUtil.isEmpty(entry.getValue())) {
                if ((entry.getValue() instanceof List)) {
                    for (Object v : (List) entry.getValue()) {
                        if (sb.length() > 0) {
                            sb.append("&");
                        }

                        sb.append(String.format("%s=%s",
                                urlEncodeUTF8(entry.getKey().toString()),
                                urlEncodeUTF8(v.toString())
                        ));
                    }
                } else {
                    if (sb.length() > 0) {
                        sb.append("&");
                    }
                    sb.append(String.format("%s=%s",
                            urlEncodeUTF8(entry.getKey().toString()),
                            urlEncodeUTF8(entry.getValue().toString())
                    ));
                }
            }
        }
        return sb.toString();
    }
}
