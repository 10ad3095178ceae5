/*
 * Renders one row per contributor of a role's ranking, doing all view binding inside
 * bindClickListeners from the DataContributionUser at that position. Positions 0 to 2 go through
 * bindTopThree, which picks a medal, a crown and an avatar border colour by indexing three
 * parallel arrays with the position. Every later row shows its rank as a number instead. Because
 * holders are recycled, both branches set the visibility of the medal, number, crown and avatar
 * border, so a reused top-three holder does not keep its decorations.
 */
package com.solrino.radio.role.contributor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataContributionUser;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.radio.R;

public class RoleContributorAdapter extends BaseRecyclerAdapter<DataContributionUser> {

    /**
     * Medal drawables for ranks one to three, indexed directly by adapter position, so the array
     * must hold at least three entries.
     */
    private int[] hourIcons;
    private int[] rankTopIcons;
    /**
     * Avatar border colour resources for the first three ranks, in the same order as hourIcons and
     * rankTopIcons.
     */
    private final int[] rankColors = {
            R.color.color_F1CE5F, R.color.color_BDBBBB, R.color.color_D4C2A1,
    };

    public RoleContributorAdapter() {
        this.hourIcons = new int[]{
                R.drawable.icon_sale_hour_one, R.drawable.icon_sale_hour_two, R.drawable.icon_sale_hour_three
        };
        this.rankTopIcons = new int[]{
                R.drawable.icon_rank_top_one, R.drawable.icon_rank_top_two, R.drawable.icon_rank_top_three
        };
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new RoleContributorViewHolder(inflater.inflate(R.layout.radio_item_role_contributor_rank, parent, false));
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int itemType, final int position) {
        super.bindClickListeners(viewHolder, itemType, position);

        final DataContributionUser model = getItem(position);
        if (null == model || !(viewHolder instanceof RoleContributorViewHolder)) {
            return;
        }

        final DataLogin user = model.getUserResp();

        RoleContributorViewHolder holder = (RoleContributorViewHolder) viewHolder;

        // Context taken from an item view, used for dp-to-pixel conversion and for resource
        // lookups below.
        Context context = holder.popularityText.getContext();

        // 设置排名的时候，兼容前部分人数不足的情况
        if (!(position == 0 || position == 1 || position == 2)) {
            holder.rankPic.setVisibility(View.INVISIBLE);
            holder.rankNum.setVisibility(View.VISIBLE);
            holder.crownPic.setVisibility(View.GONE);
            holder.avatar.setBorderVisible(View.GONE);
            holder.avatar.setSexBorderWidth(DensityUtils.dip2px(context, 2.5f));
        } else {
            bindTopThree(holder, position);
        }

        // 设置头像
        holder.avatar.setData(user);

        if (null != user) {
            holder.nameText.setText(user.getNickname());

            holder.identifyLayout.setUserData(user);

            holder.popularityText.setText(NumberFormatUtils.formatNumber(model.getContribution()));
            // The heat icon takes its top bound 1dp down and sits left of the formatted
            // contribution with 4dp padding.
            Drawable heat = context.getResources().getDrawable(R.drawable.radio_mb_icon_role_sentiment_red);
            heat.setBounds(0, DensityUtils.dip2px(context, 1), heat.getMinimumWidth(), heat.getMinimumHeight());
            holder.popularityText.setCompoundDrawablePadding(DensityUtils.dip2px(context, 4));
            holder.popularityText.setCompoundDrawables(heat, null, null, null);
        }
        // Rank text is position + 1, so position 3 shows "4". It is set on every row, though it is
        // only visible past the top three.
        holder.rankNum.setText(String.valueOf(position + 1));
    }


    /**
     * Precondition: position is 0, 1 or 2, because it indexes the three-element icon and colour
     * arrays.
     */
    private void bindTopThree(RoleContributorViewHolder holder, int position) {
        holder.rankPic.setVisibility(View.VISIBLE);
        holder.rankNum.setVisibility(View.INVISIBLE);

        holder.rankPic.setImageResource(hourIcons[position]);
        holder.crownPic.setVisibility(View.VISIBLE);
        holder.crownPic.setImageResource(rankTopIcons[position]);

        holder.avatar.setBorderVisible(View.VISIBLE);
        // The colour comes from rankColors at the same index, so position 1 uses color_BDBBBB.
        holder.avatar.setBorderColor(holder.avatar.getContext().getResources().getColor(rankColors[position]));
        holder.avatar.setInnerBorderWidth(0);

    }


    /**
     * Looks up the seven child views once per inflated row, so binding does no findViewById calls.
     */
    private class RoleContributorViewHolder extends RecyclerView.ViewHolder {

        ImageView rankPic;
        TextView rankNum;
        AvatarImageView avatar;
        ImageView crownPic;
        TextView nameText;
        TextView popularityText;
        UserIdentificationInfoLayout identifyLayout;

        public RoleContributorViewHolder(View itemView) {
            super(itemView);
            rankPic = itemView.findViewById(R.id.iv_ranking_pic);
            rankNum = itemView.findViewById(R.id.tv_rank_num);
            avatar = itemView.findViewById(R.id.iv_head_pic);
            crownPic = itemView.findViewById(R.id.iv_ranking_crown);
            nameText = itemView.findViewById(R.id.tv_user_name);
            popularityText = itemView.findViewById(R.id.tv_popularity);
            identifyLayout = itemView.findViewById(R.id.user_identify);
        }
    }

    /**
     * Opts into the base adapter's no-more behaviour unconditionally; what that shows is decided
     * by BaseRecyclerAdapter.
     */
    @Override
    protected boolean shouldShowNoMore() {
        return true;
    }
}
