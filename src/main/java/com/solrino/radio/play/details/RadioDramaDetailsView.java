/*
 * Calls that push CV follow state and episode purchase state into the details dialog.
 */
package com.solrino.radio.play.details;

import com.solrino.base.BaseView;

public interface RadioDramaDetailsView extends BaseView {

    void updateCvFollowState(int index, boolean isFollowed);

    void updateSetBuyState(long setId, boolean isBuy, long collectRadioDramaId);
}
