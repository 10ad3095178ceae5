/*
 * Declares what a question playback page shows: the question info, the play state, progress with
 * its time strings, screen-on, follow and popup visibility, and an exit dialog.
 */
package com.solrino.kilanovel.tablive;

import android.widget.ImageView;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataShareQuestionInfo;
import com.solrino.kilanovel.R;

/**
 * 问答回放页：问题信息、播放进度、关注按钮和加载失败
 */
public interface QuestionPlaybackView extends BaseView {

    void showShareQuestionInfo(DataShareQuestionInfo data);

    void setPlayState(boolean isPlaying);

    void showExitDialog();

    void setProgressVisible(boolean isVisible);

    void setMaxProgress(int max, String totalTimeString);

    void setProgress(int progress, String currentProgressString);

    void setKeepScreenOn(boolean isKeepScreenOn);

    void setFollowVisible(boolean isVisible);

    /**
     * 主播头像，播放时转动
     */
    ImageView getHostHeadView();

    void setPopupVisible(boolean isVisible);

    /**
     * 问题或回放地址加载失败
     */
    default void showLoadError() {
        // By default a load failure only shows the network exception toast, and implementers can
        // override this.
        showToast(R.string.network_exception);
    }
}
