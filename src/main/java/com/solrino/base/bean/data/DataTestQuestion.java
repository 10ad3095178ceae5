package com.solrino.base.bean.data;

public class DataTestQuestion implements BaseData {
    private List<DataTestQuestion> childs;
    private long classId;
    private String content;
    private long id;
    private int level;

    public List<DataTestQuestion> getChilds() {
        return childs;
    }

    public long getClassId() {
        return classId;
    }

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }
}
