/*
 * Passes the page name, group id and edited data unchanged to the inherited modifyGroup, which
 * does the saving.
 */
package com.solrino.kilanovel.communitygroup.group;

import com.solrino.base.bean.data.EditDataGroup;
import com.solrino.group.groupdetail.groupmanager.GroupModifyPresenter;

/** Saves an edit of the group's data (see GroupModifyPresenter). */
public class GroupDataModifyPresenter extends GroupModifyPresenter {

    public void updateGroupInfo(String pageName, long groupId, EditDataGroup param) {
        modifyGroup(pageName, groupId, param);
    }
}
