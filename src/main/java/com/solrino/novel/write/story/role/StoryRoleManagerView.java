/*
 * Callbacks the role presenter uses to hand the loaded role list, and the result of saving the
 * roles, back to the activity.
 */
package com.solrino.novel.write.story.role;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataStoryRoleListBean;
import com.solrino.novel.network.data.DataStoryNovelInfoAndRolesBean;

/**
 * 角色管理View
 */

public interface StoryRoleManagerView extends BaseView {

    void showRoleList(DataStoryRoleListBean roleList);

    void onRolesSubmitted(DataStoryNovelInfoAndRolesBean data);
}
