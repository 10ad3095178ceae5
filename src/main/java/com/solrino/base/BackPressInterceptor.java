package com.solrino.base;

/**
 * A page that may take the back key before its host does.
 */
public interface BackPressInterceptor {

    /** True when the page has handled the back key. */
    boolean onBackKeyPressed();
}
