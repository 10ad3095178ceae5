/*
 * Renders the video card of a timeline item in a feed. The constructor inflates the card, looks up
 * its child views and wires the click listeners once, and each setData call then binds a new item
 * to those same views. Binding sizes the container and player from the screen width and the
 * video's width and height, loads the cover, configures the PlayerOptions builder and attaches it
 * to the player, and fills the play count and tag views. Taps on the tag, start button, thumbnail
 * or surface go to whichever listeners are set, using the item from the latest setData.
 */
package com.solrino.kilanovel.view.dynamic.video;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.gsylibrarysource.builder.PlayerOptions;
import com.solrino.gsylibrarysource.utils.PlayerDensityUtils;
import com.solrino.gsylibrarysource.video.SampleCoverVideo;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYVideoControlView;
import com.solrino.kilanovel.R;
import com.solrino.dynamic.view.AnimeTagView;
import com.solrino.kilanovel.view.dynamic.ActionCallback;
import com.solrino.dynamic.view.AnimeUpdateTextView;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.TimeFormatUtils;
import com.solrino.library.view.OnLeftClickListener;

public class VideoTypeView extends FrameLayout{
    public StandardGSYVideoPlayer videoPlayer;

    public FrameLayout videoContainer;

    private Context context;

    private TimelineItemResp timelineItem;

    /**
     * The screen sizes are read once in the constructor, and every layout size in bindVideoContent
     * is computed from them.
     */
    private int screenWidth = 0;

    private int screenHeight = 0;


    /**
     * This is optional: setData replaces it on each call, and the three-argument overload sets it
     * to null.
     */
    private ActionCallback playListener;
    OnVideoTypeClickListener clickListener;

    TextView playCountText;
    LinearLayout playCountLayout;
    AnimeUpdateTextView updateCountText;
    AnimeTagView animeTagView;


    public VideoTypeView(@NonNull Context context) {
        this(context, null);
    }

    public VideoTypeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTypeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        screenWidth = DensityUtils.getScreenWidth(context);
        screenHeight = DensityUtils.getScreenHeight(this.context);
        LayoutInflater.from(context).inflate(R.layout.item_dynamic_card_video_type, this, true);
        initViews();
        // Listeners are attached after initViews because they are registered on the views it looks
        // up.
        initListeners();
    }

    public void setOnVideoTypeClickListener(OnVideoTypeClickListener clickListener) {
        this.clickListener = clickListener;
    }



    private void initViews() {
        videoPlayer = findViewById(R.id.sample_cover_video);
        videoContainer = findViewById(R.id.fl_video_container);
        playCountLayout = findViewById(R.id.ll_video_play_count);
        playCountText = findViewById(R.id.tv_video_play_count);
        updateCountText = (AnimeUpdateTextView) findViewById(R.id.update_count_tv);
        animeTagView = (AnimeTagView) findViewById(R.id.anime_tag_tv);
    }

    private void initListeners() {
        // The handler reads timelineItem when the tag is clicked, so setData must have run before
        // the tag is tapped.
        animeTagView.setOnClickListener(new OnLeftClickListener() {
            @Override
            public void onViewClick(View view) {
                if(clickListener!=null){
                    clickListener.onTagClick(view,timelineItem.getVideoResp());
                }
            }
        });

        videoPlayer.setOnOutSideDealClickListener(new GSYVideoControlView.OutsideClickListener() {
            @Override
            public boolean onOutsideClick(int position, View view) {
                // Only the start button, thumbnail and surface count as a play tap; the play
                // callback runs before the click listener, and taps on any other view id are
                // ignored.
                if (view.getId() == R.id.start || view.getId() == R.id.thumb || view.getId() == R.id.surface_container) {
                    if (playListener != null) {
                        playListener.onPlayClick();
                    }
                    if (clickListener != null) {
                        clickListener.onVideoClick(videoPlayer,timelineItem);
                    }
                }
                return false;
            }
        });
    }

    public void setData(TimelineItemResp timelineItem, PlayerOptions helper, int position) {
        setData(timelineItem, helper, position, null);
    }

    /**
     * The item and play callback are stored even when the item has no video content; in that case
     * no child view is rebound, and the previous item's cover, sizes and counts stay on screen.
     */
    public void setData(TimelineItemResp timelineItemResp, PlayerOptions helper, int position, ActionCallback playListener) {
        timelineItem = timelineItemResp;
        this.playListener = playListener;
        DataHomeVideoContent imgTxtContent = timelineItemResp.getVideoResp();
        if (imgTxtContent != null) {
            bindVideoContent(imgTxtContent, helper, position);
            updateCountText.setData(imgTxtContent);
            animeTagView.setData(imgTxtContent);
        }
    }

    private void bindVideoContent(DataHomeVideoContent imgTxtContent, PlayerOptions helper, int position) {
        ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();

        int width = imgTxtContent.getWidth();
        int height = imgTxtContent.getHeight();
        // 播放容器默认按16:9显示，竖屏视频（高>=宽）按1:1显示
        int whRatio = 9;
        if (width > 0 && height > 0) {
            whRatio = height >= width ? 16 : 9;
        }
        // Integer division applies here: on a screen 1080 px wide, a landscape or unknown-size
        // video gets 1080*9/16 = 607 px and a portrait video gets 1080 px.
        layoutParams.height = screenWidth * whRatio / 16;
        videoContainer.setLayoutParams(layoutParams);

        // Subclasses are told the new container height before the player itself is resized.
        onVideoHeightChanged(layoutParams.height);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
        params.width = screenWidth;
        params.height = screenWidth * whRatio / 16;
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PlayerDensityUtils.dip2px(context, 2.0F));
        progressParams.bottomMargin = 0;
        // A portrait player is made as tall as the screen and centred in the square container, so
        // it extends past it equally at the top and bottom. The bottom margin equals that
        // overflow, for example (1920 - 1080) / 2 = 420 px on a 1080x1920 screen.
        if (whRatio == 16) {
            params.height = screenHeight;
            progressParams.bottomMargin = (screenHeight - screenWidth) / 2;
        }
        params.gravity = Gravity.CENTER;
        videoPlayer.setLayoutParams(params);

        progressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // This step is skipped when the player has no bottom progress bar; otherwise the bar gets
        // a 0-100 range and the 2 dp bottom-aligned params built above.
        if (((SampleCoverVideo) videoPlayer).bottomProgressBar != null) {
            ((SampleCoverVideo) videoPlayer).bottomProgressBar.setMax(100);
            ((SampleCoverVideo) videoPlayer).bottomProgressBar.setLayoutParams(progressParams);
        }

        // This uses the same portrait test as the ratio: a tall cover is fitted whole over the
        // square-ratio placeholder, while wide or unknown-size covers are cropped to fill.
        if (width > 0 && height > 0 && height >= width) {
            ((SampleCoverVideo) videoPlayer).coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ((SampleCoverVideo) videoPlayer).loadCoverImage(imgTxtContent.getCoverPic(), R.drawable.bg_video_equal_ratio);
        } else {
            ((SampleCoverVideo) videoPlayer).coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((SampleCoverVideo) videoPlayer).loadCoverImage(imgTxtContent.getCoverPic(), R.drawable.bg_big_placeholder);
        }

        // The builder is fully configured before attachTo applies it to this card's player, and
        // the adapter position is passed as the feed type.
        helper.setVideoId(imgTxtContent.getId())
                .setPlayKey(helper.buildCacheKey(imgTxtContent))
                .setVideoInfo(imgTxtContent)
                .setUrl(imgTxtContent.getFileName())
                .setDescription(imgTxtContent.getIntroduce())
                .setFeedType(position)
                .attachTo(videoPlayer);
        // The duration is multiplied by 1000 before formatting, so 75 becomes 75000.
        videoPlayer.totalTimeText.setText(TimeFormatUtils.formatDuration(imgTxtContent.getDuration() * 1000));

        setPlayCount(imgTxtContent);
    }

    // 供子类在播放容器高度变化时处理
    protected void onVideoHeightChanged(int height){

    }

    /**
     * This is public so the count can be refreshed without rebinding the whole card.
     */
    public void setPlayCount(DataHomeVideoContent dataHomeVideoContent) {
        playCountText.setText(CountFormatUtils.formatCount(dataHomeVideoContent.getPlayCount()));
    }

}
