/*
 * Lets list code ask its hosting group page which source page id to report.
 */
package com.solrino.group.provider;

/**
 * A group page that hosts lists of other contents; their clicks are reported with its source page.
 */
public interface GroupContextProvider {

    String getSourcePageId();
}
