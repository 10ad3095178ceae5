/*
 * Binds role entries to ranked cards in a RecyclerView, one inflated card per item. Each card
 * shows the role's head image, name and formatted popularity value. Positions 0 to 2 also get a
 * colored border and a rank crown, while later rows get no border and a hidden crown. The rank
 * decoration comes from the adapter position, not from any field in the data, so the list must
 * already be in rank order.
 */
package com.solrino.radio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataDramaRoleResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.radio.R;

/**
 * desc 角色卡片列表的适配器
 */

public class RoleCardAdapter extends BaseRecyclerAdapter<DataDramaRoleResp> {
    private Context context;

    /**
     * Crown drawables for ranks one to three, read by positions 0, 1 and 2 in that order.
     */
    private int[] rankIcons = new int[]{R.drawable.icon_rank_top_one, R.drawable.icon_rank_top_two, R.drawable.icon_rank_top_three};

    public RoleCardAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoleCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.radio_item_role_card, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        DataDramaRoleResp data = getItem(position);
        // Binding is skipped when the holder is another type or the item at this position is null.
        if (holder instanceof RoleCardViewHolder && data != null) {
            RoleCardViewHolder viewHolder = (RoleCardViewHolder) holder;
            ImageLoader.getInstance().displayImage(viewHolder.avatarView, data.getHeadUrl(), R.drawable.icon_default_header_square);
            // Zero stands for no decoration, and resource ids are positive, so the checks below
            // tell ranked rows from the rest: position 1 gets the bdbbbb border and the second
            // crown, while position 5 keeps both at 0.
            int bdRes = 0;
            int crownRes = 0;
            switch (position) {
                case 0:
                    bdRes = R.drawable.radio_rect_f1ce5f_line_2_corner_8;
                    crownRes = rankIcons[0];
                    break;
                case 1:
                    bdRes = R.drawable.radio_rect_bdbbbb_line_2_corner_8;
                    crownRes = rankIcons[1];
                    break;
                case 2:
                    bdRes = R.drawable.radio_rect_d4c2a1_line_2_corner_8;
                    crownRes = rankIcons[2];
                    break;
                default:
                    break;
            }
            // Both branches set the background, so a recycled holder from a top-three row does not
            // keep its border when reused lower down.
            if (bdRes > 0) {
                viewHolder.borderView.setBackground(context.getResources().getDrawable(bdRes));
            } else {
                viewHolder.borderView.setBackground(null);
            }
            if (crownRes > 0) {
                viewHolder.crownView.setVisibility(View.VISIBLE);
                viewHolder.crownView.setImageResource(crownRes);
            } else {
                // INVISIBLE rather than GONE keeps the crown's space, so ranked and unranked rows
                // lay out the same.
                viewHolder.crownView.setVisibility(View.INVISIBLE);
            }
            viewHolder.nicknameView.setText(data.getName());
            viewHolder.popularityView.setText(NumberFormatUtils.formatCount(data.getPopularityValue()));
        }

    }


    static class RoleCardViewHolder extends RecyclerView.ViewHolder {
        LinearLayout containerView;
        RelativeLayout headerContainer;
        ImageView avatarView;
        ImageView crownView;
        View borderView;
        TextView nicknameView;
        TextView popularityView;

        public RoleCardViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.iv_header);
            nicknameView = view.findViewById(R.id.tv_nickname);
            popularityView = view.findViewById(R.id.tv_popularity);
            containerView = view.findViewById(R.id.ll_container);
            headerContainer = view.findViewById(R.id.fl_header_container);
            crownView = view.findViewById(R.id.iv_ranking_crown);
            borderView = view.findViewById(R.id.v_head_pic_border);
        }
    }
}
