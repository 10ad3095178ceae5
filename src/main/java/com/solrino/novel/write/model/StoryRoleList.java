/*
 * Holds a list of story role beans as one object; the constructor stores the passed list reference
 * in the public roles field.
 */
package com.solrino.novel.write.model;

import com.solrino.base.bean.data.DataStoryRoleBean;

import java.util.ArrayList;

public class StoryRoleList {
    public ArrayList<DataStoryRoleBean> roles;

    public StoryRoleList(ArrayList<DataStoryRoleBean> roles) {
        this.roles = roles;
    }
}
