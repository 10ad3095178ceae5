/*
 * Sends an action chosen in the dynamic settings sheet to the server and, on success, tells the
 * list callback and the page's feed listener. The page name is fixed at construction and goes with
 * every request. The group, dynamic, operation and action all come from the sheet.
 */
package com.solrino.group.groupdetail.dynamic.feed;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.ResponseException;
import com.solrino.group.groupdetail.dynamic.setting.DynamicSettingCallback;
import com.solrino.group.groupdetail.dynamic.setting.DynamicSettingListener;
import com.solrino.group.network.GroupApi;

/**
 * Sends the actions chosen on a group's dynamics and tells the list and the page how they ended.
 */
public class FeedActionHelper implements DynamicSettingListener {

    private final FeedChangeListener changeListener;
    private final String pageName;

    public FeedActionHelper(FeedChangeListener changeListener, String pageName) {
        this.changeListener = changeListener;
        this.pageName = pageName;
    }

    @Override
    public void changeDynamicState(final DynamicSettingCallback callback, int groupId, long dynamicId, int opType,
                                   int bizType, String reason, int sortType, final int position, final int action) {
        // position and action are only carried through to the callbacks; the server receives
        // opType.
        GroupApi.getInstance().operateDynamic(pageName, groupId, dynamicId, opType, bizType, reason, sortType,
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        // The list callback runs before the feed listener. Either one may be null,
                        // and a null one is skipped.
                        if (callback != null) {
                            callback.onItemAction(position, action);
                        }
                        if (changeListener != null) {
                            changeListener.onFeedChanged(action);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        // Only a ResponseException carries a server code to hand back. Any other
                        // failure, such as an IO error, leaves the list untold, and the feed
                        // listener never hears of a failure.
                        if (callback != null && error instanceof ResponseException) {
                            callback.onItemError(position, ((ResponseException) error).getCode(), action);
                        }
                    }
                });
    }
}
