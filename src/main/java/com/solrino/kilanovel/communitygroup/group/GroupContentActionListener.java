/*
 * Success runs through onActionResult, onOperationResult and onActionSuccess in turn, each passing
 * on to the next by default, so overriding any one catches it. The last, like onActionFailure,
 * does nothing.
 */
package com.solrino.kilanovel.communitygroup.group;

/**
 * A list of a group's contents that hears how an action on one of its items went (recommend, cancel
 * the recommendation, remove, delete, pin...). A list overrides the one form it answers.
 */
public interface GroupContentActionListener {

    /** The action succeeded; position is the item's place in the list. */
    default void onActionResult(int actionType, int result, int position) {
        onOperationResult(actionType, result, position);
    }

    default void onOperationResult(int actionType, int result, int position) {
        onActionSuccess(actionType, result, position);
    }

    default void onActionSuccess(int actionType, int result, int position) {
    }

    /** The action failed with the server's code. */
    default void onActionFailure(int actionType, int position, int code) {
    }
}
