/*
 * Shows the reward feed block of the novel detail list by handing a novel-with-user-info object
 * and a feed object, both supplied through bindFeed, to a NovelFeedingView on each bind.
 */
package com.solrino.novel.read.details.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataNovelFeed;
import com.solrino.novel.R;
import com.solrino.novel.read.view.NovelFeedingView;

/**
 * 章节红榜
 */
public class DetailChapterRewardItem implements DetailItem {

    private DataNovelFeed feed;
    private DataNovelDetailWithUserInfo detail;

    @Override
    public Integer getViewType() {
        // View type 4 keeps this row distinct from types 0, 2 and 5, which the other items in this
        // package return.
        return 4;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_novel_detail_chapter_reward, parent, false);
        return new RewardViewHolder(rootView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RewardViewHolder) {
            ((RewardViewHolder) holder).feedView.setData(detail, feed);
        }
    }

    /**
     * This only stores references, so new data appears only after the list rebinds this position.
     * Before the first call both values are null and are passed on to the feed view as null.
     */
    public void bindFeed(DataNovelDetailWithUserInfo novelInfo, DataNovelFeed feed) {
        this.detail = novelInfo;
        this.feed = feed;
    }

    @Override
    public void onEvent(Object event) {

    }

    private class RewardViewHolder extends RecyclerView.ViewHolder {
        private final NovelFeedingView feedView;

        private RewardViewHolder(View itemView) {
            super(itemView);
            feedView = (NovelFeedingView) itemView.findViewById(R.id.feed_view);
        }
    }
}
