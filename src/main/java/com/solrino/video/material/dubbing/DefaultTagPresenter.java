/*
 * Requests the default tags for a story and hands them to the view. The request carries the view's
 * page name, so the view must be attached when loadDefaultTags is called. The reply reaches the
 * view only if it has not been destroyed, and failures are dropped without any feedback.
 */
package com.solrino.video.material.dubbing;

import com.solrino.base.bean.data.DataTag;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.video.network.VideoApi;
import com.solrino.video.network.data.DataDefaultTagList;
import com.solrino.video.network.response.ResponseDefaultTagList;

import java.util.List;

public class DefaultTagPresenter extends BasePresenter<DefaultTagView> {

    public void loadDefaultTags(int storyId) {
        VideoApi.getInstance().getDefaultTags(getUI().getPageName(), storyId, new ResponseCallback() {
            @Override
            public void completed(Object result) {
                handleResponse((ResponseDefaultTagList) result);
            }

            public void handleResponse(ResponseDefaultTagList response) {
                // A null, unsuccessful or data-less response shows nothing.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    DataDefaultTagList tagList = response.getData();
                    List<DataTag> dataHashTagList = tagList.getData();
                    if (getUI() != null && !getUI().isDestoryed()) {
                        getUI().showTags(dataHashTagList);
                    }
                }
            }
            @Override
            public void failure(Throwable e) {
            }
        });
    }

}
