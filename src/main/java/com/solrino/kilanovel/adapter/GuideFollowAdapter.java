/*
 * Backs a ListView of recommended users for GuideFollowActivity, each row showing avatar, name,
 * follower count, reason, optional tag, VIP badge and a follow toggle. setCategories replaces the
 * rows and adds the number already followed to the public followedCount. The follow and unfollow
 * callbacks raise or lower that count after a successful response. Each DataRecmdCategory's follow
 * flag holds the button state: bindFollowClick reads it to pick the request, and
 * updateFollowButton restyles once the server confirms. Callbacks skip UI updates when the
 * activity is null or reports destroyed, but the count has already been adjusted by then.
 */
package com.solrino.kilanovel.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataRecmdCategory;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.entry.guidefollow.GuideFollowActivity;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 类说明：引导关注界面，关注推荐用户分类，adapter类
 */

public class GuideFollowAdapter extends BaseAdapter {

    private List<DataRecmdCategory> categories;
    private LayoutInflater inflater;
    /**
     * Stripe colours cycle by row position: position 0 uses the first, position 4 the second (4 %
     * 3 = 1).
     */
    private String[] colors = {"#FE879D", "#FCB932", "#FB5D51"};
    private GuideFollowActivity activity;
    /**
     * Running count of followed users. setCategories adds to it without resetting, and the follow
     * callbacks change it by one.
     */
    public int followedCount;

    public GuideFollowAdapter(GuideFollowActivity activity) {
        this.activity = activity;
        this.categories = new ArrayList<>();
        this.inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        if (categories != null) {
            return categories.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Maps position to categories[position - 1]. Position 0, or anything past the list size,
        // gives null. With 3 categories, position 1 returns the first and position 4 returns null.
        if (categories != null && position > 0 && position - 1 < getCount()) {
            return categories.get(position - 1);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only new rows are inflated; recycled rows reuse the holder kept in their tag.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_guide_follow_recmd_category,
                    parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DataRecmdCategory dataRecmdCategory = categories.get(position);

        // A row whose category or user is null is returned unbound and keeps whatever its recycled
        // view last showed.
        if (dataRecmdCategory != null && dataRecmdCategory.getUserResp() != null){

            ImageLoader.loadAvatar(dataRecmdCategory.getUserResp().getHeadPortraitUrl(),
                    viewHolder.avatar,R.drawable.pic_me_avatar);

            viewHolder.nickName.setText(dataRecmdCategory.getUserResp().getNickname());

            viewHolder.followerCount.setText(NumberFormatUtils.formatNumber(dataRecmdCategory.
                    getUserResp().getStatisticInfo().getFollowerNumber()));

            viewHolder.recommendReason.setText(dataRecmdCategory.getRecommendReason());

            viewHolder.guideBar.setBackgroundColor(Color.parseColor(colors[(position) % 3]));

            // A non-empty tag shows the label and gives the follower count a 5 dp left margin.
            // Otherwise the label is hidden and the margin reset to 0, so a recycled row does not
            // keep the gap.
            if (!TextUtils.isEmpty(dataRecmdCategory.getUserTag())) {
                viewHolder.labelName.setText(dataRecmdCategory.getUserTag());
                viewHolder.labelName.setVisibility(View.VISIBLE);
                applyMargins(viewHolder.followerCount,true,5,0,0,0);
            }else {
                viewHolder.labelName.setVisibility(View.GONE);
                applyMargins(viewHolder.followerCount,true,0,0,0,0);
            }

            // Only isVip equal to 1 shows the badge. Other values use INVISIBLE, which still
            // reserves the badge's space.
            if (dataRecmdCategory.getUserResp().getIsVip() == 1) {
                viewHolder.vipBadge.setVisibility(View.VISIBLE);
            }else {
                viewHolder.vipBadge.setVisibility(View.INVISIBLE);
            }

            // The button is styled from the current flag before its visibility is decided.
            updateFollowButton(viewHolder.followButton, dataRecmdCategory.isFollow());

            // The signed-in user's own row hides the follow button and gets no click binding. The
            // check compares the login uid with the user's id.
            if (LoginInfoManager.getInstance().getUid() == dataRecmdCategory.getUserResp().getId()){
                viewHolder.followButton.setVisibility(View.GONE);
            } else {
                viewHolder.followButton.setVisibility(View.VISIBLE);
                bindFollowClick(viewHolder.followButton,dataRecmdCategory);
            }
        }
        return convertView;
    }

    /**
     * Replaces the rows in place and counts the entries already followed. No notifyDataSetChanged
     * is issued here, so the caller must notify for a showing ListView to redraw.
     */
    public void setCategories(List<DataRecmdCategory> list) {
        categories.clear();
        categories.addAll(list);
        for (DataRecmdCategory dataRecmdCategory : list) {
            if (dataRecmdCategory.isFollow()) {
                followedCount++;
            }
        }
    }

    /**
     * 根据关注属性更新关注按钮样式
     */
    private void updateFollowButton(TextView bBtn,boolean isAttently) {
        // Followed rows get a grey outline with no icon. Unfollowed rows get a grey follow
        // background, red text and a red add icon on the left.
        if (isAttently) {
            bBtn.setBackgroundResource(
                    (R.drawable.rect_st1_9b9898_c100));
            bBtn.setTextColor(AppManager.getInstance().getContext().getResources().getColor(R.color.color_9B9898));
            bBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            bBtn.setText(R.string.guide_follow_have_add);
        } else {
            bBtn.setBackgroundResource(R.drawable.btn_follow_bg_gray);
            bBtn.setTextColor(AppManager.getInstance().getContext().getResources().getColor(R.color.color_FB5D51));
            bBtn.setCompoundDrawablesWithIntrinsicBounds(bBtn.getResources().getDrawable(R.drawable.icon_bro_add_red),
                    null,null,null);
            bBtn.setText(R.string.guide_follow_add);
        }
    }

    private void bindFollowClick(TextView button, DataRecmdCategory category) {
        button.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The flag is read at click time to choose unfollow or follow. The callbacks flip
                // it only on success, so a failed or rejected request leaves both the flag and the
                // button as they were.
                long uid = category.getUserResp().getUid();
                if (category.isFollow()) {
                    //取消关注
                    StatisticsUtils.onEventWithValue(AppManager.getInstance().getContext(), "click_followanchorguide_unfollow", uid + "");
                    NetworkManager.getInstance().unfollowUser(uid,
                            "Android_GuideFollowActivity", new ResponseCallback<ResponseNoData>() {
                                @Override
                                public void completed(ResponseNoData response) {
                                    // A null or unsuccessful response ends here without changing
                                    // the count or the button.
                                    if (response == null || !response.isSuccess()) {
                                        return;
                                    }
                                    //处理数量
                                    followedCount--;

                                    // The count is already decremented before this check, so it
                                    // changes even when the activity is gone and the row is left
                                    // alone.
                                    if (activity == null || activity.isDestoryed() == true) {
                                        return;
                                    }
                                    updateFollowButton(button, false);
                                    category.setFollow(false);
                                }

                                // A network failure is ignored: no toast, and the count and button
                                // stay unchanged.
                                @Override
                                public void failure(Throwable ex) {
                                }
                            });
                } else {
                    //关注
                    StatisticsUtils.onEventWithValue(AppManager.getInstance().getContext(), "click_followanchorguide_follow", uid + "");
                    NetworkManager.getInstance().followUser(uid,
                            "Android_GuideFollowActivity", new ResponseCallback<ResponseJoinGroupMsgData>() {
                                @Override
                                public void completed(ResponseJoinGroupMsgData response) {
                                    // A null or unsuccessful response ends here without changing
                                    // the count or the button.
                                    if (response == null || !response.isSuccess()) {
                                        return;
                                    }
                                    //处理数量
                                    followedCount++;

                                    // The count is already incremented before this check, so it
                                    // changes even when the activity is gone.
                                    if (activity == null || activity.isDestoryed() == true) {
                                        return;
                                    }
                                    //更新状态
                                    updateFollowButton(button, true);
                                    category.setFollow(true);

                                    //关注吐司
                                    if (response.getData() != null && response.getData().getGroupType() == 1 &&
                                            response.getData().getToastMessage() != null) {
                                        // The toast is shown only when data exists, groupType is 1
                                        // and a message is present.
                                        ToastUtils.show(response.getData().getToastMessage());
                                    }
                                }

                                @Override
                                public void failure(Throwable ex) {
                                }
                            });
                }
            }
        });
    }

    /**
     * Sets all four margins on the view, replacing its layout params. Params that are not
     * MarginLayoutParams are wrapped in new ones that copy width and height. When isDp is true,
     * each value first goes through DensityUtils.dp2px using the activity.
     */
    private void applyMargins(View view, boolean isDp, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams = null;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        }

        if (isDp) {
            left = DensityUtils.dp2px(activity, left);
            top = DensityUtils.dp2px(activity, top);
            right = DensityUtils.dp2px(activity, right);
            bottom = DensityUtils.dp2px(activity, bottom);
        }

        marginLayoutParams.setMargins(left, top, right, bottom);
        view.setLayoutParams(marginLayoutParams);
    }

    /**
     * Holds one row's view lookups and is stored in the row's tag for reuse by getView.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView guideBar;
        ImageView avatar;
        ImageView vipBadge;
        TextView nickName;
        TextView followerCount;
        TextView followButton;
        TextView labelName;
        TextView recommendReason;
        LinearLayout container;

        ViewHolder(View itemView) {
            super(itemView);
            guideBar = (TextView) itemView.findViewById(R.id.tv_item_guide_bar);
            avatar = (ImageView) itemView.findViewById(R.id.iv_item_guide_follow_head);
            vipBadge = (ImageView) itemView.findViewById(R.id.iv_item_guide_follow_VAuthentication);
            followButton = (TextView) itemView.findViewById(R.id.tv_item_guide_follow_attention);
            nickName = (TextView) itemView.findViewById(R.id.tv_item_guide_follow_nickName);
            container = (LinearLayout) itemView.findViewById(R.id.ll_item_guide_follow);
            followerCount = (TextView) itemView.findViewById(R.id.tv_item_guide_follow_number);
            labelName = (TextView) itemView.findViewById(R.id.tv_item_guide_follow_labelName);
            recommendReason = (TextView) itemView.findViewById(R.id.tv_item_guide_follow_recommend);
        }
    }
}
