/*
 * Implements RadioParseCallback with both methods empty, so any danmaku or background results
 * passed to it are discarded.
 */
package com.solrino.radio.down;

import com.solrino.base.bean.data.DataRadioBackGround;
import com.solrino.base.bean.data.RadioDanmakuData;

import java.util.List;

public class EmptyRadioParseCallback implements RadioParseCallback {
    @Override
    public void onDanmakuParsed(List<RadioDanmakuData> datas) {

    }

    @Override
    public void onBackgroundParsed(List<DataRadioBackGround> datas) {

    }
}
