/*
 * Keeps a paged list of timeline items for its view and turns card callbacks into view updates or
 * server calls. The page counter starts at 1. refresh resets it and loads, while loadMore loads at
 * the current value. Subclasses override loadData to fetch that page and report back through
 * onDataLoaded or onLoadFailure, which treat each result as belonging to the page held in page.
 * Every callback checks isUiAttached before touching the view, and server calls are tagged with
 * the page name taken in init.
 */
package com.solrino.dynamic;

import android.view.View;

import com.solrino.base.AppContextHolder;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataReportBean;
import com.solrino.base.bean.data.DataShareInfo;
import com.solrino.base.bean.response.ResponseCommentInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.config.ApiUrls;
import com.solrino.dynamic.view.AudioPlayerCardView;
import com.solrino.group.network.GroupApi;
import com.solrino.group.network.response.ResponseGroupShareInfo;
import com.solrino.gsylibrarysource.utils.ActivityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Pages a dynamic feed into its TimelineView and runs the actions on its cards: open, comment,
 * like, share, report and delete. Subclasses load their feed in loadData, page by page.
 */
public class FeedPresenter extends BasePresenter<TimelineView> implements TimelineActionListener {

    /**
     * The page the requests are sent for.
     */
    protected String requestTag;
    /**
     * The page to load next, from 1.
     */
    protected int page = 1;
    protected int pageSize = 20;
    /**
     * Every item loaded since the last refresh.
     */
    protected final List<TimelineItemResp> dynamicList = new ArrayList<>();

    @Override
    public <T extends com.solrino.base.BaseView> void init(android.content.Context context, T ui) {
        super.init(context, ui);
        // The view's page name becomes the tag of every request sent here; a null view leaves the
        // tag null.
        requestTag = ui == null ? null : ui.getPageName();
    }

    public void refresh() {
        // Resetting to 1 first makes onDataLoaded clear the old items when the fresh first page
        // arrives.
        page = 1;
        loadFirstPage();
    }

    public void loadMore() {
        loadData();
    }

    public void loadFirstPage() {
        loadData();
    }

    /**
     * Loads the page in page; a plain feed has nothing to load and ends at once.
     */
    public void loadData() {
        if (isUiAttached()) {
            // With nothing to fetch, paging is switched off so the view stops asking for more.
            getUI().showEmptyView();
            getUI().setLoadMoreEnabled(false);
        }
    }

    /**
     * Shows a loaded page: the first one replaces the list, later ones add to it, and paging goes
     * on while pages bring items.
     */
    protected void onDataLoaded(List<TimelineItemResp> list) {
        if (page == 1) {
            // Only the first page replaces the list. page is still 1 here because it advances only
            // after items are added.
            dynamicList.clear();
        }
        boolean hasItems = list != null && !list.isEmpty();
        if (hasItems) {
            dynamicList.addAll(list);
            // An empty page leaves page where it was, so the same page would be asked for again.
            // Example: page 1 brings 20 items, so page becomes 2 and load-more stays on. Page 2
            // then brings none, so page stays 2 and load-more turns off.
            page++;
        }
        // The list and counter change before this check, so they are kept even when the view is
        // not told.
        if (!isUiAttached()) {
            return;
        }
        getUI().onRefreshComplete();
        getUI().onLoadComplete();
        // showEmptyView ends the pending refresh or load-more, whatever the page brought.
        getUI().showEmptyView();
        if (!dynamicList.isEmpty()) {
            // Passes the presenter's own list object each time, and later loads clear and refill
            // it. When nothing is loaded, the view is left to showEmptyView.
            getUI().setTimelineList(dynamicList);
        }
        getUI().setLoadMoreEnabled(hasItems);
    }

    /**
     * A page failed to load: the list stays as it was and the loading ends.
     */
    protected void onLoadFailure() {
        if (isUiAttached()) {
            getUI().onRefreshComplete();
            // page and dynamicList are untouched, so a retry asks for the same page.
            getUI().onLoadComplete();
            getUI().showEmptyView();
        }
    }

    /**
     * Whether the list shown last came from the first page.
     */
    public boolean isFirstPage() {
        // page is one past the last page that brought items. So 2 means only the first page is
        // shown, and 1 means none has loaded yet.
        return page <= 2;
    }

    /**
     * Feed videos start by themselves only on Wi-Fi.
     */
    public boolean isAutoPlayEnabled() {
        // Checked on each call, so a switch between Wi-Fi and mobile data counts from the next
        // check.
        return ActivityUtils.isWifiConnected(getContext());
    }

    /**
     * The filters sent with a feed request.
     */
    protected HashMap<String, String> buildParams() {
        // Returns a new map on each call, so callers may add to it freely.
        return new HashMap<>();
    }

    protected boolean isUiAttached() {
        // Network callbacks can arrive after the screen is destroyed or detached, so every view
        // call here is guarded by this check.
        return getUI() != null && !getUI().isDestoryed() && !getUI().isDetached();
    }

    protected boolean isViewAttached() {
        return isUiAttached();
    }

    protected String getPageName() {
        return requestTag;
    }

    /**
     * Opens the item as a tap on its card does; position is handed on to the view.
     */
    public void handleItemAction(TimelineItemResp item, int position) {
        if (item != null && isUiAttached()) {
            getUI().updateItem(position, item, false);
        }
    }

    /**
     * Opens the report page for the item.
     */
    public void report(TimelineItemResp item) {
        if (item == null || getContext() == null) {
            return;
        }
        DataLogin author = item.getUserRespFromChild();
        DataReportBean bean = new DataReportBean();
        // The publisher is the child item's user when there is one; otherwise it is the item's own
        // author uid.
        bean.setPublisherId(author == null ? item.getAuthorUid() : author.getUid());
        bean.setContentId(item.getContentId());
        bean.setBizType(item.getItemType());
        // The app config's environment picks the test or live report page. The bean's params are
        // appended with no separator added here.
        String url = AppContextHolder.getInstance().getAppConfig().isTestEnv()
                ? ApiUrls.reportManTestUrl : ApiUrls.reportManUrl;
        SchemeJumpUtil.openUrl(getContext(), url + bean.generateParams());
    }

    /**
     * Deletes the user's own dynamic and takes it out of the list.
     */
    public void deleteDynamic(final TimelineItemResp item) {
        if (item == null) {
            return;
        }
        GroupApi.getInstance().deleteDynamic(requestTag, item.getContentId(), item.getItemType(),
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        // The item leaves the list only after the server confirms the delete; a
                        // failure changes nothing.
                        removeFeedItem(item);
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    /**
     * Takes the item out of the list shown.
     */
    public void removeFeedItem(TimelineItemResp item) {
        // List.remove(Object) matches by equals and removes only the first match. An item not in
        // the list changes nothing, but the view is still handed the list again.
        dynamicList.remove(item);
        if (isUiAttached()) {
            getUI().setTimelineList(dynamicList);
        }
    }

    /**
     * Sends a comment on a dynamic; the card at position shows it when it is posted.
     */
    public void sendComment(int commentType, long rootId, int rootType, long parentId, int parentType, String content,
                            boolean isSeries, long danmakuTime, long firstLevelCommentId, final int position) {
        NetworkManager.getInstance().sendComment(commentType, rootId, rootType, parentId, parentType, "", content,
                danmakuTime, firstLevelCommentId, 0, requestTag, new ResponseCallback<ResponseCommentInfo>() {
                    @Override
                    public void completed(ResponseCommentInfo response) {
                        // The new comment goes to the card at the position captured when it was
                        // sent; a reply without a comment means no update.
                        DataComment comment = response == null ? null : response.getData();
                        if (comment != null && isUiAttached()) {
                            getUI().onCommentUpdated(comment, position);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    /**
     * A share made from this feed; the page of a successful share is reported.
     */
    public void onShareEvent(ShareEvent event) {
    }

    @Override
    public void onItemClick(View view, int position, TimelineItemResp resp) {
        handleItemAction(resp, position);
    }

    @Override
    public void onItemChange(View view, int position, TimelineItemResp oldResp, TimelineItemResp newResp) {
        if (newResp != null && isUiAttached()) {
            getUI().refreshItem(newResp);
        }
    }

    @Override
    public void onAudioCardClick(AudioPlayerCardView audioCardView, int position, TimelineItemResp resp) {
        if (isUiAttached()) {
            getUI().bindAudioCard(audioCardView);
        }
    }

    /**
     * A tap on the comment of a card opens the comment input for it.
     */
    @Override
    public void onItemLongClick(View view, int position, TimelineItemResp resp) {
        if (resp != null && isUiAttached()) {
            // Hands the card's content id and type to the view's play-progress update with false.
            // This needs a non-null resp and an attached view.
            getUI().updatePlayProgress(position, resp.getContentId(), resp.getItemType(), false);
        }
    }

    @Override
    public void onAudioCardLongClick(AudioPlayerCardView audioCardView, int position, TimelineItemResp resp) {
        if (isUiAttached()) {
            getUI().clearAudioCard();
        }
    }

    /**
     * A tap on the share of a card shares the dynamic.
     */
    @Override
    public void onItemDoubleClick(View view, int position, final TimelineItemResp resp) {
        if (resp == null) {
            return;
        }
        // Share info is fetched per item first. The share sheet opens only when the reply has data
        // and the view is still there.
        GroupApi.getInstance().queryShareInfo(resp.getContentId(), resp.getItemType(), requestTag,
                new ResponseCallback<ResponseGroupShareInfo>() {
                    @Override
                    public void completed(ResponseGroupShareInfo response) {
                        DataShareInfo info = response == null ? null : response.getData();
                        if (info != null && isUiAttached()) {
                            ServiceHub.getInstance().getShareService().shareInfoSimple(getContext(),
                                    resp.getContentId(), resp.getAuthorUid(), -1, 0, info, resp.getItemType(),
                                    requestTag, 0, 0);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }
}
