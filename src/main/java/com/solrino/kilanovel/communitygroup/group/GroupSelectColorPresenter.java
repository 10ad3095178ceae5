/*
 * Gives the group pages their own names for two inherited colour calls. queryClassifications loads
 * the colours a material id and type allow, and updateGroupInfo saves a group's edit under the
 * page's name.
 */
package com.solrino.kilanovel.communitygroup.group;

import com.solrino.base.bean.data.EditDataGroup;
import com.solrino.group.groupdetail.groupmanager.GroupColorPresenter;

/**
 * Loads the theme colours a group may take and saves the chosen one (see GroupColorPresenter).
 */
public class GroupSelectColorPresenter extends GroupColorPresenter {

    public void queryClassifications(int materialId, int materialType) {
        fetchColorClassifications(materialId, materialType);
    }

    public void updateGroupInfo(String pageName, long groupId, EditDataGroup param) {
        modifyGroup(pageName, groupId, param);
    }
}
