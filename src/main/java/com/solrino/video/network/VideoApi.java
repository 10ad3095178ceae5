package com.solrino.video.network;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.NetworkCall;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The video module's requests to the backend (the one made so far: the ad system's exposure and
 * click reports), on the network layer's client and base URL.
 */
public class VideoApi {

    interface Service {
        @FormUrlEncoded
        @POST("adv/event/report")
        Call<ResponseNoData> reportAdvEvent(@Field("advSystemPrimaryId") long advSystemPrimaryId,
                @Field("advId") long advId, @Field("materialId") long materialId,
                @Field("expType") int expType, @Field("clkType") int clkType, @Field("linkUrl") String linkUrl);
    }

    private static final VideoApi instance = new VideoApi();
    private Service service;
    private String serviceBaseUrl;

    public static VideoApi getInstance() {
        return instance;
    }

    private synchronized Service service() {
        String baseUrl = NetworkManager.getBaseUrl();
        if (service == null || !baseUrl.equals(serviceBaseUrl)) {
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(NetworkManager.getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(Service.class);
            serviceBaseUrl = baseUrl;
        }
        return service;
    }

    /** Tells the ad system that an ad was shown (expType) or clicked (clkType), and where it led. */
    public NetworkCall<ResponseNoData> reportAdvEvent(long advSystemPrimaryId, long advId, long materialId,
            int expType, int clkType, String linkUrl, ResponseCallback<ResponseNoData> callback) {
        return new NetworkCall<>(service().reportAdvEvent(advSystemPrimaryId, advId, materialId, expType, clkType,
                linkUrl), callback).enqueue();
    }
}
