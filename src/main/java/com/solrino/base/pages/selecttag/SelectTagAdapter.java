/*
 * Adapter for a row of tags already picked, plus a trailing "+" item while there is room under
 * maxCount. Taps go to a SelectTagListener: the "+" item to onAddTagClick, a tag to onTagClick
 * with that tag. getSelectedTags joins the picked ids for sending.
 */
package com.solrino.base.pages.selecttag;

import android.view.View;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.view.tag.BaseTagAdapter;
import com.solrino.base.view.tag.TagItemStyle;

import java.util.List;

/**
 * The tags picked for a publish, followed by an add item while fewer than the most are picked.
 * The picked ids go to the server comma-separated.
 */
public class SelectTagAdapter extends BaseTagAdapter<DataTag> {

    public interface SelectTagListener {
        void onAddTagClick(View v);

        void onTagClick(DataTag tag);
    }

    /**
     * No limit by default, so the "+" item shows until setMaxCount is called.
     */
    private int maxCount = Integer.MAX_VALUE;
    private TagItemStyle addTagStyle;
    private SelectTagListener listener;

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        notifyDataSetChanged();
    }

    public void setAddTagStyle(TagItemStyle addTagStyle) {
        this.addTagStyle = addTagStyle;
        notifyDataSetChanged();
    }

    public void setOnTagClickListener(SelectTagListener listener) {
        this.listener = listener;
    }

    public List<DataTag> getTagList() {
        return tagList;
    }

    @Override
    public int getCount() {
        // One extra slot for "+" while below the limit: with maxCount 3, two tags give 3 items,
        // and three tags give 3 items with no "+".
        return dataList.size() + (dataList.size() < maxCount ? 1 : 0);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the "+" slot, kept apart from tags because the add styling below is never
        // reset in the tag branch, and a reused view would keep it.
        return position < dataList.size() ? 0 : 1;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_flow_text_tag;
    }

    @Override
    public void bindView(int position, int viewType, View convertView, final DataTag tag) {
        TextView textView = (TextView) convertView;
        // A null tag marks the "+" slot; a zero background or colour in addTagStyle leaves the
        // layout's value, while a zero icon means no drawable on that side.
        if (tag == null) {
            textView.setText("+");
            if (addTagStyle != null) {
                if (addTagStyle.getBackgroundRes() != 0) {
                    textView.setBackgroundResource(addTagStyle.getBackgroundRes());
                }
                if (addTagStyle.getTextColorRes() != 0) {
                    textView.setTextColor(textView.getResources().getColor(addTagStyle.getTextColorRes()));
                }
                textView.setCompoundDrawablesWithIntrinsicBounds(addTagStyle.getCoverIconRes(), 0, addTagStyle.getIconRes(), 0);
            }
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

    /** The ids of the picked tags, comma-separated; empty when there are none. */
    public String getSelectedTags() {
        StringBuilder builder = new StringBuilder();
        // Ids 12 and 40 give "12,40"; a comma goes only between ids.
        for (DataTag tag : dataList) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(tag.getId());
        }
        return builder.toString();
    }
}
