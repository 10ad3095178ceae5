/*
 * Two adapter bindings share one job: each row is a plain single-line TextView that shows a radio
 * drama's title. Binding sets both the text and a debounced click handler, and the click opens the
 * drama through the framework service that ServiceHub provides. Rows with no item show no text and
 * ignore taps.
 */
package com.solrino.person.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.library.view.DebouncedClickListener;

/**
 * Radio dramas found by a search, by title; a tap opens the drama.
 */
public class SearchHeaderAdapter extends BaseRecyclerAdapter<DataRadioDrama> {

    private final Context context;

    public SearchHeaderAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The holder is the bare TextView with no inflated layout, so binding can cast itemView
        // back to TextView.
        TextView titleView = new TextView(context);
        titleView.setSingleLine(true);
        return new RecyclerView.ViewHolder(titleView) {
        };
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int realPosition) {
        super.bindClickListeners(holder, position, realPosition);
        // The text is set here rather than in a separate bind step, so every bind of a reused
        // holder replaces both its title and its click listener. A null item gives an empty row
        // whose tap does nothing.
        final DataRadioDrama drama = getItem(position);
        ((TextView) holder.itemView).setText(drama != null ? drama.getTitle() : null);
        holder.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(android.view.View v) {
                // The drama is captured when the row is bound, so a tap opens the drama that was
                // bound to this holder.
                if (drama != null) {
                    ServiceHub.getInstance().getFrameworkService().openRadioDrama(context, drama.getRadioDramaId());
                }
            }
        });
    }
}
