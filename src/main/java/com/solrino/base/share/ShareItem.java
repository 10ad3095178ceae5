/*
 * An immutable platform entry for a share panel; a name given as a resource is looked up once, at
 * construction, through ResourceUtils.
 */
package com.solrino.base.share;

import com.solrino.base.utils.ResourceUtils;

/**
 * A platform offered in a share panel: its channel id, name and icon.
 */
public class ShareItem {

    private final int id;
    private final String name;
    private final int iconRes;

    public ShareItem(int id, String name, int iconRes) {
        this.id = id;
        this.name = name;
        this.iconRes = iconRes;
    }

    /** The name given as a string resource. */
    public ShareItem(int id, int nameRes, int iconRes) {
        // The string is resolved now and kept in a final field, so the name does not follow later
        // resource changes.
        this(id, ResourceUtils.getString(nameRes), iconRes);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * Same icon as getIconRes.
     */
    public int getIconResId() {
        return iconRes;
    }
}
