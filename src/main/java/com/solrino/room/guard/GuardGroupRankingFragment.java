/*
 * Room-package form of the ranking fragment. Its start and show methods both call the inherited
 * openRanking, so either entry point behaves the same.
 */
package com.solrino.room.guard;

import android.content.Context;

/**
 * The guard-group ranking under the room module's name; it opens the app's ranking page.
 */
public class GuardGroupRankingFragment extends com.solrino.kilanovel.tabme.guard.GuardGroupRankingFragment {

    public static void start(Context context) {
        openRanking(context);
    }

    public static void show(Context context) {
        openRanking(context);
    }
}
