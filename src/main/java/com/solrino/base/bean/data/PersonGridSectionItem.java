/*
 * Items are built with title, icon and link, and receive their events afterwards through
 * setBuryEvent.
 */
package com.solrino.base.bean.data;

/**
 * One entry of the profile grid: its title, icon and link, and the events reported when it is
 * clicked.
 */
public class PersonGridSectionItem implements BaseData {
    private String title;
    private int iconResId;
    private String link;
    /**
     * Both events stay null until setBuryEvent runs.
     */
    private String buryEvent;
    private String secondBuryEvent;

    public PersonGridSectionItem(String title, int iconResId, String link) {
        this.title = title;
        this.iconResId = iconResId;
        this.link = link;
    }

    /**
     * Either event may be null when only the other one is reported.
     */
    public void setBuryEvent(String buryEvent, String secondBuryEvent) {
        // Each call replaces both events, so a null argument clears an event set earlier.
        this.buryEvent = buryEvent;
        this.secondBuryEvent = secondBuryEvent;
    }
}
