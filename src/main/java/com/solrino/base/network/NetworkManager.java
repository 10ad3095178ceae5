/*
 * Sends every request the app makes to its server through one lazily built NetworkApi. Each public
 * method maps its arguments onto one NetworkApi method, often in a different order, and passes the
 * resulting Call with the callback to send, which wraps it in a NetworkCall, enqueues it and
 * returns it so it can be cancelled. getApi and getClient build their objects on first use under
 * the class lock, and setBaseUrl discards the api so the next request rebuilds it against the new
 * URL. Many public methods send exactly the same request under different names, and those that act
 * as the signed-in user read its uid through myUid at call time.
 */
package com.solrino.base.network;

import android.os.Build;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.ImgTxtBody;
import com.solrino.base.bean.data.DataExposureList;
import com.solrino.base.bean.data.DataRadioUrlDown;
import com.solrino.base.bean.data.DataRequestPiaDramaSearch;
import com.solrino.base.bean.data.EditCharacterDataBean;
import com.solrino.base.bean.data.ResponseDataFileResourceUnion;
import com.solrino.base.bean.data.UpdateUserInfoData;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.bean.response.ResponseDataTag;
import com.solrino.base.bean.response.AnchorPushSettingResponse;
import com.solrino.base.bean.response.CheckNewbieGuideResp;
import com.solrino.base.bean.response.DataMaterialDetailResponse;
import com.solrino.base.bean.response.LevelUpgradeResponse;
import com.solrino.base.bean.response.LiveRoomPriceResponse;
import com.solrino.base.bean.response.MaterialSortResponse;
import com.solrino.base.bean.response.PushSwitchResponse;
import com.solrino.base.bean.response.PushSwitchStateResponse;
import com.solrino.base.bean.response.ResponsePassword;
import com.solrino.base.bean.response.ResponseUserPrivacySetting;
import com.solrino.base.bean.response.ResponsNoveHotlList;
import com.solrino.base.bean.response.ResponseAdvs;
import com.solrino.base.bean.response.ResponseRandomMatch;
import com.solrino.base.bean.response.ResponseMatchList;
import com.solrino.base.bean.response.ResponseGashponContent;
import com.solrino.base.bean.response.ResponseBroadcastOrWallConfig;
import com.solrino.base.bean.response.ResponseLiveBubble;
import com.solrino.base.bean.response.ResponseForceEndWarn;
import com.solrino.base.bean.response.ResponseGetPkForecastInfo;
import com.solrino.base.bean.response.ResponseGetPkMatchInfo;
import com.solrino.base.bean.response.ResponseRestRoomBannerInfo;
import com.solrino.base.bean.response.ResponseRoomGuide;
import com.solrino.base.bean.response.ResponseStartLive;
import com.solrino.base.bean.response.ResponseRoomPk;
import com.solrino.base.bean.response.ResponseAnchorPicVideoSwitcher;
import com.solrino.base.bean.response.ResponseAreaCodeList;
import com.solrino.base.bean.response.ResponseAttestation;
import com.solrino.base.bean.response.ResponseAuthInfo;
import com.solrino.base.bean.response.ResponseBackpackGachaGo;
import com.solrino.base.bean.response.ResponseBackpackGachaHistory;
import com.solrino.base.bean.response.ResponseBalance;
import com.solrino.base.bean.response.ResponseFansList;
import com.solrino.base.bean.response.ResponseDataTagsFeed;
import com.solrino.base.bean.response.ResponseBindInfo;
import com.solrino.base.bean.response.ResponseProfitDetail;
import com.solrino.base.bean.response.ResponseBlackList;
import com.solrino.base.bean.response.ResponseCVList;
import com.solrino.base.bean.response.ResponseCategory;
import com.solrino.base.bean.response.ResponseChatMsgList;
import com.solrino.base.bean.response.ResponseChatRoomDetail;
import com.solrino.base.bean.response.ResponseChatRoomMembers;
import com.solrino.base.bean.response.ResponseCheckScreenAdvData;
import com.solrino.base.bean.response.ResponseCheckUserSource;
import com.solrino.base.bean.response.ResponseChoiceList;
import com.solrino.base.bean.response.ResponseClaimedInfo;
import com.solrino.base.bean.response.ResponseClientUpdate;
import com.solrino.base.bean.response.ResponseColumnAvdsList;
import com.solrino.base.bean.response.ResponseColumnInfo;
import com.solrino.base.bean.response.ResponseColumnInfoList;
import com.solrino.base.bean.response.ResponseCommentInfo;
import com.solrino.base.bean.response.ResponseCommentList;
import com.solrino.base.bean.response.ResponseCommonConfiguration;
import com.solrino.base.bean.response.ResponseCompoundBackpackGift;
import com.solrino.base.bean.response.ResponseConfiguration;
import com.solrino.base.bean.response.ResponseCreateFeed;
import com.solrino.base.bean.response.ResponseCreateVideoReward;
import com.solrino.base.bean.response.ResponseDailyList;
import com.solrino.base.bean.response.ResponseDailyQuestionList;
import com.solrino.base.bean.response.ResponseDataFansHostWithRule;
import com.solrino.base.bean.response.ResponseDynamicFeedFlow;
import com.solrino.base.bean.response.ResponseDataPiaDramaTags;
import com.solrino.base.bean.response.ResponseDataPiaDramas;
import com.solrino.base.bean.response.ResponseDataPiaSession;
import com.solrino.base.bean.response.ResponseDataRadioDownBean;
import com.solrino.base.bean.response.ResponseDramaRoleResp;
import com.solrino.base.bean.response.ResponseIpAndRole;
import com.solrino.base.bean.response.ResponseIpPageMaterial;
import com.solrino.base.bean.response.ResponseDynamicInfo;
import com.solrino.base.bean.response.ResponseDynamicShare;
import com.solrino.base.bean.response.ResponseEndingList;
import com.solrino.base.bean.response.ResponseFansGroupRespList;
import com.solrino.base.bean.response.ResponseFindAnchor;
import com.solrino.base.bean.response.ResponseGashponGiftTab;
import com.solrino.base.bean.response.ResponseGetGashapon;
import com.solrino.base.bean.response.ResponseGetHomeRankData;
import com.solrino.base.bean.response.ResponseGetTipModle;
import com.solrino.base.bean.response.ResponseGiftMessage;
import com.solrino.base.bean.response.ResponseGiftOrder;
import com.solrino.base.bean.response.ResponseGoods;
import com.solrino.base.bean.response.ResponseGrabRedPacket;
import com.solrino.base.bean.response.ResponseSoundMatch;
import com.solrino.base.bean.response.ResponseGuardGroup;
import com.solrino.base.bean.response.ResponseGuardRankingList;
import com.solrino.base.bean.response.ResponseGuideGroup;
import com.solrino.base.bean.response.ResponseHistoryAnchorRank;
import com.solrino.base.bean.response.ResponseHome;
import com.solrino.base.bean.response.ResponsePreviewList;
import com.solrino.base.bean.response.ResponseHomeFindHead;
import com.solrino.base.bean.response.ResponseHomeFindHotGroup;
import com.solrino.base.bean.response.ResponseHomeGroup;
import com.solrino.base.bean.response.ResponseIsForbid;
import com.solrino.base.bean.response.ResponseIsManager;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponseKFaceAvgPos;
import com.solrino.base.bean.response.ResponseKFaceRes;
import com.solrino.base.bean.response.ResponseKFaceResList;
import com.solrino.base.bean.response.ResponseLevelCenter;
import com.solrino.base.bean.response.ResponseLikeInfo;
import com.solrino.base.bean.response.ResponseLinkShare;
import com.solrino.base.bean.response.ResponseLiveAhchorRank;
import com.solrino.base.bean.response.ResponseLiveEnd;
import com.solrino.base.bean.response.ResponseLiveMsgList;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.bean.response.ResponseLivesList;
import com.solrino.base.bean.response.ResponseLogin;
import com.solrino.base.bean.response.ResponseLowestPrice;
import com.solrino.base.bean.response.ResponseMeUser;
import com.solrino.base.bean.response.ResponseMediaAdd;
import com.solrino.base.bean.response.ResponseMemberRights;
import com.solrino.base.bean.response.ResponseMoreAnchorRankList;
import com.solrino.base.bean.response.ResponseMusicList;
import com.solrino.base.bean.response.ResponseRoomPicAndVideo;
import com.solrino.base.bean.response.ResponseSendImage;
import com.solrino.base.bean.response.ResponseGuardianGroup;
import com.solrino.base.bean.response.ResponsePiaMusic;
import com.solrino.base.bean.response.ResponseMusicQuestionCard;
import com.solrino.base.bean.response.ResponseMyGroupList;
import com.solrino.base.bean.response.ResponseMyProductions;
import com.solrino.base.bean.response.ResponseMyVideo;
import com.solrino.base.bean.response.ResponseNewMessage;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseNotJoinGroupList;
import com.solrino.base.bean.response.ResponseTimeline;
import com.solrino.base.bean.response.ResponseSearchTags;
import com.solrino.base.bean.response.ResponseNovelGoodsTemplate;
import com.solrino.base.bean.response.ResponseNovelPayList;
import com.solrino.base.bean.response.ResponseNovelList;
import com.solrino.base.bean.response.ResponseNovelVarList;
import com.solrino.base.bean.response.ResponseNovelVariable;
import com.solrino.base.bean.response.ResponseOfficalMessageDetail;
import com.solrino.base.bean.response.ResponseOperationRecommend;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.bean.response.ResponseParty;
import com.solrino.base.bean.response.ResponsePendantState;
import com.solrino.base.bean.response.ResponsePeopleSettingCardShare;
import com.solrino.base.bean.response.ResponsePersonShareContent;
import com.solrino.base.bean.response.ResponsePiaPraiseMessage;
import com.solrino.base.bean.response.ResponsePlayHistory;
import com.solrino.base.bean.response.ResponsePresentAct;
import com.solrino.base.bean.response.ResponsePressureMsgData;
import com.solrino.base.bean.response.ResponsePrivateMsgUserInfo;
import com.solrino.base.bean.response.ResponseProductWordsCheck;
import com.solrino.base.bean.response.ResponseQueryBackpackList;
import com.solrino.base.bean.response.ResponseQueryFirstChargeH5;
import com.solrino.base.bean.response.ResponseQueryHaveNewGift;
import com.solrino.base.bean.response.ResponseQueryPendants;
import com.solrino.base.bean.response.ResponseQuestionList;
import com.solrino.base.bean.response.ResponseQuestionShare;
import com.solrino.base.bean.response.ResponseRadioBackGroundList;
import com.solrino.base.bean.response.ResponseRadioCategoryDataList;
import com.solrino.base.bean.response.ResponseRadioCategoryList;
import com.solrino.base.bean.response.ResponseRadioDanmaku;
import com.solrino.base.bean.response.ResponseRadioDrama;
import com.solrino.base.bean.response.ResponseRadioDramaCatalog;
import com.solrino.base.bean.response.ResponseRadioDramaRankList;
import com.solrino.base.bean.response.ResponseRadioDramaTabList;
import com.solrino.base.bean.response.ResponseRadioRrama;
import com.solrino.base.bean.response.ResponseRadioStatus;
import com.solrino.base.bean.response.ResponseReGiftUsers;
import com.solrino.base.bean.response.ResponseRecomdAttentionList;
import com.solrino.base.bean.response.ResponseRecomdContentList;
import com.solrino.base.bean.response.ResponseRedPacketSetting;
import com.solrino.base.bean.response.ResponseRedPoint;
import com.solrino.base.bean.response.ResponseRelation;
import com.solrino.base.bean.response.ResponseRequestMicItem;
import com.solrino.base.bean.response.ResponseRoleContributionResp;
import com.solrino.base.bean.response.ResponseRolePopularity;
import com.solrino.base.bean.response.ResponseRoomManagerList;
import com.solrino.base.bean.response.ResponseSearchAnchorRank;
import com.solrino.base.bean.response.ResponseSendBackpackGift;
import com.solrino.base.bean.response.ResponseSendRedPacket;
import com.solrino.base.bean.response.ResponseShareInfo;
import com.solrino.base.bean.response.ResponseShareQuestionInfo;
import com.solrino.base.bean.response.ResponseSinaShareContent;
import com.solrino.base.bean.response.ResponseSplashData;
import com.solrino.base.bean.response.ResponseStarComing;
import com.solrino.base.bean.response.ResponseStarDetail;
import com.solrino.base.bean.response.ResponseStarFeed;
import com.solrino.base.bean.response.ResponseStarInteract;
import com.solrino.base.bean.response.ResponseStarRankInfo;
import com.solrino.base.bean.response.ResponseStoryRoleList;
import com.solrino.base.bean.response.ResponseSubjectDetail;
import com.solrino.base.bean.response.ResponseSubmitQuestion;
import com.solrino.base.bean.response.ResponseTestQuestion;
import com.solrino.base.bean.response.ResponseThemeCreateContent;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.bean.response.ResponseUserDailyMissionExpList;
import com.solrino.base.bean.response.ResponseUserGuardGroupInfo;
import com.solrino.base.bean.response.ResponseUserMedalList;
import com.solrino.base.bean.response.ResponseUserPrivacySettingSingle;
import com.solrino.base.bean.response.ResponseVariableListData;
import com.solrino.base.bean.response.ResponseVideoShare;
import com.solrino.base.bean.response.ResponseVirtualModelList;
import com.solrino.base.bean.response.ResponsePhotoGroupBgInfo;
import com.solrino.base.bean.response.ResponsePhotoTemplateList;
import com.solrino.base.bean.response.ResponseAllPhotoTemplate;
import com.solrino.base.bean.response.ResponseFaceStoreGoods;
import com.solrino.base.bean.response.ResponseSingleVirtualModel;
import com.solrino.base.bean.response.ResponseWatchNum;
import com.solrino.base.bean.response.ResponseWorksList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's requests to its server. Each method sends the NetworkApi request it stands for, with
 * the calling page in the "request-page" header, and answers the callback on the main thread
 * (see NetworkCall). The server is the base URL: the system property solrino.api.baseUrl, read
 * once, or setBaseUrl; by default a server on this machine.
 */
public class NetworkManager {
    /**
     * Read only while the class initializes; setting the property afterwards has no effect, so
     * later changes go through setBaseUrl.
     */
    public static final String BASE_URL_PROPERTY = "solrino.api.baseUrl";
    private static final String DEFAULT_BASE_URL = "http://localhost:8080/";
    /**
     * Created before baseUrl is assigned during class initialization; harmless because the
     * constructor touches no state.
     */
    private static final NetworkManager instance = new NetworkManager();

    /**
     * Retrofit rejects base URLs without a trailing slash, so withSlash appends one: a value
     * ending in api becomes api/, one already ending in a slash is kept.
     */
    private static String baseUrl = withSlash(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL));
    /**
     * Built on the first getClient and then shared by getApi and NetworkHelper.createService; it
     * is never replaced, not even by setBaseUrl.
     */
    private static OkHttpClient client;
    /**
     * Null until the first request, and again after every setBaseUrl.
     */
    private static NetworkApi api;

    /**
     * Protected so ApiClient and ApiManager can subclass it; since all state is static, their
     * instances share the client, the api and the base URL.
     */
    protected NetworkManager() {
    }

    public static NetworkManager getInstance() {
        return instance;
    }

    /**
     * Synchronized with getApi, so a request either uses the old api or builds one with the new
     * URL; a null url throws inside withSlash.
     */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = withSlash(url);
        // Dropping the api forces the next getApi to rebuild against the new URL; the OkHttpClient
        // is kept.
        api = null;
    }

    public static synchronized String getBaseUrl() {
        return baseUrl;
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            // Connect, read and write each time out after 30 seconds.
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * Package-private; the first call after start-up or after setBaseUrl builds the service with
     * the current baseUrl and the shared client.
     */
    static synchronized NetworkApi getApi() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(NetworkApi.class);
        }
        return api;
    }

    /**
     * Only adds a slash when missing, so calling it twice changes nothing.
     */
    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Every public method returns this already enqueued call, so the caller can cancel it or ask
     * isExecuting.
     */
    private static <T> NetworkCall<T> send(Call<T> call, ResponseCallback<T> callback) {
        return new NetworkCall<>(call, callback).enqueue();
    }

    /**
     * Read on every call, so requests made after an account change carry the new uid.
     */
    private static long myUid() {
        return ServiceHub.getInstance().getAccountService().getUid();
    }

    /**
     * Sends this device's brand and system version; no device id is read.
     */
    public NetworkCall<ResponseNoData> activateAso(String page, ResponseCallback<ResponseNoData> callback) {
        // The third argument is the fixed string "android" and the fourth is null, so only the
        // brand and release vary between devices.
        return send(getApi().asoActivate(Build.BRAND, Build.VERSION.RELEASE, "android", null, page), callback);
    }

    /**
     * Sends addForbidUser; addToRoomBlacklist and requestPullBlack send the very same request, and
     * roomId is a boxed Long that callers may leave null.
     */
    public NetworkCall<ResponseNoData> addBlackList(Long roomId, long uid, String page, ResponseCallback<ResponseNoData> callback) {
        return send(getApi().addForbidUser(roomId, uid, page), callback);
    }

    /**
     * Maps straight onto saveContentResource in the same order; duration is a boxed Long so it can
     * be left null.
     */
    public NetworkCall<ResponseMediaAdd> addMediaRes(int mediaType, String url, Long duration, String name, String page, ResponseCallback<ResponseMediaAdd> callback) {
        return send(getApi().saveContentResource(mediaType, url, duration, name, page), callback);
    }

    /**
     * Sends addAssistManager; removeRoomManager takes the same pair of uids to undo it.
     */
    public NetworkCall<ResponseNoData> addRoomManager(long anchorUid, long managerUid, String page, ResponseCallback<ResponseNoData> callback) {
        return send(getApi().addAssistManager(anchorUid, managerUid, page), callback);
    }

    /**
     * Same addForbidUser request as addBlackList; removeFromBlackList takes only the uid.
     */
    public NetworkCall<ResponseNoData> addToRoomBlacklist(Long roomId, long uid, String page, ResponseCallback<ResponseNoData> callback) {
        return send(getApi().addForbidUser(roomId, uid, page), callback);
    }

    /** Asks the host of the room for a mic; no price is sent. */
    public NetworkCall<ResponseNoData> applyMic(long roomId, String page, ResponseCallback<ResponseNoData> callback) {
        // queryMicRequests lists such applications, and updateMicRequest or requestRemove act on
        // one of them.
        return send(getApi().roomCommunicateApplyWithoutPrice(roomId, page), callback);
    }

    /**
     * Sends registerRealName with all five values in the same order and answers with a
     * ResponseAttestation.
     */
    public NetworkCall<ResponseAttestation> bindPhone(int bizType, String cellphone, String code, String source, String page, ResponseCallback<ResponseAttestation> callback) {
        return send(getApi().registerRealName(bizType, cellphone, code, source, page), callback);
    }

    /**
     * Sends pushBind with the platform number and identifier unchanged.
     */
    public NetworkCall<ResponseNoData> bindPushId(int pushPlatform, String identifier, String page, ResponseCallback<ResponseNoData> callback) {
        return send(getApi().pushBind(pushPlatform, identifier, page), callback);
    }

    /**
     * Sends createRadioDramaOrder with page first; createOrder(String, int, long, int, ...) sends
     * the identical request.
     */
    public NetworkCall<ResponseOrder> buyRadioDrama(String page, int orderType, long radioDramaId, int payChannel, ResponseCallback<ResponseOrder> callback) {
        return send(getApi().createRadioDramaOrder(page, orderType, radioDramaId, payChannel), callback);
    }

    /**
     * Sends unfollowUser with myUid() as the first uid; unfollowUser sends the identical request.
     */
    public NetworkCall<ResponseNoData> cancelFeedFollow(long toUid, String page, ResponseCallback<ResponseNoData> callback) {
        return send(getApi().unfollowUser(myUid(), toUid, page), callback);
    }

    /**
     * Sends the same request as likeContent(3, contentId, 2, page), with both numbers fixed here.
     */
    public NetworkCall<ResponseNoData> cancelFeedLike(long contentId, String page, ResponseCallback<ResponseNoData> callback) {
        return send(getApi().likeContent(3, contentId, 2, page), callback);
    }

    /**
     * Sends cancelRoom with roomId ahead of page, the reverse of this method's parameter order.
     */
    public NetworkCall<ResponseNoData> cancelWork(String page, long roomId, ResponseCallback<ResponseNoData> callback) {
        return send(getApi().cancelRoom(roomId, page), callback);
    }

    /**
     * Sends checkVersionUpdate with the four values in the same order.
     */
    public NetworkCall<ResponseClientUpdate> checkClientUpdate(int isAutoUpdate, int clientVersion, String clientType, String page, ResponseCallback<ResponseClientUpdate> callback) {
        return send(getApi().checkVersionUpdate(isAutoUpdate, clientVersion, clientType, page), callback);
    }

    /**
     * Sends checkCreateParty; checkCreatePartyPermission sends the identical request.
     */
    public NetworkCall<ResponseNoData> checkCreateParty(String page, int groupId, ResponseCallback<ResponseNoData> callback) {
        return send(getApi().checkCreateParty(page, groupId), callback);
    }

    /**
     * Identical to checkCreateParty, request and response alike.
     */
    public NetworkCall<ResponseNoData> checkCreatePartyPermission(String page, int groupId, ResponseCallback<ResponseNoData> callback) {
        return send(getApi().checkCreateParty(page, groupId), callback);
    }

    /**
     * Sends checkIsForbid; requestForbidStatus and requestIsForbid send the identical request.
     */
    public NetworkCall<ResponseIsForbid> checkForbid(long roomId, long uid, String page, ResponseCallback<ResponseIsForbid> callback) {
        return send(getApi().checkIsForbid(roomId, uid, page), callback);
    }

    /**
     * Sends checkSmallVideoKeywords with page kept first and the text in introduce.
     */
    public NetworkCall<ResponseProductWordsCheck> checkProductWords(String page, String introduce, int bizType, ResponseCallback<ResponseProductWordsCheck> callback) {
        return send(getApi().checkSmallVideoKeywords(page, introduce, bizType), callback);
    }

    /**
     * Sends checkAdvExposure with the id string moved ahead of page.
     */
    public NetworkCall<ResponseCheckScreenAdvData> checkScreenAdv(String page, String advSystemPrimaryIds, ResponseCallback<ResponseCheckScreenAdvData> callback) {
        return send(getApi().checkAdvExposure(advSystemPrimaryIds, page), callback);
    }

    /**
     * Sends checkUserSource with only the page.
     */
    public NetworkCall<ResponseCheckUserSource> checkUserSource(String page, ResponseCallback<ResponseCheckUserSource> callback) {
        return send(getApi().checkUserSource(page), callback);
    }

    /**
     * Sends rewardNewPlayerMission; reportTask sends completeNewPlayerMission for the same
     * missionType.
     */
    public NetworkCall<ResponseNoData> claimNewUserTaskReward(int missionType, String page, ResponseCallback<ResponseNoData> callback) {
        return send(getApi().rewardNewPlayerMission(missionType, page), callback);
    }

    /**
     * Sends clearLetterUnread with only the page; deleteSession acts on one session by id instead.
     */
    public NetworkCall<ResponseNoData> clearAllSessions(String page, ResponseCallback<ResponseNoData> callback) {
        return send(getApi().clearLetterUnread(page), callback);
    }

    /**
     * Sends clearDramaWatchHistory; bizType is a String here, while deletePlayHistory takes it as
     * an int.
     */
    public NetworkCall<ResponseNoData> clearHistory(String page, String bizType, ResponseCallback<ResponseNoData> callback) {
        return send(getApi().clearDramaWatchHistory(page, bizType), callback);
    }

    /**
     * Sends exchangeBackpackGift with goodId, roomId and page in that order.
     */
    public NetworkCall<ResponseCompoundBackpackGift> compoundBackpackGift(long goodId, long roomId, String page, ResponseCallback<ResponseCompoundBackpackGift> callback) {
        return send(getApi().exchangeBackpackGift(goodId, roomId, page), callback);
    }

    /**
     * Sends createGiftOrderWithLun with lun moved before page; lun is a boxed Long and may be
     * null, unlike createHiddenGiftOrder.
     */
    public NetworkCall<ResponseGiftOrder> createGiftOrder(long receiveId, int orderType, int quantity, long goodsId, long roomId, String page, Long lun, ResponseCallback<ResponseGiftOrder> callback) {
        return send(getApi().createGiftOrderWithLun(receiveId, orderType, quantity, goodsId, roomId, lun, page), callback);
    }

    /**
     * Overload told apart by page coming first; sends createContentGiftOrder with all nine values
     * in the same order.
     */
    public NetworkCall<ResponseOrder> createGiftOrder(String page, int orderType, long goodsId, int payChannel, long receiveId, long contentId, long subContentId, long thirdLevelContentId, int quantity, ResponseCallback<ResponseOrder> callback) {
        return send(getApi().createContentGiftOrder(page, orderType, goodsId, payChannel, receiveId, contentId, subContentId, thirdLevelContentId, quantity), callback);
    }

    /**
     * Sends createGiftOrder, not createGiftOrderWithLun, with a primitive lun placed before page.
     */
    public NetworkCall<ResponseGiftOrder> createHiddenGiftOrder(long receiveId, int orderType, int quantity, long goodsId, long roomId, long lun, String page, ResponseCallback<ResponseGiftOrder> callback) {
        return send(getApi().createGiftOrder(receiveId, orderType, quantity, goodsId, roomId, lun, page), callback);
    }

    /**
     * Sends createOrder with orderType, goodsId and payChannel in order.
     */
    public NetworkCall<ResponseOrder> createMemberOrder(int orderType, long goodsId, int payChannel, String page, ResponseCallback<ResponseOrder> callback) {
        return send(getApi().createOrder(orderType, goodsId, payChannel, page), callback);
    }

    /**
     * Sends createNovelTipWithGoods with page moved to the end; sendGift sends the identical
     * request.
     */
    public NetworkCall<ResponseCreateFeed> createNovelGiftFeed(String page, long novelId, long amount, long receiveId, long chapterId, long dialogId, int goodsId, int quantity, int tipType, ResponseCallback<ResponseCreateFeed> callback) {
        return send(getApi().createNovelTipWithGoods(novelId, amount, receiveId, chapterId, dialogId, goodsId, quantity, tipType, page), callback);
    }

    /** Feeds a video: a tip from the signed-in user to the video's author. */
    public NetworkCall<ResponseCreateVideoReward> createVideoTip(long uid, long videoId, int goodsId, String page, ResponseCallback<ResponseCreateVideoReward> callback) {
        // Passes uid, videoId and goodsId unchanged, then page.
        return send(getApi().createVideoTip(uid, videoId, goodsId, page), callback);
    }

    /**
     * Identical to buyRadioDrama: createRadioDramaOrder with page first.
     */
    public NetworkCall<ResponseOrder> createOrder(String page, int orderType, long radioDramaId, int payChannel, ResponseCallback<ResponseOrder> callback) {
        return send(getApi().createRadioDramaOrder(page, orderType, radioDramaId, payChannel), callback);
    }

    /**
     * Overload told apart by page coming last; sends createRoomOrder with roomId before page.
     */
    public NetworkCall<ResponseOrder> createOrder(int orderType, long goodsId, int payChannel, long roomId, String page, ResponseCallback<ResponseOrder> callback) {
        return send(getApi().createRoomOrder(orderType, goodsId, payChannel, roomId, page), callback);
    }

    public NetworkCall<com.solrino.base.bean.response.ResponsePartyReleaseTypeList> getPartyReleaseTypes(String page, ResponseCallback<com.solrino.base.bean.response.ResponsePartyReleaseTypeList> callback) {
        // The response type is written out in full because it is not among the imports; only the
        // page is sent.
        return send(getApi().getPartyReleaseTypes(page), callback);
    }

    public NetworkCall<ResponseNoData> createParty(String page, long id, int groupId, String title, String titleUrl, String description, int type, long startTimeStamp, long endTimeStamp, String releaseType, String options, ResponseCallback<ResponseNoData> callback) {
        // Passes all eleven values in the same order to createParty, page first.
        return send(getApi().createParty(page, id, groupId, title, titleUrl, description, type, startTimeStamp, endTimeStamp, releaseType, options), callback);
    }

    public NetworkCall<ResponseQuestionShare> createQuestionShare(long goodsId, int shareChannel, Integer goodsType, Long sourceId, String page, ResponseCallback<ResponseQuestionShare> callback) {
        // Sends createRoomShare; goodsType and sourceId are boxed and may be null.
        return send(getApi().createRoomShare(goodsId, shareChannel, goodsType, sourceId, page), callback);
    }

    public NetworkCall<ResponseThemeCreateContent> createThemeContent(long themeId, long materialId, String fileName, int duration, int mediaType, String introduce, String tag, long pubId, String page, ResponseCallback<ResponseThemeCreateContent> callback) {
        // Sends createThemeContent with page moved to the end.
        return send(getApi().createThemeContent(themeId, materialId, fileName, duration, mediaType, introduce, tag, pubId, page), callback);
    }

    public NetworkCall<ResponseNoData> deleteAnime(String page, long animeId, ResponseCallback<ResponseNoData> callback) {
        // Sends deleteAnime with page first.
        return send(getApi().deleteAnime(page, animeId), callback);
    }

    public NetworkCall<ResponseNoData> deleteChatRoomMembers(long id, String uids, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends chatRoomKickMembers; uids is one string, and removeChatRoomMembers sends the
        // identical request.
        return send(getApi().chatRoomKickMembers(id, uids, page), callback);
    }

    public NetworkCall<ResponseNoData> deleteComment(long commentId, Integer rootType, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends commentDelete; rootType is a boxed Integer and may be null.
        return send(getApi().commentDelete(commentId, rootType, page), callback);
    }

    public NetworkCall<ResponseNoData> deleteLiveRoom(long roomId, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends deleteRoom; deleteWork sends the identical request.
        return send(getApi().deleteRoom(roomId, page), callback);
    }

    public NetworkCall<ResponseNoData> deleteMediaRes(String resourceIds, int mediaType, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends deleteContentResources with all resource ids in one string.
        return send(getApi().deleteContentResources(resourceIds, mediaType, page), callback);
    }

    public NetworkCall<ResponseNoData> deleteNovelVariable(String page, long variableId, ResponseCallback<ResponseNoData> callback) {
        // Sends deleteNovelVariable with page first.
        return send(getApi().deleteNovelVariable(page, variableId), callback);
    }

    public NetworkCall<ResponseNoData> deletePlayHistory(long itemId, int bizType, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends deleteWatchHistory with itemId and an int bizType.
        return send(getApi().deleteWatchHistory(itemId, bizType, page), callback);
    }

    public NetworkCall<ResponseNoData> deleteProduction(long contentId, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends deleteThemeContent for one contentId.
        return send(getApi().deleteThemeContent(contentId, page), callback);
    }

    public NetworkCall<ResponseNoData> deleteQuestion(long questionId, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends endRoomQuestion, the same request as finishQuestion.
        return send(getApi().endRoomQuestion(questionId, page), callback);
    }

    public NetworkCall<ResponseNoData> deleteRoomPicAndVideo(long id, long roomId, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends removeRoomShareMediaInRoom with the media id and roomId.
        return send(getApi().removeRoomShareMediaInRoom(id, roomId, page), callback);
    }

    public NetworkCall<ResponseNoData> deleteSession(String page, long sessionId, ResponseCallback<ResponseNoData> callback) {
        // Sends deleteLetterSession with page first.
        return send(getApi().deleteLetterSession(page, sessionId), callback);
    }

    public NetworkCall<ResponseNoData> deleteWork(long roomId, String page, ResponseCallback<ResponseNoData> callback) {
        // Identical to deleteLiveRoom: deleteRoom with roomId then page.
        return send(getApi().deleteRoom(roomId, page), callback);
    }

    public NetworkCall<ResponseNoData> disbandChatRoom(String page, long id, ResponseCallback<ResponseNoData> callback) {
        // Sends chatRoomUpdateChatRoomStatus with only page and id, so no status value is passed
        // from here.
        return send(getApi().chatRoomUpdateChatRoomStatus(page, id), callback);
    }

    public NetworkCall<ResponseNovelVariable> editNovelVariable(String page, long novelId, long id, String name, ResponseCallback<ResponseNovelVariable> callback) {
        // Sends editNovelVariable with page first and the new name last.
        return send(getApi().editNovelVariable(page, novelId, id, name), callback);
    }

    public NetworkCall<ResponseGuardGroup> getFansGroupMembers(String page, int pageNo, int pageSize, long groupId, ResponseCallback<ResponseGuardGroup> callback) {
        // Sends getFansGroupMembers with the same argument order.
        return send(getApi().getFansGroupMembers(page, pageNo, pageSize, groupId), callback);
    }

    public NetworkCall<ResponseFansGroupRespList> fetchFansGroups(String page, Integer pageSize, int pageNo, ResponseCallback<ResponseFansGroupRespList> callback) {
        // Sends getFansGroupRankList with pageSize, a boxed Integer, ahead of pageNo.
        return send(getApi().getFansGroupRankList(page, pageSize, pageNo), callback);
    }

    public NetworkCall<ResponseLiveRoomInfo> fetchLiveRoomInfo(long roomId, String page, ResponseCallback<ResponseLiveRoomInfo> callback) {
        // Sends roomQueryById; getLiveRoomInfo, getRoomInfo, queryRoomInfo and requestRoomInfo
        // send the identical request.
        return send(getApi().roomQueryById(roomId, page), callback);
    }

    public NetworkCall<ResponseLowestPrice> fetchLowestPrice(long roomId, String page, ResponseCallback<ResponseLowestPrice> callback) {
        // Sends queryQuestionFloorPrice; requestLowestPrice reads the same value and
        // modifyLowestPrice sets it.
        return send(getApi().queryQuestionFloorPrice(roomId, page), callback);
    }

    public NetworkCall<ResponseQuestionList> fetchQuestionList(int optType, long roomId, int queryType, int pageNo, int pageSize, String page, ResponseCallback<ResponseQuestionList> callback) {
        // Sends queryRoomQuestions; getQuestionList sends the identical request.
        return send(getApi().queryRoomQuestions(optType, roomId, queryType, pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseSubjectDetail> fetchSubjectDetail(String page, long id, ResponseCallback<ResponseSubjectDetail> callback) {
        // Sends getSubjectDetail with page first.
        return send(getApi().getSubjectDetail(page, id), callback);
    }

    public NetworkCall<ResponseVideoShare> fetchVideoShare(long sendRedPacketUid, long roomId, String page, ResponseCallback<ResponseVideoShare> callback) {
        // Sends getRedPacketShare with the sender uid and roomId.
        return send(getApi().getRedPacketShare(sendRedPacketUid, roomId, page), callback);
    }

    public NetworkCall<ResponseNoData> finishQuestion(long questionId, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends endRoomQuestion, the same request as deleteQuestion.
        return send(getApi().endRoomQuestion(questionId, page), callback);
    }

    public NetworkCall<ResponseNoData> uploadQuestionStatus(String page, long roomId, int answerStatus, ResponseCallback<ResponseNoData> callback) {
        // Sends uploadQuestionStatus with page first and answerStatus last.
        return send(getApi().uploadQuestionStatus(page, roomId, answerStatus), callback);
    }

    public NetworkCall<ResponseJoinGroupMsgData> follow(long toUid, String page, ResponseCallback<ResponseJoinGroupMsgData> callback) {
        // Sends followUser from myUid() to toUid; followUser, joinFansGroup and
        // requestJoinGroup(long, ...) send the identical request.
        return send(getApi().followUser(myUid(), toUid, page), callback);
    }

    public NetworkCall<ResponseJoinGroupMsgData> followUser(long toUid, String page, ResponseCallback<ResponseJoinGroupMsgData> callback) {
        // Identical to follow.
        return send(getApi().followUser(myUid(), toUid, page), callback);
    }

    public NetworkCall<ResponseBackpackGachaGo> gachaGo(long id, int num, long roomId, String page, ResponseCallback<ResponseBackpackGachaGo> callback) {
        // Sends gachaGo with id, num and roomId in order.
        return send(getApi().gachaGo(id, num, roomId, page), callback);
    }

    public NetworkCall<ResponseAdvs> getAdvs(long advId, String tagId, String page, ResponseCallback<ResponseAdvs> callback) {
        // Sends queryAdvs; requestAdvs sends the identical request, and tagId is a String.
        return send(getApi().queryAdvs(advId, tagId, page), callback);
    }

    public NetworkCall<AnchorPushSettingResponse> getAnchorPushSettings(int pageNo, int pageSize, String page, ResponseCallback<AnchorPushSettingResponse> callback) {
        // Sends getAnchorNotificationSettings; updateAnchorSwitch changes one entry.
        return send(getApi().getAnchorNotificationSettings(pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseAreaCodeList> getAreaCodeList(String page, ResponseCallback<ResponseAreaCodeList> callback) {
        // Sends getAreaCodeList with only the page.
        return send(getApi().getAreaCodeList(page), callback);
    }

    public NetworkCall<ResponseAuthInfo> getAuthInfo(String page, ResponseCallback<ResponseAuthInfo> callback) {
        // Sends getUserAuthInfo with only the page.
        return send(getApi().getUserAuthInfo(page), callback);
    }

    public NetworkCall<ResponseMusicList> getBackgroundMusicList(int pageNo, int pageSize, int pageNum, String page, ResponseCallback<ResponseMusicList> callback) {
        // Passes both pageNo and pageNum unchanged; getMusicList sends the identical request.
        return send(getApi().getBackgroundMusicList(pageNo, pageSize, pageNum, page), callback);
    }

    public NetworkCall<ResponseBalance> getBalance(String page, ResponseCallback<ResponseBalance> callback) {
        // Sends getAccountBalance; queryBalance and requestBalance send the identical request,
        // while queryExchangeBalance uses getExchangeBalance.
        return send(getApi().getAccountBalance(page), callback);
    }

    public NetworkCall<ResponseBlackList> getBlackList(int pageNo, int pageSize, String page, ResponseCallback<ResponseBlackList> callback) {
        // Sends getForbidUserList, one page at a time.
        return send(getApi().getForbidUserList(pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseCategory> getCategoryList(String page, ResponseCallback<ResponseCategory> callback) {
        // Sends getPersonalConfiguration and answers with a ResponseCategory.
        return send(getApi().getPersonalConfiguration(page), callback);
    }

    /** Creates a chat room of the group, open to all, with no question to answer. */
    public NetworkCall<ResponseChatRoomDetail> createChatRoom(String page, long groupId, String name, ResponseCallback<ResponseChatRoomDetail> callback) {
        return send(getApi().chatRoomCreated(page, groupId, name, null, 0, null, null, null), callback);
    }

    public NetworkCall<ResponseChatRoomDetail> getChatRoomDetail(long id, boolean needTransName, String page, ResponseCallback<ResponseChatRoomDetail> callback) {
        // Sends chatRoomGetDetail with needTransName passed through as a boolean.
        return send(getApi().chatRoomGetDetail(id, needTransName, page), callback);
    }

    public NetworkCall<ResponseChatRoomMembers> getChatRoomMembers(long id, int pageNo, int pageSize, String page, int isFilter, ResponseCallback<ResponseChatRoomMembers> callback) {
        // Sends chatRoomGetMembers with isFilter after page; queryChatRoomMembers sends the
        // identical request.
        return send(getApi().chatRoomGetMembers(id, pageNo, pageSize, page, isFilter), callback);
    }

    public NetworkCall<ResponseShareInfo> getChatRoomShareInfo(long dynamicId, int type, String page, ResponseCallback<ResponseShareInfo> callback) {
        // Sends getDynamicInfoShare with the id first and type second.
        return send(getApi().getDynamicInfoShare(dynamicId, type, page), callback);
    }

    public NetworkCall<ResponseColumnInfo> getColumnInfo(long categoryId, String page, ResponseCallback<ResponseColumnInfo> callback) {
        // Sends queryColumnById for one categoryId.
        return send(getApi().queryColumnById(categoryId, page), callback);
    }

    public NetworkCall<ResponseLivesList> getColumnRooms(long categoryId, int pageNo, int pageSize, String page, ResponseCallback<ResponseLivesList> callback) {
        // Sends getProgramList; requestLives sends the identical request, while
        // queryColumnRoomList uses queryProgramList.
        return send(getApi().getProgramList(categoryId, pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseCommentList> getCommentList(long parentId, int type, int pageNo, int pageSize, String page, ResponseCallback<ResponseCommentList> callback) {
        // Sends queryCommentList; getCommentReplyList, getStarComments and queryComments send the
        // identical request.
        return send(getApi().queryCommentList(parentId, type, pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseCommentList> getCommentReplyList(long parentId, int type, int pageNo, int pageSize, String page, ResponseCallback<ResponseCommentList> callback) {
        // Identical to getCommentList; only the parentId and type the caller passes differ.
        return send(getApi().queryCommentList(parentId, type, pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseConfiguration> getConfiguration(int clientVersion, String page, ResponseCallback<ResponseConfiguration> callback) {
        // Sends getLoginConfiguration; queryConfiguration and requestConfiguration send the
        // identical request.
        return send(getApi().getLoginConfiguration(clientVersion, page), callback);
    }

    public NetworkCall<ResponseCVList> getCvList(String page, long contentId, ResponseCallback<ResponseCVList> callback) {
        // Sends getRadioDramaCvList with page first.
        return send(getApi().getRadioDramaCvList(page, contentId), callback);
    }

    public NetworkCall<ResponseUserDailyMissionExpList> getDailyMissionExpList(String page, ResponseCallback<ResponseUserDailyMissionExpList> callback) {
        // Sends getDailyMissionExpList with only the page.
        return send(getApi().getDailyMissionExpList(page), callback);
    }

    public NetworkCall<ResponseTimeline> addAudio(String page, String url, int duration, long size, String introduce, String tags, Long groupActivityId, ResponseCallback<ResponseTimeline> callback) {
        // Sends addAudio in the same order; groupActivityId is a boxed Long and may be null.
        return send(getApi().addAudio(page, url, duration, size, introduce, tags, groupActivityId), callback);
    }

    /** The group the user is bound to as a fan, as a tag; none when the data is empty. */
    public NetworkCall<ResponseDataTag> requestExclusiveGroup(String page, ResponseCallback<ResponseDataTag> callback) {
        // Sends checkExclusiveGroupBind with only the page.
        return send(getApi().checkExclusiveGroupBind(page), callback);
    }

    public NetworkCall<ResponseTimeline> addImgTxt(String page, ImgTxtBody body, ResponseCallback<ResponseTimeline> callback) {
        // The ImgTxtBody is passed through as built by the caller.
        return send(getApi().addImgTxt(page, body), callback);
    }

    public NetworkCall<ResponseTimeline> addVideo(String page, String url, String coverPic, long size, String title,
            String introduce, String tags, Long animeId, boolean original, boolean sync, int fromWhere,
            Long groupActivityId, ResponseCallback<ResponseTimeline> callback) {
        // original and sync become 1 for true and 0 for false; for example original true with sync
        // false sends 1 then 0.
        return send(getApi().addVideo(page, url, coverPic, size, title, introduce, tags, animeId, original ? 1 : 0,
                sync ? 1 : 0, fromWhere, groupActivityId), callback);
    }

    public NetworkCall<ResponseNotJoinGroupList> checkGroupJoin(String page, String groupIds, ResponseCallback<ResponseNotJoinGroupList> callback) {
        // Sends checkGroupJoin with every group id in one string.
        return send(getApi().checkGroupJoin(page, groupIds), callback);
    }

    public NetworkCall<ResponseNoData> completeDailyMission(int missionBizId, long objectId, int bizType, int probe, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends completeDailyMission with the same argument order.
        return send(getApi().completeDailyMission(missionBizId, objectId, bizType, probe, page), callback);
    }

    public NetworkCall<ResponseSearchTags> searchTags(int pageNo, int pageSize, String keyword, String page, ResponseCallback<ResponseSearchTags> callback) {
        // Sends searchTags with the keyword after the paging values.
        return send(getApi().searchTags(pageNo, pageSize, keyword, page), callback);
    }

    public NetworkCall<ResponseDailyQuestionList> getDailyQuestionList(ResponseCallback<ResponseDailyQuestionList> callback) {
        // dailyQuestion takes no argument, so no page value is passed for this request.
        return send(getApi().dailyQuestion(), callback);
    }

    public NetworkCall<ResponsNoveHotlList> getFavoriteNovelList(String page, Long uid, int pageNo, int pageSize, ResponseCallback<ResponsNoveHotlList> callback) {
        // Sends getFavoriteNovels; uid is a boxed Long.
        return send(getApi().getFavoriteNovels(page, uid, pageNo, pageSize), callback);
    }

    public NetworkCall<ResponsNoveHotlList> getUserNovelHotList(String page, Long uid, int pageNo, int pageSize, ResponseCallback<ResponsNoveHotlList> callback) {
        // Sends getUserNovelHotList with page first.
        return send(getApi().getUserNovelHotList(page, uid, pageNo, pageSize), callback);
    }

    public NetworkCall<ResponseFindAnchor> getFindAnchorList(String page, ResponseCallback<ResponseFindAnchor> callback) {
        // Sends getNewAnchorRankList with only the page.
        return send(getApi().getNewAnchorRankList(page), callback);
    }

    public NetworkCall<ResponseGetGashapon> getGashapon(String page, int recommendSource, String ids, ResponseCallback<ResponseGetGashapon> callback) {
        // Sends getGashapon with the ids in one string.
        return send(getApi().getGashapon(page, recommendSource, ids), callback);
    }

    public NetworkCall<ResponseGiftMessage> getGiftMessages(String page, int source, long startTime, long contentId, ResponseCallback<ResponseGiftMessage> callback) {
        // Sends getForwardMessageContent; queryGiftMessages sends the identical request.
        return send(getApi().getForwardMessageContent(page, source, startTime, contentId), callback);
    }

    public NetworkCall<ResponseGuardRankingList> getGuardRankingThisPeriod(long roomId, int type, int pageNo, int pageSize, String page, ResponseCallback<ResponseGuardRankingList> callback) {
        // Sends getSingleRoomRankList keyed by roomId, while getGuardRankingTotal uses
        // getAnchorRankList keyed by uid.
        return send(getApi().getSingleRoomRankList(roomId, type, pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseGuardRankingList> getGuardRankingTotal(long uid, int type, int pageNo, int pageSize, String page, ResponseCallback<ResponseGuardRankingList> callback) {
        // Sends getAnchorRankList keyed by uid.
        return send(getApi().getAnchorRankList(uid, type, pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseGuideGroup> getGuideGroups(String page, int pageNum, int pageSize, int[] classIds,
            ResponseCallback<ResponseGuideGroup> callback) {
        // Joins classIds with commas: {3, 5, 8} becomes "3,5,8".
        StringBuilder ids = new StringBuilder();
        // A null array and an empty one both send an empty string.
        if (classIds != null) {
            for (int id : classIds) {
                // A comma goes before every id except the first, so the string never starts or
                // ends with one.
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(id);
            }
        }
        // The joined string goes to getGashaponGroups.
        return send(getApi().getGashaponGroups(page, pageNum, pageSize, ids.toString()), callback);
    }

    public NetworkCall<ResponseHome> getRecommendRoomTimeline(int pageNo, int pageSize, String page, ResponseCallback<ResponseHome> callback) {
        // Sends getRecommendRoomTimeline with paging values before page.
        return send(getApi().getRecommendRoomTimeline(pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponsePreviewList> getPreviewList(int categoryTag, int pageNo, int pageSize, String page, ResponseCallback<ResponsePreviewList> callback) {
        // Sends getPreviewList with categoryTag first.
        return send(getApi().getPreviewList(categoryTag, pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseHomeFindHead> getHomeFindHead(String page, ResponseCallback<ResponseHomeFindHead> callback) {
        // Sends getDiscoveryHead with only the page.
        return send(getApi().getDiscoveryHead(page), callback);
    }

    public NetworkCall<ResponseHomeFindHotGroup> getHomeFindHotGroup(long classificationId, String page, ResponseCallback<ResponseHomeFindHotGroup> callback) {
        // Sends getDiscoveryHotGroup for one classificationId.
        return send(getApi().getDiscoveryHotGroup(classificationId, page), callback);
    }

    public NetworkCall<ResponseGetHomeRankData> getHomeRankList(String page, ResponseCallback<ResponseGetHomeRankData> callback) {
        // Sends getNovelRankTopLine with only the page.
        return send(getApi().getNovelRankTopLine(page), callback);
    }

    public NetworkCall<ResponseKFaceAvgPos> getKFaceAvgPos(String page, long engineVersion, ResponseCallback<ResponseKFaceAvgPos> callback) {
        // Sends getAvgEmoji with the engine version.
        return send(getApi().getAvgEmoji(page, engineVersion), callback);
    }

    public NetworkCall<ResponseKFaceRes> getKFaceResById(String page, long pendantId, long engineVersion, ResponseCallback<ResponseKFaceRes> callback) {
        // Sends getPendantResource for one pendant; getKFaceResByIds takes several ids in one
        // string.
        return send(getApi().getPendantResource(page, pendantId, engineVersion), callback);
    }

    public NetworkCall<ResponseKFaceResList> getKFaceResByIds(String page, String pendantIds, long engineVersion, ResponseCallback<ResponseKFaceResList> callback) {
        // Sends getPendantResources with the ids in one string and a primitive engineVersion.
        return send(getApi().getPendantResources(page, pendantIds, engineVersion), callback);
    }

    public NetworkCall<ResponseLevelCenter> getLevelCenter(long uid, String page, ResponseCallback<ResponseLevelCenter> callback) {
        // Sends getLevelCenter; queryLevelCenter and requestLevelCenter send the identical
        // request.
        return send(getApi().getLevelCenter(uid, page), callback);
    }

    public NetworkCall<LevelUpgradeResponse> getLevelUpgradeInfo(String page, ResponseCallback<LevelUpgradeResponse> callback) {
        // Sends getUserPrivilegeList with only the page.
        return send(getApi().getUserPrivilegeList(page), callback);
    }

    public NetworkCall<ResponseLivesList> getLiveList(long uid, int status, int cursor, int pageNo, int pageSize, String page, ResponseCallback<ResponseLivesList> callback) {
        // Sends queryLivesListByStatus with an int cursor; queryLives sends the identical request.
        return send(getApi().queryLivesListByStatus(uid, status, cursor, pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseLiveRoomInfo> getLiveRoomInfo(long roomId, String page, ResponseCallback<ResponseLiveRoomInfo> callback) {
        // Identical to fetchLiveRoomInfo.
        return send(getApi().roomQueryById(roomId, page), callback);
    }

    public NetworkCall<LiveRoomPriceResponse> getLiveRoomPrice(long contentId, int bizType, String page, ResponseCallback<LiveRoomPriceResponse> callback) {
        // Sends getTipPrice with page moved first; queryDramaPrice, queryLiveRoomPrice and
        // queryPrice send the identical request.
        return send(getApi().getTipPrice(page, contentId, bizType), callback);
    }

    public NetworkCall<MaterialSortResponse> getMaterialSort(String page, int bizType, Integer displayType, ResponseCallback<MaterialSortResponse> callback) {
        // The fourth argument is fixed at 0; displayType is boxed and may be null.
        return send(getApi().getMaterialSortList(page, bizType, displayType, 0), callback);
    }

    public NetworkCall<ResponseMeUser> getMeUser(long uid, String page, ResponseCallback<ResponseMeUser> callback) {
        // Sends queryHomepageUserInfo; requestMeUser sends the identical request.
        return send(getApi().queryHomepageUserInfo(uid, page), callback);
    }

    public NetworkCall<ResponseMusicList> getMusicList(int pageNo, int pageSize, int pageNum, String page, ResponseCallback<ResponseMusicList> callback) {
        // Identical to getBackgroundMusicList.
        return send(getApi().getBackgroundMusicList(pageNo, pageSize, pageNum, page), callback);
    }

    public NetworkCall<ResponseColumnInfoList> getMyColumns(int pageNo, int pageSize, String page, ResponseCallback<ResponseColumnInfoList> callback) {
        // Sends queryPersonalList without a uid; getUserColumns adds one through
        // queryPersonalListByUid.
        return send(getApi().queryPersonalList(pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseLivesList> getPaidRoomList(int pageNo, int pageSize, String page, ResponseCallback<ResponseLivesList> callback) {
        // Sends getPaidRoomList, one page at a time.
        return send(getApi().getPaidRoomList(pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseNovelPayList> getPaidNovelList(int pageNo, int pageSize, String page, ResponseCallback<ResponseNovelPayList> callback) {
        // Sends getPaidNovelList with page moved to the front.
        return send(getApi().getPaidNovelList(page, pageNo, pageSize), callback);
    }

    public NetworkCall<ResponseMyProductions> getMyProductions(long uid, int pageNo, int pageSize, String page, ResponseCallback<ResponseMyProductions> callback) {
        // Sends getMyThemeContentList for the given uid; requestMyProductions sends the identical
        // request.
        return send(getApi().getMyThemeContentList(uid, pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponsNoveHotlList> getNewNovelList(String page, int pageNo, int pageSize, ResponseCallback<ResponsNoveHotlList> callback) {
        // Sends getNewNovelTimeline with page first.
        return send(getApi().getNewNovelTimeline(page, pageNo, pageSize), callback);
    }

    public NetworkCall<ResponsNoveHotlList> getNovelHotList(int pageNo, int pageSize, String page, ResponseCallback<ResponsNoveHotlList> callback) {
        // Sends getHotNovelList with page moved to the end.
        return send(getApi().getHotNovelList(pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseVariableListData> getNovelVariableList(String page, long novelId, int pageNo, int pageSize, int type, long chapterId, ResponseCallback<ResponseVariableListData> callback) {
        // Sends getNovelVariableList with all six values in the same order.
        return send(getApi().getNovelVariableList(page, novelId, pageNo, pageSize, type, chapterId), callback);
    }

    public NetworkCall<ResponsePlayHistory> getPlayHistory(String bizType, int pageNo, int pageSize, String page, ResponseCallback<ResponsePlayHistory> callback) {
        // Sends getWatchHistory with bizType as a String.
        return send(getApi().getWatchHistory(bizType, pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponsePrivateMsgUserInfo> getPrivateMsgUserInfo(String page, long uid, ResponseCallback<ResponsePrivateMsgUserInfo> callback) {
        // Sends getUserQueryForletter with page first.
        return send(getApi().getUserQueryForletter(page, uid), callback);
    }

    public NetworkCall<ResponseQuestionList> getQuestionList(int optType, long roomId, int queryType, int pageNo, int pageSize, String page, ResponseCallback<ResponseQuestionList> callback) {
        // Identical to fetchQuestionList.
        return send(getApi().queryRoomQuestions(optType, roomId, queryType, pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseRadioCategoryDataList> getRadioCategoryDataList(String page, int pageSize, int pageNo, int categoryId, Integer sort, Integer labelId, Integer payType, Integer endStatus, ResponseCallback<ResponseRadioCategoryDataList> callback) {
        // The four trailing filters are boxed and may be null; pageSize goes ahead of pageNo.
        return send(getApi().getChannelPageAggregationContent(page, pageSize, pageNo, categoryId, sort, labelId, payType, endStatus), callback);
    }

    public NetworkCall<ResponseRadioCategoryList> getRadioCategoryList(String page, ResponseCallback<ResponseRadioCategoryList> callback) {
        // Sends getRadioDramaChannelCategoryList with only the page.
        return send(getApi().getRadioDramaChannelCategoryList(page), callback);
    }

    public NetworkCall<ResponseRadioDramaCatalog> getRadioDramaCatalog(String page, long radioDramaId, int isFilter, ResponseCallback<ResponseRadioDramaCatalog> callback) {
        // Sends getRadioDramaCatalog; requestRadioDramaCatalog sends the identical request.
        return send(getApi().getRadioDramaCatalog(page, radioDramaId, isFilter), callback);
    }

    /**
     * While playback in the background is on, the set is asked for in its minimized form.
     */
    public NetworkCall<ResponseRadioRrama> getRadioSetInfo(String page, long radioDramaSetId, boolean playbackEnabled,
            ResponseCallback<ResponseRadioRrama> callback) {
        // playbackEnabled becomes the third argument, 1 for true and 0 for false.
        return send(getApi().getRadioDramaSets(page, radioDramaSetId, playbackEnabled ? 1 : 0), callback);
    }

    public NetworkCall<ResponseRadioStatus> getRadioStatus(String page, long radioDramaSetId, ResponseCallback<ResponseRadioStatus> callback) {
        // Sends radioDramaCheck for one set.
        return send(getApi().radioDramaCheck(page, radioDramaSetId), callback);
    }

    public NetworkCall<ResponseRecomdAttentionList> getRecommendAttentionList(String page, ResponseCallback<ResponseRecomdAttentionList> callback) {
        // Sends getRegisterAnchorRankList with only the page.
        return send(getApi().getRegisterAnchorRankList(page), callback);
    }

    public NetworkCall<ResponseRecomdContentList> getRecommendContentList(String page, ResponseCallback<ResponseRecomdContentList> callback) {
        // Sends getNoviceRecommend with only the page.
        return send(getApi().getNoviceRecommend(page), callback);
    }

    public NetworkCall<ResponseRelation> getRelation(long fromUid, long toUid, String page, ResponseCallback<ResponseRelation> callback) {
        // Sends isFollow with both uids from the caller, unlike follow, which fills in myUid();
        // queryRelation, requestFollowStatus and requestRelation send the identical request.
        return send(getApi().isFollow(fromUid, toUid, page), callback);
    }

    public NetworkCall<ResponseGetTipModle> getRewardTip(String page, long contentId, int bizType, ResponseCallback<ResponseGetTipModle> callback) {
        // Sends getTipModel with page moved to the end; requestTip sends the identical request,
        // and requestFeed adds a feedType.
        return send(getApi().getTipModel(contentId, bizType, page), callback);
    }

    public NetworkCall<ResponseRoleContributionResp> getRoleContributionList(String page, long roleId, int pageNo, int pageSize, ResponseCallback<ResponseRoleContributionResp> callback) {
        // Sends getDramaRoleContribution with page first.
        return send(getApi().getDramaRoleContribution(page, roleId, pageNo, pageSize), callback);
    }

    public NetworkCall<ResponseIpAndRole> getIpPageList(String page, int pageNo, int pageSize, long ipId, ResponseCallback<ResponseIpAndRole> callback) {
        // Sends getIpPageList with ipId last.
        return send(getApi().getIpPageList(page, pageNo, pageSize, ipId), callback);
    }

    public NetworkCall<ResponseDramaRoleResp> getRoleHomePage(String page, long dramaRoleId, ResponseCallback<ResponseDramaRoleResp> callback) {
        // Sends getDramaRoleHomepage for one role.
        return send(getApi().getDramaRoleHomepage(page, dramaRoleId), callback);
    }

    public NetworkCall<ResponseRolePopularity> getRolePopularityList(String page, long radioId, int pageNo, int pageSize, ResponseCallback<ResponseRolePopularity> callback) {
        // Sends getDramaRolePopularity; queryRoleList sends the identical request.
        return send(getApi().getDramaRolePopularity(page, radioId, pageNo, pageSize), callback);
    }

    public NetworkCall<ResponseLiveRoomInfo> getRoomInfo(long roomId, String page, ResponseCallback<ResponseLiveRoomInfo> callback) {
        // Identical to fetchLiveRoomInfo.
        return send(getApi().roomQueryById(roomId, page), callback);
    }

    public NetworkCall<ResponseRoomManagerList> getRoomManagerList(long anchorUid, String page, ResponseCallback<ResponseRoomManagerList> callback) {
        // Sends getAssistManagerList for one anchor.
        return send(getApi().getAssistManagerList(anchorUid, page), callback);
    }

    public NetworkCall<ResponseKFaceResList> getSceneResByIds(String page, String pendantIds, Long engineVersion, ResponseCallback<ResponseKFaceResList> callback) {
        // Sends getSquarePendantResources; here engineVersion is a boxed Long, unlike
        // getKFaceResByIds.
        return send(getApi().getSquarePendantResources(page, pendantIds, engineVersion), callback);
    }

    public NetworkCall<ResponsePersonShareContent> getShareContent(String page, long contentId, int bizType, ResponseCallback<ResponsePersonShareContent> callback) {
        // Sends getPersonShareParty; queryShareContent sends the identical request.
        return send(getApi().getPersonShareParty(page, contentId, bizType), callback);
    }

    public NetworkCall<ResponseStarComing> getStarComingList(int pageNo, int pageSize, String page, ResponseCallback<ResponseStarComing> callback) {
        // Sends getDynamicAdvanceList, one page at a time.
        return send(getApi().getDynamicAdvanceList(pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseCommentList> getStarComments(long parentId, int type, int pageNo, int pageSize, String page, ResponseCallback<ResponseCommentList> callback) {
        // Identical to getCommentList.
        return send(getApi().queryCommentList(parentId, type, pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseStarDetail> getStarDetail(long id, String page, ResponseCallback<ResponseStarDetail> callback) {
        // Sends queryDynamic for one id.
        return send(getApi().queryDynamic(id, page), callback);
    }

    public NetworkCall<ResponseStarFeed> getStarFeed(String page, ResponseCallback<ResponseStarFeed> callback) {
        // Sends getStarPageList with only the page.
        return send(getApi().getStarPageList(page), callback);
    }

    public NetworkCall<ResponseStarInteract> getStarInteracts(int pageNo, int pageSize, String page, ResponseCallback<ResponseStarInteract> callback) {
        // Sends getDynamicInteractionList, one page at a time.
        return send(getApi().getDynamicInteractionList(pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseStarRankInfo> getStarRankInfo(String page, ResponseCallback<ResponseStarRankInfo> callback) {
        // Sends getStarPamperTopList with only the page.
        return send(getApi().getStarPamperTopList(page), callback);
    }

    public NetworkCall<ResponseTestQuestion> getTestQuestions(String page, ResponseCallback<ResponseTestQuestion> callback) {
        // Sends getGashaponQuestion with only the page.
        return send(getApi().getGashaponQuestion(page), callback);
    }

    public NetworkCall<ResponseUploadInfo> getUploadInfo(int type, String page, ResponseCallback<ResponseUploadInfo> callback) {
        // Sends getUploadToken; queryUploadInfo, request, requestUploadInfo and uploadImage send
        // the identical request.
        return send(getApi().getUploadToken(type, page), callback);
    }

    public NetworkCall<ResponseColumnInfoList> getUserColumns(long uid, int pageNo, int pageSize, String page, ResponseCallback<ResponseColumnInfoList> callback) {
        // Sends queryPersonalListByUid for another user's columns.
        return send(getApi().queryPersonalListByUid(uid, pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseGuardRankingList> getUserGuardRanking(long uid, int type, int pageNo, int pageSize, String page, ResponseCallback<ResponseGuardRankingList> callback) {
        // Sends getAnchorWeeklyRankList keyed by uid.
        return send(getApi().getAnchorWeeklyRankList(uid, type, pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseUser> getUserInfo(long uid, String page, ResponseCallback<ResponseUser> callback) {
        // The anchor slot of queryUserInfo is null; queryUser, queryUserInfo, requestUser and
        // requestUserInfo(long, String, ...) send the identical request.
        return send(getApi().queryUserInfo(uid, null, page), callback);
    }

    public NetworkCall<ResponseUserMedalList> getUserMedalList(String page, Long uid, ResponseCallback<ResponseUserMedalList> callback) {
        // Sends getUserMedalList; uid is a boxed Long.
        return send(getApi().getUserMedalList(page, uid), callback);
    }

    public NetworkCall<ResponseLivesList> getUserRoomList(long uid, long cursor, int pageNo, int pageSize, String page, ResponseCallback<ResponseLivesList> callback) {
        // Sends queryLivesList with a long cursor; requestUserLiveList sends the identical
        // request.
        return send(getApi().queryLivesList(uid, cursor, pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseMyVideo> getUserVideoList(long uid, long pageNo, long pageSize, String page, ResponseCallback<ResponseMyVideo> callback) {
        // Sends getUserVideoList; paging values are longs here.
        return send(getApi().getUserVideoList(uid, pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseVideoShare> getVideoShare(long id, String page, ResponseCallback<ResponseVideoShare> callback) {
        // Sends getVideoShare for one id.
        return send(getApi().getVideoShare(id, page), callback);
    }

    public NetworkCall<ResponseVirtualModelList> getVirtualModelList(String page, ResponseCallback<ResponseVirtualModelList> callback) {
        // Sends getDefaultKFaceList with only the page.
        return send(getApi().getDefaultKFaceList(page), callback);
    }

    /** The user uid's model in use. */
    public NetworkCall<ResponseSingleVirtualModel> getCurrentKFace(String page, long uid,
            ResponseCallback<ResponseSingleVirtualModel> callback) {
        // Sends getCurrentKFace with page first.
        return send(getApi().getCurrentKFace(page, uid), callback);
    }

    /** The signed-in user's own models. */
    public NetworkCall<ResponseVirtualModelList> getUserKFaceList(String page, int type,
            ResponseCallback<ResponseVirtualModelList> callback) {
        // The third argument of userKfaceHomeList is fixed at false.
        return send(getApi().userKfaceHomeList(page, type, false), callback);
    }

    /** Saves model id as protocol with its picture png; a model id of 0 adds a new model. */
    public NetworkCall<ResponseSingleVirtualModel> saveUserKFace(long id, String protocol, String png, Integer gender,
            String page, ResponseCallback<ResponseSingleVirtualModel> callback) {
        // Zero picks userKfaceAdd, which takes no id; any other value updates that model, so id 12
        // sends userKfaceUpdate(12, ...).
        return send(id == 0 ? getApi().userKfaceAdd(protocol, png, gender, page)
                : getApi().userKfaceUpdate(id, protocol, png, gender, page), callback);
    }

    /** Makes model kfId the one the user shows. */
    public NetworkCall<ResponseNoData> setCurrentKFace(long kfId, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends setKFace with the model id.
        return send(getApi().setKFace(kfId, page), callback);
    }

    /** One page of the make-face goods of class typeId. */
    public NetworkCall<ResponseFaceStoreGoods> getKneadFaceGoods(String page, int pageNo, int pageSize, long typeId,
            Integer gender, ResponseCallback<ResponseFaceStoreGoods> callback) {
        // The last argument is fixed at 7, the same value getAllPhotoTemplates and
        // getPhotoTemplates send.
        return send(getApi().getKneadFaceGoods(page, pageNo, pageSize, typeId, gender, 7), callback);
    }

    /** Buys the goods batchGoodsId (ids joined by commas) through payChannel. */
    public NetworkCall<ResponseOrder> createBatchGoodsOrder(int orderType, int payChannel, String batchGoodsId, String page,
            ResponseCallback<ResponseOrder> callback) {
        // Sends createBatchGoodsOrder with the joined ids as one string.
        return send(getApi().createBatchGoodsOrder(orderType, payChannel, batchGoodsId, page), callback);
    }

    /** The photo templates of every kind. */
    public NetworkCall<ResponseAllPhotoTemplate> getAllPhotoTemplates(String page,
            ResponseCallback<ResponseAllPhotoTemplate> callback) {
        // Sends only the page and the fixed value 7.
        return send(getApi().getAllPhotoTemplates(page, 7), callback);
    }

    /** One page of the photo templates of kind type (30 single, 31 double). */
    public NetworkCall<ResponsePhotoTemplateList> getPhotoTemplates(String page, int pageNo, int pageSize, int type,
            ResponseCallback<ResponsePhotoTemplateList> callback) {
        // The type goes after the paging values, followed by the fixed value 7.
        return send(getApi().getPhotoTemplate(page, pageNo, pageSize, type, 7), callback);
    }

    /** The official pictures of mediaType with the user's own. */
    public NetworkCall<ResponsePhotoGroupBgInfo> getContentResourcesWithOfficial(String page, int mediaType,
            ResponseCallback<ResponsePhotoGroupBgInfo> callback) {
        // Sends getContentResourcesWithOfficial with page first.
        return send(getApi().getContentResourcesWithOfficial(page, mediaType), callback);
    }

    public NetworkCall<ResponseWorksList> getWorksList(String page, long uid, ResponseCallback<ResponseWorksList> callback) {
        // Sends getMyWorksList with the uid given by the caller.
        return send(getApi().getMyWorksList(page, uid), callback);
    }

    public NetworkCall<ResponseGrabRedPacket> grabRedPacket(long id, long roomId, String page, ResponseCallback<ResponseGrabRedPacket> callback) {
        // Sends grabRedPacket with the packet id and roomId.
        return send(getApi().grabRedPacket(id, roomId, page), callback);
    }

    public NetworkCall<ResponseSoundMatch> grabSoundMatchSeat(long gameTypeId, boolean firstSign, String page, ResponseCallback<ResponseSoundMatch> callback) {
        // Sends grabSoundMatchSeat with page moved first and firstSign passed as a boolean.
        return send(getApi().grabSoundMatchSeat(page, gameTypeId, firstSign), callback);
    }

    public NetworkCall<ResponseNoData> joinChatRoom(long id, String page, String answer, String token, ResponseCallback<ResponseNoData> callback) {
        // Sends chatRoomFillData with page moved to the end, after answer and token.
        return send(getApi().chatRoomFillData(id, answer, token, page), callback);
    }

    public NetworkCall<ResponseJoinGroupMsgData> joinFansGroup(long toUid, String page, ResponseCallback<ResponseJoinGroupMsgData> callback) {
        // Identical to follow: followUser from myUid() to toUid.
        return send(getApi().followUser(myUid(), toUid, page), callback);
    }

    public NetworkCall<ResponseJoinGroupMsgData> joinGroup(String page, long groupId, int type, ResponseCallback<ResponseJoinGroupMsgData> callback) {
        // Sends joinOrExitTroop with type passed through; requestJoinGroup(String, long, int, ...)
        // sends the identical request.
        return send(getApi().joinOrExitTroop(page, groupId, type), callback);
    }

    public NetworkCall<ResponseLikeInfo> likeComment(int type, long contentId, int opt, String page, ResponseCallback<ResponseLikeInfo> callback) {
        // Sends commentLike; requestLike sends the identical request.
        return send(getApi().commentLike(type, contentId, opt, page), callback);
    }

    public NetworkCall<ResponseNoData> likeContent(int bizType, long contentId, int opt, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends likeContent; likeWork, operateLike, requestItemLike, sendLike and updateRadioLike
        // send the identical request.
        return send(getApi().likeContent(bizType, contentId, opt, page), callback);
    }

    public NetworkCall<ResponseNoData> likeWork(int bizType, long contentId, int opt, String page, ResponseCallback<ResponseNoData> callback) {
        // Identical to likeContent.
        return send(getApi().likeContent(bizType, contentId, opt, page), callback);
    }

    public NetworkCall<ResponseLogin> loginByCellPhone(String mobile, String code, String source, String page, ResponseCallback<ResponseLogin> callback) {
        // Sends cellPhoneLogin with mobile and code.
        return send(getApi().cellPhoneLogin(mobile, code, source, page), callback);
    }

    public NetworkCall<ResponseLogin> loginByPassword(String page, String mobile, String password, String source, ResponseCallback<ResponseLogin> callback) {
        // Sends passwordLogin with page first.
        return send(getApi().passwordLogin(page, mobile, password, source), callback);
    }

    public NetworkCall<ResponseNoData> logout(String page, ResponseCallback<ResponseNoData> callback) {
        // Sends logout with only the page.
        return send(getApi().logout(page), callback);
    }

    public NetworkCall<ResponseNoData> markNewGiftRead(String page, ResponseCallback<ResponseNoData> callback) {
        // Sends reportBackpackRedPoint; queryHaveNewGift asks for the same red point.
        return send(getApi().reportBackpackRedPoint(page), callback);
    }

    public NetworkCall<ResponseLowestPrice> modifyLowestPrice(long roomId, long goldPrice, String page, ResponseCallback<ResponseLowestPrice> callback) {
        // Sends setQuestionFloorPrice and answers with the same response type as fetchLowestPrice.
        return send(getApi().setQuestionFloorPrice(roomId, goldPrice, page), callback);
    }

    public NetworkCall<ResponseNoData> operateLike(int bizType, long contentId, int opt, String page, ResponseCallback<ResponseNoData> callback) {
        // Identical to likeContent.
        return send(getApi().likeContent(bizType, contentId, opt, page), callback);
    }

    public NetworkCall<ResponseNoData> postWeibo(long roomId, String accessToken, String refreshToken, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends weiboSend with both tokens after roomId.
        return send(getApi().weiboSend(roomId, accessToken, refreshToken, page), callback);
    }

    public NetworkCall<ResponseCommentInfo> publishComment(int commentType, long rootId, int rootType, long parentId, int parentType, String title, String content, long danmakuTime, long firstLevelCommentId, long parentUid, String page, ResponseCallback<ResponseCommentInfo> callback) {
        // Sends commentWrite; sendComment sends the identical request.
        return send(getApi().commentWrite(commentType, rootId, rootType, parentId, parentType, title, content, danmakuTime, firstLevelCommentId, parentUid, page), callback);
    }

    public NetworkCall<ResponseCommentInfo> publishComment(int commentType, long rootId, int rootType, long rootSubId, long parentId, int parentType, String title, String content, long danmakuTime, long firstLevelCommentId, long parentUid, String page, ResponseCallback<ResponseCommentInfo> callback) {
        // The overload with rootSubId sends commentWriteWithSubId, with rootSubId right after
        // rootType.
        return send(getApi().commentWriteWithSubId(commentType, rootId, rootType, rootSubId, parentId, parentType, title, content, danmakuTime, firstLevelCommentId, parentUid, page), callback);
    }

    public NetworkCall<ResponseAnchorPicVideoSwitcher> queryAnchorPicVideoSwitcher(long uid, String page, ResponseCallback<ResponseAnchorPicVideoSwitcher> callback) {
        // Sends getShareMediaSwitcherStatus by uid; queryShareMediaSwitcherStatus sends the
        // identical request.
        return send(getApi().getShareMediaSwitcherStatus(uid, page), callback);
    }

    public NetworkCall<ResponseLiveAhchorRank> queryAnchorRank(long roomId, String page, ResponseCallback<ResponseLiveAhchorRank> callback) {
        // Sends getLiveAnchorRankContrast for one room.
        return send(getApi().getLiveAnchorRankContrast(roomId, page), callback);
    }

    public NetworkCall<ResponseQueryBackpackList> queryBackpackList(int source, String page, ResponseCallback<ResponseQueryBackpackList> callback) {
        // Sends getBackpackList with page moved first.
        return send(getApi().getBackpackList(page, source), callback);
    }

    public NetworkCall<ResponseBalance> queryBalance(String page, ResponseCallback<ResponseBalance> callback) {
        // Identical to getBalance.
        return send(getApi().getAccountBalance(page), callback);
    }

    public NetworkCall<ResponseFansList> queryFollows(long uid, int pageNo, int pageSize, String page,
            ResponseCallback<ResponseFansList> callback) {
        // Sends getFollows for the given uid.
        return send(getApi().getFollows(uid, pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseFansList> queryFollowers(long uid, int pageNo, int pageSize, String page,
            ResponseCallback<ResponseFansList> callback) {
        // Sends getFollowers; it shares the response type with queryFollows.
        return send(getApi().getFollowers(uid, pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseBindInfo> queryWithdrawAccount(String page, ResponseCallback<ResponseBindInfo> callback) {
        // Sends getWithdrawAccountInfo; submitWithdrawAccount writes the same account.
        return send(getApi().getWithdrawAccountInfo(page), callback);
    }

    public NetworkCall<ResponseNoData> submitWithdrawAccount(byte accountType, String account, String username,
            String identityCard, String cellphone, String page, ResponseCallback<ResponseNoData> callback) {
        // accountType travels as a byte; the other five values keep their order.
        return send(getApi().submitWithdrawAccount(accountType, account, username, identityCard, cellphone, page),
                callback);
    }

    public NetworkCall<ResponseProfitDetail> queryWalletDetail(long uid, String page,
            ResponseCallback<ResponseProfitDetail> callback) {
        // Sends getWalletDetail for the given uid.
        return send(getApi().getWalletDetail(uid, page), callback);
    }

    public NetworkCall<ResponseChatRoomMembers> queryChatRoomMembers(long id, int pageNo, int pageSize, String page, int isFilter, ResponseCallback<ResponseChatRoomMembers> callback) {
        // Identical to getChatRoomMembers.
        return send(getApi().chatRoomGetMembers(id, pageNo, pageSize, page, isFilter), callback);
    }

    public NetworkCall<ResponseClaimedInfo> queryClaimedInfo(String page, long goodsId, int num, ResponseCallback<ResponseClaimedInfo> callback) {
        // Sends addNewBackpackGift with goodsId and num.
        return send(getApi().addNewBackpackGift(page, goodsId, num), callback);
    }

    public NetworkCall<ResponseColumnAvdsList> queryColumnBanners(String page, ResponseCallback<ResponseColumnAvdsList> callback) {
        // Sends getCategoryAdvList with only the page.
        return send(getApi().getCategoryAdvList(page), callback);
    }

    public NetworkCall<ResponseColumnInfoList> queryColumnList(long cursor, int pageNo, int pageSize, String page, ResponseCallback<ResponseColumnInfoList> callback) {
        // Sends queryColumnList with a long cursor.
        return send(getApi().queryColumnList(cursor, pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseLivesList> queryColumnRoomList(long categoryId, int pageNo, int pageSize, String page, ResponseCallback<ResponseLivesList> callback) {
        // Sends queryProgramList, not the getProgramList used by getColumnRooms.
        return send(getApi().queryProgramList(categoryId, pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponsePiaPraiseMessage> queryCommentMessageList(int pageNo, int pageSize, String page, ResponseCallback<ResponsePiaPraiseMessage> callback) {
        // Sends getInboxCommentList; queryPraiseMessageList uses getInboxLikeList with the same
        // response type.
        return send(getApi().getInboxCommentList(pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseCommentList> queryComments(long parentId, int type, int pageNo, int pageSize, String page, ResponseCallback<ResponseCommentList> callback) {
        // Identical to getCommentList.
        return send(getApi().queryCommentList(parentId, type, pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseCommonConfiguration> queryCommonConfiguration(int clientVersion, String page, ResponseCallback<ResponseCommonConfiguration> callback) {
        // Sends getBootstrapConfiguration, unlike queryConfiguration, which uses
        // getLoginConfiguration.
        return send(getApi().getBootstrapConfiguration(clientVersion, page), callback);
    }

    public NetworkCall<ResponseConfiguration> queryConfiguration(int clientVersion, String page, ResponseCallback<ResponseConfiguration> callback) {
        // Identical to getConfiguration.
        return send(getApi().getLoginConfiguration(clientVersion, page), callback);
    }

    public NetworkCall<ResponseDailyList> queryDailyList(String page, int questionId, ResponseCallback<ResponseDailyList> callback) {
        // Sends daliyAnswers with an int questionId.
        return send(getApi().daliyAnswers(page, questionId), callback);
    }

    public NetworkCall<ResponseSearchAnchorRank> queryDayAnchorRank(String page, int pageSize, ResponseCallback<ResponseSearchAnchorRank> callback) {
        // Sends getDailyAnchorRank; searchAnchorRank sends the identical request.
        return send(getApi().getDailyAnchorRank(page, pageSize), callback);
    }

    public NetworkCall<LiveRoomPriceResponse> queryDramaPrice(long contentId, int bizType, String page, ResponseCallback<LiveRoomPriceResponse> callback) {
        // Identical to getLiveRoomPrice.
        return send(getApi().getTipPrice(page, contentId, bizType), callback);
    }

    public NetworkCall<ResponseDynamicInfo> queryDynamicDetail(long dynamicId, int type, String page, ResponseCallback<ResponseDynamicInfo> callback) {
        // Sends queryDynamicInfo with page, type and id, reversing this method's order;
        // requestDynamicInfo sends the identical request.
        return send(getApi().queryDynamicInfo(page, type, dynamicId), callback);
    }

    public NetworkCall<ResponseEndingList> queryEndingList(String page, Long novelId, int isReader, ResponseCallback<ResponseEndingList> callback) {
        // Sends queryEndingList; novelId is a boxed Long.
        return send(getApi().queryEndingList(page, novelId, isReader), callback);
    }

    public NetworkCall<ResponseDataFansHostWithRule> queryFansHostWithRule(String page, long uid, ResponseCallback<ResponseDataFansHostWithRule> callback) {
        // Sends getFansGroupAnchorInfo for one uid.
        return send(getApi().getFansGroupAnchorInfo(page, uid), callback);
    }

    public NetworkCall<ResponseDataFileResourceUnion> queryFileResourceUnion(String page, int resourceFileType, int isHot, ResponseCallback<ResponseDataFileResourceUnion> callback) {
        // Sends getFileResourceUnionList with both filters.
        return send(getApi().getFileResourceUnionList(page, resourceFileType, isHot), callback);
    }

    public NetworkCall<ResponseQueryFirstChargeH5> queryFirstChargeH5(String page, ResponseCallback<ResponseQueryFirstChargeH5> callback) {
        // Sends getOpbanPop with only the page.
        return send(getApi().getOpbanPop(page), callback);
    }

    public NetworkCall<ResponseBackpackGachaHistory> queryGachaHistory(int pageNo, int pageSize, String page, ResponseCallback<ResponseBackpackGachaHistory> callback) {
        // Sends getGachaHistory with page moved to the end.
        return send(getApi().getGachaHistory(pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseGashponGiftTab> queryGashponGiftTab(String page, ResponseCallback<ResponseGashponGiftTab> callback) {
        // Sends getGachaTabList; queryGachaTabContent loads one tab by id.
        return send(getApi().getGachaTabList(page), callback);
    }

    public NetworkCall<ResponseGiftMessage> queryGiftMessages(String page, int source, long startTime, long contentId, ResponseCallback<ResponseGiftMessage> callback) {
        // Identical to getGiftMessages.
        return send(getApi().getForwardMessageContent(page, source, startTime, contentId), callback);
    }

    public NetworkCall<ResponseGoods> queryGoods(int typeId, long anchorId, long roomId, String page, ResponseCallback<ResponseGoods> callback) {
        // Sends getRoomGoodsList; requestGoodsList and queryGoodsList use other goods requests.
        return send(getApi().getRoomGoodsList(typeId, anchorId, roomId, page), callback);
    }

    public NetworkCall<ResponseUserGuardGroupInfo> queryGuardGroupInfo(String page, long roomId, long anchorUid, long uid, ResponseCallback<ResponseUserGuardGroupInfo> callback) {
        // Sends checkFansGroupBuy; the method checkFansGroupBuy sends the identical request.
        return send(getApi().checkFansGroupBuy(page, roomId, anchorUid, uid), callback);
    }

    public NetworkCall<ResponseGuardRankingList> queryGuardRankingList(String page, long uid, int pageNo, int pageSize, ResponseCallback<ResponseGuardRankingList> callback) {
        // Sends getGuardianList with page first.
        return send(getApi().getGuardianList(page, uid, pageNo, pageSize), callback);
    }

    public NetworkCall<ResponseQueryHaveNewGift> queryHaveNewGift(String page, ResponseCallback<ResponseQueryHaveNewGift> callback) {
        // Sends queryBackpackRedPoint with only the page.
        return send(getApi().queryBackpackRedPoint(page), callback);
    }

    public NetworkCall<ResponseHistoryAnchorRank> queryHistoryDayAnchorRank(String page, int pageSize, ResponseCallback<ResponseHistoryAnchorRank> callback) {
        // Sends getDailyHistoryAnchorRank; the hourly and weekly variants below share the response
        // type.
        return send(getApi().getDailyHistoryAnchorRank(page, pageSize), callback);
    }

    public NetworkCall<ResponseHistoryAnchorRank> queryHistoryHourAnchorRank(String page, int pageSize, ResponseCallback<ResponseHistoryAnchorRank> callback) {
        // Sends getHourlyHistoryAnchorRank.
        return send(getApi().getHourlyHistoryAnchorRank(page, pageSize), callback);
    }

    public NetworkCall<ResponseHistoryAnchorRank> queryHistoryWeekAnchorRank(String page, int pageSize, ResponseCallback<ResponseHistoryAnchorRank> callback) {
        // Sends getWeeklyHistoryAnchorRank.
        return send(getApi().getWeeklyHistoryAnchorRank(page, pageSize), callback);
    }

    public NetworkCall<ResponseHomeGroup> queryHomeGroups(String page, long uid, ResponseCallback<ResponseHomeGroup> callback) {
        // Sends getDiscoveryNewTimeline for one uid.
        return send(getApi().getDiscoveryNewTimeline(page, uid), callback);
    }

    public NetworkCall<ResponseSearchAnchorRank> queryHourAnchorRank(String page, int pageSize, ResponseCallback<ResponseSearchAnchorRank> callback) {
        // Sends getHourlyAnchorRank with the page size.
        return send(getApi().getHourlyAnchorRank(page, pageSize), callback);
    }

    public NetworkCall<ResponseParty> queryIpPartyList(int adType, long ipId, String page, int pageNo, int pageSize, ResponseCallback<ResponseParty> callback) {
        // Sends getIpPageAdvList with adType and ipId before page.
        return send(getApi().getIpPageAdvList(adType, ipId, page, pageNo, pageSize), callback);
    }

    public NetworkCall<ResponseLevelCenter> queryLevelCenter(long uid, String page, ResponseCallback<ResponseLevelCenter> callback) {
        // Identical to getLevelCenter.
        return send(getApi().getLevelCenter(uid, page), callback);
    }

    public NetworkCall<ResponseLiveEnd> queryLiveEnd(long roomId, String page, ResponseCallback<ResponseLiveEnd> callback) {
        // Sends playbackPage; endLiveRoom uses userRoomEnd with the same response type.
        return send(getApi().playbackPage(roomId, page), callback);
    }

    /**
     * A page of one chat's messages, older than versionCode when it is given.
     */
    public NetworkCall<ResponseChatMsgList> queryLetterMessages(String page, Long sessionId, Long versionCode, Long receiveId, long srcType, int pageSize, ResponseCallback<ResponseChatMsgList> callback) {
        // sessionId, versionCode and receiveId are boxed and may each be null; srcType is a
        // primitive long.
        return send(getApi().getLetterMessageList(page, sessionId, versionCode, receiveId, srcType, pageSize), callback);
    }

    public NetworkCall<ResponseLiveMsgList> queryLiveMsgs(long roomId, int bizType, long cursor, int pageSize, int pageNo, String page, ResponseCallback<ResponseLiveMsgList> callback) {
        // Sends msgReadMsg; requestLiveMsgList sends the identical request, while queryLatestMsg
        // uses getLatestMsg.
        return send(getApi().msgReadMsg(roomId, bizType, cursor, pageSize, pageNo, page), callback);
    }

    public NetworkCall<LiveRoomPriceResponse> queryLiveRoomPrice(long contentId, int bizType, String page, ResponseCallback<LiveRoomPriceResponse> callback) {
        // Identical to getLiveRoomPrice.
        return send(getApi().getTipPrice(page, contentId, bizType), callback);
    }

    public NetworkCall<ResponseLivesList> queryLives(long uid, int status, int cursor, int pageNo, int pageSize, String page, ResponseCallback<ResponseLivesList> callback) {
        // Identical to getLiveList.
        return send(getApi().queryLivesListByStatus(uid, status, cursor, pageNo, pageSize, page), callback);
    }

    public NetworkCall<DataMaterialDetailResponse> queryMaterialDetail(long materialId, String page, ResponseCallback<DataMaterialDetailResponse> callback) {
        // Sends queryMaterialDetail for one material.
        return send(getApi().queryMaterialDetail(materialId, page), callback);
    }

    public NetworkCall<ResponseNewMessage> queryMessageList(String page, long pageNo, long pageSize, ResponseCallback<ResponseNewMessage> callback) {
        // Sends getLetterSessionList with long paging values.
        return send(getApi().getLetterSessionList(page, pageNo, pageSize), callback);
    }

    public NetworkCall<ResponseRequestMicItem> queryMicRequests(long roomId, int type, int pageNo, int pageSize, String page, ResponseCallback<ResponseRequestMicItem> callback) {
        // Sends roomCommunicateQuery with the paging values moved first.
        return send(getApi().roomCommunicateQuery(pageNo, pageSize, roomId, type, page), callback);
    }

    public NetworkCall<CheckNewbieGuideResp> queryNewbieGuide(String page, int guideType, ResponseCallback<CheckNewbieGuideResp> callback) {
        // Sends checkNewbieGuide; reportNewbieGuide marks the same guideType as done.
        return send(getApi().checkNewbieGuide(page, guideType), callback);
    }

    public NetworkCall<ResponseNovelGoodsTemplate> queryNovelGoodsTemplates(String page, long novelId, ResponseCallback<ResponseNovelGoodsTemplate> callback) {
        // Sends queryNovelGoodsTemplates for one novel.
        return send(getApi().queryNovelGoodsTemplates(page, novelId), callback);
    }

    public NetworkCall<ResponseNovelVarList> queryNovelVariables(long novelId, int type, String page, ResponseCallback<ResponseNovelVarList> callback) {
        // Sends queryNovelVariables with page moved first.
        return send(getApi().queryNovelVariables(page, novelId, type), callback);
    }

    public NetworkCall<ResponseOfficalMessageDetail> queryOfficialMessages(long sendUid, long requestTime, int pageNo, int pageSize, String page, ResponseCallback<ResponseOfficalMessageDetail> callback) {
        // Sends queryOfficialMessages with the same argument order.
        return send(getApi().queryOfficialMessages(sendUid, requestTime, pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseOperationRecommend> queryOperationRecommend(long uid, long roomId, String page, ResponseCallback<ResponseOperationRecommend> callback) {
        // Sends getOperationRecommend with uid and roomId.
        return send(getApi().getOperationRecommend(uid, roomId, page), callback);
    }

    public NetworkCall<ResponseQueryPendants> queryPendants(ResponseCallback<ResponseQueryPendants> callback) {
        // queryPendants takes no argument, so no page value is passed.
        return send(getApi().queryPendants(), callback);
    }

    public NetworkCall<ResponseQueryPendants> queryPendantsSince(long uid, ResponseCallback<ResponseQueryPendants> callback) {
        // Sends queryPendantsByUid with only the uid, and no page value.
        return send(getApi().queryPendantsByUid(uid), callback);
    }

    public NetworkCall<ResponsePendantState> queryPendantState(long roomId, String page, ResponseCallback<ResponsePendantState> callback) {
        // Sends getRoomRedPackets with page first.
        return send(getApi().getRoomRedPackets(page, roomId), callback);
    }

    public NetworkCall<ResponseDataPiaDramas> queryPiaDramas(String page, String name, long tagId,
            List<Integer> tagIds, long catId, int pageNo, int pageSize,
            ResponseCallback<ResponseDataPiaDramas> callback) {
        // The filters travel as one DataRequestPiaDramaSearch body; tagIds is passed by reference,
        // not copied here.
        DataRequestPiaDramaSearch search = new DataRequestPiaDramaSearch();
        search.setName(name);
        search.setTagId(tagId);
        search.setTagIds(tagIds);
        search.setCatId(catId);
        search.setPageNo(pageNo);
        search.setPageSize(pageSize);
        return send(getApi().queryPiaDramas(page, search), callback);
    }

    public NetworkCall<ResponseDataPiaDramaTags> queryPiaDramaTags(String page, ResponseCallback<ResponseDataPiaDramaTags> callback) {
        // Sends getStoryTags with only the page.
        return send(getApi().getStoryTags(page), callback);
    }

    public NetworkCall<ResponsePiaPraiseMessage> queryPraiseMessageList(int pageNo, int pageSize, String page, ResponseCallback<ResponsePiaPraiseMessage> callback) {
        // Sends getInboxLikeList with page moved to the end.
        return send(getApi().getInboxLikeList(pageNo, pageSize, page), callback);
    }

    public NetworkCall<LiveRoomPriceResponse> queryPrice(long contentId, int bizType, String page, ResponseCallback<LiveRoomPriceResponse> callback) {
        // Identical to getLiveRoomPrice.
        return send(getApi().getTipPrice(page, contentId, bizType), callback);
    }

    public NetworkCall<PushSwitchResponse> queryPushSwitch(String page, ResponseCallback<PushSwitchResponse> callback) {
        // Sends pushSwitcherGet; updatePushSwitch changes one switch.
        return send(getApi().pushSwitcherGet(page), callback);
    }

    public NetworkCall<ResponseRadioDrama> queryRadioDramaDetail(String page, long radioDramaId, int fromPage, ResponseCallback<ResponseRadioDrama> callback) {
        // Sends getRadioDramaDetail with fromPage last.
        return send(getApi().getRadioDramaDetail(page, radioDramaId, fromPage), callback);
    }

    public NetworkCall<ResponseRadioDramaRankList> queryRankList(String page, int rankId, ResponseCallback<ResponseRadioDramaRankList> callback) {
        // Sends getRadioDramaRankBaseInfo for one rankId.
        return send(getApi().getRadioDramaRankBaseInfo(page, rankId), callback);
    }

    public NetworkCall<ResponseRadioDramaTabList> queryRankTabs(String page, ResponseCallback<ResponseRadioDramaTabList> callback) {
        // Sends getRadioDramaTabList with only the page.
        return send(getApi().getRadioDramaTabList(page), callback);
    }

    public NetworkCall<ResponseRedPoint> queryRedPoints(String page, ResponseCallback<ResponseRedPoint> callback) {
        // Sends queryRedPoint with only the page.
        return send(getApi().queryRedPoint(page), callback);
    }

    public NetworkCall<ResponseRelation> queryRelation(long fromUid, long toUid, String page, ResponseCallback<ResponseRelation> callback) {
        // Identical to getRelation.
        return send(getApi().isFollow(fromUid, toUid, page), callback);
    }

    public NetworkCall<ResponseRolePopularity> queryRoleList(String page, long radioId, int pageNo, int pageSize, ResponseCallback<ResponseRolePopularity> callback) {
        // Identical to getRolePopularityList.
        return send(getApi().getDramaRolePopularity(page, radioId, pageNo, pageSize), callback);
    }

    public NetworkCall<ResponseLiveRoomInfo> queryRoomInfo(long roomId, String page, ResponseCallback<ResponseLiveRoomInfo> callback) {
        // Identical to fetchLiveRoomInfo.
        return send(getApi().roomQueryById(roomId, page), callback);
    }

    public NetworkCall<ResponseNewMessage> querySession(long sessionId, ResponseCallback<ResponseNewMessage> callback) {
        // getLetterSessionById takes only the session id, so no page value is passed.
        return send(getApi().getLetterSessionById(sessionId), callback);
    }

    public NetworkCall<ResponsePersonShareContent> queryShareContent(String page, long contentId, int bizType, ResponseCallback<ResponsePersonShareContent> callback) {
        // Identical to getShareContent.
        return send(getApi().getPersonShareParty(page, contentId, bizType), callback);
    }

    public NetworkCall<ResponseUploadInfo> queryUploadInfo(int type, String page, ResponseCallback<ResponseUploadInfo> callback) {
        // Identical to getUploadInfo.
        return send(getApi().getUploadToken(type, page), callback);
    }

    public NetworkCall<ResponseUser> queryUser(long uid, String page, ResponseCallback<ResponseUser> callback) {
        // Identical to getUserInfo.
        return send(getApi().queryUserInfo(uid, null, page), callback);
    }

    public NetworkCall<ResponseUser> queryUserInfo(long uid, String page, ResponseCallback<ResponseUser> callback) {
        // Identical to getUserInfo.
        return send(getApi().queryUserInfo(uid, null, page), callback);
    }

    public NetworkCall<ResponseUserPrivacySettingSingle> queryUserPrivacySetting(String page, long uid, ResponseCallback<ResponseUserPrivacySettingSingle> callback) {
        // Sends userPrivacySettingSingle; updateUserPrivacySetting writes through
        // updateRankSwitchForUser.
        return send(getApi().userPrivacySettingSingle(page, uid), callback);
    }

    public NetworkCall<ResponseVideoShare> queryVideoShare(long videoId, int bizType, int scenario, String page, ResponseCallback<ResponseVideoShare> callback) {
        // Sends getSmallVideoShare with bizType and scenario before page.
        return send(getApi().getSmallVideoShare(videoId, bizType, scenario, page), callback);
    }

    public NetworkCall<ResponseSearchAnchorRank> queryWeekAnchorRank(String page, int pageSize, ResponseCallback<ResponseSearchAnchorRank> callback) {
        // Sends getWeeklyAnchorRank with the page size.
        return send(getApi().getWeeklyAnchorRank(page, pageSize), callback);
    }

    public NetworkCall<ResponseNoData> quitChatRoom(long id, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends chatRoomQuit for one room.
        return send(getApi().chatRoomQuit(id, page), callback);
    }

    public NetworkCall<ResponseNoData> refreshUserCache(String page, ResponseCallback<ResponseNoData> callback) {
        // Sends signUserPrivilege with only the page.
        return send(getApi().signUserPrivilege(page), callback);
    }

    public NetworkCall<ResponseNoData> removeChatRoomMembers(long id, String uids, String page, ResponseCallback<ResponseNoData> callback) {
        // Identical to deleteChatRoomMembers.
        return send(getApi().chatRoomKickMembers(id, uids, page), callback);
    }

    public NetworkCall<ResponseNoData> removeFromBlackList(long uid, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends removeForbidUser with the uid alone, no room.
        return send(getApi().removeForbidUser(uid, page), callback);
    }

    public NetworkCall<ResponseNoData> removeRoomManager(long anchorUid, long managerUid, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends removeAssistManager, the reverse of addRoomManager.
        return send(getApi().removeAssistManager(anchorUid, managerUid, page), callback);
    }

    public NetworkCall<ResponseNoData> reportLetterRead(String page, long sessionId, int srcType, ResponseCallback<ResponseNoData> callback) {
        // Sends reportLetterMessageRead with page first.
        return send(getApi().reportLetterMessageRead(page, sessionId, srcType), callback);
    }

    public NetworkCall<ResponseNoData> reportChatRoomActive(int groupId, long chatRoomId, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends reportGroupOnline with groupId and chatRoomId.
        return send(getApi().reportGroupOnline(groupId, chatRoomId, page), callback);
    }

    public NetworkCall<ResponseNoData> reportDramaTimedGift(String page, long radioId, ResponseCallback<ResponseNoData> callback) {
        // Sends unlockDramaRole with page first.
        return send(getApi().unlockDramaRole(page, radioId), callback);
    }

    public NetworkCall<ResponseNoData> reportExposure(String page, String[] videoIdRecommend, ResponseCallback<ResponseNoData> callback) {
        // The array of ids is handed to videoExposureList as is.
        return send(getApi().videoExposureList(page, videoIdRecommend), callback);
    }

    public NetworkCall<ResponseNoData> reportGiftEvent(String page, int source, long contentId, long relativeTime, String orderNo, ResponseCallback<ResponseNoData> callback) {
        // Sends getTransferMessageReport; sendMessage sends the identical request.
        return send(getApi().getTransferMessageReport(page, source, contentId, relativeTime, orderNo), callback);
    }

    public NetworkCall<ResponseNoData> reportNewbieGuide(String page, int guideType, ResponseCallback<ResponseNoData> callback) {
        // Sends completeNewbieGuide for one guideType.
        return send(getApi().completeNewbieGuide(page, guideType), callback);
    }

    public NetworkCall<ResponseNoData> reportPkNoResponse(long pkId, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends roomPkHangup; hangupRoomPk sends the identical request.
        return send(getApi().roomPkHangup(pkId, page), callback);
    }

    public NetworkCall<ResponseNoData> reportPlay(String page, long radioDramaId, long radioDramaSetId, ResponseCallback<ResponseNoData> callback) {
        // Sends sendRadioDramaHeartbeat; reportRadioPlay sends the identical request.
        return send(getApi().sendRadioDramaHeartbeat(page, radioDramaId, radioDramaSetId), callback);
    }

    public NetworkCall<ResponseNoData> reportPlayProgress(String page, long radioDramaSetId, long relativeTime, ResponseCallback<ResponseNoData> callback) {
        // Sends uploadRadioDramaProgress; reportPlayRecord sends the identical request, and
        // resetRadioDramaRecord clears it.
        return send(getApi().uploadRadioDramaProgress(page, radioDramaSetId, relativeTime), callback);
    }

    public NetworkCall<ResponseNoData> reportPlayRecord(String page, long radioDramaSetId, long relativeTime, ResponseCallback<ResponseNoData> callback) {
        // Identical to reportPlayProgress.
        return send(getApi().uploadRadioDramaProgress(page, radioDramaSetId, relativeTime), callback);
    }

    public NetworkCall<ResponseNoData> reportQuestionShare(long shareId, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends reportShareSuccess with the share id.
        return send(getApi().reportShareSuccess(shareId, page), callback);
    }

    public NetworkCall<ResponseNoData> reportRadioPlay(String page, long radioDramaId, long radioDramaSetId, ResponseCallback<ResponseNoData> callback) {
        // Identical to reportPlay.
        return send(getApi().sendRadioDramaHeartbeat(page, radioDramaId, radioDramaSetId), callback);
    }

    public NetworkCall<ResponseNoData> reportRoom(String roomId, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends reportRestRoom; roomId is a String here.
        return send(getApi().reportRestRoom(roomId, page), callback);
    }

    public NetworkCall<ResponseWatchNum> reportRoomWatch(long roomId, String page, long type, long subtype, ResponseCallback<ResponseWatchNum> callback) {
        // Sends roomCountwatcher with page between roomId and the two type values.
        return send(getApi().roomCountwatcher(roomId, page, type, subtype), callback);
    }

    public NetworkCall<ResponseNoData> reportSetPlayed(String page, long radioDramaSetId, ResponseCallback<ResponseNoData> callback) {
        // Sends radioDramaSetPlay for one set.
        return send(getApi().radioDramaSetPlay(page, radioDramaSetId), callback);
    }

    public NetworkCall<ResponseNoData> reportTask(int missionType, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends completeNewPlayerMission, while claimNewUserTaskReward uses
        // rewardNewPlayerMission.
        return send(getApi().completeNewPlayerMission(missionType, page), callback);
    }

    public NetworkCall<ResponseUploadInfo> request(int type, String page, ResponseCallback<ResponseUploadInfo> callback) {
        // Identical to getUploadInfo.
        return send(getApi().getUploadToken(type, page), callback);
    }

    public NetworkCall<ResponseAdvs> requestAdvs(long advId, String tagId, String page, ResponseCallback<ResponseAdvs> callback) {
        // Identical to getAdvs.
        return send(getApi().queryAdvs(advId, tagId, page), callback);
    }

    public NetworkCall<ResponseNoData> requestAnchorSwitch(String page, boolean state, ResponseCallback<ResponseNoData> callback) {
        // Sends roomPkSwitchSet with a boolean; setPkLineSwitch uses roomPkLineSwitchSet.
        return send(getApi().roomPkSwitchSet(state, page), callback);
    }

    public NetworkCall<ResponseBalance> requestBalance(String page, ResponseCallback<ResponseBalance> callback) {
        // Identical to getBalance.
        return send(getApi().getAccountBalance(page), callback);
    }

    public NetworkCall<ResponseChoiceList> requestChoiceList(String page, int pageNo, int pageSize, ResponseCallback<ResponseChoiceList> callback) {
        // Sends getChoiceList with page first.
        return send(getApi().getChoiceList(page, pageNo, pageSize), callback);
    }

    public NetworkCall<ResponseConfiguration> requestConfiguration(int clientVersion, String page, ResponseCallback<ResponseConfiguration> callback) {
        // Identical to getConfiguration.
        return send(getApi().getLoginConfiguration(clientVersion, page), callback);
    }

    public NetworkCall<ResponseOrder> requestCreateOrder(int orderType, long questionId, int payChannel, String page, ResponseCallback<ResponseOrder> callback) {
        // Sends createQuestionOrder with questionId in the goods position of this order family.
        return send(getApi().createQuestionOrder(orderType, questionId, payChannel, page), callback);
    }

    public NetworkCall<ResponseDynamicInfo> requestDynamicInfo(long dynamicId, int type, String page, ResponseCallback<ResponseDynamicInfo> callback) {
        // Identical to queryDynamicDetail.
        return send(getApi().queryDynamicInfo(page, type, dynamicId), callback);
    }

    public NetworkCall<ResponseGetTipModle> requestFeed(String page, long contentId, int bizType, int feedType, ResponseCallback<ResponseGetTipModle> callback) {
        // Sends getTipModelByFeedType, adding feedType to what requestTip sends.
        return send(getApi().getTipModelByFeedType(contentId, bizType, feedType, page), callback);
    }

    public NetworkCall<ResponseRelation> requestFollowStatus(long fromUid, long toUid, String page, ResponseCallback<ResponseRelation> callback) {
        // Identical to getRelation.
        return send(getApi().isFollow(fromUid, toUid, page), callback);
    }

    public NetworkCall<ResponseIsForbid> requestForbidStatus(long roomId, long uid, String page, ResponseCallback<ResponseIsForbid> callback) {
        // Identical to checkForbid.
        return send(getApi().checkIsForbid(roomId, uid, page), callback);
    }

    public NetworkCall<ResponseGoods> requestGoodsList(String page, int panelId, long anchorId, long contentId, ResponseCallback<ResponseGoods> callback) {
        // Sends getPanelGeneralGoods with panelId, anchorId and contentId.
        return send(getApi().getPanelGeneralGoods(page, panelId, anchorId, contentId), callback);
    }

    /**
     * Every request goes to the server, so forceRefresh needs nothing more here.
     */
    public NetworkCall<ResponseHomeGroup> requestGroupHead(ResponseCallback<ResponseHomeGroup> callback,
            boolean forceRefresh) {
        // getGroupDiscoveryNavigation takes no argument, so no page value is passed.
        return send(getApi().getGroupDiscoveryNavigation(), callback);
    }

    public NetworkCall<ResponseHome> requestHomeRooms(long cursorRoomId, int count, String page, ResponseCallback<ResponseHome> callback) {
        // Sends getLivingTimeline starting after cursorRoomId.
        return send(getApi().getLivingTimeline(cursorRoomId, count, page), callback);
    }

    public NetworkCall<ResponseLogin> requestImToken(String page, ResponseCallback<ResponseLogin> callback) {
        // Sends getSelfImToken and answers with a ResponseLogin.
        return send(getApi().getSelfImToken(page), callback);
    }

    public NetworkCall<ResponseIsForbid> requestIsForbid(long roomId, long uid, String page, ResponseCallback<ResponseIsForbid> callback) {
        // Identical to checkForbid.
        return send(getApi().checkIsForbid(roomId, uid, page), callback);
    }

    public NetworkCall<ResponseNoData> requestItemLike(int bizType, long contentId, int opt, String page, ResponseCallback<ResponseNoData> callback) {
        // Identical to likeContent.
        return send(getApi().likeContent(bizType, contentId, opt, page), callback);
    }

    public NetworkCall<ResponseJoinGroupMsgData> requestJoinGroup(String page, long groupId, int type, ResponseCallback<ResponseJoinGroupMsgData> callback) {
        // Identical to joinGroup.
        return send(getApi().joinOrExitTroop(page, groupId, type), callback);
    }

    public NetworkCall<ResponseJoinGroupMsgData> requestJoinGroup(long toUid, String page, ResponseCallback<ResponseJoinGroupMsgData> callback) {
        // Same name as the overload above, but sends followUser from myUid(), like follow.
        return send(getApi().followUser(myUid(), toUid, page), callback);
    }

    public NetworkCall<ResponseLevelCenter> requestLevelCenter(long uid, String page, ResponseCallback<ResponseLevelCenter> callback) {
        // Identical to getLevelCenter.
        return send(getApi().getLevelCenter(uid, page), callback);
    }

    public NetworkCall<ResponseLikeInfo> requestLike(int type, long contentId, int opt, String page, ResponseCallback<ResponseLikeInfo> callback) {
        // Identical to likeComment.
        return send(getApi().commentLike(type, contentId, opt, page), callback);
    }

    public NetworkCall<ResponseLiveMsgList> requestLiveMsgList(long roomId, int bizType, long cursor, int pageSize, int pageNo, String page, ResponseCallback<ResponseLiveMsgList> callback) {
        // Identical to queryLiveMsgs.
        return send(getApi().msgReadMsg(roomId, bizType, cursor, pageSize, pageNo, page), callback);
    }

    public NetworkCall<ResponseLivesList> requestLives(long categoryId, int pageNo, int pageSize, String page, ResponseCallback<ResponseLivesList> callback) {
        // Identical to getColumnRooms.
        return send(getApi().getProgramList(categoryId, pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseLowestPrice> requestLowestPrice(long roomId, String page, ResponseCallback<ResponseLowestPrice> callback) {
        // Identical to fetchLowestPrice.
        return send(getApi().queryQuestionFloorPrice(roomId, page), callback);
    }

    public NetworkCall<ResponseIsManager> requestManagerByRoom(long roomId, long anchorUid, String page, ResponseCallback<ResponseIsManager> callback) {
        // Sends userCheckAssistManager for the signed-in side; requestManagerStatusByTarget names
        // the manager uid explicitly.
        return send(getApi().userCheckAssistManager(roomId, anchorUid, page), callback);
    }

    public NetworkCall<ResponseIsManager> requestManagerStatusByTarget(long roomId, long anchorUid, long managerUid, String page, ResponseCallback<ResponseIsManager> callback) {
        // Sends checkAssistManager with managerUid added.
        return send(getApi().checkAssistManager(roomId, anchorUid, managerUid, page), callback);
    }

    public NetworkCall<ResponseMemberRights> requestMemberRights(long uid, long advId, String page, ResponseCallback<ResponseMemberRights> callback) {
        // Sends queryHomepagePrivilege with uid and advId.
        return send(getApi().queryHomepagePrivilege(uid, advId, page), callback);
    }

    public NetworkCall<ResponseMeUser> requestMeUser(long uid, String page, ResponseCallback<ResponseMeUser> callback) {
        // Identical to getMeUser.
        return send(getApi().queryHomepageUserInfo(uid, page), callback);
    }

    /** The diamond and gold balances on the exchange page; type is the anchor type it opened with. */
    public NetworkCall<ResponseBalance> queryExchangeBalance(int type, String page, ResponseCallback<ResponseBalance> callback) {
        // Sends getExchangeBalance with page moved first.
        return send(getApi().getExchangeBalance(page, type), callback);
    }

    public NetworkCall<ResponseGoods> queryGoodsList(int typeId, String page, ResponseCallback<ResponseGoods> callback) {
        // Sends getGoodsList for one typeId.
        return send(getApi().getGoodsList(typeId, page), callback);
    }

    /** Spends diamonds on the gold package id. */
    public NetworkCall<ResponseNoData> exchangeDiamond(long id, int type, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends exchangeDiamond with id and type before page.
        return send(getApi().exchangeDiamond(id, type, page), callback);
    }

    /** The room the user is live in now, if any. */
    public NetworkCall<ResponseLiveRoomInfo> requestLivingRoomByUid(long uid, String page,
            ResponseCallback<ResponseLiveRoomInfo> callback) {
        // Sends roomQueryLivingRoomByUid with page first.
        return send(getApi().roomQueryLivingRoomByUid(page, uid), callback);
    }

    /** The dynamics on a user's profile, of the biz types listed in type ("4,12,13,38"). */
    public NetworkCall<ResponseDynamicFeedFlow> requestUserDynamicTimeline(String page, long uid, String type,
            int pageNo, int pageSize, ResponseCallback<ResponseDynamicFeedFlow> callback) {
        // The type list stays a single comma-joined string, as given by the caller.
        return send(getApi().getUserDynamicTimeline(page, uid, type, pageNo, pageSize), callback);
    }

    public NetworkCall<ResponseMoreAnchorRankList> requestMoreAnchorRankList(String tag, int pageNo, int pageSize, String page, ResponseCallback<ResponseMoreAnchorRankList> callback) {
        // Sends getAnchorRankByTag with page moved to the end.
        return send(getApi().getAnchorRankByTag(tag, pageNo, pageSize, page), callback);
    }

    /**
     * The list of groups the user uid has joined (0: the signed-in user), in the given order.
     */
    public NetworkCall<ResponseMyGroupList> requestMyGroupList(String page, int pageNo, int pageSize, int orderType,
            long uid, ResponseCallback<ResponseMyGroupList> callback) {
        // A uid of 0 is swapped for myUid(), so 0 and the signed-in uid give the same request; any
        // other uid is sent as is.
        return send(getApi().getGroupChatRoomList(page, uid != 0 ? uid : myUid(), orderType, pageNo, pageSize), callback);
    }

    /** One page of a tag's feed, newest (type 1) or hot (type 0) first. */
    public NetworkCall<ResponseDataTagsFeed> getTagTimeline(String page, long tagId, int type, int pageNo, int pageSize,
            int isDisplayOnline, ResponseCallback<ResponseDataTagsFeed> callback) {
        // type fills the third slot and the category slot is null; getTagRooms fills them the
        // other way round.
        return send(getApi().getTagTimeline(page, tagId, type, null, pageNo, pageSize, isDisplayOnline), callback);
    }

    public NetworkCall<ResponseMyProductions> requestMyProductions(long uid, int pageNo, int pageSize, String page, ResponseCallback<ResponseMyProductions> callback) {
        // Identical to getMyProductions.
        return send(getApi().getMyThemeContentList(uid, pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseGoods> requestNovelGoodsList(int panelId, long anchorId, long novelId, String page, ResponseCallback<ResponseGoods> callback) {
        // Sends getNovelGiftPanelGoods with novelId in the content position.
        return send(getApi().getNovelGiftPanelGoods(panelId, anchorId, novelId, page), callback);
    }

    public NetworkCall<ResponseReGiftUsers> requestNovelReGiftUsers(String page, long novelId, ResponseCallback<ResponseReGiftUsers> callback) {
        // Sends getNovelActorNameList for one novel.
        return send(getApi().getNovelActorNameList(page, novelId), callback);
    }

    public NetworkCall<ResponseStoryRoleList> requestNovelRoles(long novelId, int type, String page, ResponseCallback<ResponseStoryRoleList> callback) {
        // Sends getNovelStoryRoleList with type before page.
        return send(getApi().getNovelStoryRoleList(novelId, type, page), callback);
    }

    public NetworkCall<ResponseParty> requestPartyList(int adType, int pageNo, int pageSize, String page, ResponseCallback<ResponseParty> callback) {
        // Sends getDiscoveryEventList with adType first.
        return send(getApi().getDiscoveryEventList(adType, pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponsePeopleSettingCardShare> requestPeopleSettingCard(String page, long uid, ResponseCallback<ResponsePeopleSettingCardShare> callback) {
        // Sends userShare with page first.
        return send(getApi().userShare(page, uid), callback);
    }

    public NetworkCall<ResponseDataPiaSession> requestPiaSession(String page, long roomId, Long piaScriptId, ResponseCallback<ResponseDataPiaSession> callback) {
        // piaScriptId is boxed and may be null.
        return send(getApi().getPiaSession(page, roomId, piaScriptId), callback);
    }

    public NetworkCall<ResponseNoData> requestPkCancel(long pkId, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends roomPkCancel for one pkId, unlike requestPkEnd, which cancels matching without an
        // id.
        return send(getApi().roomPkCancel(pkId, page), callback);
    }

    public NetworkCall<ResponseNoData> requestPkEnd(String page, ResponseCallback<ResponseNoData> callback) {
        // Sends roomPkMatchCancel with only the page.
        return send(getApi().roomPkMatchCancel(page), callback);
    }

    public NetworkCall<ResponseNoData> requestPkStart(String page, ResponseCallback<ResponseNoData> callback) {
        // Sends roomPkMatchApply with only the page.
        return send(getApi().roomPkMatchApply(page), callback);
    }

    public NetworkCall<ResponsePresentAct> requestPresentAct(String page, ResponseCallback<ResponsePresentAct> callback) {
        // Sends getPresentActivity with only the page.
        return send(getApi().getPresentActivity(page), callback);
    }

    public NetworkCall<ResponsePressureMsgData> requestPressureMessage(int pageType, int contentType, long contentId, Integer causeType, String page, ResponseCallback<ResponsePressureMsgData> callback) {
        // Sends shieldContent; causeType is boxed and may be null.
        return send(getApi().shieldContent(pageType, contentType, contentId, causeType, page), callback);
    }

    public NetworkCall<ResponseNoData> requestPullBlack(Long roomId, long uid, String page, ResponseCallback<ResponseNoData> callback) {
        // Identical to addBlackList.
        return send(getApi().addForbidUser(roomId, uid, page), callback);
    }

    public NetworkCall<ResponseRadioBackGroundList> requestRadioBackgrounds(String page, long radioDramaSetId, long startTime, long endTime, ResponseCallback<ResponseRadioBackGroundList> callback) {
        // Both times are primitives here, while requestRadioDanmaku takes them boxed.
        return send(getApi().getRadioBackgroundList(page, radioDramaSetId, startTime, endTime), callback);
    }

    public NetworkCall<ResponseRadioDanmaku> requestRadioDanmaku(String page, long radioDramaSetId, Long startTime, Long endTime, ResponseCallback<ResponseRadioDanmaku> callback) {
        // startTime and endTime may each be null.
        return send(getApi().pullRadioDanmaku(page, radioDramaSetId, startTime, endTime), callback);
    }

    public NetworkCall<ResponseDataRadioDownBean> requestRadioDownList(String page, long radioDramaId,
            List<Long> setIds, int type, ResponseCallback<ResponseDataRadioDownBean> callback) {
        // The request travels as one DataRadioUrlDown body; setIds is passed by reference, not
        // copied here.
        DataRadioUrlDown radioUrlDown = new DataRadioUrlDown();
        radioUrlDown.setRadioDramaId(radioDramaId);
        radioUrlDown.setSetIds(setIds);
        radioUrlDown.setType(type);
        return send(getApi().getRadioDownUrl(page, radioUrlDown), callback);
    }

    public NetworkCall<ResponseRadioDramaCatalog> requestRadioDramaCatalog(String page, long radioDramaId, int isFilter, ResponseCallback<ResponseRadioDramaCatalog> callback) {
        // Identical to getRadioDramaCatalog.
        return send(getApi().getRadioDramaCatalog(page, radioDramaId, isFilter), callback);
    }

    public NetworkCall<ResponseRedPacketSetting> requestRedPacketSetting(String page, ResponseCallback<ResponseRedPacketSetting> callback) {
        // Sends getRedPacketSetting with only the page.
        return send(getApi().getRedPacketSetting(page), callback);
    }

    public NetworkCall<ResponseReGiftUsers> requestReGiftUsers(String page, int bizType, long contentId, ResponseCallback<ResponseReGiftUsers> callback) {
        // Sends getPanelFeedList with bizType and contentId.
        return send(getApi().getPanelFeedList(page, bizType, contentId), callback);
    }

    public NetworkCall<ResponseRelation> requestRelation(long fromUid, long toUid, String page, ResponseCallback<ResponseRelation> callback) {
        // Identical to getRelation.
        return send(getApi().isFollow(fromUid, toUid, page), callback);
    }

    public NetworkCall<ResponseNoData> requestRemove(long id, int opt, long uid, long roomId, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends roomCommunicateCancel with roomId first and the record id fourth; updateMicRequest
        // sends the identical request.
        return send(getApi().roomCommunicateCancel(roomId, opt, uid, id, page), callback);
    }

    public NetworkCall<ResponseLiveRoomInfo> requestRoomInfo(long roomId, String page, ResponseCallback<ResponseLiveRoomInfo> callback) {
        // Identical to fetchLiveRoomInfo.
        return send(getApi().roomQueryById(roomId, page), callback);
    }

    public NetworkCall<ResponseShareQuestionInfo> requestShareQuestion(long questionId, String page, ResponseCallback<ResponseShareQuestionInfo> callback) {
        // Sends getRoomQuestionInfo for one question.
        return send(getApi().getRoomQuestionInfo(questionId, page), callback);
    }

    public NetworkCall<ResponseLinkShare> requestShortLink(int bizType, long contentId, String page, ResponseCallback<ResponseLinkShare> callback) {
        // Sends getShortUrl with bizType and contentId.
        return send(getApi().getShortUrl(bizType, contentId, page), callback);
    }

    public NetworkCall<ResponseSinaShareContent> requestSinaShareContent(long roomId, String page, ResponseCallback<ResponseSinaShareContent> callback) {
        // Sends getRoomShare for one room.
        return send(getApi().getRoomShare(roomId, page), callback);
    }

    public NetworkCall<ResponseSplashData> requestSplashData(long uid, String page, ResponseCallback<ResponseSplashData> callback) {
        // Sends roomOpenscreen with the uid.
        return send(getApi().roomOpenscreen(uid, page), callback);
    }

    public NetworkCall<ResponseSubmitQuestion> requestSubmitQuestion(long roomId, String content, long answerUid, String answerNickname, long questionUid, String questionNickname, long goldPrice, String textColor, String page, ResponseCallback<ResponseSubmitQuestion> callback) {
        // The second argument of createRoomQuestion is null, and content moves to just before
        // page.
        return send(getApi().createRoomQuestion(roomId, null, answerUid, answerNickname, questionUid, questionNickname, goldPrice, content, page), callback);
    }

    public NetworkCall<ResponseGetTipModle> requestTip(String page, long contentId, int bizType, ResponseCallback<ResponseGetTipModle> callback) {
        // Identical to getRewardTip.
        return send(getApi().getTipModel(contentId, bizType, page), callback);
    }

    public NetworkCall<ResponseUploadInfo> requestUploadInfo(int type, String page, ResponseCallback<ResponseUploadInfo> callback) {
        // Identical to getUploadInfo.
        return send(getApi().getUploadToken(type, page), callback);
    }

    public NetworkCall<ResponseUser> requestUser(long uid, String page, ResponseCallback<ResponseUser> callback) {
        // Identical to getUserInfo.
        return send(getApi().queryUserInfo(uid, null, page), callback);
    }

    public NetworkCall<ResponseUser> requestUserInfo(long uid, Long anchorId, String page, ResponseCallback<ResponseUser> callback) {
        // The only user-info variant that fills the anchor slot, with a boxed Long that may be
        // null.
        return send(getApi().queryUserInfo(uid, anchorId, page), callback);
    }

    public NetworkCall<ResponseUser> requestUserInfo(long uid, String page, ResponseCallback<ResponseUser> callback) {
        // Identical to getUserInfo.
        return send(getApi().queryUserInfo(uid, null, page), callback);
    }

    public NetworkCall<ResponseLivesList> requestUserLiveList(long uid, long cursor, int pageNo, int pageSize, String page, ResponseCallback<ResponseLivesList> callback) {
        // Identical to getUserRoomList.
        return send(getApi().queryLivesList(uid, cursor, pageNo, pageSize, page), callback);
    }

    public NetworkCall<ResponseNovelList> requestUserNovelList(String page, long uid, int pageNo, int pageSize, ResponseCallback<ResponseNovelList> callback) {
        // Sends getUserNovelList, not the hot list of getUserNovelHotList.
        return send(getApi().getUserNovelList(page, uid, pageNo, pageSize), callback);
    }

    public NetworkCall<ResponseNoData> requestVerifyCode(String mobile, Long uid, int bizType, String source, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends sendValidateCode; sendVerifyCode sends the identical request, and uid is boxed.
        return send(getApi().sendValidateCode(mobile, uid, bizType, source, page), callback);
    }

    public NetworkCall<ResponseNoData> resetRadioDramaRecord(String page, long radioDramaId, ResponseCallback<ResponseNoData> callback) {
        // Sends clearRadioDramaProgress for a whole drama.
        return send(getApi().clearRadioDramaProgress(page, radioDramaId), callback);
    }

    public NetworkCall<ResponseNoData> respondPkInvitation(long pkId, int flag, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends roomPkOperate with the flag passed through.
        return send(getApi().roomPkOperate(pkId, flag, page), callback);
    }

    public NetworkCall<ResponseSearchAnchorRank> searchAnchorRank(String page, int pageSize, ResponseCallback<ResponseSearchAnchorRank> callback) {
        // Identical to queryDayAnchorRank.
        return send(getApi().getDailyAnchorRank(page, pageSize), callback);
    }

    public NetworkCall<ResponseSendBackpackGift> sendBackpackGift(long goodsId, int quantity, long receiveId, long roomId, String page, long lun, ResponseCallback<ResponseSendBackpackGift> callback) {
        // roomId goes before receiveId, and lun before page, both the reverse of this method's
        // parameters.
        return send(getApi().sendBackpackGift(goodsId, quantity, roomId, receiveId, lun, page), callback);
    }

    public NetworkCall<ResponseSendBackpackGift> sendBackpackHiddenGift(long goodsId, int quantity, long receiveId, long roomId, long lun, String page, ResponseCallback<ResponseSendBackpackGift> callback) {
        // Sends sendBackpackWithLun with the same reordering as sendBackpackGift.
        return send(getApi().sendBackpackWithLun(goodsId, quantity, roomId, receiveId, lun, page), callback);
    }

    public NetworkCall<ResponseCommentInfo> sendComment(int commentType, long rootId, int rootType, long parentId, int parentType, String title, String content, long danmakuTime, long firstLevelCommentId, long parentUid, String page, ResponseCallback<ResponseCommentInfo> callback) {
        // Identical to publishComment without rootSubId.
        return send(getApi().commentWrite(commentType, rootId, rootType, parentId, parentType, title, content, danmakuTime, firstLevelCommentId, parentUid, page), callback);
    }

    public NetworkCall<ResponseCreateFeed> sendGift(String page, long novelId, long amount, long receiveId, long chapterId, long dialogId, int goodsId, int quantity, int tipType, ResponseCallback<ResponseCreateFeed> callback) {
        // Identical to createNovelGiftFeed.
        return send(getApi().createNovelTipWithGoods(novelId, amount, receiveId, chapterId, dialogId, goodsId, quantity, tipType, page), callback);
    }

    public NetworkCall<ResponseNoData> sendLike(int bizType, long contentId, int opt, String page, ResponseCallback<ResponseNoData> callback) {
        // Identical to likeContent.
        return send(getApi().likeContent(bizType, contentId, opt, page), callback);
    }

    public NetworkCall<ResponseNoData> sendMessage(String page, int source, long contentId, long relativeTime, String orderNo, ResponseCallback<ResponseNoData> callback) {
        // Identical to reportGiftEvent.
        return send(getApi().getTransferMessageReport(page, source, contentId, relativeTime, orderNo), callback);
    }

    public NetworkCall<ResponseNoData> sendPkInvite(long pkId, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends roomPkStartSuccessAck for one pkId.
        return send(getApi().roomPkStartSuccessAck(pkId, page), callback);
    }

    public NetworkCall<ResponseCommentInfo> sendRadioComment(String page, long radioDramaSetId, long relativeTime, String content, int bizType, ResponseCallback<ResponseCommentInfo> callback) {
        // Sends writeRadioDanmaku and answers with a ResponseCommentInfo.
        return send(getApi().writeRadioDanmaku(page, radioDramaSetId, relativeTime, content, bizType), callback);
    }

    public NetworkCall<ResponseSendRedPacket> sendRedPacket(long roomId, long redPacketAmount, int redPacketCount, String page, ResponseCallback<ResponseSendRedPacket> callback) {
        // Sends sendRedPacket with amount and count before page.
        return send(getApi().sendRedPacket(roomId, redPacketAmount, redPacketCount, page), callback);
    }

    public NetworkCall<ResponseNoData> sendVerifyCode(String mobile, Long uid, int bizType, String source, String page, ResponseCallback<ResponseNoData> callback) {
        // Identical to requestVerifyCode.
        return send(getApi().sendValidateCode(mobile, uid, bizType, source, page), callback);
    }

    public NetworkCall<ResponseNoData> setChatRoomRecommend(long id, boolean top, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends chatRoomTop with top passed as a boolean.
        return send(getApi().chatRoomTop(id, top, page), callback);
    }

    public NetworkCall<ResponseNoData> setFavorite(String page, long contentId, int bizType, int opt, ResponseCallback<ResponseNoData> callback) {
        // Sends addColleciton; setNovelCollect and updateCollectStatus send the identical request.
        return send(getApi().addColleciton(page, contentId, bizType, opt), callback);
    }

    public NetworkCall<ResponseNoData> setNovelChapterAutoPayStatus(long novelId, int nextChapterAutoPayStatus, long price, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends setNextChapterAutoPay; updateNovelAutoPay sends the identical request.
        return send(getApi().setNextChapterAutoPay(novelId, nextChapterAutoPayStatus, price, page), callback);
    }

    public NetworkCall<ResponseNoData> setNovelCollect(String page, long contentId, int bizType, int opt, ResponseCallback<ResponseNoData> callback) {
        // Identical to setFavorite.
        return send(getApi().addColleciton(page, contentId, bizType, opt), callback);
    }

    public NetworkCall<ResponseDynamicShare> shareDynamic(long dynamicId, String page, ResponseCallback<ResponseDynamicShare> callback) {
        // Sends getDynamicShare for one id.
        return send(getApi().getDynamicShare(dynamicId, page), callback);
    }

    public NetworkCall<ResponseVideoShare> shareVideo(long roomId, String video, int duration, int format, int width, long height, String page, ResponseCallback<ResponseVideoShare> callback) {
        // Sends roomVideoShare; width is an int and height a long, both passed unchanged.
        return send(getApi().roomVideoShare(roomId, video, duration, format, width, height, page), callback);
    }

    public NetworkCall<ResponseNoData> submitGuideGroup(String page, String groupIds, ResponseCallback<ResponseNoData> callback) {
        // Sends batchJoinGroups with every id in one string.
        return send(getApi().batchJoinGroups(page, groupIds), callback);
    }

    public NetworkCall<ResponseLogin> thirdPartyLogin(String accessToken, int type, String page, ResponseCallback<ResponseLogin> callback) {
        // Sends userMicroblogLogin with the token and type.
        return send(getApi().userMicroblogLogin(accessToken, type, page), callback);
    }

    public NetworkCall<ResponseNoData> toggleRoleFollow(String page, long roleId, ResponseCallback<ResponseNoData> callback) {
        // Sends likeDramaRole with only the role id.
        return send(getApi().likeDramaRole(page, roleId), callback);
    }

    public NetworkCall<ResponseNoData> unfollowUser(long toUid, String page, ResponseCallback<ResponseNoData> callback) {
        // Identical to cancelFeedFollow.
        return send(getApi().unfollowUser(myUid(), toUid, page), callback);
    }

    public NetworkCall<ResponseNoData> updateAnchorPicVideoSwitcher(long roomId, int flag, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends configShareMediaSwitcher keyed by roomId, while the status queries are keyed by
        // uid.
        return send(getApi().configShareMediaSwitcher(roomId, flag, page), callback);
    }

    public NetworkCall<ResponseNoData> updateAnchorSwitch(int notificationType, long anchorUid, int status, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends setNotificationSettings for one anchor.
        return send(getApi().setNotificationSettings(notificationType, anchorUid, status, page), callback);
    }

    public NetworkCall<ResponseChatRoomDetail> updateChatRoomInfo(String page, long id, String name, String backPic, Integer isRemind, Integer isSilence, Integer isAutoShareDynamic, ResponseCallback<ResponseChatRoomDetail> callback) {
        // The three Integer settings are boxed, so each may be left null.
        return send(getApi().chatRoomEdit(page, id, name, backPic, isRemind, isSilence, isAutoShareDynamic), callback);
    }

    public NetworkCall<ResponseNoData> updateCollectStatus(String page, long contentId, int bizType, int opt, ResponseCallback<ResponseNoData> callback) {
        // Identical to setFavorite.
        return send(getApi().addColleciton(page, contentId, bizType, opt), callback);
    }

    public NetworkCall<ResponseNoData> updateMicRequest(long roomId, int opt, long uid, long id, String page, ResponseCallback<ResponseNoData> callback) {
        // Identical to requestRemove.
        return send(getApi().roomCommunicateCancel(roomId, opt, uid, id, page), callback);
    }

    public NetworkCall<ResponseNoData> updateNovelAutoPay(long novelId, int nextChapterAutoPayStatus, long price, String page, ResponseCallback<ResponseNoData> callback) {
        // Identical to setNovelChapterAutoPayStatus.
        return send(getApi().setNextChapterAutoPay(novelId, nextChapterAutoPayStatus, price, page), callback);
    }

    public NetworkCall<PushSwitchStateResponse> updatePushSwitch(int type, boolean status, String page, ResponseCallback<PushSwitchStateResponse> callback) {
        // Sends pushSwitcherSet with a boolean status.
        return send(getApi().pushSwitcherSet(type, status, page), callback);
    }

    public NetworkCall<ResponseNoData> updateRadioLike(int bizType, long contentId, int opt, String page, ResponseCallback<ResponseNoData> callback) {
        // Identical to likeContent.
        return send(getApi().likeContent(bizType, contentId, opt, page), callback);
    }

    public NetworkCall<ResponseNoData> updateUserCharacter(String page, long uid, int type,
            UserCharacterResp character, ResponseCallback<ResponseNoData> callback) {
        // Wraps uid, type and character in one EditCharacterDataBean body for addUserDescribe.
        EditCharacterDataBean bean = new EditCharacterDataBean();
        bean.setUid(uid);
        bean.setType(type);
        bean.setCharacter(character);
        return send(getApi().addUserDescribe(page, bean), callback);
    }

    public NetworkCall<ResponseUser> updateUserInfo(String page, UpdateUserInfoData data,
            ResponseCallback<ResponseUser> callback) {
        // The six fields are read from data at call time; a null data throws NullPointerException
        // before anything is sent.
        return send(getApi().userInfoSaveAnchor(data.getIntroduction(), data.getNickname(), data.getGender(),
                data.getBackPic(), data.getHeadPortraitUrl(), data.getBirthday(), page), callback);
    }

    public NetworkCall<ResponseNoData> updateUserPrivacySetting(String page, long uid, boolean state, ResponseCallback<ResponseNoData> callback) {
        // Sends updateRankSwitchForUser with a uid, unlike updateRankSwitch.
        return send(getApi().updateRankSwitchForUser(page, uid, state), callback);
    }

    public NetworkCall<ResponseNoData> updateVariableRole(String page, long variableId, Long roleId, ResponseCallback<ResponseNoData> callback) {
        // roleId is boxed and may be null.
        return send(getApi().updateVariableRole(page, variableId, roleId), callback);
    }

    public NetworkCall<ResponseNoData> uploadExposure(DataExposureList exposureList, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends reportContentExposure with the list body first.
        return send(getApi().reportContentExposure(exposureList, page), callback);
    }

    public NetworkCall<ResponseUploadInfo> uploadImage(int type, String page, ResponseCallback<ResponseUploadInfo> callback) {
        // Identical to getUploadInfo: it only sends getUploadToken.
        return send(getApi().getUploadToken(type, page), callback);
    }

    public NetworkCall<ResponseNoData> uploadVideoPlay(long videoId, String ifRecommend, int probe, String page,
            String customTagId, int bizType, ResponseCallback<ResponseNoData> callback) {
        // customTagId and bizType move ahead of page, which goes last.
        return send(getApi().reportVideoPlay(videoId, ifRecommend, probe, customTagId, bizType, page), callback);
    }

    public NetworkCall<ResponseNoData> useBackpackItem(long goodsId, int num, int status, long itemId, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends deductBackpackProp with the same argument order.
        return send(getApi().deductBackpackProp(goodsId, num, status, itemId, page), callback);
    }

    // ---- live room (LiveRoomPresenter) ----

    public NetworkCall<ResponseBroadcastOrWallConfig> queryBroadcastOrWallConfig(String page, ResponseCallback<ResponseBroadcastOrWallConfig> callback) {
        // Sends getBroadcastOrWallConfig; sendRoomBroadcast and sendRoomWall send the messages.
        return send(getApi().getBroadcastOrWallConfig(page), callback);
    }

    public NetworkCall<ResponseLiveBubble> queryActiveBarrageBubble(String page, ResponseCallback<ResponseLiveBubble> callback) {
        // Sends getActiveBarrageBubble with only the page.
        return send(getApi().getActiveBarrageBubble(page), callback);
    }

    public NetworkCall<ResponseForceEndWarn> queryPkForceEndWarn(String page, ResponseCallback<ResponseForceEndWarn> callback) {
        // Sends getPkForceEndWarn; forceEndRoomPk sends roomPkForceEnd.
        return send(getApi().getPkForceEndWarn(page), callback);
    }

    public NetworkCall<ResponseNoData> hangupRoomPk(long pkId, String page, ResponseCallback<ResponseNoData> callback) {
        // Identical to reportPkNoResponse.
        return send(getApi().roomPkHangup(pkId, page), callback);
    }

    public NetworkCall<ResponseNoData> forceEndRoomPk(long pkId, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends roomPkForceEnd for one pkId.
        return send(getApi().roomPkForceEnd(pkId, page), callback);
    }

    public NetworkCall<ResponseGetPkForecastInfo> queryPkForecastInfo(long uid, String page, ResponseCallback<ResponseGetPkForecastInfo> callback) {
        // Sends getPkForecastInfo for one uid.
        return send(getApi().getPkForecastInfo(uid, page), callback);
    }

    public NetworkCall<ResponseGetPkMatchInfo> queryPkMatchInfo(String page, ResponseCallback<ResponseGetPkMatchInfo> callback) {
        // Sends getPkMatchInfo with only the page.
        return send(getApi().getPkMatchInfo(page), callback);
    }

    public NetworkCall<ResponseUserGuardGroupInfo> checkFansGroupBuy(String page, long roomId, long anchorUid, long uid, ResponseCallback<ResponseUserGuardGroupInfo> callback) {
        // Identical to queryGuardGroupInfo.
        return send(getApi().checkFansGroupBuy(page, roomId, anchorUid, uid), callback);
    }

    public NetworkCall<ResponseLiveMsgList> queryLatestMsg(long roomId, int bizType, String page, ResponseCallback<ResponseLiveMsgList> callback) {
        // Sends getLatestMsg with roomId and bizType, with no paging.
        return send(getApi().getLatestMsg(roomId, bizType, page), callback);
    }

    public NetworkCall<ResponseRestRoomBannerInfo> queryRestRoomBannerInfos(long uid, String page, ResponseCallback<ResponseRestRoomBannerInfo> callback) {
        // Sends getRestRoomBannerInfos for one uid.
        return send(getApi().getRestRoomBannerInfos(uid, page), callback);
    }

    public NetworkCall<ResponseRoomGuide> queryRoomPreviewGuidance(long roomId, String page, ResponseCallback<ResponseRoomGuide> callback) {
        // Sends getRoomPreviewGuidance for one room.
        return send(getApi().getRoomPreviewGuidance(roomId, page), callback);
    }

    public NetworkCall<ResponseAnchorPicVideoSwitcher> queryShareMediaSwitcherStatus(long uid, String page, ResponseCallback<ResponseAnchorPicVideoSwitcher> callback) {
        // Identical to queryAnchorPicVideoSwitcher.
        return send(getApi().getShareMediaSwitcherStatus(uid, page), callback);
    }

    public NetworkCall<ResponseStartLive> startLiveRoom(long roomId, String accessToken, String page, ResponseCallback<ResponseStartLive> callback) {
        // Sends roomStartLive with an accessToken.
        return send(getApi().roomStartLive(roomId, accessToken, page), callback);
    }

    public NetworkCall<ResponseOrder> sendRoomBroadcast(long roomId, String content, long popoId, int quantity, String page, ResponseCallback<ResponseOrder> callback) {
        // Sends sendBroadcast and answers with a ResponseOrder.
        return send(getApi().sendBroadcast(roomId, content, popoId, quantity, page), callback);
    }

    public NetworkCall<ResponseOrder> sendRoomWall(long roomId, String content, long bubbleId, int quantity, String page, ResponseCallback<ResponseOrder> callback) {
        // Sends sendWall and answers with a ResponseOrder.
        return send(getApi().sendWall(roomId, content, bubbleId, quantity, page), callback);
    }

    public NetworkCall<ResponseRoomPk> enterLiveRoom(long roomId, String page, ResponseCallback<ResponseRoomPk> callback) {
        // Sends enterRoom and answers with a ResponseRoomPk.
        return send(getApi().enterRoom(roomId, page), callback);
    }

    public NetworkCall<ResponseLiveEnd> endLiveRoom(long roomId, String page, ResponseCallback<ResponseLiveEnd> callback) {
        // Sends userRoomEnd and answers with a ResponseLiveEnd.
        return send(getApi().userRoomEnd(roomId, page), callback);
    }

    public NetworkCall<ResponseGashponContent> queryGachaTabContent(String page, long id, ResponseCallback<ResponseGashponContent> callback) {
        // Sends getGachaTabContent for one tab id.
        return send(getApi().getGachaTabContent(page, id), callback);
    }

    public NetworkCall<ResponseMatchList> queryPkFollowMatchList(String page, ResponseCallback<ResponseMatchList> callback) {
        // Sends getPkFollowMatchList with only the page.
        return send(getApi().getPkFollowMatchList(page), callback);
    }

    public NetworkCall<ResponseRandomMatch> queryPkRandomMatch(String page, ResponseCallback<ResponseRandomMatch> callback) {
        // Sends getPkRandomMatch with only the page.
        return send(getApi().getPkRandomMatch(page), callback);
    }

    public NetworkCall<ResponseMatchList> queryPkLineFollowMatchList(String page, ResponseCallback<ResponseMatchList> callback) {
        // Sends getPkLineFollowMatchList with only the page.
        return send(getApi().getPkLineFollowMatchList(page), callback);
    }

    public NetworkCall<ResponseNoData> setPkLineSwitch(boolean state, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends roomPkLineSwitchSet with a boolean.
        return send(getApi().roomPkLineSwitchSet(state, page), callback);
    }

    public NetworkCall<ResponseMatchList> searchPkLineMatchList(String page, String keyWord, ResponseCallback<ResponseMatchList> callback) {
        // Sends searchPkLineMatchList with the keyword.
        return send(getApi().searchPkLineMatchList(page, keyWord), callback);
    }

    public NetworkCall<ResponseMusicQuestionCard> getFavoriteQuestionCards(String page, long pageNo, long pageSize, ResponseCallback<ResponseMusicQuestionCard> callback) {
        // Sends getFavoriteQuestionCards with long paging values.
        return send(getApi().getFavoriteQuestionCards(page, pageNo, pageSize), callback);
    }

    public NetworkCall<ResponseMusicQuestionCard> searchMusicQuestionCard(String page, String title, String singer, long pageNo, long pageSize, ResponseCallback<ResponseMusicQuestionCard> callback) {
        // Sends searchMusicQuestionCard with title and singer.
        return send(getApi().searchMusicQuestionCard(page, title, singer, pageNo, pageSize), callback);
    }

    public NetworkCall<ResponseNoData> updateFavoriteQuestionCards(String page, String addIds, String deleteIds, ResponseCallback<ResponseNoData> callback) {
        // Sends both id lists as strings in one request.
        return send(getApi().updateFavoriteQuestionCards(page, addIds, deleteIds), callback);
    }

    public NetworkCall<ResponsePiaMusic> getPiaMusicByScriptId(long id, String page, ResponseCallback<ResponsePiaMusic> callback) {
        // Sends getPiaMusicByScriptId with id before page.
        return send(getApi().getPiaMusicByScriptId(id, page), callback);
    }

    public NetworkCall<ResponseGuardianGroup> getFansGroupHomepage(String page, long uid, ResponseCallback<ResponseGuardianGroup> callback) {
        // Sends getFansGroupHomepage for one uid.
        return send(getApi().getFansGroupHomepage(page, uid), callback);
    }

    public NetworkCall<ResponseNoData> withdrawFansGroup(String page, long groupId, ResponseCallback<ResponseNoData> callback) {
        // Sends withdrawFansGroup for one group.
        return send(getApi().withdrawFansGroup(page, groupId), callback);
    }

    public NetworkCall<ResponseNoData> updateFansGroup(String page, String name, long styleId, ResponseCallback<ResponseNoData> callback) {
        // Sends updateFansGroup with name and styleId but no group id.
        return send(getApi().updateFansGroup(page, name, styleId), callback);
    }

    public NetworkCall<ResponseOrder> createFansGroupOrder(int orderType, int payChannel, long fansGroupId, long receiveId, Long goodsId, String page, ResponseCallback<ResponseOrder> callback) {
        // goodsId is boxed and may be null.
        return send(getApi().createFansGroupOrder(orderType, payChannel, fansGroupId, receiveId, goodsId, page), callback);
    }

    public NetworkCall<ResponseSendImage> uploadRoomBackgroundPics(long roomId, String page, String[] picNames, ResponseCallback<ResponseSendImage> callback) {
        // Sends roomUploadBackgroundPics with an array of names.
        return send(getApi().roomUploadBackgroundPics(roomId, page, picNames), callback);
    }

    public NetworkCall<ResponseRoomPicAndVideo> addRoomShareMedia(long roomId, String[] urls, String linkUrl, int mediaType, long[] ids, String page, ResponseCallback<ResponseRoomPicAndVideo> callback) {
        // Sends roomShareMediaAdd with both arrays passed as given.
        return send(getApi().roomShareMediaAdd(roomId, urls, linkUrl, mediaType, ids, page), callback);
    }

    public NetworkCall<ResponseNoData> reportRoomResource(long roomId, int type, String url, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends reportResource with type and url.
        return send(getApi().reportResource(roomId, type, url, page), callback);
    }

    public NetworkCall<ResponseSendImage> deleteRoomBackgroundPics(long roomId, String page, ArrayList<String> picNames, ResponseCallback<ResponseSendImage> callback) {
        // Takes an ArrayList, where the upload counterpart takes an array.
        return send(getApi().roomDeleteBackgroundPics(roomId, page, picNames), callback);
    }

    public NetworkCall<ResponsePassword> queryPasswordStatus(String page, ResponseCallback<ResponsePassword> callback) {
        // Sends checkPassword; checkMobileBind shares the response type.
        return send(getApi().checkPassword(page), callback);
    }

    public NetworkCall<ResponsePassword> checkMobileBind(String page, ResponseCallback<ResponsePassword> callback) {
        // Sends checkMobileBind with only the page.
        return send(getApi().checkMobileBind(page), callback);
    }

    public NetworkCall<ResponsePassword> checkVerifyCode(String page, String mobile, String code, Long uid, String source, ResponseCallback<ResponsePassword> callback) {
        // Sends checkCode; uid is boxed and may be null.
        return send(getApi().checkCode(page, mobile, code, uid, source), callback);
    }

    public NetworkCall<ResponseNoData> setPassword(String page, String password, String confirmPassword, long uid, String mobile, String token, ResponseCallback<ResponseNoData> callback) {
        // Passes both password fields to setPassword unchanged.
        return send(getApi().setPassword(page, password, confirmPassword, uid, mobile, token), callback);
    }

    public NetworkCall<ResponseUserPrivacySetting> queryPrivilegeState(String page, ResponseCallback<ResponseUserPrivacySetting> callback) {
        // Sends userGetPrivilegeState; updateEnterRoomSwitch and updateRankSwitch set single
        // switches.
        return send(getApi().userGetPrivilegeState(page), callback);
    }

    public NetworkCall<ResponseNoData> updateEnterRoomSwitch(String page, boolean state, ResponseCallback<ResponseNoData> callback) {
        // Sends updateEnterRoomSwitch with a boolean.
        return send(getApi().updateEnterRoomSwitch(page, state), callback);
    }

    public NetworkCall<ResponseNoData> updateRankSwitch(String page, boolean state, ResponseCallback<ResponseNoData> callback) {
        // Sends updateRankSwitch without a uid.
        return send(getApi().updateRankSwitch(page, state), callback);
    }

    public NetworkCall<ResponseNoData> updateFollowLetterSwitch(int type, String page, ResponseCallback<ResponseNoData> callback) {
        // Sends setFollowLetterSwitch with an int type.
        return send(getApi().setFollowLetterSwitch(type, page), callback);
    }

    public NetworkCall<ResponseLiveRoomInfo> createRoomWithBackground(String introduce, String tag, Long goldPrice, long liveStartTime, String title, long uid, String backPicName, int funcType, long virtualModelId, Long groupActivityId, String page, ResponseCallback<ResponseLiveRoomInfo> callback) {
        // goldPrice and groupActivityId are boxed and may be null; all eleven values keep their
        // order.
        return send(getApi().createRoomWithBackgroundUrl(introduce, tag, goldPrice, liveStartTime, title, uid, backPicName, funcType, virtualModelId, groupActivityId, page), callback);
    }

    /** One page of an IP's materials. */
    public NetworkCall<ResponseIpPageMaterial> queryIpMaterialList(long ipId, String page, int pageNo, int pageSize,
            ResponseCallback<ResponseIpPageMaterial> callback) {
        // ipId goes before page, the reverse of getIpPageList.
        return send(getApi().getIpPageMaterialList(ipId, page, pageNo, pageSize), callback);
    }

    /** One page of a tag's items of one category (4: its live rooms). */
    public NetworkCall<ResponseDataTagsFeed> getTagRooms(String page, long tagId, int categoryType, int pageNo,
            int pageSize, ResponseCallback<ResponseDataTagsFeed> callback) {
        // The category fills the fourth slot while type and isDisplayOnline go as null.
        return send(getApi().getTagTimeline(page, tagId, null, categoryType, pageNo, pageSize, null), callback);
    }
}
