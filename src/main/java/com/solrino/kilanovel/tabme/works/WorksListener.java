/*
 * Receives clicks and item events from the per-type grids that WorksAdapter hands it to.
 */
package com.solrino.kilanovel.tabme.works;

import com.solrino.base.bean.data.BaseData;

public interface WorksListener {
    void onItemClick(int position, BaseData data, int type);

    void onItemEvent(long position, int bizType, int type, BaseData data);


}
