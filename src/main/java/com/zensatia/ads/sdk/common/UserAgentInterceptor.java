/*
 * An OkHttp interceptor that rebuilds each outgoing request with the stored User-Agent before
 * passing it on down the chain.
 */
package com.zensatia.ads.sdk.common;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends every request with the SDK's User-Agent.
 */
public class UserAgentInterceptor implements Interceptor {
    private final String m_userAgent;

    public UserAgentInterceptor(String userAgent) {
        this.m_userAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any User-Agent already set on the request rather than adding a second
        // one.
        return chain.proceed(chain.request().newBuilder().header("User-Agent", m_userAgent).build());
    }
}
