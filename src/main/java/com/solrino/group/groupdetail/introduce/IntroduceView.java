/*
 * Callbacks through which the introduce presenter drives the fragment: the empty state, the loaded
 * detail and the end of the host's refresh.
 */
package com.solrino.group.groupdetail.introduce;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataInfoIpDetail;

public interface IntroduceView extends BaseView {
    void showEmpty();
    void showDetail(DataInfoIpDetail dataInfoIpDetail);
    void onHostReady();
}
