/*
 * A read-only wrapper around a list of DataUserMedal entries, returned by reference.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataUserMedalList implements BaseData {
    private List<DataUserMedal> userMedalInfoRespList;

    public List<DataUserMedal> getUserMedalInfoRespList() {
        return userMedalInfoRespList;
    }
}
