/*
 * Sends a story's role list to the server and loads it back, reporting each outcome to a
 * StoryRoleManagerView through getUI(). submitRoles turns the editor's role beans into request
 * beans and posts them through NovelRequestManager along with the novel id, activity tag id, novel
 * type and group activity id. loadRoles fetches the saved roles for one novel. Both calls are
 * asynchronous, so the view is updated later in the ResponseCallback methods, not when the method
 * returns.
 */
package com.solrino.novel.write.story.role;

import android.text.TextUtils;

import com.solrino.base.bean.data.DataRequestStoryRoleBean;
import com.solrino.base.bean.data.DataRequestStoryRoleListBean;
import com.solrino.base.bean.data.DataStoryRoleBean;
import com.solrino.base.bean.data.DataStoryRoleListBean;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.novel.network.response.ResponseStoryInfoAndRoleList;
import com.solrino.base.bean.response.ResponseStoryRoleList;

import java.util.ArrayList;

public class StoryRolePresenter extends BasePresenter<StoryRoleManagerView> {

    private int page = 1;
    private final int pageSize = 20;
    private int lastCursor = Integer.MIN_VALUE;


    /**
     * A null listBean sends nothing and calls no view method. The request list is attached to
     * dataBean before it is filled, so the roles added in the loop below travel with that same
     * object.
     */
    public void submitRoles(long novelId, long activityId, DataStoryRoleListBean listBean, final int novelType) {
        if (listBean == null) {
            return;
        }

        final DataRequestStoryRoleListBean dataBean = new DataRequestStoryRoleListBean();

        ArrayList<DataRequestStoryRoleBean> list = new ArrayList<>();
        dataBean.setRoles(list);

        dataBean.setNovelId(novelId);
        dataBean.setActivityTagId(activityId);
        dataBean.setNovelType(novelType);
        dataBean.setGroupActivityId(ServiceHub.getInstance().getCommonService().getGroupActivityId());
        ArrayList<DataStoryRoleBean> roleLlst = listBean.getRoles();
        DataRequestStoryRoleBean request;
        DataStoryRoleBean bean;
        for (int i = 0; i < roleLlst.size(); i++) {
            bean = roleLlst.get(i);
            // Roles whose tempID is -1 are left out of the request. Every other role is sent with
            // its delete flag, including roles marked for deletion.
            if (bean.getTempID() != -1) {
                request = new DataRequestStoryRoleBean();

                // An edited name takes priority over the stored name, and an uploaded OSS url over
                // the existing cover url. Fields the user did not change fall back to what the
                // bean already held.
                if (!TextUtils.isEmpty(bean.getEditName())) {
                    request.setName(bean.getEditName());
                } else {
                    request.setName(bean.getName());
                }

                if (!TextUtils.isEmpty(bean.getOssUrl())) {
                    request.setCoverPic(bean.getOssUrl());
                } else {
                    request.setCoverPic(bean.getCoverPicUrl());
                }

                request.setDelete(bean.isDelete());
                request.setIsLeader(bean.getIsLeader());
                request.setRoleId(bean.getRoleId());

                list.add(request);
            }
        }
        NovelRequestManager.getInstance().getStoryInfoAndRoleList(dataBean, "Android_StoryRoleManagerActivity", new ResponseCallback() {
            @Override
            public void completed(Object object) {
                onStoryInfoResponse((ResponseStoryInfoAndRoleList) object);
            }

            @Override
            public void failure(Throwable e) {
                // A transport failure reports null to the view. A response that arrives but is
                // null or unsuccessful makes no view call in the handler below.
                getUI().onRolesSubmitted(null);
            }

            public void onStoryInfoResponse(final ResponseStoryInfoAndRoleList result) {
                if (result != null && result.isSuccess()) {
                    getUI().onRolesSubmitted(result.getData());
                    if (novelId <= 0) {
                        // 新建小说时上报统计
                        StatisticsUtils.onEvent(getContext(), "click_jscjwc_success");
                    }
                }
            }
        });
    }

    public void loadRoles(long novelId) {
        NovelRequestManager.getInstance().getStoryRoleList(novelId, 2, "Android_StoryRoleManagerActivity", new ResponseCallback() {
            @Override
            public void completed(Object object) {
                onRoleListResponse((ResponseStoryRoleList) object);
            }

            @Override
            public void failure(Throwable e) {
                getUI().showRoleList(null);
            }

            // A null or unsuccessful result is reported as null, the same as a transport failure,
            // so showRoleList has to handle null.
            public void onRoleListResponse(final ResponseStoryRoleList result) {
                if (result != null && result.isSuccess()) {
                    getUI().showRoleList(result.getData());
                } else {
                    getUI().showRoleList(null);
                }
            }
        });
    }


}
