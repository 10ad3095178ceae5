/*
 * Builds each row in code as a single-line TextView that fills the width with vertical padding.
 * Its text is set from the word at that position when click listeners are bound.
 */
package com.solrino.person.search.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.HotWordDataBean;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.person.R;

/**
 * The hot search words, one line of text each; a tap goes to the item listener.
 */
public class HotWordAdapter extends BaseRecyclerAdapter<HotWordDataBean> {

    private final Context context;

    public HotWordAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        TextView wordView = new TextView(context);
        // Uses RecyclerView.LayoutParams because the row is attached directly to the RecyclerView:
        // full width, and height wrapping one line.
        wordView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        wordView.setGravity(Gravity.CENTER_VERTICAL);
        wordView.setSingleLine(true);
        wordView.setTextColor(context.getResources().getColor(R.color.color_E627292B));
        wordView.setPadding(0, DensityUtils.dp2px(context, 6), 0, DensityUtils.dp2px(context, 6));
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract. It holds
        // nothing beyond itemView.
        return new RecyclerView.ViewHolder(wordView) {
        };
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int realPosition) {
        super.bindClickListeners(holder, position, realPosition);
        // The text is set here, after the base call. A missing word clears the row's text instead
        // of leaving the old one.
        HotWordDataBean word = getItem(position);
        ((TextView) holder.itemView).setText(word != null ? word.getHotWord() : null);
    }
}
