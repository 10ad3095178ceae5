/*
 * Contract through which timeline rows pass user gestures to their host. Single, double and long
 * presses on a row, clicks and long presses on an audio card, and replacement of a row's data each
 * arrive with the row position and its data.
 */
package com.solrino.dynamic;

import android.view.View;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.dynamic.view.AudioPlayerCardView;

public interface TimelineActionListener {

    //单击事件
    void onItemClick(View view, int position, TimelineItemResp resp);

    //状态改变
    void onItemChange(View view, int position, TimelineItemResp oldResp, TimelineItemResp newResp);

    //点击音频卡片
    void onAudioCardClick(AudioPlayerCardView audioCardView, int position, TimelineItemResp resp);

    //长按Item
    void onItemLongClick(View view, int position, TimelineItemResp resp);

    //长按音频卡片
    void onAudioCardLongClick(AudioPlayerCardView audioCardView, int position, TimelineItemResp resp);

    //双击Item
    void onItemDoubleClick(View view, int position, TimelineItemResp resp);

}
