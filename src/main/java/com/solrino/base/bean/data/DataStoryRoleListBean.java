package com.solrino.base.bean.data;

public class DataStoryRoleListBean implements BaseData {
    private List<DataStoryRoleBean> roles;

    public List<DataStoryRoleBean> getRoles() {
        return roles;
    }

    public void setRoles(List<DataStoryRoleBean> roles) {
        this.roles = roles;
    }
}
