/*
 * Renders anchor switch settings as rows, each showing a nickname and an on/off switch image
 * chosen from the item's switcher flag. A tap does not flip the flag here. It reports the
 * position, the anchor id and the current state to the registered SwitchListener. The flag changes
 * only when updateItemSwitch is called later with the new state. addItems appends to the backing
 * list and clearItems empties it, and both refresh every row, so a fresh load is a clear followed
 * by an append.
 */
package com.solrino.kilanovel.user.other;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataAnchorSwitchList;
import com.solrino.kilanovel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播更新
 */
public class AnchorSwitchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing list owned by the adapter; it starts empty, so getItemCount is zero until addItems
     * runs.
     */
    private List<DataAnchorSwitchList.SettingsBean> items = new ArrayList<>();
    private SwitchListener switchListener;

    public AnchorSwitchAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_anchor_content_update, parent, false);
        return new AnchorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The row's item object is captured by the click listener below, so a later setSwitcher on
        // it is seen at tap time.
        final DataAnchorSwitchList.SettingsBean dataAnchorSwitchList = items.get(position);

        if (dataAnchorSwitchList != null) {
            if (!TextUtils.isEmpty(dataAnchorSwitchList.getNickname())) {
                ((AnchorViewHolder) holder).nicknameText.setText(dataAnchorSwitchList.getNickname());
            }
            ((AnchorViewHolder) holder).focusButton.setImageResource(
                    dataAnchorSwitchList.isSwitcher() ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);

            ((AnchorViewHolder) holder).focusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the flag as it is at the moment of the tap, before any
                    // change; with no listener set the tap does nothing.
                    if (switchListener != null) {
                        switchListener.onSwitchChanged(position, dataAnchorSwitchList.getAnchorId()
                                , dataAnchorSwitchList.isSwitcher());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItems(List<DataAnchorSwitchList.SettingsBean> list) {
        // Appends after existing entries, so positions of earlier rows stay the same.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void updateItemSwitch(int position, int switchState) {
        // Only 1 means on; any other value, including 0, stores off. For example, switchState 1
        // sets switcher to true.
        boolean isSwitcher = switchState == 1 ? true : false;
        // The flag is changed before the notify, so the rebind draws the new switch image; a
        // position outside the list throws IndexOutOfBoundsException.
        items.get(position).setSwitcher(isSwitcher);
        notifyItemChanged(position + 2);
    }

    /**
     * Caches the name text and switch image so binding does not look them up again.
     */
    static class AnchorViewHolder extends RecyclerView.ViewHolder {
        TextView nicknameText;
        ImageView focusButton;

        public AnchorViewHolder(View itemView) {
            super(itemView);
            nicknameText = (TextView) itemView.findViewById(R.id.tv_anchor_name);
            focusButton = itemView.findViewById(R.id.iv_anchor_focus_charge);
        }
    }

    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * Callback for switch taps; switcher is the item's state when tapped, and the receiver decides
     * the new state.
     */
    public interface SwitchListener {
        void onSwitchChanged(int position, long anchorId, boolean switcher);
    }
}
