/*
 * Feeds a grid of episode cards, each wrapping a timeline item and a selected flag. Colors and
 * stroke width are resolved when a holder is created and reused whenever a card is bound, where
 * the flag picks a highlighted or a plain look. setSelectedPosition leaves only the chosen card
 * selected and redraws just the cards whose flag changed. insertItems and appendItems add a page
 * before or after the current cards and send the matching range notification.
 */
package com.solrino.video.anime;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.video.R;

import java.util.List;

public class AnimeChooseAdapter extends BaseRecyclerAdapter<AnimeChooseAdapter.AnimeItem> {
    public static final int LAYOUT_ID = R.layout.video_item_choose_anime;
    /**
     * Stroke width, the three colors and the context are filled in by onCreateItemViewHolder, so
     * they are set before any bind reads them.
     */
    private int strokeWidth;
    private int selectedColor;
    private int normalColor;
    private Context context;
    private int grayTextColor;

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        context = parent.getContext();
        // The card border is 0.5 dp converted to pixels, about 1.5 px on a 3x screen.
        strokeWidth = DensityUtils.dpToPx(context, 0.5f);
        selectedColor = context.getResources().getColor(R.color.color_FF8383);
        normalColor = context.getResources().getColor(R.color.video_color_302B2B);
        grayTextColor = context.getResources().getColor(R.color.color_C7C7C7);
        View view = inflater.inflate(LAYOUT_ID, parent, false);
        return new AnimeItemViewHolder(view);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int itemType, int position) {
        super.bindClickListeners(viewHolder, itemType, position);
        AnimeItem item = getItem(position);
        if (viewHolder instanceof AnimeItemViewHolder && null != item && null != item.getTimelineItem() &&
                null != item.getTimelineItem().getVideoResp()) {
            DataHomeVideoContent videoResp = item.getTimelineItem().getVideoResp();
            AnimeItemViewHolder holder = (AnimeItemViewHolder) viewHolder;
            // The cast needs the container's background in the layout to be a GradientDrawable;
            // any other drawable type throws ClassCastException here.
            GradientDrawable drawable = (GradientDrawable) holder.itemContainer.getBackground();
            // A selected card gets the highlight color on its border, index and title. An
            // unselected card gets the normal border, a white index and a gray title.
            drawable.setStroke(strokeWidth, item.selected ? selectedColor : normalColor);
            holder.indexText.setTextColor(item.selected ? selectedColor : Color.WHITE);
            holder.titleText.setTextColor(item.selected ? selectedColor : grayTextColor);
            holder.indexText.setText(videoResp.getVideoRank());
            holder.titleText.setText(videoResp.getIntroduce());
        }
    }

    /**
     * Out-of-range positions are ignored. Every selected card is cleared first, then the chosen
     * one is set. For example, with card 2 selected and a tap on 5, card 2 is cleared and redrawn,
     * then card 5 is set and redrawn. Tapping the card that is already selected clears and re-sets
     * it, notifying that position twice.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (selectedPosition < 0 || selectedPosition >= getItemCount()) {
            return;
        }
        for (int i = 0; i < getItemCount(); ++i) {
            AnimeItem item = getItem(i);
            if (null != item && item.selected) {
                item.setSelected(false);
                // setItem stores the same object back; the notify call is what makes RecyclerView
                // rebind the card.
                setItem(i, item);
                notifyItemChanged(i);
            }
        }
        AnimeItem item = getItem(selectedPosition);
        if (null != item) {
            item.setSelected(true);
            setItem(selectedPosition, item);
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * Ignores positions outside the list and null items, so this only replaces an entry and never
     * grows the list.
     */
    public void setItem(int position, AnimeItem item) {
        if (position < 0 || position >= getItemCount() || null == item) {
            return;
        }
        dataList.set(position, item);
    }

    /**
     * The fragment calls this with position 0 to put an earlier page above the cards already
     * shown.
     */
    public void insertItems(int position, List<AnimeItem> items) {
        dataList.addAll(position, items);
        notifyItemRangeInserted(position, items.size());
    }

    public void appendItems(List<AnimeItem> items) {
        dataList.addAll(items);
        // The range starts at the old size: 10 cards plus 10 new gives a start of 20 - 10 = 10 and
        // a count of 10.
        notifyItemRangeInserted(dataList.size() - items.size(), items.size());
    }

    /**
     * Pairs a server timeline item with the selected flag its card shows.
     */
    public static class AnimeItem {
        private boolean selected;
        private TimelineItemResp timelineItem;

        public AnimeItem(boolean selected, TimelineItemResp timelineItem) {
            this.selected = selected;
            this.timelineItem = timelineItem;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public TimelineItemResp getTimelineItem() {
            return timelineItem;
        }

        public void setTimelineItem(TimelineItemResp timelineItem) {
            this.timelineItem = timelineItem;
        }
    }

    /**
     * Holds the index text, the title text and the bordered container of one card.
     */
    private class AnimeItemViewHolder extends RecyclerView.ViewHolder {
        private TextView indexText;
        private TextView titleText;
        private View itemContainer;

        private AnimeItemViewHolder(View itemView) {
            super(itemView);
            indexText = (TextView) itemView.findViewById(R.id.index_tv);
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            itemContainer = itemView.findViewById(R.id.item_container);
        }
    }
}
