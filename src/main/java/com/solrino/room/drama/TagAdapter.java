/*
 * Lists drama tags by name and reports row clicks to an OnTagClickListener with the row's holder
 * and position.
 */
package com.solrino.room.drama;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataPiaDramaTagInfo;
import com.solrino.room.R;

public class TagAdapter extends BaseRecyclerAdapter<DataPiaDramaTagInfo> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_drama_tag_list, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final DataPiaDramaTagInfo info = getItem(position);
        // A null item returns before a click handler is set, so that row ignores clicks.
        if (info == null) {
            return;
        }
        if (holder instanceof TagViewHolder) {
            ((TagViewHolder)holder).tagText.setText(info.getName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition is read at click time, so it reflects moves since
                        // binding. It can be NO_POSITION while the adapter is updating.
                        listener.onTagClick((TagViewHolder) holder, holder.getAdapterPosition());
                        // All rows are rebound after the listener runs, so any change it made to
                        // the data shows. Without a listener, nothing is redrawn.
                        TagAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public interface OnTagClickListener {
        void onTagClick(TagViewHolder holder, int position);
    }

    private OnTagClickListener listener;

    public void setOnTagClickListener(OnTagClickListener l) {
        this.listener = l;
    }

    /**
     * Holds the tag label, looked up once per inflated row.
     */
    protected static class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView tagText;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagText = (TextView) itemView.findViewById(R.id.tv_tag);
        }
    }
}
