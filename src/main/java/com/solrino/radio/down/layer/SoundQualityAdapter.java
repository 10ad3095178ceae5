/*
 * Binds a list of sound-quality options into rows, each showing the option's name, an optional
 * size line, a VIP icon and a divider. The row whose type equals selectedType gets a tick and a
 * fixed highlight color; other rows use white or black text depending on darkTheme. A tap forwards
 * the quality and the fromDownload flag to the listener, and setSelectedType rebinds every row.
 */
package com.solrino.radio.down.layer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataRadioSoundQuality;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.radio.R;
import com.solrino.radio.down.listener.SoundQualityListener;

import java.util.List;

public class SoundQualityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<DataRadioSoundQuality> qualities;
    /**
     * The quality type shown with the tick, compared against each item's getType() when binding.
     */
    private int selectedType;
    private boolean darkTheme;
    private boolean showVipIcon;
    private SoundQualityListener clickListener;
    /**
     * Passed back unchanged to the listener with every selection.
     */
    private boolean fromDownload;

    public SoundQualityAdapter(Context context, List<DataRadioSoundQuality> qualities
            , int selectedType, boolean darkTheme, boolean showVipIcon, boolean fromDownload) {
        this.context = context;
        this.qualities = qualities;
        this.selectedType = selectedType;
        this.darkTheme = darkTheme;
        this.showVipIcon = showVipIcon;
        this.fromDownload = fromDownload;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored and every row is a QualityViewHolder, which is what lets
        // onBindViewHolder cast.
        return newHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((QualityViewHolder) holder, position);
    }

    public QualityViewHolder newHolder(ViewGroup parent, int viewType) {
        return new QualityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.raido_item_audio_quality, parent, false));
    }

    public void bindHolder(QualityViewHolder holder, int position) {
        final DataRadioSoundQuality quality = qualities.get(position);
        // A null entry leaves the recycled row exactly as it was last bound.
        if (quality != null) {
            if (quality.getType() == selectedType) {
                holder.tickIcon.setVisibility(View.VISIBLE);
                // 选中状态下的颜色都是固定的
                holder.qualityText.setTextColor(context.getResources().getColor(R.color.color_FF8383));
                holder.sizeText.setTextColor(context.getResources().getColor(R.color.color_FF8383));
            } else {
                holder.tickIcon.setVisibility(View.GONE);
                // 未选中的情况，要适配不同的背景色
                if (darkTheme) {
                    holder.qualityText.setTextColor(context.getResources().getColor(R.color.white));
                    holder.sizeText.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    holder.qualityText.setTextColor(context.getResources().getColor(R.color.black));
                    holder.sizeText.setTextColor(context.getResources().getColor(R.color.black));
                }
            }

            boolean memberNeed = quality.isMemberNeed();
            // The VIP icon needs both the adapter flag and the quality's own member requirement.
            if (showVipIcon && memberNeed) {
                holder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                holder.vipIcon.setVisibility(View.GONE);
            }

            if (darkTheme) {
                holder.divider.setBackgroundColor(context.getResources().getColor(R.color.radio_color_1AE9E8E8));
            } else {
                holder.divider.setBackgroundColor(context.getResources().getColor(R.color.color_e9e8e8));
            }

            holder.qualityText.setText(quality.getName());

            // The size text is set only when a length is present, by formatting the length into
            // the radio_sound_quality_length string.
            if (!TextUtils.isEmpty(quality.getLength())) {
                String sizeSingStr = this.context.getResources().getString(R.string.radio_sound_quality_length);
                holder.sizeText.setText(String.format(sizeSingStr, quality.getLength()));
            }

            // Only the last row hides its divider. Every other row shows it explicitly, because
            // holders are recycled.
            if (position == qualities.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set later through
                    // setQualityClickListener still takes effect.
                    if (clickListener != null) {
                        clickListener.onQualitySelected(fromDownload, quality);
                    }
                }
            });

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.qualityLayout.getLayoutParams();

            // Only the first row gets a 3dp top margin. The others are reset to zero because the
            // holder may have bound the first row before.
            if (position == 0) {
                layoutParams.setMargins(0, DensityUtils.dip2px(this.context, 3), 0, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }

            holder.qualityLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return qualities == null ? 0 : qualities.size();
    }

    /**
     * Changing the selection rebinds every row so the tick moves to the new type.
     */
    public void setSelectedType(int type) {
        this.selectedType = type;
        this.notifyDataSetChanged();
    }

    public void setQualityClickListener(SoundQualityListener listener) {
        this.clickListener = listener;
    }

    /**
     * Caches the views of one row, found once when the holder is created.
     */
    static class QualityViewHolder extends RecyclerView.ViewHolder {

        // 音质
        private TextView qualityText;
        // VIP icon
        private ImageView vipIcon;
        // 选中打√的icon
        private ImageView tickIcon;
        // 大小
        private TextView sizeText;
        // 底下划线
        private View divider;
        private LinearLayout qualityLayout;

        public QualityViewHolder(View itemView) {
            super(itemView);
            qualityText = itemView.findViewById(R.id.tv_quality);
            vipIcon = itemView.findViewById(R.id.iv_vip);
            tickIcon = itemView.findViewById(R.id.iv_tick);
            sizeText = itemView.findViewById(R.id.tv_size);
            divider = itemView.findViewById(R.id.line);
            qualityLayout = itemView.findViewById(R.id.ll_quality);
        }
    }
}
