/*
 * Marks each entry in a list of drama time entries with whether the neighbouring entry shares its
 * work update time, so consecutive equal times can be grouped. The filter method mutates the
 * entries in place and returns the same list. An optional last entry from an earlier list links
 * equal times across the boundary.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 广播剧剧集列表，按publishTime分组.
 */
public class DataRadioDramaTimeList implements BaseData {

    private List<DataRadioDramaTime> radioDramaTimeRespList;

    public List<DataRadioDramaTime> getRadioDramaTimeRespList() {
        return radioDramaTimeRespList;
    }

    public void setRadioDramaTimeRespList(List<DataRadioDramaTime> radioDramaTimeRespList) {
        this.radioDramaTimeRespList = radioDramaTimeRespList;
    }

    /**
     * lastRadioDramaTime is the final entry of a previously loaded list; it may be null.
     */
    public List<DataRadioDramaTime> getFilterRadioDramaTimeRespList(DataRadioDramaTime lastRadioDramaTime) {
        // A null or empty list is returned as is, with nothing marked.
        if (null == radioDramaTimeRespList || radioDramaTimeRespList.size() <= 0) {
            return radioDramaTimeRespList;
        }
        int len = radioDramaTimeRespList.size();
        for (int i = 0; i < len; i++) {
            DataRadioDramaTime radioDramaTime = radioDramaTimeRespList.get(i);
            // Null entries are skipped, and a null neighbour leaves the flag unchanged rather than
            // setting it false.
            if (null == radioDramaTime) {
                continue;
            }
            long currentTime = radioDramaTime.getWorkUpdateTime();
            // Example: times [5, 5, 7] give entry 0 after=true, entry 1 before=true and
            // after=false, entry 2 before=false.
            if (i > 0) {
                DataRadioDramaTime radioDramaTimeBefore = radioDramaTimeRespList.get(i - 1);
                if (null != radioDramaTimeBefore) {
                    radioDramaTime.setHasSameTimeBefore(currentTime == radioDramaTimeBefore.getWorkUpdateTime());
                }
            }
            if (i < len - 1) {
                DataRadioDramaTime radioDramaTimeAfter = radioDramaTimeRespList.get(i + 1);
                if (null != radioDramaTimeAfter) {
                    radioDramaTime.setHasSameTimeAfter(currentTime == radioDramaTimeAfter.getWorkUpdateTime());
                }
            }
        }
        // This step only ever sets flags to true, on both the new first entry and the earlier last
        // entry.
        if (null != lastRadioDramaTime) {
            DataRadioDramaTime firstRadioDramaTime = radioDramaTimeRespList.get(0);
            if (null != firstRadioDramaTime && (firstRadioDramaTime.getWorkUpdateTime() == lastRadioDramaTime.getWorkUpdateTime())) {
                firstRadioDramaTime.setHasSameTimeBefore(true);
                lastRadioDramaTime.setHasSameTimeAfter(true);
            }
        }
        return radioDramaTimeRespList;
    }
}
