/*
 * Holds three read-only flags. With no setters, every caller sees the field values for as long as
 * the object lives.
 */
package com.solrino.im.config;

/**
 * How the message tab shows its session list. The app's messages tab has its own title, so the
 * list's title bar is hidden; the filters are off.
 */
public class ImSettings {
    private boolean hideTitleBar = true;
    private boolean filterExtraSession;
    private boolean filterTalkerMatchSession;

    public boolean isHideTitleBar() {
        return hideTitleBar;
    }

    public boolean isFilterExtraSession() {
        return filterExtraSession;
    }

    public boolean isFilterTalkerMatchSession() {
        return filterTalkerMatchSession;
    }
}
