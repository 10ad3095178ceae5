/*
 * Callbacks the IP page's loading code fills in: the IP's details, its banner list, and the first
 * live rooms with a flag that more exist.
 */
package com.solrino.kilanovel.ippage;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataInfoIpDetail;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

/**
 * An IP's (or a role's) page: its details, its banners and the live rooms under it.
 */
public interface IpDetailView extends BaseView {

    /** The IP; null when it could not be loaded. */
    void showDetail(DataInfoIpDetail detail);

    void showAdvList(List<DataAdv> advList);

    /** The first live rooms under the IP; isMore when there are more than those. */
    void showAnchors(List<TimelineItemResp> rooms, boolean isMore);
}
