/*
 * Grid adapter for the room's pictures and short videos. getItemViewType returns a layout resource
 * id, which onCreateViewHolder inflates directly and also uses to choose an image or video holder.
 * Binding makes each cell a square one third of the screen wide and loads the picture or video
 * cover through ImageLoader with the fragment and a placeholder.
 */
package com.solrino.kilanovel.view.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataRoomPicAndVideo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.TimeUtil;

import java.util.List;

/**
 * Function: 图片和短视频列表的adapter
 */
public class ImageVideoAdapter extends BaseRecyclerAdapter<DataRoomPicAndVideo> {

    private static final int IMAGE_ITEM_LAYOUT = R.layout.fragment_images_item;
    private static final int VIDEO_ITEM_LAYOUT = R.layout.item_room_short_video;
    /**
     * Passed to ImageLoader with each load.
     */
    private Fragment fragment;
    private int itemSize;

    private Context context;

    public ImageVideoAdapter(Fragment fragment) {
        this.fragment = fragment;
        this.context = AppManager.getInstance().getContext();
        // Screen width less 6dp for the gaps, split three ways with integer division: a 1080px
        // screen at density 3 gives (1080 - 18) / 3 = 354px.
        itemSize = (DensityUtils.getScreenWidth(this.context) - DensityUtils.dip2px(this.context, 6)) / 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout id from getItemViewType, so it can be inflated as it is.
        View newView = LayoutInflater.from(context).inflate(viewType, parent, false);

        if (viewType == IMAGE_ITEM_LAYOUT) {
            return new ImageViewHolder(newView);
        } else {
            return new VideoViewHolder(newView);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        DataRoomPicAndVideo data = dataList.get(position);
        if (data == null) {
            return;
        }

        // Square cell; for pictures it sizes the ImageView, for videos the whole item view.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);

        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            imageViewHolder.imageView.setLayoutParams(params);
            ImageLoader.loadImage(fragment, data.getFileName(), imageViewHolder.imageView, R.drawable.li_icon_gift_n);
        } else if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            videoViewHolder.itemView.setLayoutParams(params);
            ImageLoader.loadImage(fragment, data.getCoverPic(), videoViewHolder.coverView, R.drawable.li_icon_gift_n);
            // The duration is multiplied by 1000 before formatting, so 15 is passed as 15000.
            videoViewHolder.durationView.setText(TimeUtil.formatDuration(data.getDuration() * 1000));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos, List<Object> payloads) {
        super.onBindViewHolder(holder, pos, payloads);
    }

    @Override
    public int getItemViewType(int position) {
        DataRoomPicAndVideo data = dataList.get(position);
        if (data != null) {
            // Media type 4 uses the picture layout, and every other type uses the video layout; a
            // null item falls back to the base adapter's type.
            return data.getMediaType() == 4 ? IMAGE_ITEM_LAYOUT : VIDEO_ITEM_LAYOUT;
        }
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when an earlier item is removed.
        return (long) position;
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
        }
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView durationView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_video_cover);
            durationView = itemView.findViewById(R.id.tv_video_duration);
        }
    }
}
