/*
 * Adapts a user's stories or favourite novels into rows that show the cover, title, introduction
 * and formatted read count. Taps on a row and on its more button both go to the WorksListener. The
 * more button shows only on the user's own story list, which is where deletion starts.
 */
package com.solrino.kilanovel.tabhome.tabnovel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabme.works.WorksListener;

/**
 * One row a novel of a user's story or favourite list: cover, title, introduction and reads. On the
 * user's own story list a row also has a more button, which the listener hears as an item event.
 */
public class NovelListAdapter extends BaseRecyclerAdapter<DataNovelDetailWithUserInfo> {

    private final Context context;
    private final String pageId;
    private final String pageName;
    /**
     * Together with story, this decides whether the more button shows.
     */
    private final boolean selfPage;
    private final boolean story;
    /**
     * May be null, in which case taps do nothing.
     */
    private WorksListener listener;

    public NovelListAdapter(Context context, String pageId, String pageName, boolean selfPage, boolean story) {
        this.context = context;
        this.pageId = pageId;
        this.pageName = pageName;
        this.selfPage = selfPage;
        this.story = story;
    }

    public void setListener(WorksListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same row layout into a NovelHolder.
        return new NovelHolder(LayoutInflater.from(context).inflate(R.layout.item_me_novel_list, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final DataNovelDetailWithUserInfo novel = getItem(position);
        if (novel == null) {
            // A missing item leaves the recycled row unchanged.
            return;
        }
        NovelHolder row = (NovelHolder) holder;
        // A cover that is missing or still loading shows the empty-cover drawable.
        ImageLoader.displayImage(context, novel.getCoverPicUrl(), row.coverView, R.drawable.fictions_cover_empty);
        row.titleView.setText(novel.getTitle());
        row.introduceView.setText(novel.getIntroduce());
        // The total view count is shown through NumberFormatUtils.formatCount rather than as a raw
        // number.
        row.readCountView.setText(NumberFormatUtils.formatCount(novel.getTotalViewCount()));
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The bound position is passed both as the first argument and as the last.
                    listener.onItemClick(position, novel, position);
                }
            }
        });
        // Only the owner of a story list may delete from it.
        row.moreView.setVisibility(selfPage && story ? View.VISIBLE : View.GONE);
        // The click is wired even when the button is hidden, but a hidden view receives no taps.
        row.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the novel's id and type along with the position; a delete flow uses
                    // that position with removeNovelAt.
                    listener.onItemEvent(novel.getNovelId(), novel.getNovelType(), position, novel);
                }
            }
        });
    }

    /**
     * Looks up the row's views once, when the row is created, so binding does not search the view
     * tree again.
     */
    private static class NovelHolder extends RecyclerView.ViewHolder {
        private final ImageView coverView;
        private final TextView titleView;
        private final TextView introduceView;
        private final TextView readCountView;
        private final View moreView;

        NovelHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_novel_cover);
            titleView = itemView.findViewById(R.id.tv_novel_title);
            introduceView = itemView.findViewById(R.id.tv_novel_introduce);
            readCountView = itemView.findViewById(R.id.tv_total_view_count);
            moreView = itemView.findViewById(R.id.iv_novel_more);
        }
    }
}
