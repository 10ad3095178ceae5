/*
 * Callbacks the presenter uses to hand the server's result and returned item back to the editing
 * screen.
 */
package com.solrino.novel.write.story.contentedit;

import com.solrino.base.bean.data.DataStoryContentItemBean;
import com.solrino.base.BaseView;

public interface StoryContentEditView extends BaseView {

	void onUpdateResult(boolean ret, DataStoryContentItemBean item);

	void onCreateResult(boolean ret, DataStoryContentItemBean item);
}
