/*
 * Builds the playback middle layer in code, stacked in add order: a video container at the back,
 * an 80dp host avatar, a vertical card column holding a row of mic nicknames above a question
 * text, and a full-size short-video container on top. The avatar, mic row and question overlap in
 * the same spot. Showing mic names, a question or a video hides the avatar, and the inMEGame flag
 * keeps all three hidden. init must run before refreshHostHead can load the avatar. Video views
 * enter their containers only through attach, which first takes them out of any earlier parent.
 */
package com.solrino.room.playback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMicAndQuestionBean;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.playback.PlayerFragment;

import java.util.List;

/**
 * 回放的中间层：主播头像、麦序与问答卡片、视频与短视频画面
 */
public class PlayBackLevelTwoContainer extends FrameLayout {

    private final FrameLayout videoContainer;
    private final FrameLayout shortVideoContainer;
    private final ImageView hostHeadView;
    private final LinearLayout micListView;
    private final TextView questionView;
    private PlayerFragment player;
    private View videoView;
    /**
     * When true, refreshHostHead, showMicList and showQuestion keep the avatar, mic row and
     * question hidden; it changes only through setInMEGame.
     */
    private boolean inMEGame;

    public PlayBackLevelTwoContainer(Context context) {
        this(context, null);
    }

    public PlayBackLevelTwoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoContainer = new FrameLayout(context);
        // Added first, so it draws beneath everything else; its height stays WRAP_CONTENT until
        // setVideoContainerLandNormal makes it MATCH_PARENT.
        addView(videoContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // headSize also sets the question padding: 80dp gives 20dp left and right and 10dp top and
        // bottom.
        int headSize = DensityUtils.dip2px(context, 80);
        hostHeadView = new ImageView(context);
        hostHeadView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams headParams = new LayoutParams(headSize, headSize);
        headParams.gravity = Gravity.CENTER_HORIZONTAL;
        headParams.topMargin = DensityUtils.dip2px(context, 100);
        addView(hostHeadView, headParams);
        LinearLayout cards = new LinearLayout(context);
        cards.setOrientation(LinearLayout.VERTICAL);
        LayoutParams cardParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Same 100dp top margin as the avatar, so cards and avatar overlap; the visibility rules
        // below are what keep only one of them showing.
        cardParams.topMargin = DensityUtils.dip2px(context, 100);
        addView(cards, cardParams);
        micListView = new LinearLayout(context);
        micListView.setOrientation(LinearLayout.HORIZONTAL);
        micListView.setGravity(Gravity.CENTER_HORIZONTAL);
        micListView.setVisibility(GONE);
        cards.addView(micListView);
        questionView = new TextView(context);
        questionView.setTextColor(0xFFFFFFFF);
        questionView.setBackgroundColor(0x66000000);
        questionView.setPadding(headSize / 4, headSize / 8, headSize / 4, headSize / 8);
        questionView.setVisibility(GONE);
        cards.addView(questionView);
        shortVideoContainer = new FrameLayout(context);
        shortVideoContainer.setVisibility(GONE);
        // Added last, so when shown it covers the video, avatar and cards; it stays GONE until
        // showShortVideo.
        addView(shortVideoContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void init(PlayerFragment player) {
        this.player = player;
    }

    /**
     * 没有麦序与问答时显示主播头像
     */
    public void refreshHostHead() {
        // Without a player or room info no image is loaded, but the visibility line below still
        // runs.
        DataLiveRoomInfo roomInfo = player == null ? null : player.getRoomInfo();
        if (roomInfo != null && roomInfo.getUserInfo() != null) {
            ImageLoader.displayImage(roomInfo.getUserInfo().getHeadPortraitUrl(), hostHeadView, R.drawable.pic_me_avatar);
        }
        // Only inMEGame decides here; if a mic row or question is on screen, the avatar shows over
        // them until showMicList or showQuestion hides it again.
        hostHeadView.setVisibility(inMEGame ? GONE : VISIBLE);
    }

    public void showMicList(List<DataMicBean> micList) {
        micListView.removeAllViews();
        if (micList != null) {
            for (DataMicBean mic : micList) {
                TextView name = new TextView(getContext());
                name.setTextColor(0xFFFFFFFF);
                // These padding values are raw pixels, not dp.
                name.setPadding(12, 6, 12, 6);
                name.setText(mic.getNickname());
                micListView.addView(name);
            }
        }
        // A null or empty list, or the game flag, hides the row; the old names are removed first
        // in every case.
        boolean show = !inMEGame && micListView.getChildCount() > 0;
        micListView.setVisibility(show ? VISIBLE : GONE);
        // When the row hides, the avatar keeps whatever visibility it had; refreshHostHead is what
        // brings it back.
        hostHeadView.setVisibility(show ? GONE : hostHeadView.getVisibility());
    }

    public void showQuestion(DataQuestionBean question) {
        // A null question or the game flag hides only the question; the avatar is left as it is.
        if (question == null || inMEGame) {
            questionView.setVisibility(GONE);
            return;
        }
        questionView.setText(question.getQuestionNickname() + ": " + question.getContent());
        questionView.setVisibility(VISIBLE);
        hostHeadView.setVisibility(GONE);
    }

    public void showMicAndQuestion(DataMicAndQuestionBean micAndQuestion) {
        // A null bean leaves the current mic row and question unchanged.
        if (micAndQuestion == null) {
            return;
        }
        showMicList(micAndQuestion.ml);
        // The combined bean is passed as the question itself, so its question fields drive the
        // text.
        showQuestion(micAndQuestion);
    }

    public void hideMicAndQuestion() {
        // The avatar is not shown again here; call refreshHostHead for that.
        micListView.setVisibility(GONE);
        questionView.setVisibility(GONE);
    }

    /**
     * 音乐相遇游戏时只显示游戏，不显示麦序、问答与主播头像
     */
    public void setInMEGame(boolean inMEGame) {
        this.inMEGame = inMEGame;
        // Turning the flag off restores nothing by itself; the refresh and show methods must be
        // called again.
        if (inMEGame) {
            hideMicAndQuestion();
            hostHeadView.setVisibility(GONE);
        }
    }

    public void setVideoView(View videoView) {
        // Only stores the reference without attaching it; restoreVideoContainer attaches it later.
        this.videoView = videoView;
    }

    public View getVideoView() {
        return videoView;
    }

    /**
     * 视频放在这一层，主播头像让位给画面
     */
    public void placeVideoView(View view) {
        videoView = view;
        attach(videoContainer, view);
        hostHeadView.setVisibility(GONE);
    }

    public void restoreVideoContainer() {
        // Re-attaching does nothing if the view is already in videoContainer; the container is
        // stretched either way.
        if (videoView != null) {
            placeVideoView(videoView);
        }
        setVideoContainerLandNormal();
    }

    public void setVideoContainerLandNormal() {
        // getLayoutParams is not null here because the constructor added the container with
        // params.
        ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        videoContainer.setLayoutParams(params);
    }

    public void addShortVideoView(View view) {
        attach(shortVideoContainer, view);
    }

    public void showShortVideo() {
        shortVideoContainer.setVisibility(VISIBLE);
    }

    public void hideShortVideo() {
        shortVideoContainer.setVisibility(GONE);
    }

    private static void attach(ViewGroup container, View view) {
        // A null view, or one already in this container, returns early so it is not removed and
        // re-added.
        if (view == null || view.getParent() == container) {
            return;
        }
        // A view can have only one parent; addView throws IllegalStateException if the view is
        // still attached elsewhere.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Each container holds at most one view, so a new view replaces the old one.
        container.removeAllViews();
        container.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
