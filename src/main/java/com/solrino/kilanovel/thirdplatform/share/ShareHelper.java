/*
 * Turns rooms, videos, novels, columns, dynamics and users into ShareContent objects through
 * ShareContentBuilder, and shows a bottom share panel that hands the chosen content to
 * ShareToolManager. Each builder calls create with a leading int, a business-type string, the
 * source page and a content id. It then copies one of three shapes of template through the private
 * fill overloads: a video share, an other-platforms template plus a Weibo template, or eight loose
 * strings. getShareDetail makes its templates locally and calls back at once.
 */
package com.solrino.kilanovel.thirdplatform.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.app.ServiceHub;

import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.data.DataDynamicShare;
import com.solrino.base.bean.data.DataEndLive;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataShareContent;
import com.solrino.base.bean.data.DataShareDetailContent;
import com.solrino.base.bean.data.DataShareInfo;
import com.solrino.base.bean.data.DataShorLinkBean;
import com.solrino.base.bean.data.DataVideoShare;
import com.solrino.base.share.ShareConfig;
import com.solrino.base.share.ShareContent;
import com.solrino.base.share.ShareContent.ShareContentBuilder;
import com.solrino.base.share.ShareItem;
import com.solrino.config.ApiUrls;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.miniplay.ShareToolManager;
import com.solrino.live.network.entity.data.DataLogin;

/** Builds the share contents of rooms, videos, novels and users, and starts a share. */
public class ShareHelper {

    /** How the panel shares: 2 shares a picture of the device. */
    private int shareMode;

    public int getShareMode() {
        return shareMode;
    }

    /** Builds the options of a share panel. */
    public static class ShareBuilder {
        /**
         * Each builder owns one fresh ShareHelper. build returns that same object, so setting the
         * mode after build still changes it.
         */
        private final ShareHelper options = new ShareHelper();

        public static ShareBuilder create() {
            return new ShareBuilder();
        }

        public ShareBuilder setShareMode(int shareMode) {
            options.shareMode = shareMode;
            return this;
        }

        public ShareHelper build() {
            return options;
        }
    }

    public static void share(Context context, ShareContent content) {
        // Passing no config means the panel has no title row and no copy-link row.
        share(context, content, null);
    }

    /**
     * Shows the share panel (the base's share dialog with the share service's channels, the
     * config's title and its copy-link row when the content has a short link); the chosen
     * channel's platform is set on the content, which is then shared as a web page. A null
     * content shares nothing.
     */
    public static void share(Context context, final ShareContent content, ShareConfig config) {
        // The panel is a Dialog tied to the context, so a context that is not an Activity shows
        // nothing.
        if (content == null || !(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        final Dialog panel = new Dialog(activity, R.style.CommonDialogStyle);
        panel.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_share_dialog, null);
        // The title view is inserted at index 0, so it sits above everything the layout file
        // already holds.
        if (config != null && !TextUtils.isEmpty(config.getTitle())) {
            TextView title = new TextView(activity);
            title.setText(config.getTitle());
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, 24, 0, 0);
            root.addView(title, 0);
        }
        LinearLayout channels = root.findViewById(R.id.ll_share_channels);
        // Cleared so that only the share service's channels show, one row each, in the order the
        // service returns them.
        channels.removeAllViews();
        for (final ShareItem item : ServiceHub.getInstance().getShareService().getShareChannels(activity)) {
            View channel = LayoutInflater.from(activity).inflate(R.layout.share_platform_wh33_item, channels, false);
            ((ImageView) channel.findViewById(R.id.platform_iv)).setImageResource(item.getIconRes());
            ((TextView) channel.findViewById(R.id.platform_tv)).setText(item.getName());
            // Each listener captures its own item. A tap closes the panel before sharing. The same
            // content object is changed on every tap, so it keeps the platform of the last channel
            // chosen.
            channel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    panel.dismiss();
                    content.setPlatform(item.getId());
                    ShareToolManager.getInstance().shareWebPage(activity, content);
                }
            });
            channels.addView(channel);
        }
        TextView linkRow = root.findViewById(R.id.tv_share_save_local);
        // Besides a short link, the row needs a config whose link state is 1. With a null config,
        // or any other state, the row is hidden.
        if (config != null && config.getLinkState() == 1 && content.getShortLink() != null) {
            linkRow.setText(R.string.social_share_copy_link);
            linkRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    panel.dismiss();
                    ShareToolManager.getInstance().shareLink(content);
                }
            });
        } else {
            linkRow.setVisibility(View.GONE);
        }
        root.findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panel.dismiss();
            }
        });
        panel.setContentView(root);
        panel.setCanceledOnTouchOutside(true);
        // Applied after show: a transparent background, full width, wrapped height, and gravity at
        // the bottom of the screen.
        panel.show();
        Window window = panel.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /** A user's profile: its title and text, the avatar as picture and the profile's link. */
    public static ShareContent buildShareInfo(long uid, String nickname, String title, String copywriter,
                                              String thumbUrl, String url, String sourcePage, int shareType,
                                              long contentId) {
        // The share type goes in as create's leading int and no business type is set. Title, text,
        // picture and link are copied exactly as given.
        return ShareContentBuilder.create(shareType, null, sourcePage, contentId)
                .setTitle(title)
                .setCopywriter(copywriter)
                .setThumbUrl(thumbUrl)
                .setUrl(url)
                .build();
    }

    /** A column's share: its title, introduction and cover; none before the column has loaded. */
    public static ShareContent createShareInfo(DataColumnInfo columnInfo, String sourcePage) {
        if (columnInfo == null) {
            return null;
        }
        // The column's category id becomes the content id, and no link is set.
        return ShareContentBuilder.create(0, null, sourcePage, columnInfo.getCategoryId())
                .setTitle(columnInfo.getTitle())
                .setCopywriter(columnInfo.getIntroduce())
                .setThumbUrl(columnInfo.getCoverPic())
                .build();
    }

    /**
     * No endpoint serves a room's share detail, so the templates are made from the room itself:
     * its title as the text, its cover as the picture and its page as the link.
     */
    public static void getShareDetail(DataLiveRoomInfo data, String source, ShareDetailCallback callback) {
        if (data == null || callback == null) {
            return;
        }
        // Both templates get the same four values. The callback runs before this method returns;
        // with a null room or callback it never runs.
        String url = ApiUrls.getRoomUrl(data.getRoomId());
        DataShareContent other = new DataShareContent(data.getTitle(), data.getTitle(), data.getBackPic(), url);
        DataShareContent weibo = new DataShareContent(data.getTitle(), data.getTitle(), data.getBackPic(), url);
        callback.onDetailLoaded(new DataShareDetailContent(other, weibo));
    }

    public static ShareContent createScreenRecordContent(DataLiveRoomInfo data, DataVideoShare video, String sourcePage) {
        if (video == null) {
            return null;
        }
        // Uses business type "1", as the room builders do. Without a room the content id is 0, and
        // the video still supplies the templates.
        return fill(ShareContentBuilder.create(0, "1", sourcePage, data == null ? 0L : data.getRoomId()), video)
                .build();
    }

    /** The share of a user's video, with the video's own templates; the business type is the video's (4). */
    public static ShareContent buildShareContent(long videoId, long uid, DataVideoShare video, String sourcePage) {
        if (video == null) {
            return null;
        }
        // Unlike buildVideoShareContent, a missing video returns null here instead of a content
        // with no templates.
        return fill(ShareContentBuilder.create(0, "4", sourcePage, videoId), video).build();
    }

    public static ShareContent buildRoomShareContent(DataLiveRoomInfo data, String sourcePage,
                                                     String title, String copywriter, String thumbUrl, String url,
                                                     String weiboTitle, String weiboCopywriter, String weiboThumbUrl,
                                                     String weiboUrl, int channelId) {
        // A room is required, because its id is read without a check. The channel id goes in as
        // create's leading int, and both sets of four strings are copied as given.
        return fill(ShareContentBuilder.create(channelId, "1", sourcePage, data.getRoomId()),
                title, copywriter, thumbUrl, url, weiboTitle, weiboCopywriter, weiboThumbUrl, weiboUrl).build();
    }

    public static ShareContent buildShareContent(String sourcePage, DataShareContent weibo, DataShareContent other,
                                                 long roomId, long singleId, int type, int flag) {
        // Returns null only when both templates are missing; one alone fills its half. A non-zero
        // single id wins over the room id: roomId 55 with singleId 0 gives 55, and with singleId 7
        // gives 7. type becomes the business-type string, and flag becomes the leading int.
        if (weibo == null && other == null) {
            return null;
        }
        return fill(ShareContentBuilder.create(flag, String.valueOf(type), sourcePage,
                singleId != 0 ? singleId : roomId), other, weibo).build();
    }

    public static ShareContent buildEndLiveShareContent(int channelId, DataEndLive dataEndLive, boolean hasVideo,
                                                        String from, String title, String thumbUrl, String copywriter,
                                                        String url, String weiboTitle, String weiboThumbUrl,
                                                        String weiboCopywriter, String weiboUrl, int source) {
        // Requires dataEndLive and its room, since the room id is read without a check. source
        // fills create's leading int, and the channel id is set as the content's platform straight
        // away.
        ShareContent content = fill(ShareContentBuilder.create(source, "1", from, dataEndLive.getRoomResp().getRoomId()),
                title, copywriter, thumbUrl, url, weiboTitle, weiboCopywriter, weiboThumbUrl, weiboUrl).build();
        content.setPlatform(channelId);
        return content;
    }

    public static ShareContent buildNovelShareContent(String from, DataShareContent weibo, DataShareContent other,
                                                      String bizType, long contentId, DataShorLinkBean shortLink,
                                                      long reportType, long publisherId, long novelId, long subContentId) {
        // reportType is narrowed from long to int, so a value outside int range wraps. The short
        // link set here is what share checks for its copy-link row.
        return fill(ShareContentBuilder.create(0, bizType, from, contentId), other, weibo)
                .setShortLink(shortLink)
                .setReportData((int) reportType, publisherId, novelId, subContentId)
                .build();
    }

    public static ShareContent buildLoginShareContent(String from, DataShareContent weibo, DataShareContent other,
                                                      String requestPage, DataLogin dataLogin) {
        // Without login data there is no user id, so null is returned. Otherwise the business type
        // is "12" and the uid is the content id.
        if (dataLogin == null) {
            return null;
        }
        return fill(ShareContentBuilder.create(0, "12", requestPage, dataLogin.getUid()), other, weibo).build();
    }

    public static ShareContent createShareContent(long dynamicId, DataDynamicShare share, String sourcePage) {
        // The dynamic share goes through the video overload of fill. A null share still builds,
        // with no templates set.
        return fill(ShareContentBuilder.create(0, null, sourcePage, dynamicId), share).build();
    }

    public static ShareContent buildVideoShareContent(long bizId, long userId, DataVideoShare video, String flag) {
        // The flag string fills the source-page argument, and the business type is "4", as in the
        // other video builders.
        return fill(ShareContentBuilder.create(0, "4", flag, bizId), video).build();
    }

    public static ShareContent buildHomeVideoContent(long bizId, long userId, DataVideoShare video,
                                                     String requestPage, int channelId) {
        // Same as buildVideoShareContent, except the channel id is passed as create's leading int.
        return fill(ShareContentBuilder.create(channelId, "4", requestPage, bizId), video).build();
    }

    public static ShareContent buildVideoCopyContent(long singleId, long type, DataVideoShare video, String flag) {
        // The long type becomes the business-type string; for example, 4 becomes "4".
        return fill(ShareContentBuilder.create(0, String.valueOf(type), flag, singleId), video).build();
    }

    public static ShareContent buildShareInfoContent(long contentId, long sourceType, int smallType, int bigType,
                                                     DataShareInfo info, int shareType, String fromPage,
                                                     long channelId, int channelType) {
        // smallType becomes the business-type string and shareType the leading int. A null info
        // gives a content carrying only those ids.
        ShareContentBuilder builder = ShareContentBuilder.create(shareType, String.valueOf(smallType), fromPage, contentId);
        if (info != null) {
            builder.setTitle(info.getTitle())
                    .setCopywriter(info.getOtherCopywriter())
                    .setWeiboCopywriter(info.getWeiboCopywriter())
                    .setThumbUrl(info.getThumbImageUrl())
                    .setUrl(info.getUrl());
        }
        return builder.build();
    }

    /**
     * A null video leaves the builder as it was. The video's title, picture and link go only to
     * the general fields; Weibo gets just its own copywriter.
     */
    private static ShareContentBuilder fill(ShareContentBuilder builder, DataVideoShare video) {
        if (video != null) {
            builder.setTitle(video.getTitle())
                    .setCopywriter(video.getOtherCopywriter())
                    .setWeiboCopywriter(video.getWeiboCopywriter())
                    .setThumbUrl(video.getThumbImageUrl())
                    .setUrl(video.getUrl());
        }
        return builder;
    }

    private static ShareContentBuilder fill(ShareContentBuilder builder, DataShareContent other, DataShareContent weibo) {
        // Each template fills only its own half, so a missing Weibo template does not fall back to
        // the other one, and the reverse holds too.
        if (other != null) {
            builder.setTitle(other.getTitle()).setCopywriter(other.getCopywriter())
                    .setThumbUrl(other.getThumbImgPicUrl()).setUrl(other.getUrl());
        }
        if (weibo != null) {
            builder.setWeiboTitle(weibo.getTitle()).setWeiboCopywriter(weibo.getCopywriter())
                    .setWeiboThumbUrl(weibo.getThumbImgPicUrl()).setWeiboUrl(weibo.getUrl());
        }
        return builder;
    }

    private static ShareContentBuilder fill(ShareContentBuilder builder, String title, String copywriter,
                                            String thumbUrl, String url, String weiboTitle, String weiboCopywriter,
                                            String weiboThumbUrl, String weiboUrl) {
        // All eight strings are copied without checks, nulls included.
        return builder.setTitle(title).setCopywriter(copywriter).setThumbUrl(thumbUrl).setUrl(url)
                .setWeiboTitle(weiboTitle).setWeiboCopywriter(weiboCopywriter)
                .setWeiboThumbUrl(weiboThumbUrl).setWeiboUrl(weiboUrl);
    }
}
