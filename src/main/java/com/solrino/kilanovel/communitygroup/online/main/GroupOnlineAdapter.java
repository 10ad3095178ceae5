/*
 * Declares only the callback a host implements for the join prompt.
 */
package com.solrino.kilanovel.communitygroup.online.main;

/**
 * The online members' list of a group's middle page. The page only takes its listener, whose
 * join prompt joins the group; nothing on the page fills the list itself.
 */
public class GroupOnlineAdapter {

    public interface OnOnlineItemListener {

        void onJoinGroupClick();
    }
}
