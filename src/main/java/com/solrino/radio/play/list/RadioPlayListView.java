/*
 * Defines the callbacks the play-list presenter uses to push set lists and redraw requests to its
 * screen.
 */
package com.solrino.radio.play.list;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataRadioDramaSet;

import java.util.List;

public interface RadioPlayListView extends BaseListView {

    void showDramaSets(List<DataRadioDramaSet> list, int playSetIndex);

    /**
     * 刷新列表.
     */
    void refreshAdapter();
}
