/*
 * Display callbacks for a profit detail screen: a pair of values, the detail data, each loaded
 * flow type, messages, load failure and hiding the loading state.
 */
package com.solrino.kilanovel.tabme;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataProfitDetailInfo;

public interface ProfitDetailView extends BaseView {
    void showProfitPair(String balianValue, String goldValue);

    void showProfitDetail(DataProfitDetailInfo profitDetailInfo);

    void onProfitTypeLoaded(byte flowTypeId, String flowTypeName);

    void showProfitMessage(String message);

    void onLoadFailed();

    void hideProfitLoading();
}
