/*
 * Holds static settings for the new-user guide: a mutable switch that starts false, two constant
 * page addresses and a mutable limit.
 */
package com.solrino.novel.guide;

public class GuideConfig {
    public static boolean enabled = false;
    /**
     * 新手引导页面地址
     */
    public static final String guideTwoUrl = "https://h5.example/viewsh5rule/grouph5guidetwo";
    public static final String guideThreeUrl = "https://h5.example/viewsh5rule/grouph5guidethree";

    public static int limit = 99;
}
