/*
 * The group-creating page, told with the server's data once the new group has been taken.
 */
package com.solrino.kilanovel.communitygroup.group;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataCreateGroupSuccess;

/**
 * The page creating a group; it hears that the server took the new group.
 */
public interface CreateGroupView extends BaseView {

    void showCreateSuccess(DataCreateGroupSuccess success);
}
