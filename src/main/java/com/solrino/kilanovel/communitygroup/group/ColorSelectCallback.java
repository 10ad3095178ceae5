/*
 * Routes the group-modify result into onSaveResult, so a page implementing this needs only that
 * one method.
 */
package com.solrino.kilanovel.communitygroup.group;

import com.solrino.group.groupdetail.groupmanager.GroupModifyView;

/** The group data page as its presenter sees it: told whether an edit of the group was saved. */
public interface ColorSelectCallback extends GroupModifyView {

    void onSaveResult(boolean isSuccess);

    @Override
    default void onModifyResult(boolean succeed) {
        onSaveResult(succeed);
    }
}
