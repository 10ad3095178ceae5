/*
 * Declares the three roles in auto-reading. A model serves the current dialog and moves to the
 * next one. A view callback shows start, pause and stop. A presenter times the advances between
 * them.
 */
package com.solrino.novel.read.autoread;

import com.solrino.base.bean.data.DataChapterDetail;

public interface AutoReadContract {

    interface AutoReadModel {
        boolean isReadyToAutoRead();

        DataChapterDetail.DialogRespsBean getDialogResp();

        void nextDialog();

        boolean isVoiceOff();
    }

    interface AutoReadViewCallback {
        void onAutoReadStart();

        void onAutoReadPause();

        void onAutoReadStop();

        boolean isActivityAlive();
    }

    interface AutoReadPresenter {
        void start();

        void startDelayed(DataChapterDetail.DialogRespsBean curDialog);

        void pause();

        void pauseTemporarily();

        void cancelSilently();

        boolean isRunning();

        void stop();

        void release();
    }

}
