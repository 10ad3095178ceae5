/*
 * What the contributor presenter needs from its screen: the tag and ranking type to request, and a
 * signal before and after each page.
 */
package com.solrino.kilanovel.ippage.contributor;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.ContributorRespDetailInfoList;

/**
 * The paged contributor ranking of one tag: which tag and ranking to ask for, and each page that
 * comes back (null when a page could not be loaded).
 */
public interface ContributorListView extends BaseListView {

    /**
     * Called before every page request, including refresh.
     */
    void onLoadStart();

    void onDataLoaded(ContributorRespDetailInfoList loadedData);

    int getTagId();

    int getContributionType();
}
