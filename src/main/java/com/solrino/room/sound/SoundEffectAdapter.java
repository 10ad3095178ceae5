/*
 * Shows sound effects with a single selection highlight. Inside a live room the highlighted row is
 * the one whose effect id is stored in SpUtils; elsewhere row 0 is highlighted and names are
 * greyed. A tap notifies ItemClickListener, moves the highlight by hand through the remembered
 * holder and, in a live room, stores the new id.
 */
package com.solrino.room.sound;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataLiveSoundEffect;
import com.solrino.base.utils.SpUtils;
import com.solrino.room.R;
import com.solrino.room.gift.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SoundEffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<DataLiveSoundEffect> effects = new ArrayList<>();
    private final LayoutInflater inflater;
    private Context context;
    private ItemClickListener listener;
    private boolean inLiveRoom;
    /**
     * These remember the highlighted row and its holder so that a tap can hide the old marker
     * without a rebind.
     */
    private int selectedPosition = -1;
    private SoundEffectViewHolder selectedHolder = null;


    public SoundEffectAdapter(Context context, boolean isInLiveRoom, ItemClickListener clickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.listener = clickListener;
        this.inLiveRoom = isInLiveRoom;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_live_effect_host, parent, false);
        return new SoundEffectViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SoundEffectViewHolder sceneHolder = (SoundEffectViewHolder) holder;
        sceneHolder.nameView.setText(effects.get(position).getEffectName());
        sceneHolder.iconView.setImageResource(effects.get(position).getCoverRes());
        if (inLiveRoom) {
            // Falls back to 0 when nothing has been stored.
            Object currentSelectSoundId = SpUtils.get(context, "current_select_live_sound_position", 0);
            if ((int) currentSelectSoundId == effects.get(position).getId()) {
                selectedPosition = position;
                selectedHolder = sceneHolder;
                sceneHolder.selectedView.setVisibility(View.VISIBLE);
            } else {
                sceneHolder.selectedView.setVisibility(View.INVISIBLE);
            }
        } else {
            // Outside a live room, row 0 is highlighted again on every bind, whatever was tapped
            // earlier.
            if (position == 0) {
                selectedPosition = position;
                selectedHolder = sceneHolder;
                sceneHolder.selectedView.setVisibility(View.VISIBLE);
            } else {
                sceneHolder.selectedView.setVisibility(View.INVISIBLE);
            }
            sceneHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_C7C7C7));
        }

        // Without a listener, no click handler is attached, so the selection cannot change.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view, position);
                    // Hides the previous marker only when a different row is tapped.
                    if (selectedHolder != null && selectedPosition >= 0 && selectedPosition != position) {
                        selectedHolder.selectedView.setVisibility(View.INVISIBLE);
                    }
                    selectedHolder = sceneHolder;
                    selectedPosition = position;
                    sceneHolder.selectedView.setVisibility(View.VISIBLE);
                    if (inLiveRoom) {
                        // Persisting the id here is what lets onBindViewHolder restore the selection
                        // the next time rows are bound.
                        SpUtils.put(context, "current_select_live_sound_position", effects.get(position).getId());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    static class SoundEffectViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameView;
        View selectedView;

        public SoundEffectViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_scenes_icon);
            nameView = itemView.findViewById(R.id.tv_scenes_name);
            selectedView = itemView.findViewById(R.id.scenes_select_bg);
        }
    }

    public void setEffects(List<DataLiveSoundEffect> list) {
        // A null list is ignored, and the current effects are kept.
        if (list != null) {
            effects.clear();
            effects.addAll(list);
            notifyDataSetChanged();
        }
    }
}
