/*
 * Routes app deep links to screens: an external or internal link is turned into a host name and
 * query parameters, and each known host opens one activity, fragment, web page or mini program
 * before this transparent entry activity finishes. onCreate decides whether to act at all: a
 * scheme_url carried in LinkProperties wins over the intent's own data, login state and the debug
 * flag from AppManager can park the whole intent in AppManager.pendingIntent instead, and only a
 * logged-in session reaches handleUri. handleUri is one long chain on the host; most branches
 * parse numbers in a try block and fall back to MainActivity's first tab on bad input. The
 * live-room branch alone is asynchronous: jumpToLiveRoom chains a configuration request and a
 * room-info request, and the activity stays alive until one of their callbacks calls finish.
 */
package com.solrino.kilanovel.tablive.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.microquation.linkedme.android.util.LinkProperties;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.ContainerActivity;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.RoomJumpExtra;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.response.ResponseConfiguration;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.login.LoginBindHelper;
import com.solrino.base.log.Logger;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.publish.PublishTagManager;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.group.comment.CommentActivity;
import com.solrino.group.comment.CommentReplyActivity;
import com.solrino.kilanovel.communitygroup.group.CreateGroupActivity;
import com.solrino.kilanovel.communitygroup.activity.GroupPartyDetailActivity;
import com.solrino.kilanovel.ippage.contributor.ContributorListActvity;
import com.solrino.im.chat.KilaChatListActivity;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.chat.chatroom.action.ChatRoomNavigator;
import com.solrino.kilanovel.column.ColumnDetailActivity;
import com.solrino.kilanovel.column.ColumnListActivity;
import com.solrino.kilanovel.common.LoginDataCache;
import com.solrino.kilanovel.common.WebNavigator;
import com.solrino.kilanovel.communitygroup.group.GroupListActivity;
import com.solrino.kilanovel.communitygroup.group.MyGroupActivity;
import com.solrino.kilanovel.communitygroup.group.home.HomeGroupFragment;
import com.solrino.kilanovel.entry.guidefollow.GashaponActivity;
import com.solrino.kilanovel.entry.splash.SplashActivity;
import com.solrino.kilanovel.guardranking.GuardRankingActivity;
import com.solrino.kilanovel.ippage.party.IpPartyListFragment;
import com.solrino.kilanovel.main.MainActivity;
import com.solrino.kilanovel.subtabanchor.findanchor.AllAnchorActivity;
import com.solrino.kilanovel.subtabparty.PartyFragment;
import com.solrino.kilanovel.tabhome.anchorrank.HomeAnchorRankActivity;
import com.solrino.kilanovel.tabhome.anchorrank.HomeHistoryAnchorRankActivity;
import com.solrino.kilanovel.tabhome.subject.SubjectFragment;
import com.solrino.kilanovel.tabhome.tabstar.StarComingActivity;
import com.solrino.kilanovel.tabhome.tabstar.StarDetailActivity;
import com.solrino.kilanovel.tabhome.tabstar.StarFeedFragment;
import com.solrino.kilanovel.tabhome.tabstar.StarInteractActivity;
import com.solrino.kilanovel.tabme.facemanage.FaceSchemaManager;
import com.solrino.kilanovel.tabme.member.MemberRightsFragment;
import com.solrino.kilanovel.tabme.message.MessageListActivity;
import com.solrino.kilanovel.tabme.message.PraiseOrCommentMsgActivity;
import com.solrino.kilanovel.tabme.myanswers.MyAnswerActivity;
import com.solrino.kilanovel.tabme.mylevel.LevelCenterFragment;
import com.solrino.kilanovel.tabme.usermedal.UserMedalListActivity;
import com.solrino.kilanovel.tabme.works.MeTabWorksListFragment;
import com.solrino.kilanovel.thirdplatform.easeui.EaseServiceManager;
import com.solrino.kilanovel.thirdplatform.share.WxApiProvider;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.user.other.AuthInfoFragment;
import com.solrino.kilanovel.user.other.SettingActivity;
import com.solrino.kilanovel.user.profile.DiamondToGoldActivity;
import com.solrino.kilanovel.user.profile.MyFansListActivity;
import com.solrino.kilanovel.user.profile.UserAccountActivity;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.kilanovel.user.profile.UserRechargeActivity;
import com.solrino.kilanovel.view.GuideOpenNotificationDialog;
import com.solrino.library.utils.app.ApiVersionUtil;
import com.solrino.library.utils.uri.UriUtils;
import com.solrino.novel.ranklist.NovelLeaderBoardActivity;
import com.solrino.novel.reading.NovelReaderLauncher;
import com.solrino.novel.write.story.chapter.StoryChapterActivity;
import com.solrino.novel.write.story.create.StoryCreateActivity;
import com.solrino.novel.write.story.role.StoryRoleManagerActivity;
import com.solrino.person.colection.ColectionActivity;
import com.solrino.person.down.MyDownloadActivity;
import com.solrino.person.edit.EditUserInfoActivity;
import com.solrino.person.giftwall.GiftWallActivity;
import com.solrino.person.history.HistoryActivity;
import com.solrino.person.purchase.PurchaseActivity;
import com.solrino.person.search.SearchActivity;
import com.solrino.radio.category.RadioCategoryTabActivity;
import com.solrino.radio.detail.RadioDramaCatalogActivity;
import com.solrino.radio.detail.RadioDramaDetailActivity;
import com.solrino.radio.play.launch.RadioLauncher;
import com.solrino.radio.rank.RadioLeaderboardActivity;
import com.solrino.radio.role.RadioPopularityRoleActivity;
import com.solrino.radio.role.contributor.RoleContributorRankActivity;
import com.solrino.radio.role.popularity.RolePopularityRankActivity;
import com.solrino.room.createlive.CreateLiveActivity;
import com.solrino.room.guard.GuardGroupRankingFragment;
import com.solrino.room.guard.GuardianGroupActivity;
import com.solrino.room.manager.ContentFlags;
import com.solrino.room.music.core.BgMusicAddFragment;
import com.solrino.room.soundmatch.SoundMatchActivity;
import com.solrino.video.BlackFeedActivityForSingle;
import com.solrino.video.HomeVideosFragment;
import com.solrino.video.anime.detail.AnimeDetailFragment;
import com.solrino.kilanovel.dubbing.MixingActivity;
import com.solrino.kilanovel.community.imagetext.PublishImageActivity;
import com.solrino.gsylibrarysource.PlayerManager;
import com.solrino.gsylibrarysource.transition.TransitionManager;
import com.solrino.gsylibrarysource.video.videolist.player.VideoFeedPlayer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class HandleSchemaActivity extends Activity implements PageIdProvider {
    /**
     * Tag for every Logger call in this class, so the routing trace for one link can be filtered
     * out of the log.
     */
    private static final String LOG_TAG = "HandleSchemaActivity";
    /**
     * Source identifier sent with the configuration and room-info requests and passed to the novel
     * reader, chat room and radio launchers, so the target screens can tell they were reached
     * through a link.
     */
    public static final String SOURCE_TAG = "Android_HandleSchemaActivity";

    /**
     * Builds an intent with only a data URI and no component, so the system resolves it by
     * matching the URI against declared intent filters. That is how a link string such as a host
     * of userinfo with a uid parameter ends up in this activity's onCreate. The caller's context
     * starts it directly, with no extra flags added here.
     */
    public static void launchForUrl(Context context, String url) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * Only forwards to the superclass: it neither calls setIntent nor handleUri, so getIntent
     * keeps returning the first intent and a link delivered to an already running instance is not
     * dispatched by this class.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of checks below matters. A null intent finishes at once. A scheme_url from
        // LinkProperties is handled before the intent's own data. A logged-out user never reaches
        // handleUri on either path, and a logged-in user outside debug mode only has the intent
        // parked, not handled.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // Null unless the intent carries a LinkProperties extra whose control parameters contain
        // scheme_url; see getSchemeUrl.
        String schemeUrl = getSchemeUrl(intent);
        // Read once and reused by both the scheme_url path and the plain-data path below, so both
        // see the same login state.
        boolean isLogin = LoginDataCache.isLoggedIn();
        if (!TextUtils.isEmpty(schemeUrl)) {
            // 没登录时直接保存
            if (!isLogin) {
                // Logged out with a scheme_url: the whole intent, not just the URL, is kept in
                // AppManager.pendingIntent. Control then falls through the outer if to the
                // logged-out check below, which clears LoginDataCache and finishes.
                AppManager.pendingIntent = intent;
            } else {
                // The debug flag decides between two behaviours for a logged-in user: outside
                // debug, the link is only parked and this activity closes; in debug, the
                // scheme_url is parsed and routed right here.
                boolean mIsBDebug = AppManager.getInstance().isDebugFlag();
                //登录的情况下，非debug模式重新finish之后打开app
                if (!mIsBDebug) {
                    AppManager.pendingIntent = intent;
                    finish();
                    return;
                }
                // The host of the scheme_url, not of the intent's data, selects the branch in
                // handleUri; the return skips handleIntentData so the same intent is never routed
                // twice.
                Uri data = Uri.parse(schemeUrl);
                if (data != null) {
                    handleUri(data, data.getHost());
                    return;
                }
            }

        }

        // Reached when there was no scheme_url, or when a logged-out user's intent has just been
        // parked above; either way a logged-out user gets the cache cleared and no screen opened
        // from here.
        if (!isLogin) {
            LoginDataCache.clear();
            finish();
            return;
        }

        // Only a logged-in user with no scheme_url gets here; the link is then the intent's own
        // data URI.
        handleIntentData(intent);

    }

    /**
     * Shared fallback used by the radio role, rank and category branches: opens MainActivity on
     * tab index 0 and closes this activity, so the user never lands on an empty transparent
     * screen.
     */
    private void goToMainPage() {
        MainActivity.launchTabOnly(this, 0);
        finish();
    }

    /**
     * Reads the parcelable stored under lmLinkProperties and returns the scheme_url entry of its
     * control parameters. Returns null when the extra is absent, when the control map is null or
     * empty, or when the map has no scheme_url key; onCreate treats all of these the same through
     * TextUtils.isEmpty.
     */
    private String getSchemeUrl(Intent intent) {
        LinkProperties mLinkProperties = intent.getParcelableExtra("lmLinkProperties");
        if (mLinkProperties != null) {
            HashMap<String, String> controlParams = mLinkProperties.getControlParams();
            if (controlParams != null && controlParams.size() > 0) {
                return controlParams.get("scheme_url");
            }
        }
        return null;
    }

    /**
     * Routes the intent's own data URI; an intent without data, such as a plain launch of this
     * activity, goes to the main page instead of handleUri.
     */
    private void handleIntentData(Intent intent) {
        Uri schemeData = intent.getData();
        if (schemeData == null) {
            goToMainPage();
        } else {
            handleUri(schemeData, schemeData.getHost());
        }

    }

    /**
     * Dispatches on the exact, case-sensitive host string; for example a URI whose host is live
     * and whose query is roomid=872336 takes the live branch. Almost every branch ends in finish,
     * usually in a finally block, so this activity closes whether or not the target opened.
     * Unknown hosts reach the last else and open MainActivity on tab 0. A null URI or empty host
     * goes to the same place before any state is touched.
     */
    private void handleUri(Uri uri, String host) {
        if (uri == null || TextUtils.isEmpty(host)) {
            MainActivity.launchTabOnly(this, 0);
            finish();
            return;
        }
        //初始化发布标签
        PublishTagManager.getInstance().clear();
        // Logs the full URI and host before dispatch, which is the only record of which link was
        // routed when a branch later falls back silently.
        Logger.info(LOG_TAG, "uri data:" + uri.toString() + "; host:" + host);

        // The only asynchronous branch: it does not call finish on success here, because
        // jumpToLiveRoom finishes from its network callbacks.
        if (TextUtils.equals(host, "live")) {
            // kila://live?roomid=872336
            // 跳转到直播间

            String roomId = uri.getQueryParameter("roomid");
            // The API version is read here and passed on because the configuration request in
            // jumpToLiveRoom is sent with it.
            int apiVersion = ApiVersionUtil.getApiVersion(this);
            String strSourceType = uri.getQueryParameter("sourceType");
            String strSourceSubtype = uri.getQueryParameter("sourceSubtype");
            String strShowgiftPanel = uri.getQueryParameter("show_giftpanel");

            // Defaults used when a parameter is missing or unparsable: source type 0, subtype 0,
            // gift panel hidden.
            long sourceType = 0;
            long sourceSubType = 0;
            boolean isShowgiftPanel = false;
            // Both source parses share one try block, so if sourceType is not a number,
            // sourceSubtype is never parsed and stays 0 even when it is valid; for example
            // sourceType=abc with sourceSubtype=5 yields 0 and 0.
            try {
                if(!TextUtils.isEmpty(strSourceType)){
                    sourceType = Long.parseLong(strSourceType);
                }
                if(!TextUtils.isEmpty(strSourceSubtype)){
                    sourceSubType = Long.parseLong(strSourceSubtype);
                }
            } catch (NumberFormatException e) {
                Logger.info(LOG_TAG, "live source NumberFormatException" + strSourceType + "," + strSourceSubtype);
            }
            // Boolean.parseBoolean is true only for the text true in any letter case;
            // show_giftpanel=1 therefore leaves the panel hidden.
            if(!TextUtils.isEmpty(strShowgiftPanel)){
                isShowgiftPanel = Boolean.parseBoolean(strShowgiftPanel);
            }
            // Without a room id there is nothing to request, so the activity simply closes without
            // opening any screen.
            if(!TextUtils.isEmpty(roomId)){
                jumpToLiveRoom(roomId, apiVersion, sourceType, sourceSubType, isShowgiftPanel);
            }else{
                finish();
            }

        } else if (TextUtils.equals(host, "userinfo")) {
            // 用户个人资料界面
            // kila://userinfo?uid=7760

            String uid = uri.getQueryParameter("uid");

            // A missing uid and an unparsable uid both end on MainActivity tab 0; the single
            // finish after the if covers all three outcomes.
            if (!TextUtils.isEmpty(uid)) {
                try {
                    long userId = Long.parseLong(uid);
                    String canLid = uri.getQueryParameter("is_can_slid");
                    // Only the exact value 1 enables the flag; any other value, or none, passes
                    // false to the profile screen.
                    boolean scrollLid = "1".equals(canLid);

                    UserOtherProfileActivity.start(this, userId, scrollLid);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Logger.info(LOG_TAG, "格式化uid异常，非法的uid：" + uid);
                    MainActivity.launchTabOnly(this, 0);
                }
            } else {
                MainActivity.launchTabOnly(this, 0);
            }
            finish();
        } else if (TextUtils.equals(host, "category")) {
            // 分类界面
            // kila://category?categoryid=8

            final String categoryId = uri.getQueryParameter("categoryid");
            // Opens the column detail for the parsed id with a second argument of 0; a missing or
            // non-numeric categoryid falls back to MainActivity tab 0.
            if (!TextUtils.isEmpty(categoryId)) {
                try {
                    long id = Long.parseLong(categoryId);
                    ColumnDetailActivity.start(this, id, 0);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Logger.info(LOG_TAG, "格式化categoryId异常，非法的格式化categoryId异常：" + categoryId);
                    MainActivity.launchTabOnly(this, 0);
                }
            } else {
                MainActivity.launchTabOnly(this, 0);
            }
            finish();
        } else if (TextUtils.equals(host, "charge")) {
            // 充值界面
            // kilanovel://charge?balance=100
            try {
                String strGoldCoin = uri.getQueryParameter("balance");
                String strFromPage = uri.getQueryParameter("fromPage");
                long goldCoin = 0;//不传时默认为0
                int fromPage = 0;//不传时默认为0
                // Example: balance=100 with no fromPage gives goldCoin 100 and fromPage 0 for
                // UserRechargeActivity.start.
                if(!TextUtils.isEmpty(strGoldCoin)) {
                    goldCoin = Long.parseLong(strGoldCoin);
                }
                if(!TextUtils.isEmpty(strFromPage)) {
                    fromPage = Integer.parseInt(strFromPage);
                }
                String from = uri.getQueryParameter("from");
                String activityId = uri.getQueryParameter("activityId");
                String pageName = uri.getQueryParameter("pageName");
                // The click is reported twice, once through StatisticsUtils and once through
                // AnalyticsManager, and only when both from and activityId are present; pageName
                // may be null and is passed to setCurrentPageId as is.
                if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(activityId)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("from", from);
                    map.put("activityId", activityId);
                    StatisticsUtils.trackEvent(this, "click_event_recharge", map);

                    HashMap<String, String> keyValue = new HashMap<>();
                    keyValue.put("from", from);
                    keyValue.put("activityId", activityId);
                    AnalyticsManager.getInstance()
                            .builder("pay_amount", "click_event_recharge")
                            .setCurrentPageId(pageName)
                            .setEventType("1")
                            .setExtraParams(keyValue)
                            .report();
                }

                // Runs after the optional reporting, so a link without from or activityId still
                // opens the recharge screen with the parsed amount.
                UserRechargeActivity.start(this, goldCoin, fromPage);
            } catch (Exception e) {
                e.printStackTrace();

                Logger.error("charge e", e);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "debuglog")) {
            // Opens LogAndApiOperationActivity with no parameters and closes this activity; the
            // class is referenced without an import, so it lives in this same package.
            LogAndApiOperationActivity.start(this);
            finish();
        } else if (TextUtils.equals(host, "customerservice")) {
            // The explicit Context cast selects the login overload taking a Context; the activity
            // finishes right after the call returns.
            EaseServiceManager.getInstance().login((Context) this);
            finish();
        } else if (TextUtils.equals(host, "myanswer")) {
            MyAnswerActivity.start(this);
            finish();
        } else if (TextUtils.equals(host, "createlive")) {
            // A second clear of the publish-tag state, on top of the one at the start of
            // handleUri, before the create-live screen is opened.
            PublishTagManager.getInstance().clear();
            // When the createlive_param value is present it is forwarded whole to
            // CreateLiveActivity.launch; otherwise the overload without parameters is used.
            String paramsItem = UriUtils.getUriParam("createlive_param", uri);
            if (!TextUtils.isEmpty(paramsItem)) {
                CreateLiveActivity.launch(this, paramsItem);
            } else {
                CreateLiveActivity.launch(this);
            }
            finish();
        } else if (TextUtils.equals(host, "messagedetail")) {
            // The id parameter names the assistant whose message list is opened, with
            // click_reward_notification as the source label; missing or non-numeric ids fall back
            // to MainActivity tab 0.
            String officalId = uri.getQueryParameter("id");
            if (!TextUtils.isEmpty(officalId)) {
                try {
                    long assistantId = Long.parseLong(officalId);
                    MessageListActivity.start(this, assistantId, "click_reward_notification");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Logger.info(LOG_TAG, "格式化官方id异常，非法的id：" + officalId);
                    MainActivity.launchTabOnly(this, 0);
                }
            } else {
                MainActivity.launchTabOnly(this, 0);
            }
            finish();
        } else if (TextUtils.equals(host, "search")) {
            // kila://search
            SearchActivity.startWithKeyword(this, "");
            finish();
        } else if (TextUtils.equals(host, "recommenddouka")) {
            // 推荐斗咖界面
            // kila://recommenddouka
            AllAnchorActivity.start(this);
            finish();
        } else if (TextUtils.equals(host, "home")) {
            // kila://home
            // kila://home?subtab=main_video
            String subtabKey = uri.getQueryParameter("subtab");
            // Chooses the home sub-tab from subtab: main_video opens the video fragment in
            // ContainerActivity, the three novel keys are passed to MainActivity as they are, and
            // any other value or none opens main_follow. Tab index 0 is used for all MainActivity
            // cases.
            if ("main_video".equals(subtabKey)) {
                ContainerActivity.startFragment(this, HomeVideosFragment.class, null);
            } else if ("main_novel".equals(subtabKey)) {
                MainActivity.launchSubTabNoSchema(this, false, 0, "main_novel");
            } else if ("main_novel_new".equals(subtabKey)) {
                MainActivity.launchSubTabNoSchema(this, false, 0, "main_novel_new");
            } else if ("main_novel_collection".equals(subtabKey)) {
                MainActivity.launchSubTabNoSchema(this, false, 0, "main_novel_collection");
            } else {
                MainActivity.launchSubTabNoSchema(this, false, 0, "main_follow");
            }
            finish();
        } else if ("homeFind".equals(host)) {
            // 首页发现tab
            // kila://homeFind
            MainActivity.launchTabOnly(this, 1);
            finish();
        } else if (TextUtils.equals(host, "follow")) {
            // 首页关注tab
            // kila://follow
            MainActivity.launchSubTabNoSchema(this, false, 0, "main_follow");
            finish();
        } else if (TextUtils.equals(host, "discovery")) {
            // kila://discovery
            ContainerActivity.startFragment(this, HomeGroupFragment.class, null);
            finish();
        } else if (TextUtils.equals(host, "me")) {
            // kila://me
            // kila://me?subtab=collection
            String subTab = uri.getQueryParameter("subtab");
            // Tab index 3 with the raw subtab value, which is null when the link has none;
            // MainActivity receives whatever the link carried.
            MainActivity.launchSubTabNoSchema(this, false, 3, subTab);
            finish();
        } else if (TextUtils.equals(host, "setting")) {

            SettingActivity.start(this);
            finish();
        } else if (TextUtils.equals(host, "editprofile")) {
            // The false flag is passed to EditUserInfoActivity.startEditUserInfo as is.
            EditUserInfoActivity.startEditUserInfo(this, false);
            finish();
        } else if (TextUtils.equals(host, "messagecenter")) {
            // kila://messagecenter

            MainActivity.launchTabOnly(this, 2);
            finish();
        } else if (TextUtils.equals(host, "watchrecord")) {
            // 兼容历史
            HistoryActivity.start(this);
            finish();

        } else if (TextUtils.equals(host, "mylevel")) {
            // 等级
            WebNavigator.openWebPage(this, "https://app.example/forapp/getUserLevelInfo");
            finish();
        } else if (TextUtils.equals(host, "userlevelcenter")) {
            // 等级中心
            try {
                String uidStr = uri.getQueryParameter("uid");
                // The uid parameter wins; without it the logged-in user's uid is read from
                // LoginInfoManager. A non-numeric uid, or a failure while reading the login data,
                // lands in the catch and opens MainActivity tab 0; the finally finishes in every
                // case.
                long levelUid = !TextUtils.isEmpty(uidStr) ? Long.parseLong(uidStr) :
                        LoginInfoManager.getInstance().getLoginData().getUid();
                Bundle bundle = new Bundle();
                bundle.putLong("uid", levelUid);
                ContainerActivity.startFragment(this, LevelCenterFragment.class, bundle);
            } catch (Exception e) {
                Logger.error("userlevelcenter e", e);
                MainActivity.launchTabOnly(this, 0);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "mypurchase")) {//我的-已购
            PurchaseActivity.start(this);
            finish();
        } else if (TextUtils.equals(host, "mydownload")) {
            // 下载
            MyDownloadActivity.start(this);
            finish();
        } else if (TextUtils.equals(host, "mycustomerservice")) {
            // 客服中心
            WebNavigator.openWebPage(this, "https://app.example/rule/help");
            finish();
        } else if (TextUtils.equals(host, "myincome")) {
            // 我的收入
            WebNavigator.openWebPage(this, "https://app.example/forapp/getUserProfit");
            finish();
        } else if (TextUtils.equals(host, "mydiamond")) {
            // 我的钻石
            UserAccountActivity.launch(this);
            finish();
        } else if (TextUtils.equals(host, "mydoukalist")) {
            // 我的斗咖 -》 jump to 我的贡献值，斗咖排行榜
            final String strUid = uri.getQueryParameter("uid");
            final String strIndex = uri.getQueryParameter("tabindex");
            if (!TextUtils.isEmpty(strUid)) {
                try {
                    final long uid = Long.parseLong(strUid);
                    int tabIndex = 0;
                    if (!TextUtils.isEmpty(strIndex)) {
                        tabIndex = Integer.parseInt(strIndex);
                    }
                    GuardRankingActivity.start(this, 0, new long[]{uid, uid}, tabIndex, true);
                } catch (Exception e) {
                    e.printStackTrace();

                    MainActivity.launchTabOnly(this, 0);
                }

            } else {
                GuardRankingActivity.start(this, 0,
                        new long[]{LoginInfoManager.getInstance().getUid(), LoginInfoManager.getInstance().getUid()}, 0, true);
            }

            finish();


        } else if (TextUtils.equals(host, "myfollowed")) {
            // 我的关注
            final String uidStr = uri.getQueryParameter("uid");
            if (!TextUtils.isEmpty(uidStr)) {
                try {
                    long uid = Long.parseLong(uidStr);
                    // The list mode depends on whose list it is: 0 when the uid equals the
                    // logged-in uid, 2 otherwise. The same launcher serves the fans branch below
                    // with modes 1 and 3.
                    if (uid == LoginInfoManager.getInstance().getUid()) {
                        MyFansListActivity.launch(this, 0, uid);
                    } else {
                        MyFansListActivity.launch(this, 2, uid);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    MainActivity.launchTabOnly(this, 0);
                }

            } else {
                // No uid means the logged-in user's own followed list, mode 0.
                MyFansListActivity.launch(this, 0, LoginInfoManager.getInstance().getUid());
            }

            finish();
        } else if (TextUtils.equals(host, "myfans")) {
            // 我的粉丝
            final String uidStr = uri.getQueryParameter("uid");
            if (!TextUtils.isEmpty(uidStr)) {
                try {
                    long uid = Long.parseLong(uidStr);
                    // Fans use mode 1 for the logged-in user and 3 for anyone else; for example
                    // uid=7760 while logged in as 7760 gives mode 1.
                    if (uid == LoginInfoManager.getInstance().getUid()) {
                        MyFansListActivity.launch(this, 1, uid);
                    } else {
                        MyFansListActivity.launch(this, 3, uid);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    MainActivity.launchTabOnly(this, 0);
                }

            } else {
                // No uid means the logged-in user's own fans list, mode 1.
                MyFansListActivity.launch(this, 1, LoginInfoManager.getInstance().getUid());
            }

            finish();
        } else if (TextUtils.equals(host, "noveldetail")) {
            // 书籍详情
            String url = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(url)) {
                try {
                    // 取url中"novelId"后面的路径段作为书籍id
                    String[] split = url.split("/");
                    long novelId = 0;
                    for (int i = 0; i < split.length; i++) {
                        if ("novelId".equals(split[i])) {
                            // When novelId is the final segment there is no following element, so
                            // the index goes past the array; that exception, like a non-numeric
                            // id, is caught below and opens MainActivity tab 0.
                            novelId = Long.parseLong(split[i + 1]);
                        }
                    }
                    //非招聘类直接进阅读页
                    NovelReaderLauncher.openNovelWithProgress(HandleSchemaActivity.this, -1, novelId, SOURCE_TAG, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error("noveldetail e = ", e);
                    MainActivity.launchTabOnly(this, 0);
                }
            } else {
                MainActivity.launchTabOnly(this, 0);
            }
            finish();
        } else if (TextUtils.equals(host, "novel")) {
            //小说、B类作者的招聘信息
            // kila://novel?novel_type=1&novel_id=122
            String novelTypeStr = uri.getQueryParameter("novel_type");
            String novelIdStr = uri.getQueryParameter("novel_id");
            String chapterIdStr = uri.getQueryParameter("chapter_id");
            // Both novel_id and novel_type are required; chapter_id is optional and decides
            // whether the reader opens at the saved progress or at the given chapter.
            if (TextUtils.isEmpty(novelIdStr) || TextUtils.isEmpty(novelTypeStr)) {
                MainActivity.launchTabOnly(this, 0);
            } else {
                try {
                    long novelId = Long.parseLong(novelIdStr);
                    int novelType = Integer.parseInt(novelTypeStr);
                    if (TextUtils.isEmpty(chapterIdStr)) {
                        //非招聘类直接进阅读页
                        NovelReaderLauncher.openNovelWithProgress(HandleSchemaActivity.this, novelType, novelId, SOURCE_TAG, true);

                    } else {//打开指定章节
                        // A chapter-specific open passes false as the last flag, whereas the
                        // progress-based open above passes true.
                        long chapterId = Long.parseLong(chapterIdStr);
                        NovelReaderLauncher.openNovelAtChapter(HandleSchemaActivity.this, novelType, novelId, chapterId, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error("novel e = ", e);
                    MainActivity.launchTabOnly(this, 0);
                }

            }

            finish();
        } else if (TextUtils.equals(host, "finecolumn")) {
            //精品二级页
            ColumnListActivity.start(this);
            finish();
        } else if (TextUtils.equals(host, "hometag")) {
            //动态标签二级页
            finish();
        } else if (TextUtils.equals(host, "starcominglist")) {
            //开播列表
            StarComingActivity.start(this);
            finish();
        } else if (TextUtils.equals(host, "starinteractlist")) {
            //互动列表
            StarInteractActivity.start(this);
            finish();
        } else if (TextUtils.equals(host, "stardetail")) {
            //开播通知详情 starDetail?dynamic_id=8981
            String starDetailIdStr = uri.getQueryParameter("dynamic_id");

            // dynamic_id selects the notification detail; missing or non-numeric values fall back
            // to MainActivity tab 0.
            if (!TextUtils.isEmpty(starDetailIdStr)) {
                try {
                    long starDetailId = Long.parseLong(starDetailIdStr);
                    StarDetailActivity.start(this, starDetailId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    MainActivity.launchTabOnly(this, 0);
                }

            } else {
                MainActivity.launchTabOnly(this, 0);
            }
            finish();
        } else if (TextUtils.equals(host, "novelcreate")) {
            // 发布新长文
            try {
                String strActivityId = uri.getQueryParameter("groupActivityId");
                // A missing groupActivityId becomes 0; the value is stored in PublishTagManager
                // before the create screen starts, after handleUri has cleared that state.
                long activityId = !TextUtils.isEmpty(strActivityId) ? Long.valueOf(strActivityId) : 0;
                PublishTagManager.getInstance().setActivityId(activityId);
                StoryCreateActivity.start(this);
            } catch (Exception e) {
                // Parse failures are reported to the crash service as caught exceptions and fall
                // back to MainActivity tab 0.
                CrashReport.postCatchedException(e);
                MainActivity.launchTabOnly(this, 0);
            } finally {
                finish();
            }

        } else if (TextUtils.equals(host, "novelchapter")) {
            // 跳转到发布新章节
            try {
                //novelchapter?novel_id=789&groupActivityId=ssss
                String strNovelId = uri.getQueryParameter("novel_id");
                // Both ids default to 0 when absent; for example novel_id=789 with no
                // groupActivityId launches the chapter screen for 789 and stores activity id 0.
                long novelId = !TextUtils.isEmpty(strNovelId) ? Long.parseLong(strNovelId) : 0;
                String strActivityId = uri.getQueryParameter("groupActivityId");
                long activityId = !TextUtils.isEmpty(strActivityId) ? Long.valueOf(strActivityId) : 0;

                StoryChapterActivity.launch(HandleSchemaActivity.this, novelId);
                PublishTagManager.getInstance().setActivityId(activityId);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                MainActivity.launchTabOnly(HandleSchemaActivity.this, 0);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "smallvideo")) {
            // 进入短视频
            if (!PlayerManager.getInstance().isPlaying()) {
                final String videoId = uri.getQueryParameter("video_id");
                if (!TextUtils.isEmpty(videoId)) {
                    try {
                        long id = Long.parseLong(videoId);
                        String strScenario = uri.getQueryParameter("scenario");
                        String strTagId = uri.getQueryParameter("tagId");
                        String strBlackId = uri.getQueryParameter("blackAssociatedId");
                        String keyword = uri.getQueryParameter("keyword");

                        // Defaults when a parameter is absent: scenario 20, tagId 0,
                        // blackAssociatedId 0; keyword may stay null and is passed to the builder
                        // as is.
                        int scenario = 20;
                        if (!TextUtils.isEmpty(strScenario)) {
                            scenario = Integer.parseInt(strScenario);
                        }

                        long tagId = 0;
                        if (!TextUtils.isEmpty(strTagId)) {
                            tagId = Long.parseLong(strTagId);
                        }

                        long blackAssociatedId = 0;
                        if (!TextUtils.isEmpty(strBlackId)) {
                            blackAssociatedId = Long.parseLong(strBlackId);
                        }

                        // The transition view and the feed's video list are reset before the
                        // single-video screen starts, so it does not pick up a list or shared view
                        // from an earlier feed.
                        TransitionManager.getInstance().setTransitionView(null);
                        VideoFeedPlayer.getInstance().setVideoList(null, 0);
                        // The scene object carries every parsed value and page number 1; the -100
                        // is passed to startLocal unchanged.
                        BlackFeedActivityForSingle.startLocal(this, -100,
                                DataLocalBlackScene.Builder.with().setBlackAssociatedId(blackAssociatedId)
                                        .setKeyword(keyword)
                                        .setPageNo(1).setScene(scenario)
                                        .setTagId(tagId).setVideoId(id).build());

                    } catch (Exception e) {
                        Logger.info(LOG_TAG, "e=" + e);
                        e.printStackTrace();

                        MainActivity.launchTabOnly(this, 0);
                    }

                } else {
                    MainActivity.launchTabOnly(this, 0);
                }
            }
            finish();
        } else if (TextUtils.equals(host, "comment")) {
            //评论界面
            //kila://comment?pageType=&extraId=&authorUid=&rootId=&rootType=&parentId=&parentType=&type=&title=
            try {
                String pageType = uri.getQueryParameter("pageType");
                String extraId = uri.getQueryParameter("extraId");
                String authorUid = uri.getQueryParameter("authorUid");
                String rootId = uri.getQueryParameter("rootId");
                String rootType = uri.getQueryParameter("rootType");
                String parentId = uri.getQueryParameter("parentId");
                String parentType = uri.getQueryParameter("parentType");
                String type = uri.getQueryParameter("type");
                String title = uri.getQueryParameter("title");
                // A present title is URL-decoded as UTF-8; an absent one is replaced by the
                // tv_video_detail_title string resource.
                if (!TextUtils.isEmpty(uri.getQueryParameter("title"))) {
                    title = URLDecoder.decode(title, "UTF-8");
                } else {
                    title = getString(R.string.tv_video_detail_title);
                }
                Bundle bundle = new Bundle();
                bundle.putLong("extraId", !TextUtils.isEmpty(extraId) ? Long.parseLong(extraId) : 0);
                CommentActivity.start(HandleSchemaActivity.this, Integer.parseInt(pageType),
                        Long.parseLong(authorUid), Long.parseLong(rootId), Integer.parseInt(rootType),
                        Long.parseLong(parentId), Integer.parseInt(parentType), Integer.parseInt(type), title, 0, bundle);
            } catch (Exception e) {
                e.printStackTrace();

                MainActivity.launchTabOnly(this, 0);
                Logger.info(LOG_TAG, "jump comment exception:" + e.getMessage());
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "childcomments")) {
            //回复评论界面
            try {
                String commentId = uri.getQueryParameter("commentId");
                // A missing commentId opens nothing and just finishes; a non-numeric one falls
                // back to MainActivity tab 0.
                if (!TextUtils.isEmpty(commentId)) {
                    CommentReplyActivity.start(HandleSchemaActivity.this, Long.parseLong(commentId));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("childcomments e :", e);
                MainActivity.launchTabOnly(this, 0);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "praisecommentmsglist")) {
            //点赞或评论列表
            //kilanovel://praisecommentmsglist?msgType={type}
            try {
                String type = uri.getQueryParameter("msgType");
                // Only the exact strings 0 and 1 are accepted, mapping to the comment list and the
                // praise list; anything else, including no msgType, opens MainActivity tab 0.
                if (TextUtils.equals(type, "0")) {//0代表评论
                    PraiseOrCommentMsgActivity.start(this, 0);
                    finish();
                } else if (TextUtils.equals(type, "1")) {//1代表点赞
                    PraiseOrCommentMsgActivity.start(this, 1);
                    finish();
                } else {//type无效或者不传
                    MainActivity.launchTabOnly(this, 0);
                    finish();
                }
            } catch (Exception e) {
                Logger.error("praisecommentmsglist e :", e);
                MainActivity.launchTabOnly(this, 0);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "novelrolecreate")) {
            // 发布新角色
            try {
                String strActivityTagId = uri.getQueryParameter("activityTagId");
                String strNovelType = uri.getQueryParameter("novelType");
                // activityTagId, novelType and groupActivityId are all required here, with no
                // defaults; any missing or non-numeric value sends the user to MainActivity tab 0
                // before the role manager is opened.
                long activityTagId = Long.parseLong(strActivityTagId);
                int novelType = Integer.parseInt(strNovelType);
                long groupActivityId = Long.valueOf(uri.getQueryParameter("groupActivityId"));
                //设置发布标签
                PublishTagManager.getInstance().setActivityId(groupActivityId);
                // Starts the role manager with mode 1, -1 as the role id argument, the parsed tag
                // and type, and true as the last flag.
                StoryRoleManagerActivity.start(this, 1, -1L, activityTagId, novelType, true);
            } catch (Exception e) {
                e.printStackTrace();

                MainActivity.launchTabOnly(this, 0);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "novelranklist")) {
            // 小说排行榜
            // kila://novelranklist?ranklisttype=0
            try {
                String strRanklisttype = uri.getQueryParameter("ranklisttype");
                // A missing ranklisttype opens nothing; a non-numeric one falls back to
                // MainActivity tab 0.
                if (!TextUtils.isEmpty(strRanklisttype)) {
                    int ranklisttype = Integer.parseInt(strRanklisttype);
                    NovelLeaderBoardActivity.start(HandleSchemaActivity.this, ranklisttype);
                }
            } catch (Exception e) {
                e.printStackTrace();

                MainActivity.launchTabOnly(this, 0);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "activitylist")) {
            // 活动
            // kila://activitylist
            ContainerActivity.startFragment(this, PartyFragment.class, null);
            finish();
        } else if (TextUtils.equals(host, "tagintegrate")) {
            // 标签聚合返回
            final String strTagId = uri.getQueryParameter("tag_id");
            // Integer.parseInt(null) throws, so a missing tag_id is caught like a non-numeric one
            // and tag_id stays 0; only a positive id opens the group home.
            int tag_id = 0;
            try {
                tag_id = Integer.parseInt(strTagId);
            } catch (Throwable tr) {
                Logger.info(LOG_TAG, "tagintegrate e = " + tr);
            }

            if (tag_id > 0) {
                ServiceHub.getInstance().getGroupModule().openGroupHome(this, tag_id);
            }

            finish();
        } else if (TextUtils.equals(host, "starfeed")) {
            //关注主播新鲜事
            // kila://starfeed
            ContainerActivity.startFragment(this, StarFeedFragment.class, null);
            finish();
        } else if (TextUtils.equals(host, "workslist")) {
            // 个人中心作品列表
            // kila://workslist?uid=180869
            try {
                // A missing uid opens nothing; a non-numeric uid falls back to MainActivity tab 0.
                final String strUid = uri.getQueryParameter("uid");
                if (!TextUtils.isEmpty(strUid)) {
                    long uid = Long.parseLong(strUid);
                    Bundle args = new Bundle();
                    args.putLong("uid", uid);
                    ContainerActivity.startFragment(this, MeTabWorksListFragment.class, args);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                MainActivity.launchTabOnly(this, 0);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "anchorrank")) {
            // 排行榜
            // kila://anchorrank?tabindex=3
            try {
                // The link's tabindex counts from 1 and the screen's index from 0, so tabindex=3
                // opens tab 2; no parameter opens tab 0. On a parse failure only the error is
                // logged and no fallback screen opens.
                String strTabId = uri.getQueryParameter("tabindex");

                HomeAnchorRankActivity.start(this, !TextUtils.isEmpty(strTabId) ?
                        Integer.parseInt(strTabId) - 1 : 0);

            } catch (Exception e) {
                Logger.error("anchorrank e", e);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "materialvideo")) {
            // 发布新作品(素材作品)
            try {
                // material_id is required and has no default; groupActivityId defaults to 0 and is
                // stored in PublishTagManager before the mixing screen starts.
                String materialId = uri.getQueryParameter("material_id");
                String strActivityId = uri.getQueryParameter("groupActivityId");
                long activityId = !TextUtils.isEmpty(strActivityId) ? Long.valueOf(strActivityId) : 0;
                long meterialId = Long.parseLong(materialId);
                //设置发布标签
                PublishTagManager.getInstance().setActivityId(activityId);
                MixingActivity.launch(this, meterialId, 0);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                MainActivity.launchTabOnly(this, 0);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "miniprogram")) {
            //小程序
            //kilanovel://miniprogram?userName=哦哦哦&path=哦哦哦&programType=1
            try {
                String userName = uri.getQueryParameter("userName");
                String path = uri.getQueryParameter("path");
                String strProgramType = uri.getQueryParameter("programType");
                // programType defaults to 0 when absent and is copied into the request's
                // miniprogramType.
                int programType = 0;
                if (!TextUtils.isEmpty(strProgramType)) {
                    programType = Integer.parseInt(strProgramType);
                }

                // The WeChat SDK handle is obtained with a fixed app id; if WeChat is not
                // installed only a toast is shown, and in both cases the finally closes this
                // activity.
                final IWXAPI api = WxApiProvider.getWxApi(HandleSchemaActivity.this,
                        "YOUR_WECHAT_APP_ID");

                if (api.isWXAppInstalled()) {
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = userName; //此处用原始id--以gh_开头
                    // path is optional; without it the request keeps the SDK's default path field.
                    if (!TextUtils.isEmpty(path)) {
                        req.path = path;
                    }
                    req.miniprogramType = programType;
                    api.sendReq(req);
                } else {
                    ToastUtils.show(getString(R.string.uninstall_wechat_client));
                }
            } catch (Exception e) {
                Logger.error("miniprogram e", e);
                MainActivity.launchTabOnly(this, 0);
            } finally {
                finish();
            }

        } else if (TextUtils.equals(host, "twicegashapon")) {
            //二次扭蛋
            //kilanovel://twicegashapon
            GashaponActivity.start(this, 8, true);
            finish();
        } else if (TextUtils.equals(host, "webpage")) {
            //活动页 activity_page
            final String strUrl = uri.getQueryParameter("url");
            Logger.info(LOG_TAG, "webPage url:" + strUrl);

            final String strWebType = uri.getQueryParameter("web_type");// web_type为1时带上ad_apk_name打开
            // A missing url opens MainActivity tab 0; the early return skips the decode and
            // parsing below.
            if (TextUtils.isEmpty(strUrl)) {
                MainActivity.launchTabOnly(this, 0);
                finish();
                return;
            }
            // getQueryParameter already percent-decodes once, so this is a second decode with the
            // platform's default charset; a url that was encoded twice in the link arrives here in
            // plain form.
            String webPage = URLDecoder.decode(strUrl);
            int mWebType = 0;//默认为0，未标识任何类型
            try {
                // Integer.parseInt(null) also throws NumberFormatException, so a missing web_type
                // ends up as 0 exactly like a non-numeric one.
                mWebType = Integer.parseInt(strWebType);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Logger.info(LOG_TAG, "web type NumberFormatException" + strWebType);
                //非数字时按web_type=0处理，直接打开web
            }

            // Only web type 1 forwards ad_apk_name along with the type and a false flag; every
            // other value opens the page with the plain overload.
            if (mWebType == 1) {
                WebNavigator.openWebPage(this, webPage,
                        false,
                        uri.getQueryParameter("ad_apk_name"),
                        mWebType);
            } else {
                //直接打开web
                WebNavigator.openWebPage(this, webPage);
            }
            finish();
        } else if (TextUtils.equals(host, "ipcontributor")) {
            // ip贡献榜
            try {
                String ip_id = uri.getQueryParameter("ip_id");
                // Defaults when absent: ip_id 0 and contribution_type 1; ip_name may be null and
                // is passed on as is.
                final int ipId = !TextUtils.isEmpty(ip_id) ? Integer.parseInt(ip_id) : 0;
                String ctStr = uri.getQueryParameter("contribution_type");
                final int contributionType = !TextUtils.isEmpty(ctStr) ?
                        Integer.parseInt(ctStr) : 1;
                String ipName = uri.getQueryParameter("ip_name");
                ContributorListActvity.start(this, contributionType, ipId, ipName);
            } catch (Exception e) {
                Logger.error("ipcontributor e", e);
                MainActivity.launchTabOnly(this, 0);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "viprecharge")) {
            // 贵族专区
            // kila://viprecharge
            ContainerActivity.startFragment(this, MemberRightsFragment.class,
                    MemberRightsFragment.newArguments(LoginInfoManager.getInstance().getUid()));
            finish();

        } else if (TextUtils.equals(host, "diamondtohongdou")) {
            // 钻石换红豆
            // kila://diamondtohongdou
            try {
                String ATStr = uri.getQueryParameter("anchor_type");
                // anchor_type defaults to 0; a non-numeric value falls back to MainActivity tab 0.
                final int anchorType = !TextUtils.isEmpty(ATStr) ? Integer.parseInt(ATStr) : 0;
                DiamondToGoldActivity.launch(this, anchorType);
            } catch (Exception e) {
                MainActivity.launchTabOnly(this, 0);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "ippartylist")) {
            // ip 周边列表
            // kila://ippartylist?ip_id=xxx
            try {
                final String strIpId = uri.getQueryParameter("ip_id");
                // ip_id defaults to 0 when absent and is packed into the fragment's arguments by
                // IpPartyListFragment.buildArguments.
                final int ip_id = !TextUtils.isEmpty(strIpId) ? Integer.parseInt(strIpId) : 0;
                ContainerActivity.startFragment(this, IpPartyListFragment.class, IpPartyListFragment.buildArguments(ip_id));
            } catch (Exception e) {
                MainActivity.launchTabOnly(this, 0);
            } finally {
                finish();
            }

        } else if(TextUtils.equals(host, "historyanchorrank")) {
            // 历史榜单
            // kila://historyanchorrank?tab_index=1
            try {
                String strTabId = uri.getQueryParameter("tab_index");

                // Like anchorrank, tab_index counts from 1, so tab_index=1 opens the first tab;
                // unlike anchorrank, a parse failure here also opens MainActivity tab 0.
                HomeHistoryAnchorRankActivity.start(this, !TextUtils.isEmpty(strTabId) ?
                        Integer.parseInt(strTabId) - 1 : 0);

            } catch (Exception e) {
                Logger.error("anchorrank e", e);
                MainActivity.launchTabOnly(this, 0);
            } finally {
                finish();
            }
        } else if(TextUtils.equals(host, "animedetail")) {
            // 跳转番剧详情
            // kila://animedetail?anime_id=1276161386771767297&anime_title=IP标题
            try {
                String animeId = uri.getQueryParameter("anime_id");
                String animeTitle = uri.getQueryParameter("anime_title");
                // URLDecoder.decode throws on a null title, so anime_title is effectively
                // required; its absence, or a non-numeric anime_id, ends in the catch and
                // MainActivity tab 0.
                animeTitle = URLDecoder.decode(animeTitle, "UTF-8");

                Bundle bundle = new Bundle();
                bundle.putLong("anime_id",
                        Long.parseLong(animeId));
                bundle.putString("anime_name",
                        animeTitle);

                ContainerActivity.startFragment(this, AnimeDetailFragment.class, bundle);
            } catch (Exception e) {
                e.printStackTrace();
                MainActivity.launchTabOnly(this, 0);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "selectImageToPublish")) {
            // 跳转相册选择图片发布
            try {
                String groupId = uri.getQueryParameter("group_id");
                // group_id defaults to 0 and groupActivityId to 0; group name, id and activity id
                // are stored together in PublishTagManager before the image publisher starts with
                // true.
                int id = !TextUtils.isEmpty(groupId) ? Integer.valueOf(groupId) : 0;
                String groupName = uri.getQueryParameter("group_name");
                String strActivityId = uri.getQueryParameter("groupActivityId");
                long activityId = !TextUtils.isEmpty(strActivityId) ? Long.valueOf(strActivityId) : 0;

                PublishTagManager.getInstance().setGroupInfo(id, groupName, activityId);
                PublishImageActivity.start(this, true);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                MainActivity.launchTabOnly(this, 0);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "publishImage")) {
            // 跳转拍摄页发布
            try {
                String groupId = uri.getQueryParameter("group_id");
                // Same parameter handling as selectImageToPublish; the only difference is the
                // false flag passed to PublishImageActivity.start.
                int id = !TextUtils.isEmpty(groupId) ? Integer.valueOf(groupId) : 0;
                String groupName = uri.getQueryParameter("group_name");
                String strActivityId = uri.getQueryParameter("groupActivityId");
                long activityId = !TextUtils.isEmpty(strActivityId) ? Long.valueOf(strActivityId) : 0;
                PublishTagManager.getInstance().setGroupInfo(id, groupName, activityId);
                PublishImageActivity.start(this, false);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                MainActivity.launchTabOnly(this, 0);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "chat")) {
            // 聊天页
            try {
                final String sessionId = uri.getQueryParameter("session_id");
                final String receiverId = uri.getQueryParameter("receiver_id");
                final String strReceiverName = uri.getQueryParameter("receiver_name");
                // An absent receiver_name becomes an empty string; a present one is decoded as
                // UTF-8.
                final String receiverName = strReceiverName != null ? URLDecoder.decode(strReceiverName, "UTF-8") : "";


                long session = 0;
                long receiver = 0;
                // Each id is parsed in its own try block, so a bad session_id leaves session at 0
                // without affecting receiver; for example session_id=x&receiver_id=9 opens the
                // chat with 0 and 9.
                if (!TextUtils.isEmpty(sessionId)) {
                    try {
                        session = Long.parseLong(sessionId);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                if (!TextUtils.isEmpty(receiverId)) {
                    try {
                        receiver = Long.parseLong(receiverId);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                KilaChatListActivity.startChatWithMode(this, session, receiver, receiverName, false);
                finish();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Logger.error("", e);
                finish();
            }
        } else if (TextUtils.equals(host, "subject")) {
            // 跳转话题页
            SubjectFragment.openFromUri(this, uri);
            finish();
        } else if (TextUtils.equals(host, "soundMatch")) {
            // 语音配音
            if (LoginBindHelper.checkAndShowBindGuide(this)) {
                finish();
                return;
            }
            SoundMatchActivity.start(this);
            finish();
        } else if (TextUtils.equals(host, "guardianGroup")) {
            // 直接显示守护列表
            try {
                String authorId = uri.getQueryParameter("author_id");
                // The 5 passed with the author id selects the mode where the guard list is shown
                // directly; a missing author_id opens nothing.
                if (!TextUtils.isEmpty(authorId)) {
                    // 加载类型为5新增的是否要直接展示守护列表的参数，用于区分是哪个类型加载的广播
                    GuardianGroupActivity.startWithUid(this, Long.parseLong(authorId), 5);
                }
            } catch (Exception e) {
                Logger.error("guardianGroup e", e);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "groupHomepage")) {
            // 圈子主页
            try {
                String groupId = uri.getQueryParameter("group_id");
                // A missing group_id opens nothing; a non-numeric one is logged only, with no
                // fallback screen.
                if (!TextUtils.isEmpty(groupId)) {
                    int id = Integer.parseInt(groupId);
                    ServiceHub.getInstance().getGroupModule().openGroupHome(this, id);
                }
            } catch (Exception e) {
                Logger.error("groupHomepage e", e);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "chatroom")) {
            // 跳转群聊
            try {
                String id = uri.getQueryParameter("id");
                // The room id is parsed and handed to the chat-room navigator with SOURCE_TAG; a
                // missing id opens nothing.
                if (!TextUtils.isEmpty(id)) {
                    long roomId = Long.parseLong(id);

                    ChatRoomNavigator.enterChatRoom(this, roomId, SOURCE_TAG);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Logger.error("chatRoom e", e);
            } finally {
                finish();
            }
        } else if(TextUtils.equals(host, "grouplist")) {
            // 圈子列表
            try {
                String strGroupType = uri.getQueryParameter("group_type");
                // Defaults when absent: group_type 0, classification_id 0, group_id 0;
                // classification_name may be null and is passed as the list title argument.
                int groupType = !TextUtils.isEmpty(strGroupType) ? Integer.parseInt(strGroupType) : 0;
                String strGroupName = uri.getQueryParameter("classification_name");
                String strClassificationId = uri.getQueryParameter("classification_id");
                long classificationId = !TextUtils.isEmpty(strClassificationId) ? Long.parseLong(strClassificationId) : 0L;
                String strGroupId = uri.getQueryParameter("group_id");
                int groupId = !TextUtils.isEmpty(strGroupId) ? Integer.parseInt(strGroupId) : 0;

                GroupListActivity.start(this, groupType, classificationId, groupId, strGroupName);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Logger.error("grouplist e", e);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "myGroupList")) {
            // 我的圈子列表
            try {
                String strTabIndex = uri.getQueryParameter("tab_index");
                // Requires tab_index; the list belongs to the logged-in uid and the true flag
                // marks it as the user's own groups, as opposed to othersGroupList below.
                if (!TextUtils.isEmpty(strTabIndex)) {
                    int tabIndex = Integer.parseInt(strTabIndex);
                    MyGroupActivity.start(this, LoginInfoManager.getInstance().getUid(), tabIndex, true);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Logger.error("myGroupList e", e);
            } finally {
                finish();
            }
        } else if(TextUtils.equals(host, "createGroup")) {
            // 创建圈子
            try {
                CreateGroupActivity.start(this);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("createGroup e", e);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "facestore")) {
            // 捏脸商店
            try {
                // Opening is delegated entirely to FaceSchemaManager; failures are logged only.
                FaceSchemaManager.open(this);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("MakeFace e", e);
            }
        } else if (TextUtils.equals(host, "guideOpenNotificationDialog")) {
            // 引导开启推送
            try{
                GuideOpenNotificationDialog.start(this);
            }catch (Exception e){
                e.printStackTrace();
                Logger.error("guideOpenNotificationDialog e", e);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "splash")) {
            // 跳转应用启动页
            SplashActivity.startFromOutside(this, true);
            finish();
        } else if(TextUtils.equals(host, "othersGroupList")) {
            // 其他人的圈子列表
            try {
                String strUid = uri.getQueryParameter("uid");
                String strTabIndex = uri.getQueryParameter("tab_index");
                // Both uid and tab_index are required; the false flag marks the list as another
                // user's groups.
                if (!TextUtils.isEmpty(strUid) && !TextUtils.isEmpty(strTabIndex)) {
                    MyGroupActivity.start(this, Long.parseLong(strUid), Integer.parseInt(strTabIndex), false);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Logger.error("othersGroupList e", e);
            } finally {
                finish();
            }
        } else if(TextUtils.equals(host, "accountAuth")) {
            // 未成年审核结果
            ContainerActivity.startFragment(this, AuthInfoFragment.class, null);
        } else if (TextUtils.equals(host, "guardGroupRank")){
            try {
                // 打开锻体榜
                GuardGroupRankingFragment.start(this);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("guardGroupRank e", e);
                MainActivity.launchTabOnly(this, 0);
            }finally {
                finish();
            }
        } else if(TextUtils.equals(host, "facemall")) {
            // 捏脸商店
            try {
                // default_apparel_id may be null and is handed to FaceSchemaManager.openWithSchema
                // unchanged.
                String schemaId = uri.getQueryParameter("default_apparel_id");
                FaceSchemaManager.openWithSchema(this, schemaId);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("MakeFaceMall e", e);
                MainActivity.launchTabOnly(this, 0);
                finish();
            }
        } else if (TextUtils.equals(host, "groupActivityDetail")) {
            // 活动详情
            try {
                String activityId = uri.getQueryParameter("activity_id");
                String groupId = uri.getQueryParameter("group_id");
                // activity_id and group_id are both required: a missing or non-numeric value
                // throws inside the parse, is reported to the crash service, and opens
                // MainActivity tab 0.
                GroupPartyDetailActivity.start(this, Long.parseLong(activityId), Integer.parseInt(groupId));
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
                Logger.error("groupActivityDetail e", e);
                MainActivity.launchTabOnly(this, 0);
            } finally {
                finish();
            }
        } else if(TextUtils.equals(host, "userMedalList")) {
            // 直接打开勋章列表
            // kila://userMedalList?uid=156&name=中有我
            try {
                String strUid = uri.getQueryParameter("uid");
                String name = uri.getQueryParameter("name");
                // A missing uid opens nothing; name may be null and is passed on unchanged.
                if (!TextUtils.isEmpty(strUid)) {
                    UserMedalListActivity.startWithUid(this, Long.parseLong(strUid), name);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
                Logger.error("userMedalList e", e);
                MainActivity.launchTabOnly(this, 0);
            } finally {
                finish();
            }
        } else if(TextUtils.equals(host, "squareDynamic")) {
            // 跳转到广场
            // kila://squareDynamic
            MainActivity.launchSubTabNoSchema(this, false,2, "main_square");
            finish();
        } else if(TextUtils.equals(host, "messageBox")) {
            // 跳转到消息盒子
            // kila://messageBox
            MainActivity.launchSubTabNoSchema(this, false, 2, "main_messageBox");
            finish();
        }else if(TextUtils.equals(host, "backgroundMusicAdd")) {
            // 打开背景音乐json的添加页面
            // kila://backgroundMusicAdd?select_mode=1&upload_to_oss=1&preview_music=1
            String selectMode = uri.getQueryParameter("select_mode");
            String strUpload = uri.getQueryParameter("upload_to_oss");
            String strPreview = uri.getQueryParameter("preview_music");
            Bundle bundle = new Bundle();
            // A missing or non-numeric select_mode leaves the key out of the bundle, so the
            // fragment sees no select_mode at all rather than a default.
            try {
                bundle.putInt("select_mode", Integer.valueOf(selectMode));
            } catch (NumberFormatException e) {
                Logger.info(LOG_TAG, "select_mode NumberFormatException" + selectMode);
            }

            bundle.putString("right_des", getString(R.string.msg_sure));
            // Only the value 1 turns each flag on; any other value, or none, stores false.
            bundle.putBoolean("upload_to_oss", "1".equals(strUpload));
            bundle.putBoolean("preview_music", "1".equals(strPreview));
            ContainerActivity.startFragment(this, BgMusicAddFragment.class, bundle);
            finish();
        } else if(TextUtils.equals(host, "collection")) {
            try {
                // A missing uid opens nothing; a non-numeric uid falls back to MainActivity tab 0.
                // The bundle built here is not passed to ColectionActivity.start, which receives
                // the uid directly.
                final String strUid = uri.getQueryParameter("uid");
                if (!TextUtils.isEmpty(strUid)) {
                    long uid = Long.parseLong(strUid);
                    Bundle args = new Bundle();
                    args.putLong("uid", uid);
                    ColectionActivity.start(this, uid);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                MainActivity.launchTabOnly(this, 0);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "radioDramaPlay")) {
            // 播放电台剧目
            // kilanovel://radioDramaPlay?radioDramaSetId=1449450588227289089&radioDramaId=1449195714817028097
            try {
                String setId = uri.getQueryParameter("radioDramaSetId");//设定id
                String dramaId = uri.getQueryParameter("radioDramaId");//节目id
                // The set id is required; a missing or non-numeric drama id throws inside the
                // inner try, which only prints the trace, so nothing opens and the outer fallback
                // is not triggered.
                if (!TextUtils.isEmpty(setId)) {
                    try {
                        RadioLauncher.startRadio(HandleSchemaActivity.this,
                                SOURCE_TAG, Long.parseLong(setId), Long.parseLong(dramaId),
                                null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MainActivity.launchTabOnly(this, 0);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "radioDramaDetail")) {
            // 跳转到电台剧目详情
            // kilanovel://radioDramaDetail?radioDramaId=123
            try {
                String radioDramaId = uri.getQueryParameter("radioDramaId");
                // A missing id, or an id of 0 or less, opens nothing; only a non-numeric id falls
                // back to MainActivity tab 0.
                if (!TextUtils.isEmpty(radioDramaId)) {
                    long id = Long.parseLong(radioDramaId);
                    if (id > 0) {
                        RadioDramaDetailActivity.start(HandleSchemaActivity.this, id);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MainActivity.launchTabOnly(this, 0);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "radioDramaCatalog")) {
            // 跳转到电台剧目选集界面
            // kilanovel://radioDramaCatalog?radioDramaId=123&radioDramaName=剧目名称
            try {
                String radioDramaId = uri.getQueryParameter("radioDramaId");
                String radioDramaName = uri.getQueryParameter("radioDramaName");
                // The name is decoded as UTF-8 when present and becomes an empty string otherwise;
                // the catalog opens only when the id is positive and the name is non-empty, for
                // example radioDramaId=123 with radioDramaName set.
                if (!TextUtils.isEmpty(radioDramaName)) {
                    radioDramaName = URLDecoder.decode(radioDramaName, "UTF-8");
                } else {
                    radioDramaName = "";
                }
                if (!TextUtils.isEmpty(radioDramaId)) {
                    long id = Long.parseLong(radioDramaId);
                    if (id > 0 && !TextUtils.isEmpty(radioDramaName)) {
                        RadioDramaCatalogActivity.launch(this, id, radioDramaName, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MainActivity.launchTabOnly(this, 0);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "radioRoleHomepage")) {
            // 跳转到角色详情页面
            // kilanovel://radioRoleHomepage?roleId=123
            try {
                String roleId = uri.getQueryParameter("roleId");
                // Opens the role page only for a positive roleId; a non-numeric id goes through
                // goToMainPage.
                if (!TextUtils.isEmpty(roleId)) {
                    long id = Long.parseLong(roleId);
                    if (id > 0) {
                        RadioPopularityRoleActivity.start(HandleSchemaActivity.this, id);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                goToMainPage();
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "radioRoleRank")) {
            // 跳转到角色热度榜
            // kilanovel://radioRoleRank?radioId=123
            try {
                String radioId = uri.getQueryParameter("radioId");
                // Opens the popularity rank only for a positive radioId; a non-numeric id goes
                // through goToMainPage.
                if (!TextUtils.isEmpty(radioId)) {
                    long id = Long.parseLong(radioId);
                    if (id > 0) {
                        RolePopularityRankActivity.start(HandleSchemaActivity.this, id);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                goToMainPage();
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "radioRoleContributionRank")) {
            // 跳转到角色贡献榜
            // kilanovel://radioRoleContributionRank?roleId=123
            try {
                String roleId = uri.getQueryParameter("roleId");
                // Opens the contributor rank only for a positive roleId; a non-numeric id goes
                // through goToMainPage.
                if (!TextUtils.isEmpty(roleId)) {
                    long id = Long.parseLong(roleId);
                    if (id > 0) {
                        RoleContributorRankActivity.start(HandleSchemaActivity.this, id);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                goToMainPage();
            } finally {
                finish();
            }
        } else if ("radioDramaCategory".equals(host)) {
            // 跳转到电台分类
            // kilanovel://radioDramaCategory?categoryId=123
            try {
                String categoryId = uri.getQueryParameter("categoryId");
                // A missing categoryId opens the category screen with 0; a non-numeric one goes
                // through goToMainPage.
                RadioCategoryTabActivity.startWithCategory(this, !TextUtils.isEmpty(categoryId) ? Integer.parseInt(categoryId) : 0);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                goToMainPage();
            } finally {
                finish();
            }
        } else if ("radioDramaRank".equals(host)) {
            // 跳转到电台排行榜
            // kilanovel://radioDramaRank?rankId=0
            try {
                String rankId = uri.getQueryParameter("rankId");
                // A missing rankId opens the leaderboard with rank type 0; a non-numeric one goes
                // through goToMainPage.
                RadioLeaderboardActivity.startWithRankType(this, !TextUtils.isEmpty(rankId) ? Integer.parseInt(rankId) : 0);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                goToMainPage();
            } finally {
                finish();
            }
        } else if ("giftWallHomePage".equals(host)) {
            try {
                // 打开礼物墙的需要判断进入的礼物墙是自己的还是其他的
                // kilanovel://giftWallHomePage?uid=5236322
                final String strUid = uri.getQueryParameter("uid");
                // The first argument tells the gift wall whether it is the viewer's own: true when
                // the uid equals the account service's uid, for example uid=5236322 while logged
                // in as that user. A missing uid opens nothing.
                if (!TextUtils.isEmpty(strUid)) {
                    long uid = Long.parseLong(strUid);
                    GiftWallActivity.start(this, uid == ServiceHub.getInstance().getAccountService().getUid(), uid);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MainActivity.launchTabOnly(this, 0);
            } finally {
                finish();
            }
        } else {
            // Any host not matched above opens MainActivity on tab 0.
            MainActivity.launchTabOnly(this, 0);
            finish();
        }
    }

    /**
     * Two requests run in sequence: the configuration is fetched first and stored in
     * LoginInfoManager, and only then is the room information fetched. Every outcome ends in
     * finish from a callback, so this activity stays open as the launching context until the room
     * screen has been started or the attempt has failed.
     */
    private void jumpToLiveRoom(final String roomId, int apiVersion, long sourceType, long sourceSubtype, final boolean showGift) {
        NetworkManager.getInstance().requestConfiguration(apiVersion, SOURCE_TAG,
                new ResponseCallback<ResponseConfiguration>() {
                    @Override
                    public void completed(ResponseConfiguration data) {
                        try {
                            // The configuration is stored before the room lookup, so the room
                            // screen started afterwards reads the fresh configuration.
                            LoginInfoManager.getInstance().setDataConfiguration(data.getData());
                            // roomId is parsed only here; a non-numeric id throws inside this try
                            // and is caught by the Throwable handler below, which logs and
                            // finishes without opening anything.
                            NetworkManager.getInstance().fetchLiveRoomInfo(Long.parseLong(roomId),
                                    SOURCE_TAG, new ResponseCallback<ResponseLiveRoomInfo>() {
                                        @Override
                                        public void completed(ResponseLiveRoomInfo data) {
                                            // A response that is null or not marked as success
                                            // opens nothing; the finish after the if still closes
                                            // this activity.
                                            if (data != null && data.isSuccess()) {
                                                DataLiveRoomInfo roomInfo = data.getData();

                                                // A missing room or a room id of 0 or less is
                                                // treated as a deleted room: a toast is shown and
                                                // MainActivity tab 0 opens.
                                                if (roomInfo == null || roomInfo.getRoomId() <= 0) {
                                                    ToastUtils.show(getString(R.string.live_room_deleted));
                                                    MainActivity.launchTabOnly(HandleSchemaActivity.this,
                                                            0);
                                                } else {
                                                    // The jump extra marks the entry as coming from a
                                                    // notification and carries the gift-panel flag, the
                                                    // parsed source type and subtype, and the topic and
                                                    // event key used for reporting.
                                                    RoomJumpExtra roomJumpExtra = new RoomJumpExtra();
                                                    roomJumpExtra.isNotification = true;
                                                    roomJumpExtra.showGift = showGift;
                                                    roomJumpExtra.sourceSubtype = sourceSubtype;
                                                    roomJumpExtra.uxaTopic = "default";
                                                    roomJumpExtra.uxaEventKey = "living_room_schema_click";
                                                    roomJumpExtra.sourceType = sourceType;

                                                    ContentFlags.enterRoom(HandleSchemaActivity.this, roomInfo, roomJumpExtra);
                                                    // The click is reported after enterRoom with the raw
                                                    // room id and both source values as strings; for
                                                    // example room 872336 with source type 3 and subtype
                                                    // 0 sends living_room 872336, source_type 3 and
                                                    // source_subtype 0.
                                                    HashMap<String, String> keyValue = new HashMap<>();
                                                    keyValue.put("living_room",String.valueOf(roomId));
                                                    keyValue.put("source_type", String.valueOf(sourceType));
                                                    keyValue.put("source_subtype", String.valueOf(sourceSubtype));
                                                    AnalyticsManager.getInstance()
                                                            .builder("default",
                                                                    "living_room_schema_click")
                                                            .setCurrentPageId(getUxaPageId())
                                                            .setSourcePageId(getSourcePageId())
                                                            .setKeyValues(keyValue)
                                                            .setEventType("1")
                                                            .report();
                                                }
                                            }
                                            finish();
                                        }

                                        @Override
                                        public void failure(Throwable e) {
                                            // A failed room lookup closes this activity without
                                            // any fallback screen.
                                            finish();
                                        }
                                    });
                        } catch (Throwable e) {
                            Logger.error("", e);
                            finish();
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        // A failed configuration request closes this activity before the room is
                        // ever looked up.
                        finish();
                    }
                });
    }

    /**
     * 统计UXA埋点时，跳转页设置区分不同来源，如果没有传递PageId，默认为schema
     *
     * @return source page id
     */
    @Override
    public String getUxaPageId() {
        // Reads the key_source_page extra of the intent this activity was started with; an absent
        // or empty value gives the fixed name schema.
        Intent intent = getIntent();
        if (intent != null) {
            String pageId = intent.getStringExtra("key_source_page");
            if (!TextUtils.isEmpty(pageId)) {
                return pageId;
            }
        }
        return "schema";
    }

    @Override
    public String getSourcePageId() {
        // Always null, so the live-room report sends no source page id.
        return null;
    }

}
