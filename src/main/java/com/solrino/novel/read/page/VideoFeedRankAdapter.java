/*
 * Renders a video's tip ranking as RecyclerView rows. The first three positions use a top-three
 * layout (medal, pendant, tinted avatar border) and the rest use a plain layout showing a numeric
 * rank. The layout resource id from getItemType doubles as the view type passed to
 * onCreateItemViewHolder, and the holder looks up only that layout's views. bindClickListeners
 * fills the name, identity and diamond amount for every row, then the layout-specific views, using
 * position as the index into three resource arrays.
 */
package com.solrino.novel.read.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.R;
import com.solrino.novel.network.data.DataVideoFeedRank;

import java.util.Locale;

/**
 * 视频投喂榜
 */

public class VideoFeedRankAdapter extends BaseRecyclerAdapter<DataVideoFeedRank> {

    private static final int LAYOUT_NORMAL = R.layout.item_guard_rank_normal;
    private static final int LAYOUT_TOP3 = R.layout.item_guard_rank_top3;

    /**
     * Inflates rows, resolves border colors and is passed to SchemeJumpUtil on tap.
     */
    private Context context;

    /**
     * Slot 0 of each array styles first place and slot 2 third place; only positions 0–2 reach the
     * code that indexes them.
     */
    private int[] medalIcons = new int[]{R.drawable.icon_live_gold_medal_image,
            R.drawable.icon_live_silver_medal_image, R.drawable.icon_live_copper_medal_image};
    private final int[] rankIcons = new int[]{R.drawable.icon_rank_top_one,
            R.drawable.icon_rank_top_two, R.drawable.icon_rank_top_three};
    private final int[] rankColors = new int[]{R.color.color_F1CE5F, R.color.color_BDBBBB, R.color.color_D4C2A1};

    VideoFeedRankAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected int getItemType(int position) {
        // Positions 0, 1 and 2 get LAYOUT_TOP3; position 3 onward gets LAYOUT_NORMAL.
        if (position < 3) {
            return LAYOUT_TOP3;
        }
        return LAYOUT_NORMAL;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int resId) {
        // attachToRoot is false because the RecyclerView attaches the inflated row itself.
        View v = LayoutInflater.from(context).inflate(resId, parent, false);
        return new VideoFeedRankViewHolder(v, resId);
    }

    @Override
    protected boolean shouldShowNoMore() {
        return false;
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int resId, int position) {
        super.bindClickListeners(viewHolder, resId, position);
        if (viewHolder instanceof VideoFeedRankViewHolder) {
            VideoFeedRankViewHolder holder = (VideoFeedRankViewHolder) viewHolder;
            final DataVideoFeedRank dataFeedRank = getItem(position);
            if (null != dataFeedRank) {
                final DataLogin user = dataFeedRank.getUserResp();
                if (null != user) {
                    holder.identifyLayout.bindUser(user);
                    setText(holder.nameView, user.getNickname());
                    holder.nameView.setSingleLine(true);
                    // The amount shown is the video tip diamond count, formatted by
                    // NumberFormatUtils.
                    holder.amountView.setText(NumberFormatUtils.formatNumber((dataFeedRank.getVideoTipDiamond())));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the tapped user's info page via a deep link built from their
                            // uid.
                            SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildUserInfoOnlyUrl(user.getUid()));
                        }
                    });

                    // Each branch touches only the view fields its holder filled; the other
                    // layout's fields are null.
                    if (getItemViewType(position) == LAYOUT_NORMAL) {
                        holder.normalAvatarView.setData(user);
                        // Rank text is one-based, so position 7 shows as 8.
                        holder.rankNumView.setText(String.format(Locale.getDefault(),
                                holder.rankNumView.getContext().getString(R.string.guard_ranking_item_num), position + 1));
                    } else if (getItemViewType(position) == LAYOUT_TOP3) {
                        // Here position is 0–2; position 1, for example, uses the second color,
                        // the silver medal and the second pendant.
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
     * View fields for both layouts; which layout-specific ones get set depends on resId.
     */
    class VideoFeedRankViewHolder extends RecyclerView.ViewHolder {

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
         * Shared views are looked up for every layout; a resId other than the two constants leaves
         * all layout-specific fields null.
         */
        VideoFeedRankViewHolder(View itemView, int resId) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_guard_name);
            identifyLayout = itemView.findViewById(R.id.user_identify);
            amountView = itemView.findViewById(R.id.tv_guard_amount);
            dividerView = itemView.findViewById(R.id.div_guard_ranking);
            if(resId == LAYOUT_NORMAL){
                normalAvatarView = itemView.findViewById(R.id.aiv_guard_head);
                rankNumView = itemView.findViewById(R.id.tv_guard_rank_num);
            }else if (resId == LAYOUT_TOP3) {
                top3AvatarView = itemView.findViewById(R.id.aiv_guard_user_head_info);
                top3RankView  = itemView.findViewById(R.id.iv_guard_rank_num);
                top3PendantView  = itemView.findViewById(R.id.aiv_user_header_pendant);
            }

        }

    }
}
