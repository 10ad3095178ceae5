/*
 * Shows gashapons as fixed 56 dp ImageViews in a row and tracks one selected position. A tap
 * toggles the selection, redraws every row, and tells the GiftCallback which position changed and
 * whether it is now selected.
 */
package com.solrino.room.gift.gashapon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataGashponGiftItem;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.room.R;
import com.solrino.room.gift.GiftCallback;

/**
 * The gashapons in a plain row, for landscape; a tap selects one, a second tap on it clears the
 * selection.
 */
public class HorizontalGiftAdapter extends BaseRecyclerAdapter<DataGashponGiftItem> {

    private final Context context;
    private GiftCallback giftCallback;
    /**
     * -1 means nothing is selected; any other value is an adapter position.
     */
    private int selectedPosition = -1;

    public HorizontalGiftAdapter(Context context) {
        this.context = context;
    }

    public void setGiftCallback(GiftCallback callback) {
        this.giftCallback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        DataGashponGiftItem item = getItem(position);
        ImageView view = (ImageView) holder.itemView;
        if (item != null) {
            ImageLoader.load(item.getPic(), view, R.drawable.default_gashapon_gift);
        }
        // Selection state and alpha are set on every bind, so a recycled view never keeps an old
        // highlight.
        view.setSelected(position == selectedPosition);
        view.setAlpha(position == selectedPosition ? 1f : 0.7f);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from the holder at click time, not from the position captured at bind,
                // which can be out of date after items move.
                int clicked = holder.getAdapterPosition();
                // With 2 selected, tapping 2 gives selected false and resets to -1, while tapping
                // 4 selects 4.
                boolean selected = clicked != selectedPosition;
                selectedPosition = selected ? clicked : -1;
                // Rebinds all rows so the old choice dims back to 0.7 and the new one goes to full
                // alpha.
                notifyDataSetChanged();
                if (giftCallback != null) {
                    // The callback gets the tapped position even when deselecting, and selected
                    // tells which case it is.
                    giftCallback.onComboSelected(v, clicked, selected);
                }
            }
        });
    }
}
