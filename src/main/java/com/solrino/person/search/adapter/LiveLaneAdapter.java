/*
 * Feeds a horizontal lane of live-room search results: an item whose id equals MORE_ID becomes a
 * trailing "more" card, all others become live-room cards, and the layout resource id serves as
 * the view type. The more card is resized at creation to 160x90 dp, the same size the constructor
 * computes for live card covers, with its text margin and icon adjusted. Binding a live card hands
 * each part of it to RoomCardBinder static helpers. Clicks come back to this adapter: a live card
 * enters the room and logs a consume event, and the more card logs an event and switches the
 * search container's tab.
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
import com.solrino.base.mvp.BaseRecyclerViewHolder;
import com.solrino.base.mvp.OnItemChildClickListener;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.search.contract.SearchContainer;

import java.util.HashMap;

/**
 * 搜索页面滚屏区域直播的适配器
 */
public class LiveLaneAdapter extends BaseRecyclerAdapter<DataLiveRoomInfo> implements OnItemChildClickListener {
    /**
     * Layout ids serve as view types; onCreateItemViewHolder inflates the value it receives.
     */
    private int moreLayout = R.layout.search_result_lane_item_more;
    private int liveLayout = R.layout.search_result_lane_item_live;

    // An item with this id is shown as the "more" card
    public static final int MORE_ID = -777;

    private Context context;

    private String requestPage;
    /**
     * Cover size in pixels, computed once from 160x90 dp (a 16:9 ratio) so the density conversion
     * is not repeated on every bind.
     */
    private int cardWidth;
    private int cardHeight;

    public LiveLaneAdapter(Context context, String requestPage) {
        this.context = context;
        this.requestPage = requestPage;
        setChildClickListener(this);
        // 16 * 10 and 9 * 10 give 160 and 90 dp before conversion to pixels.
        cardWidth = DensityUtils.dpToPx(context, 16 * 10);
        cardHeight = DensityUtils.dpToPx(context, 9 * 10);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        View itemView = layoutInflater.inflate(viewType, viewGroup, false);
        BaseRecyclerViewHolder holder = new BaseRecyclerViewHolder(itemView, this);
        // Live cards register only card_live as a click target; the more card registers card_more
        // after its resizing below.
        if (viewType == liveLayout) {
            holder.setOnClickListener(R.id.card_live);
        } else if (viewType == moreLayout) {
            // Gives the more card the same 160x90 dp footprint as a live card cover, replacing the
            // layout params the inflated root declared.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    DensityUtils.dpToPx(context, 160),
                    DensityUtils.dpToPx(context, 90));
            itemView.setLayoutParams(layoutParams);
            View textView = itemView.findViewById(R.id.more_tv);
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            // The text margin is changed only when the text sits in a LinearLayout; with any other
            // parent the layout's own margin stays.
            if (params instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) params).topMargin = DensityUtils.dpToPx(context, 5);
                textView.setLayoutParams(params);
            }

            View imageView = itemView.findViewById(R.id.more_iv);
            params = imageView.getLayoutParams();
            if (params instanceof LinearLayout.LayoutParams) {
                // The more icon is set to 40x40 dp, again only when its params are LinearLayout
                // params.
                params.width = DensityUtils.dpToPx(context, 40);
                params.height = DensityUtils.dpToPx(context, 40);
                imageView.setLayoutParams(params);
            }
            holder.setOnClickListener(R.id.card_more);
        }
        return holder;
    }

    @Override
    protected int getItemType(int position) {
        DataLiveRoomInfo liveRoomInfo = getItem(position);
        // A null item falls through to the live layout; bindClickListeners then returns early and
        // leaves the card unfilled.
        if (liveRoomInfo != null && liveRoomInfo.getId() == MORE_ID) {
            return moreLayout;
        } else {
            return liveLayout;
        }
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int viewType) {
        if (!(holder instanceof BaseRecyclerViewHolder)) {
            return;
        }
        DataLiveRoomInfo liveRoomInfo = getItem(position);
        if (liveRoomInfo == null) {
            return;
        }
        final BaseRecyclerViewHolder holderView = ((BaseRecyclerViewHolder) holder);
        // Despite its name, this method binds all card content, choosing the branch by comparing
        // the position's view type with moreLayout.
        if (getItemViewType(position) == moreLayout) {
            holderView.setTextRes(R.id.more_tv, R.string.more_lives);
        } else {
            // The cover is bound only when the context is an Activity, since bindCover takes one,
            // and is sized to the precomputed card width and height.
            if (context instanceof Activity) {
                RoomCardBinder.bindCover((Activity) context
                        , liveRoomInfo
                        , (ImageView) holderView.getView(R.id.bg_cover_iv)
                        , cardWidth
                        , cardHeight);
            }
            RoomCardBinder.bindAvgSymbol(liveRoomInfo
                    , (TextView) holderView.getView(R.id.tv_avg_novel_symbol)
                    , (ImageView) holderView.getView(R.id.iv_avg_novel_symbol));
            RoomCardBinder.bindTitle(
                    liveRoomInfo
                    , (TextView) holderView.getView(R.id.tv_title));
            RoomCardBinder.bindCenterImage(
                    context
                    , liveRoomInfo
                    , (ImageView) holderView.getView(R.id.center_img_iv)
            );

            // The bottom title is bound only when the room carries a user response.
            DataLogin userResp = liveRoomInfo.getUserResp();
            if (null != userResp) {
                RoomCardBinder.bindBottomTitle(userResp
                        , (TextView) holderView.getView(R.id.bottom_title_tv));
            }

            RoomCardBinder.bindLivingStatus(liveRoomInfo
                    , (TextView) holderView.getView(R.id.tv_living)
                    , (ImageView) holderView.getView(R.id.iv_living));

            // Tags receive both context and requestPage, and price receives the context; the other
            // parts are bound from the room data and their views alone.
            RoomCardBinder.bindTags(context, requestPage, liveRoomInfo, (FlowTagLayout) holderView.getView(R.id.ftl_tags));
            RoomCardBinder.bindRoomPrice(context, liveRoomInfo, (TextView) holderView.getView(R.id.tv_room_price));
        }
    }

    @Override
    public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
        if (null == view || null == adapter) {
            return;
        }

        int viewId = view.getId();
        if (viewId == R.id.card_live) {
            // The item is read through the adapter passed in and type-checked, so a null or
            // non-room item makes the click a no-op.
            Object item = adapter.getItem(position);
            if (item != null && item instanceof DataLiveRoomInfo) {
                // Enters the room by its room id, passing requestPage and a fixed numeric
                // argument, before logging the click under the "consume" category.
                ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(context ,
                        requestPage ,
                        ((DataLiveRoomInfo) item).getRoomId(),
                        17012);
                String nowPageId = "";
                if (context instanceof PageIdProvider) {
                    nowPageId = ((PageIdProvider) context).getUxaPageId();
                }
                HashMap<String, String> otherParams = new HashMap<>();
                if (context instanceof SearchContainer) {
                    otherParams.put("search_word", ((SearchContainer) context).getSearchWord());
                    otherParams.put("search_type", ((SearchContainer) context).getSearchType());
                }
                AnalyticsManager.getInstance()
                        .builder("consume", "click_search_result_live")
                        .setNowPageName(nowPageId)
                        .setEventLabel("1")
                        .setRelationMap(otherParams)
                        .send();
            }
        } else if (viewId == R.id.card_more) {
            // The more card acts only when the context is a SearchContainer; it logs under
            // "default" and then asks the container to switch to tab 2.
            if (context instanceof SearchContainer) {
                String nowPageId = "";
                if (context instanceof PageIdProvider) {
                    nowPageId = ((PageIdProvider) context).getUxaPageId();
                }
                HashMap<String, String> otherParams = new HashMap<>();
                if (context instanceof SearchContainer) {
                    otherParams.put("search_word", ((SearchContainer) context).getSearchWord());
                    otherParams.put("search_type", ((SearchContainer) context).getSearchType());
                }
                AnalyticsManager.getInstance()
                        .builder("default", "click_search_result_morelive")
                        .setNowPageName(nowPageId)
                        .setEventLabel("1")
                        .setRelationMap(otherParams)
                        .send();
                ((SearchContainer) context).switchTab(2);
            }
        }
    }
}
