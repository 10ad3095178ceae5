/*
 * Shows each possible gift as a white, padded TextView made in code, with the gift's name as its
 * text.
 */
package com.solrino.room.gift.gashapon;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataGashponContent;
import com.solrino.room.R;

/** The gifts the picked gashapon may give. */
public class GashaponGiftAdapter extends BaseRecyclerAdapter<DataGashponContent> {

    private final Context context;

    public GashaponGiftAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));
        // 6 dp of padding on every side, which is 12 px at density 2.
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // A null item binds an empty string, which also clears text left from a recycled row.
        DataGashponContent item = getItem(position);
        ((TextView) holder.itemView).setText(item == null ? "" : item.getName());
    }
}
