/*
 * Turns each DataAnimeInfo into a list row showing its title and a video-count text. Rows are
 * bound inside bindClickListeners, after the base class wires clicks, reading each item straight
 * from dataList by position.
 */
package com.solrino.video.anime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.video.R;

public class SimpleAnimeAdapter extends BaseRecyclerAdapter<DataAnimeInfo> {

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.video_item_anime_simple_info, parent, false);
        return new SimpleAnimeViewHolder(view);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int itemType, int position) {
        super.bindClickListeners(viewHolder, itemType, position);
        // The cast holds because onCreateItemViewHolder only creates SimpleAnimeViewHolder.
        SimpleAnimeViewHolder holder = (SimpleAnimeViewHolder) viewHolder;
        DataAnimeInfo anime = dataList.get(position);
        holder.nameText.setText(anime.getTitle());
        Context context = holder.countText.getContext();
        // The count is formatted into the video_anime_video_count_text resource, so that string
        // needs a placeholder matching the type of getVideoCount.
        holder.countText.setText(context.getResources().getString(R.string.video_anime_video_count_text,
                anime.getVideoCount()));
    }

    /**
     * Looks up the row's views once per holder so binding only sets their text.
     */
    static class SimpleAnimeViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView countText;
        View dividerView;

        public SimpleAnimeViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_anime_name);
            countText = (TextView) itemView.findViewById(R.id.tv_anime_video_count);
            dividerView = itemView.findViewById(R.id.view_anime_item_divider);
        }
    }
}
