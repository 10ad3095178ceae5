/*
 * Feeds a horizontal lane of group search results, where an item whose id equals MORE_ID renders
 * as a trailing "more" card and every other item renders as a group card. The view type is the
 * layout resource id itself, so getItemType picks a layout and onCreateItemViewHolder inflates it
 * directly and registers the one clickable card view of that layout. bindClickListeners fills the
 * card from the DataGroup at the position. The adapter is its own child-click listener: a group
 * card opens the group detail, a more card switches the search container's tab, and both send an
 * analytics event tagged with the current page and search terms.
 */
package com.solrino.person.search.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.WebpLoadOptions;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseRecyclerViewHolder;
import com.solrino.base.mvp.OnItemChildClickListener;
import com.solrino.base.utils.GroupColorHelper;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.onlinechat.OverlayView;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.search.contract.SearchContainer;

import java.util.HashMap;
import java.util.List;

/**
 * 搜索结果群聊泳道的适配器
 */
public class GroupLaneAdapter extends BaseRecyclerAdapter<DataGroup> implements OnItemChildClickListener {
    private static final String TAG = "LaneGroupAdapter";
    /**
     * Layout ids double as view type values: getItemType returns one and onCreateItemViewHolder
     * inflates whatever it receives, so the two layouts must stay distinct resources.
     */
    private int moreLayout = R.layout.search_result_lane_item_more;
    private int groupLayout = R.layout.search_result_lane_item_group;

    // An item with this id is shown as the "more" card
    public static final int MORE_ID = -666;

    private Context context;
    private String requestPage;

    /**
     * The adapter registers itself as child-click listener and is also passed to each holder;
     * onItemChildClick then dispatches on the clicked view's id.
     */
    public GroupLaneAdapter(Context context, String requestPage) {
        this.context = context;
        this.requestPage = requestPage;
        setChildClickListener(this);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(viewType, parent, false);
        BaseRecyclerViewHolder holder = new BaseRecyclerViewHolder(itemView, this);
        // Only the card root is made clickable, card_group for groups and card_more for the more
        // card; any other view type gets no click target.
        if (viewType == groupLayout) {
            holder.setOnClickListener(R.id.card_group);
        } else if (viewType == moreLayout) {
            holder.setOnClickListener(R.id.card_more);
        }
        return holder;
    }

    @Override
    protected int getItemType(int position) {
        DataGroup group = getItem(position);
        // A null item falls through to the group layout; bindClickListeners then returns early for
        // it and leaves the inflated card unfilled.
        if (group != null && group.getId() == MORE_ID) {
            return moreLayout;
        } else {
            return groupLayout;
        }
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int viewType) {
        if (!(holder instanceof BaseRecyclerViewHolder)) {
            return;
        }
        DataGroup group = getItem(position);
        if (group == null) {
            return;
        }
        BaseRecyclerViewHolder holderView = ((BaseRecyclerViewHolder) holder);
        // Despite its name, this method binds all card content; it compares the position's view
        // type with moreLayout to choose the branch.
        if (getItemViewType(position) == moreLayout) {
            holderView.setTextRes(R.id.more_tv, R.string.more_groups);
        } else {
            WebpLoadOptions options = new WebpLoadOptions();
            options.setPlaceholderRes(R.drawable.icon_group_cover_bg);
            // The cover is requested at 104x146 dp, converted to pixels for the display density,
            // with the group cover background drawable shown until it loads.
            options.setSize(DensityUtils.dpToPx(context, 104), DensityUtils.dpToPx(context, 146));
            ImageLoader.display(group.getCoverPicUrl(), (ImageView) holderView.getView(R.id.cover_iv), options);

            OverlayView avatarsView = (OverlayView) holderView.getView(R.id.avatars_cv);
            // Holders are recycled, so avatars added for a previous group are cleared first;
            // without this every rebind would append more avatars.
            avatarsView.removeAllViews();
            avatarsView.setAvatarColoring(false);
            List<DataLogin> avatars = group.getUserRespList();
            if(null != avatars && avatars.size()>0){
                int count = avatars.size();
                // At most four member avatars are drawn: a list of 7 shows the first 4, a list of
                // 2 shows both, and a null or empty list shows none.
                count = count > 4 ? 4 : count;
                for (int i = 0; i < count; i++) {
                    View avatarView = avatarsView.createAvatarView(avatars.get(i), 1.5f);
                    avatarsView.addView(avatarView);
                }
            }

            // The layer's background is tinted with the group's theme color only when it is a
            // GradientDrawable; any other drawable is set back unchanged.
            int color = GroupColorHelper.getGroupThemeColor(group);
            View iv_layer = (View) holderView.getView(R.id.iv_layer);
            Drawable background=iv_layer.getBackground();
            if (background instanceof GradientDrawable){
                ((GradientDrawable) background).setColor(color);
            }

            iv_layer.setBackground(background);
            // The member line is the formatted member count followed directly by the group's
            // friend title, with no separator added here.
            holderView.setText2(R.id.tv_group_name, group.getName())
                    .setText2(R.id.tv_group_member, NumberFormatUtils.formatNumber(group.getMemberNum()) + group.getFriendTitle())
                    .setText2(R.id.tv_group_heat, NumberFormatUtils.formatHeat(group.getHotScore()));
        }
    }

    @Override
    public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
        if (null == view || null == adapter) {
            return;
        }
        DataGroup group = getItem(position);
        if (group == null) {
            return;
        }
        int viewId = view.getId();
        // Opens the group detail first, then logs the click; the page id stays empty unless the
        // context is a PageIdProvider, and search word and type are added only when it is a
        // SearchContainer.
        if(viewId == R.id.card_group) {
            ServiceHub.getInstance().getGroupModule().openGroupDetail(context, group.getId());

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
                    .builder("default", "click_search_result_group")
                    .setNowPageName(nowPageId)
                    .setEventLabel("1")
                    .setRelationMap(otherParams)
                    .send();
        } else if(viewId == R.id.card_more) {
            // The more card does nothing, not even logging, unless the context is a
            // SearchContainer; in that case it logs the event and then asks the container to
            // switch to tab 4.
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
                        .builder("default", "click_search_result_moregroup")
                        .setNowPageName(nowPageId)
                        .setEventLabel("1")
                        .setRelationMap(otherParams)
                        .send();

                ((SearchContainer) context).switchTab(4);
            }
        }
    }

}
