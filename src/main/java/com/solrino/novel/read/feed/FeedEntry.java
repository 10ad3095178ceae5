/*
 * Pairs a novel feed item with a text label.
 */
package com.solrino.novel.read.feed;

import com.solrino.base.bean.data.DataNovelFeed;

public class FeedEntry {

    public DataNovelFeed feed;
    public String label;

}
