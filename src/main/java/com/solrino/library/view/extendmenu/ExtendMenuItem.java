/*
 * An immutable value for one menu entry. getType and getMenuType return the same field, and
 * iconRes is the drawable resource id that UxExtendMenuNew places above the name.
 */
package com.solrino.library.view.extendmenu;

/**
 * 扩展菜单的一项：类型、名称、图标
 */
public class ExtendMenuItem {

    private final int type;
    private final String name;
    private final int iconRes;

    public ExtendMenuItem(int type, String name, int iconRes) {
        this.type = type;
        this.name = name;
        this.iconRes = iconRes;
    }

    public int getType() {
        return type;
    }

    public int getMenuType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }
}
