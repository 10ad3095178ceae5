package com.solrino.kilanovel.main.dynamic;

import com.solrino.base.view.HomeRefreshHeader;
import com.solrino.base.view.HomeRefreshCallback;

/**
 * {@link HomeRefreshHeader} 的下拉过程：状态变化、下拉距离、松手和刷新结束
 */
public interface HomeRefreshListener extends HomeRefreshCallback {
}
