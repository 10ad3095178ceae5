/*
 * Loads the current user's productions page by page, keeps the accumulated list and drives the
 * screen through MyMixingVideoView. refresh resets paging and calls loadVideos, which appends each
 * non-empty page, advances page and enables load-more; an empty page turns load-more off. Like,
 * share and delete requests go out through VideoApi or NetworkManager, and on success update the
 * view by position or by id. Each response handler that touches the view first checks that the
 * view is still present.
 */
package com.solrino.kilanovel.tabme.mymixingvideo;

import com.solrino.base.bean.data.DataVideoProductionList;
import com.solrino.base.bean.data.DataVideoShare;
import com.solrino.base.bean.data.DataVideoTopicContent;
import com.solrino.base.bean.response.ResponseMyProductions;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseVideoShare;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.share.ShareContent;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.thirdplatform.share.ShareHelper;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.video.network.VideoApi;

import java.util.ArrayList;
import java.util.List;

public class MyMixingVideoPresenter extends BasePresenter<MyMixingVideoView> {

    /**
     * The next page to request, starting at 1. Only a non-empty response advances it, so a failed
     * or empty load asks for the same page again.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * All videos loaded since the last refresh, in the order the server sent them; the view
     * receives this whole list each time a page arrives.
     */
    private List<DataVideoTopicContent> videos = new ArrayList<>();

    public void refresh() {
        page = 1;
        // Clearing before the request means the list holds only the first page when it arrives,
        // with no old entries mixed in.
        videos.clear();
        loadVideos();
    }

    public void loadVideos() {
        NetworkManager.getInstance().getMyProductions(LoginInfoManager.getInstance().getUid(), page, pageSize, MyMixingVideoAcitivty.TAG, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleProductions((ResponseMyProductions) data);
            }

            @Override
            public void failure(Throwable error) {
                // A failure only stops the indicators; page and videos stay as they were.
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().stopRefreshAndLoad();
            }

            private void handleProductions(ResponseMyProductions data) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }

                if (data == null) {
                    return;
                }
                getUI().stopRefreshAndLoad();
                DataVideoProductionList list = data.getData();
                if (list != null) {
                    List<DataVideoTopicContent> pageVideos = list.getData();
                    if (pageVideos != null) {
                        // With page 1 returning 20 items, videos grows to 20, page becomes 2 and
                        // load-more is enabled; a later page with 0 items turns load-more off and
                        // leaves page unchanged.
                        if (pageVideos.size() > 0) {
                            videos.addAll(pageVideos);
                            getUI().showVideos(videos);
                            getUI().setLoadMoreEnabled(true);
                            page++;
                        } else {
                            getUI().setLoadMoreEnabled(false);
                        }
                    }
                }

                // Decided from the accumulated list, so an empty later page does not hide rows
                // that are already shown.
                if (videos.size() > 0) {
                    getUI().setEmptyViewVisible(false);
                } else {
                    getUI().setEmptyViewVisible(true);
                }
            }
        });
    }

    /**
     * Sends 2 when the video is currently liked and 1 when it is not.
     */
    public void likeVideo(long videoId, boolean liked, final int position) {
        if (liked) {
            sendLike(videoId, 2, position);
        } else {
            sendLike(videoId, 1, position);
        }
    }

    private void sendLike(long videoId, int isLike, final int position) {
        VideoApi.getInstance().likeVideo(videoId, isLike, MyMixingVideoAcitivty.TAG, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleLikeResponse((ResponseNoData) data);
            }

            @Override
            public void failure(Throwable error) {
            }

            private void handleLikeResponse(ResponseNoData data) {
                // The adapter is toggled only after the server replies; a failure leaves the row
                // as it was.
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }
                getUI().toggleLike(position);
            }
        });
    }

    public void share(final DataVideoTopicContent video, int position) {
        // The id and creator uid are read before the request so that the callback can build the
        // share content from them.
        final long videoId = video.getId();
        final long uid = video.getCreateUid();
        VideoApi.getInstance().getShareInfo(videoId, MyMixingVideoAcitivty.TAG, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleShare((ResponseVideoShare) data);
            }

            @Override
            public void failure(Throwable error) {

            }

            private void handleShare(ResponseVideoShare data) {
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }
                if (data == null) {
                    return;
                }
                DataVideoShare shareContent = data.getData();
                if (shareContent != null) {
                    ShareContent share = ShareHelper.buildShareContent(videoId, uid, shareContent, MyMixingVideoAcitivty.TAG);
                    ShareHelper.share(getContext(), share);
                } else {
                    // A reply without share data shows the timeout message instead of sharing.
                    getUI().showToast(R.string.live_sdk_net_time_out);
                }
            }
        });
    }

    public void deleteVideo(final long videoId, final int position) {
        NetworkManager.getInstance().deleteProduction(videoId, MyMixingVideoAcitivty.TAG, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleDeleteResponse((ResponseNoData) data);
            }

            @Override
            public void failure(Throwable error) {
            }

            private void handleDeleteResponse(ResponseNoData data) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                // Removes the video's current index from the presenter list and from the adapter so
                // the two lists stay aligned. The empty view is shown once the last item is gone.
                int index = -1;
                // Searches by id instead of trusting the position argument, since earlier removals
                // may have shifted rows; only the first match is removed.
                for (int i = 0; i < videos.size(); i++) {
                    if (videos.get(i).getId() == videoId) {
                        index = i;
                        break;
                    }
                }
                // An id that is no longer in the list, for example after a refresh, leaves the
                // view unchanged.
                if (index < 0) {
                    return;
                }
                videos.remove(index);
                getUI().removeItem(index);
                if (videos.size() == 0) {
                    getUI().setEmptyViewVisible(true);
                }
            }
        });
    }
}
