/*
 * Shows one icon per class and keeps one tab picked in selectedPosition. The picked tab shows its
 * colour picture and the rest their gray one; a tap moves the pick, rebinds the old and new rows
 * and tells the listener. scrollToPosition picks a tab from code by tapping it once it is laid
 * out, and setItemsEnabled blocks taps while the list is loading.
 */
package com.solrino.kilanovel.tabme.makeface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.unitydata.UGCClassificationResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabme.makeface.listener.ColorSelectListener;

/** The classes of face parts or of clothes, one icon each; the picked one shows in colour. */
public class MakeFaceTabAdapter extends BaseRecyclerAdapter<UGCClassificationResp> {

    private final LayoutInflater inflater;
    private final ColorSelectListener listener;
    /**
     * -1 means no tab is picked.
     */
    private int selectedPosition = -1;
    private boolean itemsEnabled = true;

    public MakeFaceTabAdapter(Context context, ColorSelectListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public void setData(java.util.List<UGCClassificationResp> data) {
        // Cleared before new data comes, since the old position would point at a different class.
        selectedPosition = -1;
        super.setData(data);
    }

    /** While loading, taps on the tabs are ignored. */
    public void setItemsEnabled(boolean enabled) {
        itemsEnabled = enabled;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.recyclerview_item_make_face_store_tab, parent,
                false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final UGCClassificationResp item = getItem(position);
        if (item == null) {
            return;
        }
        ImageView icon = holder.itemView.findViewById(R.id.iv_icon);
        ImageLoader.displayImage(position == selectedPosition ? item.getClassificationPicUrl()
                : item.getClassificationGrayPicUrl(), icon, -1);
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clicked = holder.getAdapterPosition();
                // A tap on the tab already picked, or any tap while disabled, changes nothing and
                // tells no one.
                if (!itemsEnabled || clicked == selectedPosition) {
                    return;
                }
                int last = selectedPosition;
                selectedPosition = clicked;
                // Both rows are rebound so the old one turns gray and the new one shows in colour.
                notifyItemChanged(last);
                notifyItemChanged(clicked);
                if (listener != null) {
                    // item is the class this row held when it was bound.
                    listener.onClassSelected(item);
                }
            }
        });
    }

    /** Scrolls the tabs to position and picks the tab there, once it is laid out. */
    public static void scrollToPosition(final RecyclerView recyclerView, final int position) {
        // Out-of-range positions and a list without an adapter are ignored; with 5 tabs, only 0 to
        // 4 go on.
        if (position < 0 || recyclerView.getAdapter() == null || position >= recyclerView.getAdapter().getItemCount()) {
            return;
        }
        recyclerView.scrollToPosition(position);
        // Posted so it runs after the scroll has laid the row out; if no holder is there yet,
        // nothing is picked.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    // Goes through the row's own click listener, so the same checks apply: a
                    // disabled list or an already picked tab is left as it is.
                    holder.itemView.performClick();
                }
            }
        });
    }
}
