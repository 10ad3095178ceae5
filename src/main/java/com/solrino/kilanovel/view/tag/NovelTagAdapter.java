/*
 * Adds nothing to TagAdapter. The arguments pass on in order, so pageName fills TagAdapter's
 * pageId slot and eventSource becomes what getPageName returns.
 */
package com.solrino.kilanovel.view.tag;

import android.content.Context;

import com.solrino.base.tag.TagType;

/**
 * 作品的标签（{@link com.solrino.base.bean.data.DataTag}），点击打开标签链接
 */
public class NovelTagAdapter extends TagAdapter {

    public NovelTagAdapter(Context context, String pageName, TagType tagType, String eventSource) {
        super(context, pageName, tagType, eventSource);
    }
}
