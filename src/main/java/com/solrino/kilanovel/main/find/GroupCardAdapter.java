/*
 * Supplies a list of GroupCardView rows for groups. Each card gets fixed layout params when it is
 * created: 84 dp tall with 6 dp top and bottom margins and 5 dp side margins. Binding passes the
 * group at that position to setGroupData.
 */
package com.solrino.kilanovel.main.find;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseViewHolder;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.kilanovel.communitygroup.group.view.GroupCardView;
import com.solrino.library.utils.display.DensityUtils;

/**
 * 鬼圈card适配器
 *
 */

public class GroupCardAdapter extends BaseRecyclerAdapter<DataGroupInfo> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        GroupCardView cardView = new GroupCardView(context);
        // Full width and a fixed height, so every row is the same size whatever the card content.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 84f));

        int vMargin = DensityUtils.dip2px(context, 6f); //垂直方向的margin
        int hMargin = DensityUtils.dip2px(context, 5f); //水平方向的margin
        // These params are set once per created view. Recycled holders keep them, so
        // onBindViewHolder only needs to update the data.
        layoutParams.bottomMargin = vMargin;
        layoutParams.topMargin = vMargin;
        layoutParams.rightMargin = hMargin;
        layoutParams.leftMargin = hMargin;
        cardView.setLayoutParams(layoutParams);

        return new BaseViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        // Rows whose item view is not a GroupCardView are left unbound instead of being cast.
        if (viewHolder.itemView instanceof GroupCardView) {
            ((GroupCardView) viewHolder.itemView).setGroupData(getItem(position));
        }
    }

}
