/*
 * Sends the chosen private-letter switch value to the server, and only after the server accepts it
 * stores the value in shared preferences and tells the screen which option to mark. A failed call
 * leaves the stored value as it was and only shows an error toast.
 */
package com.solrino.kilanovel.user.other;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.SpUtils;
import com.solrino.kilanovel.R;

/**
 * 私信权限：0 所有人可发私信，1 仅关注的人；服务端接受后保存在本地
 */
public class PushLevelPrivilegePresenter extends BasePresenter<IndexView> {

    private static final String PAGE_ID = "Android_PushLevelPrivilegeActivity";

    public void selectPrivilege(final int type) {
        NetworkManager.getInstance().updateFollowLetterSwitch(type, PAGE_ID, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                // The preference is written before the activity check, so the stored value follows
                // the server even when the screen has already closed.
                SpUtils.put(getContext(), "PrefsFollowLetterSwitchKey", type);
                if (isActivityExist()) {
                    getUI().showIndex(type);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (isActivityExist()) {
                    getUI().showToast(R.string.change_switch_err);
                }
            }
        });
    }
}
