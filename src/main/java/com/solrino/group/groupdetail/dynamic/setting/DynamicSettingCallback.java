/*
 * The outcome calls for a dynamic's list row. errorCode is the server's code for the failed
 * action.
 */
package com.solrino.group.groupdetail.dynamic.setting;

/**
 * The list that shows a dynamic, told how an action on it ended.
 * Actions: 100 pin, 101 unpin, 102 select, 103 unselect, 104 delete, 105 remove from the group.
 */
public interface DynamicSettingCallback {

    void onItemAction(int position, int action);

    void onItemError(int position, int errorCode, int action);
}
