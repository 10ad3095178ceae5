/*
 * Shows the offered kinds as checkboxes and keeps each one's ticked state in the item itself, so
 * getSelectedList reads the choice straight from the data, with no view involved. Binding copies
 * the item's state onto a recycled checkbox and wires a click that writes the new state back.
 */
package com.solrino.kilanovel.communitygroup.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.kilanovel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of works a party may allow, each ticked on or off by a tap.
 */
public class ReleaseTypeAdapter extends BaseRecyclerAdapter<DataPartyInfo.ReleaseType> {

    public void setItems(List<DataPartyInfo.ReleaseType> list) {
        setData(list);
    }

    public void addHeaderView(View header) {
        addHeader(header);
    }

    /** The kinds ticked now, in list order. */
    public List<DataPartyInfo.ReleaseType> getSelectedList() {
        ArrayList<DataPartyInfo.ReleaseType> selected = new ArrayList<>();
        for (DataPartyInfo.ReleaseType type : getDataList()) {
            if (type.isSelect()) {
                selected.add(type);
            }
        }
        return selected;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_party_release_type, parent, false));
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int realPosition) {
        super.bindClickListeners(holder, position, realPosition);
        final DataPartyInfo.ReleaseType type = getItem(position);
        // With no item, or a holder of another type, the row keeps only what super bound.
        if (type == null || !(holder instanceof Holder)) {
            return;
        }
        final CheckBox box = ((Holder) holder).nameBox;
        // Clears any checked-change listener a recycled view still holds, so setting its state
        // from the item below fires none.
        box.setOnCheckedChangeListener(null);
        box.setText(type.getName());
        box.setChecked(type.isSelect());
        // A click listener rather than a checked-change one, so only a tap writes to the item. The
        // box has already toggled when onClick runs, so isChecked is the new state.
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type.setSelect(box.isChecked());
            }
        });
    }

    private static class Holder extends RecyclerView.ViewHolder {
        final CheckBox nameBox;

        Holder(View itemView) {
            super(itemView);
            nameBox = itemView.findViewById(R.id.cb_release_type);
        }
    }
}
