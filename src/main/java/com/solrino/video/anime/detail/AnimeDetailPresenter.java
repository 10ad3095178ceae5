/*
 * Loads an anime's info and its video list in pages of 20, pushes the results to an
 * AnimeDetailView, and also runs the delete and share requests for single videos. refresh resets
 * paging to page 1 and starts a new generation before sending both requests, while loadMore only
 * requests the current pageIndex. A video-list response is dropped unless it belongs to the latest
 * generation, and a successful page is merged into the shared videoList before pageIndex moves on.
 * Every success handler first checks that the activity still exists.
 */
package com.solrino.video.anime.detail;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataVideoShare;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseVideoShare;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.R;
import com.solrino.video.network.VideoApi;
import com.solrino.base.bean.data.DataAnimeVideoList;
import com.solrino.video.network.response.ResponseAnimeInfo;
import com.solrino.video.network.response.ResponseAnimeVideoList;

import java.util.ArrayList;
import java.util.List;

public class AnimeDetailPresenter extends BasePresenter<AnimeDetailView> {
    private static final String PAGE_NAME = "Android_AnimeDetailFragment";
    private final int PAGE_SIZE = 20;
    /**
     * Next page to request, counted from 1. Only a successful page moves it forward.
     */
    private volatile int pageIndex = 1;
    /**
     * Increased by each refresh, and compared by every video-list callback with the value captured
     * when its request was sent. Example: a loadMore sent in generation 0 that answers after
     * refresh has moved to 1 is ignored, so it cannot append an outdated page.
     */
    private volatile int refreshGeneration = 0;
    /**
     * Rows of all pages loaded since the last refresh. The same list object is handed to the view
     * each time.
     */
    private List<TimelineItemResp> videoList = new ArrayList<>();

    public void refresh(long animeId) {
        // pageIndex is reset before the request so that updateVideoList clears the old rows when
        // page 1 arrives.
        pageIndex = 1;
        refreshGeneration++;
        requestAnimeInfo(animeId);
        requestVideoList(animeId);
    }

    public void loadMore(long animeId) {
        requestVideoList(animeId);
    }

    private void requestAnimeInfo(long animeId) {
        VideoApi.getInstance().queryAnimeInfo(PAGE_NAME, animeId, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleAnimeInfo((ResponseAnimeInfo) data);
            }

            @Override
            public void failure(Throwable e) {

            }

            public void handleAnimeInfo(ResponseAnimeInfo data) {
                if (isActivityDestoryed()) {
                    return;
                }
                if (null == data || !data.isSuccess()) {
                    return;
                }
                DataAnimeInfo animeInfo = data.getData();
                getUI().showAnimeInfo(animeInfo);
            }
        });
    }


    private void requestVideoList(long animeId) {
        // Captured now so that callbacks for requests sent before a later refresh can be
        // recognised.
        final int generation = refreshGeneration;
        VideoApi.getInstance().queryAnimeVideoList(PAGE_NAME, animeId, 0, pageIndex, PAGE_SIZE, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleVideoList((ResponseAnimeVideoList) data);
            }

            @Override
            public void failure(Throwable e) {
                if (generation != refreshGeneration) {
                    return;
                }
                updateVideoList(null);
            }

            public void handleVideoList(ResponseAnimeVideoList data) {
                if (isActivityDestoryed()) {
                    return;
                }
                if (generation != refreshGeneration) {
                    return;
                }
                // Called before the data checks so the list's loading footer ends even when the
                // page fails.
                getUI().finishLoadMore();
                if (null == data || !data.isSuccess()) {
                    updateVideoList(null);
                    return;
                }
                DataAnimeVideoList result = data.getData();
                if (null == result) {
                    updateVideoList(null);
                    return;
                }
                List<TimelineItemResp> list = result.getData();
                updateVideoList(list);
                // Moved forward only after a page has been merged. Page 1 clears and refills the
                // list, then loadMore asks for page 2, which is appended.
                pageIndex++;
            }
        });
    }

    private void updateVideoList(List<TimelineItemResp> list) {
        // A null list means failure or no data. Further loading is stopped and the rows held so
        // far are shown again, which shows the empty view if nothing was loaded.
        if (null == list) {
            getUI().disableLoadMore();
            getUI().showVideoList(videoList);
            return;
        }
        if (pageIndex == 1) {
            videoList.clear();
            videoList.addAll(list);
        } else {
            videoList.addAll(list);
        }
        getUI().showVideoList(videoList);
    }


    public void deleteVideo(long videoId) {
        VideoApi.getInstance().deleteVideo(videoId, PAGE_NAME, new ResponseCallback() {

            @Override
            public void completed(Object data) {
                handleDeleteResult((ResponseNoData) data);
            }

            @Override
            public void failure(Throwable e) {

            }

            public void handleDeleteResult(ResponseNoData data) {
                if (isActivityDestoryed()) {
                    return;
                }

                if (null == data || !data.isSuccess()) {
                    return;
                }

                // On success the whole page reloads through the view, which calls refresh on this
                // presenter again.
                getUI().refresh();
            }
        });
    }

    public void shareVideo(DataHomeVideoContent videoContent) {
        final long id = videoContent.getId();
        DataLogin dataLogin = videoContent.getUserResp();
        // userId is 0 when the video has no user.
        final long userId = dataLogin == null ? 0 : dataLogin.getUid();
        // isCameraVideo is true only when the biz type equals 30, and is passed to the share
        // service unchanged.
        final boolean isCameraVideo = videoContent.getBizType() == 30;
        NetworkManager.getInstance().queryVideoShare(id,
                videoContent.getBizType(),
                DataVideoShare.VIDEO_SHARE_TYPE_NORMAL,
                PAGE_NAME,
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleShare((ResponseVideoShare) data);
                    }

                    @Override
                    public void failure(Throwable e) {

                    }

                    public void handleShare(ResponseVideoShare data) {
                        if (isActivityDestoryed()) {
                            return;
                        }
                        if (null == data || !data.isSuccess()) {
                            return;
                        }
                        DataVideoShare videoShare = data.getData();
                        if (videoShare != null) {
                            // The view's hash code is passed along; the fragment uses the same
                            // value when a share event reaches ShareDialog.
                            ServiceHub.getInstance().getShareService().shareVideoWithFlag(getContext(),
                                    id,
                                    userId,
                                    videoShare,
                                    PAGE_NAME,
                                    getUI().hashCode(),
                                    isCameraVideo);
                        } else {
                            // A successful response that carries no share data is reported with
                            // the time-out toast.
                            getUI().showToast(R.string.video_live_sdk_net_time_out);
                        }
                    }
                });
    }
}
