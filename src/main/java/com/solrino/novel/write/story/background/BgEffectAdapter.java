/*
 * Shows a fixed list of three picture-switch effects and tracks which one is chosen. The
 * constructor builds the entries, then picks the starting selection by matching the incoming
 * picture's dynamic effect against each effect id, and mirrors it into the static
 * BgAdapter.selectedCount that BgPicManagerActivity later copies into the chosen picture. A tap
 * notifies the listener and moves the selection. Only the old and new rows are redrawn, using
 * boolean payloads that toggle just the tick icon.
 */
package com.solrino.novel.write.story.background;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.BgEffectData;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.novel.R;

import java.util.ArrayList;
import java.util.List;

public class BgEffectAdapter extends RecyclerView.Adapter {

    private List<BgEffectData> effects = new ArrayList<>();
    private Context context;
    private DataMediaRes picRes;
    private int selectedIndex = 0;
    private OnEffectSelectedListener listener;
    private final LayoutInflater inflater;

    /**
     * The order matters: initEffects reads strings through context, and initSelectedIndex searches
     * the filled list using picRes, so both fields must be set first.
     */
    public BgEffectAdapter(Context context, DataMediaRes picRes) {
        this.context = context;

        initEffects();
        this.picRes = picRes;
        initSelectedIndex();
        inflater = LayoutInflater.from(context);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * A null picRes or an unmatched effect id leaves index 0. For example, a dynamic effect of 2
     * matches the third entry, so selectedIndex and BgAdapter.selectedCount both become 2.
     */
    private void initSelectedIndex() {
        if (picRes == null) {
            return;
        }
        for (int i = 0; i < effects.size(); i++) {
            if (effects.get(i).getEffectId() == picRes.getDynamicEffect()) {
                selectedIndex = i;
                BgAdapter.selectedCount = selectedIndex;
                break;
            }
        }
    }

    /**
     * Appends entries, so each call adds three more; the constructor calls it once. Ids 0, 1 and 2
     * equal their list positions.
     */
    public void initEffects() {
        effects.add(new BgEffectData(0,
                context.getString(R.string.fast_switch_effect),
                "https://media.example/gifpicture/icon_iamge_effect_fast.gif",
                R.drawable.icon_photos_effect_default));
        effects.add(new BgEffectData(1,
                context.getString(R.string.medium_speed_switch_effect),
                "https://media.example/gifpicture/icon_iamge_effect_med.gif",
                R.drawable.icon_photos_effect_flow));
        effects.add(new BgEffectData(2,
                context.getString(R.string.slow_switch_effect),
                "https://media.example/gifpicture/icon_iamge_effect_slow.gif",
                R.drawable.icon_photos_effect_near));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectViewHolder(inflater.inflate(R.layout.item_effect_bg, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        EffectViewHolder vh = (EffectViewHolder) holder;
        final BgEffectData effect = effects.get(position);
        if (null != effect) {
            vh.effectName.setText(effect.getEffectName());
            vh.selectedIcon.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);
            String effectUrl = effect.getEffectUrl();
            if (!TextUtils.isEmpty(effectUrl)) {
                ImageLoader.load((Activity) context, effectUrl, vh.effectImage,
                        effect.getDefPic());
            }

            // The listener first receives the tapped position. selectEffect then reports again
            // with the effect id, but only if the selection actually changed.
            vh.effectContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onEffectSelected(position);
                    }
                    selectEffect(position);
                }
            });
        }
    }

    /**
     * Tapping the current row does nothing. Going from 0 to 2 sends payload false to row 0 and
     * true to row 2, so only their ticks change.
     */
    private void selectEffect(int index) {
        if (selectedIndex != index) {
            int previous = selectedIndex;
            selectedIndex = index;
            if (listener != null) {
                listener.onEffectSelected(effects.get(index).getEffectId());
            }
            if (previous >= 0) {
                notifyItemChanged(previous, false);
            }
            notifyItemChanged(selectedIndex, true);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (payloads != null && payloads.size() > 0) {
            boolean isOn = (boolean) payloads.get(0);
            EffectViewHolder vh = (EffectViewHolder) holder;
            if (isOn) {
                vh.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                vh.selectedIcon.setVisibility(View.GONE);
            }
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    public void setOnEffectSelectedListener(OnEffectSelectedListener listener) {
        this.listener = listener;
    }

    static class EffectViewHolder extends RecyclerView.ViewHolder {
        ImageView effectImage;
        TextView effectName;
        FrameLayout effectContainer;
        ImageView selectedIcon;

        public EffectViewHolder(View itemView) {
            super(itemView);
            effectImage = (ImageView) itemView.findViewById(R.id.iv_effect);
            effectName = (TextView) itemView.findViewById(R.id.tv_effect);
            effectContainer = (FrameLayout) itemView.findViewById(R.id.fl_effect_bg);
            selectedIcon = (ImageView) itemView.findViewById(R.id.iv_effect_on);
        }
    }

    public interface OnEffectSelectedListener {
        void onEffectSelected(int effect);
    }
}
