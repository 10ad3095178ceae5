/*
 * Adds one extra cell after the real tags, an add button, while the tag count is below maxCount.
 * The button's tap goes to the same listener as the tags. Changing the button text or the limit
 * redraws the whole set.
 */
package com.solrino.group.groupdetail.groupmanager.groupdes;

import android.view.View;
import android.widget.TextView;

import com.solrino.base.bean.data.DataTag;
import com.solrino.base.view.tag.adapter.BaseTagAdapter;

import java.util.List;

/**
 * The tags of a group being edited, followed by an add button while fewer than the most are set.
 */
public class TagAdapter extends BaseTagAdapter {

    private String addButtonText;
    /**
     * With this default the button shows at any count below Integer.MAX_VALUE. A limit of 0 or
     * less hides it even when there are no tags.
     */
    private int maxCount = Integer.MAX_VALUE;
    private OnTagClickListener listener;

    public void setAddButtonText(String addButtonText) {
        this.addButtonText = addButtonText;
        notifyDataSetChanged();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        notifyDataSetChanged();
    }

    @Override
    public void setOnTagClickListener(OnTagClickListener listener) {
        // Kept here as well, because the add cell calls onAddClick on it directly.
        super.setOnTagClickListener(listener);
        this.listener = listener;
    }

    public List<DataTag> getTags() {
        return getData();
    }

    @Override
    public int getCount() {
        // Example: with maxCount 3, two tags give three cells, the last being the add button, and
        // three tags give three cells with no button.
        return super.getCount() + (super.getCount() < maxCount ? 1 : 0);
    }

    @Override
    public void bindView(int position, int viewType, View convertView, DataTag data) {
        super.bindView(position, viewType, convertView, data);
        // super.getCount() is the number of tags, so this position exists only while the button is
        // shown.
        if (position == super.getCount()) {
            // The last cell is the add button.
            ((TextView) convertView).setText(addButtonText);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClick(v);
                    }
                }
            });
        }
    }
}
