/*
 * A read-only page of daily missions with a hint, a pay text and a gift pack. This class does no
 * sorting, so a caller that wants unfinished missions first must sort the list with
 * DataUserDailyMissionExp's compareTo.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataUserDailyMissionExpList implements BaseData {
    private List<DataUserDailyMissionExp> dailyMissionExpList;
    private String hint;
    private String payText;
    private UserDailyExpGiftPack userDailyExpGiftPackResp;

    public List<DataUserDailyMissionExp> getDailyMissionExpList() {
        return dailyMissionExpList;
    }

    public String getHint() {
        return hint;
    }

    public String getPayText() {
        return payText;
    }

    public UserDailyExpGiftPack getUserDailyExpGiftPackResp() {
        return userDailyExpGiftPackResp;
    }
}
