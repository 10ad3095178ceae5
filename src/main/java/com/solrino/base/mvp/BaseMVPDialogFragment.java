/*
 * DialogFragment counterpart of the MVP list base: it shows any subclass layout as a dialog and
 * drives a presenter from the fragment's lifecycle. onCreateView creates the presenter, inits it
 * with getUI(), builds the view through onCreateViewExecute, then calls onUICreate, and it does
 * this only while mRootView is null. The window is placed at the bottom and set to fade with no
 * dimming once the activity exists. It also implements the shared view contract: a single waiting
 * dialog, toasts through ToastUtils, and page-state queries that all return fixed values here.
 */
package com.solrino.base.mvp;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.R;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.view.LoadingDialog;

/** 如果你的fragment需要做成dialog的话可以继承此DialogFragment */
public abstract class BaseMVPDialogFragment<P extends BasePresenter> extends DialogFragment implements BaseView {
    protected View mRootView;
    protected P mPresenter;
    protected LoadingDialog mWaitingDialog;
    protected Bundle mExtras;
    protected Bundle mData;
    /**
     * Same key as the list fragment; mData is saved under it and restored in onCreateView.
     */
    private final static String KEY_DATA = "keyData";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Bundle savedData = savedInstanceState.getBundle(KEY_DATA);
            if (savedData != null) {
                mData = savedData;
            }
        }
        // Built once per view; a view created after onDestroyView is rebuilt with a new presenter.
        if (mRootView == null) {
            // The result is cast without a check, and a null from createPresenter fails at the
            // init call on the next line.
            mPresenter = (P) createPresenter();
            getPresenter().init(getActivity(), getUI());
            // 创建根View
            mRootView = onCreateViewExecute(inflater, container, savedInstanceState);
            // Presenter执行数据初始化等工作
            getPresenter().onUICreate(savedInstanceState);
        }
        return mRootView;
    }

    /** 你可以在该方法中做你的初始化(Presenter)，并返回Presenter */
    protected abstract BasePresenter createPresenter();

    protected final P getPresenter() {
        return mPresenter;
    }

    @Override
    public void onStart() {
        super.onStart();
        getPresenter().onUIStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getPresenter().onUIStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().onUIResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        getPresenter().onUIPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRootView != null) {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        getPresenter().onUIDestory();
        // Nulling the root makes the next onCreateView build a new presenter and view; the
        // presenter is notified even if the root was already gone.
        mRootView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only mData survives a saved state; mExtras does not.
        if (mData != null) {
            outState.putBundle(KEY_DATA, mData);
        }

        if (getPresenter() != null) {
            getPresenter().onSaveInstanceState(outState);
        }

        super.onSaveInstanceState(outState);
    }

    public Bundle getData() {
        return mData;
    }

    public void setData(Bundle data) {
        this.mData = data;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    public void setExtras(Bundle extras) {
        this.mExtras = extras;
    }

    @Override
    public String getSourcePageId() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the dialog exists, so the window can be changed. isBottomShow makes it full
        // width, content height and bottom gravity; isNeedWindowAnimation sets a fade style and a
        // dim amount of 0, which removes the backdrop darkening. Both default to true.
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    if (isBottomShow()) {
                        window.setGravity(Gravity.BOTTOM);
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    // 设置窗口动画并去掉背景变暗
                    if (isNeedWindowAnimation()) {
                        window.setWindowAnimations(R.style.LibraryAnimFade);
                        window.setDimAmount(0);
                    }
                }
            }
        }
    }

    @Override
    public boolean isDestoryed() {
        // Always false, so the guards in the waiting-dialog methods rely only on isDetached,
        // isHidden and getActivity.
        return false;
    }

    @Override
    public void showToast(String content, int duration) {

    }

    protected boolean isBottomShow() {
        return true;
    }

    protected boolean isNeedWindowAnimation() {
        return true;
    }

    @Override
    public void showWaitingDialog() {
        showWaitingDialog(R.string.common_loading);
    }

    @Override
    public void showWaitingDialog(int resId) {
        // Dismisses any previous dialog first, so at most one LoadingDialog is held at a time.
        dismissWaitingDialogIfShowing();
        if (isDetached() || isDestoryed() || isHidden() || getActivity() == null) {
            return;
        }
        mWaitingDialog = new LoadingDialog(getActivity());
        // If the string lookup throws, the error is swallowed, and the created dialog stays in
        // mWaitingDialog without being shown.
        try {
            String result = getActivity().getResources().getString(resId);
            mWaitingDialog.showLoading(result);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void dismissWaitingDialogIfShowing() {
        if (isDetached() || isDestoryed()) {
            return;
        }
        // The field is cleared only when the dialog was showing; a dialog that was never shown
        // stays referenced until the next showWaitingDialog replaces it.
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            try {
                mWaitingDialog.dismiss();
            } catch (Exception ignored) {

            }
            mWaitingDialog = null;
        }
    }

    @Override
    public boolean isVisibleToUser() {
        return false;
    }

    @Override
    public boolean isFragmentHidden() {
        return false;
    }

    @Override
    public boolean isStopped() {
        return false;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public String getPageName() {
        return "Android_" + this.getClass().getSimpleName();
    }

    @Override
    public String getCurrentPageId() {
        return null;
    }

    @Override
    public void showToast(int resourceId, int headResourceId) {
        // getString needs an attached context, so nothing is shown when the fragment is not added.
        // With the text "Load failed" and 42 the toast reads "Load failed [42]".
        if (isAdded()) {
            String headStr = getString(resourceId);
            showToast(headStr + " [" + headResourceId + "]");
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void showToast(int resourceId) {
        // Same attached check; the resolved string goes through showToast(String) to ToastUtils.
        if (isAdded()) {
            String resultStr = getString(resourceId);
            showToast(resultStr);
        }
    }

    /***
     * 获取对应当前mvp的view
     */
    protected abstract BaseView getUI();

    /*** 具体生成view交给复写的fragment 调用onCreateViewExecute前 已经使用presenter进行过初始化 */
    protected abstract View onCreateViewExecute(LayoutInflater inflater, ViewGroup container,
                                                Bundle savedInstanceState);
}
