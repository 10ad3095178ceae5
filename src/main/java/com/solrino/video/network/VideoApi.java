/*
 * Wraps the module's backend endpoints. A Retrofit Service interface declares each request, and
 * service() builds that interface's implementation or reuses it. Each public method pairs the
 * Service's Call with the caller's callback in a NetworkCall and enqueues it at once, so results
 * arrive only through the callback. getShareInfo and queryReplies skip the Service and pass
 * through to NetworkManager. Most requests carry the caller's page string in the request-page
 * header. The singleton holds only the cached Service and the base URL it was built for.
 */
package com.solrino.video.network;

import com.solrino.base.bean.response.ResponseCommentList;
import com.solrino.base.bean.response.ResponseMyVideo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseVideoShare;
import com.solrino.base.network.NetworkCall;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.video.network.response.ResponseAnimeInfo;
import com.solrino.video.network.response.ResponseAnimeList;
import com.solrino.video.network.response.ResponseAnimeVideoList;
import com.solrino.video.network.response.ResponseDefaultTagList;
import com.solrino.video.network.response.ResponseHomeVideoSingle;
import com.solrino.video.network.response.ResponseMaterialList;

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
 * The video module's requests to the backend (videos, anime, materials, the ad system's exposure and
 * click reports), on the network layer's client and base URL.
 */
public class VideoApi {

    interface Service {
        /**
         * The only request here without the request-page header, so callers pass no page.
         */
        @FormUrlEncoded
        @POST("adv/event/report")
        Call<ResponseNoData> reportAdvEvent(@Field("advSystemPrimaryId") long advSystemPrimaryId,
                @Field("advId") long advId, @Field("materialId") long materialId,
                @Field("expType") int expType, @Field("clkType") int clkType, @Field("linkUrl") String linkUrl);

        @GET("anime/list")
        Call<ResponseAnimeList> getAnimeList(@Header("request-page") String page, @Query("uid") long uid,
                @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

        @FormUrlEncoded
        @POST("anime/create")
        Call<ResponseAnimeInfo> createAnime(@Header("request-page") String page, @Field("title") String title,
                @Field("introduce") String introduce, @Field("coverPic") String coverPic);

        @FormUrlEncoded
        @POST("anime/update")
        Call<ResponseNoData> editAnime(@Header("request-page") String page, @Field("animeId") long animeId,
                @Field("title") String title, @Field("introduce") String introduce, @Field("coverPic") String coverPic);

        @GET("anime/info")
        Call<ResponseAnimeInfo> queryAnimeInfo(@Header("request-page") String page, @Query("animeId") long animeId);

        @GET("anime/video/list")
        Call<ResponseAnimeVideoList> getAnimeVideoList(@Header("request-page") String page,
                @Query("animeId") long animeId, @Query("videoId") long videoId, @Query("pageNo") int pageNo,
                @Query("pageSize") int pageSize);

        /**
         * Here the page header follows the other arguments, unlike the anime calls. The Java
         * parameter order does not change the HTTP request.
         */
        @FormUrlEncoded
        @POST("small/video/delete")
        Call<ResponseNoData> deleteVideo(@Field("videoId") long videoId, @Header("request-page") String page);

        @FormUrlEncoded
        @POST("small/video/like")
        Call<ResponseNoData> likeVideo(@Field("videoId") long videoId, @Field("isLike") int isLike,
                @Header("request-page") String page);

        @GET("small/video/home/list")
        Call<ResponseMyVideo> getHomeVideos(@Header("request-page") String page, @Query("pageNo") int pageNo,
                @Query("pageSize") int pageSize);

        @GET("small/video/black/feed")
        Call<ResponseMyVideo> getBlackFeed(@Header("request-page") String page, @Query("scene") int scene,
                @Query("videoId") long videoId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

        /**
         * ifRecommend and customTagId go out as string form fields, and the other values as
         * numbers.
         */
        @FormUrlEncoded
        @POST("small/video/play/report")
        Call<ResponseNoData> reportPlay(@Field("videoId") long videoId, @Field("ifRecommend") String ifRecommend,
                @Field("probe") int probe, @Header("request-page") String page,
                @Field("customTagId") String customTagId, @Field("bizType") int bizType,
                @Field("relevantType") int relevantType);

        @GET("small/video/detail")
        Call<ResponseHomeVideoSingle> requestVideoDetail(@Query("videoId") long videoId, @Header("request-page") String page);

        @GET("material/default/tag/list")
        Call<ResponseDefaultTagList> getDefaultTags(@Header("request-page") String page, @Query("storyId") int storyId);

        @GET("material/topic/list")
        Call<ResponseMaterialList> getMaterialList(@Query("topicId") long topicId, @Query("pageNo") int pageNo,
                @Query("pageSize") int pageSize, @Header("request-page") String page);
    }

    private static final VideoApi instance = new VideoApi();
    /**
     * Rebuilt whenever the network layer's base URL differs from serviceBaseUrl. Both fields are
     * read and written only inside the synchronized service().
     */
    private Service service;
    private String serviceBaseUrl;

    public static VideoApi getInstance() {
        return instance;
    }

    /**
     * Reads the base URL on every request, so a backend switch applies to the next call. For
     * example, a Service built for A is reused while getBaseUrl() returns A, and rebuilt once when
     * it returns B. Synchronization keeps two threads from building and swapping instances at the
     * same moment.
     */
    private synchronized Service service() {
        String baseUrl = NetworkManager.getBaseUrl();
        if (service == null || !baseUrl.equals(serviceBaseUrl)) {
            // Retrofit requires the base URL to end in '/'. The HTTP client comes from
            // NetworkManager, and Gson maps the JSON bodies to the Response classes.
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
        // Once a request is enqueued it keeps the Service it came from. Only later calls pick up a
        // rebuilt one after a base URL change.
        return new NetworkCall<>(service().reportAdvEvent(advSystemPrimaryId, advId, materialId, expType, clkType,
                linkUrl), callback).enqueue();
    }

    public NetworkCall<ResponseAnimeList> getAnimeList(String page, long uid, int pageNo, int pageSize,
            ResponseCallback<ResponseAnimeList> callback) {
        return new NetworkCall<>(service().getAnimeList(page, uid, pageNo, pageSize), callback).enqueue();
    }

    public NetworkCall<ResponseAnimeInfo> createAnime(String page, String title, String introduce, String coverPic,
            ResponseCallback<ResponseAnimeInfo> callback) {
        return new NetworkCall<>(service().createAnime(page, title, introduce, coverPic), callback).enqueue();
    }

    /** A null coverPic keeps the anime's cover. */
    public NetworkCall<ResponseNoData> editAnime(String page, long animeId, String title, String introduce,
            String coverPic, ResponseCallback<ResponseNoData> callback) {
        return new NetworkCall<>(service().editAnime(page, animeId, title, introduce, coverPic), callback).enqueue();
    }

    public NetworkCall<ResponseAnimeInfo> queryAnimeInfo(String page, long animeId,
            ResponseCallback<ResponseAnimeInfo> callback) {
        return new NetworkCall<>(service().queryAnimeInfo(page, animeId), callback).enqueue();
    }

    /** The page of an anime's videos; videoId is the one to place the page around (0: none). */
    public NetworkCall<ResponseAnimeVideoList> getAnimeVideoList(String page, long animeId, long videoId, int pageNo,
            int pageSize, ResponseCallback<ResponseAnimeVideoList> callback) {
        return new NetworkCall<>(service().getAnimeVideoList(page, animeId, videoId, pageNo, pageSize), callback)
                .enqueue();
    }

    public NetworkCall<ResponseAnimeVideoList> queryAnimeVideoList(String page, long animeId, long videoId,
            int pageNo, int pageSize, ResponseCallback<ResponseAnimeVideoList> callback) {
        // Sends the same request as getAnimeVideoList with identical arguments, through the same
        // Service method.
        return getAnimeVideoList(page, animeId, videoId, pageNo, pageSize, callback);
    }

    public NetworkCall<ResponseNoData> deleteVideo(long videoId, String page, ResponseCallback<ResponseNoData> callback) {
        return new NetworkCall<>(service().deleteVideo(videoId, page), callback).enqueue();
    }

    public NetworkCall<ResponseNoData> likeVideo(long videoId, int isLike, String page,
            ResponseCallback<ResponseNoData> callback) {
        // isLike is sent unchanged as the isLike form field, and the page goes in the header.
        return new NetworkCall<>(service().likeVideo(videoId, isLike, page), callback).enqueue();
    }

    /** The videos of the black feed that follow the given one in its scene, a page at a time. */
    /** The home page's video feed, a page at a time. */
    public NetworkCall<ResponseMyVideo> getHomeVideos(String page, int pageNo, int pageSize,
            ResponseCallback<ResponseMyVideo> callback) {
        // Both feed methods return ResponseMyVideo, so the home feed and the black feed parse the
        // same way.
        return new NetworkCall<>(service().getHomeVideos(page, pageNo, pageSize), callback).enqueue();
    }

    public NetworkCall<ResponseMyVideo> getBlackFeed(String page, int scene, long videoId, int pageNo, int pageSize,
            ResponseCallback<ResponseMyVideo> callback) {
        // scene, videoId, pageNo and pageSize all go out as query parameters, and the page goes in
        // the header.
        return new NetworkCall<>(service().getBlackFeed(page, scene, videoId, pageNo, pageSize), callback).enqueue();
    }

    public NetworkCall<ResponseNoData> reportPlay(long videoId, String ifRecommend, int probe, String page,
            String customTagId, int bizType, int relevantType, ResponseCallback<ResponseNoData> callback) {
        return new NetworkCall<>(service().reportPlay(videoId, ifRecommend, probe, page, customTagId, bizType,
                relevantType), callback).enqueue();
    }

    public NetworkCall<ResponseHomeVideoSingle> requestVideoDetail(long videoId, String page,
            ResponseCallback<ResponseHomeVideoSingle> callback) {
        return new NetworkCall<>(service().requestVideoDetail(videoId, page), callback).enqueue();
    }

    public NetworkCall<ResponseVideoShare> getShareInfo(long videoId, String page,
            ResponseCallback<ResponseVideoShare> callback) {
        // Not a Service request: it passes through to NetworkManager's own share call, so it does
        // not go through service().
        return NetworkManager.getInstance().getVideoShare(videoId, page, callback);
    }

    public NetworkCall<ResponseDefaultTagList> getDefaultTags(String page, int storyId,
            ResponseCallback<ResponseDefaultTagList> callback) {
        return new NetworkCall<>(service().getDefaultTags(page, storyId), callback).enqueue();
    }

    public NetworkCall<ResponseMaterialList> getMaterialList(long topicId, int pageNo, int pageSize, String page,
            ResponseCallback<ResponseMaterialList> callback) {
        // The page header comes last here, after the paging values. Its position in the Java
        // signature does not affect the request.
        return new NetworkCall<>(service().getMaterialList(topicId, pageNo, pageSize, page), callback).enqueue();
    }

    public NetworkCall<ResponseCommentList> queryReplies(long commentId, int type, int pageNo, int pageSize,
            String page, ResponseCallback<ResponseCommentList> callback) {
        // Also passes through to NetworkManager rather than the Service, returning that class's
        // call unchanged.
        return NetworkManager.getInstance().getCommentReplyList(commentId, type, pageNo, pageSize, page, callback);
    }
}
