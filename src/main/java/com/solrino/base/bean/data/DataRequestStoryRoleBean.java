/*
 * Request form of one story role: name, cover picture, a leader flag as an int, the roleId and a
 * delete flag, with setters only. Unlike DataStoryRoleBean, it names the picture coverPic and has
 * no editName, tempID or canDelete.
 */
package com.solrino.base.bean.data;

public class DataRequestStoryRoleBean implements BaseData {
    private String coverPic;
    private boolean delete;
    private int isLeader;
    private String name;
    private long roleId;

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public void setIsLeader(int isLeader) {
        this.isLeader = isLeader;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }
}
