/*
 * Exposes the fixed party length of 24 hours as a static value, so no instance is needed to read
 * it.
 */
package com.solrino.group.groupactivity;

/**
 * The party form; a new party lasts one day unless its end is changed.
 */
public class CreatePartyFragment extends com.solrino.kilanovel.communitygroup.activity.CreatePartyFragment {

    private static final int DEFAULT_DURATION_HOURS = 24;

    /**
     * How long a new party lasts, in hours.
     */
    public static int getPartyDuration() {
        return DEFAULT_DURATION_HOURS;
    }
}
