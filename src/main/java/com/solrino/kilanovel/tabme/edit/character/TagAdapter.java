/*
 * Binds each TagItem to a TextView whose selected state mirrors TagItem.selected. The state lives
 * on the items in dataList rather than on views, so a rebound or recycled view shows the item's
 * current choice and getSelectedTags can collect the picked DataTags for saving, in list order.
 */
package com.solrino.kilanovel.tabme.edit.character;

import android.view.View;
import android.widget.TextView;

import com.solrino.base.bean.data.DataTag;
import com.solrino.base.view.tag.BaseTagAdapter;
import com.solrino.kilanovel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of character tags; a tap picks or drops a tag.
 */
public class TagAdapter extends BaseTagAdapter<TagAdapter.TagItem> {

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_character_tag;
    }

    @Override
    public void onBindView(int position, int viewType, View convertView, final TagItem item) {
        final TextView tagView = (TextView) convertView;
        tagView.setText(item.tag.getName());
        tagView.setSelected(item.selected);
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is flipped along with the view, since getSelectedTags reads items, not
                // views.
                item.selected = !item.selected;
                tagView.setSelected(item.selected);
            }
        });
    }

    /** The tags picked in this group. */
    public List<DataTag> getSelectedTags() {
        List<DataTag> selected = new ArrayList<>();
        for (TagItem item : dataList) {
            if (item.selected) {
                selected.add(item.tag);
            }
        }
        return selected;
    }

    public static class TagItem {
        public final DataTag tag;
        /**
         * Starts from whether the user's saved tags held this tag, then changes with each tap.
         */
        public boolean selected;

        public TagItem(DataTag tag, boolean selected) {
            this.tag = tag;
            this.selected = selected;
        }
    }
}
