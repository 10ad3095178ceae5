/*
 * Binds a ranked list of contributors, one row per entry in list order. The first three rows get
 * gold, silver and copper crown styling, and all later rows get a plain style with no crown. Each
 * row shows the avatar, the nickname, the formatted experience and a 1-based rank number. Tapping
 * a row opens that user's profile through the framework service.
 */
package com.solrino.group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.ContributorRespSimpleInfo;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.group.R;
import com.solrino.live.network.entity.data.DataLogin;

public class ContributorAdapter extends BaseRecyclerAdapter<ContributorRespSimpleInfo> {

    private static final String TAG = "GroupContributorGalleryAdapter";
    private final LayoutInflater inflater;
    private Context context;

    public ContributorAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.group_item_contributor_simple_info, parent, false);
        return new ContributorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        bindItem(holder, position);
    }

    private void bindItem(RecyclerView.ViewHolder holder, int position) {
        ContributorViewHolder viewHolder = (ContributorViewHolder) holder;
        if (viewHolder == null) {
            return;
        }
        // Reads the backing list directly by position; a null entry is logged and the row is left
        // as it was.
        ContributorRespSimpleInfo info = items.get(position);
        if (info == null) {
            Logger.log(TAG, "contributorInfo is null");
            return;
        }
        //皇冠样式设置
        switch (position) {
            // Style depends only on position, not on the item's data: position 0 is gold, 1
            // silver, 2 copper, and 3 and up use the default. The rank text is position + 1, so
            // position 0 shows "1". Each style sets every background, so a recycled row never
            // keeps an earlier rank's look.
            case 0:
                applyGoldStyle(viewHolder);
                break;
            case 1:
                applySilverStyle(viewHolder);
                break;
            case 2:
                applyCopperStyle(viewHolder);
                break;
            default:
                applyDefaultStyle(viewHolder);
                break;
        }
        //头像和名字
        DataLogin userResp = info.getUserResp();
        // With a user present, the name is set only when the nickname is non-empty; an empty
        // nickname leaves the TextView unchanged.
        if (userResp != null) {
            viewHolder.headIcon.setData(userResp);
            if (!TextUtils.isEmpty(userResp.getNickname())) {
                viewHolder.nameText.setText(userResp.getNickname());
            }

        } else {
            // Without a user, the avatar gets null data and the name is cleared.
            viewHolder.headIcon.setData(null);
            viewHolder.nameText.setText("");
        }
        //经验
        viewHolder.expText.setText(NumberFormatUtils.formatNumber(info.getExp()));
        //排名
        viewHolder.rankText.setText((position + 1) + "");

        // The listener reads getUserResp at click time and does nothing if it is null then, so a
        // row without a user has no effect when tapped.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  跳转个人主页
                DataLogin clickedUser = info.getUserResp();
                if (clickedUser != null) {
                    ServiceHub.getInstance().getFrameworkService().launchUserProfile(context, clickedUser.getId());
                }
            }
        });
    }

    /**
     * All three crown styles make the crown visible again, because the default style may have
     * hidden it on a recycled view.
     */
    private void applyGoldStyle(ContributorViewHolder viewHolder) {
        viewHolder.crownIcon.setVisibility(View.VISIBLE);
        viewHolder.crownIcon.setBackgroundResource(R.drawable.group_icon_contributor_gold_crown);
        viewHolder.infoContainer.setBackgroundResource(R.drawable.group_bg_round_corner_gold_stroke);
        viewHolder.rankText.setBackgroundResource(R.drawable.group_icon_contributor_num_gold_wrapper);
    }

    private void applySilverStyle(ContributorViewHolder viewHolder) {
        viewHolder.crownIcon.setVisibility(View.VISIBLE);
        viewHolder.crownIcon.setBackgroundResource(R.drawable.group_icon_contributor_silver_crown);
        viewHolder.infoContainer.setBackgroundResource(R.drawable.group_bg_round_corner_silver_stroke);
        viewHolder.rankText.setBackgroundResource(R.drawable.group_icon_contributor_num_silver_wrapper);
    }

    private void applyCopperStyle(ContributorViewHolder viewHolder) {
        viewHolder.crownIcon.setVisibility(View.VISIBLE);
        viewHolder.crownIcon.setBackgroundResource(R.drawable.group_icon_contributor_copper_crown);
        viewHolder.infoContainer.setBackgroundResource(R.drawable.group_bg_round_corner_copper_stroke);
        viewHolder.rankText.setBackgroundResource(R.drawable.group_icon_contributor_num_copper_wrapper);
    }

    /**
     * Only the crown's visibility is changed here; its earlier background stays but cannot be
     * seen.
     */
    private void applyDefaultStyle(ContributorViewHolder viewHolder) {
        viewHolder.crownIcon.setVisibility(View.INVISIBLE);
        viewHolder.infoContainer.setBackgroundResource(R.drawable.bg_round_corner);
        viewHolder.rankText.setBackgroundResource(R.drawable.group_icon_contributor_num_normal_wrapper);
    }


    static class ContributorViewHolder extends RecyclerView.ViewHolder {

        ImageView crownIcon;
        RelativeLayout infoContainer;
        AvatarImageView headIcon;
        TextView nameText;
        TextView expText;
        TextView rankText;

        public ContributorViewHolder(View view) {
            super(view);
            crownIcon = (ImageView) view.findViewById(R.id.iv_contributor_crown);
            infoContainer = (RelativeLayout) view.findViewById(R.id.rl_contributor_info_container);
            headIcon = (AvatarImageView) view.findViewById(R.id.iv_contributor_head_icon);
            nameText = (TextView) view.findViewById(R.id.tv_contributor_name);
            expText = (TextView) view.findViewById(R.id.tv_contributor_exp);
            rankText = (TextView) view.findViewById(R.id.tv_contributor_rank_num);
        }
    }
}
