/*
 * Shows the picked paths as thumbnails, all from one layout, each with a delete control. While
 * fewer than MAX_COUNT are picked, an add button follows them. Every tap goes out through
 * OnPickerListener, and a delete tap only notifies the listener without removing anything. The
 * list changes through setData, replaceItem and the drag helper. coverPosition only decides where
 * the cover label appears.
 */
package com.solrino.video.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.imageloader.ImageLoader;
import com.solrino.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked images or videos of the publish page, by path, with a button to add more while fewer
 * than MAX_COUNT are picked. The item at the cover position is marked as the cover.
 */
public class PublishPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int MAX_COUNT = 9;

    private final Context context;
    /**
     * Owned by the adapter. getData returns this live list, so edits made through it skip the
     * change notifications.
     */
    private ArrayList<String> data = new ArrayList<>();
    private int coverPosition;
    private OnPickerListener listener;

    public PublishPickerAdapter(Context context) {
        this.context = context;
    }

    public void setOnPickerListener(OnPickerListener listener) {
        this.listener = listener;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> list) {
        // Copies the list, so later changes to the caller's list do not reach the adapter. null
        // gives an empty picker that shows only the add button.
        data = list == null ? new ArrayList<String>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /** Puts uri in the place of the item at position. */
    public void replaceItem(String uri, int position) {
        // Out-of-range positions are ignored, including the add button's position.
        if (position >= 0 && position < data.size()) {
            data.set(position, uri);
            notifyItemChanged(position);
        }
    }

    public void setCoverPosition(int position) {
        coverPosition = position;
        // Needs a full refresh, because the label must leave the old cover item as well as appear
        // on the new one. A position past the picked items shows no label.
        notifyDataSetChanged();
    }

    /** Drags a picked item to another picked item's place; the add button stays last. */
    public ItemTouchHelper getItemTouchHelper() {
        // SwapDragCallback receives this adapter, the draggable type and the live data list. A
        // drag therefore reorders the same list that getData returns, while the add button's type
        // is left out.
        return new ItemTouchHelper(new SwapDragCallback(this, PublishItemType.TYPE_DRAGGABLE) {
            @Override
            protected List<?> items() {
                return data;
            }
        });
    }

    @Override
    public int getItemCount() {
        // For example, 3 picked gives 4 items with the add button at position 3, and 9 picked
        // gives 9 items with no add button.
        return data.size() < MAX_COUNT ? data.size() + 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? PublishItemType.TYPE_DRAGGABLE : PublishItemType.TYPE_ADD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves both types. RecyclerView.ViewHolder is abstract, which is why an empty
        // anonymous subclass is used.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.video_item_publish_picker, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        View item = holder.itemView;
        final int viewType = getItemViewType(position);
        boolean picked = viewType == PublishItemType.TYPE_DRAGGABLE;
        final String path = picked ? data.get(position) : null;
        ImageView image = item.findViewById(R.id.iv_picker_image);
        // Each view's visibility is set both ways, because a reused holder may have shown the
        // other type before.
        image.setVisibility(picked ? View.VISIBLE : View.GONE);
        if (picked) {
            ImageLoader.displayImage(path, image);
        }
        item.findViewById(R.id.tv_picker_add).setVisibility(picked ? View.GONE : View.VISIBLE);
        item.findViewById(R.id.tv_picker_cover).setVisibility(picked && position == coverPosition ? View.VISIBLE : View.GONE);
        View delete = item.findViewById(R.id.tv_picker_delete);
        delete.setVisibility(picked ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read from the holder at tap time, since the item may have
                    // moved after binding. The path is the one captured when the item was bound.
                    listener.onDelete(holder.getAdapterPosition(), path);
                }
            }
        });
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // viewType and path were captured at bind time. The add button sends no path and
                // calls onAddClick instead.
                if (viewType == PublishItemType.TYPE_ADD) {
                    listener.onAddClick();
                } else {
                    listener.onPreview(viewType, path);
                }
            }
        });
    }

    public interface OnPickerListener {
        void onPreview(int viewType, String dataKey);

        void onDelete(int position, String videoUrl);

        void onAddClick();
    }
}
