/*
 * Constant per-screen switches of this build.
 */
package com.solrino.config;

/**
 * Switches of this build of the app for a few screens.
 */
public final class AppFeatureFlags {

    /**
     * Copied from FeatureFlags.isMemberEnabled at compile time because both are constants; change
     * the value there, not here.
     */
    public static final boolean memberEnabled = FeatureFlags.isMemberEnabled;
    /** Whether a message puts the action before the user's name. */
    public static final boolean isActionBeforeName = false;
    /** Whether a chat tip says to send text first. */
    public static final boolean sendTextFirst = false;
    public static final boolean guardStyleEnabled = true;

    private AppFeatureFlags() {
    }
}
