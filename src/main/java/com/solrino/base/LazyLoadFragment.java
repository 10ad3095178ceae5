/*
 * Defers a fragment's data load until its view exists and the fragment is visible, then calls
 * loadData once per pending request. Visibility arrives through setUserVisibleHint,
 * onHiddenChanged or, for embedded fragments, onActivityCreated, and every path ends in
 * tryLoadData, which checks the view, visibility, pending and force flags together. Each new view
 * re-arms the pending flag from autoLoad, so a rebuilt view loads again. onDestroyView clears the
 * view flag, so no load runs while there is no view.
 */
package com.solrino.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.base.mvp.BaseMVPFragment;

/**
 * A fragment that loads its data only once it is both created and shown to the user.
 */

public abstract class LazyLoadFragment<P extends BasePresenter> extends BaseMVPFragment<P> {
    // 是否可见
    private boolean visibleToUser;
    // 等待加载
    private boolean loadPending = true;

    /**
     * Copied into loadPending every time a view is made; when false, a load happens only after
     * setForceLoad(true).
     */
    private boolean autoLoad = true;

    // 强制加载
    private boolean forceLoad = false;

    protected boolean viewCreated;

    private boolean embedded;

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.size() > 0) {
            // Called only when arguments exist and hold at least one entry.
            parseArguments(bundle);
        }
    }

    /**
     * Final so subclasses supply createView instead; viewCreated turns true only after createView
     * returns, so a tryLoadData during inflation does nothing.
     */
    @Override
    protected final View onCreateViewExecute(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //执行onCreateView时，通知loadData可能可以加载数据
        loadPending = autoLoad;

        //创建View
        View view = createView(inflater, container, savedInstanceState);

        //View已经创建完成
        viewCreated = true;

        return view;
    }

    @Override
    public void onActivityCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //尝试加载数据
        if (embedded) {
            // Embedded fragments get no visibility hint, so they mark themselves visible here;
            // others only retry, which loads if the hint came before the view existed.
            onFragmentVisible();
        } else {
            tryLoadData();
        }
    }

    /**
     * An embedded fragment is shown inside its host page rather than as a pager's page, so no one
     * tells it that it is visible: it loads as soon as its view is made.
     */
    public void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onFragmentVisible();
        } else {
            onFragmentInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onFragmentVisible();
        } else {
            onFragmentInvisible();
        }
    }

    /**
     * fragment 可见
     */
    protected void onFragmentVisible() {
        visibleToUser = true;

        // 尝试加载数据
        tryLoadData();
    }

    /**
     * fragment 不可见
     */
    protected void onFragmentInvisible() {
        visibleToUser = false;
    }

    /**
     * 尝试加载数据
     */
    protected void tryLoadData() {
        // Example: the hint arrives before the view, so viewCreated is false and nothing loads;
        // onActivityCreated later retries and passes. Both flags are cleared before loadData, so a
        // nested call cannot load twice.
        if (isViewCreated() && isFragmentVisible() && (forceLoad || isLoadPending())) {
            forceLoad = false;
            loadPending = false;
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    /**
     * 创建View
     */
    protected abstract View createView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 解析参数
     *
     * @param bundle
     */
    public void parseArguments(Bundle bundle) {
    }

    /**
     * 是否创建View
     */
    public boolean isViewCreated() {
        return viewCreated;
    }

    /**
     * Whether the view, once created and shown, loads its data by itself.
     */
    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
        // Also re-arms loadPending, so setAutoLoad(true) after a load makes the next visible,
        // created state load again.
        loadPending = autoLoad;
    }

    public void setForceLoad(boolean forceLoad) {
        // Consumed by the next tryLoadData that passes its view and visibility checks.
        this.forceLoad = forceLoad;
    }

    /**
     * 加载数据之前要先判断是否再等待加载
     *
     * @return true 等待加载 false 不用等待加载
     */
    public boolean isLoadPending() {
        return loadPending;
    }

    /**
     * fragment 是否可见
     */
    public boolean isFragmentVisible() {
        return visibleToUser;
    }
}
