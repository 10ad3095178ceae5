package com.solrino.group.groupdetail.dynamic.setting;

/**
 * Runs an action chosen on a dynamic of a group.
 */
public interface DynamicSettingListener {

    /**
     * opType is sent to the server (see GroupApi.operateDynamic); action is told back to the
     * callback, which may be null.
     */
    void changeDynamicState(DynamicSettingCallback callback, int groupId, long dynamicId, int opType, int bizType,
                            String reason, int sortType, int position, int action);
}
