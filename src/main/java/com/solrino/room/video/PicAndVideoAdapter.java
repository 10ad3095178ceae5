/*
 * Drives a horizontal RecyclerView that shows either a list of room media items or a fixed row of
 * background effects, chosen by the type given at construction. Media rows load a cover image and
 * mark the item whose file name equals selectedFileName. Their taps go to the background-image or
 * display-image listener depending on type. Effect rows ignore dataList and use the position as
 * the effect id. Selection lives in this adapter; taps and the setters both change it, and each
 * change redraws the whole list.
 */
package com.solrino.room.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataRoomPicAndVideo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.room.R;
import com.solrino.room.liveeffect.LiveEffectsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片与视频面板的横向列表：type 0 背景图，1 展示的图片与视频，3 背景特效
 */
public class PicAndVideoAdapter extends RecyclerView.Adapter<PicAndVideoAdapter.ItemHolder> {

    public static final int TYPE_BG = 0;
    public static final int TYPE_DISPLAY = 1;
    public static final int TYPE_EFFECT = 3;
    /** 图片的媒体类型，其余为视频 */
    private static final int MEDIA_TYPE_PICTURE = 4;

    public interface OnEffectClickListener {
        void onEffectClick(int effectId);
    }

    public interface OnBgImageClickListener {
        void onOfficialImageClick(int position);

        /**
         * 点了背景图上的删除
         */
        void onUserClick(int position);
    }

    public interface OnDisplayImageClickListener {
        void onImageClick(int position);

        void onSameImageClick(int position);

        void onVideoClick(int position);
    }

    private final Context context;
    /**
     * Fixed per adapter; decides the item count, the binding and how taps are routed.
     */
    private final int type;
    /**
     * When false, effect taps are ignored.
     */
    private final boolean isLiving;
    private final List<DataRoomPicAndVideo> dataList = new ArrayList<>();
    /**
     * Selection key for media rows, compared with each item's file name; null means nothing is
     * selected.
     */
    private String selectedFileName;
    private int selectedEffectId;
    /**
     * Starts true, so delete buttons show only after setDeleteHidden(false) is called on a
     * background list.
     */
    private boolean deleteHidden = true;
    private OnEffectClickListener onEffectClickListener;
    private OnBgImageClickListener onBgImageClickListener;
    private OnDisplayImageClickListener onDisplayImageClickListener;
    private OnItemEventListener onItemClickListener;

    public PicAndVideoAdapter(ImageAndVideoFragment fragment, Context context, int type, String selectedFileName,
                              boolean isLiving, int effectId) {
        this.context = context;
        this.type = type;
        this.selectedFileName = selectedFileName;
        this.isLiving = isLiving;
        this.selectedEffectId = effectId;
    }

    public void setOnEffectClickListener(OnEffectClickListener listener) {
        onEffectClickListener = listener;
    }

    public void setOnBgImageClickListener(OnBgImageClickListener listener) {
        onBgImageClickListener = listener;
    }

    public void setOnDisplayImageClickListener(OnDisplayImageClickListener listener) {
        onDisplayImageClickListener = listener;
    }

    public void setOnItemClickListener(OnItemEventListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Copies the given items; null just clears the list.
     */
    public void setData(List<DataRoomPicAndVideo> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the items; null or empty input changes nothing and skips the redraw.
     */
    public void addData(List<DataRoomPicAndVideo> data) {
        if (data != null && !data.isEmpty()) {
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list, so a caller that edits it must notify the adapter itself.
     */
    public List<DataRoomPicAndVideo> getDataList() {
        return dataList;
    }

    public DataRoomPicAndVideo getItem(int position) {
        // An out-of-range position, including -1 from a holder no longer in the adapter, gives
        // null instead of throwing.
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    public void removeItem(int position) {
        if (position >= 0 && position < dataList.size()) {
            dataList.remove(position);
            notifyDataSetChanged();
        }
    }

    public void setDeleteHidden(boolean hidden) {
        deleteHidden = hidden;
        notifyDataSetChanged();
    }

    public void setSelectedFileName(String fileName) {
        selectedFileName = fileName;
        notifyDataSetChanged();
    }

    public String getSelectedFileName() {
        return selectedFileName;
    }

    /**
     * 这一项是选中的就取消选中
     */
    public void clearSelection(int position) {
        // Clears the selection only when the item at this position is the selected one; any other
        // position, or one out of range, does nothing.
        DataRoomPicAndVideo item = getItem(position);
        if (item != null && TextUtils.equals(item.getFileName(), selectedFileName)) {
            selectedFileName = null;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // An effect list always has EFFECT_COUNT + 1 rows, for ids 0 through EFFECT_COUNT,
        // whatever dataList holds.
        return type == TYPE_EFFECT ? LiveEffectsView.EFFECT_COUNT + 1 : dataList.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_pic_and_video_room, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        if (type == TYPE_EFFECT) {
            bindEffect(holder, position);
            return;
        }
        final DataRoomPicAndVideo item = dataList.get(position);
        // Background items always count as pictures. In the display list only media type 4 does;
        // any other media type shows its cover pic and the video mark.
        boolean picture = item.getMediaType() == MEDIA_TYPE_PICTURE || type == TYPE_BG;
        String cover = picture ? item.getFileName() : item.getCoverPic();
        ImageLoader.display(toUrl(cover), holder.imageView);
        holder.nameView.setVisibility(picture ? View.GONE : View.VISIBLE);
        holder.nameView.setText(R.string.room_video_mark);
        // An empty or null selection marks no row.
        holder.itemView.setSelected(!TextUtils.isEmpty(selectedFileName) && selectedFileName.equals(item.getFileName()));
        // Delete buttons appear only on a background list with deleteHidden off.
        holder.deleteView.setVisibility(type == TYPE_BG && !deleteHidden ? View.VISIBLE : View.GONE);
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBgImageClickListener != null) {
                    // The position is read at tap time, so it still matches after items were
                    // removed or inserted.
                    onBgImageClickListener.onUserClick(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // True is returned only when a listener exists, so without one the long press is
                // not consumed.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(v, holder.getAdapterPosition());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * A tap on a background item always selects it before notifying. In the display list a video
     * tap never changes the selection. A tap on the picture already selected reports
     * onSameImageClick. Any other picture becomes the selection before onImageClick.
     */
    private void onItemClick(int position) {
        DataRoomPicAndVideo item = getItem(position);
        if (item == null) {
            return;
        }
        if (type == TYPE_BG) {
            selectedFileName = item.getFileName();
            notifyDataSetChanged();
            if (onBgImageClickListener != null) {
                onBgImageClickListener.onOfficialImageClick(position);
            }
            return;
        }
        // A display tap with no listener changes nothing, not even the selection.
        if (onDisplayImageClickListener == null) {
            return;
        }
        if (item.getMediaType() != MEDIA_TYPE_PICTURE) {
            onDisplayImageClickListener.onVideoClick(position);
        } else if (TextUtils.equals(item.getFileName(), selectedFileName)) {
            onDisplayImageClickListener.onSameImageClick(position);
        } else {
            selectedFileName = item.getFileName();
            notifyDataSetChanged();
            onDisplayImageClickListener.onImageClick(position);
        }
    }

    /**
     * The row position doubles as the effect id, and id 0 is labelled as no effect.
     */
    private void bindEffect(ItemHolder holder, final int effectId) {
        // A new LiveEffectsView is made on each bind only to take the background drawable it holds
        // after setEffect.
        LiveEffectsView preview = new LiveEffectsView(context);
        preview.setEffect(effectId);
        holder.imageView.setImageDrawable(preview.getBackground());
        holder.nameView.setVisibility(View.VISIBLE);
        holder.nameView.setText(effectId == 0 ? context.getString(R.string.room_effect_none) : String.valueOf(effectId));
        holder.deleteView.setVisibility(View.GONE);
        holder.itemView.setSelected(effectId == selectedEffectId);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside a live, effect taps neither select nor notify.
                if (!isLiving) {
                    return;
                }
                selectedEffectId = effectId;
                notifyDataSetChanged();
                if (onEffectClickListener != null) {
                    onEffectClickListener.onEffectClick(effectId);
                }
            }
        });
    }

    private static String toUrl(String fileName) {
        // Empty names and names starting with http pass through unchanged. Any other name gets the
        // account's pic base URL put in front with no separator added, e.g. a.jpg becomes that
        // base followed directly by a.jpg.
        if (TextUtils.isEmpty(fileName) || fileName.startsWith("http")) {
            return fileName;
        }
        return ServiceHub.getInstance().getAccountService().getPicBaseUrl() + fileName;
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final ImageView deleteView;
        final TextView nameView;

        ItemHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_pic_and_video);
            deleteView = itemView.findViewById(R.id.iv_pic_and_video_delete);
            nameView = itemView.findViewById(R.id.tv_pic_and_video_name);
        }
    }
}
