/*
 * Base presenter that keeps the context, the UI and a model it creates itself. init must run
 * first: it stores the context and UI, then builds the model through crateModel and attaches this
 * presenter to it, so getModel, getContext and the string and toast helpers all depend on it.
 */
package com.solrino.base.mvp;

import android.content.Context;
import android.os.Bundle;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.MvpModel;
import com.solrino.base.utils.ToastUtils;

public abstract class BaseMvpPresenter<U extends BaseView, M extends MvpModel>
        implements BasePresenter {

    private Context mContext;
    private M mModel;
    private U mUI;

    public BaseMvpPresenter() {
    }

    @Override
    public <T extends BaseView> void init(Context context, T ui) {
        mContext = context;
        mUI = (U) ui;

        // Runs after mContext and mUI are set, so crateModel may already use getContext and getUI.
        mModel = crateModel();
        mModel.attachPresenter(this);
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

    /**
     * 获取 UI.
     */
    public final U getUI() {
        return mUI;
    }

    /**
     * 获取 context.
     */
    protected final Context getContext() {
        return mContext;
    }

    /**
     * 获取 model.
     */
    protected final M getModel() {
        return mModel;
    }

    /**
     * 置内部持有的成员及释放资源.
     */
    protected final void setContextResNull() {
        // Only the context and UI are cleared; mModel stays set and still points back to this
        // presenter.
        mContext = null;

        mUI = null;
    }

    protected String getString(int res) {
        return mContext.getString(res);
    }

    /**
     * Shows the resource text followed by the number in brackets, so text "Saved" with 3 gives
     * "Saved [3]".
     */
    protected void showToast(int res, int number) {
        ToastUtils.show(getString(res) + " [" + number + "]");
    }

    protected void showToast(int res) {
        ToastUtils.show(getString(res));
    }

    protected abstract M crateModel();
}
