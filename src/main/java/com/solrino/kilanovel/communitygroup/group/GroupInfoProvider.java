/*
 * Lets hosted fragments read their group's id and, once it is loaded, its data from the screen.
 */
package com.solrino.kilanovel.communitygroup.group;

import com.solrino.base.bean.data.DataGroup;

/**
 * A screen that belongs to one group and tells its id, read by the fragments it hosts.
 */
public interface GroupInfoProvider {

    int getGroupId();

    /** The group, when the screen has loaded it; else null. */
    DataGroup getGroupData();
}
