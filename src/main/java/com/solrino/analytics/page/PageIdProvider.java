/*
 * Declares two string getters: a source page id and a UXA page id.
 */
package com.solrino.analytics.page;

public interface PageIdProvider {

    String getSourcePageId();

    String getUxaPageId();
}
