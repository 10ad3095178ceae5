/*
 * Lets the presenter hand the filtered key-message list to its screen.
 */
package com.solrino.room.playback.dot;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataLiveMsg;

import java.util.List;

public interface PlayBackDotView extends BaseView {

    void showDotList(List<DataLiveMsg> dotList);
}
