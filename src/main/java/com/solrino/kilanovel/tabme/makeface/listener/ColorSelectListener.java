/*
 * Carries the make-face panel's events from its adapters and slider to one receiver.
 */
package com.solrino.kilanovel.tabme.makeface.listener;

import com.solrino.base.bean.data.DataMakeFaceGoods;
import com.solrino.base.bean.unitydata.UGCClassificationResp;

/**
 * What the make-face panel's lists and slider tell the presenter: a class of parts picked, a
 * part picked, a colour picked and the slider moved.
 */
public interface ColorSelectListener {

    void onClassSelected(UGCClassificationResp classification);

    void onGoodsSelected(DataMakeFaceGoods goods, int position);

    /**
     * color is a colorMap key, as MakeFaceColorAdapter passes it, and position is its place in the
     * palette.
     */
    void onColorSelected(int color, int position);

    /** The colour slider moved, from 0 (the colour's partner shade) to 1 (the colour itself). */
    void onProgress(float progress);
}
