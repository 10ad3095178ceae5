/*
 * Builds the black feed's list: requestData puts the video the feed was opened with at index 0,
 * then pages through the scene's videos from the server and drops any copy of that first video.
 * The videos list is the presenter's copy of what the screen shows, so requestVideoInfo can swap
 * an entry at a position in place. initData must run before requestData, because both the first
 * item and the scene come from the bundle; without a scene no page is ever fetched. Item taps
 * reach the presenter through its listener interfaces. Each one calls the server and reports back
 * to the view by item position once the server agrees.
 */
package com.solrino.video;

import android.app.Dialog;
import android.os.Bundle;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.BaseVideoData;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.response.ResponseCommentInfo;
import com.solrino.base.bean.response.ResponseCreateVideoReward;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponseMyVideo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseRelation;
import com.solrino.base.bean.response.ResponseVideoShare;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.gsylibrarysource.video.BlackFeedVideoPlayer;
import com.solrino.gsylibrarysource.video.VideoListener;
import com.solrino.library.utils.network.NetworkUtils;
import com.solrino.video.network.VideoApi;
import com.solrino.video.network.response.ResponseHomeVideoSingle;
import com.solrino.video.player.AdPlayer;
import com.solrino.video.player.PlayerCallback;
import com.solrino.video.player.VideoPlayerController;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds the black feed: the video it was opened with first, then the videos of its scene that the
 * server lists, a page at a time; and carries out the taps on the items.
 */
public class BlackFeedPresenter extends BasePresenter<IBlackFeedView>
        implements VideoPlayerController, VideoListener, AdPlayer, PlayerCallback {

    /**
     * Number of videos asked for with each page request.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * The opening item is put at index 0 whenever page 1 is built; later pages are appended after
     * it.
     */
    private final List<BaseVideoData> videos = new ArrayList<>();
    private TimelineItemResp firstItem;
    private DataLocalBlackScene scene;
    /**
     * The last page that loaded successfully. It stays 0 until the first reply, so isFirstPage is
     * already true before anything arrives.
     */
    private int pageNo;
    /**
     * Drops a refresh or load more asked for while a request is in flight, instead of queueing it.
     */
    private boolean loading;
    private Dialog showingDialog;

    public void initData(Bundle data) {
        // Without a bundle, both the first item and the scene stay null, and loadPage then never
        // fetches.
        if (data == null) {
            return;
        }
        firstItem = (TimelineItemResp) data.getSerializable("dataHomeVideo");
        scene = (DataLocalBlackScene) data.getSerializable("dataLocalBlackScene");
    }

    public int getRelevantType() {
        // 0 when no scene was given.
        return scene == null ? 0 : scene.getScene();
    }

    public boolean isFirstPage() {
        // True before any page has loaded and while only page 1 has loaded.
        return pageNo <= 1;
    }

    public boolean isConnectNet() {
        // False when the presenter has no context.
        return getContext() != null && NetworkUtils.isConnected(getContext());
    }

    /** No video of the feed is kept on the device, so each one plays from the network. */
    public boolean isCurrentVideoDownloaded() {
        return false;
    }

    public Dialog getShowingDialog() {
        return showingDialog;
    }

    /** Shows the video the feed was opened with, then asks for the first page of the rest. */
    public void requestData() {
        // Cleared so that a second call does not put the first item in twice.
        videos.clear();
        if (firstItem != null) {
            videos.add(firstItem);
            List<TimelineItemResp> first = new ArrayList<>();
            first.add(firstItem);
            // Shown at once without waiting for the network; the view gets a new list, not the
            // presenter's own.
            getUI().setVideoList(new ArrayList<>(videos), first, false, true);
        }
        // Runs even without a first item; the page 1 reply clears and rebuilds the list anyway.
        loadPage(1);
    }

    public void refresh() {
        loadPage(1);
    }

    public void loadMore() {
        // With pageNo 3 this asks for page 4; pageNo moves only once that page arrives.
        loadPage(pageNo + 1);
    }

    private void loadPage(final int page) {
        // Without a scene there is nothing to ask the server for.
        if (loading || scene == null) {
            return;
        }
        loading = true;
        VideoApi.getInstance().getBlackFeed(getUI().getPageName(), scene.getScene(), scene.getVideoId(), page,
                PAGE_SIZE, new ResponseCallback<ResponseMyVideo>() {
                    @Override
                    public void completed(ResponseMyVideo response) {
                        // Reset before the activity check, so a reply that comes after the screen
                        // closed does not block later loads.
                        loading = false;
                        if (!isActivityExist()) {
                            return;
                        }
                        getUI().finishLoading();
                        List<TimelineItemResp> newItems = new ArrayList<>();
                        if (response != null && response.getData() != null && response.getData().getData() != null) {
                            for (TimelineItemResp item : response.getData().getData()) {
                                // A copy of the opening video, matched by id, is dropped because
                                // it already sits at index 0.
                                if (item != null && !isFirstItem(item)) {
                                    newItems.add(item);
                                }
                            }
                        }
                        // Set only on success, so after a failed load more the next call asks for
                        // the same page again.
                        pageNo = page;
                        // A refresh rebuilds the list from the opening item alone before the new
                        // page goes on.
                        if (page == 1) {
                            videos.clear();
                            if (firstItem != null) {
                                videos.add(firstItem);
                            }
                        }
                        videos.addAll(newItems);
                        // An empty page turns load more off. For example, a page whose only video
                        // is the opening one counts as empty after filtering and ends paging.
                        getUI().setLoadMoreEnabled(!newItems.isEmpty());
                        // An empty later page leaves the list as it is: resetting it would drop the play event just sent.
                        if (page == 1 || !newItems.isEmpty()) {
                            // For page 3 this passes isRefresh true and updateAutoPlayPosition
                            // false; for page 1 it passes the opposite.
                            getUI().setVideoList(new ArrayList<>(videos), newItems, page > 1, page == 1);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        // The list and pageNo stay as they were, so the next load asks for the
                        // same page.
                        loading = false;
                        if (isActivityExist()) {
                            getUI().finishLoading();
                        }
                    }
                });
    }

    private boolean isFirstItem(TimelineItemResp item) {
        // Matched by video id; an item without video content is never treated as the opening one.
        return firstItem != null && firstItem.getVideoResp() != null && item.getVideoResp() != null
                && firstItem.getVideoResp().getId() == item.getVideoResp().getId();
    }

    public void reportItemShow(TimelineItemResp item, int position) {
    }

    public void reportItemSelected(TimelineItemResp item, int position) {
        if (isActivityExist()) {
            // Only moves the view's current index; nothing is sent to the server here.
            getUI().setCurrentItemIndex(position);
        }
    }

    public void queryFollowState(long uid, final int position) {
        // The follow state asked for is the one between the signed-in account and uid.
        long myUid = ServiceHub.getInstance().getAccountService().getUid();
        NetworkManager.getInstance().requestFollowStatus(myUid, uid, getUI().getPageName(),
                new ResponseCallback<ResponseRelation>() {
                    @Override
                    public void completed(ResponseRelation response) {
                        if (isActivityExist() && response != null && response.getData() != null) {
                            // The position captured when the request was made picks the item to
                            // update.
                            getUI().onFollowChanged(position, response.getData().isFollow());
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    /** Fills the item at the position with the video's details from the server. */
    public void requestVideoInfo(final int position, DataHomeVideoContent content) {
        // Without content there is no id to ask about.
        if (content == null) {
            return;
        }
        VideoApi.getInstance().requestVideoDetail(content.getId(), getUI().getPageName(),
                new ResponseCallback<ResponseHomeVideoSingle>() {
                    @Override
                    public void completed(ResponseHomeVideoSingle response) {
                        // A reply without video content is ignored, so an item is never replaced
                        // by an empty one.
                        if (!isActivityExist() || response == null || response.getData() == null
                                || response.getData().getVideoResp() == null) {
                            return;
                        }
                        // The presenter's copy is updated only when position falls inside it; the
                        // view is told in every case.
                        if (position >= 0 && position < videos.size()) {
                            videos.set(position, response.getData());
                        }
                        getUI().replaceItem(position, response.getData());
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    public void sendComment(int commentType, long rootId, int rootType, long parentId, int parentType, String content,
            long firstLevelCommentId, long parentUid, final int position) {
        NetworkManager.getInstance().sendComment(commentType, rootId, rootType, parentId, parentType, null, content,
                0L, firstLevelCommentId, parentUid, getUI().getPageName(), new ResponseCallback<ResponseCommentInfo>() {
                    @Override
                    public void completed(ResponseCommentInfo response) {
                        // The new comment goes to the item at position only when the server
                        // reports success; a failure changes nothing.
                        if (isActivityExist() && response != null && response.isSuccess()) {
                            getUI().onCommentAdded(position, response.getData());
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    @Override
    public void onBindPlayer(int position, BlackFeedVideoPlayer player) {
        if (player != null) {
            // Registers this presenter as the progress listener of every player the feed binds.
            player.setOnVideoProgressChangedListener(this);
        }
    }

    @Override
    public void onQuitFullscreen() {
    }

    @Override
    public void onAuthorClick(DataHomeVideoContent content, int position) {
        // An owner id of 0 or less opens nothing.
        if (content != null && content.getOwnerId() > 0) {
            SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildUserInfoOnlyUrl(content.getOwnerId()));
        }
    }

    @Override
    public void onAuthorAvatarClick(long uid, int position) {
        // The avatar goes to the user's live room, while a tap on the author opens the profile.
        getUI().enterLiveRoom(uid);
    }

    @Override
    public void onFollowClick(TimelineItemResp item, final int position) {
        NetworkManager.getInstance().follow(item.getAuthorUid(), getUI().getPageName(),
                new ResponseCallback<ResponseJoinGroupMsgData>() {
                    @Override
                    public void completed(ResponseJoinGroupMsgData response) {
                        if (isActivityExist() && response != null && response.isSuccess()) {
                            // Only a successful reply marks the item followed; on failure the
                            // button stays as it was.
                            getUI().onFollowChanged(position, true);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    @Override
    public void onLikeClick(TimelineItemResp item, final int position) {
        final DataHomeVideoContent content = item.getVideoResp();
        if (content == null) {
            return;
        }
        // isLiked 1 means liked, so the tap unlikes; any other value likes. For example, 0 sends
        // 1.
        final boolean like = content.getIsLiked() != 1;
        VideoApi.getInstance().likeVideo(content.getId(), like ? 1 : 0, getUI().getPageName(),
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        if (!isActivityExist() || response == null || !response.isSuccess()) {
                            return;
                        }
                        // The local content changes only after the server agrees, so a failed
                        // request leaves the like state as it was.
                        content.setIsLiked(like ? 1 : 0);
                        // Clamped at zero: unliking with a count of 0 keeps 0 rather than -1.
                        content.setLikeCount(Math.max(0, content.getLikeCount() + (like ? 1 : -1)));
                        getUI().onLikeStateChanged(position, like, (int) content.getLikeCount());
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    /** Asks for the video's share details, then shows the share panel with them. */
    @Override
    public void onShareClick(final TimelineItemResp item) {
        final DataHomeVideoContent content = item == null ? null : item.getVideoResp();
        if (content == null) {
            return;
        }
        NetworkManager.getInstance().queryVideoShare(content.getId(), content.getBizType(), 0, getUI().getPageName(),
                new ResponseCallback<ResponseVideoShare>() {
                    @Override
                    public void completed(ResponseVideoShare response) {
                        if (isActivityExist() && response != null && response.getData() != null) {
                            // The share panel is given the video id and its author's uid together
                            // with the server's share data.
                            ServiceHub.getInstance().getShareService().shareHomeVideo(getContext(), content.getId(),
                                    item.getAuthorUid(), response.getData(), getUI().getPageName(), 0);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    @Override
    public void onCommentClick(int position, TimelineItemResp item) {
        getUI().showCommentSheet();
    }

    @Override
    public void onCommentInputClick(int position, DataHomeVideoContent content) {
        getUI().onCommentClick(position, content);
    }

    /** Feeds the video's author; the item shows the reward and its new total. */
    @Override
    public void onFeedClick(DataHomeVideoContent content, final int position) {
        if (content == null) {
            return;
        }
        // Read before the request, so the view gets the tip level from before the reward as
        // animType.
        final int levelBefore = content.getVideoTipLevel();
        NetworkManager.getInstance().createVideoTip(content.getOwnerId(), content.getId(), 0, getUI().getPageName(),
                new ResponseCallback<ResponseCreateVideoReward>() {
                    @Override
                    public void completed(ResponseCreateVideoReward response) {
                        if (!isActivityExist() || response == null) {
                            return;
                        }
                        // A failed tip shows the server's message when it gave one; otherwise
                        // nothing is shown.
                        if (response.isSuccess() && response.getData() != null) {
                            getUI().onRewardReceived(response.getData(), position, levelBefore);
                        } else if (response.getBaseHeader() != null && response.getBaseHeader().getMsg() != null) {
                            getUI().showToast(response.getBaseHeader().getMsg());
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    @Override
    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
    }
}
