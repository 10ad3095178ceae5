/*
 * Loads and acts on a video post for a VideoDynamicView. It fetches the post, resolves the group
 * to show from the post's tags, opens detail pages, starts sharing, and hands the player over for
 * a transition to the video detail screen. Network results come back through ResponseCallback and
 * are dropped once the view is null or detached. A group set through setGroup before a load keeps
 * the tag lookup and the showGroup call from running.
 */
package com.solrino.group.dynamic.video;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataShareInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.response.ResponseDynamicInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApi;
import com.solrino.group.network.response.ResponseGroupShareInfo;
import com.solrino.gsylibrarysource.transition.TransitionManager;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;

import java.util.List;

public class VideoDynamicPresenter extends BasePresenter<VideoDynamicView> {
    private DataGroup group;

    public void setGroup(DataGroup group) {
        this.group = group;
    }

    /**
     * Returns the first tag whose type is neither -2 nor -3; since DataTag is assignable to
     * DataGroup, the tag itself is returned. For example, types [-2, 5, -3] return the tag of type
     * 5. The result is null when there is no video part, no tags, or only excluded types.
     */
    public DataGroup findValidTag(TimelineItemResp item) {
        if (item.getVideoResp() == null || item.getVideoResp().getTagList() == null || item.getVideoResp().getTagList().size() <= 0) {
            return null;
        }
        // This local shadows the group field, so the field is not changed here.
        DataGroup group = null;
        List<DataTag> tagList = item.getVideoResp().getTagList();
        for (int i = 0; i < tagList.size(); i++) {
            DataTag dataTag = tagList.get(i);
            if (dataTag.getType() == -2 || dataTag.getType() == -3) {
                continue;
            }
            group = dataTag;
            break;
        }
        return group;
    }

    /**
     * 获取视频相关数据
     * @param dynamicId
     * @param bizType
     */
    public void requestDynamicInfo(long dynamicId, int bizType, String fromUi) {
        NetworkManager.getInstance().requestDynamicInfo(dynamicId, bizType, fromUi, new ResponseCallback() {

            @Override
            public void completed(Object o) {
                handleDynamicInfo((ResponseDynamicInfo) o);
            }

            public void handleDynamicInfo(ResponseDynamicInfo data) {
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }
                if (data == null) {
                    return;
                }
                TimelineItemResp item = data.getData();
                if (item == null) {
                    return;
                }
                // The lookup runs only while no group is held, and showGroup may receive null when
                // no tag qualifies. A null result is stored as null, so the next load tries the
                // lookup again.
                if (group == null) {
                    group = findValidTag(item);
                    getUI().showGroup(group);
                }
                // The item is shown and the refresh marked successful only after every null check
                // passes. A null response or item ends the load without any refresh state being
                // sent.
                getUI().showTimelineItem(item);
                getUI().showRefreshState(true);
            }

            @Override
            public void failure(Throwable throwable) {
                // Like completed, this path drops the result once the view is gone.
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }
                // A failed request reports both an error and a failed refresh.
                getUI().showError(true);
                getUI().showRefreshState(false);
            }
        });

    }


    /**
     * 获取并跳转详情
     * @param id
     * @param fromUi
     */
    public void openDetail(long id, String fromUi) {
        ServiceHub.getInstance().getLiveModuleService().openDetail(getContext(),
                fromUi, id, 13001L);
    }

    public void shareVideo(final long dynamicId, final long groupId, final int bizType, final String fromUi, TimelineItemResp item, final int shareChannel) {
        // Without video data nothing is requested.
        if (item == null || item.getVideoResp() == null) {
            return;
        }
        // Captured before the request, so the dialog uses the download file name and size of the
        // item passed in.
        final DataHomeVideoContent videoResp = item.getVideoResp();
        GroupApi.getInstance().requestShareInfo(dynamicId, bizType, fromUi, new ResponseCallback() {

            @Override
            public void completed(Object o) {
                handleShareInfo((ResponseGroupShareInfo) o);
            }

            public void handleShareInfo(ResponseGroupShareInfo data) {
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }
                if (data == null) {
                    return;
                }
                DataShareInfo shareInfo = data.getData();
                // The dialog opens only when the response carries share info.
                if (shareInfo != null) {
                    String downLoadFileName = videoResp.getDownLoadFileName();
                    ServiceHub.getInstance().getShareService().showShareDialog(getContext(), dynamicId, groupId, -1, 12, shareInfo, bizType, 0L, fromUi, shareChannel, downLoadFileName, videoResp.getSize());
                }
            }


            @Override
            public void failure(Throwable throwable) {
            }
        });

    }


    /**
     * 带着播放器跳转视频详情
     */
    public void startVideoTransition(TimelineItemResp item, StandardGSYVideoPlayer playerView) {
        // Without a context, the player is not bound and no detail screen opens.
        if (getContext() == null) {
            return;
        }
        // The player is bound and the pending flag cleared before the detail screen opens. The
        // scene data passed along is taken from the view.
        TransitionManager.getInstance().bindPlayer(playerView);
        VideoDetailFragment.isTransitionPending = false;
        ServiceHub.getInstance().getVideoModule().openVideoDetail(
                getContext(), item, getUI().getBlackScene());
    }

}
