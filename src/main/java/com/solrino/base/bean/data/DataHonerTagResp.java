/*
 * Holds one honor tag as read-only values: a rank, a name, a type, a link and several boolean
 * flags.
 */
package com.solrino.base.bean.data;

public class DataHonerTagResp implements BaseData {

    /**
     * None of these four constants is used in this class, which never compares rank or type with
     * them.
     */
    public static final int PEAKEDNESS_RANK = 1;
    public static final int NEW_NOVEL_RANK = 2;
    public static final int ORIGINAL_NOVEL_RANK = 3;
    public static final int FEED_NOVEL_RANK = 4;

    private boolean overTenThousand;
    private boolean novelRankHonor;
    private int rank;
    private String name;
    private int type;
    private String jumpUrl;
    /**
     * overThousand and overTenThousand are independent flags; the class does not keep them
     * consistent.
     */
    private boolean overThousand;
    private boolean NPCRcommend;

    public boolean isOverTenThousand() {
        return overTenThousand;
    }

    public boolean isNovelRankHonor() {
        return novelRankHonor;
    }

    public int getRank() {
        return rank;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public boolean isOverThousand() {
        return overThousand;
    }

    public boolean isNPCRcommend() {
        return NPCRcommend;
    }
}
