/*
 * Shows the chosen tags, each in the selected state with a delete button. A set kept beside the
 * adapter's list stops the same tag from being added twice. Adding and setting tags go through
 * overrides that update the set first. A delete tap removes the item at its bound position and
 * drops the tag from the set.
 */
package com.solrino.person.edit.make.friend;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.view.tag.BaseTagAdapter;
import com.solrino.person.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 已选择标签适配器
 *
 */
public class SelectedTagAdapter extends BaseTagAdapter<DataTag> {

    /**
     * Mirror of the shown tags used for duplicate checks; lookups rely on DataTag's equals and
     * hashCode.
     */
    private Set<DataTag> selectedTags;
    private int tagMargin;
    private int rightPadding;
    private int bottomPadding;

    SelectedTagAdapter() {
        selectedTags = new HashSet<>();
        float density = AppContextHolder.getInstance().getContext().getResources().getDisplayMetrics().density;
        // 3, 20 and 14 dp are converted to pixels with rounding; at density 2.0 they become 6, 40
        // and 28.
        this.tagMargin = (int) (3 * density + 0.5f);
        this.rightPadding = (int) (20 * density + 0.5f);
        this.bottomPadding = (int) (14 * density + 0.5f);
    }

    @Override
    public void bindView(final int position, int type, View convertView, final DataTag data) {
        convertView.setSelected(true);

        convertView.setPadding(0, 0, rightPadding, bottomPadding);

        TextView tagText = convertView.findViewById(R.id.tv_content);
        tagText.setText(data.getName());

        // The cast requires tv_content to sit inside a FrameLayout in the item layout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)tagText.getLayoutParams();
        layoutParams.rightMargin = tagMargin;
        layoutParams.topMargin = tagMargin;

        View deleteView = convertView.findViewById(R.id.iv_delete);
        deleteView.setVisibility(View.VISIBLE);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItem(position);
                // The tag also leaves the set, so it can be added again after being deleted.
                selectedTags.remove(data);
            }
        });
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_make_friend_intention_tag;
    }

    /**
     * 添加指定tag，防止重复添加
     *
     * @param tag Tag
     */
    @Override
    public void addTag(DataTag tag) {
        if (selectedTags.contains(tag)) {
            return;
        }
        selectedTags.add(tag);
        super.addTag(tag);
    }

    @Override
    public void setTags(List<DataTag> dataList) {
        // The set gains every tag passed in; entries already in it are not cleared here.
        selectedTags.addAll(dataList);
        super.setTags(dataList);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
