/*
 * Stacks an AnimeDetailInfoLayout above a horizontal list of an anime's videos. bindAnimeInfo
 * passes the data to the header, then fills the list. When the anime has more videos, it adds a
 * trailing placeholder item with id -1. The nested adapter shows a rank for each real video and a
 * "more" icon for the placeholder. Taps on either kind go to the VideoClickListener set through
 * setOnEpisodeItemClickLisener.
 */
package com.solrino.kilanovel.view.business.anime;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.kilanovel.R;
import com.solrino.library.view.OnLeftClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 动漫详情页面顶部的视频信息区域
 */

public class AnimeInfoWithVideosLayout extends LinearLayout {
    /**
     * Equals the -1 id given to the "more" placeholder in bindAnimeInfo and checked in bindItem,
     * though both of those use the literal.
     */
    public static final int MORE_VIDEO_ID = -1;
    private AnimeDetailInfoLayout detailInfoLayout;
    private RecyclerView videoListView;
    private VideoListAdapter videoAdapter;

    public AnimeInfoWithVideosLayout(Context context) {
        this(context, null);
    }

    public AnimeInfoWithVideosLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimeInfoWithVideosLayout(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_anime_info_with_videos, this, true);
        detailInfoLayout = (AnimeDetailInfoLayout) findViewById(R.id.animeDetailInfoLayout);
        videoListView = (RecyclerView) findViewById(R.id.rv_anime_video_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        videoListView.setLayoutManager(layoutManager);
        // The adapter is created here, before any bind, so a click listener can be set first; it
        // is attached to the list only in bindAnimeInfo.
        videoAdapter = new VideoListAdapter();
    }

    public void bindAnimeInfo(DataAnimeInfo animeInfo) {
        if (animeInfo == null) {
            return;
        }
        detailInfoLayout.setAnimeInfo(animeInfo);
        List<DataAnimeInfo.SimpleVideoInfo> videoList = animeInfo.getAnimeVideoList();
        // A missing or empty list hides the row, and the adapter keeps whatever items it held
        // before.
        if (videoList == null || videoList.isEmpty()) {
            videoListView.setVisibility(View.GONE);
        } else {
            boolean hasMore = animeInfo.isHasMoreVideo();
            if (hasMore) {
                DataAnimeInfo.SimpleVideoInfo moreSimpleVideoInfo =
                        new DataAnimeInfo.SimpleVideoInfo();
                // Only the id is set on the placeholder, and bindItem recognises the placeholder
                // by it.
                moreSimpleVideoInfo.setId(-1L);
                // The list is copied first so the placeholder goes into a new list rather than the
                // one held by animeInfo; for example, 5 videos with more gives 6 rows.
                videoList = new ArrayList<>(videoList);
                videoList.add(moreSimpleVideoInfo);
            }
            videoListView.setVisibility(View.VISIBLE);
            videoAdapter.setData(videoList);
            // The adapter is set on every bind that has videos.
            videoListView.setAdapter(videoAdapter);
        }
    }

    /**
     * Gives callers direct access to the header, for example to call setUpdateTextVisible.
     */
    public AnimeDetailInfoLayout getDetailInfoLayout() {
        return detailInfoLayout;
    }

    static class VideoListAdapter
            extends BaseRecyclerAdapter<DataAnimeInfo.SimpleVideoInfo> {
        /**
         * Read when a row is tapped, not when it is bound, so a listener set later also applies to
         * rows already shown.
         */
        private VideoClickListener clickListener;

        @Override
        public void setData(List<DataAnimeInfo.SimpleVideoInfo> videoList) {
            super.setData(videoList);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.item_anime_simple_video, parent, false);
            return new VideoViewHolder(itemView);
        }

        @Override
        protected void bindItem(RecyclerView.ViewHolder holder, int position, int realPosition, List<Object> payloads) {
            super.bindItem(holder, position, realPosition, payloads);
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            // Items are taken from dataList at realPosition.
            final DataAnimeInfo.SimpleVideoInfo videoInfo = dataList.get(realPosition);
            // The placeholder shows only the more icon, and real videos hide it and show their
            // rank. Both branches set both views because a holder can be reused for either kind of
            // item.
            if (videoInfo.getId() == -1L) {
                viewHolder.moreIcon.setVisibility(VISIBLE);
                viewHolder.rankText.setVisibility(GONE);
            } else {
                viewHolder.moreIcon.setVisibility(GONE);
                viewHolder.rankText.setVisibility(VISIBLE);
                viewHolder.rankText.setText(videoInfo.getVideoRank());
            }

            // Each bind sets a new listener that captures this row's item, including the
            // placeholder, which is also passed to onItemClick.
            viewHolder.itemView.setOnClickListener(new OnLeftClickListener() {
                @Override
                public void onLeftClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(videoInfo);
                    }
                }
            });
        }

        public void setClickListener(VideoClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }

    /**
     * Holds the rank text and more icon of one list row, looked up once when the row view is
     * created.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView rankText;
        ImageView moreIcon;

        public VideoViewHolder(View itemView) {
            super(itemView);
            rankText = (TextView) itemView.findViewById(R.id.tv_video_rank);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_video_more);
        }
    }

    /**
     * Receives the tapped item. The "more" placeholder arrives with id -1 and no other fields set
     * by this class.
     */
    public interface VideoClickListener {
        void onItemClick(DataAnimeInfo.SimpleVideoInfo videoInfo);
    }

    /**
     * Can be called before bindAnimeInfo, since the adapter exists from construction.
     */
    public void setOnEpisodeItemClickLisener(VideoClickListener listener) {
        videoAdapter.setClickListener(listener);
    }
}
