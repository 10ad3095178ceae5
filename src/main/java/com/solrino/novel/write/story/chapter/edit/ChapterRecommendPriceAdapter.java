/*
 * A RecyclerView adapter that lists integer prices as single-choice options and remembers which
 * row the user picked. setData puts a 0 entry at the front, and rows with price 0 show the "free"
 * label. Picking a row, by click or through selectPosition, stores its index in selectedPosition
 * and redraws every row. A click is also passed to itemEventListener. getSelectedPrice reads the
 * price back through that same index.
 */
package com.solrino.novel.write.story.chapter.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.novel.R;

import java.util.List;

public class ChapterRecommendPriceAdapter extends BaseRecyclerAdapter<Integer> {

    private Context context;
    /**
     * -1 means no row is chosen; any other value is an index into items, counting the 0 entry that
     * setData inserts at the front.
     */
    private int selectedPosition = -1;

    public ChapterRecommendPriceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void setData(List<Integer> data) {
        super.setData(data);
        // Puts a 0 at the front of items, so data [5, 10] becomes [0, 5, 10] and row 0 is the free
        // option; each price from the caller ends up one index higher than in the list it passed
        // in.
        items.add(0, 0);
    }

    /**
     * The position is not range-checked, so it must lie within items, or getSelectedPrice will
     * fail when it reads that index.
     */
    public void selectPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Returns 0 both when nothing is chosen and when the free row at index 0 is chosen; use
     * getSelectedPosition to tell the two apart.
     */
    public int getSelectedPrice() {
        if (selectedPosition < 0) {
            return 0;
        }
        return items.get(selectedPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chapter_recommed_price, parent, false);
        return new PriceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PriceViewHolder viewHolder = (PriceViewHolder) holder;

        int price = items.get(position);
        boolean isSelected = selectedPosition == position;
        bindPriceView(viewHolder, price, isSelected);
        // A new listener is made on each bind and keeps the position from that bind, so a click
        // selects the row as it was bound.
        viewHolder.container.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                selectedPosition = position;
                // A full refresh is needed so that the row that was selected before is redrawn in
                // the unselected style.
                notifyDataSetChanged();
                if (itemEventListener != null) {
                    itemEventListener.onItemClick(viewHolder.container, position);
                }
            }
        });
    }

    /**
     * Each branch sets the text, the right-hand icon, the background and the text color, so a
     * recycled holder keeps no style from its last row; price 0 shows the free string with no
     * icon, and any other price shows the number with a bean icon.
     */
    private void bindPriceView(PriceViewHolder holder, int price, boolean isSelected) {
        TextView tvPrice = holder.priceText;
        if (isSelected) {
            if (price == 0) {
                tvPrice.setText(R.string.chapter_price_free);
                tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                tvPrice.setText(price + "");
                tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        context.getResources().getDrawable(R.drawable.red_bean_14), null);
            }
            holder.container.setBackgroundResource(R.drawable.rect_ffffff_st1_ff8383_c6);
            tvPrice.setTextColor(context.getResources().getColor(R.color.color_FF8383));
        } else {
            if (price == 0) {
                tvPrice.setText(R.string.chapter_price_free);
                tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                tvPrice.setText(price + "");
                tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        context.getResources().getDrawable(R.drawable.icon_novel_pay_douzi_gray), null);
            }
            holder.container.setBackgroundResource(R.drawable.rect_ffffff_st1_c7c7c7_c6);
            tvPrice.setTextColor(context.getResources().getColor(R.color.color_9B9B98));
        }
    }

    static class PriceViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        TextView priceText;

        public PriceViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_recommend_price_container);
            priceText = (TextView) itemView.findViewById(R.id.tv_recommend_price);
        }
    }
}
