/*
 * Runs a presenter alongside a fragment whose view is built once and then reused. The first
 * onCreateView makes and binds the presenter, builds mRootView and calls onUICreate; later calls
 * only hand back the cached view, and onDestroyView detaches it from its old parent so it can be
 * attached again. Data given through setData, or restored from the saved state under KEY_DATA, is
 * read with getData, and lifecycle callbacks reach the presenter whenever one exists.
 */
package com.solrino.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.base.BaseFragment;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;

/**
 * Fragment bound to a presenter: the presenter and the view are made once, in onCreateView, and
 * the presenter follows the fragment's lifecycle.
 */
public abstract class BaseMVPFragment<P extends BasePresenter> extends BaseFragment {

    /**
     * Key for mData in the saved state; the presenter writes into the same bundle in
     * onSaveInstanceState.
     */
    private static final String KEY_DATA = "keyData";

    /**
     * Cached across view recreation; while it is non-null, onCreateView builds nothing, and the
     * presenter is neither made again nor told onUICreate again.
     */
    protected View mRootView;
    protected P mPresenter;
    protected Bundle mData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A saved bundle replaces whatever setData stored; without one, mData keeps its earlier
        // value.
        if (savedInstanceState != null && savedInstanceState.getBundle(KEY_DATA) != null) {
            mData = savedInstanceState.getBundle(KEY_DATA);
        }
        if (mRootView == null) {
            // Unchecked cast under erasure: a presenter of the wrong class is only caught where it
            // is used as P.
            mPresenter = (P) createPresenter();
            if (mPresenter == null) {
                throw new NullPointerException("createPresenter cannot return null");
            }
            // getActivity() is the context handed to the presenter, so the presenter holds the
            // hosting activity rather than the fragment.
            mPresenter.init(getActivity(), getUI());
            mRootView = onCreateViewExecute(inflater, container, savedInstanceState);
            // Called only on the first onCreateView, after the root view exists.
            mPresenter.onUICreate(savedInstanceState);
        }
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onUIStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onUIResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onUIPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onUIStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view that already has a parent cannot be added to another container, so the cached
        // root is removed here before the next onCreateView returns it.
        if (mRootView != null && mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onUIDestory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Data and presenter state go into outState before super, all in one bundle.
        if (mData != null) {
            outState.putBundle(KEY_DATA, mData);
        }
        if (mPresenter != null) {
            mPresenter.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    public Bundle getData() {
        return mData;
    }

    /**
     * Read back through getData; a later restore from saved state overwrites it in onCreateView.
     */
    public void setData(Bundle data) {
        mData = data;
    }

    protected P getPresenter() {
        return mPresenter;
    }

    /** Makes the presenter of this screen; it must not be null. */
    protected abstract BasePresenter createPresenter();

    /** The view the presenter drives, usually this fragment. */
    protected abstract BaseView getUI();

    /** Builds the fragment's view; the presenter is already bound to the view. */
    protected abstract View onCreateViewExecute(LayoutInflater inflater, ViewGroup container,
                                                Bundle savedInstanceState);
}
