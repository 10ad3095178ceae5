/*
 * TagItemStyle under another name, with the same two constructors and no added state.
 */
package com.solrino.base.view.tag;

/**
 * 标签样式
 */
public class TagStyle extends TagItemStyle {

    public TagStyle(int textColorRes, int backgroundRes, int iconRes) {
        super(textColorRes, backgroundRes, iconRes);
    }

    public TagStyle(int textColorRes, int backgroundRes, int iconRes, int coverIconRes) {
        super(textColorRes, backgroundRes, iconRes, coverIconRes);
    }
}
