/*
 * Lays out a video card: a container sized from the screen width, with a cover player, a play
 * count, an anime update count and an anime tag. setData stores the timeline item and an optional
 * click tracker. bindContent then sizes the container and player from the video's resolution,
 * places the bottom progress bar, loads the cover and attaches the given PlayerOptions to the
 * player. Clicks on the anime tag and on the player's start, thumb or surface areas go to the
 * listener from setOnVideoTypeClickListener. That listener is read at click time, so it can be set
 * before or after binding.
 */
package com.solrino.dynamic.card.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.TimelineClickTracker;
import com.solrino.dynamic.view.AnimeTagView;
import com.solrino.dynamic.view.AnimeUpdateTextView;
import com.solrino.gsylibrarysource.builder.PlayerOptions;
import com.solrino.gsylibrarysource.utils.PlayerDensityUtils;
import com.solrino.gsylibrarysource.video.SampleCoverVideo;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYVideoControlView;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.TimeUtil;
import com.solrino.library.view.DebouncedClickListener;

/**
 * 视频动态布局
 */

public class VideoTypeView extends FrameLayout {

    // 视频窗口容器
    public FrameLayout videoContainer;
    // 播放器组件
    public StandardGSYVideoPlayer player;
    private Context context;
    // 屏幕宽度
    private int screenWidth = 0;
    // 屏幕高度
    private int screenHeight = 0;

    // 播放次数
    LinearLayout playCountLayout;
    TextView playCountView;
    // 动漫更新集数
    AnimeUpdateTextView updateCountView;
    // 动漫标签
    AnimeTagView animeTagView;

    VideoTypeClickListener clickListener;
    // 视频数据
    private TimelineItemResp timelineItem;
    private TimelineClickTracker collapseListener;

    public VideoTypeView(Context context) {
        this(context, null);
    }

    public VideoTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Screen size is read once here; bindContent sizes the container and player from these
        // cached values.
        screenWidth = DensityUtils.screenWidth(this.context);
        screenHeight = DensityUtils.screenHeight(this.context);
        // Inflation must come before initViews, and initViews before bindListeners, because the
        // listeners go on the views it looks up.
        LayoutInflater.from(context).inflate(R.layout.item_dynamic_card_video_type, this, true);
        initViews();
        bindListeners();
    }

    /**
     * 设置视频类型点击事件
     *
     * @param listener 监听事件
     */
    public void setOnVideoTypeClickListener(VideoTypeClickListener listener) {
        clickListener = listener;
    }

    // 初始化View
    private void initViews() {
        // 初始化view的操作
        player = (StandardGSYVideoPlayer) findViewById(R.id.sample_cover_video);
        videoContainer = (FrameLayout) findViewById(R.id.fl_video_container);

        playCountLayout = (LinearLayout) findViewById(R.id.ll_video_play_count);
        playCountView = (TextView) findViewById(R.id.tv_video_play_count);
        updateCountView = (AnimeUpdateTextView) findViewById(R.id.update_count_tv);
        animeTagView = (AnimeTagView) findViewById(R.id.anime_tag_tv);
    }

    private void bindListeners() {
        // Reads timelineItem when the tap happens, so it always uses the item from the latest
        // setData.
        animeTagView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (clickListener != null) {
                    clickListener.onAnimeClick(v, timelineItem.getVideoResp());
                }
            }
        });
        player.setOnOutSideDealClickListener(
                new GSYVideoControlView.OutsideClickListener() {
                    @Override
                    public boolean onOutsideClick(int action, View view) {
                        // Only taps on the start button, thumbnail or surface are tracked and
                        // forwarded as a timeline player click; the method returns false for every
                        // view.
                        if (view.getId() == R.id.start
                                || view.getId() == R.id.thumb
                                || view.getId() == R.id.surface_container) {
                            if (collapseListener != null) {
                                collapseListener.trackConsumeClick();
                            }
                            if (clickListener != null) {
                                clickListener.onTimelinePlayerClick(player, timelineItem);
                            }
                        }
                        return false;
                    }
                });
    }

    /**
     * Binds with no click tracker, so player taps are forwarded without being tracked.
     */
    public void setData(TimelineItemResp item, PlayerOptions playerOptions, int timelineTabType) {
        setData(item, playerOptions, timelineTabType, null);
    }

    /**
     * 设置数据(播放器方式)
     *
     * @param item 数据项
     * @param playerOptions 播放器options
     * @param timelineTabType 时间线tab类型
     * @param collapseListener 视频点击折叠
     */
    public void setData(
            TimelineItemResp item,
            PlayerOptions playerOptions,
            int timelineTabType,
            TimelineClickTracker collapseListener) {
        // The item and tracker are stored before the null check, so click handlers use this item
        // even when it has no video and the rest of the binding is skipped.
        this.timelineItem = item;
        this.collapseListener = collapseListener;
        DataHomeVideoContent videoContent = item.getVideoResp();
        if (videoContent == null) {
            return;
        }
        bindContent(videoContent, playerOptions, timelineTabType);
        updateCountView.setData(videoContent);
        animeTagView.setData(videoContent);
    }

    private void bindContent(
            DataHomeVideoContent content, PlayerOptions playerOptions, int timelineTabType) {
        ViewGroup.LayoutParams coverLayoutParams = videoContainer.getLayoutParams();

        boolean havingResolution = false;
        int resolutionWidth = content.getWidth();
        int resolutionHeight = content.getHeight();
        // Only a known resolution at least as tall as it is wide counts, e.g. 720x1280 or
        // 1080x1080; landscape or a zero or missing size keeps the short box.
        if (resolutionWidth > 0 && resolutionHeight > 0 && resolutionHeight >= resolutionWidth) {
            havingResolution = true;
        }

        // The container height is screenWidth*widthRadio/16: on a 1080px screen, 9 gives 607px (a
        // 16:9 box) and 16 gives a 1080px square.
        int widthRadio = 9;
        if (havingResolution) {
            widthRadio = 16;
        }

        coverLayoutParams.height = screenWidth * widthRadio / 16;
        videoContainer.setLayoutParams(coverLayoutParams);

        // 回调容器高度的变化
        onCoverHeightChanged(coverLayoutParams.height);

        FrameLayout.LayoutParams gsyPlayerParams = (LayoutParams) player.getLayoutParams();
        gsyPlayerParams.width = screenWidth;
        gsyPlayerParams.height = screenWidth * widthRadio / 16;

        RelativeLayout.LayoutParams progressParams =
                new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        PlayerDensityUtils.dip2px(context, 2.0F));
        progressParams.bottomMargin = 0;

        // A tall video makes the player as high as the screen, centered in the square container,
        // so it extends past the container top and bottom. The progress bar is lifted by half that
        // overflow, e.g. (2340-1080)/2 = 630px, to sit at the container's bottom edge.
        if (widthRadio == 16) {
            // 视频竖屏，将播放器height设置为屏幕高度
            gsyPlayerParams.height = screenHeight;

            int marginHeight = (gsyPlayerParams.height - screenWidth) / 2;
            progressParams.bottomMargin = marginHeight;
        }
        // 对齐方式
        gsyPlayerParams.gravity = Gravity.CENTER;

        player.setLayoutParams(gsyPlayerParams);

        // 设置进度条位置， 当竖屏时，显示在黑色区域的正下方
        progressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The player is used as a SampleCoverVideo for its progress bar and cover image, and each
        // of these is touched only when present.
        if (((SampleCoverVideo) player).bottomProgressBar != null) {
            ((SampleCoverVideo) player).bottomProgressBar.setMax(100);
            ((SampleCoverVideo) player).bottomProgressBar.setLayoutParams(progressParams);
        }

        if (((SampleCoverVideo) player).coverImage != null) {
            // Tall covers are fitted whole on the equal-ratio background; other covers are cropped
            // to fill, with the large placeholder.
            if (havingResolution) {
                ((SampleCoverVideo) player).coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ((SampleCoverVideo) player).loadCoverImage(content.getCoverPic(), R.drawable.bg_video_equal_ratio);
            } else {
                ((SampleCoverVideo) player).coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((SampleCoverVideo) player).loadCoverImage(content.getCoverPic(), R.drawable.bg_big_placeholder);
            }
        }
        // The play key is built from the content by the options themselves; attachTo then applies
        // id, URL, description and feed type to the player.
        playerOptions
                .setVideoId(content.getId())
                .setPlayKey(playerOptions.buildCacheKey(content))
                .setVideoInfo(content)
                .setUrl(content.getFileName())
                .setDescription(content.getIntroduce())
                .setFeedType(timelineTabType)
                .attachTo(player);

        // The duration is multiplied by 1000 before formatting, e.g. 95 becomes 95000.
        player.totalTimeText.setText(TimeUtil.formatDuration(content.getDuration() * 1000));
        setPlayCount(content);
    }

    /**
     * 封面容器高度发生变化的回调
     */
    protected void onCoverHeightChanged(int height) {}

    /**
     * Public so the play count can be refreshed without rebinding the whole card.
     */
    public void setPlayCount(DataHomeVideoContent content) {
        playCountView.setText(NumberFormatUtils.format(content.getPlayCount()));
    }
}
