/*
 * Groups area code entries under one letter. Both fields are read-only and stay null if never
 * filled.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataAreaContainer implements BaseData {

    private String letter;
    private List<DataAreaCode> areaCodeRespList;

    public String getLetter() {
        return letter;
    }

    public List<DataAreaCode> getAreaCodeRespList() {
        return areaCodeRespList;
    }
}
