/*
 * Backs a grid of picked pictures with one list. Cells 0 to data.size()-1 show pictures, and one
 * extra add cell follows while fewer than MAX_COUNT are picked. Layout ids serve as view types, so
 * onCreateViewHolder inflates the view type directly and onBindViewHolder tells the cells apart by
 * it. Taps on a picture, on its delete button or on the add cell go to the ImageActionListener;
 * the adapter itself never removes a picture.
 */
package com.solrino.kilanovel.community.imagetext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.imageloader.ImageLoader;
import com.solrino.kilanovel.R;
import com.solrino.video.publish.SwapDragCallback;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.Image;

/**
 * The pictures of a picture post, in the order they are sent, each with a delete button, and a
 * cell to add more while fewer than MAX_COUNT are picked. The view type of a cell is its layout.
 */
public class PublishImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int MAX_COUNT = 9;

    private final Context context;
    /**
     * Never null; setData replaces it with a copy.
     */
    private List<Image> data = new ArrayList<>();
    private ImageActionListener listener;

    public PublishImageAdapter(Context context) {
        this.context = context;
    }

    public void setImageActionListener(ImageActionListener listener) {
        this.listener = listener;
    }

    /** The pictures themselves: a change to the list changes the post. */
    public List<Image> getData() {
        return data;
    }

    public void setData(List<Image> images) {
        // Copying means later changes to the caller's list do not reach the grid; null gives an
        // empty grid.
        data = images == null ? new ArrayList<Image>() : new ArrayList<>(images);
        notifyDataSetChanged();
    }

    /** Drags a picture to another picture's place; the add cell stays last. */
    public ItemTouchHelper getItemTouchHelper() {
        // The callback receives the picture cells' view type and the live data list, not a copy.
        return new ItemTouchHelper(new SwapDragCallback(this, R.layout.item_img_pick_operate) {
            @Override
            protected List<?> items() {
                return data;
            }
        });
    }

    @Override
    public int getItemCount() {
        // With 3 pictures there are 4 cells, the last being the add cell; at 9 pictures the add
        // cell disappears and there are exactly 9 cells.
        return data.size() < MAX_COUNT ? data.size() + 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the pictures belong to the add cell, and the returned layout id is also
        // what onCreateViewHolder inflates.
        return position < data.size() ? R.layout.item_img_pick_operate : R.layout.item_img_pick_add;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The add cell has no picture to bind; it only opens the picker.
        if (holder.getItemViewType() == R.layout.item_img_pick_add) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.openImagePicker();
                    }
                }
            });
            return;
        }
        final Image image = data.get(position);
        ImageLoader.displayImage(image.path, (ImageView) holder.itemView.findViewById(R.id.iv_img_pick));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read when the tap happens, so after a drag the
                    // listener gets the picture's current position rather than the one it was
                    // bound at.
                    listener.onImgClick(holder.getAdapterPosition(), image);
                }
            }
        });
        holder.itemView.findViewById(R.id.tv_img_pick_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImgDelete(holder.getAdapterPosition(), image);
                }
            }
        });
    }

    public interface ImageActionListener {
        void onImgClick(int position, Image image);

        void onImgDelete(int position, Image image);

        void openImagePicker();

        void openVideoPicker();
    }
}
