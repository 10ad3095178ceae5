/*
 * Binds each timeline item's video into a row showing its cover, rank, introduction and play
 * count, with a more button, and reports taps to a VideoItemListener. The fragment sets the
 * listener and the source type, and once the first page arrives it sets whether the viewer owns
 * the videos. The more button appears only when the viewer is the owner and the page was entered
 * from the list. All row binding happens in bindClickListeners, which skips rows that have no item
 * or no video.
 */
package com.solrino.video.anime.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.video.R;

public class AnimeVideoAdapter extends BaseRecyclerAdapter<TimelineItemResp> {


    private VideoItemListener listener;
    /**
     * The single row layout used for every view type.
     */
    private int layoutRes = R.layout.video_item_anime_video;
    /**
     * Set by the fragment from the first video's author. It is read at bind time, so a change
     * affects only rows bound afterwards.
     */
    private boolean showMoreButton = false;
    /**
     * Entry source passed from AnimeDetailFragment and compared with FROM_LIST.
     */
    private int sourceType;

    public AnimeVideoAdapter() {

    }

    public void setShowMoreButton(boolean show) {
        this.showMoreButton = show;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(layoutRes, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int type, final int position) {
        final TimelineItemResp timelineItem = dataList.get(position);
        // A null item, or an item without a video, is left unbound, so a recycled holder keeps
        // what it showed before.
        if (null == timelineItem) {
            return;
        }
        final DataHomeVideoContent videoContent = timelineItem.getVideoResp();
        if (null == videoContent) {
            return;
        }
        VideoViewHolder videoHolder = (VideoViewHolder) holder;
        bindCover(videoHolder, videoContent, position);
        bindInfo(videoHolder, videoContent, position);
        bindActions(videoHolder, videoContent, position);
    }

    private void bindCover(VideoViewHolder holder, DataHomeVideoContent videoContent, int position) {
        String coverPic = videoContent.getCoverPic();
        // The cover view's current size is passed to the loader as the target size.
        int width = holder.coverImage.getWidth();
        int height = holder.coverImage.getHeight();
        ImageLoader.displayImage(coverPic, holder.coverImage, R.drawable.bg_round_corner, width, height);
        holder.playIcon.setVisibility(View.VISIBLE);
    }

    private void bindInfo(VideoViewHolder holder, DataHomeVideoContent videoContent, int position) {
        int rank = videoContent.getVideoRankInt();
        holder.rankText.setText(NumberFormatUtils.formatRank(rank));
        String introduction = videoContent.getIntroduce();
        holder.introText.setText(introduction);
        long playCount = videoContent.getPlayCount();
        holder.playCountText.setText(NumberFormatUtils.formatCount(playCount));
    }

    private void bindActions(VideoViewHolder holder, final DataHomeVideoContent videoContent, final int position) {
        // Example: an owner who entered with FROM_LIST (1) sees the button; an owner who entered
        // with FROM_HOME (2), or any non-owner, does not.
        if (showMoreButton && sourceType == AnimeDetailFragment.FROM_LIST) {
            holder.moreButton.setVisibility(View.VISIBLE);
        } else {
            holder.moreButton.setVisibility(View.GONE);
        }
        // A row tap looks the item up again at click time, using the position captured at bind
        // time. The more button instead hands over the video that was captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onItemClick(dataList.get(position), position);
                }
            }
        });

        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onItemMoreClick(videoContent, position);
                }
            }
        });
    }

    /**
     * Holds the row's views, which are looked up once for each inflated row.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private ImageView playIcon;
        private ImageView moreButton;
        private TextView rankText;
        private TextView introText;
        private TextView playCountText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            coverImage = ((ImageView) itemView.findViewById(R.id.iv_video_cover));
            playIcon = ((ImageView) itemView.findViewById(R.id.iv_video_play_icon));
            moreButton = ((ImageView) itemView.findViewById(R.id.iv_video_operate_more));
            rankText = ((TextView) itemView.findViewById(R.id.tv_video_rank));
            introText = ((TextView) itemView.findViewById(R.id.tv_video_introduce));
            playCountText = ((TextView) itemView.findViewById(R.id.tv_video_play_count));
        }
    }

    /**
     * Implemented by AnimeDetailFragment: a row tap opens the player, and the more button opens
     * the share and delete menu.
     */
    public interface VideoItemListener {
        void onItemMoreClick(DataHomeVideoContent videoContent, int position);

        void onItemClick(TimelineItemResp timelineItem, int position);
    }

    public void setListener(VideoItemListener listener) {
        this.listener = listener;
    }
}
