package com.solrino.kilanovel.communitygroup.activity;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGroup;

/**
 * The party page, as its presenter tells it about the party's group.
 */
public interface PageType extends BaseView {

    /** The group the party belongs to; null when it could not be loaded. */
    void onGroupLoaded(DataGroup group);
}
