/*
 * Declares the view side of the AVG reading screen, which also receives media status events as a
 * MediaStatusListener. NovelStageProxy relies on a few of these calls around its network steps. It
 * calls dismissLoading before a request and onStageEnd once a result or failure arrives while the
 * view is still attached. It uses getStage for the Context of its dialogs and calls
 * setAutoPlay(false) when the condition dialog is closed. The remaining methods cover playback,
 * chapter content, scenes, layout access and timers.
 */
package com.solrino.novel.read.avg;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrino.base.bean.data.DataChapterDetail;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.bean.data.SceneType;
import com.solrino.novel.network.data.DataNoticeThanksUsers;
import com.solrino.novel.network.data.DataNovelChapterPay;
import com.solrino.novel.network.data.DataNovelLiveInfo;
import com.solrino.novel.read.media.MediaStatusListener;

import java.util.ArrayList;
import java.util.List;

public interface AvgStageView extends MediaStatusListener {

    void hideInput();

    void clearScreen();

    Bitmap captureScreen(Activity activity, boolean needStatusBar, boolean needNavBar);

    void showDialogs(int position, ArrayList<DataChapterDetail.DialogRespsBean> beanList);

    void setProgress(long progress);

    void showDialog(DataChapterDetail.DialogRespsBean dialogRespsBean);

    void setScene(SceneType type);

    void showPayDialog(DataNovelChapterPay data, long chapterId);

    void showTitle(String title);

    void showLines(List<DataChapterDetail.DialogRespsBean> datas);

    /**
     * NovelStageProxy passes false here when the reader closes the condition dialog.
     */
    void setAutoPlay(boolean autoPlay);

    boolean checkMediaRes(DataMediaRes res);

    void updateProgress(int total, int index);

    void onChapterLoadFailed(String text);

    void showLiveInfo(List<DataNovelLiveInfo> idList);


    void setLoading(boolean show);

    void showThanksUsers(List<DataNoticeThanksUsers> list);

    void resetStage();

    void setMute(boolean isMute);

    void pauseStage();

    void setFullScreen(boolean fullScreen);

    void resumeStage();

    void setInputEnabled(boolean enabled);

    long getChapterId();

    void setHideStatus(boolean isHidden);

    void refreshView();

    void setShowMenu(boolean show);

    /**
     * Called by NovelStageProxy before each condition or variable request is sent.
     */
    void dismissLoading();

    void setRecording(boolean isRecording);

    /**
     * Called by NovelStageProxy when a condition or variable request succeeds or fails, but only
     * while the view is still attached.
     */
    void onStageEnd();

    SceneType getCurrentScene();

    boolean isChatShowing();

    /**
     * The returned stage's Context is what NovelStageProxy uses to build its condition and goods
     * dialogs.
     */
    AvgNovelStage getStage();

    void notifyDataChanged();

    void scrollToBottom();

    void showEnding();

    void hideEnding();

    /**
     * Pauses the floating player while the stage is active and no ending is shown; separate from
     * pauseStage.
     */
    void pauseFloatingPlayer();

    boolean isPaused();

    RelativeLayout getRootLayout();

    LinearLayout getBottomLayout();

    androidx.fragment.app.FragmentManager getFragmentManager();

    void startTimer();

    void stopTimer();
}
