/*
 * Renames a group. The group id comes from the argument bundle, and submitted text goes out as a
 * group edit whose only set field is the name.
 */
package com.solrino.group.groupdetail.groupmanager;

import android.os.Bundle;
import android.text.TextUtils;

import com.solrino.base.bean.data.EditDataGroup;
import com.solrino.base.input.BaseInputPresenter;
import com.solrino.group.network.GroupApi;

public class GroupNameEditHelper extends BaseInputPresenter {

    public static final String KEY_GROUP_ID = "bundle_code_group_id";

    private long groupId;

    @Override
    protected void handleArguments(Bundle bundle) {
        if (bundle != null) {
            // A missing key gives 0, the same value groupId keeps when the bundle is null.
            groupId = bundle.getLong(KEY_GROUP_ID);
        }
    }

    @Override
    protected void submit(String text) {
        // Empty or null text is ignored, and no request is sent.
        if (!TextUtils.isEmpty(text)) {
            EditDataGroup dataGroup = new EditDataGroup();
            dataGroup.setName(text);
            GroupApi.getInstance().modifyGroup(false, "Android_GroupDataModifyActivity", groupId, dataGroup, getCallback());
        }
    }
}
