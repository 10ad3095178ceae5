/*
 * Presents one short video from a timeline item as a card and opens a single-item video feed when
 * the card is tapped. The card shows a cover sized to a fixed box, a title with an optional
 * highlighted prefix, tags, the author nickname and the play count. The constructor inflates the
 * views, converts the cover box to pixels and binds the click once. setIpVideoInfo later stores
 * the item, scene type and tag id that the click handler reads, so a tap before any binding
 * launches with a null item and zero ids.
 */
package com.solrino.kilanovel.ippage.official;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.constant.ContentType;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.gsylibrarysource.transition.VideoTransitionManager;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.video.BlackFeedActivityForSingle;
import com.solrino.kilanovel.view.VideoCoverView;
import com.solrino.kilanovel.view.adapter.TagAdapter;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.videolist.player.VideoPlayerManager;

/**
 * IP页面官方视频布局
 */
public class IpOfficialVideoLayout extends LinearLayout {

    private Context mContext;

    private View rootView;

    private VideoCoverView coverView; //视频封面布局

    private TextView titleView; //视频标题

    private FlowTagLayout tagLayout; //视频标签

    private TextView nameView; //视频作者昵称

    private TextView playCountView; //视频播放量

    /**
     * Passed to every TagAdapter this card creates.
     */
    private String sourceTag;
    private long tagId; //标签ID
    private int sceneType; //场景类型

    /**
     * Last item given to setIpVideoInfo; it is stored even when the item has no video content.
     */
    private TimelineItemResp item;

    /**
     * Pixel size of the 170 by 120 dp box that the cover ratio is computed against; set once in
     * initSizes.
     */
    private int coverWidth;

    private int coverHeight;

    /**
     * A video gets the origin prefix only when it has this business type and a source of 0 or 1; a
     * PIA-type video also needs a theme to get its prefix.
     */
    private final int originBizType = 12;//原创短视频业务类型
    private final int piaBizType = 4;//PIA话题短视频业务类型

    public IpOfficialVideoLayout(Context context, String sourceTag) {
        super(context);
        this.sourceTag = sourceTag;
        // initViews must run before initSizes, because it sets mContext, which the dp conversion
        // uses.
        initViews(context);
        initSizes();
        bindClick();
    }

    private void initViews(Context context) {
        this.mContext = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_ip_official_video, this, true);
        coverView = (VideoCoverView) rootView.findViewById(R.id.vcv_ip_official_video);
        titleView = (TextView) rootView.findViewById(R.id.tv_ip_official_video_title);
        tagLayout = (FlowTagLayout) rootView.findViewById(R.id.ftl_ip_official_video);
        nameView = (TextView) rootView.findViewById(R.id.tv_ip_official_video_name);
        playCountView = (TextView) rootView.findViewById(R.id.tv_ip_official_video_play_count);
    }


    private void initSizes() {
        coverWidth = DensityUtils.dip2px(mContext, 170);
        coverHeight = DensityUtils.dip2px(mContext, 120);
    }

    private void bindClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Both shared player holders are reset to null before the feed screen starts.
                    VideoTransitionManager.getInstance().setTransitionPlayer((StandardGSYVideoPlayer) null);
                    VideoPlayerManager.getInstance().setCurrentPlayer(null, 0);
                    // The scene starts at page 1 and carries the sceneType and tagId from the
                    // latest setIpVideoInfo call that had video content.
                    DataLocalBlackScene mLocalScene = DataLocalBlackScene.Builder.with()
                            .setPageNo(1)
                            .setScene(sceneType)
                            .setTagId(tagId).build();

                    // 进入到黑金feed
                    BlackFeedActivityForSingle.start(getContext(), item, -99, mLocalScene);
            }
        });
    }

    public void setIpVideoInfo(final TimelineItemResp resp, String homePageTag, int sceneType, long tagId) {
        if (resp != null) {
            // item is kept even when the video content below is null, while sceneType and tagId
            // update only when content is present, so a click can pair a new item with older scene
            // values.
            item = resp;
            DataHomeVideoContent videoContent = resp.getVideoResp();
            if (videoContent != null) {
                this.sceneType = sceneType;
                this.tagId = tagId;
                // The cover view sizes itself from the video's dimensions within the coverWidth by
                // coverHeight box.
                coverView.setRatioModelByVideo(videoContent, coverWidth, coverHeight);
                coverView.setCover(videoContent.getCoverPic());
                playCountView.setText(CountFormatUtils.formatCount(videoContent.getPlayCount()));
                // A missing user leaves the previous nickname text in place.
                if (videoContent.getUserResp() != null) {
                    nameView.setText(videoContent.getUserResp().getNickname());
                }
                // A new TagAdapter is created on each binding and carries the given page tag and
                // this card's source tag.
                TagAdapter tagAdapter = new TagAdapter(mContext, homePageTag, ContentType.VIDEO, sourceTag);
                tagLayout.setTagAdapter(tagAdapter);
                tagAdapter.setTags(videoContent.getTagList());
                setVideoOriginInfo(videoContent);
            }
        }
    }

    /**
     * 设置Item的原创信息 or PIA信息
     */
    private void setVideoOriginInfo(DataHomeVideoContent info) {
        // Source values 0 and 1 both count as original. Any other source falls through to the
        // later branches even with the origin business type, and a video matching neither prefix
        // case shows only its introduction.
        long attendId = info.getSource();
        // 原创短视频
        if (info.getBizType() == originBizType &&
                (attendId == 0L || attendId == 1L)) {
            SpannableString titleString = new SpannableString(mContext.getResources().getString(R.string.origin_flag) + info.getIntroduce());
            int color = AppContext.getInstance().getAppResources().getColor(R.color.color_FF8383);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            // The colored span covers characters 0 through 3 of the combined string. With a
            // four-character flag, exactly the flag is tinted and the introduction keeps the
            // default color.
            titleString.setSpan(colorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(titleString);
        } else if (info.getBizType() == piaBizType && info.getThemeResp() != null) {
            // PIA短视频
            try {
                // This is the same span as in the branch above, but inside a catch, so a
                // failure leaves the earlier title in place.
                SpannableString titleString = new SpannableString(titleView.getResources().getString(R.string.pia_flag) + info.getIntroduce());
                // The PIA flag text here comes from the title view's resources, while the color
                // comes from the application resources, as in the origin branch.
                int color = AppContext.getInstance().getAppResources().getColor(R.color.color_FF8383);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                titleString.setSpan(colorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleView.setText(titleString);
            } catch (Throwable ignored) {
            }
        } else {
            // 普通的短视频
            titleView.setText(info.getIntroduce());
        }
    }
}
