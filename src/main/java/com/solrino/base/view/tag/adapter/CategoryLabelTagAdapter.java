/*
 * NovelTagAdapter under another name, passing its request page through unchanged.
 */
package com.solrino.base.view.tag.adapter;

/**
 * 分类标签
 */
public class CategoryLabelTagAdapter extends NovelTagAdapter {

    public CategoryLabelTagAdapter(String requestPage) {
        super(requestPage);
    }
}
