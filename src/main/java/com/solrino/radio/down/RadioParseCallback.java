package com.solrino.radio.down;

import com.solrino.base.bean.data.DataRadioBackGround;
import com.solrino.base.bean.data.RadioDanmakuData;

import java.util.List;

/**
 * 解析Xml信息的回调
 */
public interface RadioParseCallback {
    /**
     * @param datas 弹幕数据
     */
    void onDanmakuParsed(List<RadioDanmakuData> datas);

    /**
     * @param datas 背景图数据
     */
    void onBackgroundParsed(List<DataRadioBackGround> datas);


}
