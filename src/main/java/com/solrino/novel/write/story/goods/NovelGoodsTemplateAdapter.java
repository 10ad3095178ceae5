/*
 * Shows template goods as cards with single selection, where selectedPosition -1 means nothing is
 * selected. Tapping a card that is not already selected moves the selection, notifies the old and
 * new positions with SELECTED_PAYLOAD, and reports the goods to the listener. Payload binds only
 * toggle the selection mark, so the image and name are not loaded again. Tapping the card that is
 * already selected does nothing.
 */
package com.solrino.novel.write.story.goods;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataNovelGoods;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.novel.R;

import java.util.List;

class NovelGoodsTemplateAdapter extends BaseRecyclerAdapter<DataNovelGoods> {

    private TemplateListener listener;
    /**
     * The payload branch only checks that the first payload is a String, so any String payload
     * gets the mark-only refresh.
     */
    private static final String SELECTED_PAYLOAD = "notify_selected";
    private static final int layoutId = R.layout.recyclerview_novel_goods_template;

    /**
     * -1 means no selection; it is only replaced by a tapped row's adapter position.
     */
    private int selectedPosition = -1;

    public TemplateListener getListener() {
        return listener;
    }

    public void setListener(TemplateListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new TemplateViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Null items skip binding entirely, and no click listener is attached to them.
        if (items.get(position) == null) {
            return;
        }
        if (holder instanceof TemplateViewHolder) {
            final TemplateViewHolder viewHolder = (TemplateViewHolder) holder;
            DataNovelGoods goods = items.get(position);
            // The image is only requested when the URL is non-empty, with a placeholder drawable
            // shown while it loads.
            if (!TextUtils.isEmpty(goods.getGoodsPic())){
                ImageLoader.load(goods.getGoodsPic(), viewHolder.coverImage, R.drawable.icon_ip_page_bg);
            }
            viewHolder.nameText.setText(goods.getGoodsName());
            if (selectedPosition == position) {
                viewHolder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectedMark.setVisibility(View.GONE);
            }
            viewHolder.itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Uses the holder's position at click time rather than the bound position, so
                    // rows that moved since binding still select correctly. For example, with 2
                    // selected and a tap on 5, positions 2 and 5 are notified and the goods bound
                    // at 5 are reported.
                    if (viewHolder.getAdapterPosition() != selectedPosition) {
                        int oldSelection = selectedPosition;
                        selectedPosition = viewHolder.getAdapterPosition();
                        // When nothing was selected before (-1), there is no old row to refresh.
                        if (oldSelection > -1) {
                            notifyItemChanged(oldSelection, SELECTED_PAYLOAD);
                        }
                        notifyItemChanged(selectedPosition, SELECTED_PAYLOAD);
                        if (listener != null) {
                            listener.onGoodsSelected(goods);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // A selection payload only refreshes the selection mark
        if (!payloads.isEmpty() && payloads.get(0) instanceof String) {
            if (holder instanceof TemplateViewHolder) {
                TemplateViewHolder viewHolder = (TemplateViewHolder) holder;
                if (selectedPosition == position) {
                    viewHolder.selectedMark.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.selectedMark.setVisibility(View.GONE);
                }
            }
        } else {
            onBindViewHolder(holder, position);
        }
    }

    private static class TemplateViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage;
        ImageView selectedMark;
        TextView nameText;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
            selectedMark = (ImageView) itemView.findViewById(R.id.select_cover);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Implemented by the dialog fragment, which uses the selected goods to enable its confirm
     * button.
     */
    interface TemplateListener {
        void onGoodsSelected(DataNovelGoods goods);
    }
}
