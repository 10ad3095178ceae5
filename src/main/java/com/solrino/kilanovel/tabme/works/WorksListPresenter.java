/*
 * Drives the works list screen: one request loads every works section and the profile user, and
 * the view shows them with a title built from the user's works count. While scanning the sections
 * it keeps the item list of a video section in videoList, which playVideo later hands to the feed
 * player together with the tapped position. Delete and cancel calls ask the view to refresh only
 * on a successful response, and failures are ignored. The remaining methods open the live room,
 * the anime detail screen or the anime editor.
 */
package com.solrino.kilanovel.tabme.works;

import android.os.Bundle;

import com.solrino.base.ContainerActivity;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.data.DataMyVideoWrapper;
import com.solrino.base.bean.data.DataStaticUserInfo;
import com.solrino.base.bean.data.DataWorks;
import com.solrino.base.bean.data.DataWorksList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.bean.response.ResponseWorksList;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.gsylibrarysource.transition.TransitionManager;
import com.solrino.gsylibrarysource.video.videolist.player.VideoFeedPlayer;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.video.BlackFeedActivityForSingle;
import com.solrino.video.anime.detail.AnimeDetailFragment;
import com.solrino.kilanovel.anime.edit.CreateAnimeActivity;
import com.solrino.video.network.VideoApi;

import java.util.List;

public class WorksListPresenter extends BasePresenter<WorksListView> {

    private static final String TAG = "MeTabWorksListPresenter";

    /**
     * Filled only by loadWorks; stays null until a loaded response contains a video section that
     * has data.
     */
    private List<TimelineItemResp> videoList;

    public void loadWorks(long uid) {
        NetworkManager.getInstance().getWorksList("Android_MeTabWorksListFragment", uid, new ResponseCallback<ResponseWorksList>() {
            @Override
            public void completed(ResponseWorksList response) {
                // A non-success response falls through to the else branch and shows the empty
                // state.
                if (isActivityExist()&&response.isSuccess()) {
                    if (response != null) {
                        DataWorksList data = response.getData();
                        if (data != null) {
                            List<DataWorks> list = data.getData();
                            if (list != null) {
                                // Every video-type section overwrites videoList, so when there are
                                // several such sections the last one wins.
                                for (DataWorks item : list) {
                                    if (isVideoBizType(item.getBizType())) {
                                        DataMyVideoWrapper videoWrapper = item.getVideoData();
                                        if (videoWrapper != null) {
                                            videoList = videoWrapper.getData();
                                        }
                                    }
                                }
                                // The view receives the same user object that feeds the title
                                // below; the title is set only when both that user and its
                                // statistic info are present.
                                getUI().showWorks(list, data.getUserResp());
                            }
                            DataLogin dataLogin = data.getUserResp();
                            if (dataLogin != null) {
                                DataStaticUserInfo statisticInfo = dataLogin.getStatisticInfo();
                                if (statisticInfo != null) {
                                    int workCount = statisticInfo.getWorksCount();
                                    getUI().showTitle(workCount, dataLogin.getNickname());
                                }
                            }
                        }
                    }
                }else{
                    getUI().showEmpty(true);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if(isActivityExist())
                    getUI().showEmpty(true);
            }
        });
    }

    public void openRoom(long id) {
        // Launches through the live module service; the caller supplies only the room id.
        ServiceHub.getInstance().getLiveModuleService().launchRoom(getContext(), "Android_MeTabWorksListFragment", id, 18005L);
    }


    public void deleteWork(long bizId) {
        NetworkManager.getInstance().deleteWork(bizId, "Android_MeTabWorksListFragment", new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                if(isActivityExist()&&response.isSuccess()){
                    // Nothing is removed locally; the list changes only through the view's
                    // refresh.
                    getUI().startRefresh();
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    public void deleteNovel(long bizId) {
        // The request manager's deleteNovel makes the novel delete request; it refreshes the same
        // way the other calls do.
        NovelRequestManager.getInstance().deleteNovel(bizId, "Android_MeTabWorksListFragment", new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                if(isActivityExist()&&response.isSuccess()){
                    getUI().startRefresh();
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    public void deleteVideo(long bizId) {
        VideoApi.getInstance().deleteVideo(bizId, "Android_MeTabWorksListFragment", new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                if(isActivityExist()&&response.isSuccess()){
                    getUI().startRefresh();
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    public void cancelWork(long bizId) {
        // cancelWork takes the tag before the id, the reverse of deleteWork's argument order.
        NetworkManager.getInstance().cancelWork("Android_MeTabWorksListFragment", bizId, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                if(isActivityExist()&&response.isSuccess()){
                    getUI().startRefresh();
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }



    /**
     * Both paths attach a user to the item, clear the transition view, give the player the whole
     * videoList with the tapped position, and start the single feed screen with a scene built from
     * id; they differ only in where the user comes from. The position is meant to index videoList,
     * which is the list captured by the last loadWorks.
     */
    public void playVideo(int position, long id, TimelineItemResp item) {
        if (getUI().isSelf()) {//查看自己的作品
            // Own works reuse the logged-in user without any request.
            item.setUserRespFromChild(LoginInfoManager.getInstance().getLoginData());
            TransitionManager.getInstance().setTransitionView(null);
            VideoFeedPlayer.getInstance().setVideoList(videoList, position);
            DataLocalBlackScene dataLocalBlackScene = DataLocalBlackScene.Builder.with().setBlackAssociatedId(id)
                    .setPageNo(2).setScene(10).build();
            BlackFeedActivityForSingle.start(getContext(), item, -99, dataLocalBlackScene);
        } else {//查看他人的作品
            // The same id is sent here as the user id and is later used as the scene's associated
            // id.
            NetworkManager.getInstance().getUserInfo(id, "Android_MeTabVideoFragment", new ResponseCallback<ResponseUser>() {
                @Override
                public void completed(ResponseUser response) {
                    if(getUI()==null||getUI().isDestoryed())return;
                    // A failed or non-success lookup opens nothing.
                    if (response != null && response.isSuccess()) {
                        DataLogin dataLogin = response.getData();
                        item.setUserRespFromChild(dataLogin);
                        TransitionManager.getInstance().setTransitionView(null);
                        VideoFeedPlayer.getInstance().setVideoList(videoList, position);
                        DataLocalBlackScene dataLocalBlackScene = DataLocalBlackScene.Builder.with().setBlackAssociatedId(id)
                                .setPageNo(2).setScene(10).build();
                        BlackFeedActivityForSingle.start(getContext(), item, -99, dataLocalBlackScene);
                    }
                }

                @Override
                public void failure(Throwable throwable) {

                }
            });
        }
    }

    public void openAnimeDetail(DataAnimeInfo dataAnime) {
        // A null item is ignored, so no screen opens.
        if (dataAnime == null) return;
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1);
        bundle.putString("anime_name", dataAnime.getTitle());
        bundle.putLong("anime_id", dataAnime.getId());
        ContainerActivity.startFragment(getContext(), AnimeDetailFragment.class, bundle);
    }

    public void editAnime(DataAnimeInfo dataAnime) {
        CreateAnimeActivity.start(getContext(), 2, dataAnime);
    }


    private boolean isVideoBizType(int bizType) {
        // Any of these four values counts as a video section when loadWorks collects videoList.
        return bizType == 12 || bizType == 13 || bizType == 4 || bizType == 107;
    }

    /** The works list comes in one request, so every result is the first page. */
    public boolean isFirstPage() {
        return true;
    }
}
