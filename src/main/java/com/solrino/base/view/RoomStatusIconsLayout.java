/*
 * A horizontal strip of remote icons drawn on a rounded translucent background for a live room.
 * setData rebuilds the child ImageViews and at the same time records each icon's size and the
 * strip's total width. onMeasure later uses that recorded width instead of the measured children,
 * so setData must run before measuring for the width to be right. When the total is wider than the
 * space offered, fitWidth drops whole icons from the end until the rest fits.
 */
package com.solrino.base.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.base.bean.data.DataRoomCoverIcon;
import com.solrino.base.imageloader.ImageLoaderHelper;
import com.solrino.library.utils.display.DisplayUtils;
import com.solrino.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 直播间icon控件
 */
public class RoomStatusIconsLayout extends LinearLayout {

    /**
     * Padding plus every icon width and right margin, in px, as computed by the last setData call.
     */
    private int totalWidth;
    /**
     * One entry per icon in child order; x is icon width plus its right margin, and y is its
     * height.
     */
    private List<PointF> iconSizes = new ArrayList<>();

    public RoomStatusIconsLayout(Context context) {
        this(context,null);
    }


    public RoomStatusIconsLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RoomStatusIconsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * A null or empty list hides the whole strip and leaves the old children and recorded sizes in
     * place.
     */
    public void setData(List<DataRoomCoverIcon> datas) {
        if (datas != null && datas.size() > 0) {
            setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.bg_round_corner_translucent_black);
            int margin = DisplayUtils.dip2px(getContext(), 5);
            int padding = DisplayUtils.dip2px(getContext(), 1);
            int leftPaddingAll = margin + padding;
            setPadding(leftPaddingAll, 0, padding, 0);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            // Clearing both keeps the children, iconSizes and totalWidth in step when the data is
            // replaced.
            removeAllViews();
            iconSizes.clear();
            totalWidth = leftPaddingAll;
            for (DataRoomCoverIcon o : datas) {
                LayoutParams lp = (LayoutParams) generateDefaultLayoutParams();
                lp.rightMargin = margin;
                // The icon's reported size is divided by three and treated as dp; for example, a
                // width of 60 gives 20dp before conversion to px.
                lp.width = DisplayUtils.dip2px(getContext(), o.getWidth() / 3);
                lp.height = DisplayUtils.dip2px(getContext(), o.getHeight() / 3);
                iconSizes.add(new PointF(margin + lp.width, lp.height));
                totalWidth += lp.width;
                totalWidth += margin;
                addView(createIconView(o), lp);
            }
            // Adds the right padding, so totalWidth equals the left padding, plus each width and
            // margin, plus the right padding.
            totalWidth += padding;
        } else {
            setVisibility(GONE);
        }
    }


    private View createIconView(DataRoomCoverIcon data) {
        ImageView iv = new ImageView(getContext());
        ImageLoaderHelper.loadImage(data.getIconUrl(), iv, R.color.color_f4f4f4);
        return iv;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call measures the children; only the measured width of this layout is then
        // replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the size of the spec is used and its mode is ignored; a size of 0 keeps the full
        // width.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int h = getMeasuredHeight();
        int w = fitWidth(totalWidth, maxWidth);
        setMeasuredDimension(w, h);
    }

    /**
     * 总宽度超过可用宽度时，从后往前依次减去图标宽度和间距，直到不超过可用宽度
     */
    private int fitWidth(int layoutSize, int layoutWidth) {
        if (layoutWidth == 0) {
            return layoutSize;
        }
        if (layoutSize < layoutWidth) {
            return layoutSize;
        }
        int count = iconSizes.size();
        if (count == 0) {
            return layoutSize;
        }
        int i = count - 1;
        while (layoutSize > layoutWidth && i >= 0) {
            layoutSize -= iconSizes.get(i).x;
            i--;
        }
        return layoutSize;
    }
}
