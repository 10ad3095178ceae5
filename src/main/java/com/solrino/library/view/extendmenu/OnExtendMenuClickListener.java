/*
 * A callback that receives the ExtendMenuItem whose cell was clicked in UxExtendMenuNew.
 */
package com.solrino.library.view.extendmenu;

/**
 * 扩展菜单项的点击
 */
public interface OnExtendMenuClickListener {
    void onExtendMenuClick(ExtendMenuItem item);
}
