/*
 * Adapter for plain string tags whose constructor type picks the light or the default tag layout
 * for all items.
 */
package com.solrino.base.view.tag.adapter;

import android.view.View;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.view.tag.BaseTagAdapter;

import java.util.List;

/**
 * 直播间的文字标签
 */
public class TagAdapter2 extends BaseTagAdapter<String> {

    /**
     * 浅色文字，用在深色背景上
     */
    public static final int TYPE_LIGHT = 1;

    private final int type;

    public TagAdapter2(int type) {
        this.type = type;
    }

    public List<String> getTags() {
        return getData();
    }

    @Override
    public int getLayoutId(int position) {
        // Any type other than TYPE_LIGHT, including 0, gets the default layout.
        return type == TYPE_LIGHT ? R.layout.item_flow_text_tag_light : R.layout.item_flow_text_tag;
    }

    @Override
    public void bindView(int position, int viewType, View convertView, String data) {
        ((TextView) convertView).setText(data);
    }
}
