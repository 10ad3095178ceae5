/*
 * Sends the edited novel fields to the network layer and reports the outcome to the view through
 * onInfoUpdated: the response's data on success, or null on failure. Both callbacks return early
 * when the activity no longer exists, so a late reply never reaches a closed screen.
 */
package com.solrino.novel.write.story.storyinfo;

import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.novel.network.response.ResponseNovelInfo;

public class StoryInfoPresenter extends BasePresenter<StoryInfoView> {

    public void updateNovelInfo(int categoryType, long novelId, int categoryId, String labelIds, String title,
                                String introduce, String coverUrl) {
        NovelRequestManager.getInstance().getNovelInfoDetailed(categoryType, novelId, categoryId, labelIds, title, introduce, coverUrl,
                StoryInfoActivity.RESULT_KEY, new ResponseCallback<ResponseNovelInfo>() {
                    @Override
                    public void completed(ResponseNovelInfo response) {
                        handleUpdated(response);
                    }

                    // Passes on getData(); if that is null, the view treats the save as failed.
                    public void handleUpdated(ResponseNovelInfo responseNovelInfo) {
                        if (!isActivityExist()) {
                            return;
                        }
                        getUI().onInfoUpdated(responseNovelInfo.getData());
                    }

                    @Override
                    public void failure(Throwable e) {
                        if (!isActivityExist()) {
                            return;
                        }
                        getUI().onInfoUpdated(null);
                    }
                });
    }
}
