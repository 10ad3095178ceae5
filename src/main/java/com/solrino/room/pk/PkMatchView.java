/*
 * View contract for PK matching: entering or cancelling matching, and PK start and stop notices.
 */
package com.solrino.room.pk;

import com.solrino.base.BaseView;

public interface PkMatchView extends BaseView {
    void showMatching();
    void cancelMatching();
    void onPkStartReady();
    void onPkStopped();
}
