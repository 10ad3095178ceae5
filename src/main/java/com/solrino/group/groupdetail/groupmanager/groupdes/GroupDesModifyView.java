/*
 * Callbacks through which the description-edit presenter hands the save outcome and loaded tags
 * back to its screen.
 */
package com.solrino.group.groupdetail.groupmanager.groupdes;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataTag;

import java.util.List;

public interface GroupDesModifyView extends BaseView {

    void onGroupDesModified(boolean isSuccess);

    void showTags(List<DataTag> dataTags);
}
