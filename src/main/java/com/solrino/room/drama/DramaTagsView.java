/*
 * View side of the tag request: show the tag groups or the nothing-found state.
 */
package com.solrino.room.drama;

import com.solrino.base.bean.data.DataPiaDramaTagsList;
import com.solrino.base.BaseView;

public interface DramaTagsView extends BaseView {
    void showTags(DataPiaDramaTagsList tags);
    void showEmpty();
}
