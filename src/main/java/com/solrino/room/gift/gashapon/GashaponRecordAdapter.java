/*
 * Each past draw is a padded TextView made in code. It is dark text in the white style and white
 * text otherwise, and shows the gift name followed by x and the count.
 */
package com.solrino.room.gift.gashapon;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataBackpackGachaGo;
import com.solrino.room.R;

/** One line a past draw: the gift drawn and how many; the white style is for light pages. */
public class GashaponRecordAdapter extends BaseRecyclerAdapter<DataBackpackGachaGo> {

    private final Context context;
    private final boolean whiteStyle;

    public GashaponRecordAdapter(Context context, boolean whiteStyle) {
        this.context = context;
        this.whiteStyle = whiteStyle;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // The colour is fixed when the holder is created, so the style has to be chosen at
        // construction.
        view.setTextColor(context.getResources().getColor(whiteStyle ? R.color.color_27292B : R.color.color_FFFFFF));
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // A null item shows an empty line; otherwise name Rose and num 3 give "Rose x3".
        DataBackpackGachaGo item = getItem(position);
        ((TextView) holder.itemView).setText(item == null ? "" : item.getName() + " x" + item.getNum());
    }
}
