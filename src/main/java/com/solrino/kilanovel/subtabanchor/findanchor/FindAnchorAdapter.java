/*
 * Shows a discovery list of anchors grouped by tag: a header row, then one row per DataFindAnchor,
 * drawn either as an advert banner or as a tag card that holds up to three anchors in a nested
 * list. Adapter positions are shifted by one for the header, so position p binds data item p-1.
 * Each tag card builds its own RankAdapter, which binds avatar, intro, fan counts and a follow
 * button that calls NetworkManager with sourceId. Opening an anchor's profile stores that anchor
 * in clickedRank, and onFollowChanged later writes the follow result back into it and redraws the
 * list.
 */
package com.solrino.kilanovel.subtabanchor.findanchor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataAnchorsRank;
import com.solrino.base.bean.data.DataFindAnchor;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.TagColorUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.subtabanchor.moreachor.MoreAnchorRankActivity;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.user.login.model.TimedFlags;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.kilanovel.view.GuideOpenNotificationDialog;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

public class FindAnchorAdapter extends BaseRecyclerAdapter<DataFindAnchor> {

    /**
     * Controls only whether the header's line view is shown; fixed at construction.
     */
    private final boolean showHeaderLine;
    /**
     * Layout resource ids double as view types, so onCreateViewHolder inflates the viewType value
     * directly and compares it back to pick the holder.
     */
    private final static int HEADER_LAYOUT = R.layout.video_item_home_header_view;
    private final static int ANCHOR_LAYOUT = R.layout.item_find_all_anchor;
    private final static int ADV_LAYOUT = R.layout.item_home_adv;
    /**
     * Height of one anchor row, used to give each nested list a fixed height of one row per shown
     * anchor.
     */
    private final static int ITEM_HEIGHT_DP = 92;
    private Context context;
    /**
     * Passed unchanged to every follow and unfollow request made from the nested lists.
     */
    private String sourceId = "";
    /**
     * Set by each tap on an anchor row and never cleared, so onFollowChanged always targets the
     * most recently opened anchor.
     */
    private DataAnchorsRank clickedRank;

    FindAnchorAdapter(Context context, boolean showHeaderLine, String sourceId) {
        this.context = context;
        this.showHeaderLine = showHeaderLine;
        this.sourceId = sourceId;
    }

    // one extra row for the header
    @Override
    public int getItemCount() {
        // With three data items the list reports four rows: the header at 0 and the items at 1 to
        // 3.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header; any other position p reads data item p-1, and an item
        // with a non-null advert list becomes an advert row even when that list is empty, which
        // binding then skips; a null item falls through to the anchor layout.
        if (position == 0) {
            return HEADER_LAYOUT;
        } else if (getItem(position - 1) != null && getItem(position - 1).getAdvInfoRespList() != null){
            return ADV_LAYOUT;
        }
        return ANCHOR_LAYOUT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        if (viewType == HEADER_LAYOUT){
            return new HeaderViewHolder(view);
        } else if (viewType == ADV_LAYOUT){
            return new AdvViewHolder(view);
        } else if (viewType == ANCHOR_LAYOUT){
            return new TagViewHolder(view);
        }
        return null;
    }

    // syncs the follow state of the last opened anchor profile
    public void onFollowChanged(TimedFlags timedFlags) {
        // Matches by comparing the anchor's hostId string with timedFlags.expireTime turned into a
        // string, then stores loggedIn as the follow flag (true becomes 1) and redraws the outer
        // list; if no anchor has been opened yet nothing happens.
        if (clickedRank != null && TextUtils.equals(clickedRank.getHostId(),
                String.valueOf(timedFlags.expireTime))) {
           clickedRank.setIs_followed(timedFlags.loggedIn ? 1 : 0);
           notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int pos = position;
        int itemVt = getItemViewType(pos);

        // The header has no data item; only its line visibility is set.
        if (itemVt == HEADER_LAYOUT){
            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).headerLine.setVisibility(showHeaderLine ? View.VISIBLE : View.GONE);
            }
        } else if (getItemViewType(position) == ADV_LAYOUT) {
            if (holder instanceof  AdvViewHolder) {
                // Offset by one because position 0 is the header.
                final DataFindAnchor model = getItem(position - 1);
                if (model != null && model.getAdvInfoRespList() != null && !model.getAdvInfoRespList().isEmpty()) {
                    final AdvViewHolder advViewHolder = (AdvViewHolder) holder;
                    // Only the first advert in the list is shown.
                    final DataAdv adv = model.getAdvInfoRespList().get(0);
                    if (adv != null) {
                        ImageLoader.loadImage(adv.getPicUrl(), advViewHolder.advImage, R.drawable.bg_default_adv);
                        advViewHolder.advImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The link is opened through SchemeJumpUtil with the adapter's
                                // context, then the click is counted against the advert id.
                                final String encodelink = adv.getEncodelink();
                                SchemeJumpUtil.openUrl(context, encodelink);
                                StatisticsUtils.onEvent(AppManager.getInstance().getContext(),
                                        "click_Adid5",
                                        String.valueOf(adv.getId()));
                                Logger.log("FindAnchorAdapter", "click adv");
                            }
                        });
                        // The show event fires on every bind, so a banner scrolled back into view
                        // is counted again.
                        StatisticsUtils.onEvent(AppManager.getInstance().getContext(),
                                "show_Adid5",
                                String.valueOf(adv.getId()));
                    }
                }
            }
        } else  if (getItemViewType(position) == ANCHOR_LAYOUT){
            if (holder instanceof TagViewHolder) {
                DataFindAnchor model = getItem(position - 1);
                if (model != null) {
                    TagViewHolder tagViewHolder = (TagViewHolder) holder;
                    // Name and colour are only set when the tag has a name; the colour resource is
                    // picked from that name by TagColorUtils.
                    if(!TextUtils.isEmpty(model.getTagName())){
                        tagViewHolder.tagName.setText(model.getTagName());
                        int colorRes = TagColorUtils.getTagColorRes(model.getTagName());
                        tagViewHolder.tagColor.setBackgroundResource(colorRes);
                    }
                    // Rebound on every bind so the listener captures the current item.
                    setMoreClickListener(tagViewHolder.moreContainer, model);

                    if (model.getLivingAnchorsRankInfoList() != null){
                        tagViewHolder.bindRanks(model.getLivingAnchorsRankInfoList());
                    }
                    // Hides the divider only on the last adapter row: with three data items
                    // getItemCount() is 4, so position 3 has no divider.
                    tagViewHolder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
                }

            }
        }
        super.onBindViewHolder(holder, position);
    }

    private void setMoreClickListener(View view, final DataFindAnchor mode){
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The tag name is read from the captured item at click time and is sent with the
                // stats event even when no screen is opened.
                String tagName = mode.getTagName();
                List<String> tagArray = new ArrayList<>();
                // Walks dataList, inherited from the base adapter, in order; each item with both a
                // tag name and a tag id becomes one "name,id" entry, so tags ("Music","7") and
                // ("Dance","9") give ["Music,7","Dance,9"], and items lacking either are left out.
                if (dataList != null) {
                    for (int i = 0; i < dataList.size(); i++) {
                        DataFindAnchor item = dataList.get(i);
                        if (item != null && !TextUtils.isEmpty(item.getTagName())
                                && !TextUtils.isEmpty(item.getTagId())) {
                            String tag = item.getTagName() + "," + item.getTagId();
                            tagArray.add(tag);
                        }
                    }
                    // MoreAnchorRankActivity receives every entry plus the tapped tag name; if no
                    // item qualified it is not started.
                    if (tagArray.size() > 0) {
                        MoreAnchorRankActivity.start(context, tagArray, tagName);
                    }
                }

                StatisticsUtils.onEvent(v.getContext(), "click_discover_doukalist_moredouka", tagName);

            }
        });

    }

    private static class AdvViewHolder extends RecyclerView.ViewHolder {
        ImageView advImage;
        AdvViewHolder(View itemView) {
            super(itemView);
            advImage = (ImageView) itemView.findViewById(R.id.iv_home_adv);

            int homeAdvWidth = DensityUtils.getScreenWidth(AppManager.getInstance().getContext());
            // The banner is sized once, at holder creation, from the screen width at a 375:80
            // ratio: a 1080 px wide screen gives 1080*80/375 = 230 px high with integer division,
            // plus an 8 dp bottom margin.
            RelativeLayout.LayoutParams advParams = new RelativeLayout.LayoutParams(homeAdvWidth, homeAdvWidth * 80 / 375);
            advParams.setMargins(0, 0, 0, DensityUtils.dp2px(AppManager.getInstance().getContext(), 8));
            advImage.setLayoutParams(advParams);
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        View headerLine;
        HeaderViewHolder(View itemView) {
            super(itemView);
            headerLine = itemView.findViewById(R.id.iv_recycler_view_header_line);
        }
    }

    /**
     * Non-static inner class because it reads the adapter's context and writes clickedRank; its
     * nested RankAdapter likewise uses context and sourceId.
     */
    private class TagViewHolder extends RecyclerView.ViewHolder {

        TextView tagName;
        TextView tagColor;
        RecyclerView rankList;
        RankAdapter rankAdapter;
        View moreView;
        View moreContainer;
        View divider;

        /**
         * Binds one anchor per row; one instance is created per TagViewHolder and reused when that
         * holder is rebound to another tag.
         */
        private class RankAdapter extends BaseRecyclerAdapter<DataAnchorsRank>{

            RankAdapter(){}

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_find_all_anchor_inter, parent, false);
                return new RankViewHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                DataAnchorsRank model = getItem(position);
                if (model != null) {
                    RankViewHolder viewHolder = (RankViewHolder) holder;
                    ImageLoader.loadAvatar(model.getPortraitUrl(),
                            viewHolder.avatar, R.drawable.pic_me_avatar);
                    setTextOrEmpty(viewHolder.nickname, model.getNickName());
                    // The second line prefers the recommend reason, then VIP info, then the
                    // introduction, and finally the default description string.
                    if (!TextUtils.isEmpty(model.getRecommendReason())){
                         viewHolder.intro.setText(model.getRecommendReason());
                    } else if (!TextUtils.isEmpty(model.getVipInfo())) {
                        viewHolder.intro.setText(model.getVipInfo());
                    } else {
                        setTextOrDefault(viewHolder.intro, model.getIntroduction(),
                                context.getString(R.string.other_user_desc_default));
                    }

                    // Fills the format string with the room number and the formatted follower
                    // count, in that order.
                    viewHolder.fansCount.setText(String.format(context.getString(R.string.anchor_live_fans_number),
                            model.getStatisticInfo().getRoomNumber(),
                            NumberFormatUtils.formatNumber(model.getStatisticInfo().getFollowerNumber())));
                    // The verified icon shows only when isVip is exactly 1.
                    viewHolder.verifiedIcon.setVisibility(model.getIsVip() == 1 ? View.VISIBLE : View.GONE);

                    // The current uid is made a string so it can be compared with hostId, and the
                    // viewer's own row hides the follow button; an empty hostId leaves the
                    // button's visibility and listener as they were.
                    String uid = "" + LoginInfoManager.getInstance().getUid();
                    String hostId = model.getHostId();
                    if (!TextUtils.isEmpty(hostId)) {
                        if (uid.equals(hostId)) {
                            viewHolder.followButton.setVisibility(View.GONE);
                        } else {
                            viewHolder.followButton.setVisibility(View.VISIBLE);
                            // Button state comes from is_followed == 1, and the listener is
                            // rebound so it captures this row's model.
                            setFollowButtonState(viewHolder.followButton, model.getIs_followed() == 1);
                            bindFollowClick(viewHolder.followButton, model, hostId);
                        }
                    }
                    // The last anchor row of a card has no divider: with three anchors, position 2
                    // hides it.
                    viewHolder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
                }

                super.onBindViewHolder(holder, position);
            }

            /**
             * Followed shows grey text with no icon on the no-bg selector; not followed shows red
             * text with the add icon on the left and the follow background.
             */
            private void setFollowButtonState(TextView followText, boolean isFollow) {
                if (isFollow) {
                    followText.setText(R.string.user_fans_has_focus);
                    followText.setTextColor(followText.getResources().getColor(R.color.color_9B9898));
                    followText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    followText.setBackgroundResource(R.drawable.selector_user_btn_follow_no_bg);
                } else {
                    followText.setText(R.string.me_personal_content_tofollow);
                    Drawable drawableLeft = followText.getResources().getDrawable(R.drawable.icon_bro_add_red);
                    followText.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                    followText.setTextColor(followText.getResources().getColor(R.color.color_FB5D51));
                    followText.setBackgroundResource(R.drawable.selector_drawable_follow_yes_bg);
                }
            }

            /**
             * A tap updates the button first and then sends the request; success stores the new
             * flag in the model, while failure puts the button back and shows a toast.
             */
            private void bindFollowClick(TextView followText, final DataAnchorsRank model, final String hostId) {
                followText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView followBtn = (TextView) v;
                        // hostId was checked non-empty before this listener was bound; parseLong
                        // also needs it to be numeric.
                        long id = Long.parseLong(hostId);
                        // The direction is read from the model flag, which changes only after a
                        // request succeeds.
                        if (model.getIs_followed() == 1) {
                            setFollowButtonState(followBtn, false);
                            NetworkManager.getInstance().unfollowUser(id, sourceId, new ResponseCallback<ResponseNoData>() {
                                @Override
                                public void completed(ResponseNoData responseNoData) {
                                    if (responseNoData != null && responseNoData.isSuccess()) {
                                        // Only the model flag changes here; the button already
                                        // shows the unfollowed state.
                                        model.setIs_followed(0);
                                    }
                                }

                                @Override
                                public void failure(Throwable e) {
                                    setFollowButtonState(followBtn, true);
                                    // An unfollow failure shows the throwable's message, while a
                                    // follow failure shows a fixed string.
                                    ToastUtils.showToast(e.getMessage());
                                }
                            });
                        } else {
                            setFollowButtonState(followBtn, true);
                            NetworkManager.getInstance().followUser(id, sourceId, new ResponseCallback<ResponseJoinGroupMsgData>() {
                                @Override
                                public void completed(ResponseJoinGroupMsgData responseJoinGroupMsgData) {
                                    if (responseJoinGroupMsgData != null && responseJoinGroupMsgData.isSuccess()) {
                                        model.setIs_followed(1);
                                        // The server's toast is shown only for group type 1 with a
                                        // message, but the notification guide dialog starts after
                                        // every successful follow.
                                        if (responseJoinGroupMsgData.getData() != null
                                                && responseJoinGroupMsgData.getData().getGroupType() == 1
                                                && responseJoinGroupMsgData.getData().getToastMessage() != null) {
                                            ToastUtils.showToast(responseJoinGroupMsgData.getData().getToastMessage());
                                        }
                                        GuideOpenNotificationDialog.start(context);
                                    }
                                }

                                @Override
                                public void failure(Throwable e) {
                                    setFollowButtonState(followBtn, false);
                                    ToastUtils.showToast(followBtn.getContext().getString(R.string.common_follow_error));
                                }
                            });
                        }
                    }
                });
            }

            private class RankViewHolder extends RecyclerView.ViewHolder{

                ImageView avatar;
                ImageView verifiedIcon;
                TextView nickname;
                TextView intro;
                TextView fansCount;
                TextView followButton;
                View divider;
                RankViewHolder(View itemView) {
                    super(itemView);
                    avatar = itemView.findViewById(R.id.iv_find_anchor_avatar_inter);
                    verifiedIcon = itemView.findViewById(R.id.iv_find_anchor_is_anchor_inter);
                    nickname = itemView.findViewById(R.id.tv_find_anchor_nickname_inter);
                    intro = itemView.findViewById(R.id.tv_find_anchor_intro_inter);
                    fansCount = itemView.findViewById(R.id.tv_find_anchor_num_inter);
                    followButton = itemView.findViewById(R.id.tv_find_anchor_follow_inter);
                    divider = itemView.findViewById(R.id.div_find_anchor_inter);
                }
            }
        }



        TagViewHolder(View itemView) {
            super(itemView);
            tagName = itemView.findViewById(R.id.tv_find_anchor_tag_name);
            tagColor = itemView.findViewById(R.id.tv_find_anchor_tag_color);
            moreContainer = (RelativeLayout) itemView.findViewById(R.id.rl_container_more);
            moreView = itemView.findViewById(R.id.tv_find_anchor_more);
            divider = itemView.findViewById(R.id.div_find_anchor);
            rankList = itemView.findViewById(R.id.rv_find_anchor_inter);
            // Each card's nested list gets its own vertical LinearLayoutManager built with the
            // adapter's context.
            rankList.setLayoutManager(new LinearLayoutManager(context));
        }

        /**
         * Builds the nested adapter; a tap on an anchor row opens that anchor's profile, records
         * it in clickedRank and logs a stats event tagged with the card's current tag name text.
         */
        private void setupRankList(){
            rankAdapter = new RankAdapter();
            rankAdapter.setItemEventListener(new OnItemEventListener() {
                @Override
                public void onItemClick(View view, int position) {
                  DataAnchorsRank model= rankAdapter.getItem(position);
                  if (model != null){
                      UserOtherProfileActivity.start(context, Long.parseLong(model.getHostId()));
                      clickedRank = model;
                  }
                   if (tagName != null && tagName.getText() != null){
                       StatisticsUtils.onEvent(view.getContext(), "click_discover_doukalist_doukacard", tagName.getText().toString());
                   }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
            rankList.setAdapter(rankAdapter);
        }

        // shows at most three anchors per tag
        void bindRanks(List<DataAnchorsRank> models){
            // The adapter is built on the first bind and kept for later rebinds of this holder.
            if (rankAdapter == null){
                setupRankList();
            }
            ViewGroup.LayoutParams params = rankList.getLayoutParams();
            // The height is fixed at rows times 92 dp: more than three anchors shows the first
            // three at 276 dp, two anchors give 184 dp, and an empty list gives 0 dp.
            if (models.size() > 3){
                // subList is a view over the caller's list, not a copy.
                rankAdapter.setData(models.subList(0,3));
                params.height = DensityUtils.dp2px(context, 92 * 3);
            } else {
                rankAdapter.setData(models);
                params.height = DensityUtils.dp2px(context, (float) (ITEM_HEIGHT_DP *  models.size()));
            }
            rankList.setLayoutParams(params);
        }
    }
}
