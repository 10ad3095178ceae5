/*
 * Turns analytics uploads and notification-status reports into Retrofit calls from the cached
 * AnalyticsApi. Each call is wrapped in a RequestCall and enqueued, and the caller's
 * ResponseCallback receives the result.
 */
package com.solrino.analytics;

import android.os.Build;

import com.solrino.analytics.data.AnalyticsEventList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.RequestCall;
import com.solrino.base.network.ResponseCallback;

import retrofit2.Call;

/**
 * @Description: 数据仓库
 */
public class AnalyticsRepository {
    
    private static AnalyticsRepository instance;

    private AnalyticsRepository() {
        
    }

    /**
     * Double-checked lazy singleton: the lock is taken only while no instance exists yet.
     */
    public static AnalyticsRepository getInstance() {
        if (instance == null) {
            synchronized (AnalyticsRepository.class) {
                if (instance == null) {
                    instance = new AnalyticsRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 上传对应的埋点
     */
    public RequestCall<ResponseNoData> sendEvents(AnalyticsEventList eventList, ResponseCallback<ResponseNoData>
            outCallBack) {
        Call<ResponseNoData> booleanResponseCall = AnalyticsServiceFactory.getService().uploadEvents(eventList);
        RequestCall<ResponseNoData> responseCallback = new RequestCall<>(booleanResponseCall, outCallBack);
        // Returns whatever RequestCall.enqueue returns. The outcome reaches outCallBack, not the
        // caller.
        return responseCallback.enqueue();
    }

    public RequestCall<ResponseNoData> sendNoticeStatus(long uid, boolean status, ResponseCallback<ResponseNoData>
            outCallBack) {
        AnalyticsApi service = AnalyticsServiceFactory.getService();
        // Maps the flag to a number: true is sent as 1, false as 2.
        int netStatus = status ? 1 : 2;
        String osVersion = String.valueOf(Build.VERSION.SDK_INT);
        // The SDK level goes up as text (level 30 becomes "30"), and os is always sent as 2.
        Call<ResponseNoData> noticeStatusCall = service.updateNoticeStatus(uid, 2, osVersion, netStatus);
        RequestCall<ResponseNoData> responseCallback = new RequestCall<>(noticeStatusCall, outCallBack);
        return responseCallback.enqueue();
    }
}
