package com.solrino.base.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.solrino.base.AppContextHolder;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.log.Logger;

/**
 * Group colors and types .
 */
public class GroupColorHelper {

    private static final String TAG = "GroupHelper";

    // 主题色默认值 #46589A
    private static final String DEFAULT_THEME_COLOR = "#46589A";
    // 辅助色默认值 #DEE6FF
    private static final String DEFAULT_SECONDARY_COLOR = "#DEE6FF";

    // 样式类型常量
    /**
     * 主色（主题色）.
     */
    public static final int STYLE_PRIMARY = 0;
    /**
     * 次色（辅助色）.
     */
    public static final int STYLE_SECONDARY = 1;

    /**
     * Return theme color of the group info.
     *
     * @return theme color.
     */
    public static int getThemeColor(DataGroupInfo group) {
        // Any missing or unparseable value falls back to the default theme color; parse errors are
        // only logged.
        if (group != null && group.getThemeColor() != null) {
            String themeColorStr = group.getThemeColor().getClassificationDesc();
            if (!TextUtils.isEmpty(themeColorStr)) {
                try {
                    return Color.parseColor(themeColorStr);
                } catch (Exception e) {
                    Logger.log(TAG, "getThemeColor " + e.getMessage());
                }
            }
        }
        // 返回默认主题色
        return Color.parseColor(DEFAULT_THEME_COLOR);
    }

    /**
     * Return translucent theme color of the group info.
     *
     * @return translucent theme color.
     */
    public static int getThemeColorTranslucent(DataGroupInfo group) {
        if (group != null && group.getThemeColor() != null) {
            String themeColorStr = group.getThemeColor().getClassificationDesc();
            // Only "#" strings are tried; 0x99 is put in front as alpha, e.g. "#46589A" becomes
            // "#9946589A", about 60% opaque.
            if (!TextUtils.isEmpty(themeColorStr) && themeColorStr.startsWith("#")) {
                try {
                    // For an 8-digit "#AARRGGBB" input the result has nine digits, parseColor
                    // throws, and the default is returned.
                    return Color.parseColor("#99" + themeColorStr.substring(1, themeColorStr.length()));
                } catch (Exception e) {
                    Logger.log(TAG, "getThemeColor " + e.getMessage());
                }
            }
        }
        // 返回默认主题色
        return Color.parseColor("#9946589A");
    }

    /**
     * Return translucent theme color of the group info.
     *
     * @return translucent theme color.
     */
    public static int getGroupThemeColor(DataGroup group) {
        // Same as getThemeColorTranslucent but reads a DataGroup.
        if (group != null && group.getThemeColor() != null) {
            String themeColorStr = group.getThemeColor().getClassificationDesc();
            if (!TextUtils.isEmpty(themeColorStr) && themeColorStr.startsWith("#")) {
                try {
                    return Color.parseColor("#99" + themeColorStr.substring(1, themeColorStr.length()));
                } catch (Exception e) {
                    Logger.log(TAG, "getThemeColor " + e.getMessage());
                }
            }
        }
        // 返回默认主题色
        return Color.parseColor("#9946589A");
    }


    /**
     * Return secondary color of the group.
     *
     * @param group The group info.
     * @return Secondary color.
     */
    public static int getGroupSecondaryColor(DataGroup group) {
        if (group != null && group.getAssistColor() != null) {
            String secondaryColorStr = group.getAssistColor().getClassificationDesc();
            // Unparseable or empty assist colors log and fall back to the default secondary color.
            if (!TextUtils.isEmpty(secondaryColorStr)) {
                try {
                    return Color.parseColor(secondaryColorStr);
                } catch (Exception e) {
                    Logger.log(TAG, "getSecondaryColor " + e.getMessage());
                }
            }
        }
        // 返回默认辅助色
        return Color.parseColor(DEFAULT_SECONDARY_COLOR);
    }

    /**
     * Return translucent color of the given color string.
     *
     * @param colorStr color string.
     * @return Color with alpha.
     */
    public static int parseTranslucentColor(String colorStr) {
        if (!TextUtils.isEmpty(colorStr) && colorStr.startsWith("#")) {
            try {
                return Color.parseColor("#99" + colorStr.substring(1, colorStr.length()));
            } catch (Exception e) {
                Logger.log(TAG, "getThemeColor " + e.getMessage());
            }
        }
        // The fallback is the opaque default secondary color, not a translucent one.
        return Color.parseColor(DEFAULT_SECONDARY_COLOR);
    }

    /**
     * Return secondary color of the group blended toward white by position.
     *
     * @param group    The group info.
     * @param position Position factor (1.0 keeps the secondary color, 0.0 gives white).
     * @return Gradient color.
     */
    public static int getGradientSecondaryColor(DataGroup group, double position) {
        if (group != null && group.getAssistColor() != null) {
            String secondaryColorStr = group.getAssistColor().getClassificationDesc();
            if (!TextUtils.isEmpty(secondaryColorStr)) {
                try {
                    // Parse secondary color
                    return blendColor(secondaryColorStr, position);
                } catch (Exception e) {
                    Logger.log(TAG, "getGradientSecondaryColor " + e.getMessage());
                }
            }
        }
        return blendColor(DEFAULT_SECONDARY_COLOR, position);
    }

    /**
     * Blend a #RRGGBB color with white based on position factor.
     *
     * @param startColorStr Start color in #RRGGBB form.
     * @param position      Position factor (0.0 to 1.0).
     * @return Blended color, black if the color string is invalid.
     */
    private static int blendColor(String startColorStr, double position) {
        if (TextUtils.isEmpty(startColorStr)) {
            return Color.BLACK;
        }
        // Only the 7-character "#RRGGBB" form is blended; anything else, including alpha forms,
        // returns black.
        if (startColorStr.startsWith("#") && startColorStr.length() == 7) {
            try {
                int startLess = Integer.parseInt(startColorStr.substring(1, 3), 16);
                int startGreen = Integer.parseInt(startColorStr.substring(3, 5), 16);
                int startBlue = Integer.parseInt(startColorStr.substring(5, 7), 16);

                int maxVal = 255;
                // Linear interpolation
                int red = (int) (startLess + (maxVal - startLess) * (1.0 - position));
                int green = (int) (startGreen + (maxVal - startGreen) * (1.0 - position));
                int blue = (int) (startBlue + (maxVal - startBlue) * (1.0 - position));

                // Positions outside 0..1 push channels past 0..255; Color.rgb does not clamp them.
                return Color.rgb(red, green, blue);
            } catch (Exception e) {
                Logger.log(TAG, "getGradientColor: " + e.getMessage());
            }
        }
        return Color.BLACK;
    }

    /**
     * Format Count values.
     */
    public static String formatCount(long count) {
        // Counts above 999 show a fixed string resource instead of the number; zero and negatives
        // show "0".
        if (count > 999) {
            return AppContextHolder.getInstance().getContext().getString(R.string.common_below_thousand);
        } else if (count <= 0) {
            return "0";
        } else {
            return String.valueOf(count);
        }
    }

    /** The unread count as {@link #formatCount(long)} shows it. */
    public static String formatUnreadCount(long count) {
        return formatCount(count);
    }

    /** A group card's background: the group's translucent theme colour. */
    public static int getBackgroundColor(DataGroupInfo group) {
        return getThemeColorTranslucent(group);
    }

    public static int getGroupColor(DataGroup group) {
        return getGroupThemeColor(group);
    }

    /** A tag's colour: the translucent theme colour of its group. */
    public static int getTagColor(DataTag tag) {
        return getGroupThemeColor(tag);
    }
}
