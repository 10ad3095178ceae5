/*
 * Feeds a horizontal lane of user search results, where an item whose id equals MORE_ID becomes a
 * trailing "more" card and all others become user cards, with layout resource ids doubling as view
 * types. A user card shows avatar, nickname, identity info, a follow button hidden for the
 * signed-in user, and an animated live badge when the user's room has status 4. Clicks come back
 * to this adapter: the card opens the user's profile deep link, the live badge area enters the
 * room, and the more card switches the search container's tab. Each click that acts sends its
 * analytics through trackEvent, which adds the page id and search terms from the context.
 */
package com.solrino.person.search.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseRecyclerViewHolder;
import com.solrino.base.mvp.OnItemChildClickListener;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.search.contract.SearchContainer;

import java.util.HashMap;

/**
 * 搜索结果用户泳道的适配器
 */
public class UserLaneAdapter extends BaseRecyclerAdapter<DataLogin> implements OnItemChildClickListener {
    /**
     * Layout ids serve as view types; onCreateItemViewHolder inflates the value it receives.
     */
    private int moreLayout = R.layout.search_result_lane_item_more;
    private int userLayout = R.layout.search_result_lane_item_user;

    // An item with this id is shown as the "more" card
    public static final int MORE_ID = -555;

    private Context context;
    private String requestPage;

    public UserLaneAdapter(Context context,String requestPage) {
        this.context = context;
        this.requestPage = requestPage;
        setChildClickListener(this);
    }

    @Override
    protected int getItemType(int position) {
        // A null item falls through to the user layout; bindClickListeners then returns early and
        // leaves the card unfilled.
        DataLogin data = getItem(position);
        if (data != null && data.getId() == MORE_ID) {
            return moreLayout;
        } else {
            return userLayout;
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(viewType, parent, false);
        BaseRecyclerViewHolder holder = new BaseRecyclerViewHolder(itemView, this);
        if (viewType == userLayout) {
            // User cards have two click targets, the whole card and the live cover area;
            // onItemChildClick tells them apart by view id.
            holder.setOnClickListeners(new int[]{R.id.card_user, R.id.fl_cover});
        } else if (viewType == moreLayout) {
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    DensityUtils.dpToPx(context, 13 * 10),
                    DensityUtils.dpToPx(context, 77 / 5.00f * 10));
            itemView.setLayoutParams(layoutParams);
            holder.setOnClickListener(R.id.card_more);
        }
        return holder;
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int viewType) {
        if (!(holder instanceof BaseRecyclerViewHolder)) {
            return;
        }

        final DataLogin data = getItem(position);
        if (data == null) {
            return;
        }

        BaseRecyclerViewHolder holderView = ((BaseRecyclerViewHolder) holder);
        if (getItemViewType(position) == moreLayout) {
            holderView.setTextRes(R.id.more_tv, R.string.more_users);
        } else {
            ((AvatarImageView) holderView.getView(R.id.avatar_cv)).setData(data);
            holderView.setText2(R.id.name_tv, data.getNickname());
            UserIdentificationInfoLayout identificationInfoLayout = (UserIdentificationInfoLayout) holderView.getView(R.id.user_identify);
            identificationInfoLayout.setUserInfo(data);

            AttentionButton followBtn = (AttentionButton) holderView.getView(R.id.follow_cv);
            long userId = ServiceHub.getInstance().getAccountService().getCurrentUserId();
            // Compares the item's id with the signed-in user's id; on a match the button becomes
            // INVISIBLE, which keeps its space in the layout, and otherwise it is made visible
            // again for recycled holders.
            if (data.getId() == userId) {
                followBtn.setVisibility(View.INVISIBLE);
            } else {
                followBtn.setVisibility(View.VISIBLE);
                // onFollowChanged writes the new state into the item only when needRequest is
                // true, so a later rebind of this position shows it through setFollowed below.
                followBtn.bindUid(data.getUid(), new AttentionButton.AttentionChangeListener() {
                    @Override
                    public void onFollowChanged(boolean followed, boolean needRequest) {
                        if (needRequest) {
                            data.setFollowed(followed);
                        }
                    }

                    @Override
                    public void onFollowStateUpdate(boolean followed) {
                    }

                    @Override
                    public String getRequestPage() {
                        return requestPage;
                    }
                });
                // The initial follow state comes from the item and is applied after the uid and
                // listener are bound.
                followBtn.setFollowed(data.isFollowed());
            }

            View flCover = holderView.getView(R.id.fl_cover);
            ImageView ivStatus = (ImageView) holderView.getView(R.id.iv_room_status);
            DataLiveRoomInfo liveRoomInfo = data.getRoomResp();
            // status 4: the room is live
            if (liveRoomInfo != null && liveRoomInfo.getStatus() == 4) {
                // The badge area is shown and its frame animation started on each bind; any other
                // status, or no room at all, removes the area with GONE.
                flCover.setVisibility(View.VISIBLE);
                ivStatus.setBackgroundResource(R.drawable.living_status_anim);
                AnimationDrawable animationDrawable = (AnimationDrawable) ivStatus.getBackground();
                animationDrawable.start();
            } else {
                flCover.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
        if (context == null) {
            return;
        }
        DataLogin data = getItem(position);
        if (data == null) {
            return;
        }
        int viewId = view.getId();

        if(viewId == R.id.card_user) {
            // Opens the profile through a deep link built from the user's uid, then logs with
            // goto_living set to 0.
            SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildUserInfoUrl(data.getUid()));

            HashMap<String, String> otherParams = new HashMap<>();
            otherParams.put("goto_living", "0");
            trackEvent("consume", "click_user_head", "1", otherParams);
        } else if(viewId == R.id.fl_cover) {
            // A live cover click acts only when the user still has room info; it enters by room id
            // and logs the room's id as living_room with goto_living set to 1.
            if (data.getRoomResp() != null) {
                DataLiveRoomInfo room = data.getRoomResp();
                ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(context,
                        requestPage,
                        room.getRoomId(),
                        17012);
                HashMap<String, String> otherParams = new HashMap<>();
                otherParams.put("goto_living", "1");
                otherParams.put("living_room", String.valueOf(room.getId()));
                trackEvent("consume",
                        "click_user_head",
                        "1", otherParams);
            }
        } else if(viewId == R.id.card_more) {
            // The more card acts only when the context is a SearchContainer; it logs with no extra
            // params and then asks the container to switch to tab 3.
            if (context instanceof SearchContainer) {
                trackEvent("default",
                        "click_search_result_moreuser",
                        "1", null);
                ((SearchContainer) context).switchTab(3);
            }
        }
    }

    /**
     * Builds and sends one event selected by attackId and logKey; the page id stays empty unless
     * the context is a PageIdProvider. The caller's map goes in as extension params only when
     * non-null, while search word and type go into a separate relation map, which stays empty when
     * the context is not a SearchContainer.
     */
    private void trackEvent(String attackId,
                            String logKey,
                            String label,
                            HashMap<String, String> relationMap) {
        String nowPageId = "";
        if (context instanceof PageIdProvider) {
            nowPageId = ((PageIdProvider) context).getUxaPageId();
        }
        HashMap<String, String> otherParams = new HashMap<>();
        if (context instanceof SearchContainer) {
            otherParams.put("search_word", ((SearchContainer) context).getSearchWord());
            otherParams.put("search_type", ((SearchContainer) context).getSearchType());
        }

        AnalyticsManager.EventBuilder builder = AnalyticsManager.getInstance()
                .builder(attackId, logKey);
        if (relationMap != null) {
            builder.setExtensionParams(relationMap);
        }
        builder.setNowPageName(nowPageId)
                .setEventLabel(label)
                .setRelationMap(otherParams)
                .send();
    }
}
