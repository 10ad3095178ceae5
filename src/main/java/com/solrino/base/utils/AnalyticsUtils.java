/*
 * No members of its own; every call resolves to the statics of StatisticsUtils.
 */
package com.solrino.base.utils;

/** The event counters of {@link StatisticsUtils} under the name some callers use. */
public final class AnalyticsUtils extends StatisticsUtils {

    private AnalyticsUtils() {
    }
}
