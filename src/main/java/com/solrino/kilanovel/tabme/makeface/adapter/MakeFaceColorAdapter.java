/*
 * Shows every colour of PartStyleManager.colorMap as a 40 dp ColorView and ticks the one at
 * selectedPosition. A tap moves the tick and tells the listener the colour and its position;
 * partId is only held for the caller.
 */
package com.solrino.kilanovel.tabme.makeface.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.kilanovel.tabme.makeface.listener.ColorSelectListener;
import com.solrino.kilanovel.tabme.makeface.manager.PartStyleManager;
import com.solrino.kilanovel.tabme.makeface.view.ColorView;
import com.solrino.library.utils.display.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/** The row of colours for a part that has colours; the picked one is ticked. */
public class MakeFaceColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final ColorSelectListener listener;
    /**
     * Taken from colorMap's keys once, in the map's insertion order, so positions follow the
     * palette order.
     */
    private final List<Integer> colors = new ArrayList<>(PartStyleManager.colorMap.keySet());
    private int partId;
    /**
     * -1 ticks nothing, as no position equals it.
     */
    private int selectedPosition = -1;

    public MakeFaceColorAdapter(Context context, ColorSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPartId(int partId) {
        this.partId = partId;
    }

    public int getPartId() {
        return partId;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every row, so the old tick is cleared while the new one is drawn.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ColorView view = new ColorView(context);
        int size = DensityUtils.dip2px(context, 40);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ColorView view = (ColorView) holder.itemView;
        view.setColor(colors.get(position));
        view.setCheckVisible(position == selectedPosition);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, since the position bound earlier may be stale once the rows
                // move.
                int clicked = holder.getAdapterPosition();
                setSelectedPosition(clicked);
                if (listener != null) {
                    // The colour passed is the palette key itself, the full colour rather than a
                    // slider blend.
                    listener.onColorSelected(colors.get(clicked), clicked);
                }
            }
        });
    }
}
