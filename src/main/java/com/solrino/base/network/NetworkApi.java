/*
 * Declares the app's server endpoints as a Retrofit service interface. Retrofit builds the
 * implementation, and each method maps to a path resolved against the base URL given to that
 * builder. Calling a method only returns a Call; nothing is sent until the caller runs execute()
 * or enqueue(), and each Call can run once. GET methods put their arguments in the query string,
 * @FormUrlEncoded POSTs put them in a form body, a few POSTs send a bean as a JSON-typed @Body,
 * and two upload methods are multipart. Most methods also pass a request-page header. Several
 * paths are reached by more than one method, each sending a different set of parameters.
 */
package com.solrino.base.network;

import com.solrino.base.bean.data.DataExposureList;
import com.solrino.base.bean.data.DataRadioUrlDown;
import com.solrino.base.bean.data.DataRequestPiaDramaSearch;
import com.solrino.base.bean.data.DataRequestStoryContentBean;
import com.solrino.base.bean.data.DataRequestStoryContentListBean;
import com.solrino.base.bean.data.DataRequestTalkerGuideStoryBean;
import com.solrino.base.bean.data.DataStoryResource;
import com.solrino.base.bean.data.DataUpdateTemplateAnswer;
import com.solrino.base.bean.data.EditCharacterDataBean;
import com.solrino.base.bean.data.ImgTxtBody;
import com.solrino.base.bean.data.LocationData;
import com.solrino.base.bean.data.ResponseCreateAudioReward;
import com.solrino.base.bean.data.ResponseDataFileResourceUnion;
import com.solrino.base.bean.response.AnchorPushSettingResponse;
import com.solrino.base.bean.response.CheckNewbieGuideResp;
import com.solrino.base.bean.response.DataMaterialDetailResponse;
import com.solrino.base.bean.response.LevelUpgradeResponse;
import com.solrino.base.bean.response.LiveRecommandPriceResponse;
import com.solrino.base.bean.response.LiveRoomPriceResponse;
import com.solrino.base.bean.response.MaterialSearchResponse;
import com.solrino.base.bean.response.MaterialSortResponse;
import com.solrino.base.bean.response.MissionResponse;
import com.solrino.base.bean.response.NewerMissionResp;
import com.solrino.base.bean.response.PushSwitchResponse;
import com.solrino.base.bean.response.PushSwitchStateResponse;
import com.solrino.base.bean.response.ResponsNoveHotlList;
import com.solrino.base.bean.response.ResponseActualWithdrawal;
import com.solrino.base.bean.response.ResponseAdvs;
import com.solrino.base.bean.response.ResponseAdvsList;
import com.solrino.base.bean.response.ResponseAllPhotoTemplate;
import com.solrino.base.bean.response.ResponseAnchorList;
import com.solrino.base.bean.response.ResponseAnchorPicVideoSwitcher;
import com.solrino.base.bean.response.ResponseAnotherTalkerQA;
import com.solrino.base.bean.response.ResponseAreaCodeList;
import com.solrino.base.bean.response.ResponseAttentionPia;
import com.solrino.base.bean.response.ResponseAttestation;
import com.solrino.base.bean.response.ResponseAudienceCount;
import com.solrino.base.bean.response.ResponseAuthInfo;
import com.solrino.base.bean.response.ResponseBackpackGachaGo;
import com.solrino.base.bean.response.ResponseBackpackGachaHistory;
import com.solrino.base.bean.response.ResponseBalance;
import com.solrino.base.bean.response.ResponseBaseKFaceRes;
import com.solrino.base.bean.response.ResponseBgRes;
import com.solrino.base.bean.response.ResponseBindInfo;
import com.solrino.base.bean.response.ResponseBlackList;
import com.solrino.base.bean.response.ResponseBroadcastOrWallConfig;
import com.solrino.base.bean.response.ResponseCVList;
import com.solrino.base.bean.response.ResponseCategory;
import com.solrino.base.bean.response.ResponseCategoryVip;
import com.solrino.base.bean.response.ResponseChapterDetail;
import com.solrino.base.bean.response.ResponseChapterDetailInfo;
import com.solrino.base.bean.response.ResponseChapterInfo;
import com.solrino.base.bean.response.ResponseChatMsgList;
import com.solrino.base.bean.response.ResponseChatRoomDetail;
import com.solrino.base.bean.response.ResponseChatRoomMembers;
import com.solrino.base.bean.response.ResponseCheckScreenAdvData;
import com.solrino.base.bean.response.ResponseCheckUserSource;
import com.solrino.base.bean.response.ResponseChoiceList;
import com.solrino.base.bean.response.ResponseClaimedInfo;
import com.solrino.base.bean.response.ResponseClientUpdate;
import com.solrino.base.bean.response.ResponseCollection;
import com.solrino.base.bean.response.ResponseColumnAvdsList;
import com.solrino.base.bean.response.ResponseColumnInfo;
import com.solrino.base.bean.response.ResponseColumnInfoList;
import com.solrino.base.bean.response.ResponseCommentInfo;
import com.solrino.base.bean.response.ResponseCommentList;
import com.solrino.base.bean.response.ResponseCommonConfiguration;
import com.solrino.base.bean.response.ResponseCompoundBackpackGift;
import com.solrino.base.bean.response.ResponseConfiguration;
import com.solrino.base.bean.response.ResponseCreateFeed;
import com.solrino.base.bean.response.ResponseCreateMEGame;
import com.solrino.base.bean.response.ResponseCreateNewTag;
import com.solrino.base.bean.response.ResponseCreateVideoReward;
import com.solrino.base.bean.response.ResponseDailyList;
import com.solrino.base.bean.response.ResponseDailyQuestionList;
import com.solrino.base.bean.response.ResponseDailySpecial;
import com.solrino.base.bean.response.ResponseDanmuList;
import com.solrino.base.bean.response.ResponseData3dHomeList;
import com.solrino.base.bean.response.ResponseDataCheckPublishStatus;
import com.solrino.base.bean.response.ResponseDataCreationInit;
import com.solrino.base.bean.response.ResponseDataFansHostWithRule;
import com.solrino.base.bean.response.ResponseDataFileResource;
import com.solrino.base.bean.response.ResponseDataGiftWall;
import com.solrino.base.bean.response.ResponseDataGiftWallBigCard;
import com.solrino.base.bean.response.ResponseDataLoginList;
import com.solrino.base.bean.response.ResponseDataParadiseItemList;
import com.solrino.base.bean.response.ResponseDataParadisePrivateChat;
import com.solrino.base.bean.response.ResponseDataParadiseSceneList;
import com.solrino.base.bean.response.ResponseDataPiaDramaTags;
import com.solrino.base.bean.response.ResponseDataPiaDramas;
import com.solrino.base.bean.response.ResponseDataPiaSession;
import com.solrino.base.bean.response.ResponseDataRadioDownBean;
import com.solrino.base.bean.response.ResponseDataReport;
import com.solrino.base.bean.response.ResponseDataTag;
import com.solrino.base.bean.response.ResponseDataTagsFeed;
import com.solrino.base.bean.response.ResponseDataTalkerExpressionRes;
import com.solrino.base.bean.response.ResponseDataTwoFaceTemplate;
import com.solrino.base.bean.response.ResponseDescoveryList;
import com.solrino.base.bean.response.ResponseDramaRoleResp;
import com.solrino.base.bean.response.ResponseDynamicFeedFlow;
import com.solrino.base.bean.response.ResponseDynamicInfo;
import com.solrino.base.bean.response.ResponseDynamicShare;
import com.solrino.base.bean.response.ResponseEndingList;
import com.solrino.base.bean.response.ResponseFaceStoreGoods;
import com.solrino.base.bean.response.ResponseFansGroupRespList;
import com.solrino.base.bean.response.ResponseFansList;
import com.solrino.base.bean.response.ResponseFindAnchor;
import com.solrino.base.bean.response.ResponseForceEndWarn;
import com.solrino.base.bean.response.ResponseGashaponCount;
import com.solrino.base.bean.response.ResponseGashponContent;
import com.solrino.base.bean.response.ResponseGashponGiftTab;
import com.solrino.base.bean.response.ResponseGetGashapon;
import com.solrino.base.bean.response.ResponseGetHomeRankData;
import com.solrino.base.bean.response.ResponseGetPkForecastInfo;
import com.solrino.base.bean.response.ResponseGetPkInfo;
import com.solrino.base.bean.response.ResponseGetPkMatchInfo;
import com.solrino.base.bean.response.ResponseGetRPVerifyToken;
import com.solrino.base.bean.response.ResponseGetRestRoomNotice;
import com.solrino.base.bean.response.ResponseGetTipModle;
import com.solrino.base.bean.response.ResponseGiftMessage;
import com.solrino.base.bean.response.ResponseGiftOrder;
import com.solrino.base.bean.response.ResponseGoods;
import com.solrino.base.bean.response.ResponseGrabRedPacket;
import com.solrino.base.bean.response.ResponseGuardGroup;
import com.solrino.base.bean.response.ResponseGuardRankingList;
import com.solrino.base.bean.response.ResponseGuardianGroup;
import com.solrino.base.bean.response.ResponseGuideGroup;
import com.solrino.base.bean.response.ResponseHistoryAnchorRank;
import com.solrino.base.bean.response.ResponseHome;
import com.solrino.base.bean.response.ResponsePreviewList;
import com.solrino.base.bean.response.ResponseHomeAnchorRankInfo;
import com.solrino.base.bean.response.ResponseHomeAnchorRankList;
import com.solrino.base.bean.response.ResponseHomeFindHead;
import com.solrino.base.bean.response.ResponseHomeFindHotGroup;
import com.solrino.base.bean.response.ResponseHomeGroup;
import com.solrino.base.bean.response.ResponseHomeRecommendData;
import com.solrino.base.bean.response.ResponseHomeTopic;
import com.solrino.base.bean.response.ResponseHomeTopicProductions;
import com.solrino.base.bean.response.ResponseHotfix;
import com.solrino.base.bean.response.ResponseInviteCode;
import com.solrino.base.bean.response.ResponseIpAndRole;
import com.solrino.base.bean.response.ResponseIpDetail;
import com.solrino.base.bean.response.ResponseIpPageMaterial;
import com.solrino.base.bean.response.ResponseIsForbid;
import com.solrino.base.bean.response.ResponseIsManager;
import com.solrino.base.bean.response.ResponseIssueVideoTagList;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponseKFaceAvgPos;
import com.solrino.base.bean.response.ResponseKFaceRes;
import com.solrino.base.bean.response.ResponseKFaceResList;
import com.solrino.base.bean.response.ResponseLevelCenter;
import com.solrino.base.bean.response.ResponseLikeInfo;
import com.solrino.base.bean.response.ResponseLinkShare;
import com.solrino.base.bean.response.ResponseLiveAhchorRank;
import com.solrino.base.bean.response.ResponseLiveBubble;
import com.solrino.base.bean.response.ResponseLiveEnd;
import com.solrino.base.bean.response.ResponseLiveImageList;
import com.solrino.base.bean.response.ResponseLiveMsgList;
import com.solrino.base.bean.response.ResponseLiveOption;
import com.solrino.base.bean.response.ResponseLiveRange;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.bean.response.ResponseLivesList;
import com.solrino.base.bean.response.ResponseLocationData;
import com.solrino.base.bean.response.ResponseLogin;
import com.solrino.base.bean.response.ResponseLowestPrice;
import com.solrino.base.bean.response.ResponseMEGetAllPlayers;
import com.solrino.base.bean.response.ResponseMEGrabSeat;
import com.solrino.base.bean.response.ResponseMatchList;
import com.solrino.base.bean.response.ResponseMatchValue;
import com.solrino.base.bean.response.ResponseMcTopicList;
import com.solrino.base.bean.response.ResponseMeUser;
import com.solrino.base.bean.response.ResponseMedia;
import com.solrino.base.bean.response.ResponseMediaAdd;
import com.solrino.base.bean.response.ResponseMemberRights;
import com.solrino.base.bean.response.ResponseMoreAnchorRankList;
import com.solrino.base.bean.response.ResponseMusicCardHotSearch;
import com.solrino.base.bean.response.ResponseMusicCardSearchKeyword;
import com.solrino.base.bean.response.ResponseMusicList;
import com.solrino.base.bean.response.ResponseMusicQuestionCard;
import com.solrino.base.bean.response.ResponseMyGroupList;
import com.solrino.base.bean.response.ResponseMyProductions;
import com.solrino.base.bean.response.ResponseMyVideo;
import com.solrino.base.bean.response.ResponseNewMaterialSort;
import com.solrino.base.bean.response.ResponseNewMessage;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseNotJoinGroupList;
import com.solrino.base.bean.response.ResponseNovelChapterList;
import com.solrino.base.bean.response.ResponseNovelGoodsTemplate;
import com.solrino.base.bean.response.ResponseNovelList;
import com.solrino.base.bean.response.ResponseNovelPayList;
import com.solrino.base.bean.response.ResponseNovelRoleList;
import com.solrino.base.bean.response.ResponseNovelTagList;
import com.solrino.base.bean.response.ResponseNovelVarList;
import com.solrino.base.bean.response.ResponseNovelVariable;
import com.solrino.base.bean.response.ResponseNvlChapterProgress;
import com.solrino.base.bean.response.ResponseOfficalMessageDetail;
import com.solrino.base.bean.response.ResponseOperationRecommend;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.bean.response.ResponseOutLinkUploadStatus;
import com.solrino.base.bean.response.ResponseParadise;
import com.solrino.base.bean.response.ResponseParadiseEnterInfo;
import com.solrino.base.bean.response.ResponseParadiseMemberList;
import com.solrino.base.bean.response.ResponseParadiseRoleStatusList;
import com.solrino.base.bean.response.ResponseParadiseShield;
import com.solrino.base.bean.response.ResponseParty;
import com.solrino.base.bean.response.ResponsePassword;
import com.solrino.base.bean.response.ResponsePendantState;
import com.solrino.base.bean.response.ResponsePendantText;
import com.solrino.base.bean.response.ResponsePeopleSettingCardShare;
import com.solrino.base.bean.response.ResponsePersonShareContent;
import com.solrino.base.bean.response.ResponsePhotoGroupBgInfo;
import com.solrino.base.bean.response.ResponsePhotoTemplate;
import com.solrino.base.bean.response.ResponsePhotoTemplateList;
import com.solrino.base.bean.response.ResponsePiaMusic;
import com.solrino.base.bean.response.ResponsePiaPraiseMessage;
import com.solrino.base.bean.response.ResponsePkEstablishStatus;
import com.solrino.base.bean.response.ResponsePkSettings;
import com.solrino.base.bean.response.ResponsePlayHistory;
import com.solrino.base.bean.response.ResponsePresentAct;
import com.solrino.base.bean.response.ResponsePressureMsgData;
import com.solrino.base.bean.response.ResponsePrivateMsgUserInfo;
import com.solrino.base.bean.response.ResponseProductWordsCheck;
import com.solrino.base.bean.response.ResponseProfitDetail;
import com.solrino.base.bean.response.ResponseQLGetInstruction;
import com.solrino.base.bean.response.ResponseQueryBackpackList;
import com.solrino.base.bean.response.ResponseQueryFirstChargeH5;
import com.solrino.base.bean.response.ResponseQueryHaveNewGift;
import com.solrino.base.bean.response.ResponseQueryMicConfig;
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
import com.solrino.base.bean.response.ResponseRadioDramaTimeCalendarList;
import com.solrino.base.bean.response.ResponseRadioDramaTimeList;
import com.solrino.base.bean.response.ResponseRadioRrama;
import com.solrino.base.bean.response.ResponseRadioStatus;
import com.solrino.base.bean.response.ResponseRandomMatch;
import com.solrino.base.bean.response.ResponseReCreateQA;
import com.solrino.base.bean.response.ResponseReGiftUsers;
import com.solrino.base.bean.response.ResponseRecmdCategoryList;
import com.solrino.base.bean.response.ResponseRecomdAttentionList;
import com.solrino.base.bean.response.ResponseRecomdContentList;
import com.solrino.base.bean.response.ResponseRecommend;
import com.solrino.base.bean.response.ResponseRecommendFeed;
import com.solrino.base.bean.response.ResponseRecommendList;
import com.solrino.base.bean.response.ResponseRecommendTab;
import com.solrino.base.bean.response.ResponseRecommendTag;
import com.solrino.base.bean.response.ResponseRedPacketSetting;
import com.solrino.base.bean.response.ResponseRedPoint;
import com.solrino.base.bean.response.ResponseRelation;
import com.solrino.base.bean.response.ResponseRequestMicItem;
import com.solrino.base.bean.response.ResponseRequestMicResult;
import com.solrino.base.bean.response.ResponseRestRoomBannerInfo;
import com.solrino.base.bean.response.ResponseRestRoomRouter;
import com.solrino.base.bean.response.ResponseRoleContributionResp;
import com.solrino.base.bean.response.ResponseRolePopularity;
import com.solrino.base.bean.response.ResponseRollPolling;
import com.solrino.base.bean.response.ResponseRoomGuide;
import com.solrino.base.bean.response.ResponseRoomManagerList;
import com.solrino.base.bean.response.ResponseRoomPicAndVideo;
import com.solrino.base.bean.response.ResponseRoomPk;
import com.solrino.base.bean.response.ResponseRoomTopicRespInfo;
import com.solrino.base.bean.response.ResponseRoomVirtualModel;
import com.solrino.base.bean.response.ResponseSearchAnchorRank;
import com.solrino.base.bean.response.ResponseSearchHotWords;
import com.solrino.base.bean.response.ResponseSearchTags;
import com.solrino.base.bean.response.ResponseSendBackpackGift;
import com.solrino.base.bean.response.ResponseSendImage;
import com.solrino.base.bean.response.ResponseSendRedPacket;
import com.solrino.base.bean.response.ResponseShareInfo;
import com.solrino.base.bean.response.ResponseSharePlatformContent;
import com.solrino.base.bean.response.ResponseShareQuestionInfo;
import com.solrino.base.bean.response.ResponseSinaShareContent;
import com.solrino.base.bean.response.ResponseSingleVirtualModel;
import com.solrino.base.bean.response.ResponseSoundMatch;
import com.solrino.base.bean.response.ResponseSoundMatchText;
import com.solrino.base.bean.response.ResponseSplashData;
import com.solrino.base.bean.response.ResponseStarComing;
import com.solrino.base.bean.response.ResponseStarDetail;
import com.solrino.base.bean.response.ResponseStarFeed;
import com.solrino.base.bean.response.ResponseStarInteract;
import com.solrino.base.bean.response.ResponseStarRankInfo;
import com.solrino.base.bean.response.ResponseStartLive;
import com.solrino.base.bean.response.ResponseStartPk;
import com.solrino.base.bean.response.ResponseStoryContentItemInfo;
import com.solrino.base.bean.response.ResponseStoryContentList;
import com.solrino.base.bean.response.ResponseStoryRoleList;
import com.solrino.base.bean.response.ResponseStoryTemplate;
import com.solrino.base.bean.response.ResponseSubjectDetail;
import com.solrino.base.bean.response.ResponseSubmitQuestion;
import com.solrino.base.bean.response.ResponseTagList;
import com.solrino.base.bean.response.ResponseTalkerInfo;
import com.solrino.base.bean.response.ResponseTalkerLivingRoomInfo;
import com.solrino.base.bean.response.ResponseTalkerQA;
import com.solrino.base.bean.response.ResponseTalkerQaCategory;
import com.solrino.base.bean.response.ResponseTalkerStatus;
import com.solrino.base.bean.response.ResponseTalkerUserInfo;
import com.solrino.base.bean.response.ResponseTestQuestion;
import com.solrino.base.bean.response.ResponseThemeCreateContent;
import com.solrino.base.bean.response.ResponseTimeline;
import com.solrino.base.bean.response.ResponseTopicLives;
import com.solrino.base.bean.response.ResponseUogo;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.bean.response.ResponseUserDailyMissionExpList;
import com.solrino.base.bean.response.ResponseUserGuardGroupInfo;
import com.solrino.base.bean.response.ResponseUserMedalList;
import com.solrino.base.bean.response.ResponseUserPrivacySetting;
import com.solrino.base.bean.response.ResponseUserPrivacySettingSingle;
import com.solrino.base.bean.response.ResponseUserTagList;
import com.solrino.base.bean.response.ResponseUserTalkerStory;
import com.solrino.base.bean.response.ResponseVariableListData;
import com.solrino.base.bean.response.ResponseVideoShare;
import com.solrino.base.bean.response.ResponseVirtualModelList;
import com.solrino.base.bean.response.ResponseWBVideoLiveAuth;
import com.solrino.base.bean.response.ResponseWatchNum;
import com.solrino.base.bean.response.ResponseWorksList;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 网络接口
 */
public interface NetworkApi {
    /**
     * Both ids are primitives, so they are always sent, even when 0. For example, novelId 12 and
     * chapterId 34 give talker/story/chapter/all/get?novelId=12&chapterId=34. The request-page
     * value goes out as a header rather than a query, and Retrofit leaves the header out when page
     * is null. queryStoryDialogForEdit asks novel/dialog/edit/query with the same two ids and gets
     * the same ResponseStoryContentList type back.
     */
    @GET("talker/story/chapter/all/get")
    Call<ResponseStoryContentList> getStoryChapterAllContent(@Query("novelId") long novelId,
            @Query("chapterId") long chapterId, @Header("request-page") String page);

    /**
     * The roomId is form-encoded into the POST body as decimal text, so roomId 1001 gives the body
     * roomId=1001. The answer is parsed as ResponseRoomPk, the same type used for the room's PK
     * state. Callers must read the entered room's data from that type, not from
     * ResponseLiveRoomInfo.
     */
    @FormUrlEncoded
    @POST("room/enter")
    Call<ResponseRoomPk> enterRoom(@Field("roomId") long roomId, @Header("request-page") String page);

    /**
     * The request has no arguments besides the header, so the URL is the bare path. Each call
     * returns a fresh Call, which can run once, so asking for another random match means calling
     * this method again or cloning the Call.
     */
    @GET("room/pk/random/match")
    Call<ResponseRandomMatch> getPkRandomMatch(@Header("request-page") String page);

    /**
     * guideType goes out as an int query. receiveNewbieGuideGift and completeNewbieGuide send the
     * same kind of value as a form field, so a caller can pass one guideType value through all
     * three requests.
     */
    @GET("user/newbie/guide/check")
    Call<CheckNewbieGuideResp> checkNewbieGuide(@Header("request-page") String page,
            @Query("guideType") int guideType);

    @GET("talker/getTalkerStoryByUid")
    Call<ResponseUserTalkerStory> getTalkerStoryByUid(@Header("request-page") String page, @Query("uid") long uid);

    /**
     * This is a form POST of two always-present ids. The result is ResponseNoData, so success or
     * failure can only be read from the fields that base type carries.
     */
    @FormUrlEncoded
    @POST("talker/story/publish")
    Call<ResponseNoData> publishTalkerStory(@Field("novelId") long novelId, @Field("chapterId") long chapterId,
            @Header("request-page") String page);

    @GET("category/vip/list")
    Call<ResponseCategoryVip> getCategoryVipList(@Query("categoryId") long categoryId,
            @Header("request-page") String page);

    /**
     * This is the follow-list variant for ordinary PK. getPkLineFollowMatchList is the matching
     * call under room/pk/line, and searchPkMatchList and searchPkLineMatchList are the
     * keyword-filtered versions. All four are parsed as ResponseMatchList.
     */
    @GET("room/pk/follow/match/list")
    Call<ResponseMatchList> getPkFollowMatchList(@Header("request-page") String page);

    /**
     * rankId is a primitive int, so 0 is sent as rankId=0 rather than being left out.
     */
    @GET("rank/drama/common/detail")
    Call<ResponseRadioDramaRankList> getRadioDramaRankBaseInfo(@Header("request-page") String page,
            @Query("rankId") int rankId);

    /**
     * Progress is cleared per drama here, keyed by radioDramaId. uploadRadioDramaProgress instead
     * records progress per episode set, using radioDramaSetId and a relativeTime.
     */
    @FormUrlEncoded
    @POST("radio/drama/progress/clear")
    Call<ResponseNoData> clearRadioDramaProgress(@Header("request-page") String page,
            @Field("radioDramaId") long radioDramaId);

    @FormUrlEncoded
    @POST("theme/content/delete")
    Call<ResponseNoData> deleteThemeContent(@Field("contentId") long contentId, @Header("request-page") String page);

    /**
     * This is the same list as getPkFollowMatchList but asked under the room/pk/line path. Both
     * share ResponseMatchList, so an adapter can show either one.
     */
    @GET("room/pk/line/follow/match/list")
    Call<ResponseMatchList> getPkLineFollowMatchList(@Header("request-page") String page);

    /**
     * contentId names the drama whose voice-cast list is fetched; the parameter name alone does
     * not say which id kind the server expects.
     */
    @GET("radio/drama/cvInfo/list/get")
    Call<ResponseCVList> getRadioDramaCvList(@Header("request-page") String page, @Query("contentId") long contentId);

    @GET("liveAnchorsRank/contrast")
    Call<ResponseLiveAhchorRank> getLiveAnchorRankContrast(@Query("roomId") long roomId,
            @Header("request-page") String page);

    /**
     * This reads the push settings. pushSwitcherSet writes one switch at a time as a type and
     * boolean status pair.
     */
    @GET("user/push/setting/get")
    Call<PushSwitchResponse> pushSwitcherGet(@Header("request-page") String page);

    /**
     * The episode set is sent as a form field, and the result is parsed as ResponseRadioStatus.
     * radioDramaSetPlay posts the same field name to radio/drama/set/play.
     */
    @FormUrlEncoded
    @POST("radio/drama/check")
    Call<ResponseRadioStatus> radioDramaCheck(@Header("request-page") String page,
            @Field("radioDramaSetId") long radioDramaSetId);

    @GET("pia/bgm/queryByScriptId")
    Call<ResponsePiaMusic> getPiaMusicByScriptId(@Query("id") long id, @Header("request-page") String page);

    /**
     * This POST declares no body or fields and is not form-encoded, so Retrofit sends it with an
     * empty request body. Only the header carries data.
     */
    @POST("user/privilege/sign")
    Call<ResponseNoData> signUserPrivilege(@Header("request-page") String page);

    @GET("user/queryForLetter")
    Call<ResponsePrivateMsgUserInfo> getUserQueryForletter(@Header("request-page") String page,
            @Query("uid") long uid);

    @GET("video/share")
    Call<ResponseVideoShare> getVideoShare(@Query("id") long id, @Header("request-page") String page);

    /**
     * The level privileges are answered as LevelUpgradeResponse, not one of the Response-prefixed
     * beans. Its parsing is therefore set by that class alone.
     */
    @GET("user/privilege/list")
    Call<LevelUpgradeResponse> getUserPrivilegeList(@Header("request-page") String page);

    @GET("novel/actor/name/list")
    Call<ResponseReGiftUsers> getNovelActorNameList(@Header("request-page") String page,
            @Query("novelId") long novelId);

    /**
     * The offline room info is parsed into ResponseLiveRoomInfo. That is the same type returned by
     * roomQueryById, roomQueryByUid and the room/create/avchat methods, so one view can render any
     * of them.
     */
    @GET("room/offline/get")
    Call<ResponseLiveRoomInfo> roomOffline(@Query("roomId") long roomId, @Header("request-page") String page);

    /**
     * The IM token is returned inside a ResponseLogin, the same type the login calls produce. A
     * caller reads the token through the login bean's fields.
     */
    @GET("user/selfIm/token/get")
    Call<ResponseLogin> getSelfImToken(@Header("request-page") String page);

    @GET("drama/role/homepage")
    Call<ResponseDramaRoleResp> getDramaRoleHomepage(@Header("request-page") String page,
            @Query("dramaRoleId") long dramaRoleId);

    /**
     * Each call makes one request. Any repetition comes from the caller, which must get a new Call
     * from this method (or clone the old one) for every poll, because a Call that has run cannot
     * run again.
     */
    @GET("room/roll/polling")
    Call<ResponseRollPolling> roomRollPolling(@Query("roomId") long roomId, @Header("request-page") String page);

    @GET("index/choice")
    Call<ResponseHomeRecommendData> getIndexChoice(@Header("request-page") String page);

    /**
     * The role is unlocked by the radio id, and the form field is radioId. likeDramaRole instead
     * sends roleId, so the two methods take different kinds of id even though both act on drama
     * roles.
     */
    @FormUrlEncoded
    @POST("drama/role/unlock")
    Call<ResponseNoData> unlockDramaRole(@Header("request-page") String page, @Field("radioId") long radioId);

    @FormUrlEncoded
    @POST("room/communicate/accept")
    Call<ResponseNoData> roomCommunicateAccept(@Field("roomId") long roomId, @Header("request-page") String page);

    @GET("question/card/hot/search/list")
    Call<ResponseMusicCardHotSearch> getMusicCardHotSearchList(@Header("request-page") String page);

    @FormUrlEncoded
    @POST("drama/role/like")
    Call<ResponseNoData> likeDramaRole(@Header("request-page") String page, @Field("roleId") long roleId);

    /**
     * Unlike the other room/communicate posts, this one answers with a ResponseUser rather than
     * ResponseNoData.
     */
    @FormUrlEncoded
    @POST("room/communicate/change")
    Call<ResponseUser> roomCommunicateChange(@Field("roomId") long roomId, @Header("request-page") String page);

    @GET("user/kface/default/list")
    Call<ResponseVirtualModelList> getDefaultKFaceList(@Header("request-page") String page);

    /**
     * This looks up the room the user is currently live in. roomQueryByUid asks room/queryByUid
     * with the same uid, and both are parsed into ResponseLiveRoomInfo.
     */
    @GET("room/queryLivingRoomByUid")
    Call<ResponseLiveRoomInfo> roomQueryLivingRoomByUid(@Header("request-page") String page, @Query("uid") long uid);

    @FormUrlEncoded
    @POST("topic/select/count/add")
    Call<ResponseNoData> addTopicSelectCount(@Field("topicId") long topicId, @Header("request-page") String page);

    @GET("user/queryUserInfo/authInfo")
    Call<ResponseAuthInfo> getUserAuthInfo(@Header("request-page") String page);

    @GET("talker/queryTalkerInfo")
    Call<ResponseTalkerInfo> getTalkerInfo(@Header("request-page") String page, @Query("uid") long uid);

    /**
     * This asks for the shared media list by uid only. roomShareMediaList asks the same path with
     * roomId and uid together.
     */
    @GET("room/share/media/list")
    Call<ResponseRoomPicAndVideo> roomShareMediaListByUid(@Query("uid") long uid,
            @Header("request-page") String page);

    @GET("userrecommend/gashapon/question")
    Call<ResponseTestQuestion> getGashaponQuestion(@Header("request-page") String page);

    @GET("talker/queryForHomepage")
    Call<ResponseTalkerUserInfo> getTalkerHomepageInfo(@Header("request-page") String page, @Query("uid") long uid);

    /**
     * This polls the state of one shared-media upload by its id, and the answer is
     * ResponseOutLinkUploadStatus. Polling more than once needs a new Call for each request.
     */
    @GET("room/share/media/loop")
    Call<ResponseOutLinkUploadStatus> roomShareMediaLoop(@Query("id") long id, @Header("request-page") String page);

    @GET("user/privilege/state/query")
    Call<ResponseUserPrivacySetting> userGetPrivilegeState(@Header("request-page") String page);

    @GET("gacha/tab/content ")
    Call<ResponseGashponContent> getGachaTabContent(@Header("request-page") String page, @Query("id") long id);

    /**
     * Only the media id is posted. removeRoomShareMediaInRoom posts the same path with a roomId
     * added, and Retrofit sends only the fields each method declares.
     */
    @FormUrlEncoded
    @POST("room/share/media/remove")
    Call<ResponseNoData> removeRoomShareMedia(@Field("id") long id, @Header("request-page") String page);

    /**
     * This and getOpbanRechargePop are parsed into the same ResponseQueryFirstChargeH5 type, so
     * one handler can show either popup.
     */
    @GET("room/opban/pop")
    Call<ResponseQueryFirstChargeH5> getOpbanPop(@Header("request-page") String page);

    @FormUrlEncoded
    @POST("radio/drama/set/play")
    Call<ResponseNoData> radioDramaSetPlay(@Header("request-page") String page,
            @Field("radioDramaSetId") long radioDramaSetId);

    /**
     * The answer is parsed as ResponseVideoShare, the same share bean used for videos, chapters
     * and red packets.
     */
    @GET("novel/share")
    Call<ResponseVideoShare> getNovelShare(@Query("novelId") long novelId, @Header("request-page") String page);

    @GET("room/opban/recharge/pop")
    Call<ResponseQueryFirstChargeH5> getOpbanRechargePop(@Header("request-page") String page);

    /**
     * id is always sent as a query. The detail comes back as ResponseStarDetail, while
     * queryDynamicInfo asks dynamic/info/query with a type and dynamicId instead.
     */
    @GET("dynamic/query")
    Call<ResponseStarDetail> queryDynamic(@Query("id") long id, @Header("request-page") String page);

    @GET("rest/room/getRestRoomNotice")
    Call<ResponseGetRestRoomNotice> getRestRoomNotice(@Header("request-page") String page);

    @GET("dynamic/share")
    Call<ResponseDynamicShare> getDynamicShare(@Query("dynamicId") long dynamicId,
            @Header("request-page") String page);

    /**
     * This reads the backpack red-dot state. reportBackpackRedPoint posts to the sibling path with
     * an empty body, which is how a caller reports that the dot has been seen.
     */
    @GET("backpack/redPoint/query")
    Call<ResponseQueryHaveNewGift> queryBackpackRedPoint(@Header("request-page") String page);

    @GET("room/playback/page")
    Call<ResponseLiveEnd> playbackPage(@Query("roomId") long roomId, @Header("request-page") String page);

    /**
     * This POST has no fields, so the body is empty and only the request-page header travels with
     * it.
     */
    @POST("backpack/redPoint/report")
    Call<ResponseNoData> reportBackpackRedPoint(@Header("request-page") String page);

    @GET("room/preview/guidance")
    Call<ResponseRoomGuide> getRoomPreviewGuidance(@Query("roomId") long roomId, @Header("request-page") String page);

    /**
     * This is a bodyless POST like checkMobileBind. Both are parsed as ResponsePassword, so the
     * same bean carries either check's answer.
     */
    @POST("user/checkPassword")
    Call<ResponsePassword> checkPassword(@Header("request-page") String page);

    @GET("user/level/info")
    Call<ResponseLevelCenter> getLevelCenter(@Query("uid") long uid, @Header("request-page") String page);

    @POST("user/checkMobileBind")
    Call<ResponsePassword> checkMobileBind(@Header("request-page") String page);

    /**
     * uid selects whose switch state is read. configShareMediaSwitcher writes a flag per roomId
     * rather than per uid.
     */
    @GET("room/share/media/switcher/status/get")
    Call<ResponseAnchorPicVideoSwitcher> getShareMediaSwitcherStatus(@Query("uid") long uid,
            @Header("request-page") String page);

    /**
     * This is the visitor variant with no uid. getDiscoveryNewTimeline asks the path without the
     * tourist prefix and adds a uid query, and both return ResponseHomeGroup.
     */
    @GET("tourist/dynamic/discovery/new/timeline")
    Call<ResponseHomeGroup> getTouristDiscoveryNewTimeline(@Header("request-page") String page);

    /**
     * pkId is the same id that roomPkHangup, roomPkCancel, roomPkStartSuccessAck, roomPkForceEnd
     * and roomPkOperate take. Each poll is a separate call of this method.
     */
    @GET("room/pk/establish/roll/polling")
    Call<ResponsePkEstablishStatus> pollPkEstablishStatus(@Query("pkId") long pkId,
            @Header("request-page") String page);

    /**
     * This is the visitor form of getAnchorRankFacade, with the same response type and no
     * parameters besides the header.
     */
    @GET("tourist/liveAnchorsRank/facade")
    Call<ResponseHomeAnchorRankInfo> getTouristAnchorRankFacade(@Header("request-page") String page);

    /**
     * Hangup and roomPkCancel differ only in path; both post just the pkId form field.
     */
    @FormUrlEncoded
    @POST("room/pk/hangup")
    Call<ResponseNoData> roomPkHangup(@Field("pkId") long pkId, @Header("request-page") String page);

    /**
     * No uid is sent here. roomHomepage asks the same room/homepage path with a uid query, and
     * both parse to ResponseAdvsList.
     */
    @GET("room/homepage")
    Call<ResponseAdvsList> getRoomHomepage(@Header("request-page") String page);

    @FormUrlEncoded
    @POST("room/pk/cancel")
    Call<ResponseNoData> roomPkCancel(@Field("pkId") long pkId, @Header("request-page") String page);

    @GET("user/checkSource")
    Call<ResponseCheckUserSource> checkUserSource(@Header("request-page") String page);

    /**
     * Only pageNo is sent, as a long, and the page size is left to the server. searchMaterial asks
     * material/search with pageNo, pageSize and a keyword, and is parsed as the same
     * MaterialSearchResponse.
     */
    @GET("material/hot/list")
    Call<MaterialSearchResponse> getHotMaterialList(@Query("pageNo") long pageNo, @Header("request-page") String page);

    @GET("talker/story/resource/listV2")
    Call<ResponseBgRes> getStoryResourceList(@Header("request-page") String page);

    /**
     * Leaving a chat room posts its id to chat/room/member/leave. chatRoomFillData joins by
     * posting to member/join with an answer and token.
     */
    @FormUrlEncoded
    @POST("chat/room/member/leave")
    Call<ResponseNoData> chatRoomQuit(@Field("id") long id, @Header("request-page") String page);

    @GET("group/isbind/exclusive/group")
    Call<ResponseDataTag> checkExclusiveGroupBind(@Header("request-page") String page);

    /**
     * This declaration adds no request-page header and no query. queryPendantsByUid asks the same
     * pendant/list path with a uid.
     */
    @GET("pendant/list")
    Call<ResponseQueryPendants> queryPendants();

    /**
     * accountType is a byte, so it goes out as its decimal value; (byte) 2 gives accountType=2.
     * Any String argument that is null is left out of the form entirely rather than sent empty.
     */
    @FormUrlEncoded
    @POST("wallet/withdraw/account/submit")
    Call<ResponseNoData> submitWithdrawAccount(@Field("accountType") byte accountType, @Field("account") String account,
            @Field("username") String username, @Field("identityCard") String identityCard,
            @Field("cellphone") String cellphone, @Header("request-page") String page);

    /**
     * Like the other pendant reads near it, this declares no request-page header. Only the type
     * query is sent.
     */
    @GET("pendant/getTalkerRes")
    Call<ResponseDataTalkerExpressionRes> getTalkerExpressionRes(@Query("type") int type);

    /**
     * This is paged by pageNo and pageSize, with no header declared. The talker timeline parses
     * into ResponseData3dHomeList.
     */
    @GET("talker/timeline")
    Call<ResponseData3dHomeList> getTalkerTimeline(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * All five ints are primitives and always sent, in parameter order. For example, tag 3, type
     * 1, genderType 0, pageNo 1 and pageSize 20 give
     * ?tag=3&type=1&genderType=0&pageNo=1&pageSize=20. getTouristChannelAdvSyndicationTimeline
     * sends the same query under the tourist/ prefix.
     */
    @GET("room/channel/adv/syndication/timeline")
    Call<ResponseHome> getChannelAdvSyndicationTimeline(@Query("tag") int tag, @Query("type") int type,
            @Query("genderType") int genderType, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Header("request-page") String page);

    /**
     * This is the plain channel timeline, without the type and genderType queries of the adv
     * syndication variant. Both parse to ResponseHome.
     */
    @GET("room/channel/timeline")
    Call<ResponseHome> getChannelTimeline(@Query("tag") int tag, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize, @Header("request-page") String page);

    /**
     * The query string carries pageNo, pageSize, roomId and type, in that order. The header sits
     * last in the signature, but that has no effect on the URL.
     */
    @GET("room/communicate/query")
    Call<ResponseRequestMicItem> roomCommunicateQuery(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Query("roomId") long roomId, @Query("type") int type, @Header("request-page") String page);

    /**
     * goodsId is a boxed Long, so a null leaves it out of the form, while every primitive is
     * always written. Several methods post to order/create/hongdou: createRoomDiscountOrder,
     * createCommunicateOrder, createRadioDramaOrder, createContentGiftOrder, createQuestionOrder
     * and createBatchGoodsOrder. Their requests differ only in which fields they carry besides
     * orderType and payChannel.
     */
    @FormUrlEncoded
    @POST("order/create/hongdou")
    Call<ResponseOrder> createFansGroupOrder(@Field("orderType") int orderType, @Field("payChannel") int payChannel,
            @Field("fansGroupId") long fansGroupId, @Field("receiveId") long receiveId, @Field("goodsId") Long goodsId,
            @Header("request-page") String page);

    /**
     * causeType is an Integer and is dropped from the body when null. pageType, contentType and
     * contentId are always sent.
     */
    @FormUrlEncoded
    @POST("content/shield")
    Call<ResponsePressureMsgData> shieldContent(@Field("pageType") int pageType, @Field("contentType") int contentType,
            @Field("contentId") long contentId, @Field("causeType") Integer causeType,
            @Header("request-page") String page);

    @GET("room/timeline/recommend/get")
    Call<ResponseHome> getRecommendRoomTimeline(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Header("request-page") String page);

    /** The coming live rooms of a category (0 for all), a page at a time. */
    @GET("room/preview/list")
    Call<ResponsePreviewList> getPreviewList(@Query("categoryTag") int categoryTag, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize, @Header("request-page") String page);

    /**
     * All four values are sent. isAutoUpdate and clientVersion go as decimal text, and clientType
     * is dropped only if null. checkSpecialVersionUpdate posts to version/special/update without
     * isAutoUpdate.
     */
    @FormUrlEncoded
    @POST("version/update")
    Call<ResponseClientUpdate> checkVersionUpdate(@Field("isAutoUpdate") int isAutoUpdate,
            @Field("clientVersion") int clientVersion, @Field("clientType") String clientType,
            @Header("request-page") String page);

    /**
     * Five query ints and longs are sent, in parameter order. A caller paging through questions
     * keeps optType, roomId and queryType fixed and steps pageNo.
     */
    @GET("room/question/query")
    Call<ResponseQuestionList> queryRoomQuestions(@Query("optType") int optType, @Query("roomId") long roomId,
            @Query("queryType") int queryType, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Header("request-page") String page);

    /**
     * missionBizId, objectId, bizType and probe are all primitives, so each call sends all four
     * fields, including zeros.
     */
    @FormUrlEncoded
    @POST("user/daily/mission/complete")
    Call<ResponseNoData> completeDailyMission(@Field("missionBizId") int missionBizId, @Field("objectId") long objectId,
            @Field("bizType") int bizType, @Field("probe") int probe, @Header("request-page") String page);

    /**
     * This is the room-discount shape of an order/create/hongdou post. It adds roomId and
     * isRoomDiscount, both always sent, next to orderType, goodsId and payChannel.
     */
    @FormUrlEncoded
    @POST("order/create/hongdou")
    Call<ResponseOrder> createRoomDiscountOrder(@Field("orderType") int orderType, @Field("goodsId") long goodsId,
            @Field("payChannel") int payChannel, @Field("roomId") long roomId,
            @Field("isRoomDiscount") int isRoomDiscount, @Header("request-page") String page);

    /**
     * Every numeric field is a primitive, so a top-level comment still sends parentId,
     * danmakuTime, firstLevelCommentId and parentUid, as 0 when the caller passes 0. A null title
     * or content is left out. commentWriteWithSubId posts the same path and adds rootSubId.
     */
    @FormUrlEncoded
    @POST("comment/write")
    Call<ResponseCommentInfo> commentWrite(@Field("commentType") int commentType, @Field("rootId") long rootId,
            @Field("rootType") int rootType, @Field("parentId") long parentId, @Field("parentType") int parentType,
            @Field("title") String title, @Field("content") String content, @Field("danmakuTime") long danmakuTime,
            @Field("firstLevelCommentId") long firstLevelCommentId, @Field("parentUid") long parentUid,
            @Header("request-page") String page);

    /**
     * This matches commentWrite field for field, plus rootSubId between rootType and parentId.
     * Form field order follows parameter order, so rootSubId appears fourth in the body.
     */
    @FormUrlEncoded
    @POST("comment/write")
    Call<ResponseCommentInfo> commentWriteWithSubId(@Field("commentType") int commentType,
            @Field("rootId") long rootId, @Field("rootType") int rootType, @Field("rootSubId") long rootSubId,
            @Field("parentId") long parentId, @Field("parentType") int parentType, @Field("title") String title,
            @Field("content") String content, @Field("danmakuTime") long danmakuTime,
            @Field("firstLevelCommentId") long firstLevelCommentId, @Field("parentUid") long parentUid,
            @Header("request-page") String page);

    /**
     * This posts to order/create rather than order/create/hongdou, carrying a roomId. createOrder
     * posts the same path without roomId.
     */
    @FormUrlEncoded
    @POST("order/create")
    Call<ResponseOrder> createRoomOrder(@Field("orderType") int orderType, @Field("goodsId") long goodsId,
            @Field("payChannel") int payChannel, @Field("roomId") long roomId, @Header("request-page") String page);

    /**
     * The communicate order carries communicateId instead of goodsId. The shared path
     * order/create/hongdou receives a different field set from each of its callers.
     */
    @FormUrlEncoded
    @POST("order/create/hongdou")
    Call<ResponseOrder> createCommunicateOrder(@Field("orderType") int orderType,
            @Field("communicateId") long communicateId, @Field("payChannel") int payChannel,
            @Header("request-page") String page);

    /**
     * This asks goods/list with anchorId and roomId besides typeId. getGoodsList asks the same
     * path with typeId alone, and both parse to ResponseGoods.
     */
    @GET("goods/list")
    Call<ResponseGoods> getRoomGoodsList(@Query("typeId") int typeId, @Query("anchorId") long anchorId,
            @Query("roomId") long roomId, @Header("request-page") String page);

    /**
     * bizType and contentId together pick the content, and the short link comes back in
     * ResponseLinkShare.
     */
    @GET("short/url/get")
    Call<ResponseLinkShare> getShortUrl(@Query("bizType") int bizType, @Query("contentId") long contentId,
            @Header("request-page") String page);

    /**
     * The query order is adType, ipId, pageNo, pageSize. The header parameter between them is not
     * part of the query string.
     */
    @GET("ip/page/adv/list")
    Call<ResponseParty> getIpPageAdvList(@Query("adType") int adType, @Query("ipId") long ipId,
            @Header("request-page") String page, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("goods/list")
    Call<ResponseGoods> getGoodsList(@Query("typeId") int typeId, @Header("request-page") String page);

    /**
     * duration is a boxed Long, so passing null leaves it out of the form. This fits media without
     * a length, such as a picture.
     */
    @FormUrlEncoded
    @POST("content/resource/save")
    Call<ResponseMediaAdd> saveContentResource(@Field("mediaType") int mediaType, @Field("url") String url,
            @Field("duration") Long duration, @Field("name") String name, @Header("request-page") String page);

    @FormUrlEncoded
    @POST("user/push/bind")
    Call<ResponseNoData> pushBind(@Field("pushPlatform") int pushPlatform, @Field("identifier") String identifier,
            @Header("request-page") String page);

    /**
     * gender is an Integer and is dropped when null, while verifiedType is always sent.
     * user/setUserInfo is also posted by userInfoSaveAnchor and setUserIntroduction with other
     * field sets, and the fields a call leaves out are simply absent from its body.
     */
    @FormUrlEncoded
    @POST("user/setUserInfo")
    Call<ResponseNoData> setUserinfo(@Field("verifiedType") int verifiedType,
            @Field("introduction") String introduction, @Field("nickname") String nickname,
            @Field("gender") Integer gender, @Header("request-page") String page);

    /**
     * All four strings are dropped when null, and bizType is always sent. The code usually comes
     * from a sendValidateCode request made earlier, but this declaration does not enforce that
     * order.
     */
    @FormUrlEncoded
    @POST("user/realname/register")
    Call<ResponseAttestation> registerRealName(@Field("bizType") int bizType, @Field("cellphone") String cellphone,
            @Field("code") String code, @Field("source") String source, @Header("request-page") String page);

    /**
     * status is a boolean form field and is written as true or false.
     */
    @FormUrlEncoded
    @POST("user/push/switcher/set")
    Call<PushSwitchStateResponse> pushSwitcherSet(@Field("type") int type, @Field("status") boolean status,
            @Header("request-page") String page);

    @GET("pendant/list")
    Call<ResponseQueryPendants> queryPendantsByUid(@Query("uid") long uid);

    /**
     * type is a byte, sent as its decimal value. bindWalletAccount names the same kind of value
     * acctType instead.
     */
    @FormUrlEncoded
    @POST("wallet/unbind")
    Call<ResponseNoData> unbindWallet(@Field("uid") long uid, @Field("type") byte type,
            @Header("request-page") String page);

    /**
     * Any null among the three String fields is left out of the form, so one call can send
     * whichever account identifier the caller has.
     */
    @FormUrlEncoded
    @POST("wallet/account/bind")
    Call<ResponseBindInfo> bindWalletAccount(@Field("uid") long uid, @Field("acctType") byte acctType,
            @Field("authCode") String authCode, @Field("alipayOpenId") String alipayOpenId,
            @Field("userId") String userId, @Header("request-page") String page);

    /**
     * cursor is an int here, but queryLivesList, which hits the same room/liveList path, sends it
     * as a long without the status query. Both parse to ResponseLivesList.
     */
    @GET("room/liveList")
    Call<ResponseLivesList> queryLivesListByStatus(@Query("uid") long uid, @Query("status") int status,
            @Query("cursor") int cursor, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Header("request-page") String page);

    /**
     * This is paged by pageNo and pageSize. getLatestMsg asks message/latest/get with just roomId
     * and bizType, and msgReadMsg pages with a cursor.
     */
    @GET("message/latest/batch/get")
    Call<ResponseLiveMsgList> getLatestMsgBatch(@Query("roomId") long roomId, @Query("bizType") int bizType,
            @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Header("request-page") String page);

    /**
     * This posts to order/gift/create, and lun is a primitive that is always sent.
     * createGiftOrderWithLun and createGiftOrderWithoutLun post to order/create instead; the first
     * drops lun when it is null, and the second never sends it.
     */
    @FormUrlEncoded
    @POST("order/gift/create")
    Call<ResponseGiftOrder> createGiftOrder(@Field("receiveId") long receiveId, @Field("orderType") int orderType,
            @Field("quantity") int quantity, @Field("goodsId") long goodsId, @Field("roomId") long roomId,
            @Field("lun") long lun, @Header("request-page") String page);

    /**
     * lun is a boxed Long, so one method covers both cases: a non-null value is sent and null
     * omits the field.
     */
    @FormUrlEncoded
    @POST("order/create")
    Call<ResponseGiftOrder> createGiftOrderWithLun(@Field("receiveId") long receiveId,
            @Field("orderType") int orderType, @Field("quantity") int quantity, @Field("goodsId") long goodsId,
            @Field("roomId") long roomId, @Field("lun") Long lun, @Header("request-page") String page);

    /**
     * The field set matches createGiftOrderWithLun minus lun, and the path is the same
     * order/create.
     */
    @FormUrlEncoded
    @POST("order/create")
    Call<ResponseGiftOrder> createGiftOrderWithoutLun(@Field("receiveId") long receiveId,
            @Field("orderType") int orderType, @Field("quantity") int quantity, @Field("goodsId") long goodsId,
            @Field("roomId") long roomId, @Header("request-page") String page);

    /**
     * All five fields are primitives and always present. status and itemId travel together with
     * goodsId and num.
     */
    @FormUrlEncoded
    @POST("backpack/prop/deduct")
    Call<ResponseNoData> deductBackpackProp(@Field("goodsId") long goodsId, @Field("num") int num,
            @Field("status") int status, @Field("itemId") long itemId, @Header("request-page") String page);

    /**
     * This shares room/homeTimeline with getHomeTimeline but parses the answer as
     * ResponseDescoveryList instead of ResponseHome. The caller's choice of method decides how the
     * same JSON is read.
     */
    @GET("room/homeTimeline")
    Call<ResponseDescoveryList> getDiscoveryHomeTimeline(@Query("uid") long uid, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize, @Header("request-page") String page);

    /**
     * The query carries id, pageNo, pageSize and isFilter, in parameter order. isFilter is always
     * sent because it is an int.
     */
    @GET("chat/room/member/list")
    Call<ResponseChatRoomMembers> chatRoomGetMembers(@Query("id") long id, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize, @Header("request-page") String page, @Query("isFilter") int isFilter);

    /**
     * cursor is a long and both page fields are sent. pageSize comes before pageNo in the query
     * because that is the parameter order here.
     */
    @GET("message/readMsg")
    Call<ResponseLiveMsgList> msgReadMsg(@Query("roomId") long roomId, @Query("bizType") int bizType,
            @Query("cursor") long cursor, @Query("pageSize") int pageSize, @Query("pageNo") int pageNo,
            @Header("request-page") String page);

    /**
     * This posts backpack/send with lun. sendBackpack posts the same path without lun, and
     * sendBackpackGift sends the same five fields to backpack/gift/send.
     */
    @FormUrlEncoded
    @POST("backpack/send")
    Call<ResponseSendBackpackGift> sendBackpackWithLun(@Field("goodsId") long goodsId,
            @Field("quantity") int quantity, @Field("roomId") long roomId, @Field("receiveId") long receiveId,
            @Field("lun") long lun, @Header("request-page") String page);

    /**
     * Both cancel methods post room/communicate/cancel. This one adds the communicate id, and
     * roomCommunicateCancelWithoutId leaves the id field out of the body entirely.
     */
    @FormUrlEncoded
    @POST("room/communicate/cancel")
    Call<ResponseNoData> roomCommunicateCancel(@Field("roomId") long roomId, @Field("opt") int opt,
            @Field("uid") long uid, @Field("id") long id, @Header("request-page") String page);

    /**
     * This has the same three fields as roomCommunicateCancel, but no id field is written at all
     * rather than a zero.
     */
    @FormUrlEncoded
    @POST("room/communicate/cancel")
    Call<ResponseNoData> roomCommunicateCancelWithoutId(@Field("roomId") long roomId, @Field("opt") int opt,
            @Field("uid") long uid, @Header("request-page") String page);

    /**
     * actualStartTime is always sent as a long, and content is dropped if null.
     */
    @FormUrlEncoded
    @POST("message/writeMsg")
    Call<ResponseNoData> writemsg(@Field("roomId") long roomId, @Field("bizType") int bizType,
            @Field("actualStartTime") long actualStartTime, @Field("content") String content,
            @Header("request-page") String page);

    /**
     * goodsType and sourceId are boxed and dropped when null. shareChannel is always sent.
     */
    @FormUrlEncoded
    @POST("room/share/create")
    Call<ResponseQuestionShare> createRoomShare(@Field("goodsId") long goodsId,
            @Field("shareChannel") int shareChannel, @Field("goodsType") Integer goodsType,
            @Field("sourceId") Long sourceId, @Header("request-page") String page);

    /**
     * This returns the newest messages for one room and bizType as ResponseLiveMsgList, the same
     * type as the paged batch call.
     */
    @GET("message/latest/get")
    Call<ResponseLiveMsgList> getLatestMsg(@Query("roomId") long roomId, @Query("bizType") int bizType,
            @Header("request-page") String page);

    /**
     * parentChapterId is a primitive and always written, so a chapter without a parent still sends
     * the field, with whatever value the caller gives (for example 0).
     */
    @FormUrlEncoded
    @POST("talker/story/chapter/create")
    Call<ResponseChapterInfo> createStoryChapter(@Field("novelId") long novelId,
            @Field("chapterType") int chapterType, @Header("request-page") String page,
            @Field("parentChapterId") long parentChapterId);

    /**
     * This is the in-room form of the report. reportResourceWithoutRoom posts the same path with
     * just type and url.
     */
    @FormUrlEncoded
    @POST("room/share/media/report")
    Call<ResponseNoData> reportResource(@Field("roomId") long roomId, @Field("type") int type,
            @Field("url") String url, @Header("request-page") String page);

    /**
     * No request-page header is declared. anchorId and roomId are always in the query.
     */
    @GET("pendant/current/status")
    Call<ResponsePendantState> getPendantCurrentStatus(@Query("anchorId") long anchorId,
            @Query("roomId") long roomId);

    /**
     * cursor is a long here. queryLivesListByStatus on the same path sends an int cursor plus a
     * status.
     */
    @GET("room/liveList")
    Call<ResponseLivesList> queryLivesList(@Query("uid") long uid, @Query("cursor") long cursor,
            @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Header("request-page") String page);

    /**
     * loadType, readType and progressNo are boxed and vanish from the query when null. For
     * example, novelId 5, chapterId 9, gender 1, loadType null, pageNo 1, readType null and
     * progressNo null give ?novelId=5&chapterId=9&gender=1&pageNo=1.
     */
    @GET("talker/story/read/query")
    Call<ResponseChapterDetail> readStoryChapter(@Query("novelId") long novelId, @Query("chapterId") long chapterId,
            @Query("gender") int gender, @Query("loadType") Integer loadType, @Query("pageNo") int pageNo,
            @Query("readType") Integer readType, @Query("progressNo") Integer progressNo,
            @Header("request-page") String page);

    /**
     * goodsId is an int here, whereas most order calls send it as a long. The value reaches the
     * wire the same either way, as decimal text.
     */
    @FormUrlEncoded
    @POST("video/tip/create")
    Call<ResponseCreateVideoReward> createVideoTip(@Field("uid") long uid, @Field("videoId") long videoId,
            @Field("goodsId") int goodsId, @Header("request-page") String page);

    /**
     * This is a POST whose arguments all go in the query string, so Retrofit sends it with an
     * empty body. createNovelTip posts the same novel/tip/create path with only novelId and
     * amount.
     */
    @POST("novel/tip/create")
    Call<ResponseCreateFeed> createNovelTipWithGoods(@Query("novelId") long novelId, @Query("amount") long amount,
            @Query("receiveId") long receiveId, @Query("chapterId") long chapterId, @Query("dialogId") long dialogId,
            @Query("goodsId") int goodsId, @Query("quantity") int quantity, @Query("tipType") int tipType,
            @Header("request-page") String page);

    /**
     * receiveId, goodsId, roomId and lun are the same fields that createGiftOrder and
     * sendBackpackGift send, so a caller can end a run of repeated gifts with the values it used
     * to start it.
     */
    @FormUrlEncoded
    @POST("order/gift/double/hit/end")
    Call<ResponseNoData> endGiftDoubleHit(@Field("receiveId") long receiveId, @Field("goodsId") long goodsId,
            @Field("roomId") long roomId, @Field("lun") long lun, @Field("t") long t, @Field("r") String r,
            @Header("request-page") String page);

    /**
     * All four longs are always in the query. startTime and endTime bound the window, and duration
     * is sent beside them.
     */
    @GET("comment/danmaku/list")
    Call<ResponseDanmuList> getDanmakuList(@Query("rootId") long rootId, @Query("startTime") long startTime,
            @Query("endTime") long endTime, @Query("duration") long duration, @Header("request-page") String page);

    /**
     * optionNum is an Integer and is omitted when null. nextChapterId is always written.
     */
    @FormUrlEncoded
    @POST("novel/dialog/read/path/exposure")
    Call<ResponseNoData> reportReadPathExposure(@Field("novelId") long novelId, @Field("chapterId") long chapterId,
            @Field("dialogId") long dialogId, @Field("optionNum") Integer optionNum,
            @Field("nextChapterId") long nextChapterId, @Header("request-page") String page);

    /**
     * This sends cursor, pageNo and pageSize as longs. queryAnchors posts the same
     * user/queryAnchors path without the cursor.
     */
    @FormUrlEncoded
    @POST("user/queryAnchors")
    Call<ResponseAnchorList> queryAnchorsByCursor(@Field("cursor") long cursor, @Field("pageNo") long pageNo,
            @Field("pageSize") long pageSize, @Header("request-page") String page);

    /**
     * progressNo is dropped when null, which leaves just novelId and chapterId in the query.
     */
    @GET("talker/chapter/progress")
    Call<ResponseNvlChapterProgress> getChapterProgress(@Query("novelId") long novelId,
            @Query("chapterId") long chapterId, @Query("progressNo") Integer progressNo,
            @Header("request-page") String page);

    /**
     * followUser, unfollowUser and isFollow all post the same fromUid and toUid pair. The follow
     * answer here is parsed as ResponseJoinGroupMsgData.
     */
    @FormUrlEncoded
    @POST("userrelation/follow")
    Call<ResponseJoinGroupMsgData> followUser(@Field("fromUid") long fromUid, @Field("toUid") long toUid,
            @Header("request-page") String page);

    /**
     * topicTitle is dropped when null, but topicId is always sent.
     */
    @FormUrlEncoded
    @POST("room/communicate/invite")
    Call<ResponseNoData> roomCommunicateInvite(@Field("roomId") long roomId, @Field("topicId") long topicId,
            @Field("topicTitle") String topicTitle, @Header("request-page") String page);

    /**
     * rootType is an Integer and is omitted when null, leaving only commentId in the form.
     */
    @FormUrlEncoded
    @POST("comment/delete")
    Call<ResponseNoData> commentDelete(@Field("commentId") long commentId, @Field("rootType") Integer rootType,
            @Header("request-page") String page);

    /**
     * anchorId is omitted when null. This is a POST form even though it only reads user info.
     */
    @FormUrlEncoded
    @POST("user/queryUserInfo")
    Call<ResponseUser> queryUserInfo(@Field("uid") long uid, @Field("anchorId") Long anchorId,
            @Header("request-page") String page);

    @GET("personal/homepage/queryUserInfo")
    Call<ResponseMeUser> queryHomepageUserInfo(@Query("uid") long uid, @Header("request-page") String page);

    @GET("ip/page/material/list")
    Call<ResponseIpPageMaterial> getIpPageMaterialList(@Query("ipId") long ipId, @Header("request-page") String page,
            @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * width is an int and height is a long; both go out as plain decimal text. The video field is
     * left out if null.
     */
    @FormUrlEncoded
    @POST("room/video/share")
    Call<ResponseVideoShare> roomVideoShare(@Field("roomId") long roomId, @Field("video") String video,
            @Field("duration") int duration, @Field("format") int format, @Field("width") int width,
            @Field("height") long height, @Header("request-page") String page);

    @FormUrlEncoded
    @POST("wbc/broadcast/send")
    Call<ResponseOrder> sendBroadcast(@Field("roomId") long roomId, @Field("content") String content,
            @Field("popoId") long popoId, @Field("quanlity") int quantity, @Header("request-page") String page);

    /**
     * The fields are written in parameter order, roomId, type, subtype, even though the header
     * sits between them in the signature.
     */
    @FormUrlEncoded
    @POST("room/countwatcher")
    Call<ResponseWatchNum> roomCountwatcher(@Field("roomId") long roomId, @Header("request-page") String page,
            @Field("type") long type, @Field("subtype") long subtype);

    /**
     * All longs, including goldPrice, are always written, and any null string is omitted.
     */
    @FormUrlEncoded
    @POST("room/question/create")
    Call<ResponseSubmitQuestion> createRoomQuestion(@Field("roomId") long roomId, @Field("roomTitle") String roomTitle,
            @Field("answerUid") long answerUid, @Field("answerNickname") String answerNickname,
            @Field("questionUid") long questionUid, @Field("questionNickname") String questionNickname,
            @Field("goldPrice") long goldPrice, @Field("content") String content, @Header("request-page") String page);

    /**
     * This starts the room with an accessToken. startRoom posts the same room/start path with
     * roomId alone, and both parse to ResponseStartLive.
     */
    @FormUrlEncoded
    @POST("room/start")
    Call<ResponseStartLive> roomStartLive(@Field("roomId") long roomId, @Field("accessToken") String accessToken,
            @Header("request-page") String page);

    /**
     * This updates an existing model by id with the new protocol and png values. userKfaceAdd
     * posts the same three fields without the id to user/kface/add.
     */
    @FormUrlEncoded
    @POST("user/kface/update")
    Call<ResponseSingleVirtualModel> userKfaceUpdate(@Field("id") long id, @Field("protocolNew") String protocolNew,
            @Field("pngNew") String pngNew, @Field("gender") Integer gender, @Header("request-page") String page);

    @FormUrlEncoded
    @POST("room/weibo/send")
    Call<ResponseNoData> weiboSend(@Field("roomId") long roomId, @Field("accessToken") String accessToken,
            @Field("refreshToken") String refreshToken, @Header("request-page") String page);

    /**
     * pattern and duration are Strings, not numbers, so the caller formats them. interCommunicate
     * is written as true or false. The pkId used by the other PK calls presumably comes back
     * inside ResponseStartPk, but that type's fields are not shown here, so confirm this in the
     * bean.
     */
    @FormUrlEncoded
    @POST("room/pk/sponsor")
    Call<ResponseStartPk> startPk(@Field("opponentUid") long opponentUid, @Field("pattern") String pattern,
            @Field("duration") String duration, @Field("interCommunicate") boolean interCommunicate,
            @Header("request-page") String page);

    @FormUrlEncoded
    @POST("room/deleteBackgroundPics")
    Call<ResponseSendImage> roomDeleteBackgroundPics(@Field("roomId") long roomId, @Header("request-page") String page,
            @Field("picNames") ArrayList<String> picNames);

    /**
     * The varargs array is expanded the same way as a list, one picNames field per name.
     * uploadBackgroundPicFiles posts the same path as multipart with file parts instead.
     */
    @FormUrlEncoded
    @POST("room/uploadBackgroundPics")
    Call<ResponseSendImage> roomUploadBackgroundPics(@Field("roomId") long roomId, @Header("request-page") String page,
            @Field("picNames") String... picNames);

    /**
     * needTransName is written as true or false in the query.
     */
    @GET("chat/room/detail")
    Call<ResponseChatRoomDetail> chatRoomGetDetail(@Query("id") long id, @Query("needTransName") boolean needTransName,
            @Header("request-page") String page);

    /**
     * Both arrays expand into repeated fields. urls ["u1", "u2"] and ids [7, 8] give url=u1&url=u2
     * in the body, then linkUrl and mediaType, then id=7&id=8. roomShareMediaAddWithoutRoom sends
     * the same fields without roomId.
     */
    @FormUrlEncoded
    @POST("room/share/media/add")
    Call<ResponseRoomPicAndVideo> roomShareMediaAdd(@Field("roomId") long roomId, @Field("url") String[] urls,
            @Field("linkUrl") String linkUrl, @Field("mediaType") int mediaType, @Field("id") long[] ids,
            @Header("request-page") String page);

    /**
     * The bean is turned into the request body by the converter Retrofit was built with. The
     * declared Content-Type header takes the place of the converter's own media type, so the
     * server always sees application/json.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("content/exposure")
    Call<ResponseNoData> reportContentExposure(@Body DataExposureList exposureList, @Header("request-page") String page);

    /**
     * This is a JSON body post. The whole dialog list travels as one object, so one call saves the
     * batch.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("novel/dialog/save/batch")
    Call<ResponseNoData> saveStoryDialogBatch(@Body DataRequestStoryContentListBean contentList,
            @Header("request-page") String page);

    /**
     * This declares no request-page header, unlike the other JSON posts around it. The bean alone
     * is sent.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("talker/story/resource/bind")
    Call<ResponseNoData> bindStoryResource(@Body DataStoryResource storyResource);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("talker/story/answer/update")
    Call<ResponseNoData> updateTemplateAnswer(@Body DataUpdateTemplateAnswer templateAnswer,
            @Header("request-page") String page);

    /**
     * roomId is a boxed Long, so with null only uid is posted. checkIsForbid sends roomId as a
     * primitive instead.
     */
    @FormUrlEncoded
    @POST("userforbid/addForbidUser")
    Call<ResponseNoData> addForbidUser(@Field("roomId") Long roomId, @Field("uid") long uid,
            @Header("request-page") String page);

    @GET("account/balance")
    Call<ResponseBalance> getAccountBalance(@Header("request-page") String page);

    /**
     * type is always sent. getAccountBalance asks account/balance with no query, and both answer
     * with ResponseBalance.
     */
    @GET("account/exchange/balance")
    Call<ResponseBalance> getExchangeBalance(@Header("request-page") String page, @Query("type") int type);

    @GET("tag/recommend/list")
    Call<ResponseRecommendTag> getRecommendTagList(@Header("request-page") String page, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);

    /**
     * All five values are primitives, so resourceFileType and engineVersion are always in the
     * query.
     */
    @GET("pendant/pic/template/list")
    Call<ResponsePhotoTemplateList> getPhotoTemplate(@Header("request-page") String page, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize, @Query("resourceFileType") int resourceFileType,
            @Query("engineVersion") int engineVersion);

    /**
     * Only pageSize, pageNo and categoryId always go out; the four boxed filters drop out when
     * null. For example, (page, 20, 1, 5, null, 2, null, null) gives
     * ?pageSize=20&pageNo=1&categoryId=5&labelId=2.
     */
    @GET("radio/drama/aggregation/content")
    Call<ResponseRadioCategoryDataList> getChannelPageAggregationContent(@Header("request-page") String page,
            @Query("pageSize") int pageSize, @Query("pageNo") int pageNo, @Query("categoryId") int categoryId,
            @Query("sort") Integer sort, @Query("labelId") Integer labelId, @Query("payType") Integer payType,
            @Query("endStatus") Integer endStatus);

    @GET("ip/page/list")
    Call<ResponseIpAndRole> getIpPageList(@Header("request-page") String page, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize, @Query("ipId") long ipId);

    /**
     * tag is a String here, while the ints pageNo and pageSize are always sent.
     */
    @GET("liveAnchorsRank/tag")
    Call<ResponseMoreAnchorRankList> getAnchorRankByTag(@Query("tag") String tag, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize, @Header("request-page") String page);

    @GET("dynamic/info/query")
    Call<ResponseDynamicInfo> queryDynamicInfo(@Header("request-page") String page, @Query("type") int type,
            @Query("dynamicId") long dynamicId);

    @FormUrlEncoded
    @POST("order/create/hongdou")
    Call<ResponseOrder> createRadioDramaOrder(@Header("request-page") String page, @Field("orderType") int orderType,
            @Field("radioDramaId") long radioDramaId, @Field("payChannel") int payChannel);

    /**
     * This is the richest order/create/hongdou form. It writes goodsId, receiveId, contentId,
     * subContentId, thirdLevelContentId and quantity, all primitives and always present.
     */
    @FormUrlEncoded
    @POST("order/create/hongdou")
    Call<ResponseOrder> createContentGiftOrder(@Header("request-page") String page, @Field("orderType") int orderType,
            @Field("goodsId") long goodsId, @Field("payChannel") int payChannel, @Field("receiveId") long receiveId,
            @Field("contentId") long contentId, @Field("subContentId") long subContentId,
            @Field("thirdLevelContentId") long thirdLevelContentId, @Field("quantity") int quantity);

    /**
     * This reads the gift message for one content item and source since startTime.
     * getTransferMessageReport posts back to the sibling path with a relativeTime and orderNo.
     */
    @GET("panel/gift/message")
    Call<ResponseGiftMessage> getForwardMessageContent(@Header("request-page") String page,
            @Query("source") int source, @Query("startTime") long startTime, @Query("contentId") long contentId);

    /**
     * Despite its get-style name, this is a form POST, and the result carries no data beyond
     * ResponseNoData.
     */
    @FormUrlEncoded
    @POST("panel/gift/message/report")
    Call<ResponseNoData> getTransferMessageReport(@Header("request-page") String page, @Field("source") int source,
            @Field("contentId") long contentId, @Field("relativeTime") long relativeTime,
            @Field("orderNo") String orderNo);

    /**
     * This is the smallest of the room/create/avchat posts, with requestType, uid and backPicName
     * only. createRoom and its three variants post the same path with the full set of room fields.
     */
    @FormUrlEncoded
    @POST("room/create/avchat")
    Call<ResponseLiveRoomInfo> createAudioRoom(@Header("request-page") String page,
            @Field("requestType") int requestType, @Field("uid") long uid, @Field("backPicName") String backPicName);

    /**
     * displayType is boxed and dropped when null, while bizType and engineVersion are always sent.
     */
    @GET("classification/list/query")
    Call<MaterialSortResponse> getMaterialSortList(@Header("request-page") String page, @Query("bizType") int bizType,
            @Query("displayType") Integer displayType, @Query("engineVersion") int engineVersion);

    /**
     * pageNo and pageSize are Integers here, so passing null for both leaves only categoryId in
     * the query.
     */
    @GET("talker/getQaItemsByCategoryId")
    Call<ResponseTalkerQA> getTalkerQaItems(@Header("request-page") String page, @Query("categoryId") int categoryId,
            @Query("pageNo") Integer pageNo, @Query("pageSize") Integer pageSize);

    @FormUrlEncoded
    @POST("user/microblogLogin")
    Call<ResponseLogin> userMicroblogLogin(@Field("accessToken") String accessToken, @Field("type") int type,
            @Header("request-page") String page);

    /**
     * gender is a primitive and always sent, whereas setUserinfo treats gender as optional.
     */
    @FormUrlEncoded
    @POST("user/updateUserInfo")
    Call<ResponseNoData> updateUserInfo(@Header("request-page") String page, @Field("gender") int gender,
            @Field("birthday") String birthday, @Field("emotionalTags") String emotionalTags);

    /**
     * isFilterNotVip goes into the query as true or false.
     */
    @GET("user/kface/list")
    Call<ResponseVirtualModelList> userKfaceHomeList(@Header("request-page") String page, @Query("type") int type,
            @Query("isFilterNotVip") boolean isFilterNotVip);

    @GET("user/works/list")
    Call<ResponseWorksList> getMyWorksList(@Header("request-page") String page, @Query("uid") long uid);

    @GET("tip/price/get")
    Call<LiveRoomPriceResponse> getTipPrice(@Header("request-page") String page, @Query("contentId") long contentId,
            @Query("bizType") int bizType);

    @GET("novel/user/list")
    Call<ResponseNovelList> getUserNovelList(@Header("request-page") String page, @Query("uid") long uid,
            @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * The query order is uid, type, pageNo, pageSize.
     */
    @GET("group/join/list")
    Call<ResponseMyGroupList> getGroupChatRoomList(@Header("request-page") String page, @Query("uid") long uid,
            @Query("type") int type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * This is declared the same as kickGamePlayer: the same path, the same fields in the same
     * order and the same response type. Either method produces an identical request.
     */
    @FormUrlEncoded
    @POST("gameGrabSeat/kicking")
    Call<ResponseNoData> kickGameSeat(@Header("request-page") String page, @Field("roomId") long roomId,
            @Field("gameTypeId") int gameTypeId, @Field("uId") long uId);

    @GET("personal/letter/session/list")
    Call<ResponseNewMessage> getLetterSessionList(@Header("request-page") String page, @Query("pageNo") long pageNo,
            @Query("pageSize") long pageSize);

    /**
     * This posts roomId, gameId and gameTypeId. applyGameKey and getGamePlayerInfos read the same
     * ResponseMEGrabSeat and player data with GET queries.
     */
    @FormUrlEncoded
    @POST("gameGrabSeat/grabSeat")
    Call<ResponseMEGrabSeat> grabGameSeat(@Header("request-page") String page, @Field("roomId") long roomId,
            @Field("gameId") long gameId, @Field("gameTypeId") int gameTypeId);

    /**
     * All three ids are always present as queries.
     */
    @GET("user/check/fans/group/buy")
    Call<ResponseUserGuardGroupInfo> checkFansGroupBuy(@Header("request-page") String page,
            @Query("roomId") long roomId, @Query("anchorUid") long anchorUid, @Query("uid") long uid);

    /**
     * relativeTime positions the danmaku inside the episode. pullRadioDanmaku reads them back for
     * a time window on the same radioDramaSetId.
     */
    @FormUrlEncoded
    @POST("radio/drama/set/danmaku/write")
    Call<ResponseCommentInfo> writeRadioDanmaku(@Header("request-page") String page,
            @Field("radioDramaSetId") long radioDramaSetId, @Field("relativeTime") long relativeTime,
            @Field("content") String content, @Field("bizType") int bizType);

    /**
     * Only tagId is always in the query; each of the five boxed values is dropped when null.
     */
    @GET("tag/timeline")
    Call<ResponseDataTagsFeed> getTagTimeline(@Header("request-page") String page, @Query("tagId") long tagId,
            @Query("type") Integer type, @Query("categoryType") Integer categoryType, @Query("pageNo") Integer pageNo,
            @Query("pageSize") Integer pageSize, @Query("isDisplayOnline") Integer isDisplayOnline);

    /**
     * piaScriptId is omitted when null, leaving just roomId.
     */
    @GET("pia/status/report")
    Call<ResponseDataPiaSession> getPiaSession(@Header("request-page") String page, @Query("roomId") long roomId,
            @Query("piaScriptId") Long piaScriptId);

    /**
     * uid is dropped when null. id and source are always sent.
     */
    @GET("personal/gift/wall/detail")
    Call<ResponseDataGiftWallBigCard> getGiftWallDetail(@Header("request-page") String page, @Query("id") long id,
            @Query("uid") Long uid, @Query("source") int source);

    /**
     * startTime and endTime are boxed, so null for both asks for the set without a time window.
     */
    @GET("radio/drama/set/danmaku/pull")
    Call<ResponseRadioDanmaku> pullRadioDanmaku(@Header("request-page") String page,
            @Query("radioDramaSetId") long radioDramaSetId, @Query("startTime") Long startTime,
            @Query("endTime") Long endTime);

    @FormUrlEncoded
    @POST("novel/save/change/log")
    Call<ResponseNoData> saveNovelChangeLog(@Header("request-page") String page, @Field("chapterId") long chapterId,
            @Field("log") String log);

    /**
     * This sends a uid. getMyDynamicTimeline asks the same dynamic/homepage/timeline path without
     * it, and both parse to ResponseDynamicFeedFlow.
     */
    @GET("dynamic/homepage/timeline")
    Call<ResponseDynamicFeedFlow> getUserDynamicTimeline(@Header("request-page") String page, @Query("uid") long uid,
            @Query("type") String type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * canSpectate alone is boxed, so only it can be left out; isPrivacy is always written. Null
     * question or answer strings are dropped.
     */
    @FormUrlEncoded
    @POST("chat/room/create")
    Call<ResponseChatRoomDetail> chatRoomCreated(@Header("request-page") String page, @Field("groupId") long groupId,
            @Field("name") String name, @Field("backPic") String backPic, @Field("isPrivacy") int isPrivacy,
            @Field("question") String question, @Field("answer") String answer,
            @Field("canSpectate") Integer canSpectate);

    /**
     * isRemind, isSilence and isAutoShareDynamic are each omitted when null, so one call can
     * change just the settings the caller passes.
     */
    @FormUrlEncoded
    @POST("chat/room/modify")
    Call<ResponseChatRoomDetail> chatRoomEdit(@Header("request-page") String page, @Field("id") long id,
            @Field("name") String name, @Field("backPic") String backPic, @Field("isRemind") Integer isRemind,
            @Field("isSilence") Integer isSilence, @Field("isAutoShareDynamic") Integer isAutoShareDynamic);

    /**
     * This posts to user/bind/cellphone with appId and source. bindUserCellphone posts
     * user/cellphone/bind with uid, cellphone and code only.
     */
    @FormUrlEncoded
    @POST("user/bind/cellphone")
    Call<ResponseNoData> bindCellphone(@Header("request-page") String page, @Field("uid") long uid,
            @Field("cellphone") String cellphone, @Field("code") String code, @Field("appId") String appId,
            @Field("source") String source);

    /**
     * firstSign is written as true or false, and gameTypeId is a long here.
     */
    @FormUrlEncoded
    @POST("gameGrabSeat/grabSeat4C")
    Call<ResponseSoundMatch> grabSoundMatchSeat(@Header("request-page") String page,
            @Field("gameTypeId") long gameTypeId, @Field("firstSign") boolean firstSign);

    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("radio/drama/set/down")
    Call<ResponseDataRadioDownBean> getRadioDownUrl(@Header("request-page") String page,
            @Body DataRadioUrlDown radioUrlDown);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("pia/script/queryByPage")
    Call<ResponseDataPiaDramas> queryPiaDramas(@Header("request-page") String page,
            @Body DataRequestPiaDramaSearch search);

    /**
     * insertStoryDialog sends the same bean type to talker/story/dialog/insert. Both parse to
     * ResponseStoryContentItemInfo.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("talker/story/dialog/update")
    Call<ResponseStoryContentItemInfo> updateStoryDialog(@Header("request-page") String page,
            @Body DataRequestStoryContentBean content);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("talker/story/init")
    Call<ResponseNoData> initTalkerStory(@Header("request-page") String page,
            @Body DataRequestTalkerGuideStoryBean guideStory);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/describe/add")
    Call<ResponseNoData> addUserDescribe(@Header("request-page") String page, @Body EditCharacterDataBean character);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("imgtxt/add")
    Call<ResponseTimeline> addImgTxt(@Header("request-page") String page, @Body ImgTxtBody imgTxtBody);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("talker/updateTalkerUserInfo")
    Call<ResponseLocationData> updateTalkerLocation(@Header("request-page") String page,
            @Body LocationData locationData);

    /**
     * pageSize is an Integer and omitted when null, but pageNo is always sent.
     * getFansGroupRankList asks the older path with the same parameters.
     */
    @GET("fans/group/rank/list/new")
    Call<ResponseFansGroupRespList> getNewFansGroupRankList(@Header("request-page") String page,
            @Query("pageSize") Integer pageSize, @Query("pageNo") int pageNo);

    /**
     * pageNo, pageSize and gender drop out when null. typeId and engineVersion are always sent.
     * getUserFaceGoods takes the same parameters against goods/user/list.
     */
    @GET("goods/list/kneadFace")
    Call<ResponseFaceStoreGoods> getKneadFaceGoods(@Header("request-page") String page,
            @Query("pageNo") Integer pageNo, @Query("pageSize") Integer pageSize, @Query("typeId") long typeId,
            @Query("gender") Integer gender, @Query("engineVersion") long engineVersion);

    /**
     * squareId is boxed, and a null one removes the only query.
     */
    @GET("slive/square/listSquareRolesStatus")
    Call<ResponseParadiseRoleStatusList> listSquareRolesStatus(@Header("request-page") String page,
            @Query("squareId") Long squareId);

    /**
     * uid is omitted when null, and the paging ints are always sent.
     */
    @GET("novel/homepage/favorite")
    Call<ResponsNoveHotlList> getFavoriteNovels(@Header("request-page") String page, @Query("uid") Long uid,
            @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * orderByField is always written along with the paging. uid is the only optional query.
     */
    @GET("collect/list")
    Call<ResponseCollection> getCollectList(@Header("request-page") String page, @Query("uid") Long uid,
            @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("orderByField") int orderByField);

    /**
     * uid is dropped when null, so an account without one can still ask for a code. checkCode,
     * cellPhoneLogin, registerRealName, bindCellphone and bindUserCellphone each send a code field
     * back.
     */
    @FormUrlEncoded
    @POST("user/sendValidateCode")
    Call<ResponseNoData> sendValidateCode(@Field("mobile") String mobile, @Field("uid") Long uid,
            @Field("bizType") int bizType, @Field("source") String source, @Header("request-page") String page);

    /**
     * sessionId, versionCode and receiveId are boxed and dropped when null. srcType and pageSize
     * are always sent.
     */
    @GET("personal/letter/message/list")
    Call<ResponseChatMsgList> getLetterMessageList(@Header("request-page") String page,
            @Query("sessionId") Long sessionId, @Query("versionCode") Long versionCode,
            @Query("receiveId") Long receiveId, @Query("srcType") long srcType, @Query("pageSize") int pageSize);

    /**
     * uid is a String here, and squareId is dropped when null.
     */
    @GET("slive/square/entry")
    Call<ResponseParadiseEnterInfo> getSquareEntry(@Header("request-page") String page,
            @Query("squareId") Long squareId, @Query("uid") String uid);

    @GET("user/bindGt")
    Call<ResponseNoData> userBindGetUi(@Query("cid") String cid, @Header("request-page") String page);

    /**
     * introduce is dropped when null, and bizType is always sent.
     */
    @FormUrlEncoded
    @POST("keyword/check/smallvideo")
    Call<ResponseProductWordsCheck> checkSmallVideoKeywords(@Header("request-page") String page,
            @Field("introduce") String introduce, @Field("bizType") int bizType);

    /**
     * officialUids is a single String query, so any list of uids must already be joined by the
     * caller.
     */
    @GET("inbox/home/message/list")
    Call<ResponseNewMessage> getInboxHomeMessages(@Header("request-page") String page,
            @Query("officialUids") String officialUids, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * size is a long and duration an int, both always written. groupActivityId is omitted when
     * null.
     */
    @FormUrlEncoded
    @POST("audio/add")
    Call<ResponseTimeline> addAudio(@Header("request-page") String page, @Field("url") String url,
            @Field("duration") int duration, @Field("size") long size, @Field("introduce") String introduce,
            @Field("tags") String tags, @Field("groupActivityId") Long groupActivityId);

    /**
     * A video post: the uploaded video and cover, with what the publish page gathered; the null
     * ones are dropped from the form.
     */
    @FormUrlEncoded
    @POST("small/video/add")
    Call<ResponseTimeline> addVideo(@Header("request-page") String page, @Field("url") String url,
            @Field("coverPic") String coverPic, @Field("size") long size, @Field("title") String title,
            @Field("introduce") String introduce, @Field("tags") String tags, @Field("animeId") Long animeId,
            @Field("isOriginal") int isOriginal, @Field("isSync") int isSync, @Field("fromWhere") int fromWhere,
            @Field("groupActivityId") Long groupActivityId);

    /**
     * styleId is always sent, and a null name is left out of the form.
     */
    @FormUrlEncoded
    @POST("fans/group/update")
    Call<ResponseNoData> updateFansGroup(@Header("request-page") String page, @Field("name") String name,
            @Field("styleId") long styleId);

    @FormUrlEncoded
    @POST("user/kface/add")
    Call<ResponseSingleVirtualModel> userKfaceAdd(@Field("protocolNew") String protocolNew,
            @Field("pngNew") String pngNew, @Field("gender") Integer gender, @Header("request-page") String page);

    /**
     * This is the anchor form of user/setUserInfo. Each of its six strings is dropped when null
     * and gender is dropped when null, so the body can end up with only the fields being changed.
     */
    @FormUrlEncoded
    @POST("user/setUserInfo")
    Call<ResponseUser> userInfoSaveAnchor(@Field("introduction") String introduction,
            @Field("nickname") String nickname, @Field("gender") Integer gender, @Field("backPic") String backPic,
            @Field("headPortraitUrl") String headPortraitUrl, @Field("birthday") String birthday,
            @Header("request-page") String page);

    /**
     * engineVersion is a boxed Long here, so null removes it. getPendantResources sends it as a
     * primitive that is always present.
     */
    @GET("slive/square/pendant/resource/batch/get")
    Call<ResponseKFaceResList> getSquarePendantResources(@Header("request-page") String page,
            @Query("pendantIds") String pendantIds, @Query("engineVersion") Long engineVersion);

    /**
     * goldPrice and groupActivityId are boxed and drop out when null. liveStartTime, uid, funcType
     * and virtualModelId are always sent. This variant carries neither accessToken nor
     * backPicName.
     */
    @FormUrlEncoded
    @POST("room/create/avchat")
    Call<ResponseLiveRoomInfo> createRoom(@Field("introduce") String introduce, @Field("tag") String tag,
            @Field("goldPrice") Long goldPrice, @Field("liveStartTime") long liveStartTime,
            @Field("title") String title, @Field("uid") long uid, @Field("funcType") int funcType,
            @Field("virtualModelId") long virtualModelId, @Field("groupActivityId") Long groupActivityId,
            @Header("request-page") String page);

    /**
     * This is the createRoom field set plus accessToken, placed between uid and funcType in the
     * body.
     */
    @FormUrlEncoded
    @POST("room/create/avchat")
    Call<ResponseLiveRoomInfo> createRoomWithAccessToken(@Field("introduce") String introduce,
            @Field("tag") String tag, @Field("goldPrice") Long goldPrice, @Field("liveStartTime") long liveStartTime,
            @Field("title") String title, @Field("uid") long uid, @Field("accessToken") String accessToken,
            @Field("funcType") int funcType, @Field("virtualModelId") long virtualModelId,
            @Field("groupActivityId") Long groupActivityId, @Header("request-page") String page);

    /**
     * This carries both backPicName and accessToken. It is the widest of the room/create/avchat
     * posts.
     */
    @FormUrlEncoded
    @POST("room/create/avchat")
    Call<ResponseLiveRoomInfo> createRoomWithBackgroundAndAccessToken(@Field("introduce") String introduce,
            @Field("tag") String tag, @Field("goldPrice") Long goldPrice, @Field("liveStartTime") long liveStartTime,
            @Field("title") String title, @Field("uid") long uid, @Field("backPicName") String backPicName,
            @Field("accessToken") String accessToken, @Field("funcType") int funcType,
            @Field("virtualModelId") long virtualModelId, @Field("groupActivityId") Long groupActivityId,
            @Header("request-page") String page);

    /**
     * title and resUrl are each dropped when null.
     */
    @FormUrlEncoded
    @POST("material/recommend")
    Call<ResponseNoData> recommendMaterial(@Field("title") String title, @Field("resUrl") String resUrl,
            @Header("request-page") String page);

    /**
     * pageNo and pageSize are longs. A null title or singer is left out of the query.
     */
    @GET("question/card/search/info")
    Call<ResponseMusicQuestionCard> searchMusicQuestionCard(@Header("request-page") String page,
            @Query("title") String title, @Query("singer") String singer, @Query("pageNo") long pageNo,
            @Query("pageSize") long pageSize);

    /**
     * uid is a primitive and always written. mobile and token are dropped if null.
     */
    @FormUrlEncoded
    @POST("user/set/password")
    Call<ResponseNoData> setPassword(@Header("request-page") String page, @Field("password") String password,
            @Field("confirmPassword") String confirmPassword, @Field("uid") long uid, @Field("mobile") String mobile,
            @Field("token") String token);

    /**
     * uid is boxed here and dropped when null.
     */
    @FormUrlEncoded
    @POST("user/checkCode")
    Call<ResponsePassword> checkCode(@Header("request-page") String page, @Field("mobile") String mobile,
            @Field("code") String code, @Field("uid") Long uid, @Field("source") String source);

    @FormUrlEncoded
    @POST("user/cellPhoneLogin")
    Call<ResponseLogin> cellPhoneLogin(@Field("mobile") String mobile, @Field("code") String code,
            @Field("source") String source, @Header("request-page") String page);

    /**
     * This posts to the fixed dispatch/cgi/live/proxy path. upPostMethodGo posts the same four
     * fields to whatever URL the caller passes.
     */
    @FormUrlEncoded
    @POST("dispatch/cgi/live/proxy")
    Call<ResponseUogo> postUogoProxy(@Field("data") String data, @Field("op") String op, @Field("uid") String uid,
            @Field("pass") String pass, @Header("request-page") String page);

    @FormUrlEncoded
    @POST
    Call<ResponseUogo> upPostMethodGo(@Url String url, @Field("data") String data, @Field("op") String op,
            @Field("uid") String uid, @Field("pass") String pass, @Header("request-page") String page);

    /**
     * state is written as true or false.
     */
    @FormUrlEncoded
    @POST("user/privilege/enterRoomSwitch/update")
    Call<ResponseNoData> updateEnterRoomSwitch(@Header("request-page") String page, @Field("state") boolean state);

    /**
     * Each id in the varargs becomes its own videoIdRecommend field. Called with no ids, the form
     * body carries no fields.
     */
    @FormUrlEncoded
    @POST("small/video/exposure")
    Call<ResponseNoData> videoExposureList(@Header("request-page") String page,
            @Field("videoIdRecommend") String... videoIdRecommend);

    @Multipart
    @POST("room/uploadBackgroundPics")
    Call<ResponseSendImage> uploadBackgroundPicFiles(@PartMap Map<String, RequestBody> parts,
            @Part("roomId") long roomId, @Header("request-page") String page);

    /**
     * The map entries become named parts. type and occurs_time are String parts passed through the
     * converter.
     */
    @Multipart
    @POST("upload_file")
    Call<ResponseNoData> uploadPicFile(@PartMap Map<String, RequestBody> parts, @Part("type") String type,
            @Part("occurs_time") String occursTime, @Header("request-page") String page);

    /**
     * No request-page header is declared for this form post.
     */
    @FormUrlEncoded
    @POST("talker/dataReport")
    Call<ResponseDataReport> reportTalkerData(@Field("msg") JSONArray msg);

    /**
     * The PK switch is set with a boolean field. roomPkLineSwitchSet writes the same field to the
     * room/pk/line path.
     */
    @FormUrlEncoded
    @POST("room/pk/switcher/set")
    Call<ResponseNoData> roomPkSwitchSet(@Field("state") boolean state, @Header("request-page") String page);

    @FormUrlEncoded
    @POST("room/share/media/add")
    Call<ResponseRoomPicAndVideo> roomShareMediaAddWithoutRoom(@Field("url") String[] urls,
            @Field("linkUrl") String linkUrl, @Field("mediaType") int mediaType, @Field("id") long[] ids,
            @Header("request-page") String page);

    /**
     * This changes state with a GET, so kfId rides in the query string rather than in a body.
     */
    @GET("user/kface/set")
    Call<ResponseNoData> setKFace(@Query("kfId") long kfId, @Header("request-page") String page);

    @GET("room/live/option")
    Call<ResponseLiveOption> getLiveOption(@Header("request-page") String page);

    /**
     * This posts the audience leaving. audienceEnd reads the end page data with a GET on
     * room/audienceEnd.
     */
    @FormUrlEncoded
    @POST("room/audience/exit")
    Call<ResponseNoData> audienceExit(@Field("roomId") long roomId, @Header("request-page") String page);

    /**
     * This reuses ResponseLiveOption, the type getLiveOption returns, to carry the background
     * pictures.
     */
    @GET("room/share/media/backPic")
    Call<ResponseLiveOption> getShareMediaBackPic(@Header("request-page") String page);

    /**
     * restRoomId is always in the query. The answer shares ResponseLiveMsgList with the live
     * message calls.
     */
    @GET("rest/room/lastMsgs/query")
    Call<ResponseLiveMsgList> getRestRoomLastMsgs(@Query("restRoomId") long restRoomId,
            @Header("request-page") String page);

    @GET("user/get/areaCode")
    Call<ResponseAreaCodeList> getAreaCodeList(@Header("request-page") String page);

    @GET("rest/room/roomBannerInfos/query")
    Call<ResponseRestRoomBannerInfo> getRestRoomBannerInfos(@Query("uid") long uid,
            @Header("request-page") String page);

    @GET("wbc/config")
    Call<ResponseBroadcastOrWallConfig> getBroadcastOrWallConfig(@Header("request-page") String page);

    /**
     * uid is always sent. The routing answer is ResponseRestRoomRouter.
     */
    @GET("rest/room/restRoomRouter")
    Call<ResponseRestRoomRouter> getRestRoomRouter(@Query("uid") long uid, @Header("request-page") String page);

    @GET("backpack/active/barrage/bubble/query")
    Call<ResponseLiveBubble> getActiveBarrageBubble(@Header("request-page") String page);

    @GET("room/queryByUid")
    Call<ResponseLiveRoomInfo> roomQueryByUid(@Query("uid") long uid, @Header("request-page") String page);

    /**
     * Apply and cancel are both GETs with only the header. getPkMatchInfo reads the current match
     * state from room/pk/match/query.
     */
    @GET("room/pk/match/apply")
    Call<ResponseNoData> roomPkMatchApply(@Header("request-page") String page);

    @GET("talker/userclose/get")
    Call<ResponseMatchValue> getUserCloseValue(@Query("toUid") long toUid, @Header("request-page") String page);

    @GET("room/pk/match/cancel")
    Call<ResponseNoData> roomPkMatchCancel(@Header("request-page") String page);

    @GET("talker/chapter/list")
    Call<ResponseNovelChapterList> getChapterList(@Query("novelId") long novelId, @Header("request-page") String page);

    @GET("room/pk//force/end/warn")
    Call<ResponseForceEndWarn> getPkForceEndWarn(@Header("request-page") String page);

    @GET("talker/story/default/get")
    Call<ResponseStoryTemplate> getStoryTemplate(@Query("uid") long uid, @Header("request-page") String page);

    @GET("room/pk/match/query")
    Call<ResponseGetPkMatchInfo> getPkMatchInfo(@Header("request-page") String page);

    /**
     * This deletes by dialogId only. deleteStoryTarget posts dialogId with a targetChapterId to a
     * different path.
     */
    @FormUrlEncoded
    @POST("talker/story/dialog/delete")
    Call<ResponseNoData> deleteStoryDialog(@Field("dialogId") long dialogId, @Header("request-page") String page);

    @GET("novel/ranklist/top/line")
    Call<ResponseGetHomeRankData> getNovelRankTopLine(@Header("request-page") String page);

    /**
     * This acknowledges the PK start for one pkId. It goes out as a form POST, like the other
     * pkId-keyed calls.
     */
    @FormUrlEncoded
    @POST("room/pk/start/success/ack")
    Call<ResponseNoData> roomPkStartSuccessAck(@Field("pkId") long pkId, @Header("request-page") String page);

    @GET("dynamic/discovery/get")
    Call<ResponseHomeFindHead> getDiscoveryHead(@Header("request-page") String page);

    @FormUrlEncoded
    @POST("room/pk/force/end")
    Call<ResponseNoData> roomPkForceEnd(@Field("pkId") long pkId, @Header("request-page") String page);

    @GET("room/getVisibility")
    Call<ResponseLiveRange> roomGetVisibility(@Header("request-page") String page);

    /**
     * uid is always sent. getPkForecastInfo asks room/pk/forecast with the same single uid.
     */
    @GET("room/pk/query")
    Call<ResponseGetPkInfo> getPkInfo(@Query("uid") long uid, @Header("request-page") String page);

    @GET("talker/getCategoryList")
    Call<ResponseTalkerQaCategory> getTalkerQaCategoryList(@Header("request-page") String page);

    @GET("room/pk/forecast")
    Call<ResponseGetPkForecastInfo> getPkForecastInfo(@Query("uid") long uid, @Header("request-page") String page);

    @GET("talker/getAnotherItem")
    Call<ResponseAnotherTalkerQA> getAnotherTalkerQaItem(@Header("request-page") String page);

    /**
     * classificationId is always in the query.
     */
    @GET("dynamic/discovery/group/get")
    Call<ResponseHomeFindHotGroup> getDiscoveryHotGroup(@Query("classificationId") long classificationId,
            @Header("request-page") String page);

    @GET("room/WbRtcToken")
    Call<ResponseWBVideoLiveAuth> getWbRtcToken(@Header("request-page") String page);

    @GET("personal/letter/clearUnread")
    Call<ResponseNoData> clearLetterUnread(@Header("request-page") String page);

    @GET("user/novice/mission/get")
    Call<NewerMissionResp> getNoviceMission(@Header("request-page") String page);

    @GET("index/recommend/get/indexItem")
    Call<ResponseRecommendTab> getRecommendIndexItems(@Header("request-page") String page);

    @GET("index/recommend/random/item")
    Call<ResponseMedia> getRandomRecommendItem(@Header("request-page") String page);

    @GET("pia/author/tag/query")
    Call<ResponseDataPiaDramaTags> getStoryTags(@Header("request-page") String page);

    @GET("talker/story/reset")
    Call<ResponseReCreateQA> resetTalkerStory(@Header("request-page") String page);

    @GET("tag/describe/emotion/list")
    Call<ResponseUserTagList> getAutoDiscoverTag(@Header("request-page") String page);

    @GET("radio/drama/time/calendar")
    Call<ResponseRadioDramaTimeCalendarList> getRadioDramaTimeCalendarList(@Header("request-page") String page);

    @GET("gacha/tab/list")
    Call<ResponseGashponGiftTab> getGachaTabList(@Header("request-page") String page);

    @GET("radio/drama/aggregation/category/list")
    Call<ResponseRadioCategoryList> getRadioDramaChannelCategoryList(@Header("request-page") String page);

    @GET("rank/drama/tab/list")
    Call<ResponseRadioDramaTabList> getRadioDramaTabList(@Header("request-page") String page);

    /**
     * This is a POST with no parameters and no header, so the request body is empty.
     */
    @POST("talker/story/info/get")
    Call<ResponseDataCreationInit> getStoryCreationInfo();

    /**
     * id and gender are always written, and no request-page header is declared.
     */
    @FormUrlEncoded
    @POST("user/initKilaKneadFace")
    Call<ResponseNoData> initKneadFace(@Field("id") int id, @Field("gender") int gender);

    /**
     * These are the same five queries as getChannelAdvSyndicationTimeline, sent under the tourist/
     * prefix.
     */
    @GET("tourist/room/channel/adv/syndication/timeline")
    Call<ResponseHome> getTouristChannelAdvSyndicationTimeline(@Query("tag") int tag, @Query("type") int type,
            @Query("genderType") int genderType, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Header("request-page") String page);

    @GET("discovery/event/list")
    Call<ResponseParty> getDiscoveryEventList(@Query("adType") int adType, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize, @Header("request-page") String page);

    @GET("userforbid/queryForbidUserList")
    Call<ResponseBlackList> getForbidUserList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Header("request-page") String page);

    @GET("tag/search")
    Call<ResponseSearchTags> searchTags(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Query("keyword") String keyword, @Header("request-page") String page);

    /**
     * questionId takes the place of goodsId in this order/create/hongdou post.
     */
    @FormUrlEncoded
    @POST("order/create/hongdou")
    Call<ResponseOrder> createQuestionOrder(@Field("orderType") int orderType, @Field("questionId") long questionId,
            @Field("payChannel") int payChannel, @Header("request-page") String page);

    /**
     * panelId, anchorId and novelId are all always sent. getPanelGeneralGoods asks a different
     * path with contentId.
     */
    @GET("goods/giftPanel")
    Call<ResponseGoods> getNovelGiftPanelGoods(@Query("panelId") int panelId, @Query("anchorId") long anchorId,
            @Query("novelId") long novelId, @Header("request-page") String page);

    /**
     * groupId is an int here, while most group calls send a long. A value above Integer.MAX_VALUE
     * cannot be passed through this method.
     */
    @FormUrlEncoded
    @POST("group/online/report")
    Call<ResponseNoData> reportGroupOnline(@Field("groupId") int groupId, @Field("chatRoomId") long chatRoomId,
            @Header("request-page") String page);

    /**
     * This is a POST form that sends clientVersion. getBootstrapConfiguration asks
     * bootstrap/configuration/query with the same value as a GET query.
     */
    @FormUrlEncoded
    @POST("configuration/query")
    Call<ResponseConfiguration> getLoginConfiguration(@Field("clientVersion") int clientVersion,
            @Header("request-page") String page);

    /**
     * This has no roomId. reportResource posts the same path with roomId, type and url.
     */
    @FormUrlEncoded
    @POST("room/share/media/report")
    Call<ResponseNoData> reportResourceWithoutRoom(@Field("type") int type, @Field("url") String url,
            @Header("request-page") String page);

    @GET("pendant/tips/content")
    Call<ResponsePendantText> getPendantTipsContent(@Query("anchorId") long anchorId);

    /**
     * This sends bizType. queryCommentList asks the same comment/list path without it, and both
     * parse to ResponseCommentList.
     */
    @GET("comment/list")
    Call<ResponseCommentList> commentList(@Query("parentId") long parentId, @Query("type") int type,
            @Query("bizType") int bizType, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Header("request-page") String page);

    /**
     * This is one of three rank lists parsed as ResponseGuardRankingList; getAnchorRankList and
     * getAnchorWeeklyRankList are the other two. It is keyed by roomId, the others by uid.
     */
    @GET("statistics/getSingleRoomRankList")
    Call<ResponseGuardRankingList> getSingleRoomRankList(@Query("roomId") long roomId, @Query("type") int type,
            @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Header("request-page") String page);

    /**
     * This fetches the users a uid follows. getFollowers asks userrelation/getfollowers with the
     * same parameters, and both return ResponseFansList.
     */
    @GET("userrelation/getfollows")
    Call<ResponseFansList> getFollows(@Query("uid") long uid, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize, @Header("request-page") String page);

    @FormUrlEncoded
    @POST("backpack/gift/send")
    Call<ResponseSendBackpackGift> sendBackpackGift(@Field("goodsId") long goodsId, @Field("quantity") int quantity,
            @Field("roomId") long roomId, @Field("receiveId") long receiveId, @Field("lun") long lun,
            @Header("request-page") String page);

    /**
     * lun is absent here, so the body carries only goodsId, quantity, roomId and receiveId.
     */
    @FormUrlEncoded
    @POST("backpack/send")
    Call<ResponseSendBackpackGift> sendBackpack(@Field("goodsId") long goodsId, @Field("quantity") int quantity,
            @Field("roomId") long roomId, @Field("receiveId") long receiveId, @Header("request-page") String page);

    /**
     * stopTimeOffset is always sent. ifRecommend is an int here, while reportVideoPlay sends it as
     * a String.
     */
    @FormUrlEncoded
    @POST("small/video/play")
    Call<ResponseNoData> startPlayingMovie(@Field("videoId") long videoId, @Field("ifRecommend") int ifRecommend,
            @Field("stopTimeOffset") long stopTimeOffset, @Header("request-page") String page);

    @FormUrlEncoded
    @POST("room/communicate/status")
    Call<ResponseNoData> roomCommunicateStatus(@Field("roomId") long roomId, @Field("status") int status,
            @Header("request-page") String page);

    /**
     * This is a form post without a request-page header.
     */
    @FormUrlEncoded
    @POST("talker/story/target/delete")
    Call<ResponseNoData> deleteStoryTarget(@Field("dialogId") long dialogId,
            @Field("targetChapterId") long targetChapterId);

    /**
     * requestTime is always sent along with the paging, so a caller can keep it fixed across
     * pages.
     */
    @GET("officialmessage/queryBySendId")
    Call<ResponseOfficalMessageDetail> queryOfficialMessages(@Query("sendUid") long sendUid,
            @Query("requestTime") long requestTime, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Header("request-page") String page);

    /**
     * redPacketAmount is a long and redPacketCount an int; both are always written. grabRedPacket
     * later posts an id with the roomId.
     */
    @FormUrlEncoded
    @POST("red/packet/send")
    Call<ResponseSendRedPacket> sendRedPacket(@Field("roomId") long roomId,
            @Field("redPacketAmount") long redPacketAmount, @Field("redPacketCount") int redPacketCount,
            @Header("request-page") String page);

    /**
     * This sends managerUid. userCheckAssistManager asks the same path with only roomId and
     * anchorUid.
     */
    @GET("user/check/assist/manager")
    Call<ResponseIsManager> checkAssistManager(@Query("roomId") long roomId, @Query("anchorUid") long anchorUid,
            @Query("managerUid") long managerUid, @Header("request-page") String page);

    @FormUrlEncoded
    @POST("userrelation/unfollow")
    Call<ResponseNoData> unfollowUser(@Field("fromUid") long fromUid, @Field("toUid") long toUid,
            @Header("request-page") String page);

    @GET("material/search")
    Call<MaterialSearchResponse> searchMaterial(@Query("pageNo") long pageNo, @Query("pageSize") long pageSize,
            @Query("keyword") String keyword, @Header("request-page") String page);

    /**
     * piaSessionId is dropped when null, so outside a session the heartbeat carries only roomId.
     */
    @FormUrlEncoded
    @POST("room/heartbeat")
    Call<ResponseNoData> sendHeartBeat(@Field("roomId") long roomId, @Field("piaSessionId") Long piaSessionId,
            @Header("request-page") String page);

    @FormUrlEncoded
    @POST("room/delete")
    Call<ResponseNoData> deleteRoom(@Field("roomId") long roomId, @Header("request-page") String page);

    /**
     * quantity goes out under the annotation's name quanlity, just as in sendBroadcast. bubbleId
     * stands where sendBroadcast has popoId.
     */
    @FormUrlEncoded
    @POST("wbc/wall/send")
    Call<ResponseOrder> sendWall(@Field("roomId") long roomId, @Field("content") String content,
            @Field("bubbleId") long bubbleId, @Field("quanlity") int quantity, @Header("request-page") String page);

    /**
     * This POST to room/update changes only the introduce field.
     */
    @FormUrlEncoded
    @POST("room/update")
    Call<ResponseNoData> updateRoomIntroduce(@Field("roomId") long roomId, @Field("introduce") String introduce,
            @Header("request-page") String page);

    @FormUrlEncoded
    @POST("user/cellphone/bind")
    Call<ResponseNoData> bindUserCellphone(@Field("uid") long uid, @Field("cellphone") String cellphone,
            @Field("code") String code, @Header("request-page") String page);

    /**
     * top is written as true or false.
     */
    @FormUrlEncoded
    @POST("chat/room/topChatRoom")
    Call<ResponseNoData> chatRoomTop(@Field("id") long id, @Field("top") boolean top,
            @Header("request-page") String page);

    /**
     * This is a POST with no fields, so the body is empty.
     */
    @POST("user/logout")
    Call<ResponseNoData> logout(@Header("request-page") String page);

    /**
     * This sends pageSize. getDailyAnchorRankList asks the same liveAnchorsRank/daily path with no
     * pageSize.
     */
    @GET("liveAnchorsRank/daily")
    Call<ResponseSearchAnchorRank> getDailyAnchorRank(@Header("request-page") String page,
            @Query("pageSize") int pageSize);

    /**
     * This sends isHot and is parsed as ResponseDataFileResourceUnion. getFileResourceList asks
     * the same path without isHot and parses to ResponseDataFileResource.
     */
    @GET("pendant/file/resource/list")
    Call<ResponseDataFileResourceUnion> getFileResourceUnionList(@Header("request-page") String page,
            @Query("resourceFileType") int resourceFileType, @Query("isHot") int isHot);

    @GET("fans/group/member/list")
    Call<ResponseGuardGroup> getFansGroupMembers(@Header("request-page") String page, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize, @Query("groupId") long groupId);

    /**
     * bizType is a String query. It is dropped if null, and the page fields are always sent.
     */
    @GET("user/watch/history/list")
    Call<ResponsePlayHistory> getWatchHistory(@Query("bizType") String bizType, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize, @Header("request-page") String page);

    @GET("pendant/main/guest/state/get")
    Call<ResponsePhotoTemplate> getMainGuestPendantState(@Header("request-page") String page,
            @Query("engineVersion") int engineVersion, @Query("uid") long uid);

    @GET("panel/general/goods/list")
    Call<ResponseGoods> getPanelGeneralGoods(@Header("request-page") String page, @Query("panelId") int panelId,
            @Query("anchorId") long anchorId, @Query("contentId") long contentId);

    /**
     * patchVersion is always sent, and the id string is dropped when null.
     */
    @GET("version/hotfix")
    Call<ResponseHotfix> getHotfix(@Query("tinkerId") String tinkerId, @Query("patchVersion") int patchVersion,
            @Header("request-page") String page);

    /**
     * The room's red packets are parsed into ResponsePendantState, the type that
     * getPendantCurrentStatus also returns.
     */
    @GET("red/packet/list/of/room")
    Call<ResponsePendantState> getRoomRedPackets(@Header("request-page") String page, @Query("roomId") long roomId);

    /**
     * This sends a contentId. getRecommendTipPriceByBizType asks the same path with bizType alone.
     */
    @GET("tip/get/price/recommend")
    Call<LiveRecommandPriceResponse> getRecommendTipPrice(@Header("request-page") String page,
            @Query("contentId") long contentId, @Query("bizType") int bizType);

    @GET("fans/group/guardian/list")
    Call<ResponseGuardRankingList> getGuardianList(@Header("request-page") String page, @Query("uid") long uid,
            @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * This request is identical to kickGameSeat's.
     */
    @FormUrlEncoded
    @POST("gameGrabSeat/kicking")
    Call<ResponseNoData> kickGamePlayer(@Header("request-page") String page, @Field("roomId") long roomId,
            @Field("gameTypeId") int gameTypeId, @Field("uId") long uId);

    /**
     * This is a GET returning ResponseMEGrabSeat, the same type that grabGameSeat posts for.
     */
    @GET("gameGrabSeat/applyKey")
    Call<ResponseMEGrabSeat> applyGameKey(@Header("request-page") String page, @Query("roomId") long roomId,
            @Query("uid") long uid);

    /**
     * typeId and sortType are always present besides uid.
     */
    @GET("personal/gift/wall/homepage")
    Call<ResponseDataGiftWall> getGiftWallHomepage(@Header("request-page") String page, @Query("uid") long uid,
            @Query("typeId") long typeId, @Query("sortType") int sortType);

    /**
     * This is a form POST that returns a list. radioDramaSetId, startTime and endTime are all
     * always written.
     */
    @FormUrlEncoded
    @POST("radio/drama/set/background/list")
    Call<ResponseRadioBackGroundList> getRadioBackgroundList(@Header("request-page") String page,
            @Field("radioDramaSetId") long radioDramaSetId, @Field("startTime") long startTime,
            @Field("endTime") long endTime);

    /**
     * This sets a switch for a given uid. updateRankSwitch posts the same boolean without a uid to
     * a sibling path.
     */
    @FormUrlEncoded
    @POST("user/privilege/rankSwitchForUser/update")
    Call<ResponseNoData> updateRankSwitchForUser(@Header("request-page") String page, @Field("uid") long uid,
            @Field("state") boolean state);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("talker/story/dialog/insert")
    Call<ResponseStoryContentItemInfo> insertStoryDialog(@Header("request-page") String page,
            @Body DataRequestStoryContentBean content);

    /**
     * This takes the same parameters as getNewFansGroupRankList but asks the path without /new.
     */
    @GET("fans/group/rank/list")
    Call<ResponseFansGroupRespList> getFansGroupRankList(@Header("request-page") String page,
            @Query("pageSize") Integer pageSize, @Query("pageNo") int pageNo);

    @Deprecated
    @GET("goods/user/list")
    Call<ResponseFaceStoreGoods> getUserFaceGoods(@Header("request-page") String page,
            @Query("pageNo") Integer pageNo, @Query("pageSize") Integer pageSize, @Query("typeId") long typeId,
            @Query("gender") Integer gender, @Query("engineVersion") long engineVersion);

    @GET("user/medal/list")
    Call<ResponseUserMedalList> getUserMedalList(@Header("request-page") String page, @Query("uid") Long uid);

    /**
     * This shares novel/user/list with getUserNovelList but takes uid as a boxed Long that is
     * dropped when null. It parses into ResponsNoveHotlList instead of ResponseNovelList.
     */
    @GET("novel/user/list")
    Call<ResponsNoveHotlList> getUserNovelHotList(@Header("request-page") String page, @Query("uid") Long uid,
            @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * squareId is omitted when null, and uid is sent as a String.
     */
    @FormUrlEncoded
    @POST("slive/square/kickOut")
    Call<ResponseNoData> kickOutSquare(@Header("request-page") String page, @Field("squareId") Long squareId,
            @Field("uid") String uid);

    @FormUrlEncoded
    @POST("user/checkInviteCode")
    Call<ResponseNoData> checkInviteCode(@Field("inviteCode") String inviteCode, @Header("request-page") String page);

    /**
     * This has no uid. getUserDynamicTimeline is the per-user timeline on a different path.
     */
    @GET("dynamic/discovery/timeline")
    Call<ResponseDynamicFeedFlow> getDiscoveryTimeline(@Header("request-page") String page,
            @Query("type") String type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("pendant/resource/batch/get")
    Call<ResponseKFaceResList> getPendantResources(@Header("request-page") String page,
            @Query("pendantIds") String pendantIds, @Query("engineVersion") long engineVersion);

    /**
     * This is the createRoom field set plus backPicName, with no accessToken.
     */
    @FormUrlEncoded
    @POST("room/create/avchat")
    Call<ResponseLiveRoomInfo> createRoomWithBackgroundUrl(@Field("introduce") String introduce,
            @Field("tag") String tag, @Field("goldPrice") Long goldPrice, @Field("liveStartTime") long liveStartTime,
            @Field("title") String title, @Field("uid") long uid, @Field("backPicName") String backPicName,
            @Field("funcType") int funcType, @Field("virtualModelId") long virtualModelId,
            @Field("groupActivityId") Long groupActivityId, @Header("request-page") String page);

    /**
     * addIds and deleteIds are single Strings, so any lists must be joined by the caller. A null
     * one is omitted.
     */
    @FormUrlEncoded
    @POST("question/card/favorite/update")
    Call<ResponseNoData> updateFavoriteQuestionCards(@Header("request-page") String page,
            @Field("addIds") String addIds, @Field("deleteIds") String deleteIds);

    @FormUrlEncoded
    @POST("question/card/create")
    Call<ResponseNoData> createQuestionCard(@Header("request-page") String page, @Field("title") String title,
            @Field("singer") String singer, @Field("contents") String contents);

    /**
     * Each of the four device strings is dropped when null.
     */
    @FormUrlEncoded
    @POST("user/aso/activate")
    Call<ResponseNoData> asoActivate(@Field("deviceBrand") String deviceBrand, @Field("osVersion") String osVersion,
            @Field("osPlatform") String osPlatform, @Field("imei") String imei, @Header("request-page") String page);

    @FormUrlEncoded
    @POST("user/privilege/rankSwitch/update")
    Call<ResponseNoData> updateRankSwitch(@Header("request-page") String page, @Field("state") boolean state);

    @FormUrlEncoded
    @POST("room/pk/line/switcher/set")
    Call<ResponseNoData> roomPkLineSwitchSet(@Field("state") boolean state, @Header("request-page") String page);

    @GET("talker/story/selfStatus/get")
    Call<ResponseTalkerStatus> getTalkerSelfStatus();

    /**
     * This takes the same three ints as getClassificationNewestNovels, against the hot list path.
     */
    @GET("novel/classification/hot/list")
    Call<ResponsNoveHotlList> getClassificationHotNovels(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Query("classification") int classification, @Header("request-page") String page);

    @GET("room/daily/specials/get")
    Call<ResponseDailySpecial> getDailySpecial(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Header("request-page") String page);

    /**
     * batchGoodsId is one String, not a repeated field.
     */
    @FormUrlEncoded
    @POST("order/create/hongdou")
    Call<ResponseOrder> createBatchGoodsOrder(@Field("orderType") int orderType, @Field("payChannel") int payChannel,
            @Field("batchGoodsId") String batchGoodsId, @Header("request-page") String page);

    /**
     * The type is posted under the name type. likeContent posts the same content/like path but
     * names that field bizType, and answers with ResponseNoData instead of ResponseLikeInfo.
     */
    @FormUrlEncoded
    @POST("content/like")
    Call<ResponseLikeInfo> commentLike(@Field("type") int type, @Field("contentId") long contentId,
            @Field("opt") int opt, @Header("request-page") String page);

    /**
     * type is always written. The upload credentials come back in ResponseUploadInfo.
     */
    @FormUrlEncoded
    @POST("upload/token")
    Call<ResponseUploadInfo> getUploadToken(@Field("type") int type, @Header("request-page") String page);

    /**
     * uid is the only query, and no request-page header is declared.
     */
    @GET("talker/story/checkPublish")
    Call<ResponseDataCheckPublishStatus> checkStoryPublish(@Query("uid") long uid);

    @GET("statistics/getAnchorRankList")
    Call<ResponseGuardRankingList> getAnchorRankList(@Query("uid") long uid, @Query("type") int type,
            @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Header("request-page") String page);

    @GET("userrelation/getfollowers")
    Call<ResponseFansList> getFollowers(@Query("uid") long uid, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize, @Header("request-page") String page);

    /**
     * nextChapterAutoPayStatus and price are always written with novelId.
     */
    @FormUrlEncoded
    @POST("novel/tip/chapter/next/auto")
    Call<ResponseNoData> setNextChapterAutoPay(@Field("novelId") long novelId,
            @Field("nextChapterAutoPayStatus") int nextChapterAutoPayStatus, @Field("price") long price,
            @Header("request-page") String page);

    @FormUrlEncoded
    @POST("wallet/diamond/exchange")
    Call<ResponseNoData> exchangeDiamond(@Field("id") long id, @Field("type") int type,
            @Header("request-page") String page);

    /**
     * This matches createVideoTip in shape, with audioId in place of videoId and its own path and
     * response type.
     */
    @FormUrlEncoded
    @POST("audio/tip/create")
    Call<ResponseCreateAudioReward> createAudioTip(@Field("uid") long uid, @Field("audioId") long audioId,
            @Field("goodsId") int goodsId, @Header("request-page") String page);

    /**
     * pageNo and pageSize are longs here.
     */
    @GET("small/video/user/list")
    Call<ResponseMyVideo> getUserVideoList(@Query("uid") long uid, @Query("pageNo") long pageNo,
            @Query("pageSize") long pageSize, @Header("request-page") String page);

    @FormUrlEncoded
    @POST("userrelation/isfollow")
    Call<ResponseRelation> isFollow(@Field("fromUid") long fromUid, @Field("toUid") long toUid,
            @Header("request-page") String page);

    /**
     * This posts the room end and gets ResponseLiveEnd. playbackPage and audienceEnd read the same
     * type with GETs.
     */
    @FormUrlEncoded
    @POST("room/end")
    Call<ResponseLiveEnd> userRoomEnd(@Field("roomId") long roomId, @Header("request-page") String page);

    @FormUrlEncoded
    @POST("room/communicate/reason/set")
    Call<ResponseNoData> roomCommunicateReasonSet(@Field("communicateId") long communicateId,
            @Field("reason") String reason, @Header("request-page") String page);

    /**
     * This joins the chat room with an answer and a token, each omitted when null.
     */
    @FormUrlEncoded
    @POST("chat/room/member/join")
    Call<ResponseNoData> chatRoomFillData(@Field("id") long id, @Field("answer") String answer,
            @Field("token") String token, @Header("request-page") String page);

    @GET("configuration/personal/query")
    Call<ResponseCategory> getPersonalConfiguration(@Header("request-page") String page);

    @GET("liveAnchorsRank/weekly")
    Call<ResponseSearchAnchorRank> getWeeklyAnchorRank(@Header("request-page") String page,
            @Query("pageSize") int pageSize);

    @GET("novel/paid/list")
    Call<ResponseNovelPayList> getPaidNovelList(@Header("request-page") String page, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);

    @GET("index/recommend/content/get/all")
    Call<ResponseRecommendList> getAllRecommendContent(@Header("request-page") String page,
            @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("indexId") long indexId);

    /**
     * The page number is sent as pageNum, not pageNo. classIds is one String query.
     */
    @GET("userrecommend/gashapon/group")
    Call<ResponseGuideGroup> getGashaponGroups(@Header("request-page") String page, @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize, @Query("classIds") String classIds);

    @GET("panel/feed/list")
    Call<ResponseReGiftUsers> getPanelFeedList(@Header("request-page") String page, @Query("bizType") int bizType,
            @Query("contentId") long contentId);

    /**
     * recommendSource is always sent, and ids is dropped when null.
     */
    @GET("userrecommend/get/gashapon")
    Call<ResponseGetGashapon> getGashapon(@Header("request-page") String page,
            @Query("recommendSource") int recommendSource, @Query("ids") String ids);

    @GET("ip/page/query")
    Call<ResponseIpDetail> getIpDetail(@Header("request-page") String page, @Query("ipId") long ipId);

    /**
     * Both sessionId and srcType are primitives and always written.
     */
    @FormUrlEncoded
    @POST("personal/letter/message/read/export")
    Call<ResponseNoData> reportLetterMessageRead(@Header("request-page") String page,
            @Field("sessionId") long sessionId, @Field("srcType") int srcType);

    /**
     * opt travels with contentId and bizType. All three are always present.
     */
    @FormUrlEncoded
    @POST("collect/add")
    Call<ResponseNoData> addColleciton(@Header("request-page") String page, @Field("contentId") long contentId,
            @Field("bizType") int bizType, @Field("opt") int opt);

    @GET("question/card/favorite/list")
    Call<ResponseMusicQuestionCard> getFavoriteQuestionCards(@Header("request-page") String page,
            @Query("pageNo") long pageNo, @Query("pageSize") long pageSize);

    /**
     * date is a long query, always sent with the paging.
     */
    @GET("radio/drama/time/detail")
    Call<ResponseRadioDramaTimeList> getRadioDramaTimeList(@Header("request-page") String page,
            @Query("date") long date, @Query("pageNo") long pageNo, @Query("pageSize") long pageSize);

    /**
     * uid is boxed and dropped when null.
     */
    @GET("dynamic/discovery/novel/recommend/timeline")
    Call<ResponseHomeFindHead> getNovelRecommendTimeline(@Header("request-page") String page, @Query("uid") Long uid);

    @FormUrlEncoded
    @POST("user/setUserInfo")
    Call<ResponseNoData> setUserIntroduction(@Field("introduction") String introduction,
            @Header("request-page") String page);

    @GET("dynamic/homepage/timeline")
    Call<ResponseDynamicFeedFlow> getMyDynamicTimeline(@Header("request-page") String page,
            @Query("type") String type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * mobile, password and source are each dropped when null. The login answer is ResponseLogin,
     * as for the other login calls.
     */
    @FormUrlEncoded
    @POST("user/login/password")
    Call<ResponseLogin> passwordLogin(@Header("request-page") String page, @Field("mobile") String mobile,
            @Field("password") String password, @Field("source") String source);

    /**
     * This is a GET with no parameters and no header.
     */
    @GET("talker/kfTemplate/getPair")
    Call<ResponseDataTwoFaceTemplate> getKFaceTemplatePair();

    @GET("novel/classification/newest/list")
    Call<ResponsNoveHotlList> getClassificationNewestNovels(@Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize, @Query("classification") int classification,
            @Header("request-page") String page);

    @GET("category/personalList")
    Call<ResponseColumnInfoList> queryPersonalList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Header("request-page") String page);

    /**
     * This uses the bizType field name on content/like, where commentLike uses type.
     */
    @FormUrlEncoded
    @POST("content/like")
    Call<ResponseNoData> likeContent(@Field("bizType") int bizType, @Field("contentId") long contentId,
            @Field("opt") int opt, @Header("request-page") String page);

    @GET("bootstrap/configuration/query")
    Call<ResponseCommonConfiguration> getBootstrapConfiguration(@Query("clientVersion") int clientVersion,
            @Header("request-page") String page);

    /**
     * This has no request-page header. sessionId is always sent.
     */
    @GET("personal/letter/getSessionById")
    Call<ResponseNewMessage> getLetterSessionById(@Query("sessionId") long sessionId);

    @GET("statistics/getAnchorWeeklyRankList")
    Call<ResponseGuardRankingList> getAnchorWeeklyRankList(@Query("uid") long uid, @Query("type") int type,
            @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Header("request-page") String page);

    /**
     * This shares room/homeTimeline with getDiscoveryHomeTimeline but parses to ResponseHome.
     */
    @GET("room/homeTimeline")
    Call<ResponseHome> getHomeTimeline(@Query("uid") long uid, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize, @Header("request-page") String page);

    /**
     * num and roomId are always written next to id.
     */
    @FormUrlEncoded
    @POST("gacha/go")
    Call<ResponseBackpackGachaGo> gachaGo(@Field("id") long id, @Field("num") int num, @Field("roomId") long roomId,
            @Header("request-page") String page);

    /**
     * This pages by cursorRoomId and count instead of a page number, so the caller passes a room
     * id it already has to get the next batch.
     */
    @GET("room/timeline/living")
    Call<ResponseHome> getLivingTimeline(@Query("cursorRoomId") long cursorRoomId, @Query("count") int count,
            @Header("request-page") String page);

    /**
     * likes is a long written as decimal text.
     */
    @FormUrlEncoded
    @POST("room/countlikes")
    Call<ResponseNoData> roomCountlikes(@Field("roomId") long roomId, @Field("likes") long likes,
            @Header("request-page") String page);

    @GET("room/audienceEnd")
    Call<ResponseLiveEnd> audienceEnd(@Query("roomId") long roomId, @Header("request-page") String page);

    /**
     * withdrawNo is dropped when null, and uid is always written.
     */
    @FormUrlEncoded
    @POST("wallet/withdraw/apply")
    Call<ResponseNoData> applyWithdraw(@Field("uid") long uid, @Field("withdrawNo") String withdrawNo,
            @Header("request-page") String page);

    /**
     * This is a POST with no fields, so the body is empty.
     */
    @POST("user/queryInviteCodes")
    Call<ResponseInviteCode> queryInviteCodes(@Header("request-page") String page);

    @GET("liveAnchorsRank/pk/monthly")
    Call<ResponseSearchAnchorRank> getPkMonthlyAnchorRank(@Header("request-page") String page,
            @Query("pageSize") int pageSize);

    /**
     * Note the parameter order pageSize then pageNo, which is the query order too. getChoiceList
     * asks the same index/choice/list path with pageNo first and parses to ResponseChoiceList.
     */
    @GET("index/choice/list")
    Call<ResponseRecommendFeed> getChoiceFeed(@Header("request-page") String page, @Query("pageSize") int pageSize,
            @Query("pageNo") int pageNo);

    /**
     * resourceIds is one String, so several ids must be joined by the caller.
     */
    @FormUrlEncoded
    @POST("content/resource/delete")
    Call<ResponseNoData> deleteContentResources(@Field("resourceIds") String resourceIds,
            @Field("mediaType") int mediaType, @Header("request-page") String page);

    @FormUrlEncoded
    @POST("anime/delete")
    Call<ResponseNoData> deleteAnime(@Header("request-page") String page, @Field("animeId") long animeId);

    @FormUrlEncoded
    @POST("room/question/status/upload")
    Call<ResponseNoData> uploadQuestionStatus(@Header("request-page") String page, @Field("roomId") long roomId,
            @Field("answerStatus") int answerStatus);

    /**
     * radioId names the drama, and the page fields are always present.
     */
    @GET("drama/role/popularity")
    Call<ResponseRolePopularity> getDramaRolePopularity(@Header("request-page") String page,
            @Query("radioId") long radioId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * pendantId and engineVersion are both primitives and always sent.
     */
    @GET("pendant/resource/get")
    Call<ResponseKFaceRes> getPendantResource(@Header("request-page") String page, @Query("pendantId") long pendantId,
            @Query("engineVersion") long engineVersion);

    /**
     * categoryTag is a String and is dropped when null.
     */
    @FormUrlEncoded
    @POST("userrelation/recommend/user/follow")
    Call<ResponseNoData> followRecommendUsers(@Field("categoryTag") String categoryTag,
            @Header("request-page") String page);

    /**
     * The three device strings are each omitted when null.
     */
    @FormUrlEncoded
    @POST("user/fetch/mobile/token")
    Call<ResponseQLGetInstruction> fetchMobileToken(@Header("request-page") String page, @Field("iccid") String iccid,
            @Field("imsi") String imsi, @Field("operator") String operator);

    /**
     * This is a GET with no parameters and no header. getTouristGroupDiscoveryNavigation is the
     * tourist path of the same kind.
     */
    @GET("group/discovery/navigation")
    Call<ResponseHomeGroup> getGroupDiscoveryNavigation();

    /**
     * All three of pageNo, pageSize and pageNum are sent. getStoryMusicList sends the same three
     * to its own path.
     */
    @GET("content/resource/background/music/list")
    Call<ResponseMusicList> getBackgroundMusicList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Query("pageNum") int pageNum, @Header("request-page") String page);

    @GET("category/paidList")
    Call<ResponseColumnInfoList> getRadioPaidList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Header("request-page") String page);

    /**
     * notificationType, anchorUid and status are all always written.
     */
    @FormUrlEncoded
    @POST("user/notification/settings")
    Call<ResponseNoData> setNotificationSettings(@Field("notificationType") int notificationType,
            @Field("anchorUid") long anchorUid, @Field("status") int status, @Header("request-page") String page);

    /**
     * This completes a new-player mission by missionType. rewardNewPlayerMission posts the same
     * single field to the reward path.
     */
    @FormUrlEncoded
    @POST("user/complete/new/player/mission")
    Call<ResponseNoData> completeNewPlayerMission(@Field("missionType") int missionType,
            @Header("request-page") String page);

    /**
     * themeId, type and the paging are all always in the query.
     */
    @GET("theme/content/list")
    Call<ResponseHomeTopicProductions> queryPostsListBySubjectId(@Query("themeId") long themeId,
            @Query("type") int type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Header("request-page") String page);

    @GET("room/topic/flow")
    Call<ResponseTopicLives> getTopicLives(@Query("topicId") long topicId, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize, @Header("request-page") String page);

    @FormUrlEncoded
    @POST("user/watch/history/del")
    Call<ResponseNoData> deleteWatchHistory(@Field("itemId") long itemId, @Field("bizType") int bizType,
            @Header("request-page") String page);

    /**
     * This has no cursor. queryAnchorsByCursor posts the same path with one.
     */
    @FormUrlEncoded
    @POST("user/queryAnchors")
    Call<ResponseAnchorList> queryAnchors(@Field("pageNo") long pageNo, @Field("pageSize") long pageSize,
            @Header("request-page") String page);

    @GET("room/queryById")
    Call<ResponseLiveRoomInfo> roomQueryById(@Query("roomId") long roomId, @Header("request-page") String page);

    /**
     * tagId is a String and is dropped when null.
     */
    @GET("adv/queryAdvs")
    Call<ResponseAdvs> queryAdvs(@Query("advId") long advId, @Query("tagId") String tagId,
            @Header("request-page") String page);

    @GET("wallet/withdraw/account/info")
    Call<ResponseBindInfo> getWithdrawAccountInfo(@Header("request-page") String page);

    @GET("liveAnchorsRank/pk/history/monthly")
    Call<ResponseHistoryAnchorRank> getPkMonthlyHistoryAnchorRank(@Header("request-page") String page,
            @Query("pageSize") int pageSize);

    /**
     * This is the tourist version of getChoiceFeed, with the same pageSize-then-pageNo order.
     */
    @GET("tourist/index/choice/list")
    Call<ResponseRecommendFeed> getTouristChoiceFeed(@Header("request-page") String page,
            @Query("pageSize") int pageSize, @Query("pageNo") int pageNo);

    /**
     * This has no isAutoUpdate field, unlike checkVersionUpdate.
     */
    @FormUrlEncoded
    @POST("version/special/update")
    Call<ResponseClientUpdate> checkSpecialVersionUpdate(@Header("request-page") String page,
            @Field("clientVersion") int clientVersion, @Field("clientType") String clientType);

    @GET("user/share")
    Call<ResponsePeopleSettingCardShare> userShare(@Header("request-page") String page, @Query("uid") long uid);

    /**
     * This creates a game. startMusicEncounterGame and endMusicEncounterGame post the same roomId
     * and gameTypeId pair to the start and end paths.
     */
    @FormUrlEncoded
    @POST("music/encounter/createGame")
    Call<ResponseCreateMEGame> createMusicEncounterGame(@Header("request-page") String page,
            @Field("roomId") long roomId, @Field("gameTypeId") int gameTypeId);

    /**
     * roleId here, radioId in getDramaRolePopularity; both page the same way.
     */
    @GET("drama/role/contribution")
    Call<ResponseRoleContributionResp> getDramaRoleContribution(@Header("request-page") String page,
            @Query("roleId") long roleId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * squareId and resId are always written.
     */
    @FormUrlEncoded
    @POST("slive/square/updateSquareScene")
    Call<ResponseNoData> updateSquareScene(@Header("request-page") String page, @Field("squareId") long squareId,
            @Field("resId") long resId);

    @GET("room/pk/search/match/list")
    Call<ResponseMatchList> searchPkMatchList(@Header("request-page") String page, @Query("keyWord") String keyWord);

    /**
     * This sends the same three strings as oneKeyBindCellphone, to user/key/login instead, and
     * answers with ResponseLogin.
     */
    @FormUrlEncoded
    @POST("user/key/login")
    Call<ResponseLogin> oneKeyLogin(@Header("request-page") String page, @Field("operator") String operator,
            @Field("token") String token, @Field("os") String os);

    @GET("group/discovery/tourist/navigation")
    Call<ResponseHomeGroup> getTouristGroupDiscoveryNavigation();

    @GET("talker/story/music/list")
    Call<ResponseMusicList> getStoryMusicList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Query("pageNum") int pageNum, @Header("request-page") String page);

    /**
     * This pages the paid rooms into ResponseLivesList.
     */
    @GET("room/paidList")
    Call<ResponseLivesList> getPaidRoomList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Header("request-page") String page);

    /**
     * This is the smallest order/create post, with no roomId, receiveId or lun.
     */
    @FormUrlEncoded
    @POST("order/create")
    Call<ResponseOrder> createOrder(@Field("orderType") int orderType, @Field("goodsId") long goodsId,
            @Field("payChannel") int payChannel, @Header("request-page") String page);

    @FormUrlEncoded
    @POST("user/reward/new/player/mission")
    Call<ResponseNoData> rewardNewPlayerMission(@Field("missionType") int missionType,
            @Header("request-page") String page);

    /**
     * This takes the comment/list parameters of commentList without bizType.
     */
    @GET("comment/list")
    Call<ResponseCommentList> queryCommentList(@Query("parentId") long parentId, @Query("type") int type,
            @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Header("request-page") String page);

    @GET("room/globalTimeline")
    Call<ResponseHome> getGlobalTimeline(@Query("uid") long uid, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize, @Header("request-page") String page);

    /**
     * This has no feedType. getTipModelByFeedType asks the same tip/get/model path with it.
     */
    @GET("tip/get/model")
    Call<ResponseGetTipModle> getTipModel(@Query("contentId") long contentId, @Query("bizType") int bizType,
            @Header("request-page") String page);

    /**
     * This sets the floor price. queryQuestionFloorPrice posts roomId alone to .../query, and both
     * return ResponseLowestPrice.
     */
    @FormUrlEncoded
    @POST("room/question/floor/price")
    Call<ResponseLowestPrice> setQuestionFloorPrice(@Field("roomId") long roomId, @Field("goldPrice") long goldPrice,
            @Header("request-page") String page);

    @FormUrlEncoded
    @POST("room/start")
    Call<ResponseStartLive> startRoom(@Field("roomId") long roomId, @Header("request-page") String page);

    /**
     * This posts the new background for a chat room and returns the updated
     * ResponseChatRoomDetail.
     */
    @FormUrlEncoded
    @POST("chat/room/modifyBackPic")
    Call<ResponseChatRoomDetail> chatRoomBgEdit(@Field("id") long id, @Field("backPic") String backPic,
            @Header("request-page") String page);

    @GET("category/advList")
    Call<ResponseColumnAvdsList> getCategoryAdvList(@Header("request-page") String page);

    /**
     * engineVersion is always in the query.
     */
    @GET("classification/list/query/new")
    Call<ResponseNewMaterialSort> getNewMaterialSortList(@Header("request-page") String page,
            @Query("engineVersion") int engineVersion);

    @GET("novel/new/novel/timeline")
    Call<ResponsNoveHotlList> getNewNovelTimeline(@Header("request-page") String page, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);

    /**
     * This deletes a letter session by sessionId.
     */
    @FormUrlEncoded
    @POST("personal/letter/session/delete")
    Call<ResponseNoData> deleteLetterSession(@Header("request-page") String page, @Field("sessionId") long sessionId);

    @FormUrlEncoded
    @POST("music/encounter/startGame")
    Call<ResponseNoData> startMusicEncounterGame(@Header("request-page") String page, @Field("roomId") long roomId,
            @Field("gameTypeId") int gameTypeId);

    /**
     * This is a GET whose squareId and uid are both primitive longs.
     */
    @GET("slive/square/inviteChat")
    Call<ResponseDataParadisePrivateChat> inviteSquareChat(@Header("request-page") String page,
            @Query("squareId") long squareId, @Query("uid") long uid);

    @GET("room/pk/line/search/match/list")
    Call<ResponseMatchList> searchPkLineMatchList(@Header("request-page") String page,
            @Query("keyWord") String keyWord);

    @FormUrlEncoded
    @POST("user/key/bind/cellphone")
    Call<ResponseNoData> oneKeyBindCellphone(@Header("request-page") String page, @Field("operator") String operator,
            @Field("token") String token, @Field("os") String os);

    /**
     * This has no parameters and no header.
     */
    @GET("user/getDailyQuestions")
    Call<ResponseDailyQuestionList> dailyQuestion();

    /**
     * This pages topics through pageNo and pageSize.
     */
    @GET("theme/list")
    Call<ResponseHomeTopic> queryPostRandomTopicList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Header("request-page") String page);

    /**
     * withAll is an int query, always present.
     */
    @GET("small/video/tag/list")
    Call<ResponseIssueVideoTagList> getVideoTagList(@Query("withAll") int withAll,
            @Header("request-page") String page);

    /**
     * maxDuration and minGoldPrice are ints and always written. roomCommunicateFloorGet reads them
     * back by roomId.
     */
    @FormUrlEncoded
    @POST("room/communicate/floor/set")
    Call<ResponseNoData> roomCommunicateFloorSet(@Field("roomId") long roomId, @Field("maxDuration") int maxDuration,
            @Field("minGoldPrice") int minGoldPrice, @Header("request-page") String page);

    /**
     * flag is always written along with roomId.
     */
    @FormUrlEncoded
    @POST("room/share/media/switcher/config")
    Call<ResponseNoData> configShareMediaSwitcher(@Field("roomId") long roomId, @Field("flag") int flag,
            @Header("request-page") String page);

    /**
     * This sends a goldPrice. roomCommunicateApplyWithoutPrice posts the same path with roomId
     * alone and answers with ResponseNoData instead of ResponseRequestMicResult.
     */
    @FormUrlEncoded
    @POST("room/communicate/apply")
    Call<ResponseRequestMicResult> roomCommunicateApply(@Field("roomId") long roomId,
            @Field("goldPrice") long goldPrice, @Header("request-page") String page);

    @FormUrlEncoded
    @POST("room/cancel")
    Call<ResponseNoData> cancelRoom(@Field("roomId") long roomId, @Header("request-page") String page);

    /**
     * name is dropped when null, so the body would carry only the id.
     */
    @FormUrlEncoded
    @POST("chat/room/modifyName")
    Call<ResponseNoData> chatRoomNameEdit(@Field("id") long id, @Field("name") String name,
            @Header("request-page") String page);

    /**
     * This asks liveAnchorsRank/daily with no pageSize, unlike getDailyAnchorRank.
     */
    @GET("liveAnchorsRank/daily")
    Call<ResponseSearchAnchorRank> getDailyAnchorRankList(@Header("request-page") String page);

    @GET("pendant/file/resource/list")
    Call<ResponseDataFileResource> getFileResourceList(@Header("request-page") String page,
            @Query("resourceFileType") int resourceFileType);

    /**
     * This shares index/choice/list with getChoiceFeed, sending pageNo before pageSize, and parses
     * to ResponseChoiceList.
     */
    @GET("index/choice/list")
    Call<ResponseChoiceList> getChoiceList(@Header("request-page") String page, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);

    @GET("choice/subject/query")
    Call<ResponseSubjectDetail> getSubjectDetail(@Header("request-page") String page, @Query("id") long id);

    @FormUrlEncoded
    @POST("music/encounter/endGame")
    Call<ResponseNoData> endMusicEncounterGame(@Header("request-page") String page, @Field("roomId") long roomId,
            @Field("gameTypeId") int gameTypeId);

    /**
     * This sends radioDramaId and sharedUid. getPersonShareParty asks the same radio/drama/share
     * path with contentId and bizType.
     */
    @GET("radio/drama/share")
    Call<ResponsePersonShareContent> getRadioDramaShare(@Header("request-page") String page,
            @Query("radioDramaId") long radioDramaId, @Query("sharedUid") long sharedUid);

    /**
     * name is dropped when null. The new tag comes back in ResponseCreateNewTag.
     */
    @FormUrlEncoded
    @POST("tag/create")
    Call<ResponseCreateNewTag> createTag(@Field("name") String name, @Header("request-page") String page);

    @GET("novel/homepage")
    Call<ResponseNovelList> getNovelHomepage(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Header("request-page") String page);

    @FormUrlEncoded
    @POST("user/followLetter/switch/set")
    Call<ResponseNoData> setFollowLetterSwitch(@Field("type") int type, @Header("request-page") String page);

    /**
     * This has a uid. queryPersonalList asks category/personalList without one.
     */
    @GET("category/personalList")
    Call<ResponseColumnInfoList> queryPersonalListByUid(@Query("uid") long uid, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize, @Header("request-page") String page);

    /**
     * flag is always written with the pkId.
     */
    @FormUrlEncoded
    @POST("room/pk/operate")
    Call<ResponseNoData> roomPkOperate(@Field("pkId") long pkId, @Field("flag") int flag,
            @Header("request-page") String page);

    /**
     * roomId is a primitive here, so it is always sent.
     */
    @FormUrlEncoded
    @POST("userforbid/checkIsForbid")
    Call<ResponseIsForbid> checkIsForbid(@Field("roomId") long roomId, @Field("uid") long uid,
            @Header("request-page") String page);

    @GET("room/queryBackgroundPics")
    Call<ResponseLiveImageList> roomQueryBackgroundPics(@Query("roomId") long roomId,
            @Header("request-page") String page);

    /**
     * backPic rides in the query of this GET and is dropped when null.
     */
    @GET("chat/room/msg/list")
    Call<ResponseChatRoomDetail> getChatRoomMsgList(@Query("id") long id, @Query("backPic") String backPic,
            @Header("request-page") String page);

    @GET("user/present/activity")
    Call<ResponsePresentAct> getPresentActivity(@Header("request-page") String page);

    @GET("liveAnchorsRank/hourly")
    Call<ResponseSearchAnchorRank> getHourlyAnchorRank(@Header("request-page") String page,
            @Query("pageSize") int pageSize);

    /**
     * This pages the recommendation feed into ResponseRecommend.
     */
    @GET("index/recommend/get")
    Call<ResponseRecommend> getRecommend(@Header("request-page") String page, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);

    @GET("gameGrabSeat/getGamePlayerInfos")
    Call<ResponseMEGetAllPlayers> getGamePlayerInfos(@Header("request-page") String page,
            @Query("gameId") long gameId);

    /**
     * status is an int and always written.
     */
    @FormUrlEncoded
    @POST("slive/square/saveMinimizeStatus")
    Call<ResponseNoData> saveSquareMinimizeStatus(@Header("request-page") String page,
            @Field("squareId") long squareId, @Field("status") int status);

    /**
     * This records a relativeTime for one episode set. clearRadioDramaProgress clears by
     * radioDramaId.
     */
    @FormUrlEncoded
    @POST("radio/drama/set/progress/upload")
    Call<ResponseNoData> uploadRadioDramaProgress(@Header("request-page") String page,
            @Field("radioDramaSetId") long radioDramaSetId, @Field("relativeTime") long relativeTime);

    /**
     * The ids go as one String field.
     */
    @FormUrlEncoded
    @POST("adv/exposure/check")
    Call<ResponseCheckScreenAdvData> checkAdvExposure(@Field("advSystemPrimaryIds") String advSystemPrimaryIds,
            @Header("request-page") String page);

    @GET("room/timeline/attention/pia")
    Call<ResponseAttentionPia> getAttentionPiaTimeline(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Header("request-page") String page);

    /**
     * This is declared the same as queryProgramList, with the same path, queries and response
     * type.
     */
    @GET("category/programList")
    Call<ResponseLivesList> getProgramList(@Query("categoryId") long categoryId, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize, @Header("request-page") String page);

    @FormUrlEncoded
    @POST("dynamic/info/delete")
    Call<ResponseNoData> deleteDynamicInfo(@Field("dynamicId") long dynamicId, @Field("type") int type,
            @Header("request-page") String page);

    /**
     * uid and roomId are both always in the query.
     */
    @GET("room/eventList")
    Call<ResponseOperationRecommend> getOperationRecommend(@Query("uid") long uid, @Query("roomId") long roomId,
            @Header("request-page") String page);

    @GET("room/homepage")
    Call<ResponseAdvsList> roomHomepage(@Query("uid") long uid, @Header("request-page") String page);

    /**
     * uids is one String, so the caller joins the ids of the members to remove.
     */
    @FormUrlEncoded
    @POST("chat/room/member/kick")
    Call<ResponseNoData> chatRoomKickMembers(@Field("id") long id, @Field("uids") String uids,
            @Header("request-page") String page);

    @GET("liveAnchorsRank/list")
    Call<ResponseHomeAnchorRankList> getHomeAnchorRankList(@Header("request-page") String page);

    /**
     * recommendSource is always in the query.
     */
    @GET("userrecommend/get/gashapon/count")
    Call<ResponseGashaponCount> getGashaponCount(@Header("request-page") String page,
            @Query("recommendSource") int recommendSource);

    @GET("talker/livingRoom")
    Call<ResponseTalkerLivingRoomInfo> getTalkerLivingRooms(@Header("request-page") String page,
            @Query("pageSize") int pageSize, @Query("pageNo") int pageNo);

    @FormUrlEncoded
    @POST("gameGrabSeat/getGameDesc")
    Call<ResponseSoundMatchText> querySoundMatchText(@Header("request-page") String page,
            @Field("gameTypeId") long gameTypeId);

    /**
     * goodsId and num are always written.
     */
    @FormUrlEncoded
    @POST("backpack/new/add")
    Call<ResponseClaimedInfo> addNewBackpackGift(@Header("request-page") String page, @Field("goodsId") long goodsId,
            @Field("num") int num);

    /**
     * Both ids are always written on each heartbeat.
     */
    @FormUrlEncoded
    @POST("radio/drama/set/heartbeat")
    Call<ResponseNoData> sendRadioDramaHeartbeat(@Header("request-page") String page,
            @Field("radioDramaId") long radioDramaId, @Field("radioDramaSetId") long radioDramaSetId);

    @GET("question/card/search/keyword")
    Call<ResponseMusicCardSearchKeyword> searchMusicCardKeyword(@Header("request-page") String page,
            @Query("keyword") String keyword);

    @GET("inbox/like/list")
    Call<ResponsePiaPraiseMessage> getInboxLikeList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Header("request-page") String page);

    /**
     * This produces the same request as getProgramList.
     */
    @GET("category/programList")
    Call<ResponseLivesList> queryProgramList(@Query("categoryId") long categoryId, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize, @Header("request-page") String page);

    @GET("dynamic/info/share")
    Call<ResponseShareInfo> getDynamicInfoShare(@Query("dynamicId") long dynamicId, @Query("type") int type,
            @Header("request-page") String page);

    /**
     * This has no managerUid, unlike checkAssistManager.
     */
    @GET("user/check/assist/manager")
    Call<ResponseIsManager> userCheckAssistManager(@Query("roomId") long roomId, @Query("anchorUid") long anchorUid,
            @Header("request-page") String page);

    /**
     * This ends the question by questionId. endRoomQuestionTime posts the same field to
     * room/question/end/time.
     */
    @FormUrlEncoded
    @POST("room/question/end")
    Call<ResponseNoData> endRoomQuestion(@Field("questionId") long questionId, @Header("request-page") String page);

    @GET("room/tag/list")
    Call<ResponseTagList> getRoomTagList(@Header("request-page") String page);

    @GET("liveAnchorsRank/history/hourly")
    Call<ResponseHistoryAnchorRank> getHourlyHistoryAnchorRank(@Header("request-page") String page,
            @Query("pageSize") int pageSize);

    @GET("fans/group/homepage/query")
    Call<ResponseGuardianGroup> getFansGroupHomepage(@Header("request-page") String page, @Query("uid") long uid);

    /**
     * fromPage is always sent with radioDramaId.
     */
    @GET("radio/drama/detail")
    Call<ResponseRadioDrama> getRadioDramaDetail(@Header("request-page") String page,
            @Query("radioDramaId") long radioDramaId, @Query("fromPage") int fromPage);

    /**
     * ids is one String and is dropped when null.
     */
    @FormUrlEncoded
    @POST("userrecommend/gashapon/select/report")
    Call<ResponseNoData> reportGashaponSelect(@Header("request-page") String page, @Field("ids") String ids);

    @GET("inbox/comment/list")
    Call<ResponsePiaPraiseMessage> getInboxCommentList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Header("request-page") String page);

    @GET("category/list")
    Call<ResponseColumnInfoList> queryColumnList(@Query("cursor") long cursor, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize, @Header("request-page") String page);

    /**
     * This removes an assistant manager. addAssistManager posts the same anchorUid and managerUid
     * pair to the add path.
     */
    @FormUrlEncoded
    @POST("user/assist/manager/remove")
    Call<ResponseNoData> removeAssistManager(@Field("anchorUid") long anchorUid, @Field("managerUid") long managerUid,
            @Header("request-page") String page);

    @GET("room/audience/count/get")
    Call<ResponseAudienceCount> getAudienceCount(@Query("roomId") long roomId, @Header("request-page") String page);

    @GET("liveAnchorsRank/facade")
    Call<ResponseHomeAnchorRankInfo> getAnchorRankFacade(@Header("request-page") String page);

    @GET("liveAnchorsRank/history/daily")
    Call<ResponseHistoryAnchorRank> getDailyHistoryAnchorRank(@Header("request-page") String page,
            @Query("pageSize") int pageSize);

    /**
     * This is a POST whose groupId is a query, so the body is empty.
     */
    @POST("fans/group/member/withdraw")
    Call<ResponseNoData> withdrawFansGroup(@Header("request-page") String page, @Query("groupId") long groupId);

    /**
     * isMinimize is always sent.
     */
    @GET("radio/drama/set/detail")
    Call<ResponseRadioRrama> getRadioDramaSets(@Header("request-page") String page,
            @Query("radioDramaSetId") long radioDramaSetId, @Query("isMinimize") int isMinimize);

    /**
     * groupIds is one String query. batchJoinGroups posts the same kind of value as a form field.
     */
    @GET("group/check/join")
    Call<ResponseNotJoinGroupList> checkGroupJoin(@Header("request-page") String page,
            @Query("groupIds") String groupIds);

    @GET("dynamic/advance/list")
    Call<ResponseStarComing> getDynamicAdvanceList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Header("request-page") String page);

    @GET("theme/my/content/list")
    Call<ResponseMyProductions> getMyThemeContentList(@Query("uid") long uid, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize, @Header("request-page") String page);

    @FormUrlEncoded
    @POST("user/assist/manager/add")
    Call<ResponseNoData> addAssistManager(@Field("anchorUid") long anchorUid, @Field("managerUid") long managerUid,
            @Header("request-page") String page);

    /**
     * This queries the floor price with a form POST rather than a GET.
     */
    @FormUrlEncoded
    @POST("room/question/floor/price/query")
    Call<ResponseLowestPrice> queryQuestionFloorPrice(@Field("roomId") long roomId,
            @Header("request-page") String page);

    @GET("liveAnchorsRank/list/new")
    Call<ResponseFindAnchor> getNewAnchorRankList(@Header("request-page") String page);

    @GET("liveAnchorsRank/history/weekly")
    Call<ResponseHistoryAnchorRank> getWeeklyHistoryAnchorRank(@Header("request-page") String page,
            @Query("pageSize") int pageSize);

    @GET("dynamic/discovery/new/timeline")
    Call<ResponseHomeGroup> getDiscoveryNewTimeline(@Header("request-page") String page, @Query("uid") long uid);

    /**
     * This asks radio/drama/share with contentId and bizType rather than the radioDramaId and
     * sharedUid of getRadioDramaShare.
     */
    @GET("radio/drama/share")
    Call<ResponsePersonShareContent> getPersonShareParty(@Header("request-page") String page,
            @Query("contentId") long contentId, @Query("bizType") int bizType);

    /**
     * groupIds is one form field, not a repeated one.
     */
    @FormUrlEncoded
    @POST("group/batch/join")
    Call<ResponseNoData> batchJoinGroups(@Header("request-page") String page, @Field("groupIds") String groupIds);

    @GET("dynamic/interaction/list")
    Call<ResponseStarInteract> getDynamicInteractionList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Header("request-page") String page);

    /**
     * videoId, bizType and scenario are all always in the query.
     */
    @GET("small/video/share")
    Call<ResponseVideoShare> getSmallVideoShare(@Query("videoId") long videoId, @Query("bizType") int bizType,
            @Query("scenario") int scenario, @Header("request-page") String page);

    /**
     * type is a long here. getNovelStoryRoleList asks the same novel/role/list path with an int
     * type and parses to ResponseStoryRoleList instead of ResponseNovelRoleList.
     */
    @GET("novel/role/list")
    Call<ResponseNovelRoleList> getNovelRoleList(@Query("novelId") long novelId, @Query("type") long type,
            @Header("request-page") String page);

    @GET("room/share")
    Call<ResponseSinaShareContent> getRoomShare(@Query("roomId") long roomId, @Header("request-page") String page);

    @GET("userrecommend/query")
    Call<ResponseRecmdCategoryList> queryRecommendCategories(@Header("request-page") String page);

    /**
     * bizType is the only query here.
     */
    @GET("tip/get/price/recommend")
    Call<LiveRecommandPriceResponse> getRecommendTipPriceByBizType(@Header("request-page") String page,
            @Query("bizType") int bizType);

    @GET("pendant/kneadFace/base/get")
    Call<ResponseBaseKFaceRes> getBaseKFaceRes(@Header("request-page") String page,
            @Query("engineVersion") long engineVersion);

    /**
     * isFilter is always sent.
     */
    @GET("radio/drama/set/simple/list")
    Call<ResponseRadioDramaCatalog> getRadioDramaCatalog(@Header("request-page") String page,
            @Query("radioDramaId") long radioDramaId, @Query("isFilter") int isFilter);

    /**
     * uids is one String field.
     */
    @FormUrlEncoded
    @POST("userrelation/batch/follow")
    Call<ResponseNoData> batchFollow(@Header("request-page") String page, @Field("uids") String uids);

    @GET("novel/hot/list")
    Call<ResponsNoveHotlList> getHotNovelList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Header("request-page") String page);

    /**
     * This adds feedType to the getTipModel query.
     */
    @GET("tip/get/model")
    Call<ResponseGetTipModle> getTipModelByFeedType(@Query("contentId") long contentId, @Query("bizType") int bizType,
            @Query("feedType") int feedType, @Header("request-page") String page);

    /**
     * This shares novel/chapter/share with getNovelChapterShare but parses to ResponseShareInfo
     * rather than ResponseVideoShare.
     */
    @GET("novel/chapter/share")
    Call<ResponseShareInfo> getNovelChapterShareInfo(@Query("novelId") long novelId,
            @Query("chapterId") long chapterId, @Header("request-page") String page);

    @GET("room/question/info")
    Call<ResponseShareQuestionInfo> getRoomQuestionInfo(@Query("questionId") long questionId,
            @Header("request-page") String page);

    @GET("redPoint/query")
    Call<ResponseRedPoint> queryRedPoint(@Header("request-page") String page);

    @GET("pendant/pic/template/agg/list")
    Call<ResponseAllPhotoTemplate> getAllPhotoTemplates(@Header("request-page") String page,
            @Query("engineVersion") int engineVersion);

    @GET("pendant/getAvgEmoji")
    Call<ResponseKFaceAvgPos> getAvgEmoji(@Header("request-page") String page,
            @Query("engineVersion") long engineVersion);

    /**
     * The group and type are always written. The answer shares ResponseJoinGroupMsgData with
     * followUser.
     */
    @FormUrlEncoded
    @POST("group/member/change")
    Call<ResponseJoinGroupMsgData> joinOrExitTroop(@Header("request-page") String page, @Field("groupId") long groupId,
            @Field("type") int type);

    /**
     * content is dropped when null.
     */
    @FormUrlEncoded
    @POST("rest/room/setRestRoomNotice")
    Call<ResponseNoData> setRestRoomNotice(@Field("content") String content, @Header("request-page") String page);

    /**
     * startTime and endTime are ints and always written, whatever units the caller uses.
     */
    @FormUrlEncoded
    @POST("user/push/notrouble/time/set")
    Call<ResponseNoData> setPushNoTroubleTime(@Field("startTime") int startTime, @Field("endTime") int endTime,
            @Header("request-page") String page);

    /**
     * This adds roomId to the uid that roomShareMediaListByUid sends.
     */
    @GET("room/share/media/list")
    Call<ResponseRoomPicAndVideo> roomShareMediaList(@Query("roomId") long roomId, @Query("uid") long uid,
            @Header("request-page") String page);

    @FormUrlEncoded
    @POST("room/question/end/time")
    Call<ResponseNoData> endRoomQuestionTime(@Field("questionId") long questionId,
            @Header("request-page") String page);

    @GET("hot/search/top")
    Call<ResponseSearchHotWords> getHotSearchWords(@Header("request-page") String page);

    @GET("content/resource/list/withOfficial")
    Call<ResponsePhotoGroupBgInfo> getContentResourcesWithOfficial(@Header("request-page") String page,
            @Query("mediaType") int mediaType);

    @GET("user/kface/curr/get")
    Call<ResponseSingleVirtualModel> getCurrentKFace(@Header("request-page") String page, @Query("uid") long uid);

    /**
     * squareId is a String here, while most square calls send a long.
     */
    @GET("slive/square/listSquareUser")
    Call<ResponseParadiseMemberList> listSquareUsers(@Header("request-page") String page,
            @Query("squareId") String squareId);

    @GET("user/anchor/notification/settings")
    Call<AnchorPushSettingResponse> getAnchorNotificationSettings(@Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize, @Header("request-page") String page);

    /**
     * This sends id and roomId, where removeRoomShareMedia sends id alone.
     */
    @FormUrlEncoded
    @POST("room/share/media/remove")
    Call<ResponseNoData> removeRoomShareMediaInRoom(@Field("id") long id, @Field("roomId") long roomId,
            @Header("request-page") String page);

    @FormUrlEncoded
    @POST("room/share/send/success")
    Call<ResponseNoData> reportShareSuccess(@Field("shareId") long shareId, @Header("request-page") String page);

    @GET("topic/list")
    Call<ResponseMcTopicList> queryPostTopicList(@Header("request-page") String page);

    /**
     * This reads the token by authType. reportRealNameVerifyResult reports back with the same
     * authType.
     */
    @GET("user/realname/auth/queryToken")
    Call<ResponseGetRPVerifyToken> getRealNameAuthToken(@Header("request-page") String page,
            @Query("authType") int authType);

    @GET("room/query/kneadFace")
    Call<ResponseRoomVirtualModel> getRoomKneadFace(@Header("request-page") String page,
            @Query("roomId") long roomId);

    /**
     * uid is a String query. cancelSquareIsolate and getSquareIsolateList take the same single
     * uid.
     */
    @GET("slive/square/isolate")
    Call<ResponseParadiseShield> isolateSquareUser(@Header("request-page") String page, @Query("uid") String uid);

    @GET("gacha/history")
    Call<ResponseBackpackGachaHistory> getGachaHistory(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Header("request-page") String page);

    /**
     * This parses the novel/chapter/share answer as ResponseVideoShare.
     */
    @GET("novel/chapter/share")
    Call<ResponseVideoShare> getNovelChapterShare(@Query("novelId") long novelId, @Query("chapterId") long chapterId,
            @Header("request-page") String page);

    /**
     * This is a room/communicate/apply post with no goldPrice field at all.
     */
    @FormUrlEncoded
    @POST("room/communicate/apply")
    Call<ResponseNoData> roomCommunicateApplyWithoutPrice(@Field("roomId") long roomId,
            @Header("request-page") String page);

    @GET("dynamic/star/page/list")
    Call<ResponseStarFeed> getStarPageList(@Header("request-page") String page);

    @GET("user/realname/auth/verifyResultReport")
    Call<ResponseNoData> reportRealNameVerifyResult(@Header("request-page") String page,
            @Query("authType") int authType);

    @FormUrlEncoded
    @POST("chat/room/updateChatRoomStatus")
    Call<ResponseNoData> chatRoomUpdateChatRoomStatus(@Header("request-page") String page, @Field("id") long id);

    @GET("slive/square/cancelIsolate")
    Call<ResponseParadiseShield> cancelSquareIsolate(@Header("request-page") String page, @Query("uid") String uid);

    /**
     * This pages talker matches into ResponseDataLoginList.
     */
    @GET("talker/matchList")
    Call<ResponseDataLoginList> getTalkerMatchList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Header("request-page") String page);

    @GET("novel/dialog/edit/query")
    Call<ResponseStoryContentList> queryStoryDialogForEdit(@Query("novelId") long novelId,
            @Query("chapterId") long chapterId, @Header("request-page") String page);

    @GET("room/communicate/floor/get")
    Call<ResponseQueryMicConfig> roomCommunicateFloorGet(@Query("roomId") long roomId,
            @Header("request-page") String page);

    @GET("novel/query/classification")
    Call<ResponseNovelTagList> queryNovelClassification(@Header("request-page") String page);

    @GET("backpack/list")
    Call<ResponseQueryBackpackList> getBackpackList(@Header("request-page") String page, @Query("source") int source);

    /**
     * uid is always in the query.
     */
    @GET("user/privilege/rankSwitchForUser/query")
    Call<ResponseUserPrivacySettingSingle> userPrivacySettingSingle(@Header("request-page") String page,
            @Query("uid") long uid);

    @GET("slive/square/isolateList")
    Call<ResponseParadiseShield> getSquareIsolateList(@Header("request-page") String page, @Query("uid") String uid);

    /**
     * This is the two-query form of the novel/tip/create POST; its body is empty.
     */
    @POST("novel/tip/create")
    Call<ResponseCreateFeed> createNovelTip(@Query("novelId") long novelId, @Query("amount") long amount,
            @Header("request-page") String page);

    @GET("room/openscreen")
    Call<ResponseSplashData> roomOpenscreen(@Query("uid") long uid, @Header("request-page") String page);

    @GET("star/pamper/list/top")
    Call<ResponseStarRankInfo> getStarPamperTopList(@Header("request-page") String page);

    /**
     * questionId is an int query.
     */
    @GET("user/getDailyAnswers")
    Call<ResponseDailyList> daliyAnswers(@Header("request-page") String page, @Query("questionId") int questionId);

    @GET("fans/group/anchor/info")
    Call<ResponseDataFansHostWithRule> getFansGroupAnchorInfo(@Header("request-page") String page,
            @Query("uid") long uid);

    /**
     * squareMessage is one String form field. sendSquareHeartBeat posts the same field to the
     * heartbeat path.
     */
    @FormUrlEncoded
    @POST("slive/square/entrySquare")
    Call<ResponseNoData> entrySquare(@Header("request-page") String page, @Field("squareMessage") String squareMessage);

    /**
     * id and roomId are always written.
     */
    @FormUrlEncoded
    @POST("red/packet/grab")
    Call<ResponseGrabRedPacket> grabRedPacket(@Field("id") long id, @Field("roomId") long roomId,
            @Header("request-page") String page);

    @FormUrlEncoded
    @POST("userforbid/removeForbidUser")
    Call<ResponseNoData> removeForbidUser(@Field("uid") long uid, @Header("request-page") String page);

    @GET("red/packet/setting")
    Call<ResponseRedPacketSetting> getRedPacketSetting(@Header("request-page") String page);

    /**
     * This sets the opt state with a GET query.
     */
    @GET("talker/story/optPublish")
    Call<ResponseNoData> optStoryPublish(@Header("request-page") String page, @Query("opt") int opt);

    @GET("slive/square/queryBaseInfoByGroupId")
    Call<ResponseParadise> querySquareBaseInfoByGroupId(@Header("request-page") String page,
            @Query("groupId") long groupId);

    @FormUrlEncoded
    @POST("slive/square/heartBeat")
    Call<ResponseNoData> sendSquareHeartBeat(@Header("request-page") String page,
            @Field("squareMessage") String squareMessage);

    /**
     * Both ids are always in the query. The share bean is ResponseVideoShare.
     */
    @GET("red/packet/share")
    Call<ResponseVideoShare> getRedPacketShare(@Query("sendRedPacketUid") long sendRedPacketUid,
            @Query("roomId") long roomId, @Header("request-page") String page);

    @GET("wallet/bindingInfo")
    Call<ResponseBindInfo> getWalletBindingInfo(@Query("uid") long uid, @Header("request-page") String page);

    @GET("room/topic/list")
    Call<ResponseRoomTopicRespInfo> getRoomTopicList(@Header("request-page") String page);

    /**
     * opt is always written.
     */
    @FormUrlEncoded
    @POST("room/setVisibility")
    Call<ResponseNoData> roomSetVisibility(@Header("request-page") String page, @Field("opt") int opt);

    @GET("slive/square/squareSceneList")
    Call<ResponseDataParadiseSceneList> getSquareSceneList(@Header("request-page") String page,
            @Query("squareId") long squareId);

    /**
     * This is a GET that carries code in the query string, which is dropped when null.
     */
    @GET("talker/cancelTalkerUser")
    Call<ResponseNoData> cancelTalkerUser(@Header("request-page") String page, @Query("code") String code);

    /**
     * uid and advId are both always sent.
     */
    @GET("personal/homepage/privilege/query")
    Call<ResponseMemberRights> queryHomepagePrivilege(@Query("uid") long uid, @Query("advId") long advId,
            @Header("request-page") String page);

    @GET("wallet/detail")
    Call<ResponseProfitDetail> getWalletDetail(@Query("uid") long uid, @Header("request-page") String page);

    @GET("liveAnchorsRank/list/register")
    Call<ResponseRecomdAttentionList> getRegisterAnchorRankList(@Header("request-page") String page);

    /**
     * This reads the schema by type. rewardNoviceMission posts the same type to
     * user/novice/mission/reward.
     */
    @GET("user/novice/mission/schema")
    Call<MissionResponse> getNoviceMissionSchema(@Header("request-page") String page, @Query("type") int type);

    @GET("slive/square/stopChat")
    Call<ResponseNoData> stopSquareChat(@Header("request-page") String page, @Query("squareId") long squareId);

    /**
     * bizType is a String form field and is dropped when null.
     */
    @FormUrlEncoded
    @POST("user/watch/history/drama/clear")
    Call<ResponseNoData> clearDramaWatchHistory(@Header("request-page") String page, @Field("bizType") String bizType);

    /**
     * roomId and uid are always written.
     */
    @FormUrlEncoded
    @POST("room/communicate/diamond/clear")
    Call<ResponseNoData> roomCommunicateDiamondClear(@Field("roomId") long roomId, @Field("uid") long uid,
            @Header("request-page") String page);

    @GET("wallet/withdraw/amount")
    Call<ResponseActualWithdrawal> getWithdrawAmount(@Query("uid") long uid, @Header("request-page") String page);

    @GET("room/noviciate/recommend")
    Call<ResponseRecomdContentList> getNoviceRecommend(@Header("request-page") String page);

    @FormUrlEncoded
    @POST("user/novice/mission/reward")
    Call<ResponseNoData> rewardNoviceMission(@Header("request-page") String page, @Field("type") int type);

    @GET("slive/square/isEntryAble")
    Call<ResponseNoData> checkSquareEntryAble(@Header("request-page") String page, @Query("squareId") long squareId);

    /**
     * The form name is goodId, not goodsId. The annotation's spelling is what the server receives.
     */
    @FormUrlEncoded
    @POST("backpack/exchange")
    Call<ResponseCompoundBackpackGift> exchangeBackpackGift(@Field("goodId") long goodId,
            @Field("roomId") long roomId, @Header("request-page") String page);

    /**
     * categoryId is always in the query.
     */
    @GET("category/queryById")
    Call<ResponseColumnInfo> queryColumnById(@Query("categoryId") long categoryId,
            @Header("request-page") String page);

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);

    /**
     * advId is an int here, while queryAdvs sends a long.
     */
    @GET("adv/queryAllAds")
    Call<ResponseAdvsList> roomQueryAllAdvs(@Header("request-page") String page, @Query("advId") int advId);

    @GET("slive/square/squareList")
    Call<ResponseDataParadiseItemList> getSquareList(@Header("request-page") String page,
            @Query("squareId") long squareId);

    /**
     * shareUid is always sent with roomId.
     */
    @GET("room/new/share")
    Call<ResponseSharePlatformContent> getRoomNewShare(@Query("roomId") long roomId, @Query("shareUid") long shareUid,
            @Header("request-page") String page);

    /**
     * anchorUid is always in the query.
     */
    @GET("user/assist/manager/list")
    Call<ResponseRoomManagerList> getAssistManagerList(@Query("anchorUid") long anchorUid,
            @Header("request-page") String page);

    @GET("user/daily/mission/exp/list")
    Call<ResponseUserDailyMissionExpList> getDailyMissionExpList(@Header("request-page") String page);

    /**
     * This sends the same guideType value that checkNewbieGuide queries with.
     */
    @FormUrlEncoded
    @POST("user/newbie/guide/gift/receive")
    Call<ResponseNoData> receiveNewbieGuideGift(@Header("request-page") String page,
            @Field("guideType") int guideType);

    /**
     * This is a GET query, not a form post.
     */
    @GET("slive/square/exit")
    Call<ResponseNoData> exitSquare(@Header("request-page") String page, @Query("squareId") long squareId);

    /**
     * Both ids are always sent.
     */
    @GET("talker/chapter/query")
    Call<ResponseChapterDetailInfo> queryChapterDetail(@Query("novelId") long novelId,
            @Query("chapterId") long chapterId, @Header("request-page") String page);

    /**
     * uid is always written.
     */
    @FormUrlEncoded
    @POST("user/watch/history/clear")
    Call<ResponseNoData> clearWatchHistory(@Field("uid") long uid, @Header("request-page") String page);

    @GET("room/pk/config/get")
    Call<ResponsePkSettings> getPkSettings(@Header("request-page") String page);

    /**
     * This sends the same guideType value as receiveNewbieGuideGift.
     */
    @FormUrlEncoded
    @POST("user/newbie/guide/complete")
    Call<ResponseNoData> completeNewbieGuide(@Header("request-page") String page, @Field("guideType") int guideType);

    /**
     * groupId is always in the query.
     */
    @GET("group/new/share")
    Call<ResponsePersonShareContent> getGroupShare(@Header("request-page") String page,
            @Query("groupId") long groupId);

    // The requests below are sent for the callers of ApiClient and PartyApi. The novel ones use the
    // paths and fields of NovelApiService, answered with the base response classes.
    @GET("novel/variable/list")
    Call<ResponseVariableListData> getNovelVariableList(@Header("request-page") String page,
            @Query("novelId") long novelId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Query("type") int type, @Query("chapterId") long chapterId);

    /**
     * The Java parameter is variableId, but the form field is named id by the annotation.
     */
    @FormUrlEncoded
    @POST("novel/variable/delete")
    Call<ResponseNoData> deleteNovelVariable(@Header("request-page") String page, @Field("id") long variableId);

    /**
     * type is an int here, and the response is ResponseStoryRoleList.
     */
    @GET("novel/role/list")
    Call<ResponseStoryRoleList> getNovelStoryRoleList(@Query("novelId") long novelId, @Query("type") int type,
            @Header("request-page") String page);

    /**
     * roleId is boxed, so null posts variableId alone.
     */
    @FormUrlEncoded
    @POST("formula/combination/upbind")
    Call<ResponseNoData> updateVariableRole(@Header("request-page") String page,
            @Field("variableId") long variableId, @Field("roleId") Long roleId);

    /**
     * id is a primitive and always written. name is dropped when null.
     */
    @FormUrlEncoded
    @POST("novel/variable/upsert")
    Call<ResponseNovelVariable> editNovelVariable(@Header("request-page") String page,
            @Field("novelId") long novelId, @Field("id") long id, @Field("name") String name);

    /**
     * novelId is always in the query.
     */
    @GET("novel/goods/list/package")
    Call<ResponseNovelGoodsTemplate> queryNovelGoodsTemplates(@Header("request-page") String page,
            @Query("novelId") long novelId);

    /**
     * novelId is boxed and dropped when null. isReader is always sent.
     */
    @GET("ending/list")
    Call<ResponseEndingList> queryEndingList(@Header("request-page") String page, @Query("novelId") Long novelId,
            @Query("isReader") int isReader);

    /**
     * novelId and type are both always in the query.
     */
    @GET("formula/combination/reader/list")
    Call<ResponseNovelVarList> queryNovelVariables(@Header("request-page") String page,
            @Query("novelId") long novelId, @Query("type") int type);

    /**
     * groupId is an int query here.
     */
    @GET("party/create/check")
    Call<ResponseNoData> checkCreateParty(@Header("request-page") String page, @Query("groupId") int groupId);

    /**
     * options is the JSON text of the party's options.
     */
    /** The kinds of works a party may let its members publish. */
    @GET("party/release/type")
    Call<com.solrino.base.bean.response.ResponsePartyReleaseTypeList> getPartyReleaseTypes(@Header("request-page") String page);

    /**
     * Every numeric field is always written, including id. The String fields title, titleUrl,
     * description, releaseType and options are each dropped when null.
     */
    @FormUrlEncoded
    @POST("party/create")
    Call<ResponseNoData> createParty(@Header("request-page") String page, @Field("id") long id,
            @Field("groupId") int groupId, @Field("title") String title, @Field("titleUrl") String titleUrl,
            @Field("description") String description, @Field("type") int type,
            @Field("startTimeStamp") long startTimeStamp, @Field("endTimeStamp") long endTimeStamp,
            @Field("releaseType") String releaseType, @Field("options") String options);

    /**
     * All numbers are always written. fileName, introduce and tag are dropped when null.
     */
    @FormUrlEncoded
    @POST("theme/content/create")
    Call<ResponseThemeCreateContent> createThemeContent(@Field("themeId") long themeId,
            @Field("materialId") long materialId, @Field("fileName") String fileName,
            @Field("duration") int duration, @Field("mediaType") int mediaType, @Field("introduce") String introduce,
            @Field("tag") String tag, @Field("pubId") long pubId, @Header("request-page") String page);

    /**
     * materialId is always in the query. The answer is DataMaterialDetailResponse.
     */
    @GET("material/detail/query")
    Call<DataMaterialDetailResponse> queryMaterialDetail(@Query("materialId") long materialId,
            @Header("request-page") String page);

    /**
     * ifRecommend and customTagId are Strings and dropped when null. probe and bizType are always
     * sent.
     */
    @FormUrlEncoded
    @POST("small/video/play/report")
    Call<ResponseNoData> reportVideoPlay(@Field("videoId") long videoId, @Field("ifRecommend") String ifRecommend,
            @Field("probe") int probe, @Field("customTagId") String customTagId, @Field("bizType") int bizType,
            @Header("request-page") String page);

    /**
     * roomId is a String form field here and is dropped when null.
     */
    @FormUrlEncoded
    @POST("rest/room/report")
    Call<ResponseNoData> reportRestRoom(@Field("roomId") String roomId, @Header("request-page") String page);
}
