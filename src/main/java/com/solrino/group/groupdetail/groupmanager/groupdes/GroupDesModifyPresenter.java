/*
 * Runs the two network calls behind the description-edit screen and hands their results to
 * GroupDesModifyView. It calls the view only while isActivityExist reports that the activity is
 * still there.
 */
package com.solrino.group.groupdetail.groupmanager.groupdes;

import com.solrino.base.bean.data.EditDataGroup;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApi;
import com.solrino.group.network.data.DataGroupTags;
import com.solrino.group.network.response.ResponseGroupTags;

public class GroupDesModifyPresenter extends BasePresenter<GroupDesModifyView> {

    /**
     * 更新群简介
     */
    public void updateGroupDes(String biz,long groupId, EditDataGroup editDataGroup) {
        // A null edit sends no request and never calls the view back.
        if (editDataGroup == null) {
            return;
        }
        GroupApi.getInstance().updateGroupInfo(true,biz, groupId, editDataGroup, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData rspData) {
                // The view is told whether the save succeeded, and is also told about failures.
                if (isActivityExist()) {
                    getUI().onGroupDesModified(rspData.isSuccess());
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (isActivityExist()) {
                    getUI().onGroupDesModified(false);
                }
            }
        });
    }

    /**
     * 加载群聊标签
     */
    public void loadGroupTags(String biz,long groupId) {
        GroupApi.getInstance().getGroupTags(biz,groupId, new ResponseCallback<ResponseGroupTags>() {
            @Override
            public void completed(ResponseGroupTags rspData) {
                // The response must report success and the activity must still exist; if either
                // fails, the result is dropped.
                if (rspData.isSuccess() && isActivityExist()) {
                    DataGroupTags dataGroupTags = rspData.getData();
                    // The tag list sits one level deeper, inside DataGroupTags.getData.
                    if (dataGroupTags != null) {
                        getUI().showTags(dataGroupTags.getData());
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }
}
