/*
 * Lists topic videos as two-column 16:9 cards and lets the user check at most one of them.
 * selectedPosition holds the checked index. toggleItem updates it, repaints only the affected
 * cards through a Boolean payload, and passes the chosen item, or null, to onTopicVideoSelected.
 * The payload overload of onBindViewHolder changes just the check icon, while the full bind loads
 * cover, duration, title and icon. No duration or size limit is checked before an item is
 * selected.
 */
package com.solrino.room.video;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataVideoTopicContent;
import com.solrino.base.cache.listener.VideoSelectListener;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.TimeUtil;
import com.solrino.room.R;

import java.util.List;

public class PiaVideoAdapter extends BaseRecyclerAdapter<DataVideoTopicContent> {
    private LayoutInflater inflater;
    private Activity activity;
    private VideoSelectListener listener;
    private int selectedPosition = -1;
    /**
     * Card width is computed once: screen width less 1dp, halved for two columns.
     */
    private int itemWidth;

    public PiaVideoAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        itemWidth = (DensityUtils.getScreenWidth(activity) - DensityUtils.dip2px(activity, 1)) / 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_live_room_upload_piavideo, parent, false);
        return new PiaVideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof PiaVideoViewHolder) {
            PiaVideoViewHolder viewHolder = (PiaVideoViewHolder) holder;
            DataVideoTopicContent contentData = items.get(position);
            if (contentData != null) {
                // Height is 9/16 of the width in integer math; e.g. width 538 px gives 538 * 9 /
                // 16 = 302 px.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth * 9 / 16);
                viewHolder.container.setLayoutParams(layoutParams);
                ImageLoader.displayImage(activity, contentData.getCoverPic(), viewHolder.coverImage, R.drawable.icon_homecover_vacancy);
                viewHolder.durationText.setText(TimeUtil.formatDuration(contentData.getDuration()));
                viewHolder.titleText.setText(contentData.getTitle());
                // Deriving the icon from selectedPosition keeps recycled holders from showing a
                // stale check.
                if (selectedPosition != -1 && selectedPosition == position) {
                    viewHolder.selectStatusView.setImageResource(R.drawable.icon_uploadvideo_check_s);
                } else {
                    viewHolder.selectStatusView.setImageResource(R.drawable.icon_uploadvideo_check_video_n);
                }
            }
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Only the first payload is read. A Boolean from toggleItem swaps the icon without
        // reloading the cover image, and an empty list falls back to the full bind.
        if (payloads != null && !payloads.isEmpty()) {
            PiaVideoViewHolder viewHolder = (PiaVideoViewHolder) holder;
            Object payload = payloads.get(0);
            if (payload instanceof Boolean) {
                boolean isSelect = (boolean) payload;
                if (isSelect) {
                    viewHolder.selectStatusView.setImageResource(R.drawable.icon_uploadvideo_check_s);
                } else {
                    viewHolder.selectStatusView.setImageResource(R.drawable.icon_uploadvideo_check_video_n);
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    static class PiaVideoViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;

        ImageView selectStatusView;
        ImageView coverImage;
        TextView durationText;
        TextView titleText;

        public PiaVideoViewHolder(@NonNull View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.rl_piavideo_container);
            coverImage = itemView.findViewById(R.id.iv_pia_video_cover);
            selectStatusView = itemView.findViewById(R.id.iv_my_pia_video_select_status);
            durationText = itemView.findViewById(R.id.tv_pia_video_duration);
            titleText = itemView.findViewById(R.id.tv_my_pia_title);
        }
    }

    public void setListener(VideoSelectListener listener) {
        this.listener = listener;
    }

    public void toggleItem(int position) {
        // Tapping the checked card unchecks it and reports null.
        if (selectedPosition == position) {
            notifyItemChanged(position, false);
            if (listener != null) {
                listener.onTopicVideoSelected(null);
            }
            this.selectedPosition = -1;
        } else {

            // The old card is unchecked first so at most one stays checked.
            if (selectedPosition != -1) {
                notifyItemChanged(selectedPosition, false);
            }
            notifyItemChanged(position, true);
            if (listener != null) {
                // The listener is called before selectedPosition changes, so during the callback
                // it still holds the previous index.
                listener.onTopicVideoSelected(items.get(position));
            }
            this.selectedPosition = position;
        }
    }

    /**
     * 取消当前选中的条目（若有）
     */
    public void reapplySelection() {
        // Toggling the checked position unchecks it, so the listener receives null.
        if (selectedPosition != -1) {
            toggleItem(selectedPosition);
        }
    }

    /**
     * 清除选中状态
     */
    public void clearSelection() {
        // Unlike reapplySelection, this does not tell the listener, and it rebinds every item
        // rather than just the checked one.
        selectedPosition = -1;
        notifyDataSetChanged();
    }
}
