/*
 * Declares the two Retrofit endpoints for analytics: a JSON upload of a list of events and a
 * form-encoded report of a user's notification status. Both are answered with a ResponseNoData.
 */
package com.solrino.analytics;

import com.solrino.analytics.data.AnalyticsEventList;
import com.solrino.base.bean.response.ResponseNoData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * @Description: 统计接口服务
 */
public interface AnalyticsApi {

    @Headers({"Content-Type: application/json",
            "Accept: application/json"})
    @POST("index/youdu")
    Call<ResponseNoData> uploadEvents(@Body AnalyticsEventList eventList);
    
    @FormUrlEncoded
    @POST("notice/status")
    Call<ResponseNoData> updateNoticeStatus(@Field("uid") long uid,
                                            @Field("os") int os,
                                            @Field("osVersion") String osVersion,
                                            @Field("status") int status);
}
