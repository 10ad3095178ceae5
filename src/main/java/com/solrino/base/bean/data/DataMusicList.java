/*
 * Holds two lists of DataMediaRes, one of background music and one of resources, plus the number
 * of music items a user added, all read-only here.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataMusicList implements BaseData {

    private List<DataMediaRes> backgroundMusicRespList;
    private List<DataMediaRes> resourceRespList;
    private int userAddMusicNum;

    public List<DataMediaRes> getBackgroundMusicRespList() {
        return backgroundMusicRespList;
    }

    public List<DataMediaRes> getResourceRespList() {
        return resourceRespList;
    }

    public int getUserAddMusicNum() {
        return userAddMusicNum;
    }
}
