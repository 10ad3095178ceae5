/*
 * Declares the screen that TagDetailsPresenter drives; for each request the presenter reads the
 * tag id, order and stat name from it, and sends back list, loading, load-more, empty and
 * participant updates.
 */
package com.solrino.kilanovel.tabhome.topicdetail;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

/** A tag's live rooms, as TagDetailsPresenter fills them a page at a time. */
public interface TagDetailsView extends BaseView {

    /** All the rooms loaded so far. */
    void showList(List<TimelineItemResp> datas);

    void stopLoading();

    void setLoadMoreEnabled(boolean enabled);

    void setRefreshEnabled(boolean enabled);

    void loadParticipants(long tagId);

    void openRoom(DataLiveRoomInfo liveRoomInfoBean);

    void setEmptyVisible(boolean visible);

    int getTagId();

    int getNewHot();

    String getStatName();

    void showParticipants(long count, String desc);
}
