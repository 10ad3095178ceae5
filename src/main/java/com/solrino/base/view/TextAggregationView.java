/*
 * Horizontal row built one cell at a time. Each setGroupText call inflates a cell, fills in the
 * count, the label, an optional left icon and a label background, gives the cell an equal share of
 * the width, and records an ItemHolder so callers can reach its text views by index later. Holders
 * stay in the same order as the added views, and removeAllViews clears both together, which keeps
 * getItem indexes matching the cells on screen.
 */
package com.solrino.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一排平分宽度的数据格：数字在上，带图标的说明在下
 */
public class TextAggregationView extends LinearLayout {

    /**
     * 一格的内容
     */
    public static class GroupItem {
        /**
         * Package-private and final; only this view reads them, when building a cell.
         */
        final String count;
        final String label;
        final int iconRes;
        final int backgroundRes;

        public GroupItem(String count, String label, int iconRes, int backgroundRes) {
            this.count = count;
            this.label = label;
            this.iconRes = iconRes;
            this.backgroundRes = backgroundRes;
        }
    }

    /**
     * Adds nothing, and is accepted anywhere a GroupItem is.
     */
    public static class TextGroup extends GroupItem {
        public TextGroup(String count, String label, int iconRes, int backgroundRes) {
            super(count, label, iconRes, backgroundRes);
        }
    }

    /**
     * 一格里的 View
     */
    public static class ItemHolder {
        public final TextView countView;
        public final TextView labelView;

        ItemHolder(View root) {
            countView = root.findViewById(R.id.tv_aggregation_count);
            labelView = root.findViewById(R.id.tv_aggregation_label);
        }
    }

    /**
     * One holder per cell actually added, in the order they were added.
     */
    private final List<ItemHolder> holders = new ArrayList<>();

    public TextAggregationView(Context context) {
        this(context, null);
    }

    public TextAggregationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 追加一格；数字为空时不加
     */
    public void setGroupText(GroupItem item, OnClickListener listener) {
        // Skipped items shift the indexes: if the second of three items has an empty count,
        // getItem(1) returns the third cell.
        if (item == null || TextUtils.isEmpty(item.count)) {
            return;
        }
        // Inflated with this as parent so the layout's params resolve, but not attached, because
        // addView below uses weighted params instead.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.item_text_aggregation, this, false);
        ItemHolder holder = new ItemHolder(root);
        holder.countView.setText(item.count);
        holder.labelView.setText(item.label);
        if (item.iconRes != 0) {
            Drawable icon = getResources().getDrawable(item.iconRes);
            // setCompoundDrawables draws with the bounds it is given, so without setBounds the
            // icon would have zero size and not appear.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            holder.labelView.setCompoundDrawables(icon, null, null, null);
        }
        if (item.backgroundRes != 0) {
            holder.labelView.setBackgroundResource(item.backgroundRes);
        }
        root.setOnClickListener(listener);
        // setOnClickListener marks a view clickable even when the listener is null; resetting it
        // here lets touches on a cell without a listener pass to this row.
        root.setClickable(listener != null);
        // Width 0 with weight 1: three cells in a 300 px row get 100 px each.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(root, params);
        holders.add(holder);
    }

    /**
     * 第 index 格，不存在时为 null
     */
    public ItemHolder getItem(int index) {
        // An index out of range gives null instead of throwing.
        return index >= 0 && index < holders.size() ? holders.get(index) : null;
    }

    @Override
    public void removeAllViews() {
        // Holders are cleared along with the views, so the next setGroupText starts again at index
        // 0.
        super.removeAllViews();
        holders.clear();
    }
}
