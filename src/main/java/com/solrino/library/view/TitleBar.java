/*
 * A title bar built by inflating a layout with left, center and right frame slots, which hold
 * three text views. The public fields expose those text views, and several point at the same
 * object under two names. The setters change text, colors, drawables and visibility, and
 * setCustom*View swaps a slot's contents for any view. A separate pair of methods fades the
 * background's alpha by the accumulated scroll distance, kept in scrolledY; reset clears that
 * total and restores full opacity.
 */
package com.solrino.library.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.library.R;

/**
 * 标题栏：左侧返回、居中标题、右侧文字或自定义 View
 */
public class TitleBar extends RelativeLayout {

    public TextView leftTextView;
    public TextView leftView;
    public TextView titleTextView;
    public TextView titleView;
    public TextView rightTextView;
    public TextView tvRight;
    public TextView rightView;

    private final FrameLayout leftLayout;
    private final FrameLayout centerLayout;
    private final FrameLayout rightLayout;
    private int scrolledY;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this, true);
        leftLayout = findViewById(R.id.fl_title_bar_left);
        centerLayout = findViewById(R.id.fl_title_bar_center);
        rightLayout = findViewById(R.id.fl_title_bar_right);
        leftTextView = findViewById(R.id.tv_title_bar_left);
        titleTextView = findViewById(R.id.tv_title_bar_title);
        rightTextView = findViewById(R.id.tv_title_bar_right);
        // These aliases refer to the same objects as the three fields above, so a change through
        // either name affects the same view.
        leftView = leftTextView;
        titleView = titleTextView;
        tvRight = rightTextView;
        rightView = rightTextView;
        // Runs only when XML or a style gave no background, so a background supplied by the layout
        // wins.
        if (getBackground() == null) {
            setBackgroundResource(R.color.title_bar_bg);
        }
        // A page whose layout names its right-hand text (a "next" or "publish") shows it from the start.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        CharSequence rightText = a.getText(R.styleable.TitleBar_right_text);
        // Recycled right after the single read; the attributes are not needed again.
        a.recycle();
        if (!TextUtils.isEmpty(rightText)) {
            setRightTextView(rightText);
        }
        // 默认点击返回关闭当前页面
        leftTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only works when the bar was inflated with an Activity context; with any
                // other context the click does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    public TextView getCenterTextView() {
        return titleTextView;
    }

    public ViewGroup getRightViewGroup() {
        return rightLayout;
    }

    public void setTiteTextView(CharSequence title) {
        titleTextView.setText(title);
    }

    /**
     * Takes a color resource id, unlike setTextColor, which takes a color value.
     */
    public void setTitleColor(int colorRes) {
        titleTextView.setTextColor(getResources().getColor(colorRes));
    }

    public void setTextColor(int color) {
        titleTextView.setTextColor(color);
    }

    public void setRightTextView(CharSequence text) {
        rightTextView.setText(text);
        rightTextView.setVisibility(VISIBLE);
    }

    public void setRightTextColor(int colorRes) {
        // Takes a color state list resource, so a state such as disabled (see setRightEnabled) can
        // show its own color.
        rightTextView.setTextColor(getResources().getColorStateList(colorRes));
    }

    public void setRightEnabled(boolean enabled) {
        rightTextView.setEnabled(enabled);
    }

    public void setShowLeft(int visibility) {
        leftLayout.setVisibility(visibility);
    }

    public void setShowRight(int visibility) {
        // Hides or shows both the right slot and the default right text view; a custom view placed
        // in the slot follows the slot's visibility.
        rightLayout.setVisibility(visibility);
        rightTextView.setVisibility(visibility);
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        leftTextView.setOnClickListener(listener);
    }

    public void setRightOnClickListener(OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }

    public void setLeftCompoundDrawables(int left, int top, int right, int bottom) {
        leftTextView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setRightCompoundDrawables(int left, int top, int right, int bottom) {
        // Setting a drawable also makes the right text view visible, just as setRightTextView
        // does.
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        rightTextView.setVisibility(VISIBLE);
    }

    public void setCustomLeftView(View view) {
        replace(leftLayout, view);
    }

    public void setCustomCenterView(View view) {
        replace(centerLayout, view);
    }

    public void setCustomRightView(View view) {
        replace(rightLayout, view);
    }

    private static void replace(FrameLayout container, View view) {
        // The slot is emptied first, so passing null just clears it. The view is detached from any
        // old parent because addView rejects a child that already has one. The slot is made
        // visible even when it is left empty.
        container.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
        }
        container.setVisibility(VISIBLE);
    }

    public void setLayoutBackgroundResource(int resId) {
        setBackgroundResource(resId);
    }

    /**
     * 随列表滚动累计的距离改变背景透明度，滚过一个标题栏高度时完全不透明
     */
    public void setTitleBarBgAlphaByDy(int dy) {
        // Adds the latest scroll delta to the running total, floored at zero so that scrolling
        // past the top cannot build up a negative distance.
        scrolledY = Math.max(0, scrolledY + dy);
        setTitleBarBgAlphaByY(scrolledY);
    }

    public void setTitleBarBgAlphaByY(int y) {
        scrolledY = Math.max(0, y);
        Drawable background = getBackground();
        // Falls back to the dimension resource before the bar has been laid out, which also keeps
        // the division below from using zero.
        int height = getHeight() > 0 ? getHeight() : getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        if (background != null) {
            // mutate keeps the alpha change from reaching other users of a shared drawable.
            // Example: height 150 and scrolledY 75 give 75*255/150 = 127; past 150 the result is
            // capped at 255.
            background.mutate().setAlpha(Math.min(255, scrolledY * 255 / height));
        }
    }

    /**
     * 回到未滚动时的状态
     */
    public void reset() {
        // Clears the running total, so the next setTitleBarBgAlphaByDy starts counting from zero.
        scrolledY = 0;
        if (getBackground() != null) {
            getBackground().mutate().setAlpha(255);
        }
    }
}
