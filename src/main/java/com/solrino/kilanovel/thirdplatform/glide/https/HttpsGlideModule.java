/*
 * Replaces Glide's network loader for GlideUrl requests with an OkHttp client. The client retries
 * failed connections, uses a 15-second connect timeout and takes its SSL socket factory from
 * SslUtils. applyOptions leaves Glide's builder unchanged.
 */
package com.solrino.kilanovel.thirdplatform.glide.https;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpsGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // The read timeout is 60 * 1000 * 1 ms, which is 60 seconds.
        OkHttpClient client = new OkHttpClient.Builder().retryOnConnectionFailure(true).connectTimeout(15L, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(60 * 1000 * 1L, TimeUnit.MILLISECONDS).sslSocketFactory(SslUtils.getSslSocketFactory())
                			.build();

        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(client));
    }
}
