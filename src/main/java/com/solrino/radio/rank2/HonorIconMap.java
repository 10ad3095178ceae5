/*
 * Static lookup of a medal icon pair and a text color resource by honor type. Only types 19 and 20
 * are registered, and any other type gets type 19's entries.
 */
package com.solrino.radio.rank2;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.solrino.radio.R;

public class HonorIconMap {
    private static SparseIntArray colors = new SparseIntArray();
    private static SparseArray<int[]> icons = new SparseArray<>();
    /**
     * Each type maps to two drawables, passed together to GuardGradeView.setIcons.
     */
    private static int[] hotIcons = new int[]{R.drawable.radio_icon_medal_list_hot_1, R.drawable.radio_icon_medal_list_hot_2};
    private static int[] feedingIcons = new int[]{R.drawable.radio_icon_medal_list_feeding_1, R.drawable.radio_icon_medal_list_feeding_2};

    static {
        icons.put(19, hotIcons);
        icons.put(20, feedingIcons);

        // These are color resource ids, not ARGB values; the adapter passes them to
        // setTextColorRes.
        colors.put(19, R.color.color_5A0A0A);
        colors.put(20, R.color.color_0F3273);
    }

    // Unknown types fall back to type 19
    public static int[] getIcons(int honorType) {
        if (icons.indexOfKey(honorType) < 0) {
            return icons.get(19);
        }
        return icons.get(honorType);
    }

    /**
     * Same fallback as getIcons; the indexOfKey check is needed because SparseIntArray.get returns
     * 0 for a missing key.
     */
    public static int getColor(int honorType) {
        if (colors.indexOfKey(honorType) < 0) {
            return colors.get(19);
        }
        return colors.get(honorType);
    }
}
