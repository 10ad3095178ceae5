/*
 * Looks up badge resources from three parallel tables through one shared index function.
 */
package com.solrino.base.guard;

import com.solrino.base.R;

/**
 * The badge styles a guard group may pick, numbered from 1: each has a background, a grade
 * background and a text colour. An unknown id shows as style 1.
 */
public final class GuardStyleCatalog {

    /**
     * The three tables must stay the same length, since every lookup bounds its index by this one.
     */
    private static final int[] BACKGROUNDS = {R.drawable.bg_guard_style_1, R.drawable.bg_guard_style_2,
            R.drawable.bg_guard_style_3, R.drawable.bg_guard_style_4};
    private static final int[] GRADES = {R.drawable.bg_guard_grade_style_1, R.drawable.bg_guard_grade_style_2,
            R.drawable.bg_guard_grade_style_3, R.drawable.bg_guard_grade_style_4};
    private static final int[] TEXT_COLORS = {R.color.guard_style_text_1, R.color.guard_style_text_2,
            R.color.guard_style_text_3, R.color.guard_style_text_4};

    private GuardStyleCatalog() {
    }

    /**
     * Also counts the other two tables, as long as their lengths match.
     */
    public static int getStyleCount() {
        return BACKGROUNDS.length;
    }

    private static int index(int styleId) {
        // Ids 1 to 4 map to indexes 0 to 3, while 0, 5 or -1 all give 0, which is style 1.
        return styleId >= 1 && styleId <= BACKGROUNDS.length ? styleId - 1 : 0;
    }

    public static int getBackgroundResId(int styleId) {
        return BACKGROUNDS[index(styleId)];
    }

    public static int getGradeResId(int styleId) {
        return GRADES[index(styleId)];
    }

    public static int getTextColorId(int styleId) {
        return TEXT_COLORS[index(styleId)];
    }
}
