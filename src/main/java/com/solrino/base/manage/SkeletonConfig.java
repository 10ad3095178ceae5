package com.solrino.base.manage;

/**
 * Whether lists show a skeleton while their first page loads.
 */
public final class SkeletonConfig {

    private static boolean disabled;

    private SkeletonConfig() {
    }

    public static boolean isDisabled() {
        return disabled;
    }
}
