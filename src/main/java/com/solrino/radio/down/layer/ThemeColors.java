/*
 * Holds the Android resource ids for the download sheet's light or dark palette. The constructor
 * copies every id from one of two nested palette classes, and the getters hand them to views such
 * as DownLayerAdapter. Some ids are colors and some are drawables, so each caller must pass a
 * value to the matching API. DownLayerAdapter resolves text colors with getColor and passes
 * drawables to setBackgroundResource or setImageResource.
 */
package com.solrino.radio.down.layer;

import com.solrino.radio.R;

public class ThemeColors {
    /**
     * Final and assigned in both branches of the constructor; both palettes hold the same drawable
     * id.
     */
    private final int downloadRedIcon;
    /**
     * A color resource id that DownLayerAdapter resolves with getColor for titles of rows other
     * than the current one.
     */
    private int normalTextColor;
    private int darkBackgroundColor;
    private int itemBackgroundColor;
    /**
     * A drawable id set as the background of the current row.
     */
    private int selectedItemBackground;
    /**
     * A color id for the current row's title. Both palettes give it the same id as
     * selectedButtonColor and accentColor.
     */
    private int selectedTextColor;
    private int lockedTextColor;
    /**
     * A drawable id shown on bought sets that are not the current row.
     */
    private int unlockIcon;
    /**
     * A drawable id used as the background of downloaded, queued and unselected rows.
     */
    private int downloadedBackground;
    /**
     * Both palettes store a color id here.
     */
    private int downloadIcon;
    /**
     * A drawable id applied to progressText only when a row's record has status 200.
     */
    private int progressBackground;
    private int progressTextColor;
    private int progressIconColor;
    /**
     * A drawable id applied to accessible rows with no task while the adapter's mode is -1.
     */
    private int lockedBackground;
    private int moreIcon;
    private int buttonTextColor;
    private int selectedButtonColor;
    private int unselectedBackground;
    private int backgroundSecondary;
    private int accentColor;

    /**
     * isLight picks LightColors, otherwise DarkColors.
     */
    public ThemeColors(boolean isLight) {
        // Values are copied at construction, so later changes to the non-final palette fields do
        // not reach an existing instance.
        if (isLight) { // light mode
            normalTextColor = LightColors.normalTextColor;
            darkBackgroundColor = LightColors.darkBackgroundColor;
            itemBackgroundColor = LightColors.itemBackgroundColor;
            selectedItemBackground = LightColors.selectedItemBackground;
            selectedTextColor = LightColors.selectedTextColor;
            lockedTextColor = LightColors.lockedTextColor;
            unlockIcon = LightColors.unlockIcon;
            downloadedBackground = LightColors.downloadedBackground;
            downloadIcon = LightColors.downloadIcon;
            downloadRedIcon = LightColors.downloadRedIcon;
            progressBackground = LightColors.progressBackground;
            progressTextColor = LightColors.progressTextColor;
            progressIconColor = LightColors.progressIconColor;
            lockedBackground = LightColors.lockedBackground;
            moreIcon = LightColors.moreIcon;
            buttonTextColor = LightColors.buttonTextColor;
            selectedButtonColor = LightColors.selectedButtonColor;
            unselectedBackground = LightColors.unselectedBackground;
            backgroundSecondary = LightColors.backgroundSecondary;
            accentColor = LightColors.accentColor;
        } else { // dark mode
            normalTextColor = DarkColors.normalTextColor;
            darkBackgroundColor = DarkColors.darkBackgroundColor;
            itemBackgroundColor = DarkColors.itemBackgroundColor;
            selectedItemBackground = DarkColors.selectedItemBackground;
            selectedTextColor = DarkColors.selectedTextColor;
            lockedTextColor = DarkColors.lockedTextColor;
            unlockIcon = DarkColors.unlockIcon;
            downloadedBackground = DarkColors.downloadedBackground;
            downloadIcon = DarkColors.downloadIcon;
            downloadRedIcon = DarkColors.downloadRedIcon;
            progressBackground = DarkColors.progressBackground;
            progressTextColor = DarkColors.progressTextColor;
            progressIconColor = DarkColors.progressIconColor;
            lockedBackground = DarkColors.lockedBackground;
            moreIcon = DarkColors.moreIcon;
            buttonTextColor = DarkColors.buttonTextColor;
            selectedButtonColor = DarkColors.selectedButtonColor;
            unselectedBackground = DarkColors.unselectedBackground;
            backgroundSecondary = DarkColors.backgroundSecondary;
            accentColor = DarkColors.accentColor;
        }
    }

    public int getDownloadRedIcon() {
        return downloadRedIcon;
    }

    public int getNormalTextColor() {
        return normalTextColor;
    }

    public int getDarkBackgroundColor() {
        return darkBackgroundColor;
    }

    public int getItemBackgroundColor() {
        return itemBackgroundColor;
    }

    public int getSelectedItemBackground() {
        return selectedItemBackground;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public int getLockedTextColor() {
        return lockedTextColor;
    }

    public int getUnlockIcon() {
        return unlockIcon;
    }

    public int getDownloadedBackground() {
        return downloadedBackground;
    }

    public int getDownloadIcon() {
        return downloadIcon;
    }

    public int getProgressIconColor() {
        return progressIconColor;
    }

    public int getProgressTextColor() {
        return progressTextColor;
    }

    public int getProgressBackground() {
        return progressBackground;
    }

    public int getLockedBackground() {
        return lockedBackground;
    }

    public int getMoreIcon() {
        return moreIcon;
    }

    public int getButtonTextColor() {
        return buttonTextColor;
    }

    public int getSelectedButtonColor() {
        return selectedButtonColor;
    }

    public int getUnselectedBackground() {
        return unselectedBackground;
    }

    public int getBackgroundSecondary() {
        return backgroundSecondary;
    }

    public int getAccentColor() {
        return accentColor;
    }

    // Dark mode color constants
    static class DarkColors {
        /**
         * Resource ids for the dark palette, held in non-final statics that the constructor reads.
         */
        static int normalTextColor = R.color.white;
        static int darkBackgroundColor = R.color.radio_color_1B1919;
        static int itemBackgroundColor = R.color.radio_color_2C2A2A;
        /**
         * selectedItemBackground, downloadedBackground, lockedBackground and progressBackground
         * hold drawable ids, while darkBackgroundColor, itemBackgroundColor, unselectedBackground
         * and backgroundSecondary hold color ids.
         */
        static int selectedItemBackground = R.drawable.radio_rect_1b1919_c6;
        static int selectedTextColor = R.color.color_FF8383;
        static int lockedTextColor = R.color.radio_color_66ffffff;
        static int unlockIcon = R.drawable.radio_kl_icon_radio_catalogue_unlock_black;
        static int downloadedBackground = R.drawable.radio_rect_2c2a2a_c8;
        static int downloadIcon = R.color.radio_color_323030;
        static int downloadRedIcon = R.drawable.radio_kl_icon_radio_player_page_download_red;
        /**
         * A drawable id. It ends up behind getProgressBackground and is used as a background
         * resource.
         */
        static int progressBackground = R.drawable.radio_kl_bg_radio_player_page_download;
        static int progressTextColor = R.color.color_989A9B;
        static int progressIconColor = R.color.white_60alpha;
        static int lockedBackground = R.drawable.radio_rect_2b2020_c6;
        static int moreIcon = R.drawable.radio_kl_icon_more_down_white;
        static int buttonTextColor = R.color.white;
        static int selectedButtonColor = R.color.color_FF8383;
        static int unselectedBackground = R.color.radio_color_2C2A2A;
        static int backgroundSecondary = R.color.radio_color_1B1919;
        static int accentColor = R.color.color_FF8383;
    }

    // Light mode color constants
    static class LightColors {
        /**
         * Light counterparts of the dark ids. downloadRedIcon, selectedTextColor,
         * selectedButtonColor and accentColor are identical in both palettes, so only the rest
         * change with the mode.
         */
        static int normalTextColor = R.color.black;
        static int darkBackgroundColor = R.color.white;
        static int itemBackgroundColor = R.color.color_F2F2F3;
        static int selectedItemBackground = R.drawable.radio_rect_ffffff_c8;
        static int selectedTextColor = R.color.color_FF8383;
        static int lockedTextColor = R.color.radio_color_6627292B;
        static int unlockIcon = R.drawable.radio_kl_icon_radio_catalogue_unlock_white;
        /**
         * A drawable id, unlike the color ids beside it.
         */
        static int downloadedBackground = R.drawable.rect_f2f2f3_c8;
        static int downloadIcon = R.color.color_e9e8e8;
        static int downloadRedIcon = R.drawable.radio_kl_icon_radio_player_page_download_red;
        static int progressBackground = R.drawable.radio_kl_icon_label_grey_cover;
        static int progressTextColor = R.color.white;
        static int progressIconColor = R.color.color_BDBBBB;
        static int lockedBackground = R.drawable.radio_rect_fff2f2_c6;
        static int moreIcon = R.drawable.radio_kl_icon_more_down_black;
        static int buttonTextColor = R.color.color_27292B;
        static int selectedButtonColor = R.color.color_FF8383;
        static int unselectedBackground = R.color.color_F2F2F3;
        static int backgroundSecondary = R.color.white;
        static int accentColor = R.color.color_FF8383;
    }
}
