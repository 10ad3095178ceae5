/*
 * Declares the screen operations for the fans host panel: loading its data, reporting the host id,
 * showing host data and the rule state.
 */
package com.solrino.kilanovel.guardranking;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataFansHostWithRule;

public interface FansHostView extends BaseView {
    void loadData();

    long getHostId();

    void showFansHost(DataFansHostWithRule fansHost);

    void showRuleState(boolean hasClosed, boolean isBig);
}
