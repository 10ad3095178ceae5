/*
 * Implemented by whatever reacts when a banner in the column list is tapped.
 */
package com.solrino.kilanovel.column;

import com.solrino.base.bean.data.DataAdv;

/**
 * 专栏列表横幅的点击
 */
public interface ColumnAdvListener {

    void onBannerClick(DataAdv adv);
}
