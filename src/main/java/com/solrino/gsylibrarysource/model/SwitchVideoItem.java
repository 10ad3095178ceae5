/*
 * An immutable pair of a display name and the url to play for it.
 */
package com.solrino.gsylibrarysource.model;

/** One of the versions of a video the user may switch to, such as a resolution; shown by name. */
public class SwitchVideoItem {

    private final String name;
    private final String url;

    public SwitchVideoItem(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returning the name lets a list adapter that shows toString, such as ArrayAdapter, display
     * the name.
     */
    @Override
    public String toString() {
        return name;
    }
}
