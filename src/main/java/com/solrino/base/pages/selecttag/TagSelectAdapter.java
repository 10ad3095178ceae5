/*
 * Adapter for picked tags in which every shown tag is selected and a "+" item always follows them.
 * itemStyle sets background and text colour on every item, its cover icon to the left of "+" and
 * its icon to the right of each tag. The list lives in dataList: setSelectedTags and refreshData
 * replace it with a copy, addTags appends to it, and the getters read it as a copy or as joined
 * ids.
 */
package com.solrino.base.pages.selecttag;

import android.view.View;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.view.tag.BaseTagAdapter;
import com.solrino.base.view.tag.TagItemStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags picked for a publish: every tag shown is selected, and a last "+" item asks for one
 * more (the caller opens the tag search). The selected ids go to the server comma-separated.
 */
public class TagSelectAdapter extends BaseTagAdapter<DataTag> {

    public interface TagSelectListener {
        void onAddTagClick(View view);

        void onTagClick(DataTag tag);
    }

    /**
     * Optional; null leaves the layout's look and puts no icons on the items.
     */
    private TagItemStyle itemStyle;
    private TagSelectListener listener;

    public void setItemStyle(TagItemStyle itemStyle) {
        this.itemStyle = itemStyle;
        notifyDataSetChanged();
    }

    public void setListener(TagSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Always one more than the tags, so with no tags only "+" shows.
        return dataList.size() + 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The "+" slot gets its own type, so a view bound for it is not reused for a tag.
        return position < dataList.size() ? 0 : 1;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_flow_text_tag;
    }

    @Override
    public void bindView(int position, int viewType, View convertView, final DataTag tag) {
        TextView textView = (TextView) convertView;
        // A zero resource leaves the layout's background or colour in place.
        if (itemStyle != null) {
            if (itemStyle.getBackgroundRes() != 0) {
                textView.setBackgroundResource(itemStyle.getBackgroundRes());
            }
            if (itemStyle.getTextColorRes() != 0) {
                textView.setTextColor(textView.getResources().getColor(itemStyle.getTextColorRes()));
            }
        }
        if (tag == null) {
            textView.setText("+");
            // Zero, from no style or no cover icon, clears any left drawable.
            int addIcon = itemStyle == null ? 0 : itemStyle.getCoverIconRes();
            textView.setCompoundDrawablesWithIntrinsicBounds(addIcon, 0, 0, 0);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddTagClick(v);
                    }
                }
            });
        } else {
            textView.setText(tag.getName());
            int icon = itemStyle == null ? 0 : itemStyle.getIconRes();
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTagClick(tag);
                    }
                }
            });
        }
    }

    /** A copy of the shown tags; change them through the setters. */
    public List<DataTag> getTags() {
        return new ArrayList<>(dataList);
    }

    public List<DataTag> getSelectedTags() {
        return getTags();
    }

    public void setSelectedTags(List<DataTag> tags) {
        // tags must not be null: the ArrayList copy constructor throws on it, unlike addTags,
        // which ignores null.
        setTags(new ArrayList<>(tags));
    }

    public void refreshData(List<DataTag> tags) {
        setTags(new ArrayList<>(tags));
    }

    public void addTags(List<DataTag> tags) {
        if (tags != null) {
            // Appends without checking for duplicates, so a tag added twice shows twice.
            dataList.addAll(tags);
            notifyDataSetChanged();
        }
    }

    /** The ids of the shown tags, comma-separated; empty when there are none. */
    public String getTagString() {
        StringBuilder builder = new StringBuilder();
        // Ids 5, 9 and 2 give "5,9,2".
        for (DataTag tag : dataList) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(tag.getId());
        }
        return builder.toString();
    }

    /**
     * Same string as getTagString; getSelectedTagId is another alias.
     */
    public String getSelectedIds() {
        return getTagString();
    }

    public String getSelectedTagId() {
        return getTagString();
    }
}
