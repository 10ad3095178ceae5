/*
 * Drives the combined search result list, where each MultiItemType that is a DataSearchResult is
 * shown by one of eight view types chosen from its item-type flags. Novel, video, radio and album
 * results use custom views built with the activity, while the keyin and lane results use page
 * objects wrapped in a PresenterViewHolder, each lane getting its own child adapter. getItemType
 * decides the type, onCreateItemViewHolder builds the matching holder, and bindClickListeners
 * pushes the result into it after checking that the holder is the expected kind. Unrecognised
 * items map to type 0 and get an empty placeholder view, and a no-more footer is always enabled.
 */
package com.solrino.person.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseActivity;
import com.solrino.base.BaseViewHolder;
import com.solrino.base.bean.data.MultiItemType;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.person.R;
import com.solrino.base.bean.data.DataSearchResult;
import com.solrino.person.search.view.ResultLaneWidget;
import com.solrino.person.search.view.SearchKeyinHolder;
import com.solrino.person.search.view.SearchNovelView;
import com.solrino.person.search.view.SearchRadioDramaView;
import com.solrino.person.search.view.SearchVideoView;
import com.solrino.person.widget.PresenterViewHolder;

/**
 * 搜索结果页面综合搜索的适配器
 */
public class ResultCombineAdapter extends BaseRecyclerAdapter<MultiItemType> {
    private static final String TAG = "ResultCombineAdapter";
    /**
     * These are only distinct view type ids; 0 is left for anything unrecognised and falls to the
     * default branches.
     */
    private final static int TYPE_NOVEL = 1;
    private final static int TYPE_VIDEO = 2;
    private final static int TYPE_RADIO = 3;
    private final static int TYPE_ALBUM = 4;
    private final static int TYPE_LANE_KEYIN = 5;
    private final static int TYPE_LANE_USER = 6;
    private final static int TYPE_LANE_LIVE = 7;
    private final static int TYPE_LANE_GROUP = 8;

    private BaseActivity activity;
    private String requestPage;

    public ResultCombineAdapter(BaseActivity activity,String requestPage) {
        this.requestPage = requestPage;
        this.activity = activity;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_NOVEL: {
                SearchNovelView view = new SearchNovelView(activity);
                return new BaseViewHolder(view);
            }
            case TYPE_VIDEO: {
                SearchVideoView view = new SearchVideoView(activity);
                // Only the video view gets explicit params here, match-parent width and
                // wrap-content height; the other custom views are returned without params set by
                // this adapter.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new BaseViewHolder(view);
            }
            case TYPE_RADIO:
            // Radio and album results share one view class, and bindClickListeners binds both the
            // same way.
            case TYPE_ALBUM: {
                SearchRadioDramaView view = new SearchRadioDramaView(activity);
                return new BaseViewHolder(view);
            }
            case TYPE_LANE_KEYIN: {
                // The keyin holder builds its own view from the parent; PresenterViewHolder keeps
                // the holder object so bindClickListeners can fetch it back through getPage().
                SearchKeyinHolder keyinHolder = new SearchKeyinHolder(activity,requestPage,parent);
                return new PresenterViewHolder(keyinHolder.getView(), keyinHolder);
            }
            case TYPE_LANE_USER: {
                // A new child adapter and lane widget are created per holder, not per bind; user,
                // live and group lanes differ only in the adapter they wrap.
                ResultLaneWidget resultLaneWidget = new ResultLaneWidget(activity, new UserLaneAdapter(activity,requestPage), parent);
                return new PresenterViewHolder(resultLaneWidget.getView(), resultLaneWidget);
            }
            case TYPE_LANE_LIVE: {
                ResultLaneWidget resultLaneWidget = new ResultLaneWidget(activity, new LiveLaneAdapter(activity,requestPage), parent);
                return new PresenterViewHolder(resultLaneWidget.getView(), resultLaneWidget);
            }
            case TYPE_LANE_GROUP: {
                ResultLaneWidget resultLaneWidget = new ResultLaneWidget(activity, new GroupLaneAdapter(activity,requestPage), parent);
                return new PresenterViewHolder(resultLaneWidget.getView(), resultLaneWidget);
            }
            default: {
                // Fallback for type 0: an empty View, which bindClickListeners leaves untouched
                // because none of its cases match.
                View itemView = new View(activity);
                return new BaseViewHolder(itemView);
            }
        }
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int viewType) {
        if (holder == null) {
            return;
        }
        MultiItemType multiItemType = getItem(position);
        // Items that are not DataSearchResult, null included, are skipped, which matches
        // getItemType returning 0 for them.
        if (!(multiItemType instanceof DataSearchResult)) {
            return;
        }

        DataSearchResult searchResult = (DataSearchResult) multiItemType;
        // Each case re-checks the holder's class before casting, so a holder of the wrong kind is
        // simply left unbound.
        switch (getItemViewType(position)) {
            case TYPE_NOVEL:
                if (holder.itemView instanceof SearchNovelView) {
                    ((SearchNovelView) holder.itemView).setData(searchResult, requestPage, true);
                }
                break;
            case TYPE_VIDEO:
                if (holder.itemView instanceof SearchVideoView) {
                    ((SearchVideoView) holder.itemView).setData(searchResult, requestPage);
                }
                break;
            case TYPE_RADIO:
            case TYPE_ALBUM:
                if (holder.itemView instanceof SearchRadioDramaView) {
                    ((SearchRadioDramaView) holder.itemView).setData(searchResult, true);
                }
                break;
            case TYPE_LANE_KEYIN:
                if (holder instanceof PresenterViewHolder) {
                    BaseMvpPage presenter = ((PresenterViewHolder) holder).getPage();
                    if (presenter instanceof SearchKeyinHolder) {
                        ((SearchKeyinHolder) presenter).setData(searchResult.getSignetCardResp());
                    }
                }
                break;
            case TYPE_LANE_USER:
            case TYPE_LANE_LIVE:
            case TYPE_LANE_GROUP:
                if (holder instanceof PresenterViewHolder) {
                    BaseMvpPage presenter = ((PresenterViewHolder) holder).getPage();
                    if (presenter instanceof ResultLaneWidget) {
                        ((ResultLaneWidget) presenter).setData(searchResult);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getItemType(int position) {
        MultiItemType multiItemType = getItem(position);
        if (multiItemType instanceof DataSearchResult) {
            DataSearchResult searchResult = (DataSearchResult) multiItemType;
            // Flags are tested in this order and the first true one wins; for example, a result
            // reporting both novel and lane-live is shown as a novel.
            if (searchResult.isItemTypeNovel()) {
                return TYPE_NOVEL;
            } else if (searchResult.isItemTypeVideo()) {
                return TYPE_VIDEO;
            } else if (searchResult.isItemTypeRadio()) {
                return TYPE_RADIO;
            } else if (searchResult.isItemTypeAlbum()) {
                return TYPE_ALBUM;
            } else if (searchResult.isItemTypeLaneLive()) {
                return TYPE_LANE_LIVE;
            } else if (searchResult.isItemTypeLaneGroup()) {
                return TYPE_LANE_GROUP;
            } else if (searchResult.isItemTypeLaneUser()) {
                return TYPE_LANE_USER;
            } else if (searchResult.isItemTypeLaneKeyin()) {
                return TYPE_LANE_KEYIN;
            }
        }
        // Returned for non-DataSearchResult items and for results with no recognised flag, leading
        // to the placeholder view.
        return 0;
    }

    @Override
    protected boolean shouldShowNoMore() {
        // Always enables the no-more footer, drawn with the layout and text returned below.
        return true;
    }

    @Override
    protected int getNoMoreLayout() {
        return R.layout.item_nomore_footer_2;
    }

    @Override
    protected int getNoMoreText() {
        return R.string.footer_no_more;
    }
}
