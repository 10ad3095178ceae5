/*
 * Declares the callbacks for selecting a tab and showing the available dates.
 */
package com.solrino.kilanovel.tabhome.anchorrank;

import com.solrino.base.BaseView;

import java.util.List;

public interface AnchorRankTabView extends BaseView {
    void showTab(int tabIndex);

    void showDates(List<String> dateList);


}
