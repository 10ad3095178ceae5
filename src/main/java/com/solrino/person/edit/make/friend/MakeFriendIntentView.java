/*
 * Callbacks the tag-saving presenter uses to report success and set the selected tags.
 */
package com.solrino.person.edit.make.friend;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataTag;

import java.util.List;

public interface MakeFriendIntentView extends BaseView{
    void onSaveSucceeded();
    void showSelectedTags(List<DataTag> tags);
}
