/*
 * Maps medal type codes to a pair of icon drawables and a text colour resource, using two tables
 * filled once in the static block. Any type code missing from a table falls back to type 16's
 * entry. parseAssistColor separately turns a DataGroup's colour string into a colour int, with a
 * fixed light fallback.
 */
package com.solrino.novel.read.medal;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.solrino.base.bean.data.DataGroup;
import com.solrino.novel.R;

public class MedalIconHelper {

    /**
     * Keyed by the same type codes as iconsByType, not by level.
     */
    private static SparseIntArray colorByType = new SparseIntArray();
    /**
     * Each value holds two drawable ids; which index to use is left to the caller.
     */
    private static SparseArray<int[]> iconsByType = new SparseArray<>();

    //daily
    private static int[] dayIcons = new int[]{
            R.drawable.du_icon_medal_list_day_1,
            R.drawable.du_icon_medal_list_day_2,
    };

    //weekly
    private static int[] weekIcons = new int[]{
            R.drawable.du_icon_medal_list_week_1,
            R.drawable.du_icon_medal_list_week_2,
    };

    //feeding
    private static int[] feedingIcons = new int[]{
            R.drawable.du_icon_medal_list_feeding_1,
            R.drawable.du_icon_medal_list_feeding_2,
    };

    //hot
    private static int[] hotIcons = new int[]{
            R.drawable.du_icon_medal_list_hot_1,
            R.drawable.du_icon_medal_list_hot_2,
    };

    //original
    private static int[] originalIcons = new int[]{
            R.drawable.du_icon_medal_list_original_1,
            R.drawable.du_icon_medal_list_original_2,
    };

    //new people
    private static int[] newPeopleIcons = new int[]{
            R.drawable.du_icon_medal_list_new_people_1,
            R.drawable.du_icon_medal_list_new_people_2,
    };

    //diligent
    private static int[] diligentIcons = new int[]{
            R.drawable.du_icon_medal_list_diligent_1,
            R.drawable.du_icon_medal_list_diligent_2,
    };


    static {
        // Both tables use the same seven keys. A new type must be added to both, or it gets its
        // own icons but type 16's colour, or the reverse.
        iconsByType.put(16, dayIcons);
        iconsByType.put(7, weekIcons);
        iconsByType.put(8, feedingIcons);
        iconsByType.put(6, hotIcons);
        iconsByType.put(15, originalIcons);
        iconsByType.put(9, newPeopleIcons);
        iconsByType.put(10, diligentIcons);

        colorByType.put(16, R.color.color_5C1C07);
        colorByType.put(7, R.color.color_54321D);
        colorByType.put(8, R.color.color_0F3273);
        colorByType.put(6, R.color.color_5A0A0A);
        colorByType.put(15, R.color.color_0B4C5A);
        colorByType.put(9, R.color.color_550721);
        colorByType.put(10, R.color.color_3C0C86);
    }

    /**
     * indexOfKey returns a negative value for an absent key. For example, type 3 is absent here
     * and returns dayIcons, the type 16 entry.
     */
    public static int[] getIconsByType(int type) {
        if (iconsByType.indexOfKey(type) < 0) {
            return iconsByType.get(16);
        }
        return iconsByType.get(type);
    }

    /**
     * Returns a colour resource id, not a colour int, so callers must resolve it through
     * Resources. For example, type 99 yields R.color.color_5C1C07.
     */
    public static int getColorByType(int type) {
        if (colorByType.indexOfKey(type) < 0) {
            return colorByType.get(16);
        }
        return colorByType.get(type);
    }

    /**
     * Unlike getColorByType, this returns a ready ARGB int. A null group, a null assist colour, an
     * empty string, or a string that Color.parseColor rejects with an exception all yield #DEE6FF.
     */
    public static int parseAssistColor(DataGroup dataGroup) {
        if (dataGroup == null || dataGroup.getAssistColor() == null) {
            return Color.parseColor("#DEE6FF");
        }
        String color = dataGroup.getAssistColor().getClassificationDesc();
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (Exception e) {
            }
        }
        return Color.parseColor("#DEE6FF");
    }
}
