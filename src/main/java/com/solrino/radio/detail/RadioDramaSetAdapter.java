/*
 * Lays out the episode catalogue of a radio drama as a RecyclerView list, one row per
 * DataRadioDramaSet from the base adapter's items. Each bind marks the selected episode by
 * selectedSetId and picks a lock icon from the episode's VIP-free and needs-buy flags and the
 * unlocked switch. It also forwards taps to the SetClickListener. setSelectedSetId and setUnlocked
 * only store their values, and rows show them at their next bind.
 */
package com.solrino.radio.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerViewAdapter;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.radio.R;

/**
 * 电台列表全部列表适配
 *
 */

public class RadioDramaSetAdapter extends BaseRecyclerViewAdapter<DataRadioDramaSet> {

    private Context context;
    private SetClickListener setClickListener;
    /**
     * Id of the highlighted episode; 0 or less means no episode has been picked yet.
     */
    private long selectedSetId;
    /**
     * When true, episodes that need buying show an unlock icon instead of the pay lock.
     */
    private boolean unlocked;

    public RadioDramaSetAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SetViewHolder(View.inflate(context, R.layout.radio_item_drama_catalog, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SetViewHolder) {
            final DataRadioDramaSet set = items.get(position);
            if (set != null) {
                // With nothing selected, binding the first row selects that row's episode, so a
                // fresh list highlights its first item; once an id above 0 is set, this no longer
                // applies.
                if (position <= 0 && selectedSetId <= 0) {
                    selectedSetId = set.getSetId();
                }
                SetViewHolder setViewHolder = (SetViewHolder) holder;
                setViewHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (setClickListener != null) {
                            // Sends the position captured at bind time, together with the set id
                            // and the pay type.
                            setClickListener.onSetClick(position, set.getSetId(), set.getPayType());
                        }
                    }
                });
                setViewHolder.nameView.setText(set.getSetTitle());

                //显示锁
                if (set.isVipFree()) {
                    setViewHolder.vipLockIcon.setVisibility(View.VISIBLE);
                    setViewHolder.vipLockIcon.setImageResource(R.drawable.icon_k_small);
                } else if (set.isSetNeedBuy()) {
                    setViewHolder.vipLockIcon.setVisibility(View.VISIBLE);
                    // Once unlocked, the selected row gets the red unlock icon and every other row
                    // gets the white one.
                    if(!unlocked) {
                        setViewHolder.vipLockIcon.setImageResource(R.drawable.radio_kl_icon_radio_catalogue_pay);
                    } else {
                        if(selectedSetId == set.getSetId()) {
                            setViewHolder.vipLockIcon.setImageResource(R.drawable.radio_kl_icon_radio_catalogue_unlock_red);
                        } else {
                            setViewHolder.vipLockIcon.setImageResource(R.drawable.radio_kl_icon_radio_catalogue_unlock_white);
                        }
                    }
                } else {
                    setViewHolder.vipLockIcon.setVisibility(View.GONE);
                }

                // Every bind resets the color, the marker and the background, so a recycled row
                // never keeps the highlight from an earlier bind.
                if (selectedSetId != set.getSetId()) {
                    setViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_27292B));
                    setViewHolder.signView.setVisibility(View.GONE);
                    setViewHolder.itemContainer.setBackground(context.getResources().getDrawable(R.drawable.radio_round_radius_8_color_f2f2f3_normal));
                } else {
                    setViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_FF8383));
                    setViewHolder.signView.setVisibility(View.VISIBLE);
                    setViewHolder.itemContainer.setBackground(context.getResources().getDrawable(R.drawable.radio_round_radius_8_color_white));
                }

            }
        }
    }

    /**
     * Only stores the id; rows change only when the adapter is notified and rebinds them.
     */
    public void setSelectedSetId(long selectedSetId) {
        this.selectedSetId = selectedSetId;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public void setClickListener(SetClickListener listener) {
        this.setClickListener = listener;
    }

    public static class SetViewHolder extends RecyclerView.ViewHolder {
        private View signView;
        private TextView nameView;
        private ImageView vipLockIcon;
        private RelativeLayout itemContainer;

        public SetViewHolder(View view) {
            super(view);
            signView = view.findViewById(R.id.fl_bg_sign);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            vipLockIcon = (ImageView) view.findViewById(R.id.iv_vip_lock);
            itemContainer = (RelativeLayout) view.findViewById(R.id.rl_container);
        }

    }

    /**
     * Receives the tapped position, the episode id and its pay type.
     */
    public interface SetClickListener {
        void onSetClick(int position, long setId, int payType);
    }
}
