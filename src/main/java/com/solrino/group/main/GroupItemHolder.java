/*
 * Renders a group header row in the discovery feed, showing a cover image, the group name and a
 * line with the member count and friend title. A debounced tap looks up the row's DataGroup from
 * the adapter, opens its detail page and sends trackGroupClick.
 */
package com.solrino.group.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseRecyclerViewHolder;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.group.R;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;

/**
 * 群组列表Item视图项
 */
public class GroupItemHolder extends BaseRecyclerViewHolder {
    /**
     * Must match GroupFindAdapter.getHeaderCount, because adapter positions include the header
     * rows. Example: adapter position 5 maps to item index 3.
     */
    private static final int HEADER_COUNT = 2;
    private final int iconSize;
    private final int iconSizeLarge;

    public GroupItemHolder(LayoutInflater inflater, ViewGroup parent, final BaseRecyclerAdapter adapter) {
        super(inflater.inflate(R.layout.group_item_f_group, parent, false), adapter);

        Context context = parent.getContext();
        // The cover is loaded at 36 by 50 dp, converted to pixels once per holder.
        iconSize = DensityUtils.dip2px(context, 36);
        iconSizeLarge = DensityUtils.dip2px(context, 50);

        this.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {

                // A tap on a position that no longer holds a DataGroup does nothing.
                Object item = adapter.getItem(getAdapterPosition() - HEADER_COUNT);
                if (item instanceof DataGroup) {
                    ServiceHub.getInstance().getGroupModule().openGroupDetail(v.getContext(), ((DataGroup)item).getId());
                    GroupFindTracker.trackGroupClick(((DataGroup)item).getId());
                }
            }
        });
    }

    @Override
    public void bindData(Object item) {
        // Rows that are not groups leave the view unchanged.
        if (!(item instanceof DataGroup)) {
            return;
        }
        DataGroup group = (DataGroup) item;
        Context context = itemView.getContext();
        // icon
        ImageView iconGroup = (ImageView) getView(R.id.iv_icon_group);
        ImageLoader.getInstance().loadImageWithSize(iconGroup, group.getCoverPicUrl(),
                R.drawable.bg_small_placeholder, iconSize, iconSizeLarge);

        // The count is formatted first and then placed with the friend title into the
        // group_member_num string.
        String memberNum = NumberFormatUtils.formatCount(group.getMemberNum(), true);
        setText(R.id.tv_group_sub, context.getString(R.string.group_member_num, memberNum, group.getFriendTitle()));
        setText(R.id.tv_group_name, group.getName());
    }
}
