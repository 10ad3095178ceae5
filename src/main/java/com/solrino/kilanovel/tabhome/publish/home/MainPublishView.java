/*
 * View contract that lets the presenter show a banner list or hide the banner.
 */
package com.solrino.kilanovel.tabhome.publish.home;

import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.BaseView;

import java.util.List;

public interface MainPublishView extends BaseView {

    void showAdvs(List<DataAdv> advList);

    void hideAdvs();
}
