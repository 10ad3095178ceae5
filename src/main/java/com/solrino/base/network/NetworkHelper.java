/*
 * Builds Retrofit services that add a token header, and records in NetworkSession, under its own
 * owner key, which token they were configured for. Callers compare a token with needsRefresh and
 * record it with configure; createService itself never consults that record.
 */
package com.solrino.base.network;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services that send the account token, against the base URL of NetworkManager.
 */
public final class NetworkHelper {
    private static final String OWNER = "NetworkHelper";

    private NetworkHelper() {
    }

    /**
     * True when the services were last configured for another token, or not since the last logout.
     */
    public static boolean needsRefresh(String token) {
        // TextUtils.equals treats two nulls as equal, so a null token matches when nothing is
        // stored under OWNER.
        return !TextUtils.equals(token, NetworkSession.getKey(OWNER));
    }

    public static void configure(String token) {
        NetworkSession.putKey(OWNER, token);
    }

    /**
     * A fresh Retrofit is built on every call from the shared client; the base URL is read now, so
     * a later setBaseUrl does not reach services already made.
     */
    public static <T> T createService(Class<T> service, final String token) {
        Interceptor tokenHeader = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // With a null or empty token the request goes out unchanged, with no token header.
                if (TextUtils.isEmpty(token)) {
                    return chain.proceed(request);
                }
                // header replaces any token header the request already carried rather than adding
                // a second one.
                return chain.proceed(request.newBuilder().header("token", token).build());
            }
        };
        return new Retrofit.Builder()
                .baseUrl(NetworkManager.getBaseUrl())
                .client(NetworkManager.getClient().newBuilder().addInterceptor(tokenHeader).build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
