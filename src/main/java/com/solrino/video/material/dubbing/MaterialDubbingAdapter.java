/*
 * RecyclerView adapter that lists dubbing materials for one topic. setData replaces the rows
 * wholesale. Each bind fills a row from the material and its uploader, and wires two click targets
 * that carry the material id with the topic id given at construction: the dubbing button opens
 * MixingActivity, and the rest of the row opens TopicVideoActivity.
 */
package com.solrino.video.material.dubbing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataMaterial;
import com.solrino.base.bean.data.DataMaterialDetail;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.R;
import com.solrino.kilanovel.dubbing.MixingActivity;
import com.solrino.kilanovel.video.TopicVideoActivity;

import java.util.ArrayList;
import java.util.List;

public class MaterialDubbingAdapter extends RecyclerView.Adapter<MaterialDubbingAdapter.ViewHolder> {

    /**
     * Starts as an empty list in the constructor and is refilled in place by setData.
     */
    private List<DataMaterialDetail> items;
    private Context context;
    private long topicId;

    public MaterialDubbingAdapter(Context context, long topicId) {
        this.context = context;
        this.items = new ArrayList<>();
        this.topicId = topicId;
    }

    @Override
    public MaterialDubbingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MaterialDubbingAdapter.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.video_fragment_material_list_item, parent, false));
    }

    /**
     * Reads the item at position; if its material is null, nothing in the holder is set, neither
     * views nor listeners.
     */
    public void bindItem(ViewHolder holder, int position) {
        DataMaterialDetail dataMaterialDetail = items.get(position);
        DataMaterial dataMaterial = dataMaterialDetail.getMaterialResp();
        if (dataMaterial != null) {
            ImageLoader.loadImage(dataMaterial.getCoverPic(), holder.coverImage, R.drawable.homecover);
            holder.titleText.setText(dataMaterial.getTitle());
            // The raw reference count is shown through NumberFormatUtils.formatCount rather than
            // as a plain number.
            holder.referenceCountText.setText(NumberFormatUtils.formatCount(dataMaterial.getReferenceCount()));
            DataLogin dataLogin = dataMaterialDetail.getUserResp();
            if (dataLogin != null) {
                // The provider line is a format string resource with the uploader's nickname
                // substituted; it is skipped when the item has no user.
                holder.providerText.setText(String.format(context.getString(R.string.video_dubbing_material_provider), dataLogin.getNickname()));
            }
            // Both listeners capture this binding's dataMaterial and are replaced on each rebind,
            // so a recycled holder launches the material it was last bound to.
            holder.dubbingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //启动配音
                    MixingActivity.launch(view.getContext(), dataMaterial.getId(), topicId);
                }
            });

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TopicVideoActivity.start(view.getContext(),dataMaterial.getId(), topicId, 2);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Clears and refills the same list, then redraws every row; a null data list would make addAll
     * throw.
     */
    public void setData(List<DataMaterialDetail> data) {
        if (items == null) {
            items = new ArrayList<DataMaterialDetail>();
        } else {
            items.clear();
        }
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's child views once at creation; rootView is the whole row and serves as the
     * row's click target.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView titleText;
        public TextView providerText;
        public TextView referenceCountText;
        public View rootView;
        public View dubbingButton;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            coverImage = (ImageView) itemView.findViewById(R.id.cover_iv);
            titleText = (TextView) itemView.findViewById(R.id.material_name);
            referenceCountText = (TextView) itemView.findViewById(R.id.dubbing_human_num);
            providerText = (TextView) itemView.findViewById(R.id.material_provider);
            dubbingButton = itemView.findViewById(R.id.tv_item_dubbing);
        }

    }

}
