package com.solrino.base.view;

/**
 * 下拉刷新头部的回调，见 {@link HomeRefreshCallback}
 */
public interface HeaderCallback extends HomeRefreshCallback {
}
