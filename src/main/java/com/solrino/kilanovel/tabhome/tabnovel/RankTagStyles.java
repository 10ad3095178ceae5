/*
 * Maps leaderboard tag ids to a background drawable and a text color resource through two static
 * tables filled once when the class loads. Both lookups fall back to the peakedness-rank entry for
 * any tag not in the table.
 */
package com.solrino.kilanovel.tabhome.tabnovel;

import android.util.SparseIntArray;

import com.solrino.base.bean.data.DataHonerTagResp;
import com.solrino.kilanovel.R;

/**
 * 首页全部书城榜单榜单标签的背景和颜色
 */
public class RankTagStyles {
    private static SparseIntArray backgroundResMap = new SparseIntArray();
    private static SparseIntArray colorResMap = new SparseIntArray();

    static {
        backgroundResMap.put(DataHonerTagResp.PEAKEDNESS_RANK, R.drawable.bg_ffe2e2_c3);
        backgroundResMap.put(DataHonerTagResp.NEW_NOVEL_RANK, R.drawable.bg_fff6d7_c3);
        backgroundResMap.put(DataHonerTagResp.ORIGINAL_NOVEL_RANK, R.drawable.bg_d2f9f3f_c3);
        backgroundResMap.put(DataHonerTagResp.FEED_NOVEL_RANK, R.drawable.bg_daecff_c3);

        colorResMap.put(DataHonerTagResp.PEAKEDNESS_RANK, R.color.color_cc690a14);
        colorResMap.put(DataHonerTagResp.NEW_NOVEL_RANK, R.color.color_cc54321D);
        colorResMap.put(DataHonerTagResp.ORIGINAL_NOVEL_RANK, R.color.color_cc0b4c5a);
        colorResMap.put(DataHonerTagResp.FEED_NOVEL_RANK, R.color.color_cc0f3273);
    }

    public static int getBackgroundRes(int tag) {
        // indexOfKey is checked because SparseIntArray.get returns 0 for a missing key, which is
        // no resource.
        if (backgroundResMap.indexOfKey(tag) < 0) {
            return backgroundResMap.get(DataHonerTagResp.PEAKEDNESS_RANK);
        }
        return backgroundResMap.get(tag);
    }

    public static int getColorRes(int tag) {
        if (colorResMap.indexOfKey(tag) < 0) {
            return colorResMap.get(DataHonerTagResp.PEAKEDNESS_RANK);
        }
        return colorResMap.get(tag);
    }
}
