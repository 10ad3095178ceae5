package com.solrino.kilanovel.communitygroup.activity;

import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.dynamic.TimelineView;

/**
 * A party's feed page, as its presenter tells it what the backend sent: the party, a vote
 * counted, or the party gone.
 */
public interface AutoPlayFeedView extends TimelineView {

    /** The party to show above its posts; null hides that header. */
    void setPartyInfo(DataPartyInfo info);

    /** The vote the user gave was counted. */
    void loadMoreParties();

    /** The party no longer exists. */
    void showDeletedEmptyView();
}
