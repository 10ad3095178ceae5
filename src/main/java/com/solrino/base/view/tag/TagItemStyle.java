/*
 * Immutable holder of the resource ids that style one tag: text color, background, right icon and
 * an optional cover icon.
 */
package com.solrino.base.view.tag;

/**
 * 标签样式：文字颜色、背景、图标资源
 */
public class TagItemStyle {

    private final int textColorRes;
    private final int backgroundRes;
    private final int iconRes;
    private final int coverIconRes;

    /**
     * @param iconRes 标签右侧的图标
     */
    public TagItemStyle(int textColorRes, int backgroundRes, int iconRes) {
        // Without a cover icon the id is 0, which is no valid resource id.
        this(textColorRes, backgroundRes, iconRes, 0);
    }

    /**
     * @param coverIconRes 盖在标签上的图标
     */
    public TagItemStyle(int textColorRes, int backgroundRes, int iconRes, int coverIconRes) {
        this.textColorRes = textColorRes;
        this.backgroundRes = backgroundRes;
        this.iconRes = iconRes;
        this.coverIconRes = coverIconRes;
    }

    public int getTextColorRes() {
        return textColorRes;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * Returns the same id as getIconRes.
     */
    public int getRightIconRes() {
        return iconRes;
    }

    public int getCoverIconRes() {
        return coverIconRes;
    }
}
