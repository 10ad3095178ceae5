/*
 * Callback through which the presenter hands the screen the saved novel, or null on failure.
 */
package com.solrino.novel.write.story.storyinfo;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;

public interface StoryInfoView extends BaseView {
    void onInfoUpdated(DataNovelDetailWithUserInfo novelInfo);
}
