/*
 * Screen side of FavoriteHelper: a lifecycle check, a toast, the page name and the toggle result.
 */
package com.solrino.base.view.favorite;

/**
 * 收藏按钮交给 {@link FavoriteHelper} 的界面
 */
public interface FavoriteView {

    boolean isContextDestroyed();

    void showToast(int resId);

    String getRequestPage();

    void onToggleSuccess();

    void onToggleFailed();
}
