/*
 * A novel variable with an id, a name, an int value and an owning role, plus a current-chapter
 * flag, an isSetSusp number that is only ever written here, and a selection flag.
 */
package com.solrino.base.bean.data;

public class DataNovelVariable implements BaseData {
    private long id;
    private String name;
    private DataStoryRoleBean roleResp;
    private int value;
    private boolean curChapterVariable;
    private int isSetSusp;
    /**
     * A boxed Boolean, so it can be null as well as true or false; isSelect() maps null to false,
     * so callers never need a null check.
     */
    private Boolean select;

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

    public void setIsSetSusp(int isSetSusp) {
        this.isSetSusp = isSetSusp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoleResp(DataStoryRoleBean roleResp) {
        this.roleResp = roleResp;
    }

    public boolean isSelect() {
        return select != null && select;
    }

    /**
     * null clears the flag, so it is left out of the JSON.
     */
    public void setSelect(Boolean select) {
        this.select = select;
    }
}
