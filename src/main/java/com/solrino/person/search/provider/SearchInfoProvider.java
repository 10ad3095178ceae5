/*
 * A screen exposes the word and type its search results belong to.
 */
package com.solrino.person.search.provider;

/**
 * A screen that tells the search word and search type that its results belong to.
 */
public interface SearchInfoProvider {

    String getSearchWord();

    String getSearchType();
}
