/*
 * Loads a group's dynamic feed page by page and pushes the results to a DynamicFeedView. The
 * shared pageIndex decides whether a response replaces the list, which happens on page 1, or is
 * appended. It moves forward only when a page returns items. refresh resets paging and invalidates
 * responses still in flight. A callback runs only if the view is still alive. Separate methods
 * enter a live room from the feed's live list and report click analytics.
 */
package com.solrino.group.groupdetail.dynamic;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataDynamicFeedFlow;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.response.ResponseDynamicFeedFlow;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.ReportEvent;
import com.solrino.group.R;
import com.solrino.group.network.GroupApi;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.analytics.AnalyticsEvent2;

import java.util.HashMap;
import java.util.List;

public class DynamicFeedPresenter extends BasePresenter<DynamicFeedView> {

    /**
     * The next page to request, starting at 1. Page 1 replaces the list and shows live rooms.
     * Later pages append.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Bumped on every refresh so responses to requests sent before it are dropped.
     */
    private int requestGeneration;

    public void refresh(long groupId) {
        pageIndex = 1;
        requestGeneration++;
        loadDynamic(groupId);
    }

    public void loadDynamic(long groupId) {
        final long startMillis = System.currentTimeMillis();
        // Captured per request and compared with requestGeneration in both callbacks. A response
        // to a request sent before the latest refresh is then ignored. Load-more calls do not
        // change the generation.
        final int generation = requestGeneration;
        GroupApi.getInstance().queryDynamicFeed(getUI().getPageName(), groupId, 0, pageIndex, pageSize, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleFeedFlow((ResponseDynamicFeedFlow) data);
            }

            public void handleFeedFlow(ResponseDynamicFeedFlow response) {
                if (getUI() == null || getUI().isDestoryed() || generation != requestGeneration) {
                    return;
                }
                // Called before the success check, so the loading indicator stops even for an
                // unsuccessful or empty response.
                getUI().finishLoading();
                if (response != null && response.isSuccess() && response.getData() != null) {
                    String message = getString(R.string.logcenter_report_success);
                    DataDynamicFeedFlow flow = response.getData();
                    if (flow == null) {
                        return;
                    }

                    List<DataDynamicFeedFlow.LivingEntity> livingEntityList = flow.getLiving();
                    // Live rooms are shown only with the first page, never with appended pages.
                    if (pageIndex == 1 && livingEntityList != null && livingEntityList.size() > 0) {
                        getUI().showLiving(flow);
                    }
                    List<TimelineItemResp> timelineItemRespList = flow.getDynamic();
                    if (timelineItemRespList != null && timelineItemRespList.size() > 0) {
                        if (pageIndex == 1) {
                            getUI().showDynamic(timelineItemRespList);
                            getUI().setEmptyVisible(false);
                        } else {
                            getUI().appendDynamic(timelineItemRespList);
                        }
                        // Incremented only after a non-empty page. After an empty page or a
                        // failure, the next load asks for the same page again.
                        pageIndex++;
                    } else {
                        message = getString(R.string.logcenter_report_success_response);
                        if (1 == pageIndex) {
                            // The empty state is shown only when page 1 has neither feed items nor
                            // live rooms. Live rooms alone keep the list visible.
                            if (livingEntityList == null || livingEntityList.size() == 0) {
                                getUI().setEmptyVisible(true);
                                getUI().setFooterVisible(false);
                            }
                        } else {
                            // An empty page after the first means the feed is exhausted, so
                            // further paging stops.
                            getUI().setLoadMoreEnabled(false);
                        }
                    }
                    // Only the first loads are reported
                    if (pageIndex <= 2) {
                        // Checked after the increment. A first page with items leaves pageIndex at
                        // 2 and is reported, but a second page with items moves it to 3 and is
                        // not. An empty page 1 or 2 leaves it at 1 or 2, so it is also reported.
                        EventTracker.getInstance().report(ReportEvent.create("groupDynamic", startMillis, System.currentTimeMillis(), message, 1));
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (getUI() == null || getUI().isDestoryed() || generation != requestGeneration) {
                    return;
                }
                getUI().finishLoading();
                // Only a first-page failure shows the empty state and is reported. A failed later
                // page just stops loading and keeps the existing rows.
                if (pageIndex == 1) {
                    getUI().setEmptyVisible(true);
                    getUI().setFooterVisible(false);
                    EventTracker.getInstance().report(ReportEvent.create("groupDynamic", startMillis, System.currentTimeMillis(), throwable == null ? "300-failure" : throwable.getMessage(), 1));
                }
            }
        });
    }

    /**
     * Needs both the user and the room of the entry, and does nothing if either is missing or the
     * view is gone.
     */
    public void openLivingRoom(DataDynamicFeedFlow.LivingEntity livingEntity) {
        if (livingEntity == null || getUI() == null || getUI().isDestoryed()) {
            return;
        }
        DataLogin userInfo = livingEntity.getUserResp();
        DataLiveRoomInfo liveRoom = livingEntity.getRoomResp();
        if (userInfo == null || liveRoom == null) {
            return;
        }
        long fromSourceType = getUI().getSourceType();
        // The view's source type is used unless both the live source id and the user's uid are
        // positive, in which case a fixed source type is sent instead.
        if (getUI().getLiveSourceId() > 0 && userInfo.getUid() > 0) {
            fromSourceType = 14001;
        }
        ServiceHub.getInstance()
                .getLiveModuleService()
                .enterRoom(getContext(), getUI().getPageName(), liveRoom.getRoomId(), fromSourceType);

        AnalyticsEvent2.reportEvent("mygroup_click", getUI().getPageName(), livingEntity.getRoomResp());

        // The extras record the room id, the group id from the view, and the room's uid.
        HashMap<String, String> map = new HashMap<>();
        map.put("living_room", String.valueOf(liveRoom.getRoomId()));
        map.put("group", String.valueOf(getUI().getGroupId()));
        map.put("user", String.valueOf(liveRoom.getUid()));
        AnalyticsManager.getInstance().builder("consume", "livezone_click")
                .setType("1").setCurrentPageId(getUI().getCurrentPageId()).setSourcePageId(getUI().getSourcePageId())
                .setExtras(map).build();
    }

    /**
     * The extras argument is sent as the current page id, and the item supplies the biz type and
     * content id. The item must be non-null, because its getters are called unconditionally.
     */
    public void trackDynamicClick(String currentPageId, String currentPageName, String thirdEvent,
                                  String extras, TimelineItemResp timelineItemResp) {

        HashMap<String, String> map = new HashMap<>();
        map.put("biz_type", String.valueOf(timelineItemResp.getBizType()));
        map.put("content_id", String.valueOf(timelineItemResp.getContentId()));
        AnalyticsManager.getInstance().builder(currentPageId, currentPageName)
                .setType(thirdEvent)
                .setCurrentPageId(extras)
                .setExtras(map)
                .build();
    }
}
