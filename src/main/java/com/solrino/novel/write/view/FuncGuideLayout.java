/*
 * Guide overlay for an editor screen. It moves an anchor image so that its center sits on the
 * center of a target view, and can place an introduce image with layout params from the caller.
 * Both placement methods find the target's center, subtract half the anchor's size, and turn the
 * result into top and left margins relative to this layout by subtracting this layout's own
 * position. showGuideAt works in window coordinates and anchorToView in screen coordinates. The
 * anchor's size is read from its current width and height, so before it has been laid out both
 * read 0 and its top-left corner lands on the target's center.
 */
package com.solrino.novel.write.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrino.novel.R;

/**
 * 编辑界面功能引导布局.
 */
public class FuncGuideLayout extends RelativeLayout {

    private static final String TAG = "FuncGuideLayout";

    private ImageView anchorImage;
    private ImageView introduceImage;

    public FuncGuideLayout(Context context) {
        this(context, null);
    }

    public FuncGuideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FuncGuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_function_guide, this, true);
        anchorImage = findViewById(R.id.iv_func_anchor);
        introduceImage = findViewById(R.id.iv_func_introduce);
    }

    public void setFuncAnchorImage(Drawable drawable) {
        anchorImage.setImageDrawable(drawable);
    }

    public void setIntroduceLayout(View view, LayoutParams params) {}

    public void setFuncIntroduceImage(Drawable drawable) {
        introduceImage.setImageDrawable(drawable);
    }

    /**
     * Worked example: a target at window position (100,200) measuring 80x40 has its center at
     * (140,220). A 24x24 anchor gives a top-left of (128,208), and with this layout at (0,50) the
     * margins become 128 and 158. A null view returns before anything moves.
     */
    public void showGuideAt(View v, LayoutParams params) {
        if (v == null) {
            return;
        }
        int[] location = new int[2];
        v.getLocationInWindow(location);

        int w = v.getWidth();
        int h = v.getHeight();

        int centerX = location[0] + w / 2;
        int centerY = location[1] + h / 2;

        int[] selfLocation = new int[2];
        getLocationInWindow(selfLocation);

        int anchorW = anchorImage.getWidth();
        int anchorH = anchorImage.getHeight();

        int targetX = centerX - anchorW / 2;
        int targetY = centerY - anchorH / 2;

        LayoutParams layoutParams = (LayoutParams) anchorImage.getLayoutParams();

        // Pinning the anchor to the parent's left and top edges makes the margins act as offsets
        // from this layout's corner.
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.leftMargin = targetX - selfLocation[0];
        layoutParams.topMargin = targetY - selfLocation[1];
        anchorImage.setLayoutParams(layoutParams);
        anchorImage.setVisibility(View.VISIBLE);

        // With null params the anchor is still shown, but the introduce image keeps its current
        // params and visibility.
        if (params == null) {
            return;
        }

        introduceImage.setLayoutParams(params);
        introduceImage.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike showGuideAt, this uses screen coordinates and subtracts this layout's own screen
     * position, so the margins are relative to this layout.
     */
    public void anchorToView(View v) {
        if (v == null) {
            return;
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        int w = v.getWidth();
        int h = v.getHeight();

        int centerX = location[0] + w / 2;
        int centerY = location[1] + h / 2;

        int anchorW = anchorImage.getWidth();
        int anchorH = anchorImage.getHeight();

        int targetX = centerX - anchorW / 2;
        int targetY = centerY - anchorH / 2;

        LayoutParams layoutParams = (LayoutParams) anchorImage.getLayoutParams();
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        int[] selfLocation = new int[2];
        getLocationOnScreen(selfLocation);
        layoutParams.leftMargin = targetX - selfLocation[0];
        layoutParams.topMargin = targetY - selfLocation[1];
        anchorImage.setLayoutParams(layoutParams);

        introduceImage.setVisibility(View.VISIBLE);
        introduceImage.setVisibility(View.GONE);
    }

    public int getFuncAnchorViewId() {
        return anchorImage.getId();
    }

    /**
     * Returns the introduce image's current layout params, not the anchor's, cast to
     * RelativeLayout params.
     */
    public LayoutParams getFuncAnchorParams() {
        return (LayoutParams) introduceImage.getLayoutParams();
    }
}
