/*
 * Holds one compile-time constant boolean switch, fixed to true.
 */
package com.solrino.novel.config;

public class FeatureFlags {
    public static final boolean enabled = true;
}
