/*
 * Holds the last registered reporter in one static field; each register call replaces the previous
 * one, and null clears it.
 */
package com.solrino.kilanovel.thirdplatform.share.share;

import com.solrino.base.share.SocialShareReporter;

/** Stand-in for the share SDK's registry: it keeps the reporter of the share under way. */
public class ShareSdkRegistry {

    private static SocialShareReporter reporter;

    public static void register(SocialShareReporter shareReporter) {
        reporter = shareReporter;
    }
}
