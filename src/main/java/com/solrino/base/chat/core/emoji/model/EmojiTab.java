/*
 * A plain holder for one panel page, filled through its setters. Every field stays empty until
 * set: zero icon, and null title, type and entries. The entries list is kept as given, not copied.
 */
package com.solrino.base.chat.core.emoji.model;

import java.util.List;

/**
 * A page of the expression panel: its icon or title, its kind and its items.
 */
public class EmojiTab {

    private int iconRes;
    private String title;
    private EmojiEntry.EmojiEntryType type;
    private List<EmojiEntry> entries;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public EmojiEntry.EmojiEntryType getType() {
        return type;
    }

    public void setType(EmojiEntry.EmojiEntryType type) {
        this.type = type;
    }

    public List<EmojiEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<EmojiEntry> entries) {
        this.entries = entries;
    }
}
