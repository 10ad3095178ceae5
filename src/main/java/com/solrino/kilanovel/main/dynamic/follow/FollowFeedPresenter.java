/*
 * Loads the follow feed one page at a time through GroupApi and pushes live rooms, search text and
 * timeline posts into the attached view, which it casts to LiveFeedView. The inherited dynamicList
 * collects posts across pages: a first-page response clears it, and each page that returns a post
 * list moves page forward and appends to it. First-page responses and failures also report request
 * timing and an outcome message to EventTracker. Between onUICreate and onUIDestory the presenter
 * is registered on the default EventBus, so a PhoneBinding event reloads the feed.
 */
package com.solrino.kilanovel.main.dynamic.follow;

import android.os.Bundle;

import com.solrino.base.bean.data.DataDynamicFeedFlow;
import com.solrino.base.bean.response.ResponseDynamicFeedFlow;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.ReportEvent;
import com.solrino.dynamic.FeedPresenter;
import com.solrino.dynamic.TimelineView;
import com.solrino.group.network.GroupApi;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabhome.adapter.LiveFeedView;
import com.solrino.kilanovel.user.login.model.PhoneBinding;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FollowFeedPresenter extends FeedPresenter {

    /**
     * Names this request in the EventTracker reports sent from both the success and the failure
     * path.
     */
    private static final String FOCUS_STREAM_TAG = "focusStream";

    @Override
    public void loadData() {
        // Taken before the request is sent, so each report carries the start and end of the whole
        // round trip.
        final long startTime = System.currentTimeMillis();
        GroupApi.getInstance().getFollowFeedFlow(requestTag, page, pageSize, buildParams(),
                new ResponseCallback<ResponseDynamicFeedFlow>() {
            @Override
            public void completed(ResponseDynamicFeedFlow responseFollowFeedFlow) {
                handleFeedResponse(responseFollowFeedFlow);
            }

            public void handleFeedResponse(ResponseDynamicFeedFlow responseFollowFeedFlow) {
                // The response can arrive after the view is gone, so nothing is touched unless a
                // UI is still attached.
                if (!isUiAttached()) {
                    return;
                }
                // The empty view is shown first on every response; the list calls below then
                // decide what stays visible.
                getUI().showEmptyView();
                if (responseFollowFeedFlow != null && responseFollowFeedFlow.getData() != null) {
                    DataDynamicFeedFlow dataDynamicFeedFlow = responseFollowFeedFlow.getData();
                    List<DataDynamicFeedFlow.LivingEntity> livingEntity = dataDynamicFeedFlow.getLiving();
                    if (page == 1) {
                        //末尾增加一个空数据模型
                        if (livingEntity != null && livingEntity.size() > 0) {
                            // Only a non-empty live list gets the extra entry, so a null or empty
                            // list reaches showLivingList unchanged.
                            livingEntity.add(new DataDynamicFeedFlow.LivingEntity());
                        }
                        ((LiveFeedView) getUI()).showLivingList(livingEntity, dataDynamicFeedFlow.getCopywriter());
                        ((LiveFeedView) getUI()).setSearchText(dataDynamicFeedFlow.getSearchText());
                        String message = getString(R.string.logcenter_report_success);
                        // Switching the message lets the report tell a first page with no posts
                        // apart from one that has posts.
                        if (dataDynamicFeedFlow.getDynamic() == null || dataDynamicFeedFlow.getDynamic().size() <= 0) {
                            message = getString(R.string.logcenter_report_success_response);
                        }
                        EventTracker.getInstance().report(ReportEvent.ofRequest(FOCUS_STREAM_TAG, startTime, System.currentTimeMillis(), message));
                    }
                    List<TimelineItemResp> dynamicList = dataDynamicFeedFlow.getDynamic();

                    if (page == 1) {
                        // refresh
                        FollowFeedPresenter.this.dynamicList.clear();
                    }
                    // page only advances when the server sent a list, even an empty one. For
                    // example, page 1 with an empty list leaves the collected list empty and page
                    // at 2, and the view is told to refresh and show refreshing.
                    if (dynamicList != null) {
                        page++;
                        FollowFeedPresenter.this.dynamicList.addAll(dynamicList);
                        // This is the total collected so far, not the size of the page that just
                        // arrived.
                        if (FollowFeedPresenter.this.dynamicList.size() == 0) {
                            ((LiveFeedView) getUI()).refresh();
                            getUI().setRefreshing(true);
                        } else {
                            ((LiveFeedView)getUI()).hideLoading();
                            getUI().setRefreshing(false);
                            getUI().setTimelineList(FollowFeedPresenter.this.dynamicList);
                        }
                    }

                    // Load-more depends only on the latest page, so an empty later page turns it
                    // off even when earlier pages filled the list.
                    if (dynamicList == null || dynamicList.size() == 0) {
                        // no more data
                        getUI().setLoadMoreEnabled(false);
                    } else {
                        // still has more data
                        getUI().setLoadMoreEnabled(true);
                    }

                } else {
                    // With no data object, page stays where it was and load-more is switched off.
                    getUI().setLoadMoreEnabled(false);
                }
            }

            @Override
            public void failure(Throwable e) {
                // Same guard as the success path: a detached view gets no updates.
                if (!isUiAttached()) {
                    return;
                }
                getUI().showEmptyView();
                getUI().clearAudioCard();
                getUI().onRefreshComplete();
                ((LiveFeedView) getUI()).setPullRefreshing(false);
                // Only a failed first load resets the live list and reports. Failures on later
                // pages leave the collected posts on screen.
                if (page == 1) {
                    ((LiveFeedView) getUI()).hideLoading();
                    getUI().setRefreshing(true);
                    ((LiveFeedView) getUI()).showLivingList(null, "");
                    ((LiveFeedView) getUI()).setPullRefreshing(true);
                    // The fallback text stands in when no throwable is supplied.
                    String message = e == null ? "300-failure" : e.getMessage();
                    EventTracker.getInstance().report(ReportEvent.ofRequest(FOCUS_STREAM_TAG, startTime, System.currentTimeMillis(), message));
                }
            }
        });
    }

    /** A post the user just published goes first in the kept list. */
    public void addPublishedItem(TimelineItemResp item) {
        // Index 0 puts the item ahead of all loaded posts; the next first-page load clears it
        // together with the rest.
        dynamicList.add(0, item);
    }

    /** Shows the published post at once; scrollState is the page's list state. */
    public void handlePublishedItem(TimelineItemResp item, int scrollState) {
        // Only the view is updated here; the kept list is left as it is.
        if (isUiAttached()) {
            getUI().refreshItem(item);
        }
    }

    @Override
    public void onUICreate(Bundle bundle) {
        super.onUICreate(bundle);
        // Registering the same subscriber twice makes EventBus throw, so this checks first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onUIDestory() {
        super.onUIDestory();
        // Unregistering stops events from reaching a presenter whose view is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(PhoneBinding phoneBinding) {
        // After a phone binding the feed is reloaded from the start, and the error state is shown
        // only when the view is a LiveFeedView.
        refresh();
        if (getUI() instanceof LiveFeedView) {
            ((LiveFeedView)getUI()).showError();
        }
    }


    /**
     * The Otto annotation lets an Otto bus deliver share events; handling is left entirely to the
     * base presenter.
     */
    @Override
    @com.squareup.otto.Subscribe
    public void onShareEvent(ShareEvent event) {
        super.onShareEvent(event);
    }

}
