/*
 * A read-only record of one daily mission: its biz name, description and type, an icon, a schema
 * link with text, and the current and maximum experience counts. The Comparable order uses those
 * counts to put unfinished missions first.
 */
package com.solrino.base.bean.data;

public class DataUserDailyMissionExp implements BaseData, Comparable<DataUserDailyMissionExp> {
    private String bizDesc;
    private String bizName;
    private int bizType;
    private int expCount;
    private String iconUrl;
    private String schemaText;
    private String schemaUrl;
    private int totalCount;

    public String getBizDesc() {
        return bizDesc;
    }

    public String getBizName() {
        return bizName;
    }

    public int getBizType() {
        return bizType;
    }

    public int getExpCount() {
        return expCount;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSchemaText() {
        return schemaText;
    }

    public String getSchemaUrl() {
        return schemaUrl;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Missions still to do come before finished ones; a mission with no cap (total 0) is never
     * finished. The order within each part is kept.
     */
    @Override
    public int compareTo(DataUserDailyMissionExp other) {
        // Boolean.compare puts false before true. A mission at 3 of 5 (not finished) against one
        // at 5 of 5 (finished) gives compare(false, true) = -1, so the first sorts earlier; two
        // missions in the same state give 0.
        return Boolean.compare(isFinished(), other.isFinished());
    }

    private boolean isFinished() {
        return totalCount > 0 && expCount >= totalCount;
    }
}
