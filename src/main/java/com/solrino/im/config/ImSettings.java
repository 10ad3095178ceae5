package com.solrino.im.config;

/**
 * How the message tab shows its session list; all off by default.
 */
public class ImSettings {
    private boolean hideTitleBar;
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
