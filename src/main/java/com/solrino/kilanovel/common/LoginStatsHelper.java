/*
 * Tracks login dates in SharedPreferences, with each key suffixed by the current uid, and reports
 * task 4 to the server once when a user with pending new-user tasks logs in on a different
 * calendar day from the last recorded login. reportContinuousLogin has to run before
 * recordLoginTime in a session, because after recording, the last login date equals today and
 * nothing is sent.
 */
package com.solrino.kilanovel.common;

import android.text.TextUtils;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.SpUtils;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.library.utils.common.DateFormatUtils;

public class LoginStatsHelper {

    public static final String LAST_LOGIN_TIME_KEY = "last_login_time";
    public static final String CONTINUOUS_LOGIN_FLAG_KEY = "continuous_login_flag";

    public static void recordLoginTime() {
        SpUtils.put(AppManager.getInstance().getContext(), LAST_LOGIN_TIME_KEY + LoginInfoManager.getInstance().getUid(), Long.valueOf(System.currentTimeMillis()));
    }

    public static void reportContinuousLogin() {
        // The count is read under the key "new_user_task_num" plus the uid. A value of 0, which is
        // also the default, skips reporting.
        int taskNum = (int)SpUtils.get(AppManager.getInstance().getContext(), "new_user_task_num" + LoginInfoManager.getInstance().getUid(), 0);
        boolean flag = (boolean)SpUtils.get(AppManager.getInstance().getContext(), CONTINUOUS_LOGIN_FLAG_KEY + LoginInfoManager.getInstance().getUid(), false);
        if (!flag && taskNum > 0){
            long lastLoginTime = (long)SpUtils.get(AppManager.getInstance().getContext(), LAST_LOGIN_TIME_KEY + LoginInfoManager.getInstance().getUid(), 0L);
            // Days are compared by their formatted date strings, so a login late one evening and
            // one early the next morning count as different days. A missing record (0) never
            // reports.
            if (lastLoginTime > 0 && !TextUtils.equals(DateFormatUtils.formatDate(lastLoginTime), DateFormatUtils.formatDate(System.currentTimeMillis()))) {
                NetworkManager.getInstance().reportTask(4, "Android_MainActivity", new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData responseObj) {
                        handleResponse(responseObj);
                    }

                    public void handleResponse(ResponseNoData responseObj) {
                        // The flag is set on any completed response, so the task is reported at
                        // most once per user. A failure leaves it unset, so a later call tries
                        // again.
                        SpUtils.put(AppManager.getInstance().getContext(), CONTINUOUS_LOGIN_FLAG_KEY + LoginInfoManager.getInstance().getUid(), true);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }
                });
            }
        }
    }

}
