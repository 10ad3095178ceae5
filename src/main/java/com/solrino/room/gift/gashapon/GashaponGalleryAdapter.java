/*
 * Makes one fixed-size square ImageView per gashapon in code and loads each item's picture into it
 * through ImageLoader, with a default drawable as placeholder.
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

/** The gashapons of the gallery row, one picture each; the row does not wrap around. */
public class GashaponGalleryAdapter extends BaseRecyclerAdapter<DataGashponGiftItem> {

    private final Context context;

    public GashaponGalleryAdapter(Context context) {
        this.context = context;
    }

    /** The row ends at its last item. */
    public boolean isLooping() {
        // Returns a constant, so code that reads it never gets a wrapping row from this adapter.
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        // 72 dp in pixels: on a density-3 screen that is 216 px, and the int cast drops any
        // fraction.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base bind runs first. With a null item, the picture load is skipped.
        super.onBindViewHolder(holder, position);
        DataGashponGiftItem item = getItem(position);
        if (item != null) {
            ImageLoader.load(item.getPic(), (ImageView) holder.itemView, R.drawable.default_gashapon_gift);
        }
    }
}
