/*
 * Adapts DataTag items for a tag view, holding the context, tag type and page name that callers
 * read back. The request page goes to BaseTagAdapter, and setTagData passes the list to it
 * unchanged.
 */
package com.solrino.kilanovel.view.adapter;

import android.content.Context;

import com.solrino.base.bean.data.DataTag;
import com.solrino.base.tag.TagType;
import com.solrino.base.view.tag.adapter.BaseTagAdapter;

import java.util.List;

/**
 * The tags of a feed card or a room item: the names of its {@link DataTag}s, which open their link when tapped.
 */
public class TagAdapter extends BaseTagAdapter {

    private final Context context;
    private final TagType tagType;
    private final String pageName;

    public TagAdapter(Context context, String requestPage, TagType tagType, String pageName) {
        super(requestPage);
        this.context = context;
        this.tagType = tagType;
        this.pageName = pageName;
    }

    public TagAdapter(Context context, String requestPage, int tagType, String pageName) {
        // An int type is converted with TagType.fromIndex, so both constructors keep a TagType.
        this(context, requestPage, TagType.fromIndex(tagType), pageName);
    }

    public void setTagData(List<DataTag> tags) {
        setTags(tags);
    }

    public TagType getTagType() {
        return tagType;
    }

    public String getPageName() {
        return pageName;
    }
}
