/*
 * Fetches the tags bound to the current account. queryGroupTags passes the account token to
 * createService as its key, then starts a NetworkTask that delivers the response to the caller's
 * callback. One GroupTagService instance is kept across calls.
 */
package com.solrino.room.network;

import android.text.TextUtils;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.network.NetworkTask;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.ServiceFactory;
import com.solrino.room.network.response.ResponseGroupTagList;

import retrofit2.Call;

/**
 * 获取标签列表相关网络管理器.
 */
public class GroupTagManager {

    private static GroupTagManager instance = null;
    private GroupTagService service;

    public static GroupTagManager getInstance() {
        if (instance == null) {
            synchronized (GroupTagManager.class) {
                if (instance == null)
                    instance = new GroupTagManager();
            }
        }
        return instance;
    }

    private GroupTagService createService(String md5) {

        // Reuses the cached service unless none exists yet or ServiceFactory reports that the
        // token differs from the saved key. The key is saved afterwards, so the next call compares
        // against this token.
        if (service == null || ServiceFactory.isKeyChanged(md5)) {
            service = ServiceFactory.create(GroupTagService.class, md5);
        }
        ServiceFactory.saveKey(md5);
        return service;
    }

    /**
     * 获取绑定的标签列表.
     */
    public NetworkTask<ResponseGroupTagList> queryGroupTags(String requestPage, ResponseCallback<ResponseGroupTagList> callback) {

        final String token = ServiceHub.getInstance().getAccountService().getToken();

        // Without a token no request is made, and callers get null instead of a task.
        if (TextUtils.isEmpty(token)) {
            return null;
        }

        Call<ResponseGroupTagList> call = createService(token).getBindTags(requestPage);
        return new NetworkTask<>(call, callback).start();
    }
}
