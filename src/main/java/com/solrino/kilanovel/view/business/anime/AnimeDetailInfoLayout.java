/*
 * Shows the header of an anime detail: cover, title, author, play count, description and an
 * update-count label. The constructor reads line limits and cover size from XML attributes, then
 * inflates the layout, and initViews applies those values to the child views. setAnimeInfo fills
 * the views from a DataAnimeInfo and keeps that object. setUpdateTextVisible uses the kept object
 * and the showUpdateCount flag to decide whether the update-count label shows.
 */
package com.solrino.kilanovel.view.business.anime;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.kilanovel.R;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 动漫展示页面的头部信息
 */

public class AnimeDetailInfoLayout extends LinearLayout {
    private ImageView coverImage;
    private TextView animeNameText;
    private TextView authorNameText;
    private TextView totalPlayCountText;
    private TextView descText;
    private TextView updateCountText;
    private DataAnimeInfo animeInfo;
    /**
     * Whether the update-count label may show; it starts true and is read by both
     * setUpdateTextVisible and updateVideoCountText.
     */
    private boolean showUpdateCount = true;
    private int nameMaxLines;
    private int descMaxLines;
    private int coverWidth;
    private int coverHeight;

    public AnimeDetailInfoLayout(Context context) {
        this(context, null);
    }

    public AnimeDetailInfoLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimeDetailInfoLayout(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta =
                context.obtainStyledAttributes(attrs, R.styleable.AnimeDetailInfoLayout);
        // Attributes are read by index. The defaults are 1 title line, 4 description lines and -10
        // for each cover size; -10 is non-positive, so initViews treats it as not set.
        nameMaxLines = ta.getInteger(1, 1);
        descMaxLines = ta.getInteger(0, 4);
        coverWidth = ta.getDimensionPixelSize(3, -10);
        coverHeight = ta.getDimensionPixelSize(2, -10);
        // The values are read before inflating because initViews applies them right after.
        ta.recycle();
        LayoutInflater.from(getContext()).inflate(R.layout.layout_anime_detail_info_head, this, true);
        initViews();
    }

    private void initViews() {
        FrameLayout coverContainer = (FrameLayout) findViewById(R.id.fl_cover_container);
        ViewGroup.LayoutParams layoutParams = coverContainer.getLayoutParams();
        // Only a positive size overrides the container's layout size; for example, width 120 px
        // with height unset changes only the width.
        if (coverWidth > 0 || coverHeight > 0) {
            if (coverWidth > 0) {
                layoutParams.width = coverWidth;
            }
            if (coverHeight > 0) {
                layoutParams.height = coverHeight;
            }
            coverContainer.setLayoutParams(layoutParams);
        }
        coverImage = (ImageView) findViewById(R.id.iv_anime_cover);
        updateCountText = (TextView) findViewById(R.id.tv_update_count);
        animeNameText = (TextView) findViewById(R.id.tv_anime_name);
        animeNameText.setMaxLines(nameMaxLines);
        authorNameText = (TextView) findViewById(R.id.tv_author_nick_name);
        totalPlayCountText = (TextView) findViewById(R.id.tv_total_play_count);
        descText = (TextView) findViewById(R.id.tv_anime_desc);
        descText.setMaxLines(descMaxLines);
    }

    public void setAnimeInfo(DataAnimeInfo animeInfo) {
        // A null argument leaves the views and the kept info unchanged.
        if (animeInfo == null) {
            return;
        }
        // Stored before updateVideoCountText is called, because that method does nothing while
        // this field is null.
        this.animeInfo = animeInfo;
        ImageLoader.loadImageWithPlaceholder(animeInfo.getCoverPic(), coverImage, R.drawable.ip_role_cover_bg_default);
        updateVideoCountText(animeInfo);
        String animeName = animeInfo.getTitle();
        animeNameText.setText(animeName);
        DataLogin userResp = animeInfo.getUserResp();
        // Author, play count and description are written only when userResp exists; otherwise
        // these views keep their earlier text.
        if (userResp != null) {
            authorNameText.setText(userResp.getNickname());
            long playCount = animeInfo.getPlayCount();
            totalPlayCountText.setText(CountFormatUtils.formatCount(playCount));
            descText.setText(animeInfo.getIntroduce());
        }
    }

    /**
     * The flag is also stored for later setAnimeInfo calls. Showing the label needs kept info with
     * at least one video. Only visibility changes here; the label text is not refreshed.
     */
    public void setUpdateTextVisible(boolean isShowUpdateText) {
        showUpdateCount = isShowUpdateText;
        if (!isShowUpdateText) {
            updateCountText.setVisibility(GONE);
        } else {
            if (animeInfo != null && animeInfo.getVideoCount() > 0) {
                updateCountText.setVisibility(VISIBLE);
            } else {
                updateCountText.setVisibility(GONE);
            }
        }
    }

    private void updateVideoCountText(DataAnimeInfo animeInfo) {
        if (this.animeInfo != null) {
            // Hidden when there are no videos or the flag is off. Otherwise the formatted count is
            // placed into the update_video_count string.
            if (animeInfo.getVideoCount() < 1 || !showUpdateCount) {
                updateCountText.setVisibility(GONE);
            } else {
                updateCountText.setVisibility(VISIBLE);
                String videoCountText = CountFormatUtils.formatVideoCount(animeInfo.getVideoCount());
                updateCountText.setText(getResources().getString(R.string.update_video_count,
                        videoCountText));
            }
        }
    }
}
