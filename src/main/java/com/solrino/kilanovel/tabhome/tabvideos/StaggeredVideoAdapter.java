/*
 * Binds timeline items that carry a video to StaggeredItemView cards built in code, each filling
 * its column's width, with a height set from the video and half the screen width. The context
 * supplies resources, and every card also receives pageId and the page's name with its video.
 */
package com.solrino.kilanovel.tabhome.tabvideos;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.solrino.base.BaseView;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.OnItemEventListener;

/**
 * The cards of a two-column staggered list of videos, each a StaggeredItemView whose cover is as
 * high as the video's shape asks.
 */
public class StaggeredVideoAdapter extends BaseRecyclerAdapter<TimelineItemResp> {

    private final Context context;
    private final BaseView page;
    private final String pageId;
    /**
     * Holds a color resource id, where 0 (the default) leaves cards without a set background; it
     * is read only when a card is created, so changing it later does not recolor existing cards.
     */
    private int backgroundColorRes;

    public StaggeredVideoAdapter(Context context, BaseView page, String pageId) {
        this.context = context;
        this.page = page;
        this.pageId = pageId;
    }

    public void setBackgroundColorRes(int backgroundColorRes) {
        this.backgroundColorRes = backgroundColorRes;
    }

    public void setOnItemClickListener(OnItemEventListener listener) {
        setOnItemEventListener(listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StaggeredItemView itemView = new StaggeredItemView(context);
        itemView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (backgroundColorRes > 0) {
            itemView.setBackgroundColor(context.getResources().getColor(backgroundColorRes));
        }
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        TimelineItemResp item = getItem(position);
        if (item == null || item.getVideoResp() == null) {
            return;
        }
        StaggeredItemView itemView = (StaggeredItemView) holder.itemView;
        // The column width is taken as half the screen width, with no spacing removed; for
        // example, a 1080 px screen gives 540, from which StaggeredItemView sets the cover height
        // together with the video.
        itemView.setHeight(item.getVideoResp(), context.getResources().getDisplayMetrics().widthPixels / 2);
        itemView.setData(item.getVideoResp(), pageId, page == null ? null : page.getPageName());
    }
}
