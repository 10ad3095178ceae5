/*
 * Shows group search results as cards: each row takes the group held in a search result and fills
 * its cover, heat, name, description, leader nickname, member line and join button. A tap on the
 * join button hands the group id and row position to the GroupJoinListener set through
 * setListener. A tap on the card opens the group detail screen and sends a click event tagged with
 * the page id and, when the hosting context is a SearchContainer, the search word and type. The
 * Context captured when a holder is created is shared by binding and both click handlers.
 */
package com.solrino.person.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.WebpLoadOptions;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.base.bean.data.DataSearchResult;
import com.solrino.person.search.listener.GroupJoinListener;
import com.solrino.person.search.contract.SearchContainer;

import java.util.HashMap;

/**
 * Search group adapter
 */
public class GroupAdapter extends BaseRecyclerAdapter<DataSearchResult> {

    /**
     * Taken from the parent in onCreateItemViewHolder and read by every string, color and dp
     * lookup during binding and by both click handlers, so binding relies on a holder having been
     * created first.
     */
    private Context context;
    private String requestPage;

    /**
     * Set through setListener; while it is null a join tap does nothing.
     */
    private GroupJoinListener listener;

    public GroupAdapter(String requestPage) {
        this.requestPage = requestPage;
    }

    public void setListener(GroupJoinListener listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(
            LayoutInflater inflater, ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = inflater.inflate(R.layout.item_search_group_layout, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int viewType) {
        super.bindClickListeners(holder, position, viewType);
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        // A null result, or a result without a group, returns before any view or listener is
        // changed.
        DataSearchResult dataResult = getItem(position);
        if (dataResult == null) {
            return;
        }
        DataGroup dataGroup = dataResult.getTagResp();
        if (dataGroup == null) {
            return;
        }
        /*
         * 群封面
         */
        WebpLoadOptions options = new WebpLoadOptions();
        options.setPlaceholder(R.drawable.icon_group_cover_bg);
        // The cover is requested at 104 by 146 dp, converted to pixels for the current screen, and
        // the cover background drawable shows until the image loads.
        options.setSize(DensityUtils.dp2px(context, 104), DensityUtils.dp2px(context, 146));
        ImageLoader.displayImage(dataGroup.getCoverPicUrl(), groupViewHolder.coverView, options);
        /*
         * 群热度
         */
        groupViewHolder.heatText.setText(NumberFormatUtils.formatHeat(dataGroup.getHotScore()));
        /*
         * 群名
         */
        groupViewHolder.nameText.setText(dataGroup.getName());
        /*
         * 群简介
         */
        groupViewHolder.introText.setText(dataGroup.getGroupDesc());
        /*
         * 群主昵称
         */
        DataLogin userInfo = dataGroup.getGroupLeaderUserResp();
        // A missing leader and an empty nickname both fall back to the no-leader string.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getNickname())) {
            groupViewHolder.leaderText.setText(userInfo.getNickname());
        } else {
            groupViewHolder.leaderText.setText(context.getString(R.string.no_group_leader));
        }
        /*
         * 群成员数量
         */
        groupViewHolder.memberText.setText(NumberFormatUtils.formatMemberCount(dataGroup.getMemberNum()));
        // The member line is the formatted count with a suffix appended: the group's friend title
        // when it is non-empty, otherwise the generic member string.
        if (!TextUtils.isEmpty(dataGroup.getFriendTitle())) {
            groupViewHolder.memberText.append(dataGroup.getFriendTitle());
        } else {
            groupViewHolder.memberText.append(context.getString(R.string.member));
        }
        /*
         * 加入状态
         */
        if (dataGroup.isJoinGroup()) {
            // Joined groups get the joined label in gray on a gray background; all others get the
            // join prompt in white on pink.
            groupViewHolder.joinText.setText(context.getString((R.string.joined)));
            groupViewHolder.joinText.setBackgroundResource(R.drawable.round_rect_gray);
            groupViewHolder.joinText.setTextColor(context.getResources().getColor(R.color.color_BBBEC0));
        } else {
            groupViewHolder.joinText.setText(context.getString((R.string.i_want_to_join)));
            groupViewHolder.joinText.setBackgroundResource(R.drawable.round_rect_pink);
            groupViewHolder.joinText.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));
        }
        // setBackgroundResource can replace the view's padding with the drawable's own, so padding
        // is set again afterwards: 18 dp left and right, 7 dp top and bottom.
        groupViewHolder.joinText.setPadding(DensityUtils.dp2px(context, 18),
                DensityUtils.dp2px(context, 7),
                DensityUtils.dp2px(context, 18),
                DensityUtils.dp2px(context, 7));
        // The button is made visible on each bind, whatever the join state.
        groupViewHolder.joinText.setVisibility(View.VISIBLE);
        groupViewHolder.joinText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // The join state is read at click time, not bind time, so if this group object is
                // marked joined after binding, later taps are ignored.
                if (dataGroup.isJoinGroup()) {
                    return;
                }
                if (listener != null) {
                    // The position is the one captured at bind time; the listener receives the
                    // group id, a fixed 0 and that position.
                    listener.joinGroup(dataGroup.getId(), 0, position);
                }
            }
        });
        groupViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen opens first and the click is reported after it; the page name
                // stays an empty string when the context provides no page id.
                ServiceHub.getInstance().getGroupModule()
                        .openGroupDetail(context, dataGroup.getId());
                String uxaPageId = "";
                if (context instanceof PageIdProvider) {
                    uxaPageId = ((PageIdProvider) context).getUxaPageId();
                }
                HashMap<String, String> relationMap = new HashMap<>();
                // Search word and type are added only for a SearchContainer context; otherwise the
                // event goes out with an empty relation map.
                if (context instanceof SearchContainer) {
                    relationMap.put("search_word", ((SearchContainer) context).getSearchWord());
                    relationMap.put("search_type", ((SearchContainer) context).getSearchType());
                }
                AnalyticsManager.getInstance().builder("consume", "click_grouptab_group")
                        .setNowPageName(uxaPageId)
                        .setEventLabel("1")
                        .setRelationMap(relationMap).send();
            }
        });
    }

    /**
     * These three overrides turn on the base adapter's no-more footer, using the footer_no_more
     * text and the item_nomore_footer_2 layout.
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

    /**
     * Holds the seven row views, looked up once from item_search_group_layout so that binding does
     * not search the view tree each time.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;
        private TextView heatText;
        private TextView nameText;
        private TextView introText;
        private TextView leaderText;
        private TextView memberText;
        private TextView joinText;

        public GroupViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_group_cover);
            heatText = (TextView) itemView.findViewById(R.id.tv_group_heat);
            nameText = (TextView) itemView.findViewById(R.id.tv_group_name);
            introText = (TextView) itemView.findViewById(R.id.tv_group_introduce);
            leaderText = (TextView) itemView.findViewById(R.id.tv_group_leader);
            memberText = (TextView) itemView.findViewById(R.id.tv_group_member_count);
            joinText = (TextView) itemView.findViewById(R.id.tv_group_join);
        }
    }
}
