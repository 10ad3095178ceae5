/*
 * Feeds a looping ViewPager with anchor rank cards, one per DataHomeAnchorRankInfo. Each card
 * shows the info's title and up to three leading entries, with place-specific avatar border
 * colours, pendant icons and shortened nicknames. Tapping a card opens HomeAnchorRankActivity with
 * the card's type minus one. setItems replaces the whole data set, and the base looping adapter
 * drives getRealCount, getItem and getView.
 */
package com.solrino.kilanovel.tabhome;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.adapter.BaseLoopPagerAdapter;
import com.solrino.base.bean.data.DataAnchorsRank;
import com.solrino.base.bean.data.DataHomeAnchorRankInfo;
import com.solrino.base.view.AvatarImageView;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.tabhome.anchorrank.HomeAnchorRankActivity;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 首页大神榜hotspot 适配器
 */

public class HomeAnchorRankAdapter extends BaseLoopPagerAdapter {

    /**
     * Owned by the adapter and only replaced in place by setItems, so callers' lists are never
     * kept.
     */
    private List<DataHomeAnchorRankInfo> items = new ArrayList<>();
    private Context context;

    public HomeAnchorRankAdapter(ViewPager viewPager, Context context) {
        super(viewPager);
        this.context = context;
    }

    @Override
    public int getRealCount() {
        return items.size();
    }

    @Override
    public Object getItem(int realPosition) {
        return items.get(realPosition);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is stored as the view's tag, so a recycled view skips the findViewById
        // lookups.
        AnchorRankViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_sub_tab,
                    parent, false);
            holder = new AnchorRankViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_home_anchro_rank_title);
            holder.topThreeContainer =
                    (LinearLayout) convertView.findViewById(R.id.ll_home_rank_top_three);
            holder.rankContainer =
                    (RelativeLayout) convertView.findViewById(R.id.rl_home_anchor_rank_container);
            convertView.setTag(holder);
        } else {
            holder = (AnchorRankViewHolder) convertView.getTag();
        }

        // Re-set on every bind, so a recycled view opens its current item, and the type is read
        // when tapped: type 1 starts the activity with 0.
        holder.rankContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int type = items.get(position).getType();
                HomeAnchorRankActivity.start(context, type - 1);
            }
        });

        // position indexes items directly, so it must fall within 0 to getRealCount() - 1.
        DataHomeAnchorRankInfo dataInfo = items.get(position);
        if (dataInfo != null) {
            holder.titleView.setText(dataInfo.getCopyWriter());
            List<DataAnchorsRank> rankInfos = dataInfo.getData();
            if (rankInfos != null && rankInfos.size() > 0) {
                // The container is cleared only when there are entries to draw, so a reused card
                // does not pile up avatars; an empty or null list leaves it as it was.
                holder.topThreeContainer.removeAllViews();
                // Stops at three even for longer lists. A null entry is skipped but keeps its
                // index, so a null second entry leaves the third shown with third-place styling.
                for (int i = 0; i < rankInfos.size() && i < 3; i++) {
                    DataAnchorsRank topInfo = rankInfos.get(i);
                    if (topInfo != null) {
                        View topView = LayoutInflater.from(context)
                                .inflate(R.layout.item_anchor_rank_top, null);
                        AvatarImageView top_avatar =
                                (AvatarImageView) topView.findViewById(R.id.aiv_user_header_info_rank);
                        ImageView pendant = (ImageView) topView.findViewById(R.id.aiv_user_header_pendant);
                        if (i == 0) {
                            top_avatar.setBorderColor(context.getResources().getColor(
                                    R.color.color_F1CE5F));
                            pendant.setImageResource(R.drawable.icon_rank_top_one);
                        } else if (i == 1) {
                            top_avatar.setBorderColor(context.getResources().getColor(
                                    R.color.color_BDBBBB));
                            pendant.setImageResource(R.drawable.icon_rank_top_two);
                        } else if (i == 2) {
                            top_avatar.setBorderColor(context.getResources().getColor(
                                    R.color.color_D4C2A1));
                            pendant.setImageResource(R.drawable.icon_rank_top_three);
                        }

                        TextView top_name = (TextView) topView.findViewById(R.id.name);
                        String nickname = topInfo.getNickName();
                        if (!TextUtils.isEmpty(nickname)) {
                            // Names longer than four characters are cut with an ellipsis:
                            // "abcdefg" becomes "abcd...". An empty or null name leaves the
                            // layout's own text.
                            if (nickname.length() > 4) {
                                top_name.setText(nickname.substring(0, 4) + "...");
                            } else {
                                top_name.setText(nickname);
                            }
                        }
                        DataLogin userResp = topInfo.getUserResp();
                        if (userResp != null) {
                            top_avatar.setData(userResp);
                        }
                        LinearLayout.LayoutParams layoutParams =
                                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Every entry after the first gets a 12dp left gap, converted to pixels
                        // through the application context.
                        if (i != 0) {
                            layoutParams.setMargins(DensityUtils.dpToPx(AppContext.getInstance().getContext(), 12.0F), 0, 0, 0);
                        }
                        holder.topThreeContainer.addView(topView, layoutParams);
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * Selecting a page needs no extra work here.
     */
    @Override
    public void onRealPageSelected(int realPosition) {

    }

    /**
     * dataList must be non-null; its elements are copied into the owned list and every page is
     * redrawn.
     */
    public void setItems(List<DataHomeAnchorRankInfo> dataList) {
        items.clear();
        items.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * view hold模式
     */
    public static class AnchorRankViewHolder {
        //大神榜标题
        TextView titleView;
        // 前3名
        LinearLayout topThreeContainer;
        //背景
        RelativeLayout rankContainer;
    }

}
