package com.solrino.base.bean.data;

public class DataNovelVariable implements BaseData {
    private long id;
    private String name;
    private DataStoryRoleBean roleResp;
    private int value;
    private boolean curChapterVariable;
    private boolean select;
    private int isSetSusp;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public DataStoryRoleBean getRoleResp() {
        return roleResp;
    }

    public int getValue() {
        return value;
    }

    public boolean isCurChapterVariable() {
        return curChapterVariable;
    }

    public boolean isSelect() {
        return select;
    }

    public void setIsSetSusp(int isSetSusp) {
        this.isSetSusp = isSetSusp;
    }

    public void setRoleResp(DataStoryRoleBean roleResp) {
        this.roleResp = roleResp;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
