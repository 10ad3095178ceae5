/*
 * Lets its host start the feed load at a moment of its choosing.
 */
package com.solrino.person.page.view;

/**
 * The dynamics tab of a profile, which loads its feed when asked.
 */
public interface DynamicView {

    void loadData();
}
