/*
 * Carries a user's honor list together with two int counts and a list of rule strings. None of the
 * values are checked against each other.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataHonorList implements BaseData {

    private List<UserHonorResp> userHonorRespList;

    /**
     * displayNum and limitNum are plain ints that default to 0. Nothing here keeps displayNum
     * within limitNum or within the size of userHonorRespList.
     */
    private int displayNum;

    private int limitNum;

    private List<String> honorRule;

    public List<UserHonorResp> getUserHonorRespList() {
        return userHonorRespList;
    }

    public void setUserHonorRespList(List<UserHonorResp> userHonorRespList) {
        this.userHonorRespList = userHonorRespList;
    }

    public int getDisplayNum() {
        return displayNum;
    }

    public void setDisplayNum(int displayNum) {
        this.displayNum = displayNum;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public List<String> getHonorRule() {
        return honorRule;
    }

    public void setHonorRule(List<String> honorRule) {
        this.honorRule = honorRule;
    }
}
