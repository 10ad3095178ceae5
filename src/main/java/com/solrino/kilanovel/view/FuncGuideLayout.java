/*
 * Overlays a guide on top of other UI: the inflated layout gives this RelativeLayout an anchor
 * image and an introduction image, and the anchor is moved so its centre sits on the centre of a
 * target view. The two show methods do the same arithmetic, one in window coordinates and one in
 * screen coordinates. Each then subtracts this layout's own position, so the result becomes left
 * and top margins inside this layout. The introduction image is placed with layout params the
 * caller supplies, which can start from those returned by getFuncAnchorParams. Widths and heights
 * are read at call time, so the target and the anchor need to be laid out first or they count as
 * zero.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrino.kilanovel.R;

/**
 * 功能引导控件
 */
public class FuncGuideLayout extends RelativeLayout {
    private static final String TAG = "FuncGuideLayout";

    public FuncGuideLayout(Context context) {
        this(context, null);
    }

    public FuncGuideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FuncGuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true adds the layout's views as children of this view and
        // returns this view, so the lookups below search this layout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_function_guide, this, true);

        //功能介绍标识
        anchorImage = (ImageView) rootView.findViewById(R.id.iv_func_anchor);
        //功能介绍布局
        introduceImage = (ImageView) rootView.findViewById(R.id.iv_func_introduce);
    }


    /**
     * 功能引导标示
     */
    private ImageView anchorImage;
    /**
     * 功能介绍
     */
    private ImageView introduceImage;

    public void prepareGuide(View srcView,
                             RelativeLayout.LayoutParams anchorParam) {

    }

    /**
     * 显示引导在给定View上
     *
     * @param view 被引导view
     */
    public void showGuideInWindow(View view, RelativeLayout.LayoutParams anchorParam) {
        // A null target leaves the anchor and the introduction untouched.
        if (view == null) {
            return;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        int centerX = viewWidth / 2 + location[0];
        int centerY = viewHeight / 2 + location[1];
        int[] layoutLocation = new int[2];
        getLocationInWindow(layoutLocation);
        int anchorWidth = anchorImage.getWidth();
        int anchorHeight = anchorImage.getHeight();
        // Example: a target at window (100, 200) sized 80x40 has its centre at (140, 220); a 20x20
        // anchor then gets its top-left at (130, 210); if this layout sits at (0, 50), the margins
        // become (130, 160).
        int correctLocationX = centerX - anchorWidth / 2;
        int correctLocationY = centerY - anchorHeight / 2;
        int finalLocationX = correctLocationX - layoutLocation[0];
        int finalLocationY = correctLocationY - layoutLocation[1];
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) anchorImage.getLayoutParams();
        // Aligning to the parent's left and top makes the margins below count from this layout's
        // top-left corner.
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.leftMargin = finalLocationX;
        layoutParams.topMargin = finalLocationY;
        anchorImage.setLayoutParams(layoutParams);
        anchorImage.setVisibility(VISIBLE);
        // Without params the introduction image keeps its current params and visibility.
        if (anchorParam != null) {
            introduceImage.setLayoutParams(anchorParam);
            introduceImage.setVisibility(VISIBLE);
        }
    }

    /**
     * 显示引导在给定View上
     *
     * @param view 被引导view
     */
    public void showGuideOnScreen(View view) {
        if (view == null) {
            return;
        }
        int[] location = new int[2];
        // Screen coordinates, made relative to this layout by subtracting its own screen position.
        view.getLocationOnScreen(location);
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        int centerX = viewWidth / 2 + location[0];
        int centerY = viewHeight / 2 + location[1];
        int anchorWidth = anchorImage.getWidth();
        int anchorHeight = anchorImage.getHeight();
        int correctLocationX = centerX - anchorWidth / 2;
        int correctLocationY = centerY - anchorHeight / 2;
        int[] layoutLocation = new int[2];
        getLocationOnScreen(layoutLocation);
        int finalLocationX = correctLocationX - layoutLocation[0];
        int finalLocationY = correctLocationY - layoutLocation[1];
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) anchorImage.getLayoutParams();
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.leftMargin = finalLocationX;
        layoutParams.topMargin = finalLocationY;
        anchorImage.setLayoutParams(layoutParams);
        introduceImage.setVisibility(VISIBLE);
        introduceImage.setVisibility(GONE);
    }

    /**
     * 设置功能引导标识
     *
     * @param anchor 引导标识的Image资源
     */
    public void setFuncAnchorImage(Drawable anchor) {
        anchorImage.setImageDrawable(anchor);
    }

    /**
     * 设置功能引导
     *
     * @param introduce 功能介绍资源
     */
    public void setFuncIntroduceImage(Drawable introduce) {
        introduceImage.setImageDrawable(introduce);
    }

    /**
     * 获取功能引导标示View的Id
     *
     * @return 功能引导标示Id
     */
    public int getFuncAnchorViewId() {
        return anchorImage.getId();
    }

    /**
     * 获取功能介绍View的布局参数
     *
     * @return 功能介绍View的布局参数
     */
    public RelativeLayout.LayoutParams getFuncAnchorParams() {
        // Returns the introduction image's params, the same type that showGuideInWindow accepts as
        // anchorParam.
        return (RelativeLayout.LayoutParams) introduceImage.getLayoutParams();
    }


}
