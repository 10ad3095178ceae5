/*
 * Shows a user's medals as recycler rows with icon, name, description and, for owned medals, the
 * date it was reached. Rows are inflated in onCreateItemViewHolder and filled inside
 * bindClickListeners after the base class has done its own handling. Owned medals get dark text
 * and a visible date, and unowned ones get pale text and no date.
 */
package com.solrino.kilanovel.tabme.usermedal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataUserMedal;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.common.TimeUtils;

public class UserMedalAdapter extends BaseRecyclerAdapter<DataUserMedal> {
    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflated against the parent for correct layout params but not attached, since the
        // RecyclerView attaches rows itself.
        View view = inflater.inflate(R.layout.item_user_list_view, parent, false);
        return new MedalViewHolder(view);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int firstChild, int position) {
        // Base handling runs first; the row is then filled only for a MedalViewHolder with a
        // non-null item, otherwise a recycled row keeps its earlier content.
        super.bindClickListeners(holder, firstChild, position);
        if (holder instanceof MedalViewHolder) {
            MedalViewHolder viewHolder = (MedalViewHolder) holder;
            DataUserMedal item = getItem(position);
            if (null != item) {
                ImageLoader.display(item.getImg(), viewHolder.icon);
                viewHolder.name.setText(item.getName());
                viewHolder.desc.setText(item.getDesc());
                // Each branch sets color and visibility for all three text views, so a recycled
                // row never keeps the other state.
                if (item.isOwner()) {
                    viewHolder.name.setTextColor(viewHolder.name.getContext().getResources().getColor(R.color.color_27292B));
                    viewHolder.desc.setTextColor(viewHolder.desc.getContext().getResources().getColor(R.color.color_989A9B));
                    viewHolder.accomplishTime.setVisibility(View.VISIBLE);
                    // The accept time is formatted as a dash-separated year, month and day with
                    // the reach string appended.
                    String timeText = TimeUtils.format(item.getAcceptTime(), "yyyy-MM-dd") + viewHolder.accomplishTime.getContext().getString(R.string.reach);
                    viewHolder.accomplishTime.setText(timeText);
                } else {
                    viewHolder.name.setTextColor(viewHolder.name.getContext().getResources().getColor(R.color.color_BBBEC0));
                    viewHolder.desc.setTextColor(viewHolder.desc.getContext().getResources().getColor(R.color.color_BBBEC0));
                    viewHolder.accomplishTime.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Looks up the four child views once per inflated row.
     */
    class MedalViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView desc;
        TextView accomplishTime;

        public MedalViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.medal_icon);
            name = itemView.findViewById(R.id.medal_name);
            desc = itemView.findViewById(R.id.medal_desc);
            accomplishTime = itemView.findViewById(R.id.medal_accomplish_time);
        }
    }
}
