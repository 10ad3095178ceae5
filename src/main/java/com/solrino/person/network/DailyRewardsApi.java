/*
 * Holds one shared instance that builds a Retrofit service lazily. Every public method builds one
 * Call from PersonApi, passes it with the caller's callback to NetworkCall, and returns that
 * handle. Each endpoint carries the caller's page name in the request-page header. All methods go
 * through getApi rather than the field, so they always use a service that matches the current base
 * URL.
 */
package com.solrino.person.network;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.base.bean.response.ResponseCollection;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponsePersonShareContent;
import com.solrino.base.bean.response.ResponseSearchHotWords;
import com.solrino.base.bean.response.ResponseSearchTab;
import com.solrino.base.bean.response.ResponseUserTagList;
import com.solrino.base.bean.response.ResponseWork;
import com.solrino.base.network.NetworkCall;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.person.network.response.DailyRewardsResponse;
import com.solrino.person.network.response.ResponseCheckIn;
import com.solrino.person.network.response.ResponseHonorList;
import com.solrino.person.network.response.ResponsePurchase;
import com.solrino.person.network.response.ResponseSearchResult;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The person module's requests (profile share, honors, purchases, collections, works, daily rewards
 * and search). They go to NetworkManager's server with its client, and answer the callback on the
 * main thread as NetworkManager's requests do.
 */
public class DailyRewardsApi {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final DailyRewardsApi instance = new DailyRewardsApi();

    /**
     * api and apiBaseUrl change together and are touched only inside the synchronized getApi.
     */
    private PersonApi api;
    private String apiBaseUrl;

    public static DailyRewardsApi getInstance() {
        return instance;
    }

    /**
     * Built again when NetworkManager's base URL changes.
     */
    private synchronized PersonApi getApi() {
        String baseUrl = NetworkManager.getBaseUrl();
        // baseUrl.equals requires NetworkManager's value to be non-null. On first use api is null,
        // so the builder always runs.
        if (api == null || !baseUrl.equals(apiBaseUrl)) {
            // Retrofit rejects a base URL whose path does not end in a slash. The endpoint paths
            // below are relative to it.
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(NetworkManager.getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(PersonApi.class);
            // Assigned only after create returns, so a build that throws leaves both fields as
            // they were.
            apiBaseUrl = baseUrl;
        }
        return api;
    }

    private static <T> NetworkCall<T> send(Call<T> call, ResponseCallback<T> callback) {
        // Every public method funnels through here, so each request is queued as soon as the
        // method is called, and the NetworkCall goes back to the caller.
        return new NetworkCall<>(call, callback).enqueue();
    }

    public NetworkCall<ResponsePersonShareContent> requestShareContent(long uid, String page,
            ResponseCallback<ResponsePersonShareContent> callback) {
        // The interface takes the page first and then uid, the reverse of this method's order.
        return send(getApi().getUserShareContent(page, uid), callback);
    }

    public NetworkCall<ResponseHonorList> getHonorList(String page, int pageNo, int pageSize,
            ResponseCallback<ResponseHonorList> callback) {
        return send(getApi().getHonorList(page, pageNo, pageSize), callback);
    }

    /**
     * honorIds is a comma separated list.
     */
    public NetworkCall<ResponseNoData> deleteHonors(String page, String honorIds, ResponseCallback<ResponseNoData> callback) {
        // Sent as a form field, so the comma separated ids travel in the POST body, not the URL.
        return send(getApi().deleteHonors(page, honorIds), callback);
    }

    /**
     * Asks whether the user may change the nickname now; the answer's header code tells.
     */
    public NetworkCall<BaseResponse> verifyUserInfo(String page, ResponseCallback<BaseResponse> callback) {
        return send(getApi().verifyUserInfo(page), callback);
    }

    public NetworkCall<ResponseUserTagList> getUserTagList(String page, ResponseCallback<ResponseUserTagList> callback) {
        return send(getApi().getUserTagList(page), callback);
    }

    /**
     * What the server says the user bought; a null bizType asks for every kind.
     */
    public NetworkCall<ResponsePurchase> getPurchaseList(String page, String bizType, int pageNo, int pageSize,
            ResponseCallback<ResponsePurchase> callback) {
        // Retrofit leaves out a @Query whose value is null, which is how a null bizType reaches
        // the server as no filter.
        return send(getApi().getPurchaseList(page, bizType, pageNo, pageSize), callback);
    }

    public NetworkCall<DailyRewardsResponse> requestDailyRewards(String page, int giftPackType,
            ResponseCallback<DailyRewardsResponse> callback) {
        // giftPackType travels as a form field in the POST body.
        return send(getApi().receiveDailyRewards(page, giftPackType), callback);
    }

    public NetworkCall<ResponseWork> getWorkList(String page, long uid, String bizType, int pageNo, int pageSize,
            ResponseCallback<ResponseWork> callback) {
        // A null bizType is left out of the query here, the same way as for purchases.
        return send(getApi().getWorkList(page, uid, bizType, pageNo, pageSize), callback);
    }

    public NetworkCall<ResponseCollection> getCollectionList(String page, long uid, String bizType, int pageNo,
            int pageSize, ResponseCallback<ResponseCollection> callback) {
        // Same null handling for bizType. uid selects whose collections are listed.
        return send(getApi().getCollectionList(page, uid, bizType, pageNo, pageSize), callback);
    }

    public NetworkCall<ResponseSearchHotWords> getHotWords(String page, ResponseCallback<ResponseSearchHotWords> callback) {
        return send(getApi().getHotSearchWords(page), callback);
    }

    public NetworkCall<ResponseSearchTab> getSearchTabs(String page, ResponseCallback<ResponseSearchTab> callback) {
        return send(getApi().getSearchTabs(page), callback);
    }

    /**
     * One page of results of the given tab type for the keyword.
     */
    public NetworkCall<ResponseSearchResult> search(String page, String keyword, int type, int pageNo, int pageSize,
            ResponseCallback<ResponseSearchResult> callback) {
        // Retrofit URL-encodes keyword as a query value. pageNo and pageSize are passed through
        // unchecked.
        return send(getApi().search(page, keyword, type, pageNo, pageSize), callback);
    }

    /**
     * Signs the user in for today; the answer tells the days and whether today was signed before.
     */
    public NetworkCall<ResponseCheckIn> checkIn(String page, ResponseCallback<ResponseCheckIn> callback) {
        // A POST with no body fields; only the request-page header goes with it.
        return send(getApi().checkIn(page), callback);
    }

    /**
     * Declares each endpoint's path, method and parameters. Retrofit turns each method into a Call
     * with the given header, query and form values.
     */
    interface PersonApi {

        @GET("user/share/content")
        Call<ResponsePersonShareContent> getUserShareContent(@Header("request-page") String page, @Query("uid") long uid);

        @GET("user/honor/list")
        Call<ResponseHonorList> getHonorList(@Header("request-page") String page, @Query("pageNo") int pageNo,
                @Query("pageSize") int pageSize);

        @FormUrlEncoded
        @POST("user/honor/delete")
        Call<ResponseNoData> deleteHonors(@Header("request-page") String page, @Field("honorIds") String honorIds);

        @GET("user/info/update/verify")
        Call<BaseResponse> verifyUserInfo(@Header("request-page") String page);

        @GET("user/tag/list")
        Call<ResponseUserTagList> getUserTagList(@Header("request-page") String page);

        @GET("user/purchase/list")
        Call<ResponsePurchase> getPurchaseList(@Header("request-page") String page, @Query("bizType") String bizType,
                @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

        @FormUrlEncoded
        @POST("user/daily/gift/pack/receive")
        Call<DailyRewardsResponse> receiveDailyRewards(@Header("request-page") String page,
                @Field("giftPackType") int giftPackType);

        @GET("user/works/timeline")
        Call<ResponseWork> getWorkList(@Header("request-page") String page, @Query("uid") long uid,
                @Query("bizType") String bizType, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

        @GET("collect/list")
        Call<ResponseCollection> getCollectionList(@Header("request-page") String page, @Query("uid") long uid,
                @Query("bizType") String bizType, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

        @GET("hot/search/top")
        Call<ResponseSearchHotWords> getHotSearchWords(@Header("request-page") String page);

        @GET("search/tab/list")
        Call<ResponseSearchTab> getSearchTabs(@Header("request-page") String page);

        @POST("user/checkin")
        Call<ResponseCheckIn> checkIn(@Header("request-page") String page);

        @GET("search/result")
        Call<ResponseSearchResult> search(@Header("request-page") String page, @Query("keyword") String keyword,
                @Query("type") int type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
    }
}
