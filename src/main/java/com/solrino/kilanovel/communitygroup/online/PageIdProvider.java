/*
 * Lets a hosted list ask its screen for the ids to put on its reports.
 */
package com.solrino.kilanovel.communitygroup.online;

/**
 * A screen of the group's online pages that names itself and the page it was opened from, for the
 * reports of the lists it hosts.
 */
public interface PageIdProvider {

    String getPageId();

    String getSourcePageName();
}
