/*
 * Gives a group page named helpers for its manager's content actions. Each helper forwards to one
 * of four abstract onContentAction overloads, picked by argument types. The page implements only
 * those four and reports each result through the GroupContentActionListener it receives.
 */
package com.solrino.kilanovel.communitygroup.group;

/**
 * The group page that carries out, through its presenter, what a manager does to the contents of
 * its lists; the list is told the result through its GroupContentActionListener.
 */
public interface GroupActionListener {

    /** Recommends, cancels the recommendation of, or removes one content of the group. */
    void onContentAction(GroupContentActionListener listener, int actionType, int contentType, int positionType,
                         int position, int status, long oid, Integer commentCount);

    /** Pins a content to the top of the group, or unpins it. */
    void onContentAction(GroupContentActionListener listener, int actionType, int contentType, long uid,
                         int positionType, int position, String relation, int position2, int type);

    /** Deletes a content. */
    void onContentAction(GroupContentActionListener listener, String url, int type, long oid, int contentType,
                         int position);

    /** Recommends or removes a content of one of the group's parties. */
    void onContentAction(GroupContentActionListener listener, int actionType, int contentType, int positionType,
                         long oid, long pagePosition, int position);

    /**
     * Eight arguments with an Integer last pick the first overload. The values pass on in this
     * order, so each lands in the parameter at the same place, whatever that parameter is named.
     */
    default void operateContent(GroupContentActionListener listener, int actionType, int position, int status,
                                int groupId, int contentType, long contentId, Integer extra) {
        onContentAction(listener, actionType, position, status, groupId, contentType, contentId, extra);
    }

    /**
     * Same target and same order as the operateContent above.
     */
    default void updateContentStatus(GroupContentActionListener listener, int actionType, int position, int status,
                                     int groupId, int contentType, long contentId, Integer feedType) {
        onContentAction(listener, actionType, position, status, groupId, contentType, contentId, feedType);
    }

    /**
     * Two longs followed by an int pick the party overload; values again pass by position.
     */
    default void operateContent(GroupContentActionListener listener, int actionType, int subType, int groupId,
                                long partyId, long contentId, int position) {
        onContentAction(listener, actionType, subType, groupId, partyId, contentId, position);
    }

    /**
     * The String in seventh place picks the pin overload.
     */
    default void updateTopStatus(GroupContentActionListener listener, int actionType, int groupId, long dynamicId,
                                 int feedType, int bizType, String title, int top, int position) {
        onContentAction(listener, actionType, groupId, dynamicId, feedType, bizType, title, top, position);
    }

    /**
     * A String right after the listener picks the delete overload.
     */
    default void deleteContent(GroupContentActionListener listener, String requestPage, int actionType,
                               long contentId, int itemType, int position) {
        onContentAction(listener, requestPage, actionType, contentId, itemType, position);
    }
}
