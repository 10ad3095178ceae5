/*
 * Declares every call the black feed presenter can make on its screen. These cover list updates
 * and loading state, and like, follow and reward results by item position. They also cover the
 * comment and anime sheets and playback control.
 */
package com.solrino.video;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.BaseVideoData;
import com.solrino.base.bean.data.DataAnimeVideoList;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataCreateVideoReward;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLike;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;

import java.util.List;

/** The black feed screen as its presenter sees it. */
public interface IBlackFeedView extends BaseView {

    void onVideoPrepared(int what, StandardGSYVideoPlayer player);

    /**
     * animType receives the item's tip level from before the reward.
     */
    void onRewardReceived(DataCreateVideoReward reward, int position, int animType);

    void onCommentClick(int position, DataHomeVideoContent content);

    void onCommentAdded(int index, DataComment comment);

    void onAdStart(int position);

    void onAdStop(int position);

    void finishLoading();

    void setLoadMoreEnabled(boolean enabled);

    /**
     * videos is always a fresh copy of the presenter's list, and newItems holds only what just
     * arrived.
     */
    void setVideoList(List<BaseVideoData> videos, List<TimelineItemResp> newItems, boolean isRefresh,
            boolean updateAutoPlayPosition);

    void preloadNextVideo();

    /**
     * Called after the server accepted a like or unlike; countLikes is never below zero.
     */
    void onLikeStateChanged(int position, boolean isLiked, int countLikes);

    void onLikeWithExp(int position, boolean isLiked, int likeCount, DataLike dataLike);

    /**
     * followed is the server's reported state, or true after a follow succeeded.
     */
    void onFollowChanged(int position, boolean followed);

    void scrollToPlayPosition(int position, boolean isDelayCalculate);

    void finishActivity();

    void setCurrentItemIndex(int currentItem);

    void clickStartButton();

    void onPauseClick();

    void onResumeClick();

    void showCommentSheet();

    void showNoWifiDialog();

    void enterLiveRoom(long uid);

    void onItemSelected(int index);

    void setCommentCount(int count);

    void setComments(List<DataComment> comments, int position);

    List<DataComment> getComments();

    void clickCommentEntry();

    void setCommentListPosition(int targetPosition);

    void setAnimeVideoList(DataAnimeVideoList animeVideoList, int targetPosition);

    void dismissAnimeChoose(int position);

    void updateAnimeList(int position, List<TimelineItemResp> anime);

    /**
     * Receives the server's fresh details for the item at position.
     */
    void replaceItem(int position, TimelineItemResp content);

    void resetAnime(int position);

    void showAnimeChoose(int position, DataHomeVideoContent content);

    void scrollToNextItem(int position);

    boolean isAnyDialogShowing();
}
