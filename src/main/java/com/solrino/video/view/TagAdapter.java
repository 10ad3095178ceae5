/*
 * Builds each row in code as a plain TextView with padding and white text, and gives it a
 * background from the colour resource when one is set. The colour must be set before holders are
 * created, because setItemBackgroundColor affects only views made after it. Binding sets the tag's
 * name as the label text.
 */
package com.solrino.video.view;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.tag.LiveSource;
import com.solrino.library.utils.display.DensityUtils;

/** The tags of a video in a row, each a small label on the item's colour. */
public class TagAdapter extends BaseRecyclerAdapter<DataTag> {

    private final Context context;
    private int backgroundColorRes;
    private String page;
    private String sourcePage;
    private String contentId;
    private LiveSource source;

    public TagAdapter(Context context) {
        this.context = context;
    }

    public void setItemBackgroundColor(int colorRes) {
        backgroundColorRes = colorRes;
    }

    /** Where the tags are shown, for the reports of their taps. */
    public void setReportParams(String page, String sourcePage, String contentId, LiveSource source) {
        this.page = page;
        this.sourcePage = sourcePage;
        this.contentId = contentId;
        this.source = source;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView label = new TextView(context);
        // The top and bottom padding is half of the side padding, using integer division. If
        // dip2px gives 18, the sides get 18 and the top and bottom 9; an odd value rounds down.
        int padding = DensityUtils.dip2px(context, 6.0f);
        label.setPadding(padding, padding / 2, padding, padding / 2);
        label.setTextColor(Color.WHITE);
        // 0 means no colour was set, since no resource id is 0; the label then keeps its default
        // background.
        if (backgroundColorRes != 0) {
            label.setBackgroundColor(context.getResources().getColor(backgroundColorRes));
        }
        return new RecyclerView.ViewHolder(label) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // super runs first, so whatever the base adapter does on bind happens before the text is
        // set.
        super.onBindViewHolder(holder, position);
        // A null item shows an empty label rather than failing.
        DataTag tag = getItem(position);
        ((TextView) holder.itemView).setText(tag == null ? "" : tag.getName());
    }
}
