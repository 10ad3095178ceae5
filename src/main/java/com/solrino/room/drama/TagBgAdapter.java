/*
 * Lists background tags by name and marks one as selected by its tag id. A row click tells the
 * OnTagBgSelectListener first, then makes that row's tag the selection and redraws every row.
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

public class TagBgAdapter extends BaseRecyclerAdapter<DataPiaDramaTagInfo> {
    /**
     * Tag id of the highlighted row, starting from the constructor value. An id that matches no
     * item leaves every row unselected.
     */
    private long selectedTagId;

    public interface OnTagBgSelectListener {
        void onTagSelected(TagBgViewHolder holder, int position);
    }

    private OnTagBgSelectListener listener;

    public TagBgAdapter(long selectedTagId) {
        super();
        this.selectedTagId = selectedTagId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_dram_histroy_bg_list, parent, false);
        return new TagBgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final DataPiaDramaTagInfo info = getItem(position);
        if (info == null) {
            return;
        }
        if (holder instanceof TagBgViewHolder) {
            TagBgViewHolder viewHolder = (TagBgViewHolder) holder;
            viewHolder.nameText.setText(info.getName());
            // Both branches are needed because holders are reused, and a recycled label would
            // otherwise keep the selected state of its earlier row.
            if (selectedTagId == info.getTagId()) {
                viewHolder.nameText.setSelected(true);
            } else {
                viewHolder.nameText.setSelected(false);
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener runs before selectedTagId changes, so the adapter still
                        // holds the old selection during the call.
                        listener.onTagSelected((TagBgViewHolder) holder, holder.getAdapterPosition());
                        selectedTagId = info.getTagId();
                        // Example: with 5 selected, clicking the row for tag 8 sets 8, and the
                        // rebind selects that row and clears row 5. Without a listener, clicks
                        // change nothing.
                        TagBgAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public void setOnTagSelectListener(OnTagBgSelectListener l) {
        this.listener = l;
    }

    protected static class TagBgViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        public TagBgViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_type_name);
        }
    }
}
