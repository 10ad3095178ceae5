/*
 * Declares the HTTP endpoints the novel features call: listing and editing novels, chapters and
 * dialog lines; reading and uploading progress; variables and formula combinations; goods,
 * endings, orders, tips, shares and ads. Retrofit builds the implementation from the annotations,
 * and each relative path resolves against the base URL of the Retrofit instance that creates it. A
 * method only returns an unsent Call. Nothing goes over the network until the caller invokes
 * execute or enqueue, and each Call can be run once. Every method sends a "request-page" header.
 * Form POSTs carry @Field values, while JSON POSTs serialize one @Body bean and set explicit
 * Content-Type and Accept headers.
 */
package com.solrino.novel.network;

import com.solrino.base.bean.data.DataNovelBatchCollect;
import com.solrino.base.bean.data.DataNovelEndingBatch;
import com.solrino.base.bean.data.DataNovelGoods;
import com.solrino.base.bean.data.DataRequestStoryContentBean;
import com.solrino.base.bean.data.DataRequestStoryRoleListBean;
import com.solrino.base.bean.response.ResponsNoveHotlList;
import com.solrino.base.bean.response.ResponseBgRes;
import com.solrino.base.bean.response.ResponseChapterDetail;
import com.solrino.base.bean.response.ResponseChapterDetailInfo;
import com.solrino.base.bean.response.ResponseChapterInfo;
import com.solrino.base.bean.response.ResponseLongPicShare;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseNovelChapterList;
import com.solrino.base.bean.response.ResponseNovelStore;
import com.solrino.base.bean.response.ResponseNvlChapterProgress;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.bean.response.ResponsePersonShareContent;
import com.solrino.base.bean.response.ResponseStoryContentItemInfo;
import com.solrino.base.bean.response.ResponseStoryContentList;
import com.solrino.novel.network.data.DataFormulaCombinationList;
import com.solrino.novel.network.response.NovelActorResponse;
import com.solrino.novel.network.response.ResponseAudioFeedRankList;
import com.solrino.novel.network.response.ResponseAvgProgressList;
import com.solrino.novel.network.response.ResponseAvgUnpublishedList;
import com.solrino.novel.network.response.ResponseChapterRecommendPrice;
import com.solrino.novel.network.response.ResponseCheckCondition;
import com.solrino.novel.network.response.ResponseCheckPublishChapterResult;
import com.solrino.base.bean.response.ResponseEndingList;
import com.solrino.novel.network.response.ResponseFormulaCombinationList;
import com.solrino.novel.network.response.ResponseGetFeedRankList;
import com.solrino.novel.network.response.ResponseNoticeThanksUsers;
import com.solrino.novel.network.response.ResponseNovelAd;
import com.solrino.novel.network.response.ResponseNovelCategoryLabelList;
import com.solrino.novel.network.response.ResponseNovelChapterPageList;
import com.solrino.novel.network.response.ResponseNovelChapterPay;
import com.solrino.novel.network.response.ResponseNovelChapterRemind;
import com.solrino.novel.network.response.ResponseNovelEnding;
import com.solrino.novel.network.response.ResponseNovelExtension;
import com.solrino.novel.network.response.ResponseNovelFloatWindow;
import com.solrino.novel.network.response.ResponseNovelGiftList;
import com.solrino.novel.network.response.ResponseNovelGoodsPrice;
import com.solrino.base.bean.response.ResponseNovelGoodsTemplate;
import com.solrino.novel.network.response.ResponseNovelImages;
import com.solrino.novel.network.response.ResponseNovelInfo;
import com.solrino.novel.network.response.ResponseNovelLeaderBoardList;
import com.solrino.novel.network.response.ResponseNovelLiveList;
import com.solrino.novel.network.response.ResponseNovelReadedProgress;
import com.solrino.base.bean.response.ResponseNovelVarList;
import com.solrino.base.bean.response.ResponseNovelVariable;
import com.solrino.novel.network.response.ResponseRecommendNovelList;
import com.solrino.novel.network.response.ResponseStoryChapterList;
import com.solrino.novel.network.response.ResponseStoryInfoAndRoleList;
import com.solrino.novel.network.response.ResponseStoryList;
import com.solrino.base.bean.response.ResponseStoryRoleList;
import com.solrino.base.bean.response.ResponseVariableListData;
import com.solrino.novel.network.response.ResponseVideoFeedRankList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NovelApiService {

    //获取用户所有小说列表
    @GET("novel/list")
    Call<ResponseStoryList> queryNovelList(@Query("uid") long uid, @Query("pageNo") int pageNo, @Query("pageSize") long pageSize, @Header("request-page") String reqPage);

    //获取榜单列表
    @GET("novel/ranklist/top")
    Call<ResponseNovelLeaderBoardList> queryLeaderboard(@Header("request-page") String reqPage, @Query("ranklistType") int type);

    //获取章节列表
    @GET("novel/chapter/list")
    Call<ResponseNovelChapterList> queryChapterList(@Query("novelId") long novelId, @Header("request-page") String reqPage);

    //编辑小说
    @FormUrlEncoded
    @POST("novel/modify")
    Call<ResponseNovelInfo> modifyNovel(@Field("category") int classify,
                                        @Field("novelId") long novelId,
                                        @Field("categoryLabelId") int label,
                                        @Field("contentLabelList") String list,
                                        @Field("title") String title,
                                        @Field("introduce") String introduce,
                                        @Field("coverPicName") String coverPic,
                                        @Header("request-page") String reqPage);

    //修改连载状态
    @FormUrlEncoded
    @POST("novel/modify")
    Call<ResponseNovelInfo> updateSerializedStatus(@Field("novelId") long novelId, @Field("isSerialized") int isSerialized, @Header("request-page") String reqPage);

    //删除小说
    @FormUrlEncoded
    @POST("novel/delete")
    Call<ResponseNoData> deleteNovel(@Field("novelId") long novelId, @Header("request-page") String reqPage);

    //重读整本小说
    @FormUrlEncoded
    @POST("novel/all/reread")
    Call<ResponseNoData> rereadAllNovel(@Header("request-page") String requestPage, @Field("novelId") long novelId);

    //查询小说详情
    @GET("novel/query")
    Call<ResponseNovelInfo> queryNovel(@Query("novelId") long novelId, @Header("request-page") String reqPage);

    //获取角色列表
    @GET("novel/role/list")
    Call<ResponseStoryRoleList> queryRoles(@Query("novelId") long novelId,@Query("type") int type, @Header("request-page") String reqPage);

    //获取章节列表
    @GET("novel/chapter/list")
    Call<ResponseStoryChapterList> queryStoryChapters(@Query("novelId") long novelId, @Header("request-page") String reqPage);

    //删除剧本
    @FormUrlEncoded
    @POST("novel/chapter/delete")
    Call<ResponseNoData> deleteChapter(@Field("novelId") long novelId, @Field("chapterId") long chapterId, @Header("request-page") String reqPage);


    //获取剧本内容
    @GET("novel/dialog/read/query")
    Call<ResponseChapterDetail> queryAllDialogRead(@Query("novelId") long novelId,
                                                   @Query("chapterId") long chapterId,
                                                   @Query("pageNo") int pageNo,
                                                   @Query("readType") int readType,
                                                   @Header("request-page") String reqPage);

    //获取剧本详情
    @GET("novel/chapter/query")
    Call<ResponseChapterDetailInfo> queryChapterDetail(@Query("novelId") long novelId,
                                                       @Query("chapterId") long chapterId,
                                                       @Header("request-page") String reqPage);


    //发布剧本
    @FormUrlEncoded
    @POST("novel/chapter/publish")
    Call<ResponseNoData> publishChapter(@Field("novelId") long novelId, @Field("chapterId") long chapterId, @Field("publishLog") String publishLog, @Header("request-page") String reqPage);

    //保存阅读进度
    @FormUrlEncoded
    @POST("novel/progress/save")
    Call<ResponseNoData> saveNovelProgress(@Field("serialNum") int serialNum, @Field("novelId") long novelId, @Field("chapterId") long chapterId, @Field("dialogId") long dialogId, @Field("roleId") long roleId, @Field("progressCoverPic") String progressCoverPic, @Header("request-page") String reqPage);

    //新建章节
    @FormUrlEncoded
    @POST("novel/chapter/create")
    Call<ResponseChapterInfo> createChapter(@Field("novelId") long novelId, @Field("chapterType") int chapterType,@Header("request-page") String reqPage,@Field("parentChapterId") long parentChapterId);

    //添加的单条内容
    @FormUrlEncoded
    @POST("novel/dialog/insert")
    Call<ResponseStoryContentItemInfo> insertDialog(@Field("novelId") long novelId, @Field("chapterId") long chapterId, @Field("dialogId") long dialogId,
                                                    @Field("roleId") long roleId, @Field("content") String content, @Field("opt") int opt, @Header("request-page") String reqPage);

    //批量添加角色
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("novel/role/batch/add")
    Call<ResponseStoryInfoAndRoleList> batchAddRoles(@Body DataRequestStoryRoleListBean requestStoryContentBean, @Header("request-page") String reqPage);

    //插入单条剧本内容
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("novel/dialog/insert")
    Call<ResponseStoryContentItemInfo> insertDialogJson(@Header("request-page") String reqPage, @Body DataRequestStoryContentBean requestStoryContentBean);

    //编辑正文
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("novel/dialog/update")
    Call<ResponseStoryContentItemInfo> updateDialog(@Header("request-page") String reqPage, @Body DataRequestStoryContentBean bean);

    //删除单条内容
    @FormUrlEncoded
    @POST("novel/dialog/delete")
    Call<ResponseNoData> deleteDialog(@Field("novelId") long novelId, @Field("chapterId") long chapterId, @Field("dialogId") long dialogId, @Header("request-page") String reqPage);

    //获取章节全部内容
    @GET("novel/dialog/chapter/all/get")
    Call<ResponseStoryContentList> queryChapterDialogs(@Query("novelId") long novelId, @Query("chapterId") long chapterId, @Header("request-page") String reqPage);

    //获取全部剧本内容
    @GET("novel/dialog/read/query/all")
    Call<ResponseChapterDetail> queryAllRead(@Query("novelId") long novelId, @Query("chapterId") long chapterId, @Query("pageNo") int pageNo, @Query("progressNo") Integer progressNo, @Header("request-page") String reqPage);

    //校验对话条件
    @FormUrlEncoded
    @POST("novel/dialog/condition/check")
    Call<ResponseCheckCondition> checkDialogCondition(@Header("request-page") String reqPage, @Field("dialogId") long dialogId);

    //上传阅读条数
    @FormUrlEncoded
    @POST("novel/chapter/progress/upload")
    Call<ResponseVariableListData> uploadChapterProgressDetailed(@Field("novelId") long novelId, @Field("chapterId") long chapterId, @Field("dialogId") long dialogId, @Field("optionNum") Integer optionNum, @Field("viewCount") long viewCount, @Field("uploadType") long uploadType,@Field("isUploadValue") Integer isUploadValue, @Header("request-page") String reqPage);

    //上传角色章节阅读条数
    @FormUrlEncoded
    @POST("talker/chapter/progress/upload")
    Call<ResponseVariableListData> uploadTalkerChapterProgress(@Field("novelId") long novelId, @Field("chapterId") long chapterId, @Field("dialogId") long dialogId, @Field("optionNum") Integer optionNum, @Field("viewCount") long viewCount, @Field("uploadType") long uploadType,@Field("isUploadValue") Integer isUploadValue, @Header("request-page") String reqPage);

    //章节阅读进度
    @GET("novel/chapter/progress")
    Call<ResponseNvlChapterProgress> queryChapterProgress(@Query("novelId") long novelId, @Query("chapterId") long chapterId, @Query("progressNo") Integer progressNo,@Header("request-page") String reqPage);

    //是否有新章节
    @GET("novel/chapter/remind/get")
    Call<ResponseNovelChapterRemind> queryChapterRemind(@Header("request-page") String requestPage, @Query("novelId") long novelId);

    //分页加载章节对话
    @GET("novel/dialog/read/query")
    Call<ResponseChapterDetail> queryDialogRead(@Query("novelId") long novelId, @Query("chapterId") long chapterId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Header("request-page") String reqPage);

    //获取章节某条对话之后的全部对话
    @GET("novel/dialog/chapter/all/get")
    Call<ResponseStoryContentList> queryAllChapterDialogs(@Query("chapterId") long chapterId, @Query("dialogId") long dialogId, @Header("request-page") String reqPage);

    //条分页加载
    @GET("novel/dialog/read/query")
    Call<ResponseChapterDetail> queryDialogReadByLoadType(@Query("novelId") long novelId, @Query("chapterId") long chapterId, @Query("loadType") Integer loadType, @Query("pageNo") int pageNo, @Query("readType") Integer readType, @Query("progressNo") Integer progressNo, @Header("request-page") String reqPage);

    //获取小说阅读进度
    @GET("novel/progress")
    Call<ResponseNovelReadedProgress> queryReadedProgress(@Query("novelId") long novelId, @Query("fromPage") Integer fromPage, @Header("request-page") String reqPage);

    //查询小说分类及标签
    @GET("tag/category/list")
    Call<ResponseNovelCategoryLabelList> queryCategoryLabels(@Query("categoryType") int categoryType, @Header("request-page") String reqPage);

    //批量收藏，取消收藏
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("novel/favorite/batch")
    Call<ResponseNoData> batchFavoriteNovels(@Body DataNovelBatchCollect bean, @Header("request-page") String reqPage);

    //查询章节打赏
    @GET("novel/tip/chapter/get")
    Call<ResponseNovelChapterPay> queryChapterPay(@Query("chapterId") long chapterId, @Header("request-page") String reqPage);

    //创建订单
    @FormUrlEncoded
    @POST("order/create/hongdou")
    Call<ResponseOrder> createOrder(@Field("orderType") int orderType, @Field("goodsId") long goodsId, @Header("request-page") String requestPage);

    //购买章节
    @FormUrlEncoded
    @POST("order/create/hongdou")
    Call<ResponseOrder> createOrderWithChannel(@Field("orderType") int orderType, @Field("payChannel") int payChannel, @Field("chapterId") long dramaId, @Field("isAutoPay") int isAutoPay, @Header("request-page") String requestPage);

    //查询推荐列表
    @GET("novel/recommend/query")
    Call<ResponseRecommendNovelList> queryRecommendNovels(@Query("novelId") long novelId, @Query("chapterId") long chapterId, @Query("type") int type, @Header("request-page") String reqPage);

    //获取资源列表
    @GET("content/resource/list")
    Call<ResponseBgRes> queryResourceList(@Query("mediaType") int mediaType, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Header("request-page") String headPage);

    //打赏排行榜
    @GET("novel/tip/get/tip/rank")
    Call<ResponseGetFeedRankList> queryTipRank(@Query("novelId") long novelId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Header("request-page") String headPage);

    //获取视频打赏排行
    @GET("video/tip/get/rank/list")
    Call<ResponseVideoFeedRankList> queryVideoTipRank(@Header("request-page") String headPage, @Query("videoId") long id, @Query("pageNo") long pageNo, @Query("pageSize") long pageSize);

    //获取音频打赏排行
    @GET("audio/tip/get/rank/list")
    Call<ResponseAudioFeedRankList> queryAudioTipRank(@Header("request-page") String headPage, @Query("audioId") long id, @Query("pageNo") long pageNo, @Query("pageSize") long pageSize);

    //上传章节阅读进度
    @FormUrlEncoded
    @POST("novel/chapter/progress/upload")
    Call<ResponseNoData> uploadChapterProgress(@Field("novelId") long novelId, @Field("chapterId") long chapterId, @Field("dialogId") long dialogId, @Field("viewCount") long viewCount, @Header("request-page") String reqPage);

    // 查询章节推荐价格
    @GET("novel/tip/chapter/price/recommend")
    Call<ResponseChapterRecommendPrice> queryRecommendChapterPrice(@Header("request-page") String reqPage, @Query(value = "chapterId") long chapterId);

    //创建浮窗
    @FormUrlEncoded
    @POST("formula/combination/suspendion/create")
    Call<ResponseNoData> createFloatWindow(@Header("request-page") String requestPage, @Field("novelId") long novelId, @Field("chapterId") long chapterId, @Field("variableId") long variableId);

    //获取打赏感谢用户
    @GET("novel/tip/thanks/get")
    Call<ResponseNoticeThanksUsers> queryThanksUsers(@Query("novelId") long novelId, @Header("request-page") String reqPage);

    //修改章节
    @FormUrlEncoded
    @POST("novel/chapter/update")
    Call<ResponseChapterInfo> updateChapter(@Header("request-page") String reqPage, @Field("novelId") long novelId, @Field("chapterId") long chapterId, @Field("title") String title, @Field("price") Integer price, @Field("isAutoSetNextChapterPrice") Integer isAutoSetNextChapterPrice);

    //客户端获取章节扩展信息
    @GET("novel/chapter/extension/get")
    Call<ResponseNovelExtension> queryChapterExtension(@Header("request-page") String reqPage, @Query("novelId") long novelId, @Query("chapterId") long chapterId);

    //章节号查询剧本
    @GET("novel/chapter/info/list")
    Call<ResponseNovelChapterPageList> queryChapterInfoList(@Header("request-page") String reqPage, @Query("novelId") long novelId, @Query("chapterId") long chapterId, @Query("pageNo") int pageNo);

    //获取未发布章节列表
    @GET("novel/chapter/unpublished/list")
    Call<ResponseAvgUnpublishedList> queryUnpublishedChapters(@Header("request-page") String reqPage, @Query("novelId") long novelId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //获取章节资源列表
    @GET("novel/chapter/resource/list")
    Call<ResponseNovelImages> queryChapterResources(@Header("request-page") String reqPage, @Query("novelId") long novelId, @Query("chapterIds") String chapterIds, @Query("resourceType") int resourceType, @Query("size") Integer size);

    //获取章节礼物信息
    @GET("novel/chapter/gift/get")
    Call<ResponseNovelGiftList> queryChapterGifts(@Header("request-page") String reqPage, @Query("chapterId") long chapterId);

    //获取当前小说参与条件的所有变量
    @GET("formula/combination/reader/list")
    Call<ResponseNovelVarList> queryReaderVariables(@Header("request-page") String reqPage, @Query("novelId") long novelId, @Query("type") int type);

    //获取发布记录
    @GET("novel/publish/log/list")
    Call<ResponseNovelChapterList> queryPublishLogs(@Header("request-page") String reqPage, @Query("novelId") long novelId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //查询浮窗
    @GET("formula/combination/suspendion/get")
    Call<ResponseNovelFloatWindow> queryFloatWindow(@Header("request-page") String reqPage, @Query("uid") Long uid, @Query("novelId") Long novelId, @Query("chapterId") long chapterId);

    //获取公式组合列表
    @GET("formula/combination/list")
    Call<ResponseFormulaCombinationList> queryFormulaCombinations(@Header("request-page") String reqPage, @Query("novelId") long novelId);

    //批量发布剧本
    @FormUrlEncoded
    @POST("novel/chapter/publish/batch")
    Call<ResponseNoData> publishChaptersBatch(@Header("request-page") String reqPage, @Field("novelId") long novelId, @Field("chapterIds") String chapterIds, @Field("publishLog") String publishLog);

    //小说分享
    @GET("novel/new/share")
    Call<ResponsePersonShareContent> queryNovelShare(@Header("request-page") String reqPage, @Query("novelId") Long novelId);

    //编辑变量
    @FormUrlEncoded
    @POST("novel/variable/upsert")
    Call<ResponseNovelVariable> upsertVariable(@Header("request-page") String reqPage, @Field("novelId") long novelId, @Field("id") long id, @Field("name") String name);

    //章节分享
    @GET("novel/chapter/new/share")
    Call<ResponsePersonShareContent> queryChapterShare(@Header("request-page") String reqPage, @Query("novelId") Long novelId, @Query("chapterId") Long chapterId);

    //查询变量列表
    @GET("novel/variable/list")
    Call<ResponseVariableListData> queryVariables(@Header("request-page") String reqPage, @Query("novelId") long novelId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("type") int type, @Query("chapterId") long chapterId);

    //编辑公式组合
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("formula/combination/upsert")
    Call<ResponseNoData> upsertFormulaCombinations(@Header("request-page") String reqPage, @Body DataFormulaCombinationList formulaCombinationList);

    //绑定/解绑/更换变量角色
    @FormUrlEncoded
    @POST("formula/combination/upbind")
    Call<ResponseNoData> bindFormulaCombination(@Header("request-page") String reqPage, @Field("variableId") long variableId, @Field("roleId") Long roleId);

    //查询故事人视频直播列表
    @GET("novel/actor/live")
    Call<ResponseNovelLiveList> queryLiveActors(@Header("request-page") String reqPage, @Query(value = "novelId") long novelId);

    //判断道具能否下架
    @GET("novel/goods/unshelf/judge")
    Call<ResponseCheckPublishChapterResult> checkUnshelfGoods(@Query("novelId") long novelId, @Header("request-page") String reqPage);

    // 获取配音小说列表
    @GET("novel/dub/list")
    Call<ResponsNoveHotlList> queryDubList(@Header("request-page") String reqPage, @Query("uid") long uid, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    // 获取故事人
    @GET("novel/actor/list")
    Call<NovelActorResponse> queryActors(@Header("request-page") String reqPage, @Query("novelId") long novelId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    // 获取联合推广广告
    @GET("novel/pangolin/adv/query")
    Call<ResponseNovelAd> queryNovelAd(@Query("chapterRank") long chapterRank, @Query("novelId") long novelId, @Query("chapterId") long chapterId, @Header("request-page") String reqPage);

    // 删除变量
    @FormUrlEncoded
    @POST("novel/variable/delete")
    Call<ResponseNoData> deleteVariable(@Header("request-page") String reqPage, @Field("id") long variableId);

    // 更新道具
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("novel/goods/upsert")
    Call<ResponseNoData> upsertGoods(@Header("request-page") String reqPage, @Body DataNovelGoods bean);

    // 获取道具列表
    @GET("novel/goods/list")
    Call<ResponseNovelStore> queryGoods(@Header("request-page") String reqPage, @Query(value = "novelId") long novelId, @Query("isReader") int isReader);

    //使用商品
    @FormUrlEncoded
    @POST("novel/goods/use")
    Call<ResponseNoData> useGoods(@Header("request-page") String reqPage, @Field("goodsId") long goodsId);

    //获取道具礼包列表
    @GET("novel/goods/list/package")
    Call<ResponseNovelGoodsTemplate> queryGoodsPackages(@Header("request-page") String requestPage, @Query("novelId") long novelId);

    // 获取结局列表
    @GET("ending/list")
    Call<ResponseEndingList> queryEndings(@Header("request-page") String reqPage, @Query("novelId") Long novelId, @Query("isReader") int isReader);

    //删除结局
    @FormUrlEncoded
    @POST("ending/delete")
    Call<ResponseNoData> deleteEnding(@Header("request-page") String reqPage, @Field("id") long id);

    // 上报结局收集
    @FormUrlEncoded
    @POST("ending/collect/report")
    Call<ResponseNoData> reportEndingCollect(@Header("request-page") String reqPage, @Field("id") long id);

    // 更新道具状态
    @FormUrlEncoded
    @POST("novel/goods/update/status")
    Call<ResponseNoData> updateGoodsStatus(@Header("request-page") String reqPage, @Field("id") long id, @Field("status") int status);

    //获取道具价格列表
    @GET("novel/goods/price/list")
    Call<ResponseNovelGoodsPrice> queryGoodsPrices(@Header("request-page") String requestPage, @Query("isSuperPackage") int isSuperPackage);

    // 批量更新结局
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("ending/batch/update")
    Call<ResponseNoData> batchUpdateEndings(@Header("request-page") String reqPage, @Body DataNovelEndingBatch bean);

    // 编辑结局
    @FormUrlEncoded
    @POST("ending/upsert")
    Call<ResponseNovelEnding> upsertEnding(@Header("request-page") String reqPage, @Field("novelId") long novelId,@Field("id") long id,@Field("coverPic") String coverPic, @Field("name") String name);

    // 获取进度列表
    @GET("novel/progress/list")
    Call<ResponseAvgProgressList> queryProgressList(@Query(value = "novelId") long novelId, @Query("type") int type, @Header("request-page") String reqPage);

    //获取长图分享路径
    @GET("novel/chapter/share/long/pic/get")
    Call<ResponseLongPicShare> queryLongPicShare(@Query(value = "novelId") long novelId, @Query("chapterId") long chapterId, @Header("request-page") String reqPage);

}
