/*
 * Lists virtual model choices with a checked mark on the row at selectedIndex. Entries with id 0
 * show a fixed voice-live or video-live icon at the first two positions. Other entries show a
 * thumbnail and a download-state icon that spins while downloading. Tapping a row stores it as the
 * selection and reports it, and tapping the download icon reports it and then redraws the list.
 * updateModels replaces both the list and the selection at once.
 */
package com.solrino.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.room.R;

import java.util.List;

public class VirtualModelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<DataSingleVirtualModel> models;
    private int selectedIndex;
    private DataSingleVirtualModel selectedModel;
    private OnModelActionListener listener;
    private Boolean voiceLive;
    /**
     * One rotation shared by every row that is downloading; it is built in the constructor.
     */
    private RotateAnimation spinAnimation;

    public void setOnModelActionListener(OnModelActionListener listener) {
        this.listener = listener;
    }

    public VirtualModelAdapter(Context context, List<DataSingleVirtualModel> models, int selectedIndex,
                               boolean voiceLiveType) {
        this.context = context;
        this.voiceLive = voiceLiveType;
        this.selectedModel = models.get(this.selectedIndex);
        this.selectedIndex = selectedIndex;
        this.models = models;
        createSpinAnimation();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the layout resource id returned by getItemViewType.
        if (viewType == R.layout.item_crt_live_vir_model) {
            return new ModelHolder(LayoutInflater.from(context).inflate(R.layout.item_crt_live_vir_model, parent, false));
        } else {
            return new ModelHolder(LayoutInflater.from(context).inflate(R.layout.item_crt_live_vir_model, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ModelHolder modelHolder = (ModelHolder) holder;
        final DataSingleVirtualModel model = models.get(position);
        // The check mark and its container follow selectedIndex, so they change only when the list
        // is rebound.
        modelHolder.checkedView.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);
        modelHolder.checkedContainer.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);
        // Id 0 marks the built-in live types, which have no thumbnail or download state.
        if (model.getId() == 0) {
            if (position == 0) {
                modelHolder.voiceIcon.setImageResource(R.drawable.kl_button_release_voice_live);
            } else if (position == 1) {
                modelHolder.voiceIcon.setImageResource(R.drawable.kl_button_release_video_live);
            }
            modelHolder.voiceIcon.setVisibility(View.VISIBLE);
            modelHolder.modelImage.setVisibility(View.GONE);
            modelHolder.downloadIcon.setVisibility(View.GONE);
        } else {
            // Downloadable models reuse the icon view as a background drawn behind the thumbnail.
            modelHolder.voiceIcon.setVisibility(View.VISIBLE);
            modelHolder.voiceIcon.setImageResource(R.drawable.icon_virtual_bg);
            modelHolder.modelImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(models.get(position).getPng(), modelHolder.modelImage,
                    R.drawable.icon_virtual_placeholder);
            int downloadStatus = model.getDownloadStatus();
            // 0: not downloaded, 1: downloading, 2: finished
            switch (downloadStatus) {
                case 0:
                    // A recycled icon may still be spinning from an earlier downloading row, so
                    // its animation is cleared before the static icon is shown.
                    modelHolder.downloadIcon.clearAnimation();
                    modelHolder.downloadIcon.setVisibility(View.VISIBLE);
                    modelHolder.downloadIcon.setImageResource(R.drawable.icon_download_model);
                    break;
                case 1:
                    modelHolder.downloadIcon.setVisibility(View.VISIBLE);
                    modelHolder.downloadIcon.setImageResource(R.drawable.icon_model_downloading);
                    // The animation is cleared before it is started, so the spin begins again from
                    // the start on each bind.
                    modelHolder.downloadIcon.clearAnimation();
                    modelHolder.downloadIcon.startAnimation(spinAnimation);
                    break;
                case 2:
                    modelHolder.downloadIcon.clearAnimation();
                    modelHolder.downloadIcon.setVisibility(View.GONE);
                    break;
            }
        }
        modelHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the stored selection changes here; the checked marks move once the list is
                // rebound, for example through updateModels.
                selectedModel = model;
                selectedIndex = position;
                if (null != listener) {
                    listener.onChecked(position, models.get(position));
                }
            }
        });

        modelHolder.downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClickDownloadModel(position, models.get(position));
                    // The redraw runs after the listener, so any download status it changed shows
                    // at once; without a listener nothing redraws.
                    notifyDataSetChanged();
                }
            }
        });
    }

    /*
     * 创建旋转动画
     */
    public void createSpinAnimation() {
        // Turns once around the view's centre every 1500 ms, restarting endlessly with a linear
        // interpolator, so the speed stays constant.
        spinAnimation = new RotateAnimation(0, 359.9f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Setup animation with desired values
        spinAnimation.setDuration(1500);
        spinAnimation.setRepeatMode(Animation.RESTART);
        spinAnimation.setRepeatCount(Animation.INFINITE);

        LinearInterpolator lin = new LinearInterpolator();
        spinAnimation.setInterpolator(lin);

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Stops the spinner when a row leaves the screen; binding a downloading row starts it
        // again.
        super.onViewRecycled(holder);
        if (null != spinAnimation) {
            spinAnimation.cancel();
        }
    }

    /**
     * Holds the row's subviews; rootView is the whole item and receives the selection clicks.
     */
    static class ModelHolder extends RecyclerView.ViewHolder {
        View rootView;
        View checkedView;
        ImageView modelImage;
        ImageView downloadIcon;
        ImageView voiceIcon;
        View checkedContainer;

        public ModelHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            checkedView = rootView.findViewById(R.id.iv_model_checked);
            modelImage = rootView.findViewById(R.id.iv_model_img);
            voiceIcon = rootView.findViewById(R.id.iv_voice);
            downloadIcon = rootView.findViewById(R.id.iv_model_download);
            checkedContainer = rootView.findViewById(R.id.fl_checked);
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.item_crt_live_vir_model;
    }

    /**
     * Callbacks for selecting a model and for asking to download one, both with the adapter
     * position.
     */
    public interface OnModelActionListener {
        void onChecked(int position, DataSingleVirtualModel model);

        void onClickDownloadModel(int position, DataSingleVirtualModel model);
    }


    /**
     * A null list is ignored, selection included; selectedIndex must be inside the new list or get
     * throws IndexOutOfBoundsException.
     */
    public void updateModels(int selectedIndex, List<DataSingleVirtualModel> models) {
        if (models != null) {
            this.selectedIndex = selectedIndex;
            this.models = models;
            selectedModel = this.models.get(selectedIndex);
            notifyDataSetChanged();
        }
    }
}
