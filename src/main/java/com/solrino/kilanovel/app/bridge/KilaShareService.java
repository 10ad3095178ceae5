/*
 * Implements the app's ShareService by turning live rooms, end-of-live results, novels, videos,
 * red packets and generic share info into ShareContent plus a ShareConfig, then handing them to
 * ShareHelper for the share dialog or to ShareToolManager for a panel or a direct platform share.
 * Many live-room paths first fetch a server detail asynchronously through
 * ShareHelper.getShareDetail and build content only inside the callback, from its weibo and other
 * templates. When a host enters a live room, onLiveRoomEntered routes to a countdown, an automatic
 * Weibo post (shareLiveWeibo) or a direct third-party share (shareToThirdParty), using the
 * LifecycleCallback the caller passes in. The class holds no mutable state; stored OAuth data is
 * read through SsoAuthorizer on each call.
 */
package com.solrino.kilanovel.app.bridge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.AppContextHolder;
import com.solrino.base.BaseActivity;
import com.solrino.base.app.LifecycleCallback;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.app.ShareService;
import com.solrino.base.bean.data.DataEndLive;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataPersonShareContent;
import com.solrino.base.bean.data.DataShareContent;
import com.solrino.base.bean.data.DataShareDetailContent;
import com.solrino.base.bean.data.DataShareInfo;
import com.solrino.base.bean.data.DataShorLinkBean;
import com.solrino.base.bean.data.DataSinaShareContent;
import com.solrino.base.bean.data.DataVideoShare;
import com.solrino.base.bean.response.ResponseSinaShareContent;
import com.solrino.base.log.Logger;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.share.CreateLiveShareLayout;
import com.solrino.base.share.ShareConfig;
import com.solrino.base.share.ShareContent;
import com.solrino.base.share.ShareContent.ShareContentBuilder;
import com.solrino.base.share.ShareItem;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.ShareDialog;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.app.miniplay.ShareToolManager;
import com.solrino.kilanovel.common.AutoSendWeiboHelper;
import com.solrino.kilanovel.share.KilaCreateLiveShareLayout;
import com.solrino.kilanovel.thirdplatform.share.ShareDetailCallback;
import com.solrino.kilanovel.thirdplatform.share.ShareHelper;
import com.solrino.kilanovel.thirdplatform.share.ShareManager;
import com.solrino.kilanovel.thirdplatform.share.WxApiProvider;
import com.solrino.kilanovel.thirdplatform.share.model.OauthTokenInfo;
import com.solrino.kilanovel.thirdplatform.share.model.ShareUser;
import com.solrino.kilanovel.thirdplatform.share.share.weibo.SocialShareDialogFragment;
import com.solrino.kilanovel.thirdplatform.share.sso.SsoAuthorizer;
import com.solrino.kilanovel.thirdplatform.share.sso.weibo.WeiboSsoClearer;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless bridge; every method works only with its arguments, the static helpers and the
 * ShareToolManager singleton, so one instance can serve any number of screens.
 */
public class KilaShareService implements ShareService {

    /**
     * Tag passed to every Logger.info call in this class.
     */
    private static final String TAG = "KilaShareService";

    @Override
    public void shareScreenRecord(Context context, String sourcePage, DataLiveRoomInfo data,
                                  DataVideoShare dataVideoShare) {
        // The content can be null, and the share is skipped in that case; the config is still
        // built first.
        ShareContent defaultShareInfo = ShareHelper.createScreenRecordContent(data, dataVideoShare, sourcePage);
        // Screen recordings open the dialog with a dedicated title string, tab index 4 and footer
        // style 4.
        ShareConfig config = ShareConfig.ShareConfigBuilder.create()
                .setTitle(ResourceUtils.getString(R.string.title_share_screen_record))
                .setTabIndex(4)
                .setFooterStyle(4)
                .build();
        if (null != defaultShareInfo) {
            ShareHelper.share(context, defaultShareInfo, config);
        }
    }

    @Override
    public void shareLiveRoom(
            Context context,
            String sourcePage,
            boolean isReviewVideo,
            DataLiveRoomInfo data,
            int channelId) {
        // Content is built only after the share detail has loaded, so the dialog opens
        // asynchronously and later than the analytics call at the bottom of this method.
        ShareHelper.getShareDetail(data, sourcePage, new ShareDetailCallback() {
            @Override
            public void onDetailLoaded(DataShareDetailContent shareDetailContent) {
                DataShareContent weibo = shareDetailContent.getWeiboTemplate();
                DataShareContent other = shareDetailContent.getOtherTemplate();
                // The other-platform template fills the first four text and URL slots and the
                // weibo template fills the next four, each in the order title, copywriter,
                // thumbnail URL, URL.
                ShareContent defaultShareInfo
                        = ShareHelper.buildRoomShareContent(
                        data, sourcePage,
                        other.getTitle(), other.getCopywriter(), other.getThumbImgPicUrl(), other.getUrl(),
                        weibo.getTitle(), weibo.getCopywriter(), weibo.getThumbImgPicUrl(), weibo.getUrl(),
                        channelId);
                // Passes show-link 0 for review videos and 1 otherwise; scene id 0 and tab index 5
                // are fixed for live rooms.
                ShareConfig config = ShareConfig.ShareConfigBuilder.create()
                        .setShowLink(isReviewVideo ? 0 : 1)
                        .setSceneId(0)
                        .setTabIndex(5)
                        .build();
                ShareHelper.share(context, defaultShareInfo, config);
            }
        });
        // Runs at once, without waiting for the detail request, and dereferences data, so data
        // must be non-null.
        trackRestModeShare(context, data);
    }

    /**
     * Sends the restroom-share event to both StatisticsUtils and AnalyticsManager, only when the
     * room is in rest mode; other rooms send nothing.
     */
    private void trackRestModeShare(Context context, DataLiveRoomInfo data) {
        if (data.isInRestModeInLive()) {
            StatisticsUtils.trackEvent(context, "click_share_restroom");
            AnalyticsManager.EventBuilder builder = AnalyticsManager.getInstance().builder("share",
                    "click_share_restroom").setEventLabel("1");
            // The page name is attached only when the Context is itself a PageIdProvider, such as
            // an Activity implementing it; a plain application Context sends the event without
            // one.
            if (context instanceof PageIdProvider) {
                builder.setNowPageName(((PageIdProvider) context).getUxaPageId());
            }
            builder.send();
        }
    }

    @Override
    public void shareRoomFragment(
            Context context,
            String sourcePage,
            DataLiveRoomInfo data,
            int channelId) {
        // Same async flow as shareLiveRoom, but with no config and no rest-mode tracking.
        ShareHelper.getShareDetail(data, sourcePage, new ShareDetailCallback() {
            @Override
            public void onDetailLoaded(DataShareDetailContent shareDetailContent) {
                DataShareContent weibo = shareDetailContent.getWeiboTemplate();
                DataShareContent other = shareDetailContent.getOtherTemplate();
                ShareContent defaultShareInfo
                        = ShareHelper.buildRoomShareContent(
                        data, "Android_RoomFragment",
                        other.getTitle(), other.getCopywriter(), other.getThumbImgPicUrl(), other.getUrl(),
                        weibo.getTitle(), weibo.getCopywriter(), weibo.getThumbImgPicUrl(), weibo.getUrl(),
                        channelId);
                ShareHelper.share(context, defaultShareInfo);
            }
        });
    }

    @Override
    public void shareContent(
            Context context,
            String sourcePage,
            DataShareContent weiboContent,
            DataShareContent otherContent,
            long roomId,
            long singleId,
            int type,
            int flag) {
        // Builds straight from caller-supplied templates, with no detail request, so the dialog
        // opens synchronously.
        ShareContent defaultShareInfo
                = ShareHelper.buildShareContent(
                sourcePage, weiboContent, otherContent, roomId, singleId, type, flag);
        // Display type 2 with show-link 0 and hide-others 0; the dialog opens only if the builder
        // returned content.
        ShareConfig config
                = ShareConfig.ShareConfigBuilder.create()
                .setDisplayType(2)
                .setShowLink(0)
                .setHideOthers(0)
                .build();
        if (defaultShareInfo != null) {
            ShareHelper.share(context, defaultShareInfo, config);
        }
    }

    @Override
    public List<ShareItem> getShareChannels(Context context) {
        List<ShareItem> channels = new ArrayList<ShareItem>();

        channels.add(new ShareItem(1,
                R.string.social_share_weibo, R.drawable.selector_share_weibo));

        channels.add(new ShareItem(2,
                R.string.social_share_wechat, R.drawable.selector_share_weixin));

        channels.add(new ShareItem(3,
                R.string.social_share_wechat_timeline, R.drawable.selector_share_friends));

        channels.add(new ShareItem(4,
                R.string.social_share_qq, R.drawable.selector_share_qq));

        channels.add(new ShareItem(5,
                R.string.social_share_qq_zone, R.drawable.selector_share_space));

        return channels;
    }

    @Override
    public void shareEndLive(
            String from,
            final Activity activity,
            ShareItem item,
            DataEndLive dataEndLive,
            boolean isHost,
            int source) {
        // Without end-live data or its room response nothing is fetched and the call ends quietly.
        if (dataEndLive == null || dataEndLive.getRoomResp() == null) {
            return;
        }
        // Read before the async request, so item must be non-null even though activity is only
        // checked later.
        final int channelId = item.getId();
        ShareHelper.getShareDetail(dataEndLive.getRoomResp(), from, new ShareDetailCallback() {
            @Override
            public void onDetailLoaded(DataShareDetailContent shareDetailContent) {
                // The activity null check runs only once the detail has arrived; shareEndLive
                // itself starts the request whatever activity holds.
                if (activity == null) {
                    return;
                }
                DataShareContent weibo = shareDetailContent.getWeiboTemplate();
                DataShareContent other = shareDetailContent.getOtherTemplate();
                // Unlike buildRoomShareContent, this builder takes each template as title,
                // thumbnail URL, copywriter, URL, so the order of the getters here must follow it.
                ShareContent shareContent
                        = ShareHelper.buildEndLiveShareContent(
                        channelId, dataEndLive, isHost, from,
                        other.getTitle(), other.getThumbImgPicUrl(), other.getCopywriter(), other.getUrl(),
                        weibo.getTitle(), weibo.getThumbImgPicUrl(), weibo.getCopywriter(), weibo.getUrl(),
                        source);
                // Channel 2, the wechat id from getShareChannels, uses the dedicated Weixin share;
                // every other channel goes through shareDirect.
                if (channelId == 2) {
                    ShareToolManager.getInstance().shareWeixin(activity, shareContent);
                } else {
                    ShareToolManager.getInstance().shareDirect(activity, shareContent);
                }
            }
        });
    }

    @Override
    public void shareLiveWeibo(
            Context context,
            String from,
            DataLiveRoomInfo dataLiveRoomInfo,
            final LifecycleCallback lifecycleCallback,
            int flag) {
        // A missing callback or a detached UI stops the call before any stored user is read.
        if (null == lifecycleCallback || lifecycleCallback.isUIDetach()) {
            return;
        }

        // Reads the stored share user from the application context, not from the Context argument.
        ShareUser shareUser = SsoAuthorizer.loadShareUser(AppContextHolder.get().getContext());
        // An automatic post needs both a stored user and its OAuth token; without them the host is
        // sent to the Weibo client through shareToThirdParty with platform type 1.
        if (shareUser != null && shareUser.getOauthToken() != null) {
            Logger.info(TAG, "立刻开启直播成功，调用发表微博");
            // Posts for the room with the stored access token and secret; the outcome comes back
            // through the callback below.
            AutoSendWeiboHelper.getInstance().sendWeibo(context,
                    dataLiveRoomInfo.getRoomId(),
                    shareUser.getOauthToken().getAccessToken(),
                    shareUser.getOauthToken().getAccessSecret(),
                    from,
                    new AutoSendWeiboHelper.AutoSendWeiboCallback() {
                        @Override
                        public void onSuccess() {
                            Logger.info(TAG, "立即开播，发表微博成功");
                            // Share type 0 is the value every completed path reports to the
                            // callback.
                            lifecycleCallback.updateHostChooseShareType(0);
                        }

                        @Override
                        public void onResult(int code, boolean needTryAgain) {
                            // Code 5216 with needTryAgain true only shows the re-authorize toast
                            // and leaves the share type unchanged, so the host can retry; every
                            // other outcome of this callback, including a second 5216, sets share
                            // type 0.
                            if (5216 == code) {
                                if (needTryAgain) {
                                    ToastUtils.show(ResourceUtils.getString(R.string.sync_weibo_failure_need_auth));
                                    Logger.info(TAG, "立即开播，发表微博第一次失败 5216，提醒授权");
                                } else {
                                    Logger.info(TAG, "立即开播，发表微博第二次失败 5216");
                                    lifecycleCallback.updateHostChooseShareType(0);
                                }
                            } else {
                                Logger.info(TAG, "立即开播 其他错误码，进入直播间；errorCode:" + code);
                                lifecycleCallback.updateHostChooseShareType(0);
                            }

                        }

                        @Override
                        public void onError(int errorCode) {
                            Logger.info(TAG, "立即开播，授权失败跳转直播间");
                            lifecycleCallback.updateHostChooseShareType(0);
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            // A null Throwable logs a single "!" instead of a message, so the log
                            // call never dereferences null.
                            Logger.info(TAG, "发布微博异常：" + (error == null ? "!" : error.getLocalizedMessage()));
                            lifecycleCallback.updateHostChooseShareType(0);
                        }
                    });
        } else {
            shareToThirdParty(from, lifecycleCallback, 1, dataLiveRoomInfo, flag);
        }
    }

    @Override
    public void clearWeiboSso() {
        // Clears the stored Weibo SSO authorization through WeiboSsoClearer.
        WeiboSsoClearer.clear();
    }

    @Override
    public boolean isWeixinInstalled(Context context) {
        // Builds the WeChat API object for the given Context on each call and asks it whether the
        // client is installed; shareRedPacket and shareByChannel use this to block wechat channels
        // 2 and 3.
        return WxApiProvider.getWxApi(context, "YOUR_WECHAT_APP_ID").isWXAppInstalled();
    }

    @Override
    public void onSsoResult(Context context, int requestCode, int resultCode, Intent data) {
        // Forwards activity results to ShareManager for SSO login flows; handleResult below
        // forwards to ShareToolManager instead, so callers must pick the one matching the flow
        // they started.
        ShareManager.onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void shareNovel(
            Context context,
            String from,
            long novelId,
            DataNovelDetailWithUserInfo dataNovelDetailWithUserInfo,
            DataShareContent dataSinaShareContent,
            DataShareContent dataWechatShareContent,
            boolean isNovelDetail,
            boolean isVideoFragment) {
        ShareConfig config;
        // Only the show style differs: 1 on the novel detail page, 0 elsewhere; hide-others and
        // show-link are both 0.
        if (isNovelDetail){
            config = ShareConfig.ShareConfigBuilder.create()
                    .setHideOthers(0)
                    .setShowLink(0)
                    .setShowStyle(1)
                    .build();

        }else {
            config = ShareConfig.ShareConfigBuilder.create()
                    .setHideOthers(0)
                    .setShowLink(0)
                    .setShowStyle(0)
                    .build();
        }
        int bizType;
        String url;
        // Picks the short-link business type and URL tag together. For example, a video fragment
        // with novelId 42 yields DataShorLinkBean(23, 42) and URL "3" is replaced by "4"; outside
        // a video fragment it is DataShorLinkBean(8, 42) with "3".
        if (isVideoFragment){
            bizType = 23;
            url = "4";
        }else {
            bizType = 8;
            url = "3";
        }
        ShareContent shareContent = null;
        // Without novel detail data no content is built, so shareContent stays null and nothing is
        // shown.
        if (null != dataNovelDetailWithUserInfo){
            // Both the novelId argument and the detail's own novel id are passed, with the
            // detail's uid; the two ids come from different sources and are not compared here.
            shareContent = ShareHelper.buildNovelShareContent(
                    from,
                    dataSinaShareContent,
                    dataWechatShareContent,
                    url,
                    novelId,
                    new DataShorLinkBean(bizType, novelId),
                    8L,
                    dataNovelDetailWithUserInfo.getUid(),
                    dataNovelDetailWithUserInfo.getNovelId(),
                    0L);
        }
        if (shareContent != null){
            ShareHelper.share(context, shareContent, config);
        }
    }

    @Override
    public void shareWithLogin(
            Context context,
            String from,
            DataShareContent dataSinaShareContent,
            DataShareContent dataWechatShareContent,
            boolean isWechat,
            DataLogin dataLogin) {
        // The from value fills two argument slots of the builder.
        ShareContent shareInfo = ShareHelper.buildLoginShareContent(
                from,
                dataSinaShareContent,
                dataWechatShareContent,
                from,
                dataLogin);
        // For WeChat the config stays null and is passed to ShareHelper.share as null; other
        // platforms get show-link 0 and show-report 0.
        ShareConfig config = null;
        if (!isWechat) {
            config = ShareConfig.ShareConfigBuilder.create()
                    .setShowLink(0)
                    .setShowReport(0)
                    .build();
        }
        if (shareInfo != null) {
            ShareHelper.share(context, shareInfo, config);
        }
    }

    @Override
    public void showSocialShareDialog(
            BaseActivity activity,
            DataPersonShareContent data,
            DataLogin userData,
            String source,
            String from) {
        // A null activity skips the dialog silently.
        if (activity != null) {
            SocialShareDialogFragment.show(activity, data, userData, source, from);
        }
    }

    @Override
    public void shareVideo(
            Context context,
            long bizId,
            long userId,
            DataVideoShare dataVideoShare,
            String flag) {
        // Shares without a null check, unlike shareScreenRecord and shareContent, so the builder's
        // result goes straight to ShareHelper.
        ShareContent shareInfo
                = ShareHelper.buildVideoShareContent(bizId, userId, dataVideoShare, flag);
        ShareConfig config
                = ShareConfig.ShareConfigBuilder.create()
                .setShowLink(0)
                .build();
        ShareHelper.share(context, shareInfo, config);
    }

    @Override
    public void shareHomeVideo(
            Context context,
            long bizId,
            long userId,
            DataVideoShare dataVideoShare,
            String flag,
            int channelId) {
        // The source page is always the home-videos label here; the flag argument is not used to
        // build the content.
        ShareContent shareInfo
                = ShareHelper.buildHomeVideoContent(bizId, userId, dataVideoShare, "Android_HomeVideosFragment", channelId);
        // The home video dialog turns off link, QR and others by passing 0 to each.
        ShareConfig config
                = ShareConfig.ShareConfigBuilder.create()
                .setShowLink(0)
                .setShowQr(0)
                .setHideOthers(0)
                .build();
        ShareHelper.share(context, shareInfo, config);
    }

    @Override
    public void shareHomeVideoSimple(Context context, long bizId, long userId, DataVideoShare dataVideoShare, String flag, int channelId) {
        // Same content as shareHomeVideo but only hide-others is set, leaving link and QR at the
        // builder defaults.
        ShareContent shareInfo = ShareHelper.buildHomeVideoContent(bizId, userId, dataVideoShare, "Android_HomeVideosFragment", channelId);
        ShareConfig config = ShareConfig.ShareConfigBuilder.create().setHideOthers(0).build();
        ShareHelper.share(context, shareInfo, config);
    }

    @Override
    public void shareVideoWithFlag(
            Context context,
            long bizId,
            long userId,
            DataVideoShare dataVideoShare,
            String flag,
            int channelId,
            boolean isNovelHost) {
        // Unlike the two home-video methods, flag becomes the source page, and show-link is 1 only
        // for a novel host.
        ShareContent shareInfo
                = ShareHelper.buildHomeVideoContent(bizId, userId, dataVideoShare, flag, channelId);
        ShareConfig config
                = ShareConfig.ShareConfigBuilder.create()
                .setShowLink(isNovelHost ? 1 : 0)
                .setShowQr(0)
                .setHideOthers(0)
                .build();
        ShareHelper.share(context, shareInfo, config);
    }

    @Override
    public void shareInfoSimple(
            Context context,
            long sourceType,
            long flag,
            int smallType,
            int bigType,
            DataShareInfo dataShareInfo,
            int shareType,
            String fromPage,
            long channelId,
            int channelType) {
        // channelType fills the last slot, where shareInfo passes flagLasted.
        ShareContent shareContent = ShareHelper.buildShareInfoContent(
                sourceType,
                flag,
                smallType,
                bigType,
                dataShareInfo,
                shareType,
                fromPage,
                channelId,
                channelType);
        ShareConfig.ShareConfigBuilder configBuilder = ShareConfig.ShareConfigBuilder.create();
        // The content is dereferenced directly, so the builder must return non-null here;
        // show-link 0 is set only when WeChat info exists.
        if(shareContent.getWechatInfo() != null) {
            configBuilder.setShowLink(0);
        }

        ShareConfig shareConfig = configBuilder.build();
        ShareHelper.share(context, shareContent, shareConfig);
    }


    @Override
    public void shareInfo(
            Context context,
            long sourceType,
            long flag,
            int smallType,
            int bigType,
            DataShareInfo dataShareInfo,
            int shareType,
            long channelId,
            String fromPage,
            int flagLasted,
            String flagTime,
            int channelType) {
        ShareContent shareContent = ShareHelper.buildShareInfoContent(
                sourceType,
                flag,
                smallType,
                bigType,
                dataShareInfo,
                shareType,
                fromPage,
                channelId,
                flagLasted);
        // Options stack: weibo info adds hide-others 0, a non-empty flagTime adds show-QR 0, and
        // show-link 0 is always set last.
        ShareConfig.ShareConfigBuilder configBuilder = ShareConfig.ShareConfigBuilder.create();
        if (shareContent.getWeiboInfo() != null){
            configBuilder.setHideOthers(0);
        }
        // A null or empty flagTime leaves the QR option at its builder default.
        if (!TextUtils.isEmpty(flagTime)){
            configBuilder.setShowQr(0);
        }
        ShareConfig shareConfig = configBuilder.setShowLink(0).build();
        ShareHelper.share(context, shareContent, shareConfig);
    }

    @Override
    public void shareLink(Context context, DataShareInfo dataShareInfo, int channelId, String fromPage, String typePage, int sourceId) {
        ShareContent shareContent;
        // Builds directly from DataShareInfo without a network call; the same URL is used as the
        // share URL and as the short-link source.
        shareContent = ShareContentBuilder.create(channelId, fromPage, typePage, sourceId)
                .setTitle(dataShareInfo.getTitle())
                .setWeiboCopywriter(dataShareInfo.getWeiboCopywriter())
                .setOtherCopywriter(dataShareInfo.getOtherCopywriter())
                .setThumbImageUrl(dataShareInfo.getThumbImageUrl())
                .setUrl(dataShareInfo.getUrl())
                .setShortLink(new DataShorLinkBean(dataShareInfo.getUrl()))
                .build();
        // Only hide-others 0 is set for plain links.
        ShareConfig shareConfig = ShareConfig.ShareConfigBuilder.create().setHideOthers(0).build();
        ShareHelper.share(context, shareContent, shareConfig);
    }

    @Override
    public void share(Context context, ShareContent shareInfo, ShareConfig config) {
        // Thin pass-through for callers that already have content and config.
        ShareHelper.share(context, shareInfo, config);
    }

    @Override
    public void onLiveRoomEntered(
            Context context,
            String from,
            DataLiveRoomInfo data,
            int type,
            final LifecycleCallback callback,
            int flag) {
        // A null room stops before the log line, which would otherwise dereference it.
        if (null == data) {
            return;
        }
        // Two flags pick one of six branches: whether the room started immediately and whether
        // type is 1, the weibo platform id; the weibo branches also check the account's Weibo
        // login.
        Logger.info(TAG, "主播尝试在进入chatRoom成功后分享直播间，直播间是否是立即开播的：" + data.isImmeStart() + "; isWeiboLogin:"
                + ServiceHub.getInstance().getAccountService().isWeiboLogin());
        // 立即开播的直播间
        if (data.isImmeStart()) {

            // Immediate start with Weibo chosen and a Weibo login only starts the countdown
            // animation; no share runs here.
            if (type == 1) {
                if (ServiceHub.getInstance().getAccountService().isWeiboLogin()) {
                    // 第一种情况：立即开播，选择的微博分享，微博已经登录
                    Logger.info(TAG, "情况1：立即开播，选择微博分享，微博登录");
                    if (callback != null) {
                        callback.showCountDownAnim();
                    }
                } else {
                    // 第二种情况：立即开播，选择的微博分享，微博未登录
                    Logger.info(TAG, "情况2：立即开播，选择微博分享，非微博登录");
                    shareToThirdParty(from, callback, type, data, flag);
                }
            } else {
                // 第三种情况：立即开播，选择其他平台分享
                Logger.info(TAG, "情况3：立即开播，选择其他分享：" + type);
                shareToThirdParty(from, callback, type, data, flag);
            }

        } else {
            if (type == 1) {
                if (ServiceHub.getInstance().getAccountService().isWeiboLogin()) {
                    // 第四种情况：预告直播间，微博登录，调用发微博接口发微博
                    Logger.info(TAG, "情况4：预告直播间，微博登录，调用发微博接口发微博");
                    // For a preview room with a Weibo login, shareLiveWeibo may still fall back to
                    // shareToThirdParty when no OAuth token is stored.
                    shareLiveWeibo(context, from, data, callback, flag);
                } else {
                    // 第五种情况：预告直播间，非微博登录，跳转微博客户端分享
                    Logger.info(TAG, "情况5：预告直播间，非微博登录，跳转微博客户端分享");
                    // Each remaining branch opens the third-party share for the chosen platform
                    // type, which needs a callback with a live activity.
                    shareToThirdParty(from, callback, type, data, flag);
                }
            } else {
                // 第六种情况：预告直播间，选择其他平台
                Logger.info(TAG, "情况6：预告直播间，选择其他平台：" + type);
                shareToThirdParty(from, callback, type, data, flag);
            }
        }
    }

    @Override
    public Dialog createShareDialog(
            Activity context,
            DataLiveRoomInfo roomInfo,
            int defaultShareType,
            boolean showShareSetting,
            DialogInterface.OnDismissListener dismissListener) {
        // roomInfo is dereferenced at once, so it must be non-null; the room id is set with 0 as
        // the second argument.
        ShareDialog shareDialog = new ShareDialog(context);
        shareDialog.setRoomInfo(roomInfo.getRoomId(), 0).setShareType(defaultShareType);
        if (dismissListener != null) {
            shareDialog.setOnDismissListener(dismissListener);
        }
        // When share settings are shown, sharing is disabled, so the two states never hold
        // together.
        shareDialog.setShareEnabled(!showShareSetting);
        return shareDialog;
    }

    /**
     * Shares a live room straight to one platform after loading its share detail, without a
     * chooser panel.
     */
    private void shareToThirdParty(final String source, final LifecycleCallback callback, final int type, final DataLiveRoomInfo data, final int flag) {
        // Needs a callback that still has an activity; otherwise nothing is logged, flagged or
        // fetched.
        if (null == callback || callback.getActivity() == null) {
            return;
        }
        Logger.info(TAG, "跳转三方平台分享");
        // Auto-share is flagged before the async request starts, so it is already set even if the
        // detail never loads.
        callback.updateAutoShare(true);
        // The activity is captured now, so the share later uses the activity that existed when the
        // request began.
        final Activity activity = callback.getActivity();
        ShareHelper.getShareDetail(data, source, new ShareDetailCallback() {
            @Override
            public void onDetailLoaded(DataShareDetailContent shareDetailContent) {
                DataShareContent weibo = shareDetailContent.getWeiboTemplate();
                DataShareContent other = shareDetailContent.getOtherTemplate();
                // flag fills the last slot of buildRoomShareContent, where the other room shares
                // pass channelId.
                ShareContent shareContent = ShareHelper.buildRoomShareContent(data, source,
                        other.getTitle(), other.getCopywriter(),
                        other.getThumbImgPicUrl(),
                        other.getUrl(),
                        weibo.getTitle(),
                        weibo.getCopywriter(),
                        weibo.getThumbImgPicUrl(),
                        weibo.getUrl(),
                        flag);
                // Setting the platform to type is what lets shareDirect skip the panel and go to
                // that one platform.
                shareContent.setPlatform(type);
                ShareToolManager.getInstance().shareDirect(activity, shareContent);
            }
        });
    }

    @Override
    public void handleResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to ShareToolManager for shares it started.
        ShareToolManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public String getShareLink() {
        // Reads the stored user through AppManager's context and returns its OAuth access token; a
        // missing user or token returns an empty string, never null.
        ShareUser shareUser = SsoAuthorizer.loadShareUser(AppManager.getInstance().getContext());
        if (shareUser != null) {
            OauthTokenInfo oauthToken = shareUser.getOauthToken();
            if (oauthToken != null) {
                return oauthToken.getAccessToken();
            }
        }
        return "";
    }

    @Override
    public String getToken() {
        // The token kept for the signed-in share user, as getShareLink reads it.
        return getShareLink();
    }

    @Override
    public void release() {
        // Releases what ShareToolManager holds; shares started afterwards depend on the manager
        // preparing itself again.
        ShareToolManager.getInstance().release();
    }

    @Override
    public String getInviteCode() {
        // The share module keeps no invite code, so none is sent.
        return null;
    }

    @Override
    public CreateLiveShareLayout createLiveShareLayout(Context context) {
        // Each call returns a new layout bound to the given Context.
        return new KilaCreateLiveShareLayout(context);
    }

    @Override
    public void shareRedPacket(
            Activity contextActivity,
            String from,
            ShareItem
                    item,
            DataVideoShare data,
            String bizName,
            DataLiveRoomInfo curShowRoom) {
        // item and curShowRoom are dereferenced without checks, so both must be non-null.
        int id = item.getId();
        // Channel 1 opens the red packet panel with the weibo copy, and control then also reaches
        // the generic panel share at the end, so that channel triggers two share calls.
        if (id == 1) {
            ShareContent weiboContent = ShareContentBuilder.create(1, "1", "Android_RedPacketShareFragment", curShowRoom.getRoomId())
                    .setWeiboCopywriter(data.getWeiboCopywriter())
                    .build();
            ShareToolManager.getInstance().shareRedPacketPanel(contextActivity, weiboContent);
        } else if ((id == 2
                || id == 3)
                && !isWeixinInstalled(contextActivity)) {
            // Wechat channels 2 and 3 stop here with a toast when WeChat is not installed; no
            // content is built.
            ToastUtils.show(contextActivity.getString(R.string.uninstall_wechat_client));
            return;
        }

        // The business name travels as the summary, and the room id is the source id.
        ShareContent other = ShareContentBuilder.create(id, "1", "Android_RedPacketShareFragment", curShowRoom.getRoomId())
                .setSummary(bizName)
                .build();
        shareWithContent(contextActivity, other);
    }

    @Override
    public void shareByChannel(
            Activity contextActivity,
            String from,
            ShareItem item,
            long id,
            String bizName,
            String bizId,
            int type) {
        int channelId = item.getId();
        // Channel 1 first requests the Sina copywriter from the server; its whole share happens in
        // the callback, and the return below keeps it from also reaching the generic share.
        if (channelId == 1) {
            NetworkManager.getInstance().requestSinaShareContent(id, from, new ResponseCallback() {
                @Override
                public void completed(Object data) {
                    // The result is cast to ResponseSinaShareContent, so the request must deliver
                    // that type.
                    handleShareContent((ResponseSinaShareContent) data);
                }

                // Extra helper on the anonymous callback; a null response or missing data ends the
                // share without a toast, unlike a failed request.
                public void handleShareContent(ResponseSinaShareContent resp) {
                    if (resp != null && resp.getData() != null) {
                        DataSinaShareContent sinaShareContent = resp.getData();
                        // The Weibo content uses "1" as its second builder argument, where the
                        // generic path below passes bizName.
                        ShareContent weiboContent = ShareContentBuilder.create(1, "1", from, id)
                                .setSummary(bizId)
                                .setWeiboCopywriter(sinaShareContent.getCopyWriter())
                                .setShareType(type)
                                .setBizFlag("1")
                                .build();
                        shareWithContent(contextActivity, weiboContent);
                    }
                }

                @Override
                public void failure(Throwable error) {
                    // Only a failed request shows the share-failed toast.
                    ToastUtils.show(contextActivity.getString(R.string.share_fail));
                }
            });
            return;
        } else if ((channelId == 2
                || channelId == 3) && !isWeixinInstalled(contextActivity)) {
            ToastUtils.show(contextActivity.getString(R.string.uninstall_wechat_client));
            return;
        }
        // Every other channel shares at once with bizName, the summary, share type and business
        // flag "1".
        ShareContent other = ShareContentBuilder.create(channelId, bizName, from, id)
                .setSummary(bizId)
                .setShareType(type)
                .setBizFlag("1")
                .build();
        shareWithContent(contextActivity, other);
    }

    @Override
    public void shareWithContent(Activity contextActivity, ShareContent shareContent) {
        // Opens ShareToolManager's panel, whereas shareWithContentDirect below shares straight to
        // the platform set in the content.
        ShareToolManager.getInstance().shareWithPanel(contextActivity, shareContent);
    }

    @Override
    public void shareWithContentDirect(Activity activity, ShareContent shareContent) {
        ShareToolManager.getInstance().shareDirect(activity, shareContent);
    }

    @Override
    public void shareVideoCopy(Context context, long singleId, long type, DataVideoShare dataVideoShare, String flag) {
        // A null video payload stops the call; a null built content is skipped too, and the dialog
        // opens without a config.
        if (null == dataVideoShare) {
            return;
        }
        ShareContent defaultShareInfo = ShareHelper.buildVideoCopyContent(singleId, type, dataVideoShare, flag);
        if (null != defaultShareInfo) {
            ShareHelper.share(context, defaultShareInfo);
        }
    }

    @Override
    public void shareInfoIfEnabled(Context context, boolean isSupported, long bizId, long sourceType, int shareType, int channelId, DataShareInfo dataShareInfo, int smallType, String fromPage, long flag, int bigType) {
        // Content is built before the isSupported check, with its own argument order, unlike
        // shareInfo and shareInfoSimple.
        ShareContent shareInfo =
                ShareHelper.buildShareInfoContent(
                        bizId, sourceType, shareType, channelId, dataShareInfo,
                        smallType, fromPage, flag, bigType);
        // When isSupported is true the method returns here and opens no dialog; only false
        // proceeds.
        if (isSupported) {
            return;
        }
        ShareConfig.ShareConfigBuilder tempBuilder =
                ShareConfig.ShareConfigBuilder.create();
        // Weibo info adds hide-others 0, and show-link 0 is always set; shareInfo must be non-null
        // for this check.
        if (shareInfo.getWeiboInfo() != null){
            tempBuilder.setHideOthers(0);
        }
        ShareConfig shareConfig = tempBuilder.setShowLink(0).build();
        ShareHelper.share(context, shareInfo, shareConfig);
    }

}
