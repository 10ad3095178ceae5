/*
 * Binds group cards for a RecyclerView. Each card shows a cover, an optional recommend tag, up to
 * four member avatars, a hot score, a title and description, the leader's name, a member count and
 * a join or exit button. All binding happens in bindClickListeners, which first lets the base
 * class run its own version and then reads the item at the position. The join button reports the
 * group id, a join status and the source type to a GroupJoinListener. With no listener set, taps
 * on the button do nothing.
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

import java.util.List;

public class GroupCardAdapter2 extends BaseRecyclerAdapter<DataGroupInfo> {

    private Context context;
    /**
     * May stay null. It is read when the button is tapped, not at bind time, so setting it after
     * binding still takes effect.
     */
    private GroupJoinListener joinClickListener;

    public GroupCardAdapter2(Context context) {
        this.context = context;
    }


    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets RecyclerView add the view itself,
        // while the root still gets layout params built for the parent's type.
        View itemView = inflater.inflate(R.layout.item_group_list_card, parent, false);
        return new GroupCardViewHolder(itemView);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int sourceType) {
        // The base class does its own wiring first; everything below only fills views and sets the
        // join button's listener.
        super.bindClickListeners(holder, position, sourceType);
        GroupCardViewHolder cardViewHolder = (GroupCardViewHolder) holder;

        final DataGroupInfo groupInfo = getItem(position);
        // A missing item skips binding entirely.
        if (groupInfo == null) return;

        //封面
        ImageLoader.displayImageWithPlaceholder(context, groupInfo.getCoverPicUrl(), cardViewHolder.coverView, R.drawable.icon_group_cover_bg);

        //推荐提示
        if (!TextUtils.isEmpty(groupInfo.getIconUrl()) && !TextUtils.isEmpty(groupInfo.getRecommendContent())) {
            // The tag needs both an icon URL and text; if either is empty the whole tag layout is
            // hidden.
            cardViewHolder.recommendTagLayout.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(groupInfo.getIconUrl(), cardViewHolder.recommendTagIcon);
            cardViewHolder.recommendTagText.setText(groupInfo.getRecommendContent());
        } else {
            cardViewHolder.recommendTagLayout.setVisibility(View.GONE);
        }

        //加载用户头像,处理为相对布局
        List<DataLogin> userRespList = groupInfo.getUserRespList();
        // Avatars are rebuilt from scratch on every bind rather than reused.
        if (userRespList != null && userRespList.size() > 0){
            int imgNum = userRespList.size();
            // At most four avatars are drawn, so a group with 7 listed users shows the first 4.
            if (imgNum > 4){
                imgNum = 4;
            }
            //头像间距20dp
            int radio = DensityUtils.dip2px(context, 20.0F);
            //清除复用时残留的头像
            cardViewHolder.avatarContainer.removeAllViews();
            // Indexes 0 to imgNum-1 follow the list order, so the first users in the list get the
            // leftmost slots.
            for (int index = 0; index < imgNum; index++){
                DataLogin login = userRespList.get(index);

                final View view = LayoutInflater.from(context).inflate(R.layout.item_group_cover_avatar,cardViewHolder.avatarContainer, false);
                // The cast holds because the view was inflated with the RelativeLayout container
                // as parent, which gives it RelativeLayout params.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
                // Each avatar is shifted by index times 20dp, so four avatars sit at left margins
                // of 0, 20, 40 and 60dp (converted to pixels); children added later are drawn on
                // top of earlier ones.
                layoutParams.setMargins(radio * index,0,0,0);

                AvatarImageView avatarImageView = (AvatarImageView) view.findViewById(R.id.avatar_view);
                avatarImageView.setData(login);
                cardViewHolder.avatarContainer.addView(view,layoutParams);
            }
        }else{
            // A recycled holder may still hold avatars from another group, so an empty or null
            // list clears them.
            cardViewHolder.avatarContainer.removeAllViews();
        }

        //热度
        cardViewHolder.hotValueView.setText(NumberFormatUtils.formatHotScore(groupInfo.getHotScore()));

        //标题和简介
        if (!TextUtils.isEmpty(groupInfo.getName())) {
            cardViewHolder.titleView.setVisibility(View.VISIBLE);
            cardViewHolder.titleView.setText(groupInfo.getName());
        } else {
            // INVISIBLE rather than GONE keeps the title's space in the layout when the name is
            // empty.
            cardViewHolder.titleView.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(groupInfo.getName())) {
            cardViewHolder.introView.setVisibility(View.VISIBLE);
            cardViewHolder.introView.setText(groupInfo.getDesc());
        } else {
            cardViewHolder.introView.setVisibility(View.INVISIBLE);
        }
        //群主
        DataLogin userResp = groupInfo.getUserResp();
        // Falls back to the no_group_leader string both when there is no leader object and when
        // its nickname is empty.
        if (userResp != null){
            if (!TextUtils.isEmpty(userResp.getNickname())){
                cardViewHolder.leaderView.setText(userResp.getNickname());
            }else{
                cardViewHolder.leaderView.setText(context.getString(R.string.no_group_leader));
            }
        }else {
            cardViewHolder.leaderView.setText(context.getString(R.string.no_group_leader));
        }
        //是否为群主
        if (groupInfo.isLeader()) {
            // Leader cards show the novel container and the white leader icon and hide the card
            // type text.
            cardViewHolder.avgNovelContainer.setVisibility(View.VISIBLE);
            cardViewHolder.cardTypeIcon.setImageResource(R.drawable.icon_group_leader_white);
            cardViewHolder.cardTypeText.setVisibility(View.GONE);
        }else{
            cardViewHolder.avgNovelContainer.setVisibility(View.GONE);
        }
        //群成员
        cardViewHolder.memberView.setText(NumberFormatUtils.formatMemberCount(groupInfo.getMemberCount()));
        //群成员标题
        if(!TextUtils.isEmpty(groupInfo.getFriendTitle())){
            // An empty friend title falls back to the generic member string.
            cardViewHolder.friendTitleView.setText(groupInfo.getFriendTitle());
        }else{
            cardViewHolder.friendTitleView.setText(context.getString(R.string.member));
        }
        //加入按钮
        final int joinStatus;
        // joinStatus is final so the click listener can capture it: 1 when the user has already
        // joined (gray exit button), 0 otherwise (pink join button).
        if (groupInfo.isJoin()) {
            joinStatus = 1;
            cardViewHolder.joinButton.setText(context.getString(R.string.common_exit));
            cardViewHolder.joinButton.setTextColor(context.getResources().getColor(R.color.color_BBBEC0));
            cardViewHolder.joinButton.setBackgroundResource(R.drawable.round_rect_gray);
        }else{
            joinStatus = 0;
            cardViewHolder.joinButton.setText(context.getString(R.string.i_want_to_join));
            cardViewHolder.joinButton.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));
            cardViewHolder.joinButton.setBackgroundResource(R.drawable.round_rect_pink);
        }
        // Setting a background resource can change a view's padding, so the 18dp by 7dp padding is
        // applied after the background in both branches.
        cardViewHolder.joinButton.setPadding(DensityUtils.dip2px(context,18.0F),DensityUtils.dip2px(context,7.0F),DensityUtils.dip2px(context,18.0F),DensityUtils.dip2px(context,7.0F));
        cardViewHolder.joinButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (joinClickListener != null) {
                    // Sends the status captured at bind time, with the sourceType of this bind
                    // call, so a tap reports the state the button showed.
                    joinClickListener.joinGroup(groupInfo.getId(), joinStatus, sourceType);
                }
            }
        });
    }


    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setJoinClickListener(GroupJoinListener clickListener) {
        this.joinClickListener = clickListener;
    }


    class GroupCardViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverView;
        private RelativeLayout avatarContainer;
        private TextView hotValueView;
        private TextView titleView;
        private TextView introView;
        private TextView leaderView;
        private TextView memberView;
        private ImageView leaderIcon;
        private ImageView memberIcon;
        private TextView joinButton;
        private ImageView numIcon;

        private LinearLayout recommendTagLayout;
        private TextView recommendTagText;
        private ImageView recommendTagIcon;

        private ImageView cardTypeIcon;
        private TextView cardTypeText;
        private                TextView friendTitleView;

        private LinearLayout avgNovelContainer; //该群包含的所有AVG.Novel

        /**
         * Each view is looked up once here, so binding does not repeat the findViewById searches.
         */
        public GroupCardViewHolder(View itemView) {
            super(itemView);

            this.coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            this.avatarContainer = (RelativeLayout) itemView.findViewById(R.id.rl_avatar_container);
            this.hotValueView = (TextView) itemView.findViewById(R.id.tv_hot_value);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_title);
            this.introView = (TextView) itemView.findViewById(R.id.tv_introduction);
            this.leaderView = (TextView) itemView.findViewById(R.id.tv_leader);
            this.memberView = (TextView) itemView.findViewById(R.id.tv_member);
            this.leaderIcon = (ImageView) itemView.findViewById(R.id.iv_leader);
            this.memberIcon = (ImageView) itemView.findViewById(R.id.iv_member);
            this.numIcon = (ImageView) itemView.findViewById(R.id.iv_num_icon);
            this.joinButton = (TextView) itemView.findViewById(R.id.tv_join);
            this.recommendTagLayout = (LinearLayout) itemView.findViewById(R.id.ll_recommend_tag);
            this.recommendTagText = (TextView) itemView.findViewById(R.id.tv_recommend_tag);
            this.recommendTagIcon = (ImageView) itemView.findViewById(R.id.iv_recommend_tag);

            this.cardTypeIcon = (ImageView) itemView.findViewById(R.id.iv_card_type_symbol);
            this.cardTypeText = (TextView) itemView.findViewById(R.id.tv_card_type_symbol);
            this.avgNovelContainer = (LinearLayout) itemView.findViewById(R.id.fl_avg_novel_symbol_container);
            this.friendTitleView = (TextView) itemView.findViewById(R.id.tv_friend_title);
        }
    }

}
