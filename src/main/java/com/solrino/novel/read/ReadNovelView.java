/*
 * Declares what a reading screen offers to the code that drives it, and through
 * MediaStatusListener it also takes media status callbacks. The calls cover loading and dialog
 * indicators, the long-picture flow of waiting, failure and share, and chapter dialog lists with
 * their play position and options. They also cover play control, plus results pushed from data
 * loads: recommendations, live info, counts, thanks users, ad config, chapter pay, feed and read
 * progress. Query methods report play state, visibility to the user, the root and bottom layouts
 * and a fragment manager for dialogs.
 */
package com.solrino.novel.read;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.solrino.avgrela.UxAnimation;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataChapterDetail;
import com.solrino.base.bean.data.DataLongPicShare;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.bean.data.DataNovelFeed;
import com.solrino.base.bean.data.DataNovelInfo;
import com.solrino.base.bean.data.DataNvlChapterReadProgressInfo;
import com.solrino.novel.network.data.DataNoticeThanksUsers;
import com.solrino.novel.network.data.DataNovelAdShowConfig;
import com.solrino.novel.network.data.DataNovelChapterPay;
import com.solrino.novel.network.data.DataNovelLiveInfo;
import com.solrino.novel.read.media.MediaStatusListener;

import java.util.ArrayList;
import java.util.List;

public interface ReadNovelView extends MediaStatusListener {
    void setLoading(boolean doing);

    void hideLoading();

    void hideDialog();

    /**
     * Closes the long-picture waiting dialog and tells the user the long picture could not be made.
     */
    void showLongPicFailed();

    void hideLongPicWaiting();

    FragmentManager getDialogFragmentManager();

    void refresh();

    void showLongPicWaiting();

    void setStatus(boolean success, int likedFlag);

    void showDialogsAt(int pSize, ArrayList<DataChapterDetail.DialogRespsBean> chapterDialogs);

    void updateText(String htmlContent, boolean isShowing);

    void scrollToPosition(int position);

    RelativeLayout getRootLayout();

    LinearLayout getBottomLayout();

    boolean isPlaying();

    boolean isPaused();

    void startPlay();

    void stopPlay();

    boolean playMedia(DataMediaRes dialog, UxAnimation.onAnimationListener onGetBitmapListener);

    void showChapter(ChaptersBean chapterBean);

    void nextDialog();

    void showRecommendList(int pos, List<DataNovelInfo> recommendBooks);

    void showDialogs(ArrayList<DataChapterDetail.DialogRespsBean> chapterDialogs);

    /**
     * Takes the same dialog list as showDialogs plus a position and four further options, passed
     * as they stand.
     */
    void showDialogsWithOptions(ArrayList<DataChapterDetail.DialogRespsBean> chapterDialogs, int playPos,
                                boolean isCheckToPlay, boolean isCanDown, int keepseenGear, boolean isRefresh);

    void showMessage(String message);

    void showLoadingView();

    void setMenuVisible(boolean visible);

    void showLiveInfo(List<DataNovelLiveInfo> liveInfo);

    /**
     * The three counts arrive as comment, collect and forward, in that order.
     */
    void updateCounts(int commentCount, int collectCount, int forwardCount);

    void showThanksUsers(List<DataNoticeThanksUsers> thanksUsersList);

    void showAdConfig(DataNovelAdShowConfig adInfo);

    void showChapterPay(DataNovelChapterPay chapterPay, long novelId);

    void showFeed(DataNovelFeed feedData);

    void showLongPicShare(DataLongPicShare dataLongPicShare, String linkPage);

    void showReadProgress(DataNvlChapterReadProgressInfo readProgressInfo);

    boolean isVisibleToUser();
}
