/*
 * Callback that hands a view DataAdv, DataButton and DataIficationIpList lists together in a
 * single call.
 */
package com.solrino.kilanovel.tabhome;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataButton;
import com.solrino.base.bean.data.DataIficationIpList;

import java.util.List;

public interface HomeDataView extends BaseView {

    void onHomeDataLoaded(List<DataAdv> adv, List<DataButton> button, List<DataIficationIpList> ipList);
}
