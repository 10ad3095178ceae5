/*
 * Shows one row per upgrade condition, with its title and the group's progress toward it.
 */
package com.solrino.kilanovel.communitygroup.group.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataConditionInfos;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.kilanovel.R;

import java.util.List;

/** The conditions of a group's next star, each with how far the group has got. */
public class GroupUpgradeConditionAdapter extends BaseRecyclerAdapter<DataConditionInfos> {

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The inflated layout must contain tv_condition_title and tv_condition_progress, since
        // bindItem looks up both.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_group_star_condition, parent, false)) {
        };
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position, int realPosition, List<Object> payloads) {
        // No views are cached in the holder; both text views are found again on every bind.
        DataConditionInfos condition = getItem(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_condition_title)).setText(condition.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_condition_progress)).setText(condition.getProgress());
    }
}
