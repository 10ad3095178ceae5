/*
 * Dispatches share requests from an activity to ShareManager, choosing the call from the integer
 * platform code on ShareData (the five type fields) and the kind of content. Each share entry
 * stores its ShareData in the shared shareData field, checks it with validateShare, registers the
 * content's reporter and keeps its source as shareType, then calls ShareManager and reports a
 * click event tagged with that source. The activity callbacks (handleWeiboIntent,
 * handleActivityResult, finishIfDone) read the stored shareData to route results and decide
 * whether to finish the activity, so they depend on a share call having run first; release clears
 * it. QR code, save-to-phone and long-image requests are only posted as ShareEvent objects on the
 * bus. The class also copies short links to the clipboard, opens a report page and confirms
 * blocking a user through a dialog.
 */
package com.solrino.kilanovel.app.miniplay;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.bean.data.DataLinkShare;
import com.solrino.base.bean.data.DataPullBlackBean;
import com.solrino.base.bean.data.DataReportBean;
import com.solrino.base.bean.data.DataShorLinkBean;
import com.solrino.base.bean.response.ResponseLinkShare;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.event.bus.BusProvider;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.log.Logger;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.share.ShareContent;
import com.solrino.base.share.ShareData;
import com.solrino.base.share.ShareParams;
import com.solrino.base.share.SocialShareReporter;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.common.WebNavigator;
import com.solrino.kilanovel.thirdplatform.share.ShareManager;
import com.solrino.kilanovel.thirdplatform.share.config.ShareConfig;
import com.solrino.kilanovel.thirdplatform.share.share.ShareSdkRegistry;
import com.solrino.library.utils.text.StringUtils;
import com.solrino.novel.read.holder.FlagHolder;

import de.greenrobot.event.EventBus;

/**
 * 分享工具类.
 */

public class ShareToolManager {
    private static final String ANDROID_LOG_TAG = "ShareToolManager";

    /**
     * Last ShareData passed to a share entry point. It is shared by all users of the single
     * instance, so a newer share replaces the older one's data. The result handlers read its
     * platform, and release sets it back to null.
     */
    private ShareData shareData;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ShareToolManager instance;

    /**
     * Platform codes compared with ShareData.getPlatform(). They are final ints with literal
     * initializers, which makes them constant variables, so the switch statements below can use
     * them as case labels.
     */
    private final int typeWeibo = 1;

    private final int typeWechat = 2;

    private final int typeWechatTimeline = 3;

    private final int typeQq = 4;

    private final int typeQzone = 5;

    /**
     * Config whose app id or key is passed as the second argument to every ShareManager share
     * call.
     */
    private ShareConfig shareParams;

    /**
     * Source of the last registered reporter. It is null until a share with a reporter runs, and a
     * later share without a reporter keeps the old value. It gates and tags reportClick and is
     * written as share_type by addCommonParams.
     */
    private String shareType = null;

    private ShareToolManager() {
        // The three ids set here are the only values the share methods read from this config.
        shareParams = new ShareConfig();
        shareParams.setWxAppId("YOUR_WECHAT_APP_ID");
        shareParams.setWbAppKey("YOUR_WEIBO_APP_KEY");
        shareParams.setQqAppId("YOUR_QQ_APP_ID");
    }

    public static ShareToolManager getInstance() {
        // Double-checked creation. The outer test skips the lock once the instance exists. The
        // inner test stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (ShareToolManager.class) {
                if (instance == null) {
                    instance = new ShareToolManager();
                }
            }
        }
        return instance;
    }

    private void registerReporter(SocialShareReporter reporter) {
        // Each share that carries a reporter registers it again right before its ShareManager
        // call.
        ShareSdkRegistry.register(reporter);
    }

    private ShareData addCommonParams(ShareData shareData) {
        // Data or params that are null are returned unchanged. Otherwise share_type gets the
        // current shareType, which may be null, and fr gets the platform code as text, so platform
        // 2 gives "2". The same object is changed in place, and the callers ignore the return
        // value.
        if (null != shareData && null != shareData.getShareParams()) {
            ShareParams shareParams = shareData.getShareParams();
            shareParams.put("share_type", shareType);
            shareParams.put("fr", String.valueOf(shareData.getPlatform()));
        }
        return shareData;
    }

    public void shareQrCode(final Activity activity, ShareContent shareContent) {
        // Kept so the result handlers see this request.
        shareData = shareContent.getShareData();
        // The activity is finished first. The event then carries codes 3 and 6 and the share id,
        // or -1 when the content has no ShareData. No ShareManager call is made on this path.
        activity.finish();
        Logger.debug(ANDROID_LOG_TAG, "\u70b9\u51fb\u4e86\u4e8c\u7ef4\u7801\u5206\u4eab");
        BusProvider.getBus().post(new ShareEvent(3, 6,
                shareData != null ? shareData.getShareId() : -1));
        // Sent only when a reporter source has been recorded by an earlier share.
        reportClick("click_share_QRCode");
    }

    public void saveToPhone(final Activity activity, ShareContent shareContent) {
        // Same pattern as shareQrCode with codes 4 and 7, and with no click report.
        shareData = shareContent.getShareData();
        activity.finish();
        Logger.debug(ANDROID_LOG_TAG, "\u70b9\u51fb\u4fdd\u5b58\u5230\u624b\u673a");
        BusProvider.getBus().post(new ShareEvent(4, 7,
                shareData != null ? shareData.getShareId() : -1));
    }

    private void reportClick(String id) {
        // Uses shareType as the event value. Nothing is sent while it is null or empty, so shares
        // made before any reporter was registered are not counted.
        if (!TextUtils.isEmpty(shareType)) {
            StatisticsUtils.reportEvent(AppManager.getInstance().getContext(), id, shareType);
        }
    }

    public void handleWeiboIntent(Intent intent, Activity activity) {
        // Acts only when the stored share went to typeWeibo.
        if (null != shareData && shareData.getPlatform() == typeWeibo) {
            // The activity is cast to WbShareCallback, so a caller on this path must implement
            // that interface.
            ShareManager.handleWeiboResponse(intent, (WbShareCallback) activity);
            if (null != activity) {
                activity.finish();
            }

        }
    }

    public void finishIfDone(Activity activity) {
        // Finishes when nothing is stored or the stored share went to one of the two wechat codes.
        // For weibo, QQ and QZone targets the activity is left open for the result paths.
        if (shareData == null || shareData.getPlatform() == typeWechat || shareData.getPlatform() == typeWechatTimeline) {
            activity.finish();
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        // request codes used by the QQ share SDK
        if (requestCode == 10104 ||
                requestCode == 10103) {
            // Forwarded for any resultCode, cancel included.
            ShareManager.onActivityResult(requestCode, resultCode, data);
            if (null != activity) {
                activity.finish();
            }
        }
        if (null != shareData && shareData.getPlatform() == typeWeibo) {
            // Unlike handleWeiboIntent, the weibo response is passed on here with a null callback.
            ShareManager.handleWeiboResponse(data, null);
            if (null != activity) {
                activity.finish();
            }
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded with a null activity, so nothing gets finished.
        handleActivityResult(requestCode, resultCode, data, null);
    }

    /** Forgets the last share request. */
    public void release() {
        // Afterwards finishIfDone finishes any activity it is given, and the weibo result paths do
        // nothing.
        shareData = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Same as the three-argument handleActivityResult, so no activity is finished.
        handleActivityResult(requestCode, resultCode, data);
    }

    /** Shares the content as a web page to the platform it names. */
    public void shareDirect(Activity activity, ShareContent shareContent) {
        shareWebPage(activity, shareContent);
    }

    public void shareWeixin(Activity activity, ShareContent shareContent) {
        // Sets the content's platform to typeWechat, code 2, before the web page share.
        shareContent.setPlatform(typeWechat);
        shareWebPage(activity, shareContent);
    }

    public void shareWithPanel(Activity activity, ShareContent shareContent) {
        // Takes the same path as shareDirect; no panel is shown by this class.
        shareWebPage(activity, shareContent);
    }

    public void shareRedPacketPanel(Activity activity, ShareContent shareContent) {
        // Also just the web page share.
        shareWebPage(activity, shareContent);
    }

    public void shareLongImage(final Activity activity, ShareContent shareContent) {
        // Same pattern as shareQrCode with codes 5 and 8, and with no click report.
        shareData = shareContent.getShareData();
        activity.finish();
        Logger.debug(ANDROID_LOG_TAG, "\u70b9\u51fb\u4e86\u957f\u56fe\u5206\u4eab");
        BusProvider.getBus().post(new ShareEvent(5, 8,
                shareData != null ? shareData.getShareId() : -1));
    }

    public void shareWebPage(final Activity activity, ShareContent shareContent) {
        // Validation runs before the reporter is registered. An invalid request posts a failure
        // ShareEvent (code 1, platform, exception, share id) and returns with shareType unchanged.
        shareData = shareContent.getShareData();
        // Default event. A platform code outside 1 to 5 matches no case, makes no share call, and
        // still reports this weibo click.
        String event = "click_share_weibo";
        try {
            validateShare(shareData, 1);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            ShareEvent shareEvent = new ShareEvent(1,
                    shareData.getPlatform(), e);
            shareEvent.setShareId(shareData.getShareId());
            BusProvider.getBus().post(shareEvent);
            return;
        }

        SocialShareReporter reporter = shareContent.getReporter();
        if (null != reporter) {
            registerReporter(reporter);
            shareType = reporter.getSource();
        }

        // Runs after shareType is updated from this call's reporter. A reporter with source "s"
        // and platform typeWechatTimeline therefore yields share_type "s" and fr "3".
        addCommonParams(shareData);

        switch (shareData.getPlatform()) {
            case typeWeibo:
                Logger.debug(ANDROID_LOG_TAG, "share web to weibo");
                // Weibo gets the whole ShareData, and validation accepted either its url or its
                // description.
                ShareManager.shareWebToWeibo(activity, shareParams.getWbAppKey(), shareData);
                event = "click_share_weibo";
                break;
            case typeWechat:
                Logger.debug(ANDROID_LOG_TAG, "share web to wechat");
                ShareManager.shareWebToWechat(activity, shareParams.getWxAppId(), shareData);
                event = "click_share_wechatfriends";
                break;
            case typeWechatTimeline:
                Logger.debug(ANDROID_LOG_TAG, "share web to wechat timeline");
                ShareManager.shareWebToWechatTimeline(activity, shareParams.getWxAppId(), shareData);
                event = "click_share_wechatcircle";
                break;
            case typeQq:
                Logger.debug(ANDROID_LOG_TAG, "share web to qq");
                ShareManager.shareToQq(activity, shareParams.getQqAppId(), shareData);
                event = "click_share_QQfriends";
                break;
            case typeQzone:
                Logger.debug(ANDROID_LOG_TAG, "share web to qzone");
                ShareManager.shareToQzone(activity, shareParams.getQqAppId(), shareData);
                event = "click_share_QQzone";
                break;
        }
        reportClick(event);
    }

    public void shareImage(final Activity activity, ShareContent shareContent) {
        // Image validation only needs a non-empty image path, whatever the platform. Unlike
        // shareWebPage, this path adds no common params.
        shareData = shareContent.getShareData();
        String event = "click_share_weibo";
        try {
            validateShare(shareData, 2);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            ShareEvent shareEvent = new ShareEvent(1,
                    shareData.getPlatform(), e);
            shareEvent.setShareId(shareData.getShareId());
            BusProvider.getBus().post(shareEvent);
            return;
        }

        SocialShareReporter reporter = shareContent.getReporter();
        if (null != reporter) {
            registerReporter(reporter);
            shareType = reporter.getSource();
        }
        switch (shareData.getPlatform()) {
            case typeWeibo:
                Logger.debug(ANDROID_LOG_TAG, "share iamge to weibo");
                // Weibo receives only the ShareData.
                ShareManager.shareImageToWeibo(activity, shareParams.getWbAppKey(),
                        shareData);
                event = "click_share_weibo";
                break;
            case typeWechat:
                Logger.debug(ANDROID_LOG_TAG, "share image to wechat");
                // The wechat and QQ calls also get the image path as a separate argument, in a
                // different position for each pair.
                ShareManager.shareImageToWechat(activity, shareParams.getWxAppId(),
                        shareData.getImagePath(),
                        shareData);
                event = "click_share_wechatfriends";
                break;
            case typeWechatTimeline:
                Logger.debug(ANDROID_LOG_TAG, "share image to wechat timeline");
                ShareManager.shareImageToWechatTimeline(activity, shareParams.getWxAppId(),
                        shareData.getImagePath(), shareData);
                event = "click_share_wechatcircle";
                break;
            case typeQq:
                Logger.debug(ANDROID_LOG_TAG, "share image to qq");
                ShareManager.shareImageToQq(activity, shareParams.getQqAppId(),
                        shareData, shareData.getImagePath());
                event = "click_share_QQfriends";
                break;
            case typeQzone:
                Logger.debug(ANDROID_LOG_TAG, "share image to qzone");
                ShareManager.shareImageToQzone(activity, shareParams.getQqAppId(),
                        shareData, shareData.getImagePath());
                event = "click_share_QQzone";
                break;
        }
        reportClick(event);
    }

    public void shareText(final Activity activity, ShareContent shareContent) {
        shareData = shareContent.getShareData();
        // Starts as null, so a platform code outside 1 to 5 reaches reportClick with a null id.
        String event = null;
        try {
            // Text validation checks only the weibo and two wechat descriptions. typeQq and
            // typeQzone pass unchecked.
            validateShare(shareData, 3);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            ShareEvent shareEvent = new ShareEvent(1,
                    shareData.getPlatform(), e);
            shareEvent.setShareId(shareData.getShareId());
            BusProvider.getBus().post(shareEvent);
            return;
        }
        SocialShareReporter reporter = shareContent.getReporter();
        if (null != reporter) {
            registerReporter(reporter);
            shareType = reporter.getSource();
        }

        switch (shareData.getPlatform()) {
            case typeWeibo:
                Logger.debug(ANDROID_LOG_TAG, "share text to weibo");
                ShareManager.shareTextToWeibo(activity, shareParams.getWbAppKey(),
                        shareData);
                event = "click_share_weibo";
                break;
            case typeWechat:
                Logger.debug(ANDROID_LOG_TAG, "share text to wechat");
                ShareManager.shareTextToWechat(activity, shareParams.getWxAppId(),
                        shareData);
                event = "click_share_wechatfriends";
                break;
            case typeWechatTimeline:
                Logger.debug(ANDROID_LOG_TAG, "share text to wechat timeline");
                ShareManager.shareTextToWechatTimeline(activity, shareParams.getWxAppId(),
                        shareData);
                event = "click_share_wechatcircle";
                break;
            case typeQq:
                Logger.debug(ANDROID_LOG_TAG, "share text to qq");
                // QQ and QZone reuse the same calls as the web page share, without
                // addCommonParams.
                ShareManager.shareToQq(activity, shareParams.getQqAppId(),
                        shareData);
                event = "click_share_QQfriends";
                break;
            case typeQzone:
                Logger.debug(ANDROID_LOG_TAG, "share text to qzone");
                ShareManager.shareToQzone(activity, shareParams.getQqAppId(),
                        shareData);
                event = "click_share_QQzone";
                break;
        }
        reportClick(event);
    }

    /** Shares the text with its picture: as a picture when it has a local one, else as text. */
    public void shareTextWithImage(final Activity activity, ShareContent shareContent) {
        // An empty image path sends the content to shareText, and a non-empty one sends it to
        // shareImage, whose only check is that the path is non-empty. Either one then stores the
        // ShareData.
        if (StringUtils.isEmpty(shareContent.getShareData().getImagePath())) {
            shareText(activity, shareContent);
        } else {
            shareImage(activity, shareContent);
        }
    }

    public void shareVideo(final Activity activity, ShareContent shareContent) throws IllegalArgumentException {
        // Only the two wechat codes pass video validation. Any other code posts the failure event,
        // so the switch needs no further cases.
        shareData = shareContent.getShareData();
        String event = null;
        try {
            validateShare(shareData, 4);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            ShareEvent shareEvent = new ShareEvent(1,
                    shareData.getPlatform(), e);
            shareEvent.setShareId(shareData.getShareId());
            BusProvider.getBus().post(shareEvent);
            return;
        }
        SocialShareReporter reporter = shareContent.getReporter();
        if (null != reporter) {
            registerReporter(reporter);
            shareType = reporter.getSource();
        }

        addCommonParams(shareData);

        switch (shareData.getPlatform()) {
            case typeWechat:
                Logger.debug(ANDROID_LOG_TAG, "share video to wechat");
                // Each branch pairs the shared title and thumbnail with its own description and
                // url: DescWx and UrlWx here, DescWxTime and UrlWxTime for the timeline.
                ShareManager.shareVideoToWechat(activity, shareParams.getWxAppId(),
                        shareData.getTitle(), shareData.getDescWx(),
                        shareData.getUrlWx(), shareData.getThumbUrl(), shareData);
                event = "click_share_wechatfriends";
                break;
            case typeWechatTimeline:
                Logger.debug(ANDROID_LOG_TAG, "share video to wechat timeline");
                ShareManager.shareVideoToWechatTimeline(activity, shareParams.getWxAppId(),
                        shareData.getTitle(), shareData.getDescWxTime(),
                        shareData.getUrlWxTime(), shareData.getThumbUrl(), shareData);
                event = "click_share_wechatcircle";
                break;
        }
        reportClick(event);
    }

    public void shareToWeibo(final Activity activity, ShareContent shareContent) {
        // No validation and no common params on this path. The click is reported as weibo whatever
        // platform the data names.
        shareData = shareContent.getShareData();
        SocialShareReporter reporter = shareContent.getReporter();
        if (null != reporter) {
            registerReporter(reporter);
            shareType = reporter.getSource();
        }
        ShareManager.shareToWeibo(
                activity,
                shareParams.getWbAppKey(),
                shareContent.getShareData()
        );
        reportClick("click_share_weibo");
    }

    public void shareToWechat(final Activity activity, ShareContent shareContent) {
        shareData = shareContent.getShareData();
        try {
            // Type 5 requires a mini program id and path, so only content carrying both reaches
            // ShareManager.shareToWechat.
            validateShare(shareData, 5);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            ShareEvent shareEvent = new ShareEvent(1,
                    shareData.getPlatform(), e);
            shareEvent.setShareId(shareData.getShareId());
            BusProvider.getBus().post(shareEvent);
            return;
        }
        SocialShareReporter reporter = shareContent.getReporter();
        if (null != reporter) {
            registerReporter(reporter);
            shareType = reporter.getSource();
        }
        ShareManager.shareToWechat(
                activity,
                shareParams.getWxAppId(),
                shareContent.getShareData()
        );
        // Reported as a wechat friends click.
        reportClick("click_share_wechatfriends");
    }

    /**
     * type: 1 web page, 2 image, 3 text, 4 video, 5 mini program
     */
    private void validateShare(ShareData shareData, int type) throws IllegalArgumentException {
        // Throws on the first missing field, and every caller catches it and posts a failure
        // ShareEvent. Unknown platform codes and unknown types pass without a check.
        if (type == 1) {
            if (shareData.getPlatform() == typeWeibo) {
                // Weibo web share needs only one of the two fields: an empty url with a non-empty
                // description passes.
                if (StringUtils.isEmpty(shareData.getUrlWb())
                        && StringUtils.isEmpty(shareData.getDescWb()))
                    throw new IllegalArgumentException("both urlWB and descWB is null or empty, cannot share to weibo");
            } else if (shareData.getPlatform() == typeWechat) {
                if (StringUtils.isEmpty(shareData.getUrlWx()))
                    throw new IllegalArgumentException("The urlWX cannot be null or empty in wechat web share");
            } else if (shareData.getPlatform() == typeWechatTimeline) {
                if (StringUtils.isEmpty(shareData.getUrlWxTime()))
                    throw new IllegalArgumentException("The urlWxTime cannot be null or empty in wechatTime web share");
            } else if (shareData.getPlatform() == typeQq) {
                if (StringUtils.isEmpty(shareData.getUrlQq()))
                    throw new IllegalArgumentException("The urlQQ cannot be null or empty in QQ web share");
            } else if (shareData.getPlatform() == typeQzone) {
                if (StringUtils.isEmpty(shareData.getUrlQzone()))
                    throw new IllegalArgumentException("The urlQZone cannot be null or empty in QZone web share");
            }
        } else if (type == 2) {
            // Checked the same way for every platform.
            if (StringUtils.isEmpty(shareData.getImagePath()))
                throw new IllegalArgumentException("The imagePath cannot be null or empty in image share");
        } else if (type == 3) {
            // Text share: QQ and QZone have no check here.
            if (shareData.getPlatform() == typeWeibo) {
                if (StringUtils.isEmpty(shareData.getDescWb()))
                    throw new IllegalArgumentException("the descWB is null or empty, cannot share to weibo");
            } else if (shareData.getPlatform() == typeWechat) {
                if (StringUtils.isEmpty(shareData.getDescWx()))
                    throw new IllegalArgumentException("the descWX is null or empty, cannot shart to wechat");
            } else if (shareData.getPlatform() == typeWechatTimeline) {
                if (StringUtils.isEmpty(shareData.getDescWxTime()))
                    throw new IllegalArgumentException("the descWxTime is null or empty, cannot shart to wechatTimeLine");
            }
        } else if (type == 4) {
            // The outer test rejects every platform except the two wechat codes before the inner
            // url check.
            if (shareData.getPlatform() == typeWechat || shareData.getPlatform() == typeWechatTimeline) {
                if (shareData.getPlatform() == typeWechat) {
                    if (StringUtils.isEmpty(shareData.getUrlWx()))
                        throw new IllegalArgumentException("The urlWx cannot be null or empty in wechat video share");
                } else if (shareData.getPlatform() == typeWechatTimeline) {
                    if (StringUtils.isEmpty(shareData.getUrlWxTime()))
                        throw new IllegalArgumentException("The urlWxTime cannot be null or empty in wechatTime video share");
                }
            } else {
                throw new IllegalArgumentException("only wechat or wechatTime support video share, need update sdk if you want share to qq or wb");
            }
        } else if (type == 5) {
            // Applies whatever the platform code is.
            if (TextUtils.isEmpty(shareData.getMiniProgramId()) || TextUtils.isEmpty(shareData.getMiniProgramPath())) {
                throw new IllegalArgumentException("The miniProgramId or miniProgramPath cannot be null or empty in mini program share");
            }
        }

    }

    /**
     * Opens the report page with the parameters of the given report data.
     */
    public void openReportPage(Context context, DataReportBean reportBean) {
        // A null bean is logged and ignored.
        if (null == reportBean) {
            Logger.debug(ANDROID_LOG_TAG, "cannot jump report page, because reportBean is null");
            return;
        }
        try {
            // The query part comes entirely from generateParams and is appended directly to the
            // fixed base address. Any exception is printed and swallowed, so the caller gets no
            // failure signal.
            WebNavigator.open(context, "https://app.example/forapp/reportMan" + reportBean.generateParams());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareLink(ShareContent shareContent) {
        // The reporter source is read before anything else, so content sent here needs a reporter.
        // The source is then sent as the short-link request's session id.
        final String sessionId = shareContent.getReporter().getSource();
        // Stored even when the method returns early below.
        shareData = shareContent.getShareData();
        DataShorLinkBean shortLinkBean = shareContent.getShortLink();
        if (null == shortLinkBean) {
            return;
        }
        // A preset extra short link is copied at once with no network request.
        if (!TextUtils.isEmpty(shortLinkBean.getExtraShortLinkStr())) {
            copyLink(shortLinkBean.getExtraShortLinkStr());
            return;
        }
        // Posted before the request. Every outcome below then posts FlagHolder(false), through
        // copyLink on success or next to the failure toast.
        EventBus.getDefault().post(new FlagHolder(true));
        NetworkManager.getInstance().requestShortLink(shortLinkBean.getBizType(), shortLinkBean.getContentId(), sessionId, new ResponseCallback() {
            @Override
            public void completed(Object result) {
                // The result is cast to ResponseLinkShare. Success needs isSuccess, non-null data
                // and a non-empty short URL; each failing case shows the same failure toast.
                ResponseLinkShare responseLink = (ResponseLinkShare) result;
                handleShareLink(responseLink);
            }

            public void handleShareLink(ResponseLinkShare result) {
                if (result.isSuccess() && null != result.getData()) {
                    DataLinkShare linkShare = result.getData();
                    if (!TextUtils.isEmpty(linkShare.getShortUrl())) {
                        copyLink(linkShare.getShortUrl());
                    } else {
                        EventBus.getDefault().post(new FlagHolder(false));
                        ToastUtils.show(AppManager.getInstance().getString(R.string.social_share_link_fail));
                    }
                } else {
                    EventBus.getDefault().post(new FlagHolder(false));
                    ToastUtils.show(AppManager.getInstance().getString(R.string.social_share_link_fail));
                }
            }

            @Override
            public void failure(Throwable error) {
                EventBus.getDefault().post(new FlagHolder(false));
                ToastUtils.show(AppManager.getInstance().getString(R.string.social_share_link_fail));
            }
        });
    }

    private void copyLink(String shareLink) {
        // The link is used as both the clip label and its text.
        ClipboardManager cmb = (ClipboardManager) AppManager.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText(shareLink, shareLink);
        cmb.setPrimaryClip(mClipData);
        // Also posted on the preset-link path, where no FlagHolder(true) came first.
        EventBus.getDefault().post(new FlagHolder(false));
        ToastUtils.show(AppManager.getInstance().getString(R.string.social_share_link_success));
    }

    public void showPullBlackDialog(Activity activity, ShareContent shareContent) {
        // Content without pull-black data shows no dialog.
        final DataPullBlackBean pullBlackBean = shareContent.getPullBlack();
        if (null == pullBlackBean) {
            return;
        }
        final CommonDialog dialog = new CommonDialog(activity);
        dialog.setContentGravity(0);
        // The nickname is substituted into the formatted message resource.
        dialog.setContent(String.format(AppManager.getInstance().getString(R.string.add_to_backlist_msg_2),
                pullBlackBean.getBlackNickName()));
        dialog.setTitle(R.string.add_to_black_list_msg);
        dialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                // The block request starts only on confirm. The dialog is dismissed once the
                // request is sent, not when it completes.
                pullBlack(pullBlackBean.getRoomId(), pullBlackBean.getBlackUid(), pullBlackBean.getRequestPage(),
                        pullBlackBean.getBehaviorPage());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void pullBlack(Long roomId, long blackedUid, String requestPage, String behaviorPage) {
        // The analytics click is sent before the request and only when behaviorPage is non-empty,
        // so it is recorded whatever the request's outcome.
        if (!TextUtils.isEmpty(behaviorPage)) {
            AnalyticsManager.getInstance().builder("relation", "click_pullblack")
                    .setPage(behaviorPage)
                    .setValue("1")
                    .report();
        }
        NetworkManager.getInstance().requestPullBlack(roomId, blackedUid, requestPage, new ResponseCallback() {
            @Override
            public void completed(Object result) {
                ResponseNoData responseNoData = (ResponseNoData) result;
                handlePullBlackResponse(responseNoData);
            }

            public void handlePullBlackResponse(ResponseNoData result) {
                // Any completed response shows the success toast without its contents being
                // checked. Only failure shows the failure toast.
                ToastUtils.show(AppManager.getInstance().getString(R.string.forbid_user_success));
            }

            @Override
            public void failure(Throwable error) {
                ToastUtils.show(AppManager.getInstance().getString(R.string.forbid_user_failure));
            }
        });
    }
}
