/*
 * Declares what a presenter may query or ask of its host screen: lifecycle and visibility state,
 * page ids for analytics, a waiting dialog, and toasts in four forms.
 */
package com.solrino.base;

/**
 * The view side of a screen: what presenters ask of the activity, fragment or dialog that shows
 * them.
 */
public interface BaseView {

    boolean isDestoryed();

    boolean isDetached();

    String getPageName();

    String getCurrentPageId();

    String getSourcePageId();

    void showWaitingDialog();

    void showWaitingDialog(int resId);

    void dismissWaitingDialogIfShowing();

    void showToast(String message);

    void showToast(int resourceId);

    void showToast(int resourceId, int headResourceId);

    void showToast(String content, int duration);

    boolean isVisibleToUser();

    boolean isFragmentHidden();

    boolean isStopped();

    boolean isPaused();
}
