/*
 * Lists every bindable tag with its name and description and lets the user toggle up to five of
 * them. The checked flag lives on each DataTag itself through toggle and setChecked, while
 * mCheckedCount mirrors how many are on so the cap can be tested without a scan. setCheckedTags
 * marks rows from an earlier selection by id and must run after the data is set, since it only
 * walks dataList; getCheckedTags then collects the checked rows in list order.
 */
package com.solrino.room.createlive.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataTag;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseRecyclerViewHolder;
import com.solrino.base.utils.ToastUtil;
import com.solrino.room.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 为多选提供的适配器.
 */

public class MultiChooseAdapter extends BaseRecyclerAdapter<DataTag> {

    public static final int MAX_CHOOSE_COUNT = 5;

    /**
     * Must equal the number of checked tags in dataList; the click handler and setCheckedTags are
     * what change it.
     */
    private int mCheckedCount;

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent,
            int viewType) {
        View view = inflater.inflate(R.layout.dialog_item_bind_group, parent, false);
        final BaseRecyclerViewHolder holder = new BaseRecyclerViewHolder(view, this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the tag up by the holder's current position so a recycled view acts on the
                // row it now shows.
                DataTag tag = getItem(holder.getAdapterPosition());
                if (tag == null) {
                    return;
                }
                if (tag.isChecked()) {
                    mCheckedCount--;
                } else {
                    // Checking a sixth tag is refused with a toast showing the limit; unchecking
                    // is always allowed.
                    if (mCheckedCount >= MAX_CHOOSE_COUNT) {
                        ToastUtil.show(v.getContext(), String.format(Locale.CHINA,
                                v.getContext().getString(R.string.bind_group_max_choose_limit),
                                MAX_CHOOSE_COUNT), android.widget.Toast.LENGTH_SHORT);
                        return;
                    }
                    mCheckedCount++;
                }
                tag.toggle();
                // Only the tapped view is restyled here; a later rebind derives the same
                // background from the tag's flag.
                v.setBackgroundResource(tag.isChecked() ? R.drawable.rect_a6_ff8383_c9_stff8383
                        : R.drawable.rect_a6_fff_c9);
            }
        });
        return holder;
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int viewType, int position) {
        super.bindClickListeners(holder, viewType, position);
        DataTag item = dataList.get(position);
        if (item == null) {
            return;
        }
        BaseRecyclerViewHolder itemHolder = (BaseRecyclerViewHolder) holder;
        // Background follows the tag's checked flag so recycled views show the right state.
        boolean containSelected = item.isChecked();
        itemHolder.itemView
                .setBackgroundResource(containSelected ? R.drawable.rect_a6_ff8383_c9_stff8383
                        : R.drawable.rect_a6_fff_c9);
        itemHolder.setText2(R.id.title_tv, item.getName()).setText2(R.id.summary_tv,
                item.getGroupDesc());
    }

    public void setCheckedTags(List<DataTag> checkedTags) {
        // Example: checked ids 3 and 7 over data with ids 3, 4 and 7 leave 3 and 7 checked, 4
        // unchecked, and the count at 2; null or empty input unchecks everything.
        mCheckedCount = 0;
        boolean containChecked = checkedTags != null
                && checkedTags.size() > 0;
        List<Integer> idList = null;
        if (containChecked) {
            int size = checkedTags.size();
            idList = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                DataTag checkedTag = checkedTags.get(i);
                if (checkedTag != null) {
                    idList.add(checkedTag.getId());
                }
            }
        }
        int size = dataList != null ? dataList.size() : 0;
        for (int i = 0; i < size; i++) {
            DataTag tag = dataList.get(i);
            if (tag == null) {
                continue;
            }
            if (containChecked) {
                boolean containId = idList.contains(tag.getId());
                tag.setChecked(containId);
                if (containId) {
                    mCheckedCount++;
                }
            } else {
                tag.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    public List<DataTag> getCheckedTags() {
        // Returns null rather than an empty list when nothing is checked.
        if (mCheckedCount <= 0) {
            return null;
        }
        List<DataTag> list = new ArrayList<>(mCheckedCount);
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            DataTag tag = dataList.get(i);
            if (tag != null && tag.isChecked()) {
                list.add(tag);
            }
        }
        return list;
    }
}
