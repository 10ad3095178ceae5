package com.solrino.room.network;

import com.solrino.room.network.response.ResponseGroupTagList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * 直播房间相关标签接口
 */

public interface GroupTagService {
    /**
     * 获取绑定的标签列表
     */
    @GET("tag/app/bind/get")
    Call<ResponseGroupTagList> getBindTags(@Header("request-page") String requestPage);
}
