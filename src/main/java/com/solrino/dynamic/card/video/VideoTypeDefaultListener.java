/*
 * Default click handling for video cards: an anime tag opens the anime detail page, and a tap on
 * the player or on the card opens the short video detail page. openDetail turns the configured
 * PageScene, plus the tag index or the card's user in some scenes, into a numeric jump scene. It
 * wraps the content in a TimelineItemResp and hands both to the framework navigator. A tap that
 * came from a player binds that player to TransitionManager as a shared element, and any other
 * active cover player is reset afterwards.
 */
package com.solrino.dynamic.card.video;

import android.content.Context;
import android.view.View;

import com.solrino.base.app.AppNavigator;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.dynamic.PageScene;
import com.solrino.dynamic.track.DynamicTrackManager;
import com.solrino.gsylibrarysource.PlayerManager;
import com.solrino.gsylibrarysource.listener.PlayerUiView;
import com.solrino.gsylibrarysource.transition.TransitionManager;
import com.solrino.gsylibrarysource.utils.PlayerLog;
import com.solrino.gsylibrarysource.video.SampleCoverVideo;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.live.network.entity.data.DataLogin;

public class VideoTypeDefaultListener extends VideoTypeClickListener {

    /**
     * Defaults to EXTEND, which openDetail maps to jump scene 1; only the four-argument
     * constructor sets tagIndex and tagId, which otherwise stay 0.
     */
    private PageScene scene = PageScene.EXTEND;
    private String sourceName;
    private int tagIndex;
    private long tagId;

    public VideoTypeDefaultListener(PageScene scene, int tagIndex, long tagId, String sourceName) {
        this.scene = scene;
        this.tagIndex = tagIndex;
        this.tagId = tagId;
        this.sourceName = sourceName;
    }


    public VideoTypeDefaultListener(String sourceName) {
        this.sourceName = sourceName;
    }

    public VideoTypeDefaultListener(String sourceName, PageScene scene) {
        this.sourceName = sourceName;
        this.scene = scene;
    }

    @Override
    public void onAnimeClick(View view, DataHomeVideoContent content) {
        // Opens only when the content carries anime info, passing the anime id and title.
        if (!(content == null || content.getAnimeResp() == null)) {
            DataAnimeInfo anime = content.getAnimeResp();
            ServiceHub.getInstance().getFrameworkService().openAnimeDetail(view.getContext(), anime.getId(), anime.getTitle());
        }
    }

    @Override
    public void onPlayerClick(StandardGSYVideoPlayer player, DataHomeVideoContent content) {
        if (!(player == null || content == null)) {
            try {
                // Only when the player has a listener and something is playing is the tracker
                // marked as playing with type "1" and the blank-click callback fired. Any
                // exception is printed and swallowed, so the detail page still opens below.
                if (player.playerListener != null && PlayerManager.getInstance().isPlaying()) {
                    DynamicTrackManager.getInstance().getTracker().setType("1");
                    DynamicTrackManager.getInstance().getTracker().setPlaying(true);
                    player.playerListener.onClickBlank(content.getUrl(), content.getDynamicTitle(), player);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The clicked player goes in as the shared element; other players are reset only after
            // navigation has been requested.
            openDetail(content, player, player.getContext());
            stopOtherPlayer(player);
        }
    }

    @Override
    public void onVideoClick(View view, DataHomeVideoContent content) {
        if (!(view == null || content == null)) {
            // A plain card tap has no shared element, so openDetail clears the transition binding.
            openDetail(content, null, view.getContext());
        }
    }

    /**
     * 打开短视频详情
     */
    public void openDetail(DataHomeVideoContent content, View sharedElement, Context context) {
        if (content != null) {
            int jumpScene;
            long userIdByMeFromUserInfo = 0;
            // Each PageScene maps to a fixed jump scene number, e.g. DYNAMIC_TAG gives 6 when
            // tagIndex is 0 and 7 otherwise; any scene not listed falls back to 1.
            if (scene == PageScene.DYNAMIC) {
                // 时间线
                jumpScene = 5;
            } else if (scene == PageScene.DISCOVERY) {
                // 短视频
                jumpScene = 4;
            } else if (scene == PageScene.MINE || scene == PageScene.USER_INFO) {
                //他人资料
                jumpScene = 8;
                // Only MINE and USER_INFO fill the associated id, taken from the card's user;
                // every other scene, or a null user, sends 0.
                DataLogin userResp = content.getUserResp();
                if (userResp != null) {
                    userIdByMeFromUserInfo = userResp.getId();
                }
            } else if (scene == PageScene.DYNAMIC_TAG) {
                if (tagIndex == 0){
                    jumpScene = 6;
                }else {
                    jumpScene = 7;
                }
            } else if (scene == PageScene.SUBJECT) {
                //专题列表
                jumpScene = 29;
            } else if (scene == PageScene.GROUP_DETAILS_DYNAMIC_HOT) {
                //粉丝团动态热门
                jumpScene = 30;
            }else if (scene == PageScene.GROUP_DETAILS_DYNAMIC_NEW) {
                //粉丝团动态首页
                jumpScene = 31;
            }else if (scene == PageScene.ONLINE_LIKE) {
                //直播间推荐点赞
                jumpScene = 33;
            }else if (scene == PageScene.ONLINE_BROWSER) {
                //直播间推荐浏览
                jumpScene = 32;
            }else if (scene == PageScene.ONLINE_COMMENT) {
                //直播间推荐评论
                jumpScene = 34;
            } else if (scene == PageScene.GROUP_CENTER_PAGE){
                //粉丝团中心页
                jumpScene = 35;
            } else {
                jumpScene = 1;
            }

            TimelineItemResp timelineItemResp = new TimelineItemResp();
            timelineItemResp.setItemType(content.getBizType());
            timelineItemResp.setVideoResp(content);

            // Clears the player manager's stored play info before the detail page opens.
            PlayerManager.getInstance().setPlayInfo(null, 0);
            // The detail page receives page 1 with the chosen scene, associated user id and tagId.
            DataLocalBlackScene dataLocalBlackScene = DataLocalBlackScene.Builder.with()
                    .setBlackAssociatedId(userIdByMeFromUserInfo)
                    .setPageNo(1)
                    .setScene(jumpScene)
                    .setTagId(tagId)
                    .build();

            boolean shouldBindCoverPlayer = false;

            AppNavigator navigator = ServiceHub.getInstance().getFrameworkService();
            // A player view becomes the transition's bound player and sets the flag passed to the
            // navigator. Any other view, including null, unbinds, so an earlier player is not
            // carried into this transition.
            if (sharedElement instanceof StandardGSYVideoPlayer) {
                TransitionManager.getInstance().bindPlayer((StandardGSYVideoPlayer) sharedElement);
                shouldBindCoverPlayer = true;
            } else {
                TransitionManager.getInstance().bindPlayer(null);
            }
            navigator.openVideoDetail(context, timelineItemResp, dataLocalBlackScene, shouldBindCoverPlayer);
        }
    }

    /**
     * 重置其他正在使用的播放器.
     */
    private void stopOtherPlayer(StandardGSYVideoPlayer gsyPlayer) {
        PlayerUiView activeGSYPlayer = PlayerManager.getInstance().getListener();
        // Calls onCompletion on the player registered with PlayerManager, but only when it is a
        // SampleCoverVideo other than the one just clicked.
        if (null != activeGSYPlayer && activeGSYPlayer instanceof SampleCoverVideo &&
                activeGSYPlayer != gsyPlayer) {
            PlayerLog.log("resetGsyUIToOrigin 点动态流不同item，重置它");
            activeGSYPlayer.onCompletion();
        }
    }

    @Override
    public String getSourceName() {
        return sourceName;
    }

}
