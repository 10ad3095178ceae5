package com.solrino.kilanovel.tabme.guard;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataGuardGroup;

import java.util.List;

/**
 * The guard-group member list as its presenter fills it.
 */
public interface GuardMemberActionListener extends BaseListView {

    /** The members loaded so far, first page first. */
    void showGuardGroupList(List<DataGuardGroup> datas);
}
