/*
 * Declares every share the app offers as abstract methods, then adds default methods that each
 * forward, argument for argument, to one abstract method, so an implementation writes only the
 * abstract set and every alias follows it. Activity results take two routes: the three overloads
 * without a Context (onActivityResult, handleActivityResult, onResult) reach handleResult, while
 * the ones that carry an Activity or Context (onActivityResult with an Activity,
 * dispatchActivityResult) reach onSsoResult. The overloads named share, shareVideo and
 * showShareDialog differ only in parameter types, so the compiler picks the target from the
 * arguments a caller passes.
 */
package com.solrino.base.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataEndLive;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataPersonShareContent;
import com.solrino.base.bean.data.DataShareContent;
import com.solrino.base.bean.data.DataShareInfo;
import com.solrino.base.bean.data.DataVideoShare;
import com.solrino.base.share.CreateLiveShareLayout;
import com.solrino.base.share.ShareConfig;
import com.solrino.base.share.ShareContent;
import com.solrino.base.share.ShareItem;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * Shares rooms, novels, videos and pages to the social platforms. The app registers its
 * implementation in {@link ServiceHub}; the default methods are the same shares under the names some
 * modules use.
 */
public interface ShareService {

    /**
     * Also reached through the four-argument shareVideo default, which passes its arguments
     * through in the same order.
     */
    void shareScreenRecord(Context context, String sourcePage, DataLiveRoomInfo data, DataVideoShare dataVideoShare);

    /**
     * Target of both the five-argument showShareDialog and the share overload that starts with
     * Context, String, boolean.
     */
    void shareLiveRoom(Context context, String sourcePage, boolean isReviewVideo, DataLiveRoomInfo data, int channelId);

    void shareRoomFragment(Context context, String sourcePage, DataLiveRoomInfo data, int channelId);

    /**
     * Takes one content for Weibo and one for the other platforms; openShareDialog forwards here
     * in the same order.
     */
    void shareContent(Context context, String sourcePage, DataShareContent weiboContent, DataShareContent otherContent, long roomId, long singleId, int type, int flag);

    /**
     * The single source of the channel list: getSharePlatforms and getPlatforms call this again
     * each time, nothing is cached.
     */
    List<ShareItem> getShareChannels(Context context);

    /**
     * Reached from the share overload that takes a DataEndLive; here from comes first, before the
     * Activity.
     */
    void shareEndLive(String from, Activity activity, ShareItem item, DataEndLive dataEndLive, boolean isHost, int source);

    void shareLiveWeibo(Context context, String from, DataLiveRoomInfo dataLiveRoomInfo, LifecycleCallback lifecycleCallback, int flag);

    void clearWeiboSso();

    boolean isWeixinInstalled(Context context);

    /**
     * Has no check of its own and answers exactly as isWeixinInstalled does, so overriding only
     * isWeixinInstalled changes both.
     */
    default boolean isWeixinAvailable(Context context) {
        return isWeixinInstalled(context);
    }

    /**
     * Receives the result forwards that carry a Context: onActivityResult with an Activity, and
     * dispatchActivityResult.
     */
    void onSsoResult(Context context, int requestCode, int resultCode, Intent data);

    /**
     * Target of shareChapter and showNovelShare; the first DataShareContent is the Sina one, the
     * second the Wechat one.
     */
    void shareNovel(Context context, String from, long novelId, DataNovelDetailWithUserInfo dataNovelDetailWithUserInfo, DataShareContent dataSinaShareContent, DataShareContent dataWechatShareContent, boolean isNovelDetail, boolean isVideoFragment);

    void shareWithLogin(Context context, String from, DataShareContent dataSinaShareContent, DataShareContent dataWechatShareContent, boolean isWechat, DataLogin dataLogin);

    void showSocialShareDialog(BaseActivity activity, DataPersonShareContent data, DataLogin userData, String source, String from);

    /**
     * Not the same as the shareVideo default below: this one takes long ids, that one a room, and
     * the argument types decide which runs.
     */
    void shareVideo(Context context, long bizId, long userId, DataVideoShare dataVideoShare, String flag);

    void shareHomeVideo(Context context, long bizId, long userId, DataVideoShare dataVideoShare, String flag, int channelId);

    void shareHomeVideoSimple(Context context, long bizId, long userId, DataVideoShare dataVideoShare, String flag, int channelId);

    void shareVideoWithFlag(Context context, long bizId, long userId, DataVideoShare dataVideoShare, String flag, int channelId, boolean isNovelHost);

    void shareInfoSimple(Context context, long sourceType, long flag, int smallType, int bigType, DataShareInfo dataShareInfo, int shareType, String fromPage, long channelId, int channelType);

    void shareInfo(Context context, long sourceType, long flag, int smallType, int bigType, DataShareInfo dataShareInfo, int shareType, long channelId, String fromPage, int flagLasted, String flagTime, int channelType);

    void shareLink(Context context, DataShareInfo dataShareInfo, int channelId, String fromPage, String typePage, int sourceId);

    /**
     * The only abstract overload named share; every other share overload is a default that
     * forwards elsewhere.
     */
    void share(Context context, ShareContent shareInfo, ShareConfig config);

    void onLiveRoomEntered(Context context, String from, DataLiveRoomInfo data, int type, LifecycleCallback callback, int flag);

    Dialog createShareDialog(Activity context, DataLiveRoomInfo roomInfo, int defaultShareType, boolean showShareSetting, DialogInterface.OnDismissListener dismissListener);

    /**
     * Receives the three result forwards that have no Context, so it gets no Context to work with.
     */
    void handleResult(int requestCode, int resultCode, Intent data);

    String getShareLink();

    CreateLiveShareLayout createLiveShareLayout(Context context);

    void shareRedPacket(Activity contextActivity, String from, ShareItem item, DataVideoShare data, String bizName, DataLiveRoomInfo curShowRoom);

    void shareByChannel(Activity contextActivity, String from, ShareItem item, long id, String bizName, String bizId, int type);

    void shareWithContent(Activity contextActivity, ShareContent shareContent);

    /**
     * shareDirectly forwards here, not to shareWithContent, though both take the same arguments.
     */
    void shareWithContentDirect(Activity activity, ShareContent shareContent);

    void shareVideoCopy(Context context, long singleId, long type, DataVideoShare dataVideoShare, String flag);

    /**
     * showShareDialog with isSupported second forwards here in the same order; bizId, sourceType
     * and flag are all long, so a swapped pair still compiles.
     */
    void shareInfoIfEnabled(Context context, boolean isSupported, long bizId, long sourceType, int shareType, int channelId, DataShareInfo dataShareInfo, int smallType, String fromPage, long flag, int bigType);

    /**
     * Sends the result to handleResult, not onSsoResult; the overload that also takes an Activity
     * goes the other way.
     */
    default void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleResult(requestCode, resultCode, data);
    }

    default void handleActivityResult(int requestCode, int resultCode, Intent data) {
        handleResult(requestCode, resultCode, data);
    }

    default void onResult(int requestCode, int resultCode, Intent data) {
        handleResult(requestCode, resultCode, data);
    }

    /**
     * Passes the Activity as the Context of onSsoResult; leaving out the Activity at a call site
     * silently switches the route to handleResult.
     */
    default void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        onSsoResult(activity, requestCode, resultCode, data);
    }

    /**
     * Same forward as showNovelShare: weiboContent becomes the Sina content and otherContent the
     * Wechat content.
     */
    default void shareChapter(Context context, String from, long novelId, DataNovelDetailWithUserInfo novel,
                              DataShareContent weiboContent, DataShareContent otherContent, boolean isNovelDetail,
                              boolean isVideoFragment) {
        shareNovel(context, from, novelId, novel, weiboContent, otherContent, isNovelDetail, isVideoFragment);
    }

    default List<ShareItem> getSharePlatforms(Context context) {
        return getShareChannels(context);
    }

    default List<ShareItem> getPlatforms(Context context) {
        return getShareChannels(context);
    }

    default CreateLiveShareLayout createShareLayout(Context context) {
        return createLiveShareLayout(context);
    }

    /**
     * Shows nothing itself: it is shareLiveRoom with the same arguments, as is the matching share
     * overload.
     */
    default void showShareDialog(Context context, String sourcePage, boolean isReviewVideo, DataLiveRoomInfo data, int channelId) {
        shareLiveRoom(context, sourcePage, isReviewVideo, data, channelId);
    }

    default void showShareDialog(Context context, boolean isSupported, long bizId, long sourceType, int shareType, int channelId,
                                 DataShareInfo dataShareInfo, int smallType, String fromPage, long flag, int bigType) {
        shareInfoIfEnabled(context, isSupported, bizId, sourceType, shareType, channelId, dataShareInfo, smallType, fromPage,
                flag, bigType);
    }

    /**
     * Forwards to shareInfo; sourceType and flag are both long, so callers must keep the order of
     * shareInfo or the values swap without an error.
     */
    default void showShareDialog(Context context, long sourceType, long flag, int smallType, int bigType,
                                 DataShareInfo dataShareInfo, int shareType, long channelId, String fromPage, int flagLasted,
                                 String flagTime, int channelType) {
        shareInfo(context, sourceType, flag, smallType, bigType, dataShareInfo, shareType, channelId, fromPage, flagLasted,
                flagTime, channelType);
    }

    /**
     * Alias of createShareDialog; no screenshot is taken or attached here.
     */
    default Dialog createScreenShotDialog(Activity context, DataLiveRoomInfo roomInfo, int defaultShareType,
                                          boolean showShareSetting, DialogInterface.OnDismissListener dismissListener) {
        return createShareDialog(context, roomInfo, defaultShareType, showShareSetting, dismissListener);
    }

    default void shareWithPic(BaseActivity activity, DataPersonShareContent data, DataLogin userData, String source, String from) {
        showSocialShareDialog(activity, data, userData, source, from);
    }

    /** Lets go of the share clients held for the last share. */
    void release();

    String getInviteCode();

    String getToken();
    /**
     * Like the Activity overload of onActivityResult, routes to onSsoResult, here with any
     * Context.
     */
    default void dispatchActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        onSsoResult(context, requestCode, resultCode, data);
    }

    default void openShareDialog(Context context, String sourcePage, DataShareContent weiboContent,
            DataShareContent otherContent, long roomId, long singleId, int type, int flag) {
        shareContent(context, sourcePage, weiboContent, otherContent, roomId, singleId, type, flag);
    }

    default void shareDirectly(Activity activity, ShareContent shareContent) {
        shareWithContentDirect(activity, shareContent);
    }

    default void showNovelShare(Context context, String from, long novelId, DataNovelDetailWithUserInfo detail,
            DataShareContent sinaContent, DataShareContent wechatContent, boolean isNovelDetail, boolean isVideoFragment) {
        shareNovel(context, from, novelId, detail, sinaContent, wechatContent, isNovelDetail, isVideoFragment);
    }
    /**
     * The overload chosen when the first argument is a String; forwards to shareEndLive.
     */
    default void share(String from, Activity activity, ShareItem item, DataEndLive dataEndLive, boolean isHost, int source) {
        shareEndLive(from, activity, item, dataEndLive, isHost, source);
    }

    default void share(Context context, String sourcePage, boolean isReviewVideo, DataLiveRoomInfo data, int channelId) {
        shareLiveRoom(context, sourcePage, isReviewVideo, data, channelId);
    }

    /**
     * Chosen by its ShareItem, DataVideoShare and bizName arguments; forwards to shareRedPacket.
     */
    default void share(Activity activity, String from, ShareItem item, DataVideoShare data, String bizName,
            DataLiveRoomInfo room) {
        shareRedPacket(activity, from, item, data, bizName, room);
    }

    /**
     * Forwards to shareWithLogin with both contents and the isWechat flag unchanged.
     */
    default void share(Context context, String from, DataShareContent sinaContent, DataShareContent wechatContent,
            boolean isWechat, DataLogin login) {
        shareWithLogin(context, from, sinaContent, wechatContent, isWechat, login);
    }

    /**
     * Chosen by a String second argument; it runs shareScreenRecord, not the id-based shareVideo.
     */
    default void shareVideo(Context context, String sourcePage, DataLiveRoomInfo data, DataVideoShare dataVideoShare) {
        shareScreenRecord(context, sourcePage, data, dataVideoShare);
    }
}
