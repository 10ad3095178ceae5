/*
 * The callbacks ManagerListPresenter uses to show the manager list, the empty state, and a removed
 * row.
 */
package com.solrino.room.roommanager;

import com.solrino.base.BaseView;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public interface RoomManagerView extends BaseView {

    void showManagers(List<DataLogin> datas);

    void removeManagerSuccess(long uid, int position);

    void showEmptyView();
}
