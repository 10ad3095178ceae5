/*
 * The contract the PK detail presenter uses to hand the forecast to the tab; the fragment shows
 * null as no forecast.
 */
package com.solrino.room.pk;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGetPkForecastInfo;

/** The PK detail tab. */
public interface PkDetailView extends BaseView {

    void showPkInfo(DataGetPkForecastInfo pkInfo);
}
