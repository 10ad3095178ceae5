/*
 * Shows local videos as square thumbnail cells and lets the user pick at most one of them for
 * upload. The checked item lives in selectedPosition. toggleItem changes it, redraws only the
 * affected cells by passing a Boolean payload to notifyItemChanged, and reports the choice or a
 * rejection to the VideoSelectListener. The payload overload of onBindViewHolder swaps just the
 * check icon, while the full bind rebuilds size, thumbnail, duration and icon from
 * selectedPosition. setData carries the selection over to a new list by matching file paths.
 */
package com.solrino.room.video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataLocalVideoInfo;
import com.solrino.base.cache.listener.VideoSelectListener;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.TimeUtil;
import com.solrino.room.R;

import java.util.List;

public class LocalVideoAdapter extends BaseRecyclerAdapter<DataLocalVideoInfo> {
    private LayoutInflater inflater;
    private Activity activity;
    private VideoSelectListener listener;
    /**
     * Index of the checked item in items, or -1 when nothing is checked; both bind paths and
     * toggleItem read it.
     */
    private int selectedPosition = -1;

    public LocalVideoAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_room_short_video, parent, false);
        return new LocalVideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof LocalVideoViewHolder) {
            LocalVideoViewHolder viewHolder = (LocalVideoViewHolder) holder;

            final DataLocalVideoInfo localVideoInfo = items.get(position);
            // Side of each square cell is the screen width less 6dp, split into three columns;
            // e.g. a 1080 px screen at density 3 gives (1080 - 18) / 3 = 354 px.
            int widthAndHeight = (DensityUtils.getScreenWidth(activity) - DensityUtils.dip2px(activity, 6)) / 3;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthAndHeight, widthAndHeight);
            viewHolder.itemView.setLayoutParams(layoutParams);
            if (localVideoInfo != null) {
                // The thumbnail is requested at the same size as the cell.
                Bitmap bitmap = ImageLoader.getVideoThumbnail(localVideoInfo.getPath(), widthAndHeight, widthAndHeight, 2000);
                viewHolder.coverImage.setImageBitmap(bitmap);

                viewHolder.selectStatusView.setVisibility(View.VISIBLE);
                viewHolder.durationText.setText(TimeUtil.formatDuration(localVideoInfo.getDuration()));
                // Full binds derive the icon from selectedPosition so recycled holders do not keep
                // a stale check.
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
        // A Boolean payload comes from toggleItem. Only the first payload is read, and only the
        // check icon changes, leaving thumbnail and layout as they are. Without a payload the full
        // bind runs through the base class.
        if (payloads != null && !payloads.isEmpty()) {
            LocalVideoViewHolder localVideoViewHolder = (LocalVideoViewHolder) holder;
            Object payload = payloads.get(0);
            if (payload instanceof Boolean) {
                boolean isSelect = (boolean) payload;
                if (isSelect) {
                    localVideoViewHolder.selectStatusView.setImageResource(R.drawable.icon_uploadvideo_check_s);
                } else {
                    localVideoViewHolder.selectStatusView.setImageResource(R.drawable.icon_uploadvideo_check_video_n);
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    static class LocalVideoViewHolder extends RecyclerView.ViewHolder {

        ImageView selectStatusView;
        ImageView coverImage;
        TextView durationText;

        public LocalVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            selectStatusView = itemView.findViewById(R.id.iv_video_select_status);
            coverImage = itemView.findViewById(R.id.iv_video_cover);
            durationText = itemView.findViewById(R.id.tv_video_duration);

        }
    }

    public void setListener(VideoSelectListener listener) {
        this.listener = listener;
    }

    /**
     * A new list keeps the selected video checked where it now stands; when it is no longer listed,
     * the selection is cleared and the listener told with null.
     */
    @Override
    public void setData(List<DataLocalVideoInfo> data) {
        // The old item must be read before super.setData replaces items, since selectedPosition
        // indexes the old list.
        DataLocalVideoInfo selected = selectedPosition != -1 && data != null ? items.get(selectedPosition) : null;
        super.setData(data);
        if (selected != null) {
            selectedPosition = -1;
            // Matching is by path, so a selected video at index 4 that reappears at index 1
            // becomes selectedPosition 1; the first match wins.
            for (int i = 0; i < items.size(); i++) {
                if (selected.getPath().equals(items.get(i).getPath())) {
                    selectedPosition = i;
                    break;
                }
            }
            if (selectedPosition == -1 && listener != null) {
                listener.onVideoSelected(null);
            }
        }
    }

    public void toggleItem(int position) {
        // Tapping the checked item unchecks it and reports null to the listener.
        if (selectedPosition == position) {
            notifyItemChanged(position, false);
            if (listener != null) {
                listener.onVideoSelected(null);
            }
            this.selectedPosition = -1;
        } else {
            DataLocalVideoInfo video = items.get(position);
            // A video with duration above 300000 or size above 100 * 1024 * 1024 = 104,857,600 is
            // reported through onVideoRejected and leaves the current selection untouched.
            if (video.getDuration() > 300000 || video.getSize() > 100 * 1024 * 1024) {
                if (listener != null) {
                    listener.onVideoRejected(video);
                }
                return;
            }

            // The previous check is cleared before the new one is drawn, keeping at most one
            // checked cell.
            if (selectedPosition != -1) {
                notifyItemChanged(selectedPosition, false);
            }
            notifyItemChanged(position, true);
            // The listener runs before selectedPosition is updated, so during the callback it
            // still holds the previous index.
            if (listener != null) {
                listener.onVideoSelected(video);
            }
            this.selectedPosition = position;
        }
    }

    /**
     * 取消当前选中的条目（若有）
     */
    public void reapplySelection() {
        // Toggling the checked position takes the unchecking branch, so the listener receives
        // null.
        if (selectedPosition != -1) {
            toggleItem(selectedPosition);
        }
    }
}
