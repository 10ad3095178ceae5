package com.solrino.kilanovel.communitygroup.group;

/**
 * A screen that belongs to one group and tells its id, read by the fragments it hosts.
 */
public interface GroupInfoProvider {

    int getGroupId();
}
