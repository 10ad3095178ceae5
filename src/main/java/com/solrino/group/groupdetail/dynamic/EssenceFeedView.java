/*
 * Screen contract for the essence-feed presenter: replace or append list items and toggle the
 * footer.
 */
package com.solrino.group.groupdetail.dynamic;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public interface EssenceFeedView extends BaseListView{

    void showEssence(List<TimelineItemResp> items);

    void appendEssence(List<TimelineItemResp> items);

    void setFooterVisible(boolean visible);
}
