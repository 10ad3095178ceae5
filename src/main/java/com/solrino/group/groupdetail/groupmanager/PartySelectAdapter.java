/*
 * Multi-select list of parties with a check icon on each row. A tap on the icon does not change
 * the selection itself; it reports the row position and current state to PartySelectListener. The
 * listener decides whether to allow the change and requests a partial rebind with a Boolean
 * payload. That payload pass through bindItem updates the icon and the selectedParties list and
 * reports the new count, so the selection changes only through notifyItemChanged with a Boolean
 * payload.
 */
package com.solrino.group.groupdetail.groupmanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.group.R;

import java.util.ArrayList;
import java.util.List;

public class PartySelectAdapter extends BaseRecyclerAdapter<DataPartyInfo> {

    /**
     * Selection state shared with the dialog. Membership is decided by DataPartyInfo equality
     * through contains and remove.
     */
    private List<DataPartyInfo> selectedParties = new ArrayList<>();
    private PartySelectListener selectListener;

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int listType) {
        View v = inflater.inflate(R.layout.group_item_select_activity, parent, false);
        return new PartyViewHolder(v);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int position, int realPos) {
        super.bindClickListeners(viewHolder, position, realPos);
        if (viewHolder instanceof PartyViewHolder) {
            DataPartyInfo info = dataList.get(realPos);
            PartyViewHolder holder = (PartyViewHolder) viewHolder;
            holder.nameText.setText(info.getTitle());
            ImageLoader.displayImage(info.getTitleUrl(), holder.coverView);
            if (isSelected(info)) {
                holder.statusIcon.setImageResource(R.drawable.group_icon_common_checked);
            } else {
                holder.statusIcon.setImageResource(R.drawable.group_icon_common_unchecked);
            }

            // The click passes the current state, not the wanted one; the listener sends the
            // opposite value back as the payload.
            holder.statusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectListener != null) {
                        // position is the adapter position given to this method, which the
                        // listener uses for notifyItemChanged, while realPos indexes dataList.
                        selectListener.onItemCheckChanged(position, isSelected(info));
                    }
                }
            });
        }
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int dataType, int realPos, List<Object> payloads) {
        // With no payload the base class performs a normal full bind.
        if (payloads.isEmpty()) {
            super.bindItem(holder, dataType, realPos, payloads);
        } else {
            // A Boolean payload toggles the selection state of the item
            Object o = payloads.get(0);
            // Any other payload type, or a different holder type, leaves the row unchanged.
            if (o instanceof Boolean && holder instanceof PartyViewHolder) {
                boolean selected = (Boolean) o;
                PartyViewHolder viewHolder = (PartyViewHolder) holder;
                DataPartyInfo info = dataList.get(realPos);
                if (selected) {
                    viewHolder.statusIcon.setImageResource(R.drawable.group_icon_common_checked);
                    // The listener sends true only for an unselected item, so this path does not
                    // add the same party twice.
                    selectedParties.add(info);
                } else {
                    viewHolder.statusIcon.setImageResource(R.drawable.group_icon_common_unchecked);
                    selectedParties.remove(info);
                }
                if (selectListener != null) {
                    // Example: with two parties selected, checking a third tells the listener 3.
                    selectListener.onSelectedCountChanged(selectedParties.size());
                }
            }
        }
    }

    private boolean isSelected(DataPartyInfo info) {
        return selectedParties.contains(info);
    }

    static class PartyViewHolder extends RecyclerView.ViewHolder {

        ImageView coverView;
        TextView nameText;
        ImageView statusIcon;

        public PartyViewHolder(View v) {
            super(v);
            coverView = v.findViewById(R.id.iv_activity_cover);
            nameText = v.findViewById(R.id.tv_activity_name);
            statusIcon = v.findViewById(R.id.iv_activity_status);
        }
    }


    /**
     * Returns the live list, not a copy, so callers see later selection changes.
     */
    public List<DataPartyInfo> getSelectedParties() {
        return selectedParties;
    }

    public void setSelectListener(PartySelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface PartySelectListener {
        void onItemCheckChanged(int position, boolean isSelected);

        void onSelectedCountChanged(int selectedCount);
    }
}
