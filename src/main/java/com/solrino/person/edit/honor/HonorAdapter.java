/*
 * Binds honor rows with a checkbox, name, optional rank and time. checkedHonors follows each
 * item's isDisplay flag through setData, addAll, binding and clicks. Clicks are capped at
 * maxChecked. After each click the listener gets the new count. The activity reads
 * getCheckedHonors when saving.
 */
package com.solrino.person.edit.honor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.person.R;

import java.util.ArrayList;
import java.util.List;

public class HonorAdapter extends BaseRecyclerAdapter<UserHonorResp> implements View.OnClickListener {

    /**
     * Holds items whose isDisplay is 1; setData restarts it and addAll extends it, with contains
     * checks keeping each item once.
     */
    private List<UserHonorResp> checkedHonors = new ArrayList<>();
    /**
     * Default cap until setMaxChecked passes the server's limit.
     */
    private int maxChecked = 5;

    /**
     * Receives the checked count after each checkbox click.
     */
    private HonorListView listener;

    public HonorAdapter(HonorListView listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new HonorViewHolder(inflater.inflate(R.layout.honor_item, parent, false));
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int type) {
        UserHonorResp userHonorResp = getItem(position);
        if (holder instanceof HonorViewHolder && userHonorResp != null) {
            HonorViewHolder viewHolder = (HonorViewHolder) holder;
            bindNames(viewHolder, userHonorResp);
            int rank = userHonorResp.getPresentRank();
            // Ranks of zero or below hide the rank layout.
            if (rank > 0) {
                viewHolder.rankLayout.setVisibility(View.VISIBLE);
                viewHolder.rankView.setText(String.valueOf(userHonorResp.getPresentRank()));
            } else {
                viewHolder.rankLayout.setVisibility(View.GONE);
            }
            viewHolder.timeView.setText(ResourceUtils.getString(R.string.honor_time, new Object[]{userHonorResp.getTime()}));
            // The tag carries the row position, which onClick reads back to find the item.
            viewHolder.checkBox.setTag(position);
            // One listener, this adapter, serves every row's checkbox.
            viewHolder.checkBox.setOnClickListener(this);
            // The checkbox mirrors isDisplay, where 1 means checked.
            boolean checked = userHonorResp.getIsDisplay() == 1;
            viewHolder.checkBox.setChecked(checked);
            // setData and addAll already collect items displayed on the server; binding keeps the
            // set in step.
            if (checked && !checkedHonors.contains(userHonorResp)) {
                checkedHonors.add(userHonorResp);
            }
        }
    }

    private void bindNames(HonorViewHolder viewHolder, UserHonorResp userHonorResp) {
        StringBuilder name = new StringBuilder();
        StringBuilder itemName = new StringBuilder();
        String item = userHonorResp.getItemName();
        // An empty item name clears the item name view, and the name gets no leading spaces.
        if (!TextUtils.isEmpty(item)) {
            int type = userHonorResp.getType();
            // types 12 and 11 get a leading "#"
            if (type == 12 || type == 11) {
                itemName.append("#");
            }
            itemName.append(item);
            viewHolder.itemNameView.setSingleLine(true);
            viewHolder.itemNameView.setText(itemName.toString());
            // Two spaces precede the name when an item name is shown.
            name.append("  ");
        } else {
            viewHolder.itemNameView.setText("");
        }
        name.append(userHonorResp.getName());
        viewHolder.nameView.setText(name.toString());
    }

    /**
     * Returns the live list, not a copy, so later clicks change what the caller holds.
     */
    public List<UserHonorResp> getCheckedHonors() {
        return checkedHonors;
    }

    @Override
    public void onClick(View v) {
        // Only checkbox clicks are handled.
        if (!(v instanceof CheckBox)) {
            return;
        }
        CheckBox checkBox = (CheckBox) v;
        int position = (int) checkBox.getTag();
        UserHonorResp honorResp = getItem(position);
        if (honorResp == null) {
            return;
        }
        // A CheckBox toggles before its click listener runs, so isChecked is already the new
        // state.
        if (checkBox.isChecked()) {
            // With a cap of 3 and 3 checked, a fourth tap shows the toast, unchecks the box and
            // keeps the count at 3.
            if (checkedHonors.size() >= maxChecked) {
                ToastUtils.showToast(String.format(checkBox.getContext().getString(R.string.honor_max_check), maxChecked));
                checkBox.setChecked(false);
                honorResp.setIsDisplay(0);
            } else {
                if (!checkedHonors.contains(honorResp)) {
                    checkedHonors.add(honorResp);
                }
                honorResp.setIsDisplay(1);
            }
        } else {
            // Unchecking removes the item and clears its display flag.
            if (checkedHonors.contains(honorResp)) {
                checkedHonors.remove(honorResp);
            }
            honorResp.setIsDisplay(0);
        }
        // Sent after every click, including a refused one, so the header count stays current.
        listener.showCount(checkedHonors.size());
    }

    @Override
    public void setData(List<UserHonorResp> data) {
        super.setData(data);
        // Cleared after the new data is set, so checks from earlier data are dropped before the
        // new page is scanned.
        checkedHonors.clear();
        addDisplayed(data);
    }

    @Override
    public void addAll(List<UserHonorResp> data) {
        super.addAll(data);
        // Unlike setData, this keeps earlier checks and adds the new page's displayed items.
        addDisplayed(data);
    }

    private void addDisplayed(List<UserHonorResp> data) {
        if (data != null) {
            for (UserHonorResp honor : data) {
                // Null items and items with isDisplay other than 1 are skipped.
                if (honor != null && honor.getIsDisplay() == 1 && !checkedHonors.contains(honor)) {
                    checkedHonors.add(honor);
                }
            }
        }
    }

    /**
     * Lowering the cap below the current checked count keeps existing checks and only blocks new
     * ones.
     */
    public void setMaxChecked(int size) {
        this.maxChecked = size;
    }

    class HonorViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView timeView, nameView, itemNameView, rankView;
        View rankLayout;

        public HonorViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            timeView = (TextView) itemView.findViewById(R.id.time_tv);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            itemNameView = (TextView) itemView.findViewById(R.id.item_name_tv);
            rankView = (TextView) itemView.findViewById(R.id.rank_tv);
            rankLayout = itemView.findViewById(R.id.rank_layout);
        }
    }

}
