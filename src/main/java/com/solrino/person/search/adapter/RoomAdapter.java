/*
 * Lists live-room search results as rows: RoomCardBinder fills the cover, title, icon, status,
 * ticket price and viewer count of each result's room, and bindUserInfo fills the room owner's
 * section. A tap on the row enters the room, then sends a click event tagged with the page id and,
 * for a SearchContainer context, the search word and type. A tap on the avatar-and-nickname area
 * opens the user's profile by deep link. The Context captured when a holder is created is shared
 * by binding and every click handler.
 */
package com.solrino.person.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.base.bean.data.DataSearchResult;
import com.solrino.person.search.contract.SearchContainer;

import java.util.HashMap;

/**
 * 搜索结果——直播间
 */
public class RoomAdapter extends BaseRecyclerAdapter<DataSearchResult> {

    /**
     * Set from the parent in onCreateItemViewHolder and cast to Activity for the cover, so the
     * list must be hosted inside an Activity.
     */
    private Context context;
    private String requestPage;

    public RoomAdapter(String requestPage) {
        this.requestPage = requestPage;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(
            LayoutInflater inflater, ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_room_layout, parent, false);
        return new RoomViewHolder(view);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int viewType) {
        super.bindClickListeners(holder, position, viewType);
        RoomViewHolder roomViewHolder = (RoomViewHolder) holder;
        // A null result, or a result without a room, returns before any view or listener is
        // touched.
        DataSearchResult dataSearchResult = getItem(position);
        if (dataSearchResult == null) {
            return;
        }
        DataLiveRoomInfo room = dataSearchResult.getRoomResp();
        if (room == null) {
            return;
        }
        // 封面图片
        RoomCardBinder.bindCover((Activity) context, room, roomViewHolder.coverView,
                DensityUtils.dp2px(context, 158), DensityUtils.dp2px(context, 90));
        // 标题
        RoomCardBinder.bindSearchTitle(room, roomViewHolder.titleText);
        // 图标
        RoomCardBinder.bindIcon(room, roomViewHolder.iconView);
        // 直播状态
        RoomCardBinder.bindStatus(context, room, roomViewHolder.statusIcon);
        // 门票价格
        RoomCardBinder.bindTicketPrice(context, room, roomViewHolder.payText);
        // 用户信息
        bindUserInfo(roomViewHolder, room.getUserResp());
        // 观看人数
        RoomCardBinder.bindViewerCount(context, room, roomViewHolder.watchNumText);

        // The row listener is replaced on each bind, so it always refers to the room at the
        // current position.
        holder.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (room != null) {
                    // Enters the room with the adapter's requestPage, then reports the click;
                    // without a page id provider, the page name is sent as an empty string.
                    ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(
                            context, requestPage, room.getRoomId(), 17012L);
                }
                String uxaPageId = "";
                if (context instanceof PageIdProvider) {
                    uxaPageId = ((PageIdProvider) context).getUxaPageId();
                }
                HashMap<String, String> relationMap = new HashMap<>();
                // Search word and type are included only for a SearchContainer context; otherwise
                // the relation map is sent empty.
                if (context instanceof SearchContainer) {
                    relationMap.put("search_word", ((SearchContainer) context).getSearchWord());
                    relationMap.put("search_type", ((SearchContainer) context).getSearchType());
                }
                AnalyticsManager.getInstance().builder("consume", "click_livetab_live")
                        .setNowPageName(uxaPageId)
                        .setEventLabel("1")
                        .setRelationMap(relationMap).send();
            }
        });
    }

    /**
     * Protected, so a subclass can change the user section. A null user returns at once, and the
     * avatar, nickname, level and nickname click listener are not touched.
     */
    protected void bindUserInfo(RoomViewHolder holder, final DataLogin user) {
        if (user == null) {
            return;
        }
        holder.avatarView.setData(user);
        setText(holder.nicknameText, user.getNickname());
        // Single-line is set after setText, so long nicknames are cut to one line.
        holder.nicknameText.setSingleLine(true);
        holder.levelLayout.setUserInfo(user);
        // The click area is the whole avatar-and-nickname layout, not the nickname text alone; it
        // opens the profile built from the user's uid.
        holder.nicknameLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildUserInfoUrl(user.getUid()));
            }
        });
    }

    /**
     * Static, so it keeps no reference to the adapter; its fields are filled once from
     * item_search_room_layout.
     */
    private static class RoomViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView titleText;
        TextView watchNumText;
        TextView payText;
        ImageView statusIcon;
        ImageView iconView;
        LinearLayout iconLayout;
        AvatarImageView avatarView;
        TextView nicknameText;
        UserIdentificationInfoLayout levelLayout;
        LinearLayout nicknameLayout;

        RoomViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_search_room_cover);
            titleText = itemView.findViewById(R.id.tv_search_room_title);
            watchNumText = itemView.findViewById(R.id.tv_search_room_watch_num);
            payText = itemView.findViewById(R.id.tv_search_room_is_pay);
            statusIcon = itemView.findViewById(R.id.iv_search_room_status);
            iconView = itemView.findViewById(R.id.iv_search_room_icon);
            iconLayout = itemView.findViewById(R.id.ll_search_room_icon);
            avatarView = itemView.findViewById(R.id.avatar_iv);
            nicknameText = itemView.findViewById(R.id.tv_nickname);
            levelLayout = itemView.findViewById(R.id.level_layout);
            nicknameLayout = itemView.findViewById(R.id.ll_avatar_nick_layout);
        }
    }

    /**
     * These overrides turn on the base adapter's no-more footer, using the footer_no_more text and
     * the item_nomore_footer_2 layout.
     */
    @Override
    protected int getNoMoreText() {
        return R.string.footer_no_more;
    }

    @Override
    protected int getNoMoreLayout() {
        return R.layout.item_nomore_footer_2;
    }

    @Override
    protected boolean shouldShowNoMore() {
        return true;
    }
}
