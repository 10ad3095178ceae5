/*
 * Builds and caches the single Retrofit AnalyticsApi, using an OkHttp client with 30-second
 * timeouts. An interceptor stamps every request with a user-agent header, a request id and, when
 * there is one, the app id. The base URL is read from AppContextHolder only when the service is
 * first created.
 */
package com.solrino.analytics;

import android.text.TextUtils;

import com.solrino.base.AppContextHolder;
import com.solrino.base.utils.AudioUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @Description: Analytics ServiceFactory 创建AnalyticsApi
 */
public class AnalyticsServiceFactory {

    private static AnalyticsApi service;

    private static String getBaseUrl() {
        return AppContextHolder.getInstance().getAnalyticsBaseUrl();
    }

    /**
     * The service is created on first use and then reused, so a base URL changed later is not
     * picked up.
     */
    public static AnalyticsApi getService() {
        if (service == null) {
            service = createService(AnalyticsApi.class);
        }
        return service;
    }

    private static <T> T createService(Class<T> clazz) {
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder();
                // A fresh request id is made for each request and used both in the ua header and
                // as the requestId header.
                String requestId = AudioUtils.createRequestId(AppContextHolder.getInstance().getContext());
                // addHeader appends rather than replaces, so uploadEvents requests carry both this
                // Accept value and the JSON one declared in AnalyticsApi.
                requestBuilder.addHeader("ua", AudioUtils.buildUaHeader(AppContextHolder.getInstance()
                        .getContext(), requestId))
                        .addHeader("_c", "2")
                        .addHeader("Connection", "keep-alive")
                        .addHeader("Accept", "*/*")
                        .addHeader("requestId", requestId);
                String appId = AppContextHolder.getInstance().getAppInfo().getAppId();
                // The appId header is left out when the app id is empty.
                if (!TextUtils.isEmpty(appId)) {
                    requestBuilder.addHeader("appId", appId);
                }
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }

        };
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.interceptors().clear();
        builder.writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .readTimeout(30, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        // Retrofit rejects a base URL that does not end with a slash, so the configured URL must
        // end in one.
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(clazz);
    }
}
