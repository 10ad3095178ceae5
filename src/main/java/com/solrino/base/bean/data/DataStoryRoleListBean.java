/*
 * Holds roles as an ArrayList of DataStoryRoleBean; setRoles stores the list passed in, uncopied.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataStoryRoleListBean implements BaseData {
    private ArrayList<DataStoryRoleBean> roles;

    public ArrayList<DataStoryRoleBean> getRoles() {
        return roles;
    }

    public void setRoles(ArrayList<DataStoryRoleBean> roles) {
        this.roles = roles;
    }
}
