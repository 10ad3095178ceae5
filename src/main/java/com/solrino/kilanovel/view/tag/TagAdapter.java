/*
 * Extends the base tag adapter with a page name, a tag type and an owning user, which callers read
 * back through getters.
 */
package com.solrino.kilanovel.view.tag;

import android.content.Context;

import com.solrino.base.bean.data.DataTag;
import com.solrino.base.tag.TagType;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 视频卡片、视频详情和用户主页的标签：即 {@link com.solrino.base.adapter.TagAdapter}，记下标签所在页面和所属用户
 */
public class TagAdapter extends com.solrino.base.adapter.TagAdapter {

    private final TagType tagType;
    private final String pageName;
    private DataLogin user;

    public TagAdapter(Context context, String pageId, TagType tagType, String pageName) {
        // Only pageId goes to the base adapter; tagType and pageName stay here.
        super(pageId);
        this.tagType = tagType;
        this.pageName = pageName;
    }

    /**
     * 用户主页的荣誉标签
     */
    public TagAdapter(Context context, int tagType) {
        // Turns the int into a TagType with TagType.fromIndex and leaves the page id and page name
        // null.
        this(context, null, TagType.fromIndex(tagType), null);
    }

    public void setTagList(List<DataTag> tags) {
        // Another name for the base adapter's setTags.
        setTags(tags);
    }

    public void setUser(DataLogin user) {
        // Null until set.
        this.user = user;
    }

    public DataLogin getUser() {
        return user;
    }

    public TagType getTagType() {
        return tagType;
    }

    public String getPageName() {
        return pageName;
    }
}
