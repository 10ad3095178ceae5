/*
 * Callbacks the dubbing presenter makes on its screen through the stages of a dubbing: downloading
 * the material and its subtitles, counting down and recording over the preview, listening back,
 * then merging and uploading. The progress and position arguments are in milliseconds, and the
 * progress texts arrive ready to show. getLrcView lets the presenter drive the subtitle view
 * directly.
 */
package com.solrino.kilanovel.dubbing;

import com.solrino.base.BaseView;
import com.solrino.kilanovel.user.model.LrcInfo;
import com.solrino.kilanovel.view.LrcView;

import java.util.List;

/**
 * Calls the dubbing presenter makes on its screen: material download, recording, listening back,
 * merging and uploading. Durations and positions are in milliseconds.
 */
public interface MixingView extends BaseView {
    void showExitDialog();

    void updateCoverPic(String url);

    void showNoSpaceDialog();

    void showOpenBgMusic(boolean isOpen);

    void hideOpenBgMusic();

    void setShowCountDownCircle(boolean isCircle);

    void playPreview();

    void pausePreview();

    void pauseRecord();

    void startRecord();

    void recordAgain(int totalDuration);

    void updateSeekBarProgress(int totalDuration, int currentPosition);

    void updateTitleProgress(int totalDuration, int currentPosition);

    void recordListen();

    void stopRecordListen();

    void setMaxProgress(int maxProgress);

    void showCompletedBtn();

    void hideDownloadPage();

    void updateDownloadProgress(String progressStr);

    void updateSrtInfo(List<LrcInfo> infoList);

    void showReDownload();

    void hideReDownload();

    void showRecordCompletePrompt();

    void showDubbingTitleDialog();

    void hideMergeProgressDialog();

    void updateMergeAndUploadProgress(String progressStr);

    void audioRecordPlayCompleted();

    void audioRecordCompleted();

    void showCountDownView(int resId);

    void hideCountDownView();

    void finishMySelf();

    LrcView getLrcView();
}
