/*
 * Keeps the detail page's sections in a RecyclerView, each a DetailItem with its own view type,
 * sorted by ascending view type so sections take a fixed order whatever order they arrive in.
 * addItem puts an item both into the ordered list and into a map keyed by view type.
 * onCreateViewHolder uses that map to let the item for a type build its holder, and
 * onBindViewHolder asks the item at a position to bind. removeItem takes the item out of both.
 */
package com.solrino.novel.read.details;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.novel.read.details.items.DetailItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailAdapter extends RecyclerView.Adapter {

    private List<DetailItem> items;
    private Map<Integer, DetailItem> itemsByType;

    public void addItem(DetailItem item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (itemsByType == null) {
            itemsByType = new HashMap<>();
        }
        // A second item with the same view type replaces the first in the map, so holders for that
        // type are then created by the later item.
        itemsByType.put(item.getViewType(), item);

        // For an empty list the new item goes in at position 0 (count 1, minus 1).
        if (items.size() == 0) {
            items.add(item);
            int count = items.size();
            notifyItemInserted(count - 1);
        } else {
            int index = findInsertIndex(item);
            items.add(index, item);
            notifyItemInserted(index);
        }

    }

    // 按viewType升序插入
    private int findInsertIndex(DetailItem item) {

        // Scans from the end for the last item with a strictly smaller type. Inserting type 4 into
        // types [1,3,5] stops at the 3 and returns 2, giving [1,3,4,5]. Inserting another 3
        // returns 1, so it lands before the existing 3.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getViewType() < item.getViewType()) {
                return i + 1;
            }
        }

        // No item has a smaller type, so the new item goes to the front.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getItemByType(viewType).createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        getItem(position).bindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) != null ? getItem(position).getViewType() : 0;
    }

    DetailItem getItem(int pos) {
        return items.get(pos);
    }

    DetailItem getItemByType(int viewType) {
        return itemsByType.get(viewType);
    }

    @Override
    public int getItemCount() {
        // The list is created lazily, so before the first addItem the count is 0.
        return items != null ? items.size() : 0;
    }

    public void removeItem(DetailItem item) {
        // indexOf matches by equals. The map entry is removed by the item's type even if a
        // different item holds that type.
        int index = items != null ? items.indexOf(item) : -1;
        if (index >= 0) {
            items.remove(index);
            itemsByType.remove(item.getViewType());
            notifyItemRemoved(index);
        }
    }
}
