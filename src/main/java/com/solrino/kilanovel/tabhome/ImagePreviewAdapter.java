/*
 * Shows a row of images loaded from each Image path and draws a highlight background behind the
 * image at selectedIndex. setSelectedIndex moves the highlight and rebinds every item.
 */
package com.solrino.kilanovel.tabhome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.kilanovel.R;

import me.nereo.multi_image_selector.bean.Image;

public class ImagePreviewAdapter extends BaseRecyclerAdapter<Image> {
    private Context context;
    /**
     * Position to highlight; it is 0 until setSelectedIndex is called, so the first image starts
     * highlighted.
     */
    private int selectedIndex;

    public ImagePreviewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_image_preview, parent, false);
        return new ImagePreviewViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (!(holder instanceof ImagePreviewViewHolder)) {
            return;
        }

        // A null entry is skipped before its path is read.
        if (dataList.get(position) == null) {
            return;
        }

        ((ImagePreviewViewHolder) holder).background.setBackgroundResource(R.color.color_transparent);
        // The transparent reset just above clears a highlight left on a recycled holder, so only
        // the selected position keeps it.
        if (position == selectedIndex) {
            ((ImagePreviewViewHolder) holder).background.setBackgroundResource(R.drawable.rect_ff8383_c9);
        }
        ImageLoader.displayImageWithOptions(dataList.get(position).getPath(), ((ImagePreviewViewHolder) holder).image,R.color.color_342F2F,true,9);

    }

    /**
     * Rebinds all items rather than only the old and new positions.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    class ImagePreviewViewHolder extends RecyclerView.ViewHolder {
        FrameLayout background;
        ImageView image;

        public ImagePreviewViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.fl_bg_image_preview);
            image = itemView.findViewById(R.id.iv_show_image_preview);
        }
    }
}
