/*
 * Check-mark button that shows one of two drawables as the background of a single icon child,
 * chosen by a selected flag. XML attributes set the sizes, starting state and both drawables, with
 * defaults of a 45 dp root, a 20 dp icon and the built-in check drawables. readAttributes applies
 * the starting state at once. onMeasure and onLayout replace LinearLayout's own layout: the root
 * takes an exact size from its parent or else its configured size, and the icon is centered in it
 * at its configured size.
 */
package com.solrino.novel.write.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.library.utils.display.DensityUtils;
import com.solrino.novel.R;

/**
 * 根据选中状态更改 icon 的自定义按钮（打勾未打勾的按钮）.
 */
public class HookStyleCheckButton extends LinearLayout {

    private ImageView checkIcon;
    private boolean selected;
    private int rootWidth;
    private int rootHeight;
    private int checkIconWidth;
    private int checkIconHeight;
    private int normalIconRes;
    private int checkedIconRes;

    public HookStyleCheckButton(Context context) {
        this(context, null);
    }

    public HookStyleCheckButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HookStyleCheckButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View v = LayoutInflater.from(context).inflate(R.layout.layout_hook_style_check_btn, this, true);
        checkIcon = v.findViewById(R.id.iv_check);

        // Must run after inflation, because applying the starting state sets checkIcon's
        // background.
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HookStyleCheckButton);

        // getDimensionPixelOffset truncates to whole pixels; the dp defaults are converted with
        // DensityUtils for the current screen.
        rootWidth = array.getDimensionPixelOffset(R.styleable.HookStyleCheckButton_root_width, DensityUtils.dip2px(context, 45.0F));

        rootHeight =
                array.getDimensionPixelOffset(R.styleable.HookStyleCheckButton_root_height, DensityUtils.dip2px(context, 45.0F));

        checkIconWidth =
                array.getDimensionPixelOffset(
                        R.styleable.HookStyleCheckButton_check_icon_width, DensityUtils.dip2px(context, 20.0F));
        checkIconHeight =
                array.getDimensionPixelOffset(
                        R.styleable.HookStyleCheckButton_check_icon_height, DensityUtils.dip2px(context, 20.0F));

        selected = array.getBoolean(R.styleable.HookStyleCheckButton_default_status, false);

        normalIconRes =
                array.getResourceId(R.styleable.HookStyleCheckButton_icon_normal, R.drawable.icon_check_button_n);
        checkedIconRes =
                array.getResourceId(R.styleable.HookStyleCheckButton_icon_checked, R.drawable.icon_check_button_s);
        // All attribute reads happen before recycle, since the array must not be used after it.
        array.recycle();

        if (selected) {
            setSelectedStatus();
        } else {
            setNormalStatus();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Only the first child is measured, at the icon's configured size with the parent's modes;
        // any later child is neither measured nor positioned.
        View child = getChildAt(0);
        if (child != null) {
            child.measure(
                    MeasureSpec.makeMeasureSpec(checkIconWidth, MeasureSpec.getMode(widthMeasureSpec)),
                    MeasureSpec.makeMeasureSpec(checkIconHeight, MeasureSpec.getMode(heightMeasureSpec)));
        }

        // Only EXACTLY takes the parent's size. AT_MOST and UNSPECIFIED both fall back to the
        // configured root size, so wrap_content inside a 30 px limit still measures 45 dp.
        int width = wMode == MeasureSpec.EXACTLY ? wSpecSize : rootWidth;
        int height = hMode == MeasureSpec.EXACTLY ? hSpecSize : rootHeight;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildAt(0);
        if (child != null) {
            // The icon is centered with integer halves: with a 46 px root and a 20 px icon the
            // left edge is 23 - 10 = 13 and the right edge is 23 + 10 = 33.
            child.layout(
                    getWidth() / 2 - checkIconWidth / 2,
                    getHeight() / 2 - checkIconHeight / 2,
                    getWidth() / 2 + checkIconWidth / 2,
                    getHeight() / 2 + checkIconHeight / 2);
        }
    }

    /**
     * Updates the flag and the icon together. isSelectedStatus reads only this flag, not View.isSelected.
     */
    public void setSelectedStatus() {
        selected = true;
        checkIcon.setBackgroundResource(checkedIconRes);
    }

    /**
     * Clears the flag and shows the normal drawable, the counterpart of setSelectedStatus.
     */
    public void setNormalStatus() {
        selected = false;
        checkIcon.setBackgroundResource(normalIconRes);
    }

    public boolean isSelectedStatus() {
        return selected;
    }
}
