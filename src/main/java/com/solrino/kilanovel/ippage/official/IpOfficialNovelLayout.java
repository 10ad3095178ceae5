/*
 * Binds one novel's cover, title, author nickname, formatted view count, introduction and
 * serialized chapter count into an inflated card, and makes the card open the novel's catalog when
 * tapped. The constructors chain to initViews, which inflates the layout into this view and looks
 * up each child once. setIpNovelInfo fills the children and setCatalogInfo attaches the click
 * handler; the two are called separately and neither depends on the other.
 */
package com.solrino.kilanovel.ippage.official;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.ippage.IpDetailActivity;
import com.solrino.library.view.round.RCImageView;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.read.page.catelog.NovelCatalogActivity;

/**
 * IP页面官方小说介绍布局
 */

public class IpOfficialNovelLayout extends LinearLayout {
    private Context mContext;

    /**
     * Minimum published chapter count for showing the update label: with 1 chapter the label is
     * hidden, with 2 it shows the formatted serialized text.
     */
    private final int countLimit = 2;

    private View rootView;

    private RCImageView coverImage;

    private TextView titleView;

    private TextView authorNameView; //作者昵称

    private TextView totalWatchView; //总观看人数

    private TextView descView; //小说简介

    private TextView updateCountView; //更新数

    /**
     * Chains to the three-argument constructor, so every construction path inflates the layout.
     */
    public IpOfficialNovelLayout(Context context) {
        this(context, null);
    }

    public IpOfficialNovelLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IpOfficialNovelLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.mContext = context;
        // Attaching to this with true makes the returned view this layout itself, so the lookups
        // below search its children.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_ip_official_novel, this, true);
        coverImage = (RCImageView) rootView.findViewById(R.id.iv_novel_cover_ip_official_layout);
        titleView = (TextView) rootView.findViewById(R.id.tv_novel_title_ip_official_layout);
        authorNameView = (TextView) rootView.findViewById(R.id.tv_author_nick_name_ip_official_layout);
        totalWatchView = (TextView) rootView.findViewById(R.id.tv_total_watch_ip_official_layout);
        descView = (TextView) rootView.findViewById(R.id.tv_novel_desc_ip_official_layout);
        updateCountView = (TextView) rootView.findViewById(R.id.tv_update_count);
    }

    public void setIpNovelInfo(final DataNovelDetailWithUserInfo info) {
        if (info != null) {
            // The context is cast to IpDetailActivity, so this layout must be created with that
            // activity as its context, or the cast throws ClassCastException.
            ImageLoader.displayImage((IpDetailActivity)mContext, info.getCoverPicUrl(), coverImage, R.drawable.fictions_cover_empty, 8, 300);
            titleView.setText(info.getTitle());
            DataLogin login = info.getUserResp();
            // When the user is missing, the author label keeps whatever text it had before,
            // including text from an earlier binding.
            if (login != null) {
                authorNameView.setText(login.getNickname());
            }
            totalWatchView.setText(CountFormatUtils.formatCount(info.getTotalViewCount()));
            // An empty or null introduction falls back to a localized placeholder, so the
            // description line is never left blank by this method.
            if (!TextUtils.isEmpty(info.getIntroduce())) {
                descView.setText(info.getIntroduce());
            } else {
                String emptyDes = mContext.getResources().getString(R.string.search_novel_empty_des);
                descView.setText(emptyDes);
            }
            if (info.getPublishedChapterCount() >= countLimit) {
                updateCountView.setVisibility(VISIBLE);
                // The chapter count is formatted into the localized serialized template, for
                // example 12 chapters gives that template filled with 12.
                String updateCount = String.format(mContext.getString(R.string.already_serialized), info.getPublishedChapterCount());
                updateCountView.setText(updateCount);
            } else {
                // INVISIBLE rather than GONE keeps the label's space, so the card keeps the same
                // layout whether or not the count is shown.
                updateCountView.setVisibility(INVISIBLE);
            }

        }
    }

    public void setCatalogInfo(final DataNovelDetailWithUserInfo info, String catalogName) {
        // With null info no listener is set, and any earlier listener stays in place.
        if (info != null) {
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured info supplies the author and the novel detail for the catalog
                    // screen.
                    NovelCatalogActivity.start(mContext, info.getUserResp(), info.getDataNovelDetail(), null);
                }
            });
        }
    }
}
