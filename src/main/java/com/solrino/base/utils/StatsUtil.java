/*
 * Gives StatisticsUtils' static event counters a second class name and adds nothing of its own.
 */
package com.solrino.base.utils;

/** Counts user events; the same as {@link StatisticsUtils}. */
public final class StatsUtil extends StatisticsUtils {

    private StatsUtil() {
    }
}
