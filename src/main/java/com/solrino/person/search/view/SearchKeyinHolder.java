/*
 * Binds one search result entry that pairs a user card with a horizontal lane of live-room cards.
 * createView inflates the layout into the parent taken from args[1], wires a horizontal
 * RecyclerView to the inner RoomCardAdapter, and makes this holder the click listener for both the
 * card and the room items. onDataUpdated then fills both halves from the shared data field. Follow
 * results from AttentionButton are written back into that same data object. A tap on the card
 * opens the user's home page, and a tap on a room item enters that live room with the request page
 * taken from args[0].
 */
package com.solrino.person.search.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseActivity;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseRecyclerViewHolder;
import com.solrino.base.mvp.OnItemChildClickListener;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.follow.AttentionButton.AttentionChangeListener;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.library.utils.display.DisplayUtil;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.base.bean.data.DataSearchResult;
import com.solrino.person.search.adapter.RoomCardBinder;
import com.solrino.person.search.view.ResultLaneWidget.LaneSpacingDecoration;
import com.solrino.person.widget.UserInfoBinder;

import java.util.List;

public class SearchKeyinHolder extends BaseMvpPage<DataSearchResult.KeyinResp> implements View.OnClickListener,
        OnItemChildClickListener, AttentionChangeListener {

    private AvatarImageView avatarView;
    private TextView nameView;
    private UserIdentificationInfoLayout identifyLayout;
    private AttentionButton followButton;
    private TextView keyinView;

    private RecyclerView roomRecycler;
    /**
     * Created once in createView and reused afterwards; onDataUpdated only swaps its list.
     */
    private RoomCardAdapter roomAdapter;

    public SearchKeyinHolder(BaseActivity activity, String requestPage, ViewGroup parent) {
        super(activity, requestPage, parent);
    }

    @Override
    protected View createView() {
        // args[1] is cast to the parent ViewGroup; passing false applies the parent's layout
        // params without attaching the view here.
        View view = LayoutInflater.from(activity).inflate(R.layout.search_result_lane_keyin, (ViewGroup) args[1], false);
        avatarView = (AvatarImageView) view.findViewById(R.id.avatar_cv);
        nameView = (TextView) view.findViewById(R.id.name_tv);
        identifyLayout = (UserIdentificationInfoLayout) view.findViewById(R.id.user_identify);
        followButton = (AttentionButton) view.findViewById(R.id.follow_cv);
        keyinView = (TextView) view.findViewById(R.id.keyin_tv);

        roomRecycler = (RecyclerView) view.findViewById(R.id.room_lane_rev);
        // A horizontal, non-reversed list, so room cards scroll sideways in a single lane.
        roomRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        roomAdapter = new RoomCardAdapter();
        roomRecycler.setAdapter(roomAdapter);
        // The guard stops a second LaneSpacingDecoration from being added if this RecyclerView
        // already has one, which would double the gaps between cards.
        if (roomRecycler.getItemDecorationCount() == 0) {
            roomRecycler.addItemDecoration(new LaneSpacingDecoration(activity, roomAdapter));
        }

        // Both listeners point back at this holder: the root view goes to onClick and room taps go
        // to onItemChildClick.
        view.setOnClickListener(this);
        roomAdapter.setChildClickListener(this);
        return view;
    }

    @Override
    public void onDataUpdated() {
        List<DataLiveRoomInfo> rooms = data.getRoomRespList();
        // A null or empty room list hides the lane and leaves the adapter's old rows untouched; a
        // later non-empty result replaces them through setData.
        if (rooms == null || rooms.size() == 0) {
            roomRecycler.setVisibility(View.GONE);
        } else {
            roomRecycler.setVisibility(View.VISIBLE);
            roomAdapter.setData(rooms);
        }

        DataLogin user = data.getUserResp();
        // Without a user, the room lane is still bound above, but the user widgets keep whatever
        // they showed before.
        if (user == null) {
            return;
        }

        UserInfoBinder.bindKeyinText(activity, keyinView, user);
        avatarView.setData(user);
        nameView.setText(user.getNickname());
        identifyLayout.setUserInfo(user);

        long myId = ServiceHub.getInstance().getAccountService().getCurrentUserId();
        // On the viewer's own card the follow button is made INVISIBLE rather than GONE, so the
        // layout keeps its space.
        if (user.getId() == myId) {
            followButton.setVisibility(View.INVISIBLE);
        } else {
            followButton.setVisibility(View.VISIBLE);
            // Registers this holder as the AttentionChangeListener, so follow toggles call back
            // into onFollowChanged.
            followButton.setFollowData(user.getUid(), this);
            followButton.setFollowed(user.isFollowed());
        }
    }

    @Override
    public String getRequestPage() {
        // Returns null when args is missing or empty instead of indexing into it.
        return args != null && args.length > 0 ? (String) args[0] : null;
    }

    @Override
    protected void onRelease() {
    }

    @Override
    public void onFollowChanged(boolean isFollowed, boolean isSuccess) {
        // Only a successful change is copied into the cached user, so a later onDataUpdated shows
        // the state the button reached; a failure leaves the flag as it was.
        if (isSuccess && data != null) {
            DataLogin user = data.getUserResp();
            if (user != null) {
                user.setFollowed(isFollowed);
            }
        }
    }

    @Override
    public void onFollowStateUpdate(boolean isFollowed) {

    }

    @Override
    public void onClick(View v) {
        if (data == null || data.getUserResp() == null) {
            return;
        }
        DataLogin user = data.getUserResp();
        // Only a view whose id is card_keyin opens the home page; any other id is ignored.
        if (v.getId() == R.id.card_keyin) {
            long descUid = user.getUid();
            ServiceHub.getInstance().getFrameworkService().openUserHomePage(activity, descUid);
        }
    }

    @Override
    public void onItemChildClick(BaseRecyclerAdapter recyclerAdapter, View view, int position) {
        if (recyclerAdapter == null || view == null) {
            return;
        }
        Object object = recyclerAdapter.getItem(position);
        // A null item, or one of another type, ends the click without any navigation.
        if (object == null || !(object instanceof DataLiveRoomInfo)) {
            return;
        }
        DataLiveRoomInfo roomBean = (DataLiveRoomInfo) object;

        // The request page held in args[0] becomes the entry source for the live room.
        String source = (String) args[0];
        long eventUid = 17012L;
        ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(activity, source,
                roomBean.getRoomId(), eventUid);
    }


    class RoomCardAdapter extends BaseRecyclerAdapter<DataLiveRoomInfo> {
        /**
         * Card size is fixed at 160 by 90 dp and converted to pixels once per adapter; at a
         * density of 2.0 that is about 320 by 180 px, used by both the item layout params and the
         * cover binder.
         */
        int cardWidth = DisplayUtil.dip2px(activity, 160);
        int cardHeight = DisplayUtil.dip2px(activity, 90);

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.layout_room_card, parent, false);
            // Replacing the inflated params forces every card to the same pixel size, whatever the
            // item layout declares.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(cardWidth, cardHeight);
            view.setLayoutParams(lp);
            BaseRecyclerViewHolder baseRecyclerViewHolder = new BaseRecyclerViewHolder(view, this);
            // Registers work_lane_item for clicks; this adapter's child click listener was set to
            // the outer holder in createView.
            baseRecyclerViewHolder.setOnClickListener(R.id.work_lane_item);
            return baseRecyclerViewHolder;
        }

        @Override
        protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int itemType) {
            // This method fills every card field through RoomCardBinder; a null item, a missing
            // activity or a holder of another type leaves the card unbound.
            DataLiveRoomInfo roomBean = getItem(position);
            if (roomBean != null && activity != null) {
                if (!(holder instanceof BaseRecyclerViewHolder)) {
                    return;
                }
                BaseRecyclerViewHolder baseHolder = (BaseRecyclerViewHolder) holder;

                ImageView contentImg = (ImageView) baseHolder.getView(R.id.bg_cover_iv);
                RoomCardBinder.bindCover(activity, roomBean, contentImg, cardWidth, cardHeight);

                TextView novelTypeTv = (TextView) baseHolder.getView(R.id.tv_avg_novel_symbol);
                ImageView novelTypeImg = (ImageView) baseHolder.getView(R.id.iv_avg_novel_symbol);
                RoomCardBinder.bindTypeSymbol(roomBean, novelTypeTv, novelTypeImg);

                TextView bottomTitleView = (TextView) baseHolder.getView(R.id.bottom_title_tv);
                RoomCardBinder.bindTitle(roomBean, bottomTitleView);

                ImageView centerIcon = (ImageView) baseHolder.getView(R.id.center_img_iv);
                RoomCardBinder.bindCenterIcon(activity, roomBean, centerIcon);

                TextView priceLabel = (TextView) baseHolder.getView(R.id.tv_room_price);
                RoomCardBinder.bindPrice(activity, roomBean, priceLabel);

                TextView livingLabel = (TextView) baseHolder.getView(R.id.tv_living);
                ImageView livingIcon = (ImageView) baseHolder.getView(R.id.iv_living);
                RoomCardBinder.bindLivingStatus(roomBean, livingLabel, livingIcon);
            }
        }
    }
}
