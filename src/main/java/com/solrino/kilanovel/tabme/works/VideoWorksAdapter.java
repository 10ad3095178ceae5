/*
 * Shows timeline items that carry video content as grid cells sized like the live cells. Each
 * cell's cover, introduction text, play count and duration come from the item's video content. A
 * tap on the cell reports the whole TimelineItemResp with type code 12. The more button reports
 * the video id and the DataHomeVideoContent, so a listener receives different objects from the two
 * events. Items without video content are reset to the default cover and empty texts.
 */
package com.solrino.kilanovel.tabme.works;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.TimeUtil;
import com.solrino.library.view.CustomSizeImageView;
import com.solrino.novel.reading.ScreenUtils;

public class VideoWorksAdapter extends BaseRecyclerAdapter<TimelineItemResp> {
    private Context context;
    private WorksListener listener;
    /**
     * Fixed at construction; only rows with video content can show the more button.
     */
    private boolean showActions;

    public VideoWorksAdapter(Context context, boolean showActions) {
        super();
        this.context = context;
        this.showActions = showActions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_works_list_video, parent, false);
        // 列表的宽
        int imgWidth = (DensityUtils.getScreenWidth(context)
                - DensityUtils.dp2px(context, 35f)) / 2;
        // 由封面的宽度算出高度
        int imgHeight = (imgWidth / 10) * 9 + ScreenUtils.dp2px(context, 5f);
        // Same sizing as the live cells: a 1080px screen where 35dp is 105px and 5dp is 15px gives
        // 487 by 447 pixels, the height using 48 * 9 after integer division.
        v.setLayoutParams(new RelativeLayout.LayoutParams(imgWidth, imgHeight));
        return new VideoViewHolder(v);
    }

    /**
     * Caches child lookups once per inflated cell so binding only sets values.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        CustomSizeImageView coverView;
        TextView titleView;
        TextView timeView;
        LinearLayout watchLayout;
        ImageView moreButton;
        TextView watchNumberView;
        RelativeLayout containerLayout;

        public VideoViewHolder(View itemView) {
            super(itemView);
            coverView = (CustomSizeImageView) itemView.findViewById(R.id.works_list_video_bg);
            titleView = itemView.findViewById(R.id.works_list_live_title);
            watchLayout = itemView.findViewById(R.id.ll_works_list_video_watch);
            watchNumberView = itemView.findViewById(R.id.works_list_video_number);
            timeView = itemView.findViewById(R.id.works_list_video_time);
            moreButton = itemView.findViewById(R.id.works_list_video_more);
            containerLayout = itemView.findViewById(R.id.rl_video_container);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VideoViewHolder videoHolder = (VideoViewHolder) holder;
        final TimelineItemResp item = getItem(position);
        // A null item skips every setter, leaving the recycled views as they were; the base call
        // still runs.
        if (item != null) {
            videoHolder.containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onItemClick(position, item, 12);
                    }
                }
            });
            DataHomeVideoContent videoResp = item.getVideoResp();
            // Items without video content show the default cover, empty title, count and time, and
            // their more button is hidden.
            if (videoResp != null) {
                loadCover(videoResp.getCoverPic(), videoHolder.coverView);
                if (!TextUtils.isEmpty(videoResp.getIntroduce())) {
                    videoHolder.titleView.setText(videoResp.getIntroduce());
                } else {
                    // Clears the title explicitly so a recycled cell does not keep the previous
                    // video's text.
                    videoHolder.titleView.setText("");
                }
                videoHolder.watchNumberView.setText(NumberFormatUtils.formatCount(videoResp.getPlayCount()));
                // Duration is scaled by 1000 before formatting, so a value of 75 becomes 75000.
                videoHolder.timeView.setText(TimeUtil.formatDuration(videoResp.getDuration() * 1000));
                if (showActions) {
                    videoHolder.moreButton.setVisibility(View.VISIBLE);
                    videoHolder.moreButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (null != listener) {
                                // Uses the videoResp captured for this row at bind time, not a
                                // fresh lookup at click time.
                                listener.onItemEvent(videoResp.getId(), 12, position, videoResp);
                            }
                        }
                    });
                } else {
                    videoHolder.moreButton.setVisibility(View.GONE);
                }
            } else {
                loadCover(null, videoHolder.coverView);
                videoHolder.titleView.setText("");
                videoHolder.watchNumberView.setText("");
                videoHolder.timeView.setText("");
                // Drops the click handler as well as hiding the button, so a recycled cell cannot
                // report the previous video.
                videoHolder.moreButton.setOnClickListener(null);
                videoHolder.moreButton.setVisibility(View.GONE);
            }

        }
        super.onBindViewHolder(holder, position);
    }

    /**
     * An empty or null URL shows the default cover directly; otherwise the same drawable serves as
     * the loading placeholder.
     */
    private void loadCover(String backPic, final ImageView imageView) {
        if (!TextUtils.isEmpty(backPic)) {
            ImageLoader.displayImage(backPic, imageView, R.drawable.homecover);
        } else {
            imageView.setImageResource(R.drawable.homecover);
        }
    }


    public void setListener(WorksListener listener) {
        this.listener = listener;
    }



    /**
     * Returns the same value as getItemCount.
     */
    public int getDataCount() {
        return getItemCount();
    }
}
