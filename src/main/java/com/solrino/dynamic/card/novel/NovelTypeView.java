/*
 * Fills the novel body from either a novel detail or a chapter, and opens the novel's detail page
 * on a tap. Both setData forms overwrite the page name and tracker, so the two-argument forms
 * clear any tracker set earlier; the chapter form also clears the stored novel. The click listener
 * is set once in the constructor and reads those fields at tap time, so a tap on a chapter is
 * tracked but opens nothing.
 */
package com.solrino.dynamic.card.novel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.app.AppNavigator;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.TimelineClickTracker;

/**
 * The body of a novel or chapter card: cover, title and introduction. A tap opens the novel.
 */
public class NovelTypeView extends FrameLayout {

    private final ImageView coverView;
    private final TextView titleView;
    private final TextView introduceView;

    /**
     * Non-null only after the novel form of setData with a novel; a tap opens this one.
     */
    private DataNovelDetailWithUserInfo novel;
    private String pageName;
    private TimelineClickTracker tracker;

    public NovelTypeView(Context context) {
        this(context, null);
    }

    public NovelTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dynamic_card_novel_type, this, true);
        coverView = findViewById(R.id.iv_novel_cover);
        titleView = findViewById(R.id.tv_novel_title);
        introduceView = findViewById(R.id.tv_novel_introduce);
        // A tap on any part of the body not handled by a child lands here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tracker != null) {
                    tracker.trackConsumeClick();
                }
                AppNavigator navigator = ServiceHub.getInstance().getFrameworkService();
                // Needs both a novel and the framework service; otherwise the tap is only tracked.
                if (novel != null && navigator != null) {
                    navigator.openNovelDetail(getContext(), pageName, novel);
                }
            }
        });
    }

    public void setData(DataNovelDetailWithUserInfo novel, String pageName) {
        setData(novel, pageName, null);
    }

    public void setData(DataNovelDetailWithUserInfo novel, String pageName, TimelineClickTracker tracker) {
        this.novel = novel;
        this.pageName = pageName;
        this.tracker = tracker;
        // A null novel hides the view and leaves the previous cover and texts in place.
        if (novel == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        ImageLoader.displayImage(novel.getCoverPicUrl(), coverView, R.drawable.dynamic_bg_placeholder);
        titleView.setText(novel.getTitle());
        introduceView.setText(novel.getIntroduce());
    }

    public void setData(ChaptersBean chapter, String pageName) {
        setData(chapter, pageName, null);
    }

    /**
     * A chapter shows its own title; a tap opens nothing, the card's own tap opens the chapter.
     */
    public void setData(ChaptersBean chapter, String pageName, TimelineClickTracker tracker) {
        // Cleared first, so a reused view now showing a chapter cannot open the novel it showed
        // before.
        this.novel = null;
        this.pageName = pageName;
        this.tracker = tracker;
        if (chapter == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // No cover is loaded for a chapter; the placeholder is set directly.
        coverView.setImageResource(R.drawable.dynamic_bg_placeholder);
        titleView.setText(chapter.getTitle());
        // Emptied so no introduction from an earlier novel remains.
        introduceView.setText("");
    }
}
