/*
 * Renders a radio drama's role popularity ranking, binding every view of a row in
 * bindClickListeners from its DataDramaRoleResp. Rows at positions 0 to 2 go through bindTopThree,
 * which takes a medal, a crown and a coloured border drawable from three parallel arrays indexed
 * by position. Later rows show a numeric rank and hide those decorations. Each branch resets the
 * views it changes, so recycled holders do not carry decorations across ranks. Avatars load
 * through ImageLoader with a square default image.
 */
package com.solrino.radio.role.popularity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataDramaRoleResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.radio.R;

public class RolePopularityAdapter extends BaseRecyclerAdapter<DataDramaRoleResp> {

    private int[] hourIcons;
    private int[] rankTopIcons;
    private int[] rankBorders;
    /**
     * Context kept to resolve the border drawables in bindTopThree.
     */
    private Context context;

    public RolePopularityAdapter(Context context) {
        this.context = context;
        this.hourIcons = new int[]{
                R.drawable.icon_sale_hour_one, R.drawable.icon_sale_hour_two, R.drawable.icon_sale_hour_three
        };
        this.rankTopIcons = new int[]{
                R.drawable.icon_rank_top_one, R.drawable.icon_rank_top_two, R.drawable.icon_rank_top_three
        };
        // Rounded-rectangle border backgrounds for ranks one to three, in the same order as
        // hourIcons and rankTopIcons.
        this.rankBorders = new int[]{
                R.drawable.radio_rect_f1ce5f_line_2_corner_8, R.drawable.radio_rect_bdbbbb_line_2_corner_8,
                R.drawable.radio_rect_d4c2a1_line_2_corner_8
        };
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new RolePopularityViewHolder(inflater.inflate(R.layout.radio_item_role_popularity_rank, parent, false));
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int itemType, final int position) {
        super.bindClickListeners(viewHolder, itemType, position);

        final DataDramaRoleResp model = getItem(position);
        if (null == model || !(viewHolder instanceof RolePopularityViewHolder)) {
            return;
        }

        // 设置排名的时候，兼容前部分人数不足的情况
        if (!(position == 0 || position == 1 || position == 2)) {
            RolePopularityViewHolder holder = (RolePopularityViewHolder) viewHolder;
            holder.rankPic.setVisibility(View.INVISIBLE);
            holder.rankNum.setVisibility(View.VISIBLE);
            holder.crownPic.setVisibility(View.INVISIBLE);
            ((RolePopularityViewHolder) viewHolder).rankPic.setVisibility(View.GONE);
            holder.borderView.setVisibility(View.GONE);
        } else {
            bindTopThree((RolePopularityViewHolder) viewHolder, position);
        }


        // 设置头像
        ImageLoader.getInstance().displayImage(((RolePopularityViewHolder) viewHolder).avatar,
                model.getHeadUrl(), R.drawable.icon_default_header_square);

        ((RolePopularityViewHolder) viewHolder).nameText.setText(model.getName());
        ((RolePopularityViewHolder) viewHolder).popularityText.setText(NumberFormatUtils.formatNumber(model.getPopularityValue()));

        ((RolePopularityViewHolder) viewHolder).rankNum.setText(String.valueOf(position + 1));
    }

    /**
     * Precondition: position is 0, 1 or 2, because it indexes the three-element drawable arrays.
     */
    private void bindTopThree(RolePopularityViewHolder holder, int position) {
        holder.rankPic.setVisibility(View.VISIBLE);
        holder.rankNum.setVisibility(View.INVISIBLE);

        holder.rankPic.setImageResource(hourIcons[position]);
        holder.crownPic.setVisibility(View.VISIBLE);
        holder.crownPic.setImageResource(rankTopIcons[position]);

        holder.borderView.setVisibility(View.VISIBLE);
        // For example, position 2 gets radio_rect_d4c2a1_line_2_corner_8 as its border background.
        holder.borderView.setBackground(context.getResources().getDrawable(rankBorders[position]));
    }

    @Override
    protected boolean shouldShowNoMore() {
        return true;
    }


    /**
     * Looks up the row's child views once per inflated item, so binding does no findViewById
     * calls.
     */
    private class RolePopularityViewHolder extends RecyclerView.ViewHolder {

        ImageView rankPic;
        TextView rankNum;
        ImageView avatar;
        View borderView;
        ImageView crownPic;
        TextView nameText;
        TextView popularityText;

        public RolePopularityViewHolder(View itemView) {
            super(itemView);
            rankPic = itemView.findViewById(R.id.iv_ranking_pic);
            rankNum = itemView.findViewById(R.id.tv_rank_num);
            avatar = itemView.findViewById(R.id.iv_head_pic);
            crownPic = itemView.findViewById(R.id.iv_ranking_crown);
            nameText = itemView.findViewById(R.id.tv_role_name);
            popularityText = itemView.findViewById(R.id.tv_popularity);
            borderView = itemView.findViewById(R.id.v_head_pic_border);
        }
    }
}
