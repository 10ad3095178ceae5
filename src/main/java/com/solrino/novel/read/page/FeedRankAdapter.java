/*
 * Renders a list of feed-rank entries in two layouts. Rows at positions 0–2 use a top-three layout
 * with a medal, a pendant and a colored avatar border. Later rows use a plain layout with a
 * numeric rank. getItemType picks a layout resource id, which also serves as the view type handed
 * to onCreateItemViewHolder, so each holder looks up only the views its layout has. Binding
 * happens in bindClickListeners, which fills the shared fields for every row, then the
 * layout-specific ones, indexing the three resource arrays by position.
 */
package com.solrino.novel.read.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataFeedRank;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.R;

import java.util.Locale;

/**
 * 投喂榜
 */

public class FeedRankAdapter extends BaseRecyclerAdapter<DataFeedRank> {

    private static final int LAYOUT_NORMAL = R.layout.item_guard_rank_normal;
    private static final int LAYOUT_TOP3 = R.layout.item_guard_rank_top3;

    /**
     * Used to inflate rows, resolve border colors and open the user-info link on tap.
     */
    private Context context;

    /**
     * The three arrays are indexed by list position 0–2, so entry 0 of each styles the
     * first-ranked row; getItemType keeps those indices in range by sending only positions below 3
     * to the top-three layout.
     */
    private int[] medalIcons = new int[]{R.drawable.icon_live_gold_medal_image,
            R.drawable.icon_live_silver_medal_image, R.drawable.icon_live_copper_medal_image};
    private final int[] rankIcons = new int[]{R.drawable.icon_rank_top_one,
            R.drawable.icon_rank_top_two, R.drawable.icon_rank_top_three};
    private final int[] rankColors = new int[]{R.color.color_F1CE5F, R.color.color_BDBBBB, R.color.color_D4C2A1};

    FeedRankAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected int getItemType(int position) {
        // Example: position 2 (third place) gets LAYOUT_TOP3, while position 3 (fourth place) gets
        // LAYOUT_NORMAL.
        if (position < 3) {
            return LAYOUT_TOP3;
        }
        return LAYOUT_NORMAL;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int resId) {
        // resId is the layout id chosen by getItemType; inflating with attachToRoot false leaves
        // attaching the row to the RecyclerView.
        View v = LayoutInflater.from(context).inflate(resId, parent, false);
        return new FeedRankViewHolder(v, resId);
    }

    @Override
    protected boolean shouldShowNoMore() {
        return false;
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int resId, int position) {
        super.bindClickListeners(viewHolder, resId, position);
        if (viewHolder instanceof FeedRankViewHolder) {
            FeedRankViewHolder holder = (FeedRankViewHolder) viewHolder;
            final DataFeedRank dataFeedRank = getItem(position);
            if (null != dataFeedRank) {
                final DataLogin user = dataFeedRank.getUserResp();
                if (null != user) {
                    holder.identifyLayout.bindUser(user);
                    setText(holder.nameView, user.getNickname());
                    holder.nameView.setSingleLine(true);
                    // The amount goes through NumberFormatUtils for display rather than being
                    // shown raw.
                    holder.amountView.setText(NumberFormatUtils.formatNumber((dataFeedRank.getAmount())));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps open the tapped user's info page through a deep link built from
                            // their uid.
                            SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildUserInfoOnlyUrl(user.getUid()));
                        }
                    });

                    // Takes the branch matching the layout the holder was built for, since only
                    // that layout's view fields are non-null.
                    if (getItemViewType(position) == LAYOUT_NORMAL) {
                        holder.normalAvatarView.setData(user);
                        // Rank is one-based: position 5 renders as 6 through the
                        // guard_ranking_item_num format string.
                        holder.rankNumView.setText(String.format(Locale.getDefault(),
                                holder.rankNumView.getContext().getString(R.string.guard_ranking_item_num), position + 1));
                    } else {
                        // position is 0–2 here, so the border color, medal and pendant all come
                        // from the same array slot.
                        holder.top3AvatarView.setBorderColor(context.getResources().getColor(rankColors[position]));
                        holder.top3AvatarView.setData(user);
                        holder.top3RankView.setImageResource(medalIcons[position]);
                        holder.top3PendantView.setImageResource(rankIcons[position]);
                    }

                }
            }
        }
    }

    /**
     * Holds a row's views; the normal-only and top-three-only fields stay null unless resId names
     * that layout.
     */
    class FeedRankViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;            //昵称
        UserIdentificationInfoLayout identifyLayout;   //身份识别
        TextView amountView;          //金额

        View dividerView;             //分界线

        AvatarImageView normalAvatarView;   //头像
        TextView rankNumView;         //排名

        AvatarImageView top3AvatarView;   //前三头像
        ImageView top3RankView;       //前三排名
        ImageView top3PendantView;    //前三排名挂件

        /**
         * resId must be one of the two layout constants for the layout-specific views to be found.
         */
        FeedRankViewHolder(View itemView, int resId) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_guard_name);
            identifyLayout = itemView.findViewById(R.id.user_identify);
            amountView = itemView.findViewById(R.id.tv_guard_amount);
            dividerView = itemView.findViewById(R.id.div_guard_ranking);
            if (resId == LAYOUT_NORMAL) {
                normalAvatarView = itemView.findViewById(R.id.aiv_guard_head);
                rankNumView = itemView.findViewById(R.id.tv_guard_rank_num);
            } else if (resId == LAYOUT_TOP3) {
                top3AvatarView  = itemView.findViewById(R.id.aiv_guard_user_head_info);
                top3RankView  = itemView.findViewById(R.id.iv_guard_rank_num);
                top3PendantView  = itemView.findViewById(R.id.aiv_user_header_pendant);
            }

        }

    }
}
