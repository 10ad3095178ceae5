/*
 * Builds a new ordered list from the given roles and only reads the input list. The first three
 * loops each pick one slot: the leader, the narrator and the first vice role. The last loop sorts
 * the remaining roles into two buckets, which are appended in order.
 */
package com.solrino.novel.write.story.role;

import com.solrino.base.bean.data.DataStoryRoleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序：首个 isLeader 为 0 的角色 > 旁白（缺失时补一个） > 首个 isLeader 为 1 的角色 > 其余 isLeader 为 1 的角色 > 其余角色
 */
public class StoryRoleSorter {

    public static ArrayList<DataStoryRoleBean> sortRoles(List<DataStoryRoleBean> roleList) {
        ArrayList<DataStoryRoleBean> sorted = new ArrayList<>();

        DataStoryRoleBean bean;
        DataStoryRoleBean leader = null;
        DataStoryRoleBean narrator = null;
        for (int i = 0; i < roleList.size(); i++) {
            bean = roleList.get(i);
            if (bean.getIsLeader() == 0) {
                leader = bean;
                sorted.add(bean);
                break;
            }
        }

        for (int i = 0; i < roleList.size(); i++) {
            bean = roleList.get(i);
            if (bean.getRoleId() == 0) {
                narrator = bean;
                sorted.add(narrator);
                break;
            }
        }

        // When no role has roleId 0, a new bean with roleId 0 and the narrator name is added.
        // Every result therefore contains a narrator, and an empty input returns just that bean.
        if (narrator == null) {
            narrator = new DataStoryRoleBean();
            narrator.setRoleId(0);
            narrator.setName("旁白");
            sorted.add(narrator);
        }

        DataStoryRoleBean vice = null;
        for (int i = 0; i < roleList.size(); i++) {
            bean = roleList.get(i);
            if (bean.getIsLeader() == 1) {
                vice = bean;
                sorted.add(bean);
                break;
            }
        }

        // With no leader or no first vice, every other role still follows in the trailing lists.

        ArrayList<DataStoryRoleBean> viceList = new ArrayList<>();
        ArrayList<DataStoryRoleBean> otherList = new ArrayList<>();
        long tempID;
        for (int i = 0; i < roleList.size(); i++) {
            bean = roleList.get(i);
            tempID = bean.getRoleId();
            // Roles are excluded by roleId, not by identity, so any role sharing the leader's or
            // the vice's id is dropped, as is every role with roleId 0. For example, the input
            // A(id 5, isLeader 1), B(id 7, isLeader 0), C(id 9, isLeader 1), D(id 0) gives B, D,
            // A, C.
            if ((leader == null || tempID != leader.getRoleId())
                    && (vice == null || tempID != vice.getRoleId()) && tempID != 0) {
                if (bean.getIsLeader() == 1) {
                    viceList.add(bean);
                } else {
                    otherList.add(bean);
                }
            }
        }
        sorted.addAll(viceList);
        sorted.addAll(otherList);
        return sorted;
    }
}
