/*
 * The DataTag adapter with the request page used as its source key.
 */
package com.solrino.base.view.tag.adapter;

/**
 * 通用标签
 */
public class TagAdapter extends BaseTagAdapter {

    public TagAdapter(String requestPage) {
        super(requestPage);
    }
}
