package com.solrino.base.bean.data;

import java.util.List;

public class DataUserTagList implements BaseData {
    private List<Group> data;

    public static class Group implements BaseData {
    }

    public List<Group> getData() {
        return data;
    }
}
