/*
 * Shows recommended live rooms on the search page as fixed-size cards, two across. The constructor
 * computes one card size from the screen width and registers the adapter as its own child-click
 * listener. Binding sizes each cover container and hands every field to RoomCardBinder. Taps on
 * the card or on the host nickname arrive in onItemChildClick, which either opens the host's
 * profile through a deep link or enters the room and sends a tracking event.
 */
package com.solrino.person.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseRecyclerViewHolder;
import com.solrino.base.mvp.OnItemChildClickListener;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.RoomStatusIconsLayout;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

import java.util.HashMap;

/**
 * 搜索页推荐直播间
 */
public class RecommendRoomAdapter extends BaseRecyclerAdapter<DataLiveRoomInfo> implements OnItemChildClickListener {

    private Context context;
    private final float ratio = 1.82f;
    private int cardWidth;
    private int cardHeight;
    private String requestPage;

    public RecommendRoomAdapter(Context context, String requestPage) {
        this.context = context;
        this.requestPage = requestPage;
        // Two cards share the screen width minus 34 dp, and the height follows from the ratio.
        // Example: a 1080 px screen at density 3 gives (1080 - 102) / 2 = 489 px wide, and 489 /
        // 1.82 = 268.68, truncated to 268 px high.
        cardWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 34)) / 2;
        cardHeight = (int) ((float) cardWidth / ratio);
        // Makes this adapter the child-click listener, so onItemChildClick below receives the
        // child taps.
        setChildClickListener(this);
    }

    @Override
    protected int getItemType(int position) {
        // Every position returns the same layout id, which onCreateItemViewHolder inflates
        // directly as the view type.
        return R.layout.item_search_recommend_room;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(
            LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(viewType, parent, false);
        BaseRecyclerViewHolder viewHolder = new BaseRecyclerViewHolder(view, this);
        // Only these two ids get click handling, and they are the two branches that
        // onItemChildClick checks.
        viewHolder.setOnClickListeners(new int[]{
                R.id.ll_search_room_item,
                R.id.tv_host_nick,
        });
        return viewHolder;
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int viewType) {
        super.bindClickListeners(holder, position, viewType);
        DataLiveRoomInfo roomInfo = getItem(position);
        if (roomInfo == null) {
            return;
        }
        BaseRecyclerViewHolder baseHolder = (BaseRecyclerViewHolder) holder;

        View containerView = baseHolder.getView(R.id.recommend_cover_layout);
        // The layout params are overwritten on each bind, so every card takes the size computed in
        // the constructor whatever the layout file declares.
        containerView.getLayoutParams().width = cardWidth;
        containerView.getLayoutParams().height = cardHeight;

        RoomCardBinder.bindStatusIcons(roomInfo.getIconUrlList(),
                (RoomStatusIconsLayout) baseHolder.getView(R.id.layout_search_room_status));
        // The constructor's context is cast to Activity here, so this adapter must be built with
        // an Activity context.
        RoomCardBinder.bindCover((Activity) context, roomInfo,
                (ImageView) baseHolder.getView(R.id.iv_search_room_cover), cardWidth, cardHeight);
        RoomCardBinder.bindPayTag(context, roomInfo,
                (TextView) baseHolder.getView(R.id.tv_search_room_is_pay));
        RoomCardBinder.bindWatchNum(roomInfo,
                (TextView) baseHolder.getView(R.id.tv_view_number),
                (ImageView) baseHolder.getView(R.id.iv_room_status));
        RoomCardBinder.bindTitle(roomInfo,
                (TextView) baseHolder.getView(R.id.tv_search_room_title));
        RoomCardBinder.bindUserNick(roomInfo.getUserInfo(),
                (TextView) baseHolder.getView(R.id.tv_host_nick));
    }

    @Override
    public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
        // Returns without action when there is no context or when the item at the position is
        // null.
        if (context == null) {
            return;
        }
        DataLiveRoomInfo roomInfo = getItem(position);
        if (roomInfo == null) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.tv_host_nick) {
            DataLogin userInfo = roomInfo.getUserInfo();
            if (userInfo != null) {
                // A nickname tap opens the host profile through a user-info deep link and sends no
                // tracking event; a room without user info ignores the tap.
                SchemeJumpUtil.openUrl(context,
                        DeepLinkBuilder.buildUserInfoUrl(userInfo.getUid()));
            }
        } else if (viewId == R.id.ll_search_room_item) {
            if (roomInfo != null) {
                // The room is entered before tracking; the event records the room id under
                // living_room, with the source page taken from the context.
                ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(
                        context, requestPage, roomInfo.getRoomId(),
                        17012L);
                HashMap<String, String> map = new HashMap<>();
                map.put("living_room", String.valueOf(roomInfo.getRoomId()));
                AnalyticsHelper.trackEvent("consume", "click_search_recommend_live", "1",
                        map, "search", AnalyticsHelper.getSourcePageId2(context));
            }
        }
    }
}
