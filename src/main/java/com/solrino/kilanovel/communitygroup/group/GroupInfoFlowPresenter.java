/*
 * Talks to the server for a group's tab editor. It loads the tabs with the activity-tab cap, saves
 * the whole edited list as one JSON string, deletes a tab by type and id, and lists the activities
 * the leader may add. convertPartyInfos turns picked activities into tab entries locally; they
 * reach the server only when a list holding them is saved.
 */
package com.solrino.kilanovel.communitygroup.group;

import com.google.gson.Gson;
import com.solrino.base.bean.data.DataInfoFlow;
import com.solrino.base.bean.data.DataInfoFlowList;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApi;
import com.solrino.group.network.response.ResponseInfoFlowList;
import com.solrino.group.network.response.ResponsePartyList;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads, saves and deletes a group's tabs, and finds the activities that can become tabs.
 */
public class GroupInfoFlowPresenter extends BasePresenter<GroupInfoFlowView> {

    public void requestInfoFlows(long groupId) {
        GroupApi.getInstance().getInfoFlows(getUI().getPageName(), groupId, new ResponseCallback<ResponseInfoFlowList>() {
            @Override
            public void completed(ResponseInfoFlowList response) {
                DataInfoFlowList data = response == null ? null : response.getData();
                // No data, like a failure, leaves the page untold, so it keeps whatever it showed.
                if (isActivityExist() && data != null) {
                    getUI().onInfoFlowsLoaded(data.getFlowList(), data.getMaxActicityCount());
                }
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }

    public void saveInfoFlows(long groupId, List<DataInfoFlow> flows) {
        // The whole list goes as one JSON string, built by Gson from the objects in their list
        // order.
        GroupApi.getInstance().saveInfoFlows(getUI().getPageName(), groupId, new Gson().toJson(flows),
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        if (isActivityExist()) {
                            getUI().onSaveResult(true);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (isActivityExist()) {
                            getUI().onSaveResult(false);
                        }
                    }
                });
    }

    /** The group's running and finished activities. */
    public void queryActivities(long groupId) {
        // Only the first page of 20 is asked for, so a group with more activities offers just
        // those 20.
        GroupApi.getInstance().getPartyList(getUI().getPageName(), groupId, "2,3", 2, 1, 20,
                new ResponseCallback<ResponsePartyList>() {
                    @Override
                    public void completed(ResponsePartyList response) {
                        if (!isActivityExist()) {
                            return;
                        }
                        List<DataPartyInfo> list = response == null || response.getData() == null
                                ? null : response.getData().getData();
                        // An empty list and a missing one both count as no activity.
                        if (list == null || list.isEmpty()) {
                            getUI().onNoActivity();
                        } else {
                            getUI().onActivitiesLoaded(list);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (isActivityExist()) {
                            getUI().enableAddActivity();
                        }
                    }
                });
    }

    public void deleteInfoFlow(long groupId, DataInfoFlow flow, final int position) {
        // The tab is named to the server by its type and oid. position only comes back to the
        // page, so it can drop that row.
        GroupApi.getInstance().deleteInfoFlow(getUI().getPageName(), groupId, flow.getType(), flow.getOid(),
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        if (isActivityExist()) {
                            getUI().onInfoFlowDeleted(position);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    /** Activity tabs for the activities picked. */
    public List<DataInfoFlow> convertPartyInfos(List<DataPartyInfo> activitys) {
        List<DataInfoFlow> flows = new ArrayList<>();
        // A null list gives an empty one, never null.
        if (activitys != null) {
            for (DataPartyInfo info : activitys) {
                DataInfoFlow flow = new DataInfoFlow();
                flow.setType(DataInfoFlow.FLOW_ACTIVITY);
                flow.setOid(info.getId());
                flow.setName(info.getTitle());
                flow.setDefaultName(info.getTitle());
                // Every activity tab is made hideable and takes the activity's title as both its
                // name and its default name. For a party with id 7 titled Spring, the entry has
                // type FLOW_ACTIVITY, oid 7, and both names Spring.
                flow.setIsCanHidden(1);
                flows.add(flow);
            }
        }
        return flows;
    }
}
