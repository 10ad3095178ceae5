/*
 * The calls the group's middle page takes: the group summary, its star level, a join that
 * succeeded with the new member's id, and closing.
 */
package com.solrino.kilanovel.communitygroup.group;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGroupMiddlePage;
import com.solrino.base.bean.data.DataGroupStarLevel;

/**
 * What GroupMiddlePresenter shows on a group's middle page, the summary a visitor sees before
 * joining.
 */
public interface GroupMiddleUI extends BaseView {

    void showGroupPage(DataGroupMiddlePage groupPage);

    void onJoinGroupSuccess(int id);

    void showStarLevel(DataGroupStarLevel dataGroupStarLevel);

    void closePage();
}
