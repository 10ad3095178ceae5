/*
 * Adds nothing to BaseTagAdapter; requestPage passes straight up.
 */
package com.solrino.base.adapter;

import com.solrino.base.view.tag.adapter.BaseTagAdapter;

/**
 * 推荐卡片上的标签
 */
public class RecommendTagAdapter extends BaseTagAdapter {

    public RecommendTagAdapter(String requestPage) {
        super(requestPage);
    }
}
