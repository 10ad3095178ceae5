/*
 * Binds each video in the list to a row layout and turns taps on its parts into callbacks on an
 * OnItemActionListener. Rows are fully bound through the two-argument onBindViewHolder, while a
 * non-empty payload rebinds only the like count, icon and like click handler through bindLike.
 * toggleLike and removeItem edit dataList in place and send the matching notifications, so the
 * screen updates without a full reload. Click handlers capture the row's position at bind time,
 * which is why a removal rebinds every later row.
 */
package com.solrino.kilanovel.tabme.mymixingvideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataVideoTopicContent;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.AnimUtils;
import com.solrino.base.utils.DateUtils;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.common.TimeUtil;
import com.solrino.library.view.DebouncedClickListener;

import java.util.List;

public class MyMixingVideoAdapter extends BaseRecyclerAdapter<DataVideoTopicContent> {

    /**
     * May stay null; each click handler checks it first and does nothing when it is missing.
     */
    private OnItemActionListener listener;
    /**
     * Used only to get the inflater for row layouts.
     */
    private Context context;

    public MyMixingVideoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_topic_video, parent, false);
        return new MyMixingVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof MyMixingVideoViewHolder) {
            MyMixingVideoViewHolder holder = (MyMixingVideoViewHolder) viewHolder;
            final DataVideoTopicContent video = dataList.get(position);
            if (video != null) {
                ImageLoader.loadImage(video.getCoverPic(), holder.coverImage, R.drawable.homecover);
                // The duration is multiplied by 1000 before formatting, so a stored 15 is passed
                // as 15000.
                holder.duration.setText(TimeUtil.formatDuration(video.getDuration() * 1000));
                holder.title.setText(video.getTitle());
                holder.createTime.setText(DateUtils.formatDate(video.getCreateTime()));
                bindLike(holder, video.getId(), video.getIsLiked(), video.getLikeCount(), position);
                // A count of zero shows the comment label instead of the number 0.
                if (video.getCommentCount() > 0) {
                    holder.commentCount.setText(NumberFormatUtils.formatCount(video.getCommentCount()));
                } else {
                    holder.commentCount.setText(R.string.common_comment);
                }
                holder.coverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(video);
                        }
                    }
                });
                // Join, share, delete and like taps go through the debounced listener; cover and
                // comment taps use a plain one.
                holder.joinLayout.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        if (listener != null) {
                            listener.onJoin(video, position);
                        }
                    }
                });
                holder.shareLayout.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        if (listener != null) {
                            listener.onShare(video, position);
                        }
                    }
                });
                holder.deleteLayout.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        if (listener != null) {
                            listener.onDelete(video.getId(), position);
                        }
                    }
                });
                holder.commentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onComment(video);
                        }
                    }
                });
            }
        }
    }

    /**
     * The payload content is ignored. Any non-empty payload means only the like area changes, and
     * an empty one goes to the base implementation.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(viewHolder, position, payloads);
        } else {
            if (viewHolder instanceof MyMixingVideoViewHolder) {
                DataVideoTopicContent video = dataList.get(position);
                bindLike((MyMixingVideoViewHolder) viewHolder, video.getId(), video.getIsLiked(), video.getLikeCount(), position);
            }
        }
    }

    /**
     * Shows the like label when the count is zero or less, otherwise the formatted count; isLiked
     * equal to 1 selects the liked icon. The click handler captures the values from this bind, so
     * after toggleLike the row must be rebound for the next tap to send the new state.
     */
    private void bindLike(final MyMixingVideoViewHolder holder, final long id, final int isLiked, final long likeCount, final int position) {
        if (likeCount <= 0) {
            holder.likeCount.setText(R.string.common_zan);
        } else {
            holder.likeCount.setText(NumberFormatUtils.formatCount(likeCount));
        }
        if (isLiked == 1) {
            holder.likeIcon.setImageResource(R.drawable.selector_like_small);
        } else {
            holder.likeIcon.setImageResource(R.drawable.selector_not_like_small);
        }
        holder.likeLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    listener.onLike(id, isLiked == 1, position);
                    // Plays at tap time, before the server answers, and only when a listener is
                    // set.
                    AnimUtils.playLikeAnimation(holder.likeIcon);
                }
            }
        });
    }

    /**
     * Looks up each row view once, so binding does not search the layout again.
     */
    static class MyMixingVideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverImage;
        public TextView playCount;
        public TextView duration;
        public TextView title;
        public TextView createTime;
        public View shareLayout;
        public View joinLayout;
        public View likeLayout;
        public TextView likeCount;
        public ImageView likeIcon;
        public View deleteLayout;
        public View commentLayout;
        public TextView commentCount;

        public MyMixingVideoViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.csiv_my_production_cover);
            playCount = (TextView) itemView.findViewById(R.id.tv_my_production_play_count);
            duration = (TextView) itemView.findViewById(R.id.tv_my_production_duration);
            title = (TextView) itemView.findViewById(R.id.tv_my_production_title);
            createTime = (TextView) itemView.findViewById(R.id.tv_my_production_create_time);
            shareLayout = itemView.findViewById(R.id.ll_my_topic_production_share);
            joinLayout = itemView.findViewById(R.id.ll_my_topic_production_join);
            likeLayout = itemView.findViewById(R.id.ll_my_topic_production_likenum);
            likeCount = (TextView) itemView.findViewById(R.id.tv_my_production_like_num);
            likeIcon = (ImageView) itemView.findViewById(R.id.iv_my_topic_production_like_num);
            deleteLayout = itemView.findViewById(R.id.ll_my_production_delete);
            commentLayout = itemView.findViewById(R.id.ll_topic_production_comment);
            commentCount = (TextView) itemView.findViewById(R.id.tv_topic_production_comment_count);
        }
    }

    public void setOnItemActionListener(OnItemActionListener l) {
        this.listener = l;
    }

    /**
     * Flips the stored like state and moves the count by one: isLiked 1 with 5 likes becomes 0
     * with 4, and isLiked 0 with 5 becomes 1 with 6. Out-of-range positions are ignored.
     */
    public void toggleLike(int position) {
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        DataVideoTopicContent video = dataList.get(position);
        int isLike = video.getIsLiked();
        long count = video.getLikeCount();
        if (isLike == 1) {
            video.setIsLiked(0);
            video.setLikeCount(count - 1);
        } else {
            video.setIsLiked(1);
            video.setLikeCount(count + 1);
        }
        // payload refresh: only the like area is rebound
        notifyItemChanged(position, Integer.valueOf(position));
    }

    /**
     * Positions outside the list are ignored, so a stale index does nothing.
     */
    public void removeItem(int position) {
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        dataList.remove(position);
        notifyItemRemoved(position);
        // Rebinds the row that moved into this position and the rows after it, so their click
        // handlers capture the new positions; after removing row 2 of 5, the old row 3 is rebound
        // as row 2.
        notifyItemRangeChanged(position, getItemCount());
    }

    /**
     * Each callback receives the video or its id and, where given, the adapter position at the
     * time the row was bound.
     */
    public interface OnItemActionListener {
        void onLike(long videoId, boolean liked, int position);

        void onShare(DataVideoTopicContent video, int position);

        void onJoin(DataVideoTopicContent video, int position);

        void onDelete(long videoId, int position);

        void onComment(DataVideoTopicContent video);

        void onItemClick(DataVideoTopicContent video);
    }

}
