/*
 * loadTags turns the first page of the user's groups into tags for the page, and requestUserFandom
 * adds the user's own group when that group has a name. publish copies the request's type, page,
 * text, tags and picture paths into PublishParams, shows a waiting dialog and queues the upload.
 * The upload listener closes the dialog and then either shows a failure toast, or shows a success
 * toast and finishes the page. Every callback checks that the activity still exists before it
 * touches the view.
 */
package com.solrino.kilanovel.community.imagetext;

import android.app.Activity;

import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.bean.data.DataMyGroupList;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.response.ResponseDataTag;
import com.solrino.base.bean.response.ResponseMyGroupList;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.publish.PublishTagManager;
import com.solrino.base.publish.PublishTaskManager;
import com.solrino.base.publish.UploadProgressListener;
import com.solrino.base.publish.data.PublishParams;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabhome.publish.model.PublishRequest;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.Image;

/**
 * The picture publish page's work: the groups offered as tags (those the user joined, then the
 * user's own fan group), and the post itself, a task of PublishTaskManager; the page is left once
 * the post is sent, and the user is told when it fails.
 */
public class PublishImagePresenter extends BasePresenter<PublishImageView> {

    /**
     * Only page 1 is requested, so at most 20 groups become tags.
     */
    private static final int TAG_PAGE_SIZE = 20;

    /** The joined groups, in the order sourceType asks, become the post's tags. */
    public void loadTags(int sourceType) {
        NetworkManager.getInstance().requestMyGroupList(getUI().getPageName(), 1, TAG_PAGE_SIZE, sourceType, 0,
                new ResponseCallback<ResponseMyGroupList>() {
                    @Override
                    public void completed(ResponseMyGroupList response) {
                        if (!isActivityExist()) {
                            return;
                        }
                        DataMyGroupList data = response.getData();
                        // Each group keeps its id, name and cover; a missing or empty group list
                        // still calls setTags, with an empty list.
                        List<DataTag> tags = new ArrayList<>();
                        if (data != null && data.getGroupList() != null) {
                            for (DataGroupInfo group : data.getGroupList()) {
                                DataTag tag = new DataTag();
                                tag.setId(group.getId());
                                tag.setName(group.getName());
                                tag.setCoverPicUrl(group.getCoverPicUrl());
                                tags.add(tag);
                            }
                        }
                        getUI().setTags(tags);
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (isActivityExist()) {
                            // Unlike the empty list above, null tells the view that the request
                            // failed.
                            getUI().setTags(null);
                        }
                    }
                });
    }

    public void requestUserFandom() {
        NetworkManager.getInstance().requestExclusiveGroup(getUI().getPageName(), new ResponseCallback<ResponseDataTag>() {
            @Override
            public void completed(ResponseDataTag response) {
                // A group without a name is not offered.
                if (isActivityExist() && response.getData() != null && response.getData().getName() != null) {
                    getUI().queryUserFandom(response.getData());
                }
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }

    public void publish(PublishRequest request) {
        PublishParams params = new PublishParams();
        params.setType(request.getType());
        params.setRequestPage(request.getPageName());
        params.setContent(request.getIntroduce());
        params.setTags(request.getTagId());
        ArrayList<String> paths = new ArrayList<>();
        // The paths keep the pictures' order, which is the order they are sent in.
        for (Image image : request.getImages()) {
            paths.add(image.path);
        }
        params.setImagePaths(paths);
        // The dialog is shown before the task is added, and each listener branch dismisses it.
        getUI().showWaitingDialog();
        PublishTaskManager.getInstance().addTask(params, new UploadProgressListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    showToast(R.string.publish_failed_retry);
                }
            }

            @Override
            public void onSuccess(TimelineItemResp data) {
                // The chosen tags are cleared on success even when the page is already gone.
                PublishTagManager.getInstance().clear();
                // Only a live page is updated: the dialog closes, success is shown, and the
                // presenter's context is cast to Activity and finished.
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    showToast(R.string.publish_success);
                    ((Activity) getContext()).finish();
                }
            }
        });
    }
}
