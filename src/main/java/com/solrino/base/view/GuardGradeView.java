/*
 * A horizontal badge with two text views: levelView shows a number over a background image, and
 * nameView shows the name. Most setters change one of those children and return this for chaining.
 * Many methods are plain aliases that forward to another setter, so a change to the target setter
 * changes every alias too. Sizes passed as int are pixels, the float text sizes are sp, and the
 * float padding and corner radius are dp that are converted to pixels here.
 */
package com.solrino.base.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.R;

/**
 * 守护团徽章：等级图标加团名。设置方法都返回自身，可以连写。
 */
public class GuardGradeView extends LinearLayout {

    private final TextView levelView;
    private final TextView nameView;
    private float cornerRadius;

    public GuardGradeView(Context context) {
        this(context, null);
    }

    public GuardGradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Orientation and gravity are set before inflating, so the children merged into this
        // layout are laid out in a row and centred vertically.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_guard_grade_view, this, true);
        levelView = findViewById(R.id.tv_guard_grade_level);
        nameView = findViewById(R.id.tv_guard_grade_name);
    }

    public TextView getNameTv() {
        return nameView;
    }

    public float getTextSize() {
        return nameView.getTextSize();
    }

    public GuardGradeView setGradeResId(int resId) {
        levelView.setBackgroundResource(resId);
        return this;
    }

    public GuardGradeView setGradeBackground(int resId) {
        return setGradeResId(resId);
    }

    public GuardGradeView setTxtColorId(int colorRes) {
        // Only the name text is coloured; setTextColorRes colours both children.
        nameView.setTextColor(getResources().getColor(colorRes));
        return this;
    }

    public GuardGradeView setNameTextColor(int colorRes) {
        return setTxtColorId(colorRes);
    }

    public GuardGradeView setLevel(int level, String name) {
        // The level is shown as its decimal text; for example, 12 becomes "12".
        levelView.setText(String.valueOf(level));
        nameView.setText(name);
        return this;
    }

    public GuardGradeView setLevelAndName(int level, String name) {
        return setLevel(level, name);
    }

    public GuardGradeView setLevelTextSize(float sp) {
        levelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public GuardGradeView setNameTextSize(float sp) {
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public GuardGradeView setGradeIconSize(int width, int height) {
        // Width and height are written straight into the level view's layout params, so they are
        // pixels or LayoutParams constants such as WRAP_CONTENT.
        ViewGroup.LayoutParams lp = levelView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        levelView.setLayoutParams(lp);
        return this;
    }

    public GuardGradeView setViewHeight(int height) {
        ViewGroup.LayoutParams lp = nameView.getLayoutParams();
        lp.height = height;
        nameView.setLayoutParams(lp);
        return this;
    }

    public GuardGradeView setNamePadding(int left, int top, int right, int bottom) {
        nameView.setPadding(left, top, right, bottom);
        return this;
    }

    /**
     * 团名底色的圆角（dp）
     */
    public GuardGradeView setCornerRadius(float dp) {
        // The dp value is converted to pixels first; for example, 4 dp at density 2 gives an 8 px
        // radius. A fresh gray drawable replaces the name's current background, including one set
        // by setIcons.
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(getResources().getColor(R.color.views_button_gray));
        bg.setCornerRadius(cornerRadius);
        nameView.setBackground(bg);
        return this;
    }

    /**
     * 团名左右的留白（dp）
     */
    public GuardGradeView setPadding(float dp) {
        // The converted value is truncated; for example, 2.5 dp at density 1.5 gives 3.75, which
        // becomes 3 px. Only the left and right padding change, and the top and bottom padding are
        // kept.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        nameView.setPadding(px, nameView.getPaddingTop(), px, nameView.getPaddingBottom());
        return this;
    }

    public GuardGradeView setGradeResource(int resId) {
        return setGradeResId(resId);
    }

    public GuardGradeView setGradeInfo(int level, String name) {
        return setLevel(level, name);
    }

    /**
     * @param icons 勋章图：[0] 名次底图，[1] 名称底图
     */
    public GuardGradeView setIcons(int[] icons) {
        // The images are applied by position. An array of length 1 sets only the level image, and
        // null or empty changes nothing.
        if (icons != null && icons.length > 0) {
            levelView.setBackgroundResource(icons[0]);
        }
        if (icons != null && icons.length > 1) {
            nameView.setBackgroundResource(icons[1]);
        }
        return this;
    }

    /**
     * @param colorRes 名次和名称的文字颜色（颜色资源）
     */
    public GuardGradeView setTextColorRes(int colorRes) {
        int color = getResources().getColor(colorRes);
        levelView.setTextColor(color);
        nameView.setTextColor(color);
        return this;
    }

    public GuardGradeView setGradeColor(int colorRes) {
        return setTextColorRes(colorRes);
    }

    public GuardGradeView setRankTextSize(float sp) {
        return setLevelTextSize(sp);
    }

    public GuardGradeView setRankAndName(int rank, String name) {
        return setLevel(rank, name);
    }

    public GuardGradeView setNameLetterSpacing(float spacing) {
        // The value is in ems, as Android letter spacing is, not pixels.
        nameView.setLetterSpacing(spacing);
        return this;
    }

    public GuardGradeView setTextOffset(float offset) {
        return setNameLetterSpacing(offset);
    }

    public GuardGradeView setContentPadding(int left, int top, int right, int bottom) {
        // This pads the whole badge through the LinearLayout's own setPadding, unlike the
        // one-argument setPadding, which pads only the name.
        super.setPadding(left, top, right, bottom);
        return this;
    }

    public GuardGradeView setPaddings(int left, int top, int right, int bottom) {
        return setContentPadding(left, top, right, bottom);
    }

    public GuardGradeView setIconMargin(int left, int top, int right, int bottom) {
        // The cast requires levelView's params to be LinearLayout.LayoutParams; otherwise it
        // throws ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) levelView.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        levelView.setLayoutParams(lp);
        return this;
    }

    public GuardGradeView setMargins(int left, int top, int right, int bottom) {
        return setIconMargin(left, top, right, bottom);
    }
}
