package com.solrino.kilanovel.communitygroup.activity;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataPartyInfo;

import java.util.List;

/**
 * The page choosing which kinds of works a party lets its members publish.
 */
public interface ReleaseTypeView extends BaseListView {

    /** The kinds the server offers; null or empty when none could be had. */
    void setReleaseTypes(List<DataPartyInfo.ReleaseType> list);
}
