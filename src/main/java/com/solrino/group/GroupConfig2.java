/*
 * Holds two public, non-final static switches, so any code may read or change them while the app
 * runs.
 */
package com.solrino.group;

/**
 * Switches of the group publish entries.
 */
public final class GroupConfig2 {

    /**
     * A novel written from a party opens the novel editor with the party attached.
     */
    public static boolean partyNovelEnabled = true;

    /**
     * The publish panel offers a novel entry.
     */
    public static boolean novelEntryEnabled = true;

    private GroupConfig2() {
    }
}
