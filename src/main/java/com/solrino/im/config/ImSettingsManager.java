/*
 * Eager singleton: the instance is built when the class loads, and its one settings object is
 * shared by every caller.
 */
package com.solrino.im.config;

/**
 * Holds the one ImSettings of the app.
 */
public class ImSettingsManager {
    private static final ImSettingsManager instance = new ImSettingsManager();
    private final ImSettings settings = new ImSettings();

    public static ImSettingsManager getInstance() {
        return instance;
    }

    public ImSettings getSettings() {
        return settings;
    }
}
