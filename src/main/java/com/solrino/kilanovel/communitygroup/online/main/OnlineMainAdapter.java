/*
 * Shows each kind of online activity as a title and a member count. The title is picked from
 * TITLES by the row's type.
 */
package com.solrino.kilanovel.communitygroup.online.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataOnline;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.kilanovel.R;

/**
 * One row a kind of thing the group's online members are doing (chatting, watching lives...),
 * with how many are at it.
 */
public class OnlineMainAdapter extends BaseRecyclerAdapter<DataOnline> {

    /**
     * The order must follow the type values, since a row's title is TITLES[type - 1].
     */
    private static final int[] TITLES = {R.string.online_chat_title, R.string.online_living_title,
            R.string.online_video_title, R.string.online_novel_title, R.string.online_like_title,
            R.string.onine_comment_title, R.string.online_browser_title};

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_online_main, parent, false)) {
        };
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int realPosition) {
        super.bindClickListeners(holder, position, realPosition);
        // Rows are filled here, after super's click listeners, and a missing item leaves the row
        // as it is.
        DataOnline item = getItem(position);
        if (item == null) {
            return;
        }
        TextView title = holder.itemView.findViewById(R.id.tv_online_type);
        TextView count = holder.itemView.findViewById(R.id.tv_online_count);
        int type = item.getType();
        // Types outside CHAT..BROWSER get an empty title instead of an index error. For example,
        // type 2 shows TITLES[1], online_living_title.
        title.setText(type >= DataOnline.Type.CHAT && type <= DataOnline.Type.BROWSER
                ? title.getContext().getString(TITLES[type - 1]) : "");
        count.setText(String.valueOf(item.getOnlineUserNum()));
    }
}
