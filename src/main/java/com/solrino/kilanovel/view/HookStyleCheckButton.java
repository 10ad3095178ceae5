/*
 * A check button that draws one icon from an inflated layout, centred in a box of its own size.
 * Styleable attributes give the box and icon sizes, the starting state and the two drawables, and
 * initAttributes applies the starting state at once. Nothing in the class toggles on click:
 * callers switch states with setSelectedStatus and setNormalStatus, and isChecked reports the last
 * one set. onMeasure and onLayout replace LinearLayout's own arrangement with a fixed icon size
 * and centring.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;

/**
 * 自定义勾选样式的按钮
 *
 * 需要注意的是：对于UI需要的动效，需要手动调用
 * {@link #setSelectedStatus()}和
 * {@link #setNormalStatus()}
 *
 */
public class HookStyleCheckButton extends LinearLayout {

    private ImageView iconView;

    /**
     * 默认总宽
     */
    private int defaultWidth;

    /**
     * 默认总高
     */
    private int defaultHeight;

    /**
     * icon总宽
     */
    private int iconWidth;

    /**
     * icon总高
     */
    private int iconHeight;

    /**
     * 设置是否已经被选中
     */
    private boolean selected;

    /**
     * 使用正常状态时的图标
     */
    private int normalDrawable;

    /**
     * 使用选择状态时的图标
     */
    private int selectedDrawable;


    public HookStyleCheckButton(Context context) {
        this(context, null);
    }

    public HookStyleCheckButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HookStyleCheckButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come before initAttributes, which sets the icon's background.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_hook_style_check_btn, this, true);
        iconView = view.findViewById(R.id.iv_check);

        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HookStyleCheckButton);

        // getDimensionPixelOffset returns pixels, so the defaults are converted too: 45 dp for the
        // box and 20 dp for the icon.
        defaultWidth = array.getDimensionPixelOffset(6,DensityUtils.dip2px(context, 45));
        defaultHeight = array.getDimensionPixelOffset(5,DensityUtils.dip2px(context, 45));
        iconWidth = array.getDimensionPixelOffset(1,DensityUtils.dip2px(context, 20));
        iconHeight = array.getDimensionPixelOffset(0,DensityUtils.dip2px(context, 20));

        // The starting state defaults to normal when the attribute is absent.
        selected = array.getBoolean(2, false);
        normalDrawable = array.getResourceId(4, R.drawable.icon_check_button_n);
        selectedDrawable = array.getResourceId(3, R.drawable.icon_check_button_s);
        array.recycle();
        if (selected) {
            setSelectedStatus();
        } else {
            setNormalStatus();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        View childView = getChildAt(0);
        if (childView != null) {
            // The child is measured against the icon size with the parent's modes reused, so the
            // inflated layout's own size is not used.
            int childWidth = MeasureSpec.makeMeasureSpec(iconWidth, MeasureSpec.getMode(widthMeasureSpec));
            int childHeight = MeasureSpec.makeMeasureSpec(iconHeight, MeasureSpec.getMode(heightMeasureSpec));
            childView.measure(childWidth, childHeight);
        }
        // Only an EXACTLY spec is honoured; wrap_content or an unspecified size falls back to the
        // defaults, for example 45 dp by 45 dp.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : defaultWidth
                , heightMode == MeasureSpec.EXACTLY ? heightSize : defaultHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View childView = getChildAt(0);
        if (childView != null) {
            // Centres the icon with integer halves. A 45 px box and a 20 px icon give left 22 - 10
            // = 12 and right 32; an odd icon size such as 21 loses one pixel.
            int left = getWidth() / 2 - iconWidth / 2;
            int top = getHeight() / 2 - iconHeight / 2;
            int right = getWidth() / 2 + iconWidth / 2;
            int bottom = getHeight() / 2 + iconHeight / 2;
            childView.layout(left, top, right, bottom);
        }
    }

    /**
     * 使用Icon的选中状态
     */
    public void setSelectedStatus() {
        // Only the background changes here; the flag is what isChecked returns.
        selected = true;
        iconView.setBackgroundResource(selectedDrawable);
    }

    /**
     * 使用Icon的正常状态
     */
    public void setNormalStatus() {
        selected = false;
        iconView.setBackgroundResource(normalDrawable);
    }

    /**
     * 是否被成功勾选
     *
     * @return 当前是否是勾选成功状态，true-是勾选成功状态，false-是勾选非成功状态
     */
    public boolean isChecked() {
        return selected;
    }

}
