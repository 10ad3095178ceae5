/*
 * Renders each DataGroupInfo as a group card: cover, optional recommend tag, up to four
 * overlapping member avatars, hot score, name, description, leader nickname, leader badge, member
 * count and a join button. All view filling and listener wiring happens in the bindClickListeners
 * override, using getItem(listPosition) for the data. Join taps are forwarded to the
 * GroupJoinListener set through setClickListener. Taps on the card itself open the group detail
 * page and report an analytics click tagged with the sourceTag given to the constructor.
 */
package com.solrino.kilanovel.communitygroup.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.search.listener.GroupJoinListener;

import java.util.HashMap;
import java.util.List;

public class GroupCardAdapter extends BaseRecyclerAdapter<DataGroupInfo> {

    /**
     * Used for image loading, inflating avatar views, resolving strings, colors and dp sizes, and
     * launching the detail page.
     */
    private Context context;
    /**
     * May be null; join taps do nothing until setClickListener supplies one.
     */
    private GroupJoinListener clickListener;
    /**
     * Sent as the source page of every card click analytics event.
     */
    private String sourceTag;

    public GroupCardAdapter(Context context, String sourceTag) {
        this.context = context;
        this.sourceTag = sourceTag;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the holder's view itself.
        View view = layoutInflater.inflate(R.layout.item_group_list_card, parent, false);
        return new GroupCardViewHolder(view);
    }

    @Override
    protected boolean shouldShowNoMore() {
        return true;
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int listPosition, int position) {
        super.bindClickListeners(holder, listPosition, position);
        GroupCardViewHolder viewHolder = (GroupCardViewHolder) holder;
        // The item is fetched by listPosition, while the join callback later receives position. A
        // null item skips all binding, so a recycled holder keeps the previous item's content.
        final DataGroupInfo groupInfo = getItem(listPosition);
        if (groupInfo != null) {
            // icon_group_cover_bg is passed as the placeholder drawable for the cover load.
            ImageLoader.loadImageWithPlaceholder(context, groupInfo.getCoverPicUrl(), viewHolder.coverImage, R.drawable.icon_group_cover_bg);
            //推荐标签
            if (TextUtils.isEmpty(groupInfo.getIconUrl()) || TextUtils.isEmpty(groupInfo.getRecommendContent())) {
                // The tag needs both an icon URL and text. If either is empty, the whole container
                // is hidden; for example, text with no icon still hides it.
                viewHolder.recommendTagContainer.setVisibility(View.GONE);
            } else {
                viewHolder.recommendTagContainer.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(groupInfo.getIconUrl(), viewHolder.recommendTagIcon);
                viewHolder.recommendTagText.setText(groupInfo.getRecommendContent());
            }
            //用户头像列表
            List<DataLogin> userList = groupInfo.getUserRespList();
            // Null and empty lists both just clear the container, so a recycled holder never shows
            // avatars left over from an earlier item.
            if (userList == null || userList.size() <= 0) {
                viewHolder.avatarContainer.removeAllViews();
            } else {
                // Clearing before adding stops avatars from stacking up when the same holder is
                // bound again.
                viewHolder.avatarContainer.removeAllViews();
                int size = userList.size();
                // No more than four avatars are shown, however many users the list holds.
                if (size > 4) {
                    size = 4;
                }
                // Each avatar's left margin is i × 20dp: 0, 20dp, 40dp and 60dp for four users.
                // Avatars wider than 20dp therefore overlap inside the RelativeLayout.
                int margin = DensityUtils.dip2px(context, 20.0F);
                for (int i = 0; i < size; i++) {
                    DataLogin userInfo = userList.get(i);
                    // Passing the container as parent makes the inflated view carry
                    // RelativeLayout.LayoutParams, which the cast on the next line relies on.
                    // attachToRoot is false, so the view is added explicitly with its adjusted
                    // params.
                    View itemView = LayoutInflater.from(context).inflate(R.layout.item_group_cover_avatar, viewHolder.avatarContainer, false);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
                    params.setMargins(i * margin, 0, 0, 0);
                    AvatarImageView imageView = itemView.findViewById(R.id.avatar_view);
                    imageView.setData(userInfo);
                    viewHolder.avatarContainer.addView(itemView, params);
                }
            }
            //热度
            viewHolder.hotValueText.setText(NumberFormatUtils.formatHotScore(groupInfo.getHotScore()));
            // 圈子名字
            if (!TextUtils.isEmpty(groupInfo.getName())) {
                viewHolder.titleText.setVisibility(View.VISIBLE);
                viewHolder.titleText.setText(groupInfo.getName());
            } else {
                // INVISIBLE rather than GONE keeps the title's space reserved when the name is
                // empty; the description below does the same.
                viewHolder.titleText.setVisibility(View.INVISIBLE);
            }
            // 圈子描述
            if (!TextUtils.isEmpty(groupInfo.getDesc())) {
                viewHolder.introText.setVisibility(View.VISIBLE);
                viewHolder.introText.setText(groupInfo.getDesc());
            } else {
                viewHolder.introText.setVisibility(View.INVISIBLE);
            }
            //群主信息
            DataLogin leader = groupInfo.getUserResp();
            // A null leader and a leader with an empty nickname both show the no_group_leader
            // string.
            if (leader == null) {
                viewHolder.leaderText.setText(context.getString(R.string.no_group_leader));
            } else {
                if (!TextUtils.isEmpty(leader.getNickname())) {
                    viewHolder.leaderText.setText(leader.getNickname());
                } else {
                    viewHolder.leaderText.setText(context.getString(R.string.no_group_leader));
                }
            }
            //群主标识
            if (groupInfo.isLeader()) {
                // For leaders, the badge shows the leader icon and hides its text. For everyone
                // else, the whole badge container is hidden.
                viewHolder.avgSymbolContainer.setVisibility(View.VISIBLE);
                viewHolder.cardTypeIcon.setImageResource(R.drawable.icon_group_leader_white);
                viewHolder.cardTypeText.setVisibility(View.GONE);
            } else {
                viewHolder.avgSymbolContainer.setVisibility(View.GONE);
            }
            //成员数量
            viewHolder.memberCountText.setText(NumberFormatUtils.formatMemberCount(groupInfo.getMemberCount()));
            // An empty friend title falls back to the generic member string.
            if (!TextUtils.isEmpty(groupInfo.getFriendTitle())) {
                viewHolder.friendTitleText.setText(groupInfo.getFriendTitle());
            } else {
                viewHolder.friendTitleText.setText(context.getString(R.string.member));
            }
            //加入/已加入
            int joinState = 0;//0 未加入  1 已加入
            // A joined group gets the gray "joined" style and joinState 1. Otherwise the button
            // gets the pink "join" style and joinState stays 0.
            if (groupInfo.isJoin()) {
                viewHolder.joinButton.setText(context.getString(R.string.joined));
                viewHolder.joinButton.setBackgroundResource(R.drawable.round_rect_gray);
                viewHolder.joinButton.setTextColor(context.getResources().getColor(R.color.color_BBBEC0));
                joinState = 1;
            } else {
                viewHolder.joinButton.setText(context.getString(R.string.i_want_to_join));
                viewHolder.joinButton.setBackgroundResource(R.drawable.round_rect_pink);
                viewHolder.joinButton.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));
            }
            // Setting a background resource can replace a view's padding with the drawable's own.
            // Padding is therefore applied afterwards: 18dp left and right, 7dp top and bottom.
            viewHolder.joinButton.setPadding(
                    DensityUtils.dip2px(context, 18.0F),
                    DensityUtils.dip2px(context, 7.0F),
                    DensityUtils.dip2px(context, 18.0F),
                    DensityUtils.dip2px(context, 7.0F));
            // A final copy is needed so the anonymous listener can capture the value.
            final int finalJoinState = joinState;
            viewHolder.joinButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // isJoin is read at tap time, not bind time. The listener is called only for
                    // groups not yet joined, and only once one has been set.
                    if (clickListener != null && !groupInfo.isJoin()) {
                        clickListener.joinGroup(groupInfo.getId(), finalJoinState, position);
                    }
                }
            });

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail page through the ServiceHub group module. It then reports
                    // the click with the group id in the extras, event type "1" and sourceTag as
                    // the source page.
                    ServiceHub.getInstance().getGroupModule().launchGroupDetail(context, groupInfo.getId());
                    HashMap<String, String> map = new HashMap<>();
                    map.put("group", String.valueOf(groupInfo.getId()));
                    AnalyticsManager.getInstance()
                            .builder("default", "group_classification_list_click_group")
                            .setSourcePage(sourceTag)
                            .setEventType("1")
                            .setExtras(map)
                            .report();
                }
            });
        }
    }

    /**
     * The field is read when a tap happens, so a listener set after binding still applies to cards
     * already on screen.
     */
    public void setClickListener(GroupJoinListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Looks up each child view once per inflated card, so binding does not repeat findViewById.
     */
    class GroupCardViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private RelativeLayout avatarContainer;
        private TextView hotValueText;
        private TextView titleText;
        private TextView introText;
        private TextView leaderText;
        private TextView memberCountText;
        private TextView joinButton;
        private ImageView numIcon;

        private LinearLayout recommendTagContainer;
        private TextView recommendTagText;
        private ImageView recommendTagIcon;

        private ImageView cardTypeIcon;
        private TextView cardTypeText;
        /**
         * Container of the leader badge, shown or hidden according to isLeader.
         */
        private LinearLayout avgSymbolContainer;
        private TextView friendTitleText;

        public GroupCardViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
            avatarContainer = itemView.findViewById(R.id.rl_avatar_container);
            hotValueText = itemView.findViewById(R.id.tv_hot_value);
            titleText = itemView.findViewById(R.id.tv_title);
            introText = itemView.findViewById(R.id.tv_introduction);
            leaderText = itemView.findViewById(R.id.tv_leader);
            memberCountText = itemView.findViewById(R.id.tv_member);
            joinButton = itemView.findViewById(R.id.tv_join);
            numIcon = itemView.findViewById(R.id.iv_num_icon);


            recommendTagContainer = itemView.findViewById(R.id.ll_recommend_tag);
            recommendTagText = itemView.findViewById(R.id.tv_recommend_tag);
            recommendTagIcon = itemView.findViewById(R.id.iv_recommend_tag);

            cardTypeIcon = itemView.findViewById(R.id.iv_card_type_symbol);
            cardTypeText = itemView.findViewById(R.id.tv_card_type_symbol);
            avgSymbolContainer = itemView.findViewById(R.id.fl_avg_novel_symbol_container);
            friendTitleText = itemView.findViewById(R.id.tv_friend_title);
        }
    }
}
