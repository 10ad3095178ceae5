/*
 * Sends an edited friend title for a group. It takes the group id from the argument bundle and
 * reports through the base class callback.
 */
package com.solrino.group.groupdetail.groupmanager;

import android.os.Bundle;

import com.solrino.base.bean.data.EditDataGroup;
import com.solrino.base.input.BaseInputPresenter;
import com.solrino.group.network.GroupApi;

public class GroupFriendTitleEditHelper extends BaseInputPresenter {

    public static final String KEY_GROUP_ID = "bundle_code_group_id";

    private long groupId;

    @Override
    protected void handleArguments(Bundle bundle) {
        if (bundle != null) {
            groupId = bundle.getLong(KEY_GROUP_ID);
        }
    }

    @Override
    protected void submit(String text) {
        // No emptiness check is made, so empty or null text is still sent as the friend title.
        EditDataGroup dataGroup = new EditDataGroup();
        dataGroup.setFriendTitle(text);
        GroupApi.getInstance().modifyGroup(false, "Android_GroupDataModifyActivity", groupId, dataGroup, getCallback());
    }
}
