/*
 * One story role: roleId, name, coverPicUrl, ossUrl and isLeader, plus editName, tempID, canDelete
 * and delete. Every field except ossUrl has a setter. Compared with DataRequestStoryRoleBean, it
 * keeps the picture as coverPicUrl and adds editName, tempID and canDelete.
 */
package com.solrino.base.bean.data;

public class DataStoryRoleBean implements BaseData {
    private String coverPicUrl;
    private String editName;
    private int isLeader;
    private String name;
    private String ossUrl;
    private long roleId;
    /**
     * tempID is a separate long from roleId, and nothing here derives one from the other.
     */
    private long tempID;
    private boolean canDelete;
    private boolean delete;

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public String getEditName() {
        return editName;
    }

    public int getIsLeader() {
        return isLeader;
    }

    public String getName() {
        return name;
    }

    public String getOssUrl() {
        return ossUrl;
    }

    public long getRoleId() {
        return roleId;
    }

    public long getTempID() {
        return tempID;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        this.coverPicUrl = coverPicUrl;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public void setEditName(String editName) {
        this.editName = editName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public void setTempID(long tempID) {
        this.tempID = tempID;
    }

    /**
     * 1 for a leading role, 0 for a supporting one; the same value as getIsLeader.
     */
    public int isLeader() {
        return isLeader;
    }

    /**
     * Writes the same isLeader field that both getIsLeader and isLeader read, so all three stay in
     * step.
     */
    public void setLeader(int leader) {
        this.isLeader = leader;
    }
}
