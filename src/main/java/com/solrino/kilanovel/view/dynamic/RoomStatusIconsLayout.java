/*
 * Shows a row of room status icons with a translucent rounded background and trims the row's width
 * so it never exceeds what the parent offers. setData rebuilds one ImageView per icon, records
 * each icon's width plus margin in iconSizes and sums the whole row into totalWidth. onMeasure
 * then keeps the height from the normal LinearLayout measure but replaces the width with
 * clampWidth. clampWidth drops whole trailing icons from the end until the row fits. Icons past
 * the measured width are not removed; they simply fall outside the view's bounds.
 */
package com.solrino.kilanovel.view.dynamic;

import android.content.Context;
import android.graphics.PointF;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.base.bean.data.DataRoomCoverIcon;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Des: 直播间状态icon集合控件
 */

public class RoomStatusIconsLayout extends LinearLayout {

    /**
     * One entry per icon, in the same order as the child views. Only x is read: the icon width
     * plus its right margin, which is the amount clampWidth subtracts for that icon.
     */
    private List<PointF> iconSizes = new ArrayList<>();

    /**
     * Content width in pixels, including the left and right padding. It is not reset when setData
     * receives empty data and hides the view.
     */
    private int totalWidth;

    public RoomStatusIconsLayout(Context context) {
        this(context, null);
    }

    public RoomStatusIconsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomStatusIconsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null or empty data hides the view with GONE. Otherwise all children and sizes are rebuilt
     * from scratch, so repeated calls never stack icons. Each icon is shown at one third of its
     * reported width and height, converted from dp.
     */
    public void setData(List<DataRoomCoverIcon> datas) {
        if (datas != null && datas.size() > 0) {
            setVisibility(View.VISIBLE);
            setBackgroundResource(R.drawable.bg_round_corner_translucent_black);
            int rightMargin = DensityUtils.dip2px(getContext(), 5);
            int horizontalPadding = DensityUtils.dip2px(getContext(), 1);
            setPadding(rightMargin + horizontalPadding, 0, horizontalPadding, 0);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            removeAllViews();
            iconSizes.clear();
            // The sum starts at the left padding so that totalWidth matches the padded width
            // LinearLayout lays out.
            totalWidth = rightMargin + horizontalPadding;
            for (DataRoomCoverIcon data : datas) {
                LayoutParams lp = generateDefaultLayoutParams();
                lp.rightMargin = rightMargin;
                lp.width = DensityUtils.dip2px(getContext(), data.getWidth() / 3);
                lp.height = DensityUtils.dip2px(getContext(), data.getHeight() / 3);
                iconSizes.add(new PointF(lp.width + rightMargin, lp.height));
                totalWidth += lp.width;
                totalWidth += rightMargin;
                addView(createIconView(data), lp);
            }
            // Adds the right padding. The last icon's trailing right margin is already counted
            // inside the loop.
            totalWidth += horizontalPadding;
        } else {
            setVisibility(View.GONE);
        }
    }

    private View createIconView(DataRoomCoverIcon data) {
        ImageView imageView = new ImageView(getContext());
        ImageLoader.displayImage(data.getIconUrl(), imageView, R.color.color_f4f4f4);
        return imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size part of the spec is used as the limit whatever its mode. A size of 0 is treated
        // as no limit by clampWidth.
        int pWidth = MeasureSpec.getSize(widthMeasureSpec);
        int pHeight = getMeasuredHeight();
        // The height is the children's height, as measured by super.
        setMeasuredDimension(clampWidth(totalWidth, pWidth), pHeight);
    }

    // Removes the widths of trailing icons until the total fits the parent width.
    private int clampWidth(int width, int pWidth) {
        if (pWidth == 0 || width < pWidth) {
            return width;
        }
        int childCount = iconSizes.size();
        if (childCount == 0) {
            return width;
        }
        childCount--;
        int deltaWidth = width;
        // Walks from the last icon backwards. Example: width 300, pWidth 250, icons of x 60 each
        // gives 300 → 240 and then stops. The loop also ends at index 0, so with very narrow
        // parents the result can still exceed pWidth or go below zero.
        for (int i = childCount; deltaWidth > pWidth && i >= 0; i--) {
            deltaWidth = (int) (deltaWidth - iconSizes.get(i).x);
        }
        return deltaWidth;
    }
}
