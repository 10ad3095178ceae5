/*
 * Shows the images of an item as a grid of square image views, at most nine, three to a row, with
 * a 4 dp gap. setImageList rebuilds every child from the item and hides the view when there is no
 * image. onMeasure sizes the squares from the given width, and onLayout places them by index. A
 * tap on an image reports to the tracker first, then opens a preview of all shown images starting
 * at the tapped one.
 */
package com.solrino.dynamic.card.img;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrino.base.R;
import com.solrino.base.app.AppNavigator;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataImgTxtResp;
import com.solrino.base.bean.data.ImgInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.TimelineClickTracker;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.Image;

/**
 * The images of a picture dynamic, up to nine, three to a row. A tap opens them large.
 */
public class NineGridLayout extends ViewGroup {

    /**
     * Images past the ninth are dropped and never shown or previewed.
     */
    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    private final int gap;
    private List<ImgInfo> images = new ArrayList<>();
    private String pageId;
    private TimelineClickTracker tracker;

    public NineGridLayout(Context context) {
        this(context, null);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp in pixels, truncated; a density of 2.75 gives 11.
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Shows the images of the item's picture post.
     */
    public void setImageList(TimelineItemResp item, String pageId, TimelineClickTracker tracker) {
        this.pageId = pageId;
        this.tracker = tracker;
        DataImgTxtResp imgTxt = item == null ? null : item.getImgTxtResp();
        List<ImgInfo> list = imgTxt == null ? null : imgTxt.getImgList();
        // A fresh list each time, so images from an earlier item never carry over.
        images = new ArrayList<>();
        if (list != null) {
            // Copies at most the first nine: 12 images keep the first 9, and a null or empty list
            // keeps none.
            images.addAll(list.subList(0, Math.min(list.size(), MAX_COUNT)));
        }
        // All views are rebuilt on every call rather than reused.
        removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            // Captured per view, so a tap opens the preview at that image.
            final int index = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.displayImage(images.get(i).getUrl(), imageView, R.drawable.dynamic_bg_placeholder);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImage(index);
                }
            });
            addView(imageView);
        }
        // With no images the grid takes no space; onMeasure would give it height 0 anyway.
        setVisibility(images.isEmpty() ? GONE : VISIBLE);
        requestLayout();
    }

    private void openImage(int index) {
        if (tracker != null) {
            // Reported before the navigator check, so a tap is tracked even when nothing opens.
            tracker.trackConsumeClick();
        }
        AppNavigator navigator = ServiceHub.getInstance().getFrameworkService();
        if (navigator == null) {
            return;
        }
        // The preview gets every shown image with its width and height, not only the tapped one.
        ArrayList<Image> list = new ArrayList<>();
        for (ImgInfo info : images) {
            list.add(new Image(info.getUrl(), info.getWidth(), info.getHeight()));
        }
        navigator.openImagePreview(getContext(), list, index, pageId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored; the height follows from the number of rows.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        // Width 330 with gap 11 gives cells of (330 - 22) / 3 = 102 px; the rounding remainder is
        // left empty on the right.
        int cell = (width - gap * (COLUMNS - 1)) / COLUMNS;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Rounds up: 4 images make 2 rows, so the height is 2 * 102 + 11 = 215.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Column from i % 3 and row from i / 3: with the numbers above, i = 4 sits at column 1
            // and row 1, with left 113 and top 113, measured from the view's own corner without
            // padding.
            int left = (i % COLUMNS) * (child.getMeasuredWidth() + gap);
            int top = (i / COLUMNS) * (child.getMeasuredHeight() + gap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
