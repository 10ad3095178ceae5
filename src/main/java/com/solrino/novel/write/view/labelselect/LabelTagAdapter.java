/*
 * Grid adapter that shows the available labels and tracks which ones are selected in its own list,
 * kept apart from the item data. Selection is matched with List.contains and remove, so it follows
 * the label's equals. The hosting fragment decides whether a tap may select, and this adapter only
 * records the choice and redraws the row it touched.
 */
package com.solrino.novel.write.view.labelselect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataCategoryLabel;
import com.solrino.novel.R;

import java.util.ArrayList;
import java.util.List;

public class LabelTagAdapter extends BaseRecyclerAdapter<DataCategoryLabel> {

    private int maxCount = 5;
    /**
     * Owned selection list. getSelectedLabels returns this live list, which the fragment reads for
     * its size checks.
     */
    private List<DataCategoryLabel> selectedLabels = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_label_select_tag, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof TagViewHolder) {
            TagViewHolder tagViewHolder = (TagViewHolder) holder;
            DataCategoryLabel dataCategoryLabel = getItem(position);
            // Both backgrounds are set on every bind because views are recycled and a reused view
            // may still show the previous label's state.
            if (isSelected(position)) {
                tagViewHolder.layout.setBackgroundResource(R.drawable.rect_1aff8383_c3_st1_ff8383);
            } else {
                tagViewHolder.layout.setBackgroundResource(R.drawable.bg_item_group_tag_normal);
            }
            tagViewHolder.nameView.setText(dataCategoryLabel.getName());
        }
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView nameView;

        public TagViewHolder(View view) {
            super(view);
            layout = (LinearLayout) view.findViewById(R.id.ll_item_label_tag);
            nameView = (TextView) view.findViewById(R.id.tv_label_name);
        }
    }

    public boolean isSelected(int pos) {
        DataCategoryLabel dataCategoryLabel = getItem(pos);
        return selectedLabels != null && dataCategoryLabel != null && selectedLabels.contains(dataCategoryLabel);
    }

    public void unselectItem(int pos) {
        DataCategoryLabel dataCategoryLabel = getItem(pos);
        if (selectedLabels != null && dataCategoryLabel != null){
            selectedLabels.remove(dataCategoryLabel);
            notifyItemChanged(pos);
        }
    }

    /**
     * Neither maxCount nor duplicates are checked here, so callers check isSelected and the cap
     * first, as the fragment does.
     */
    public void selectItem(int pos) {
        DataCategoryLabel dataCategoryLabel = getItem(pos);
        if (selectedLabels != null && dataCategoryLabel != null){
            selectedLabels.add(dataCategoryLabel);
            notifyItemChanged(pos);
        }
    }

    /**
     * A null list keeps the previous selection and only redraws. Otherwise the selection is
     * replaced by at most maxCount labels taken from the head; for example, 6 labels with a cap of
     * 5 keep the first five. setMaxCount must come first to affect this.
     */
    public void setSelectedLabels(List<DataCategoryLabel> list) {
        if (list == null) {
            notifyDataSetChanged();
            return;
        }
        selectedLabels.clear();
        if(list.size() > maxCount){
            selectedLabels.addAll(list.subList(0, maxCount));
        }else{
            selectedLabels.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public List<DataCategoryLabel> getSelectedLabels(){
        return selectedLabels;
    }
}
