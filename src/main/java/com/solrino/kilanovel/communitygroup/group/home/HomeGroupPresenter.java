/*
 * Loads the home group sections for the logged-in uid and passes them to the view, timing each
 * request for EventTracker. Every callback first checks that the activity still exists and returns
 * when it does not. On success it stops refreshing, drops sections without groups, calls
 * showGroups and tracks a status message. On failure it stops refreshing, calls showEmpty and
 * tracks the error message.
 */
package com.solrino.kilanovel.communitygroup.group.home;

import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.bean.data.DataHomeGroup;
import com.solrino.base.bean.data.DataHomeGroupList;
import com.solrino.base.bean.response.ResponseHomeGroup;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;

import java.util.ArrayList;
import java.util.List;

public class HomeGroupPresenter extends BasePresenter<HomeGroupView> {

    private static final String streamName = "groupStream";

    /**
     * 首页 获取群组
     */
    public void loadGroups() {
        // The start time is taken before the request, so the tracked span covers the full round
        // trip.
        final long startTime = System.currentTimeMillis();
        long uid = LoginInfoManager.getInstance().getUid();

        NetworkManager.getInstance().queryHomeGroups(getUI().getPageName(), uid, new ResponseCallback() {

            @Override
            public void completed(Object o) {
                onResponse((ResponseHomeGroup) o);
            }

            public void onResponse(ResponseHomeGroup response) {
                if (!isActivityExist()) {
                    return;
                }

                getUI().stopRefreshing();

                // A null response only stops refreshing: neither a view update nor a tracking
                // event follows.
                if (null != response) {

                    DataHomeGroup data = response.getData();
                    String logMsg = getString(R.string.logcenter_report_success);
                    // When the data is null the view is left as it was, and only the tracked
                    // message changes.
                    if (data != null) {
                        getUI().showGroups(filterNonEmptySections(data.getClassificationList()));
                    } else {
                        logMsg = getString(R.string.logcenter_report_success_response);
                    }
                    long endTime = System.currentTimeMillis();
                    EventTracker.getInstance().track(ReportEvent.create(streamName, startTime, endTime, logMsg));
                }

            }

            @Override
            public void failure(Throwable throwable) {
                if (!isActivityExist()) {
                    return;
                }

                getUI().stopRefreshing();
                getUI().showEmpty();
                // 请求失败
                long endTime = System.currentTimeMillis();
                // This default is tracked when the throwable itself is null.
                String errorInfo = "300-failure";
                if (throwable != null) {
                    errorInfo = throwable.getMessage();
                }
                EventTracker.getInstance().track(ReportEvent.create(streamName, startTime, endTime, errorInfo));
            }
        });
    }

    /**
     * filter nonEmptySections
     */
    private List<DataHomeGroupList> filterNonEmptySections(List<DataHomeGroupList> list) {
        // A null or empty input gives null, which showGroups treats as empty. For example, [A with
        // 2 groups, null, B with 0 groups, C with a null list] gives [A].
        if (list == null || list.size() <= 0) {
            return null;
        }
        List<DataHomeGroupList> result = new ArrayList<DataHomeGroupList>();
        int count = list.size();
        for (int i = 0; i < count; i++) {
            DataHomeGroupList now = list.get(i);
            if (now != null) {
                List<DataGroupInfo> rightInfo = now.getGroupRespList();
                if (rightInfo != null && rightInfo.size() > 0) {
                    result.add(now);
                }
            }
        }
        return result;
    }

}
