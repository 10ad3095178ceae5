package com.solrino.library.view.extendmenu;

/**
 * 扩展菜单项的点击，见 {@link OnExtendMenuClickListener}
 */
public interface UxExtendMenuListener extends OnExtendMenuClickListener {
}
