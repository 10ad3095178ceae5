/*
 * Shows the tags chosen for binding as a row of chips: preset tags first, then the user's selected
 * tags, plus a trailing "add" chip while room remains. setPresetTags stores the presets and puts
 * them at the front. setSelectedTags rebuilds the list from the presets plus the caller's
 * selections, with preset ids stripped out, and keeps that caller list so removeAndDeselectAt can
 * delete from both. getDataCount decides whether the add chip exists and records it in
 * mShowAddItem, which getItemType then reads. getSelectedIds joins the ids of every shown tag,
 * presets included.
 */
package com.solrino.room.createlive.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataTag;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseRecyclerViewHolder;
import com.solrino.room.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 展示已选择标签的适配器.
 */

public class ChooseGroupAdapter extends BaseRecyclerAdapter<DataTag> {

    /**
     * 在预置的情况下，能增加的标签的最大数量.
     */
    public static final int MAX_EXTRA_COUNT = 5;
    /**
     * The layout ids double as view types: getItemType returns one of them and
     * onCreateItemViewHolder inflates the type directly.
     */
    private final int mNormalLayoutRes = R.layout.item_live_choose_group_normal;
    private final int mAddLayoutRes = R.layout.item_live_choose_group_add;

    private List<DataTag> mPresetTags;

    /**
     * Number of leading dataList entries that are presets; bindClickListeners uses it to hide the
     * delete icon on them.
     */
    private int mPresetCount;

    private List<DataTag> mSelectedTags;

    /**
     * 是否能增加item.
     */
    private boolean mAddable;

    /**
     * 在当前的数据量下，最后一个item是否为“添加标签”按钮.
     */
    private boolean mShowAddItem;

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent,
            int viewType) {
        View view = inflater.inflate(viewType, parent, false);
        BaseRecyclerViewHolder holder = new BaseRecyclerViewHolder(view, this);
        // Normal chips listen on their delete icon, the add chip on its add button.
        if (viewType == mNormalLayoutRes) {
            holder.setOnClickListeners(new int[] {R.id.right_iv});
        } else {
            holder.setOnClickListeners(new int[] {R.id.add_more_group});
        }
        return holder;
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int dataPosition) {
        DataTag dataTag = getItem(position);
        if (dataTag == null) {
            return;
        }
        BaseRecyclerViewHolder viewHolder = (BaseRecyclerViewHolder) holder;
        // Preset rows lose the delete icon and show a spacer instead, so they cannot be removed by
        // tapping.
        boolean isPreset = mPresetCount > 0 && position < mPresetCount;
        viewHolder.setVisibility2(R.id.right_iv, !isPreset);
        viewHolder.setVisibility2(R.id.space_v, isPreset);
        viewHolder.setText2(R.id.name_tv, dataTag.getName());
    }

    @Override
    protected int getDataCount() {
        int count = super.getDataCount();
        // The add chip appears while the shown tags number fewer than presets plus five; e.g. 2
        // presets and 3 selections give 5 < 7, so 6 rows are reported, while 2 presets and 5
        // selections give 7 and no add row.
        mShowAddItem = mAddable && count < mPresetCount + MAX_EXTRA_COUNT;
        if (mShowAddItem) {
            return count + 1;
        } else {
            return count;
        }
    }

    public void setAddEnabled(boolean enabled) {
        mAddable = enabled;
    }

    @Override
    protected int getItemType(int position) {
        // Relies on mShowAddItem as last set by getDataCount; only the final position can be the
        // add chip.
        if (position == getItemCount() - 1 && mShowAddItem) {
            return mAddLayoutRes;
        }
        return mNormalLayoutRes;
    }

    public void setPresetTags(List<DataTag> presetTags) {
        if (presetTags == null || presetTags.size() <= 0) {
            return;
        }
        mPresetTags = presetTags;
        mPresetCount = presetTags.size();
        // Presets go in front of anything already listed; null or empty input leaves earlier
        // presets untouched.
        dataList.addAll(0, presetTags);
        notifyDataSetChanged();
    }

    public void setSelectedTags(List<DataTag> selectedTags) {
        dataList.clear();
        // Example: presets with ids 1 and 2 and selections with ids 2 and 5 give dataList 1, 2, 5,
        // and the caller's list shrinks to just 5.
        boolean presetNotNull = mPresetTags != null && mPresetTags.size() > 0;
        boolean listNotNull = selectedTags != null && selectedTags.size() > 0;
        if (presetNotNull && listNotNull) {
            dataList.addAll(mPresetTags);
            removePresetTags(selectedTags);
            dataList.addAll(selectedTags);
        } else {
            if (presetNotNull) {
                dataList.addAll(mPresetTags);
            }
            if (listNotNull) {
                dataList.addAll(selectedTags);
            }
        }
        // Keeps the caller's list, already cut down by removePresetTags, so removeAndDeselectAt can delete
        // from it later.
        mSelectedTags = selectedTags;
        notifyDataSetChanged();
    }

    private void removePresetTags(List<DataTag> tagList) {
        // Matches by id, not by object, so a selected copy of a preset is dropped; null entries in
        // either list are skipped and left in place.
        int size = mPresetTags.size();
        List<Integer> idList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            DataTag presetTag = mPresetTags.get(i);
            if (presetTag != null) {
                idList.add(presetTag.getId());
            }
        }
        Iterator<DataTag> iterator = tagList.iterator();
        while (iterator.hasNext()) {
            DataTag tag = iterator.next();
            if (tag == null) {
                continue;
            }
            int id = tag.getId();
            if (idList.contains(id)) {
                // Removing through the iterator edits the caller's list in place without a
                // ConcurrentModificationException.
                iterator.remove();
            }
        }
    }

    public List<DataTag> getSelectedTags() {
        // Holds only the non-preset selections when presets exist, and is null after
        // setSelectedTags(null).
        return mSelectedTags;
    }

    public void removeAndDeselectAt(int position) {
        // Positions outside dataList, such as the add chip's, are ignored.
        if (dataList == null || dataList.size() <= position || position < 0) {
            return;
        }
        DataTag remove = dataList.remove(position);
        // Removal from mSelectedTags is by object equality, which keeps it in step with what
        // getSelectedTags hands to the dialog.
        mSelectedTags.remove(remove);
        notifyItemRemoved(position);
    }

    public String getSelectedIds() {
        if (dataList == null) {
            return "";
        }
        int size = dataList.size();
        StringBuilder build = new StringBuilder();
        // Example: tags with ids 1, 2 and 5 give "1,2,5"; an empty list gives "".
        for (int i = 0; i < size; i++) {
            DataTag tag = dataList.get(i);
            if (tag != null) {
                int id = tag.getId();
                build.append(id);
                if (i != size - 1) {
                    build.append(",");
                }
            }
        }
        return build.toString();
    }
}
