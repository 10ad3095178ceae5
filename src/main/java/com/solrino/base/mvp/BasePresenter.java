/*
 * Base presenter that keeps the context and view passed to init and lets subclasses override only
 * the lifecycle steps they need, since every one of them is empty here. The helpers read strings
 * through the stored context, show toasts through ToastUtils, and tell whether the bound view is
 * still alive before a subclass touches it.
 */
package com.solrino.base.mvp;

import android.content.Context;
import android.os.Bundle;

import com.solrino.base.BaseView;
import com.solrino.base.utils.ToastUtils;

/**
 * Presenter base bound to one view of type V; the screen calls init and then each lifecycle step.
 */
public abstract class BasePresenter<V extends BaseView> implements com.solrino.base.BasePresenter {

    private Context mContext;
    private V mUI;

    @Override
    public <T extends BaseView> void init(Context context, T ui) {
        mContext = context;
        // Unchecked cast: a view that is not a V is only caught where getUI's result is used as a
        // V.
        mUI = (V) ui;
    }

    @Override
    public void onUICreate(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onUIStart() {
    }

    @Override
    public void onUIResume() {
    }

    @Override
    public void onUIPause() {
    }

    @Override
    public void onUIStop() {
    }

    @Override
    public void onUIDestory() {
    }

    public V getUI() {
        return mUI;
    }

    protected Context getContext() {
        return mContext;
    }

    /** True while the view is bound and not destroyed. */
    protected boolean isActivityExist() {
        // False after setContextResNull as well, because mUI is then null.
        return mUI != null && !mUI.isDestoryed();
    }

    protected boolean isActivityDestoryed() {
        return !isActivityExist();
    }

    /**
     * After this call, getString and showToast(int) throw NullPointerException, because mContext
     * is null.
     */
    protected void setContextResNull() {
        mContext = null;
        mUI = null;
    }

    protected String getString(int res) {
        return mContext.getString(res);
    }

    protected void showToast(int res) {
        ToastUtils.show(getString(res));
    }

    protected void showToast(String message) {
        ToastUtils.show(message);
    }
}
