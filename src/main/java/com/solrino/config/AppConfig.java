/*
 * Holds constant rule switches; the private constructor keeps the class from being instantiated.
 */
package com.solrino.config;

/** Switches of the app's rules. */
public final class AppConfig {

    /** Commenting in a live room needs the level the server sets. */
    public static final boolean enableCommentLevelLimit = true;

    private AppConfig() {
    }
}
