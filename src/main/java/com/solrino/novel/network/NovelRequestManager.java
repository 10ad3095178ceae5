/*
 * Sends the reading and authoring module's server requests through one lazily created singleton.
 * Every public request method follows the same path. It reads the current account token from
 * ServiceHub and returns null when the token is empty. Otherwise it gets the NovelApiService from
 * getService, builds a Retrofit Call from the caller's arguments, wraps that Call and the caller's
 * callback in a RequestWrapper, and returns the result of execute(). The service instance is the
 * only state shared between requests: it is cached, and it is rebuilt only when it is missing or
 * when NetworkHelper says the token needs a refresh. A few methods do no work of their own and
 * only forward to another method here with some arguments fixed or renamed.
 */
package com.solrino.novel.network;

import android.text.TextUtils;

import com.solrino.base.app.ServiceHub;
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
import com.solrino.base.network.NetworkHelper;
import com.solrino.base.network.RequestWrapper;
import com.solrino.base.network.ResponseCallback;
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

/**
 * 阅读模块网络请求入口类
 * 用于调用网络接口和统一处理相关网络的回调
 */
public class NovelRequestManager {

    /**
     * Holds the single instance once getInstance has created it; it stays null until the first
     * call.
     */
    private static NovelRequestManager instance;
    /**
     * Private monitor used only by getInstance, so no outside code can hold this lock and block
     * creation of the singleton.
     */
    private static final Object lock = new Object();
    /**
     * The service shared by every request method. Only getService assigns it: once on first use,
     * and again each time NetworkHelper.needsRefresh returns true for the token of a later
     * request.
     */
    private NovelApiService mNovelService;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private NovelRequestManager() {
    }

    /**
     * Creates the instance on first use with double-checked locking. The outer null check lets
     * every call after the first skip the lock. The inner check stops two threads that both saw
     * null from each building an instance.
     */
    public static NovelRequestManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // Only the first thread to reach this point under the lock creates the
                    // instance. A thread that waited on the lock then finds the field already set
                    // at the inner check.
                    instance = new NovelRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the cached service, building it first when none exists or when
     * NetworkHelper.needsRefresh says the given token needs a new one. For example, the first
     * request creates the service; later requests reuse it until needsRefresh returns true, and
     * then it is replaced for that request and every request after it.
     */
    private NovelApiService getService(String token) {
        if (mNovelService == null || NetworkHelper
                .needsRefresh(token)) {
            mNovelService = NetworkHelper
                    .createService(NovelApiService.class, token);
        }
        // configure runs after the optional rebuild and on every call, so NetworkHelper gets the
        // current token even when the cached service is reused unchanged.
        NetworkHelper.configure(token);
        return mNovelService;
    }

    //获取商品包月权限
    public RequestWrapper<ResponseNovelGoodsTemplate> getNovelGoodsTemplate(String subUrl, long novelId, ResponseCallback<ResponseNovelGoodsTemplate> callback) {
        // The token is read again on each request instead of being stored in this class, so the
        // next call picks up a change of account without any reset here.
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        // TextUtils.isEmpty treats null and "" alike. In both cases no Call is built and the
        // callback is never passed on, so it is never invoked. Callers must check the returned
        // wrapper for null rather than wait for the callback.
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // subUrl and novelId go to queryGoodsPackages in the order they were received.
        Call<ResponseNovelGoodsTemplate> call = getService(mAccountToken).queryGoodsPackages(subUrl, novelId);
        // execute() is called on the new wrapper, and its result is returned to the caller as the
        // handle for this request.
        return new RequestWrapper<>(call, callback).execute();
    }

    //获取商城内容
    public RequestWrapper<ResponseNovelStore> getNovelStore(String subUrl, Long novelId, int novelType, ResponseCallback<ResponseNovelStore> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // novelId is a boxed Long, so a null from the caller reaches queryGoods unchanged;
        // novelType is sent next to it as an int.
        Call<ResponseNovelStore> call = getService(mAccountToken).queryGoods(subUrl, novelId, novelType);
        return new RequestWrapper<>(call, callback).execute();
    }

    //修改商品状态
    public RequestWrapper<ResponseNoData> submitNovelAction(String subUrl, long goodsId, int status, ResponseCallback<ResponseNoData> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // goodsId and status go straight to updateGoodsStatus. The reply type is ResponseNoData,
        // so the callback gets no payload specific to this call.
        Call<ResponseNoData> call = getService(mAccountToken).updateGoodsStatus(subUrl, goodsId, status);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询小说详情
    public RequestWrapper<ResponseNovelInfo> getNovelInfo(long novelId, String url, ResponseCallback<ResponseNovelInfo> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // Here the id comes before the url, both in this method's parameters and in the queryNovel
        // call.
        Call<ResponseNovelInfo> call = getService(mAccountToken).queryNovel(novelId, url);
        return new RequestWrapper<>(call, callback).execute();
    }

    //修改小说详情
    public RequestWrapper<ResponseNovelInfo> getNovelInfoDetailed(int famousRole, long novelId, Integer mayBuildGoods, String url, String novelName, String novelCover,
                                                                  String sign, String sellingPoint, ResponseCallback<ResponseNovelInfo> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // All eight edit values pass to modifyNovel in the order received. mayBuildGoods is a
        // boxed Integer and can be null, while famousRole is a primitive int and always carries a
        // number.
        Call<ResponseNovelInfo> call = getService(mAccountToken).modifyNovel(famousRole, novelId, mayBuildGoods, url, novelName, novelCover, sign, sellingPoint);
        return new RequestWrapper<>(call, callback).execute();
    }

    //变更小说连载状态
    public RequestWrapper<ResponseNovelInfo> getNovelInfoByIndex(long novelId, int novelStatus, String url, ResponseCallback<ResponseNovelInfo> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // Calls updateSerializedStatus with novelStatus. The reply type is the same
        // ResponseNovelInfo used by getNovelInfo and getNovelInfoDetailed, so one callback type
        // can serve all three.
        Call<ResponseNovelInfo> call = getService(mAccountToken).updateSerializedStatus(novelId, novelStatus, url);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询章节详情
    public RequestWrapper<ResponseChapterDetailInfo> getChapterDetailInfo(long novelId, long chapterId, String url, ResponseCallback<ResponseChapterDetailInfo> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // queryChapterDetail takes the novel id and the chapter id together. Both are primitive
        // longs here, so neither can be sent as null.
        Call<ResponseChapterDetailInfo> call = getService(mAccountToken).queryChapterDetail(novelId, chapterId, url);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询商品
    public RequestWrapper<ResponseNovelGoodsPrice> getNovelGoodsPrice(String subUrl, int status, ResponseCallback<ResponseNovelGoodsPrice> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // No novel or chapter id is sent; only subUrl and the int status reach queryGoodsPrices.
        Call<ResponseNovelGoodsPrice> call = getService(mAccountToken).queryGoodsPrices(subUrl, status);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询章节购买情况
    public RequestWrapper<ResponseNovelChapterPay> getNovelChapterPay(long novelCurrentChapter, String subUrl, ResponseCallback<ResponseNovelChapterPay> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // Only novelCurrentChapter and subUrl are sent; no novel id goes with the chapter.
        Call<ResponseNovelChapterPay> call = getService(mAccountToken).queryChapterPay(novelCurrentChapter, subUrl);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询进度初始化
    public RequestWrapper<ResponseNvlChapterProgress> getNvlChapterProgressDefault(long novelId, long novelCurrentChapter, String subUrl, ResponseCallback<ResponseNvlChapterProgress> callback) {
        // Fills page with null and forwards everything else unchanged. For example,
        // getNvlChapterProgressDefault(7, 12, url, cb) behaves exactly like
        // getNvlChapterProgress(7, 12, null, url, cb), including returning null when no token is
        // stored.
        return getNvlChapterProgress(novelId, novelCurrentChapter, null, subUrl, callback);
    }

    //查询章节进度
    public RequestWrapper<ResponseNvlChapterProgress> getNvlChapterProgress(long novelId, long novelCurrentChapter, Integer page, String subUrl, ResponseCallback<ResponseNvlChapterProgress> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // page is a boxed Integer so it can carry the null passed in by
        // getNvlChapterProgressDefault; queryChapterProgress receives it as given.
        Call<ResponseNvlChapterProgress> call = getService(mAccountToken).queryChapterProgress(novelId, novelCurrentChapter, page, subUrl);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询条件
    public RequestWrapper<ResponseCheckCondition> checkCondition(String subUrl, long novelCurrentChapter, ResponseCallback<ResponseCheckCondition> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // checkDialogCondition takes subUrl first and the chapter id second, the same order as
        // this method's parameters.
        Call<ResponseCheckCondition> call = getService(mAccountToken).checkDialogCondition(subUrl, novelCurrentChapter);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询角色
    public RequestWrapper<ResponseStoryRoleList> getStoryRoleList(long novelId, int novelType, String subUrl, ResponseCallback<ResponseStoryRoleList> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // queryRoles receives novelType next to novelId, the same pairing that getNovelStore and
        // getAvgProgressList send.
        Call<ResponseStoryRoleList> call = getService(mAccountToken).queryRoles(novelId, novelType, subUrl);
        return new RequestWrapper<>(call, callback).execute();
    }

    //创建商品
    public RequestWrapper<ResponseNoData> submitNovelGoods(String subUrl, DataNovelGoods bean, ResponseCallback<ResponseNoData> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // The DataNovelGoods bean goes to upsertGoods as passed; this method neither reads nor
        // checks any of its fields.
        Call<ResponseNoData> call = getService(mAccountToken).upsertGoods(subUrl, bean);
        return new RequestWrapper<>(call, callback).execute();
    }

    //创建商品订单
    public RequestWrapper<ResponseOrder> getOrder(int orderType, int novelType, long id, int purchaseType, String subUrl, ResponseCallback<ResponseOrder> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // createOrderWithChannel gets orderType, novelType, id and purchaseType in that order.
        // getOrderByNovel creates an order through a different endpoint that receives only
        // novelType and id.
        Call<ResponseOrder> call = getService(mAccountToken).createOrderWithChannel(orderType, novelType, id, purchaseType, subUrl);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询广告开关，和广告
    public RequestWrapper<ResponseNovelAd> getNovelAd(String subUrl, long novelId, long adId, long chapterId, ResponseCallback<ResponseNovelAd> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // The argument order changes here: subUrl, first in this method, is passed last to
        // queryNovelAd, after novelId, adId and chapterId.
        Call<ResponseNovelAd> call = getService(mAccountToken).queryNovelAd(novelId, adId, chapterId, subUrl);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询章节内容（阅读）
    public RequestWrapper<ResponseChapterDetail> getChapterDetail(long novelId, long chapterId, int pageNum, int pageSize, String subUrl, ResponseCallback<ResponseChapterDetail> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // getChapterDetail, getChapterDetailPaged and getChapterDetailSimple all reply with
        // ResponseChapterDetail but call three different endpoints. This one calls
        // queryDialogRead, with the page number and page size as plain ints.
        Call<ResponseChapterDetail> call = getService(mAccountToken).queryDialogRead(novelId, chapterId, pageNum, pageSize, subUrl);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询章节的最新扩展信息
    public RequestWrapper<ResponseNovelExtension> getNovelExtension(String subUrl, long novelId, long chapterId, ResponseCallback<ResponseNovelExtension> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // queryChapterExtension takes subUrl, novelId and chapterId in this method's own order.
        Call<ResponseNovelExtension> call = getService(mAccountToken).queryChapterExtension(subUrl, novelId, chapterId);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询章节内容（阅读）
    public RequestWrapper<ResponseChapterDetail> getChapterDetailPaged(long novelId, long chapterId, int loadType, Integer groupIndex, int pageNum, Integer pageSize, String subUrl, ResponseCallback<ResponseChapterDetail> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // The order changes on the way to queryDialogReadByLoadType: pageNum moves ahead of
        // loadType, so the service gets novelId, chapterId, pageNum, loadType, groupIndex,
        // pageSize, subUrl. groupIndex and pageSize are boxed and may be null.
        Call<ResponseChapterDetail> call = getService(mAccountToken).queryDialogReadByLoadType(novelId, chapterId, pageNum, loadType, groupIndex, pageSize, subUrl);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询分享信息
    public RequestWrapper<ResponsePersonShareContent> getPersonShareContent(String subUrl, Long novelId, ResponseCallback<ResponsePersonShareContent> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // novelId is a boxed Long passed to queryNovelShare. getPersonShareContentByIds returns
        // the same reply type but also sends a chapter id, through queryChapterShare.
        Call<ResponsePersonShareContent> call = getService(mAccountToken).queryNovelShare(subUrl, novelId);
        return new RequestWrapper<>(call, callback).execute();
    }

    //删除章节
    public RequestWrapper<ResponseNoData> sendChapterRequest(long id, long chapterId, String url, ResponseCallback<ResponseNoData> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // deleteChapter receives id as its first argument, then chapterId and url, matching the
        // parameter order.
        Call<ResponseNoData> call = getService(mAccountToken).deleteChapter(id, chapterId, url);
        return new RequestWrapper<>(call, callback).execute();
    }

    //发布章节文档
    public RequestWrapper<ResponseNoData> sendNovelChapterText(long novelId, long chapterId, String mediaIds, String chap, ResponseCallback<ResponseNoData> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // mediaIds and chap are single strings passed unchanged to publishChapter, so any joining
        // or formatting of several ids must be done by the caller first.
        Call<ResponseNoData> call = getService(mAccountToken).publishChapter(novelId, chapterId, mediaIds, chap);
        return new RequestWrapper<>(call, callback).execute();
    }

    //日签分享
    public RequestWrapper<ResponseLongPicShare> getLongPicShare(long novelId, long chapterId, String url, ResponseCallback<ResponseLongPicShare> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // queryLongPicShare takes novelId, chapterId and url in the order received.
        Call<ResponseLongPicShare> call = getService(mAccountToken).queryLongPicShare(novelId, chapterId, url);
        return new RequestWrapper<>(call, callback).execute();
    }

    //发布章节文档
    public RequestWrapper<ResponseNoData> sendStoryText(String url, long storyId, String mediaIds, String contents, ResponseCallback<ResponseNoData> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // Calls publishChaptersBatch with the story id, the media id string and the contents
        // string. sendNovelChapterText calls publishChapter with a novel id and a chapter id
        // instead.
        Call<ResponseNoData> call = getService(mAccountToken).publishChaptersBatch(url, storyId, mediaIds, contents);
        return new RequestWrapper<>(call, callback).execute();
    }

    //检测后续是否有章节发布
    public RequestWrapper<ResponseCheckPublishChapterResult> getPublishChapterCheck(long novelId, String url, ResponseCallback<ResponseCheckPublishChapterResult> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // Sends only novelId and url to checkUnshelfGoods; the result arrives as
        // ResponseCheckPublishChapterResult.
        Call<ResponseCheckPublishChapterResult> call = getService(mAccountToken).checkUnshelfGoods(novelId, url);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询赠送礼物列表
    public RequestWrapper<ResponseNovelGiftList> getNovelGifts(String subUrl, long moId, ResponseCallback<ResponseNovelGiftList> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // moId is the only id passed to queryChapterGifts.
        Call<ResponseNovelGiftList> call = getService(mAccountToken).queryChapterGifts(subUrl, moId);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询更新列表
    public RequestWrapper<ResponseNovelChapterList> getNovelChapterList(long novelId, String url, ResponseCallback<ResponseNovelChapterList> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // getNovelChapterList and getNovelChapterListPaged both reply with
        // ResponseNovelChapterList. This one calls queryChapterList with just novelId and url,
        // while the other calls queryPublishLogs with two extra int filters.
        Call<ResponseNovelChapterList> call = getService(mAccountToken).queryChapterList(novelId, url);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询悬浮窗
    public RequestWrapper<ResponseNovelFloatWindow> getNovelFloatWindow(String subUrl, Long windowType, Long novelId, Long chapterId, ResponseCallback<ResponseNovelFloatWindow> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // All three ids are boxed Longs and go to queryFloatWindow after subUrl, so any of them
        // may still be null here.
        Call<ResponseNovelFloatWindow> call = getService(mAccountToken).queryFloatWindow(subUrl, windowType, novelId, chapterId);
        return new RequestWrapper<>(call, callback).execute();
    }

    //上报收藏结局
    public RequestWrapper<ResponseNoData> deleteNovelItem(String subUrl, Long endingId, ResponseCallback<ResponseNoData> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // endingId is a boxed Long sent to reportEndingCollect; the reply type is ResponseNoData.
        Call<ResponseNoData> call = getService(mAccountToken).reportEndingCollect(subUrl, endingId);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询全部章节内容（阅读）
    public RequestWrapper<ResponseChapterDetail> getChapterDetailSimple(long novelId, long chapterId, int pageNum, Integer pageSize, String subUrl, ResponseCallback<ResponseChapterDetail> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // Same shape as getChapterDetail, but it calls queryAllDialogRead and pageSize is a boxed
        // Integer that may be null.
        Call<ResponseChapterDetail> call = getService(mAccountToken).queryAllDialogRead(novelId, chapterId, pageNum, pageSize, subUrl);
        return new RequestWrapper<>(call, callback).execute();
    }

    //上传进度到后台
    public RequestWrapper<ResponseVariableListData> getVariableList(long novelId, long novelReadChapter, long dialogId, Integer sceneType, long replyId, long variableId, Integer status, String subUrl, ResponseCallback<ResponseVariableListData> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // The seven values go to uploadChapterProgressDetailed in order, followed by subUrl.
        // sceneType and status are boxed and may be null; the four long ids cannot be.
        Call<ResponseVariableListData> call = getService(mAccountToken).uploadChapterProgressDetailed(novelId, novelReadChapter, dialogId, sceneType, replyId, variableId, status, subUrl);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询变量列表
    public RequestWrapper<ResponseVariableListData> getVariableListByRange(String subUrl, long chapterId, int hidden, int lock, int remain, long limit, ResponseCallback<ResponseVariableListData> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // Inside this method the int parameter lock shadows the static monitor field of the same
        // name, so lock here is the caller's number passed to queryVariables, not the monitor.
        Call<ResponseVariableListData> call = getService(mAccountToken).queryVariables(subUrl, chapterId, hidden, lock, remain, limit);
        return new RequestWrapper<>(call, callback).execute();
    }

    //上传进度到后台
    public RequestWrapper<ResponseVariableListData> getVariableListAlt(long novelId, long novelReadChapter, long dialogId, Integer sceneType, long replyId, long variableId, Integer status, String subUrl, ResponseCallback<ResponseVariableListData> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // Takes exactly the same parameters as getVariableList but sends them to
        // uploadTalkerChapterProgress, so the choice of method alone decides which endpoint
        // receives the progress.
        Call<ResponseVariableListData> call = getService(mAccountToken).uploadTalkerChapterProgress(novelId, novelReadChapter, dialogId, sceneType, replyId, variableId, status, subUrl);
        return new RequestWrapper<>(call, callback).execute();
    }

    //绑定或更新变量
    public RequestWrapper<ResponseNovelVariable> getNovelVariable(String subUrl, long chapterId, long nodeId, String condition, ResponseCallback<ResponseNovelVariable> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // condition is a string passed to upsertVariable unchanged, after the chapter id and the
        // node id.
        Call<ResponseNovelVariable> call = getService(mAccountToken).upsertVariable(subUrl, chapterId, nodeId, condition);
        return new RequestWrapper<>(call, callback).execute();
    }

    //解除变量绑定
    public RequestWrapper<ResponseNoData> removeNovelVariable(String subUrl, long variableId, ResponseCallback<ResponseNoData> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // deleteVariable receives only subUrl and the variable id.
        Call<ResponseNoData> call = getService(mAccountToken).deleteVariable(subUrl, variableId);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询个人对marker的打赏贡献榜
    public RequestWrapper<ResponseGetFeedRankList> getFeedRankList(long novelId, int type, int typeId, String subUrl, ResponseCallback<ResponseGetFeedRankList> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // type and typeId are ints sent together with novelId to queryTipRank, with subUrl last.
        Call<ResponseGetFeedRankList> call = getService(mAccountToken).queryTipRank(novelId, type, typeId, subUrl);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询小说章节列表
    public RequestWrapper<ResponseAvgUnpublishedList> getUnpublishedList(String url, long novelId, int page, int pageSize, ResponseCallback<ResponseAvgUnpublishedList> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // queryUnpublishedChapters takes url first, then novelId and the page and pageSize ints,
        // in the order received.
        Call<ResponseAvgUnpublishedList> call = getService(mAccountToken).queryUnpublishedChapters(url, novelId, page, pageSize);
        return new RequestWrapper<>(call, callback).execute();
    }

    //上报小说的进度
    public RequestWrapper<ResponseNoData> reportNovelProgress(long novelId, long currentChapterId, long endingId, long endingChapterId, String subUrl, ResponseCallback<ResponseNoData> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // Sends the current chapter together with an ending id and that ending's chapter id to
        // uploadChapterProgress, with subUrl last.
        Call<ResponseNoData> call = getService(mAccountToken).uploadChapterProgress(novelId, currentChapterId, endingId, endingChapterId, subUrl);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询出单个小说的感谢列表
    public RequestWrapper<ResponseNoticeThanksUsers> getThanksUsers(String subUrl, long novelId, ResponseCallback<ResponseNoticeThanksUsers> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // subUrl, first in this method, is passed last to queryThanksUsers, after novelId.
        Call<ResponseNoticeThanksUsers> call = getService(mAccountToken).queryThanksUsers(novelId, subUrl);
        return new RequestWrapper<>(call, callback).execute();
    }

    //同步主线结局到后台
    public RequestWrapper<ResponseNovelEnding> getNovelEnding(String subUrl, long novelId, long rootChapter, String content, String endingName, ResponseCallback<ResponseNovelEnding> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // upsertEnding receives subUrl, novelId, rootChapter, content and endingName in the order
        // received; the two text values pass through unchanged.
        Call<ResponseNovelEnding> call = getService(mAccountToken).upsertEnding(subUrl, novelId, rootChapter, content, endingName);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询此章节后的结局列表
    public RequestWrapper<ResponseEndingList> getEndingList(String subUrl, Long domainId, int domainType, ResponseCallback<ResponseEndingList> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // domainId is a boxed Long and may be null; domainType is always an int.
        Call<ResponseEndingList> call = getService(mAccountToken).queryEndings(subUrl, domainId, domainType);
        return new RequestWrapper<>(call, callback).execute();
    }

    //修改章节信息
    public RequestWrapper<ResponseChapterInfo> getChapterInfo(String url, long chapterId, long novelId, String title, Integer chapterOrderBy, Integer signal, ResponseCallback<ResponseChapterInfo> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // chapterOrderBy and signal are boxed Integers that may be null, while chapterId and
        // novelId are primitive longs; title passes through as given.
        Call<ResponseChapterInfo> call = getService(mAccountToken).updateChapter(url, chapterId, novelId, title, chapterOrderBy, signal);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询《故事》短视频列表
    public RequestWrapper<ResponseStoryList> getStoryList(long storyId, int pageNum, int pageSize, String subUrl, ResponseCallback<ResponseStoryList> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // queryNovelList receives storyId, pageNum and pageSize, then subUrl, in this method's
        // order.
        Call<ResponseStoryList> call = getService(mAccountToken).queryNovelList(storyId, pageNum, pageSize, subUrl);
        return new RequestWrapper<>(call, callback).execute();
    }

    //批量添加角色
    public RequestWrapper<ResponseStoryInfoAndRoleList> getStoryInfoAndRoleList(DataRequestStoryRoleListBean bean, String url, ResponseCallback<ResponseStoryInfoAndRoleList> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // batchAddRoles takes the DataRequestStoryRoleListBean first and the url second, the same
        // order as this method's parameters.
        Call<ResponseStoryInfoAndRoleList> call = getService(mAccountToken).batchAddRoles(bean, url);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询小说分类标签
    public RequestWrapper<ResponseNovelCategoryLabelList> getCategoryLabelList(int validStatus, String subUrl, ResponseCallback<ResponseNovelCategoryLabelList> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // validStatus is sent ahead of subUrl to queryCategoryLabels.
        Call<ResponseNovelCategoryLabelList> call = getService(mAccountToken).queryCategoryLabels(validStatus, subUrl);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询章节推荐价格
    public RequestWrapper<ResponseChapterRecommendPrice> getChapterRecommendPrice(String subUrl, long storyId, ResponseCallback<ResponseChapterRecommendPrice> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // storyId is the only id sent to queryRecommendChapterPrice.
        Call<ResponseChapterRecommendPrice> call = getService(mAccountToken).queryRecommendChapterPrice(subUrl, storyId);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询章节分享
    public RequestWrapper<ResponsePersonShareContent> getPersonShareContentByIds(String subUrl, Long storyId, Long chapterId, ResponseCallback<ResponsePersonShareContent> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // Both ids are boxed Longs and reach queryChapterShare as passed, null included.
        Call<ResponsePersonShareContent> call = getService(mAccountToken).queryChapterShare(subUrl, storyId, chapterId);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询小说榜单接口
    public RequestWrapper<ResponseNovelLeaderBoardList> getNovelLeaderBoard(int novelType, String subUrl, ResponseCallback<ResponseNovelLeaderBoardList> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // novelType and subUrl change places: queryLeaderboard receives subUrl first.
        Call<ResponseNovelLeaderBoardList> call = getService(mAccountToken).queryLeaderboard(subUrl, novelType);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询小说声优
    public RequestWrapper<ResponseNovelLiveList> getNovelLiveList(String subUrl, long liveId, ResponseCallback<ResponseNovelLiveList> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // liveId is the only id passed to queryLiveActors.
        Call<ResponseNovelLiveList> call = getService(mAccountToken).queryLiveActors(subUrl, liveId);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询创作者章节节点列表
    public RequestWrapper<ResponseAvgProgressList> getAvgProgressList(long novelId, int novelType, String subUrl, ResponseCallback<ResponseAvgProgressList> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // queryProgressList receives novelId, novelType and subUrl in the order received.
        Call<ResponseAvgProgressList> call = getService(mAccountToken).queryProgressList(novelId, novelType, subUrl);
        return new RequestWrapper<>(call, callback).execute();
    }

    //上报阅读进度详情
    public RequestWrapper<ResponseNoData> saveAvgProgress(int mainChapterId, long branchChapterId, long storyParagraph, long chibiChapterId, long unlockChapterId, String endingBarrage, String subUrl, ResponseCallback<ResponseNoData> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // mainChapterId is an int while the other chapter ids are long, so an id above 2147483647
        // cannot be given for it. endingBarrage is a string passed through unchanged.
        Call<ResponseNoData> call = getService(mAccountToken).saveNovelProgress(mainChapterId, branchChapterId, storyParagraph, chibiChapterId, unlockChapterId, endingBarrage, subUrl);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询推荐列表
    public RequestWrapper<ResponseRecommendNovelList> getRecommendNovelList(String subUrl, long novelId, long bookId, int auditStatus, ResponseCallback<ResponseRecommendNovelList> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // subUrl, first in this method, goes last to queryRecommendNovels, after novelId, bookId
        // and auditStatus.
        Call<ResponseRecommendNovelList> call = getService(mAccountToken).queryRecommendNovels(novelId, bookId, auditStatus, subUrl);
        return new RequestWrapper<>(call, callback).execute();
    }

    //批量收藏
    public RequestWrapper<ResponseNoData> submitBatchCollect(String subUrl, DataNovelBatchCollect bean, ResponseCallback<ResponseNoData> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // batchFavoriteNovels takes the bean first and subUrl second, the reverse of this method's
        // parameter order.
        Call<ResponseNoData> call = getService(mAccountToken).batchFavoriteNovels(bean, subUrl);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询小说章节列表
    public RequestWrapper<ResponseNovelChapterPageList> getNovelChapterPageList(String url, long novelId, long lastIndex, int page, ResponseCallback<ResponseNovelChapterPageList> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // lastIndex and page go to queryChapterInfoList after url and novelId.
        Call<ResponseNovelChapterPageList> call = getService(mAccountToken).queryChapterInfoList(url, novelId, lastIndex, page);
        return new RequestWrapper<>(call, callback).execute();
    }

    //创建商品订单
    public RequestWrapper<ResponseOrder> getOrderByNovel(int novelType, long id, String subUrl, ResponseCallback<ResponseOrder> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // Unlike getOrder, no purchaseType is sent: novelType goes as the order type and id as
        // the goods id.
        Call<ResponseOrder> call = getService(mAccountToken).createOrder(novelType, id, subUrl);
        // Same hand-off as every other method: the reply reaches the caller's callback through the
        // returned wrapper.
        return new RequestWrapper<>(call, callback).execute();
    }

    //创建章节
    public RequestWrapper<ResponseChapterInfo> getChapterInfoByTime(long nodeId, int relation, String subUrl, long chapterId, ResponseCallback<ResponseChapterInfo> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // createChapter receives nodeId, relation, subUrl and chapterId in this method's own
        // order.
        Call<ResponseChapterInfo> call = getService(mAccountToken).createChapter(nodeId, relation, subUrl, chapterId);
        return new RequestWrapper<>(call, callback).execute();
    }

    //获取章节全部内容
    public RequestWrapper<ResponseStoryContentList> getChapterStoryContentList(long novelId, long chapterId, String url, ResponseCallback<ResponseStoryContentList> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // queryChapterDialogs is keyed by both novelId and chapterId.
        Call<ResponseStoryContentList> call = getService(mAccountToken).queryChapterDialogs(novelId, chapterId, url);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询章节对话
    public RequestWrapper<ResponseStoryContentList> getStoryContentList(long chapterId, long dialogId, String url, ResponseCallback<ResponseStoryContentList> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // queryAllChapterDialogs is keyed by chapterId and dialogId only; no novel id is sent.
        Call<ResponseStoryContentList> call = getService(mAccountToken).queryAllChapterDialogs(chapterId, dialogId, url);
        return new RequestWrapper<>(call, callback).execute();
    }

    //删除对话
    public RequestWrapper<ResponseNoData> updateNovelIds(long chapterId, long dialogId, long nextDialogId, String url, ResponseCallback<ResponseNoData> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // deleteDialog receives nextDialogId as well as the chapter id and the id of the dialog
        // being deleted.
        Call<ResponseNoData> call = getService(mAccountToken).deleteDialog(chapterId, dialogId, nextDialogId, url);
        return new RequestWrapper<>(call, callback).execute();
    }

    //更新《故事》短视频章节内容
    public RequestWrapper<ResponseStoryContentItemInfo> getStoryContentItem(String url, DataRequestStoryContentBean bean, ResponseCallback<ResponseStoryContentItemInfo> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // getStoryContentItem and getStoryContentItemAlt take the same arguments and share a reply
        // type. This one calls updateDialog; the other calls insertDialogJson.
        Call<ResponseStoryContentItemInfo> call = getService(mAccountToken).updateDialog(url, bean);
        return new RequestWrapper<>(call, callback).execute();
    }

    //插入《故事》短视频章节内容
    public RequestWrapper<ResponseStoryContentItemInfo> getStoryContentItemAlt(String url, DataRequestStoryContentBean bean, ResponseCallback<ResponseStoryContentItemInfo> callback) {
        String mAccountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(mAccountToken)) {
            return null;
        }
        // Sends the same url and bean to insertDialogJson instead of updateDialog.
        Call<ResponseStoryContentItemInfo> call = getService(mAccountToken).insertDialogJson(url, bean);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询书籍变量列表
    public RequestWrapper<ResponseNovelVarList> getNovelVarList(long novelId, int status, String subUrl, ResponseCallback<ResponseNovelVarList> callback) {
        // From here on the local variable is named accountToken rather than mAccountToken; the
        // check and the null return work the same way.
        String accountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(accountToken)) {
            return null;
        }
        // subUrl, last in this method's parameters, is passed first to queryReaderVariables.
        Call<ResponseNovelVarList> call = getService(accountToken).queryReaderVariables(subUrl, novelId, status);
        return new RequestWrapper<>(call, callback).execute();
    }

    //书籍声优列表
    public RequestWrapper<NovelActorResponse> getNovelActorList(String subUrl, long novelId, int pageNum, int pageSize, ResponseCallback<NovelActorResponse> callback) {
        String accountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(accountToken)) {
            return null;
        }
        // pageNum and pageSize go to queryActors after subUrl and novelId.
        Call<NovelActorResponse> call = getService(accountToken).queryActors(subUrl, novelId, pageNum, pageSize);
        return new RequestWrapper<>(call, callback).execute();
    }

    //使用已收藏商品
    public RequestWrapper<ResponseNoData> unlinkNovelItem(String subUrl, long goodsId, ResponseCallback<ResponseNoData> callback) {
        String accountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(accountToken)) {
            return null;
        }
        // goodsId is the only id passed to useGoods.
        Call<ResponseNoData> call = getService(accountToken).useGoods(subUrl, goodsId);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询小说已发布章节列表
    public RequestWrapper<ResponseNovelChapterList> getNovelChapterListPaged(String subUrl, long novelId, int newStatus, int isAuthor, ResponseCallback<ResponseNovelChapterList> callback) {
        String accountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(accountToken)) {
            return null;
        }
        // newStatus and isAuthor are plain ints here, so both are always sent with a value.
        Call<ResponseNovelChapterList> call = getService(accountToken).queryPublishLogs(subUrl, novelId, newStatus, isAuthor);
        return new RequestWrapper<>(call, callback).execute();
    }

    //获取小说热门配音表
    public RequestWrapper<ResponsNoveHotlList> getHotNovelList(String subUrl, long novelId, int pageNum, int pageSize, ResponseCallback<ResponsNoveHotlList> callback) {
        String accountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(accountToken)) {
            return null;
        }
        // queryDubList is paged by pageNum and pageSize.
        Call<ResponsNoveHotlList> call = getService(accountToken).queryDubList(subUrl, novelId, pageNum, pageSize);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询面板素材
    public RequestWrapper<ResponseNovelImages> getNovelImages(String subUrl, long pageType, String videoFrom, int videoId, Integer moduleId, ResponseCallback<ResponseNovelImages> callback) {
        String accountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(accountToken)) {
            return null;
        }
        // videoFrom is a string and videoId an int, while moduleId is a boxed Integer that may be
        // null when it reaches queryChapterResources.
        Call<ResponseNovelImages> call = getService(accountToken).queryChapterResources(subUrl, pageType, videoFrom, videoId, moduleId);
        return new RequestWrapper<>(call, callback).execute();
    }

    //重新阅读全部小说
    public RequestWrapper<ResponseNoData> cancelNovelSubscription(String subUrl, long storyId, ResponseCallback<ResponseNoData> callback) {
        String accountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(accountToken)) {
            return null;
        }
        // storyId is the only id passed to rereadAllNovel.
        Call<ResponseNoData> call = getService(accountToken).rereadAllNovel(subUrl, storyId);
        return new RequestWrapper<>(call, callback).execute();
    }

    //绑定课程
    public RequestWrapper<ResponseNoData> bindFormulaCombination(String subUrl, long courseId, Long chapterId, ResponseCallback<ResponseNoData> callback) {
        String accountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(accountToken)) {
            return null;
        }
        // courseId is a primitive long, but chapterId is a boxed Long. sendNovelNoDataLong relies
        // on this to pass a null roleId through.
        Call<ResponseNoData> call = getService(accountToken).bindFormulaCombination(subUrl, courseId, chapterId);
        return new RequestWrapper<>(call, callback).execute();
    }

    //绑定/解绑/更换变量角色（roleId 为 null 时解绑）
    public RequestWrapper<ResponseNoData> sendNovelNoDataLong(String subUrl, long variableId, Long roleId, ResponseCallback<ResponseNoData> callback) {
        // Forwards directly to bindFormulaCombination, so variableId becomes courseId and roleId
        // becomes chapterId. For example, sendNovelNoDataLong(u, 42, null, cb) ends in
        // bindFormulaCombination(u, 42, null) on the service. The token check runs once, inside
        // bindFormulaCombination.
        return bindFormulaCombination(subUrl, variableId, roleId, callback);
    }

    //查询个人对marker的视频格式打赏贡献榜
    public RequestWrapper<ResponseVideoFeedRankList> getVideoFeedRankList(String subUrl, long chapterId, int pageNum, int pageSize, ResponseCallback<ResponseVideoFeedRankList> callback) {
        String accountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(accountToken)) {
            return null;
        }
        // queryVideoTipRank takes subUrl, chapterId, pageNum and pageSize.
        Call<ResponseVideoFeedRankList> call = getService(accountToken).queryVideoTipRank(subUrl, chapterId, pageNum, pageSize);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询个人对marker的音频打赏贡献榜
    public RequestWrapper<ResponseAudioFeedRankList> getAudioFeedRankList(String subUrl, long chapterId, int pageNum, int pageSize, ResponseCallback<ResponseAudioFeedRankList> callback) {
        String accountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(accountToken)) {
            return null;
        }
        // Differs from getVideoFeedRankList only in the endpoint, queryAudioTipRank, and the reply
        // type.
        Call<ResponseAudioFeedRankList> call = getService(accountToken).queryAudioTipRank(subUrl, chapterId, pageNum, pageSize);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询小说阅读进度
    public RequestWrapper<ResponseNovelReadedProgress> getReadedProgress(long novelId, Integer isAuthor, String subUrl, ResponseCallback<ResponseNovelReadedProgress> callback) {
        String accountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(accountToken)) {
            return null;
        }
        // isAuthor is a boxed Integer here and may be null, unlike the int isAuthor in
        // getNovelChapterListPaged.
        Call<ResponseNovelReadedProgress> call = getService(accountToken).queryReadedProgress(novelId, isAuthor, subUrl);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询背景资源
    public RequestWrapper<ResponseBgRes> getBgResList(int typeId, int orientation, int resType, String subUrl, ResponseCallback<ResponseBgRes> callback) {
        String accountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(accountToken)) {
            return null;
        }
        // queryResourceList receives the three int filters and then subUrl.
        Call<ResponseBgRes> call = getService(accountToken).queryResourceList(typeId, orientation, resType, subUrl);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询故事部分下的章节列表
    public RequestWrapper<ResponseStoryChapterList> getStoryChapterList(long storyId, String subUrl, ResponseCallback<ResponseStoryChapterList> callback) {
        String accountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(accountToken)) {
            return null;
        }
        // storyId is the only id passed to queryStoryChapters.
        Call<ResponseStoryChapterList> call = getService(accountToken).queryStoryChapters(storyId, subUrl);
        return new RequestWrapper<>(call, callback).execute();
    }

    //批量绑定,解除绑定创作者课程
    public RequestWrapper<ResponseNoData> submitFormulaCombination(String subUrl, DataFormulaCombinationList bean, ResponseCallback<ResponseNoData> callback) {
        String accountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(accountToken)) {
            return null;
        }
        // upsertFormulaCombinations takes subUrl first and the DataFormulaCombinationList bean
        // second.
        Call<ResponseNoData> call = getService(accountToken).upsertFormulaCombinations(subUrl, bean);
        return new RequestWrapper<>(call, callback).execute();
    }

    //批量查询创作者的课程
    public RequestWrapper<ResponseFormulaCombinationList> getFormulaCombinationList(String subUrl, long id, ResponseCallback<ResponseFormulaCombinationList> callback) {
        String accountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(accountToken)) {
            return null;
        }
        // A single id is sent to queryFormulaCombinations.
        Call<ResponseFormulaCombinationList> call = getService(accountToken).queryFormulaCombinations(subUrl, id);
        return new RequestWrapper<>(call, callback).execute();
    }

    //删除结局
    public RequestWrapper<ResponseNoData> unlockNovelItem(String subUrl, long goodsId, ResponseCallback<ResponseNoData> callback) {
        String accountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(accountToken)) {
            return null;
        }
        // goodsId is the value passed to deleteEnding.
        Call<ResponseNoData> call = getService(accountToken).deleteEnding(subUrl, goodsId);
        return new RequestWrapper<>(call, callback).execute();
    }

    //批量更新结局
    public RequestWrapper<ResponseNoData> submitEndingBatch(String subUrl, DataNovelEndingBatch bean, ResponseCallback<ResponseNoData> callback) {
        String accountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(accountToken)) {
            return null;
        }
        // batchUpdateEndings takes subUrl first and the DataNovelEndingBatch bean second.
        Call<ResponseNoData> call = getService(accountToken).batchUpdateEndings(subUrl, bean);
        return new RequestWrapper<>(call, callback).execute();
    }

    //查询剧本催更提示信息
    public RequestWrapper<ResponseNovelChapterRemind> getChapterRemind(String subUrl, long chapterId, ResponseCallback<ResponseNovelChapterRemind> callback) {
        String accountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(accountToken)) {
            return null;
        }
        // chapterId is the only id passed to queryChapterRemind.
        Call<ResponseNovelChapterRemind> call = getService(accountToken).queryChapterRemind(subUrl, chapterId);
        return new RequestWrapper<>(call, callback).execute();
    }

    //创建悬浮窗
    public RequestWrapper<ResponseNoData> updateNovelTriple(String subUrl, long novelId, long status, long nodeId, ResponseCallback<ResponseNoData> callback) {
        String accountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(accountToken)) {
            return null;
        }
        // createFloatWindow receives novelId, status and nodeId after subUrl; status is a long
        // here.
        Call<ResponseNoData> call = getService(accountToken).createFloatWindow(subUrl, novelId, status, nodeId);
        return new RequestWrapper<>(call, callback).execute();
    }

    //删除小说
    public RequestWrapper<ResponseNoData> deleteNovel(long novelId, String subUrl, ResponseCallback<ResponseNoData> callback) {
        String accountToken = ServiceHub.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(accountToken)) {
            return null;
        }
        // deleteNovel takes novelId first and subUrl second, the same order as this method's
        // parameters.
        Call<ResponseNoData> call = getService(accountToken).deleteNovel(novelId, subUrl);
        return new RequestWrapper<>(call, callback).execute();
    }

}
