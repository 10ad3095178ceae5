package com.solrino.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.R;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.view.LoadingDialog;
import com.solrino.library.view.TitleBar;
import com.solrino.library.view.round.RCLinearLayout;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 * A list screen shown as a dialog: the dialog form of BaseListMVPFragment, with a title bar on
 * top, a pull-to-refresh list with an empty view in the middle and a bottom container.
 */
public abstract class BaseListMVPDialogFragment<P extends BasePresenter, A extends BaseRecyclerAdapter>
        extends DialogFragment implements BaseListView, swipetoloadlayout.OnRefreshListener,
        swipetoloadlayout.OnLoadMoreListener {
    private static final String KEY_DATA = "keyData";

    protected RCLinearLayout rootView;
    protected TitleBar titleBar;
    protected SwipeToLoadLayout swipeLayout;
    protected RecyclerView recyclerView;
    protected View emptyView;
    protected FrameLayout centerContainer;
    private FrameLayout topContainer;
    private FrameLayout bottomContainer;
    private Bundle dataBundle;
    private LoadingDialog waitingDialog;

    private P presenter;
    private A adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getBundle(KEY_DATA) != null) {
            dataBundle = savedInstanceState.getBundle(KEY_DATA);
        }
        // Built once per view; a view created after onDestroyView is rebuilt with a new presenter.
        if (rootView == null) {
            presenter = (P) createPresenter();
            if (presenter == null) {
                throw new NullPointerException("createPresenter cannot return null");
            }
            presenter.init(getActivity(), createView());
            onPrepareView(container, savedInstanceState);
            rootView = (RCLinearLayout) inflater.inflate(R.layout.base_list_dialog_layout, container, false);
            initViews();
            onViewReady(rootView, savedInstanceState);
            presenter.onUICreate(savedInstanceState);
        }
        return rootView;
    }

    private void initViews() {
        topContainer = rootView.findViewById(R.id.fl_top_container);
        titleBar = rootView.findViewById(R.id.tb_base_list_title_bar);
        centerContainer = rootView.findViewById(R.id.fl_center_container);
        bottomContainer = rootView.findViewById(R.id.fl_bottom_container);
        swipeLayout = rootView.findViewById(R.id.swipe_to_load_layout);
        recyclerView = rootView.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        emptyView = rootView.findViewById(R.id.empty_view);
        if (getEmptyTextRes() > 0) {
            ((TextView) emptyView.findViewById(R.id.empty_tv)).setText(getEmptyTextRes());
        }
        ImageView emptyIcon = emptyView.findViewById(R.id.empty_icon);
        emptyIcon.setVisibility(View.GONE);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        if (shouldRefreshOnStart()) {
            swipeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(true);
                }
            }, 200);
        }
    }

    /** The presenter; a subclass returns it here or from createListPresenter. */
    protected BasePresenter createPresenter() {
        return createListPresenter();
    }

    protected BasePresenter createListPresenter() {
        return null;
    }

    protected abstract A createAdapter();

    /** The view handed to the presenter. */
    protected abstract BaseListView createView();

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new WrapLinearLayoutManager(getContext());
    }

    /** Called before the view is inflated. */
    protected void onPrepareView(ViewGroup container, Bundle savedInstanceState) {
    }

    /** Called once the views exist, before the presenter's onUICreate. */
    protected void onViewReady(ViewGroup contentView, Bundle savedInstanceState) {
    }

    /** Whether the list refreshes itself once when shown. */
    protected boolean shouldRefreshOnStart() {
        return true;
    }

    protected int getEmptyTextRes() {
        return 0;
    }

    protected final P getPresenter() {
        return presenter;
    }

    protected final A getAdapter() {
        return adapter;
    }

    public Bundle getDataBundle() {
        return dataBundle;
    }

    public void setDataBundle(Bundle dataBundle) {
        this.dataBundle = dataBundle;
    }

    protected void addTopView(View topView) {
        addTopView(topView, null);
    }

    /** Replaces the title bar with the given view. */
    protected void addTopView(View topView, FrameLayout.LayoutParams lp) {
        if (topView == null) {
            return;
        }
        topContainer.removeAllViews();
        titleBar = null;
        rootView.findViewById(R.id.dilive_line).setVisibility(View.GONE);
        if (lp != null) {
            topContainer.addView(topView, lp);
        } else {
            topContainer.addView(topView);
        }
    }

    protected void addCenterView(View newView, int index, FrameLayout.LayoutParams params) {
        if (params == null) {
            centerContainer.addView(newView, index);
        } else {
            centerContainer.addView(newView, index, params);
        }
    }

    protected void addBottomView(View bottomView) {
        if (bottomView != null) {
            bottomContainer.removeAllViews();
            bottomContainer.addView(bottomView);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onUIStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onUIResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onUIPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onUIStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        presenter.onUIDestory();
        rootView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (dataBundle != null) {
            outState.putBundle(KEY_DATA, dataBundle);
        }
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        if (emptyView != null) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void startRefreshing() {
        swipeLayout.setRefreshing(true);
    }

    @Override
    public void finishLoading() {
        if (swipeLayout == null) {
            return;
        }
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        if (swipeLayout != null) {
            swipeLayout.setLoadMoreEnabled(enable);
        }
        if (adapter != null) {
            adapter.setNoMoreEnabled(enable);
        }
    }

    @Override
    public void setRefreshEnabled(boolean enable) {
        if (swipeLayout != null) {
            swipeLayout.setRefreshEnabled(enable);
        }
    }

    @Override
    public boolean isDestoryed() {
        return isRemoving() || getActivity() == null;
    }

    @Override
    public void showWaitingDialog() {
        showWaitingDialog(R.string.common_loading);
    }

    @Override
    public void showWaitingDialog(int resId) {
        dismissWaitingDialogIfShowing();
        if (getActivity() == null || isDetached()) {
            return;
        }
        waitingDialog = new LoadingDialog(getActivity());
        waitingDialog.showLoading(getString(resId));
    }

    @Override
    public void dismissWaitingDialogIfShowing() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        waitingDialog = null;
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void showToast(int resourceId) {
        if (isAdded()) {
            showToast(getString(resourceId));
        }
    }

    @Override
    public void showToast(String content, int duration) {
        showToast(content);
    }

    @Override
    public void showToast(int resourceId, int headResourceId) {
        if (isAdded()) {
            showToast(getString(resourceId) + " [" + headResourceId + "]");
        }
    }

    @Override
    public boolean isVisibleToUser() {
        return isVisible();
    }

    @Override
    public boolean isFragmentHidden() {
        return isHidden();
    }

    @Override
    public boolean isStopped() {
        return !isResumed();
    }

    @Override
    public boolean isPaused() {
        return !isResumed();
    }

    @Override
    public String getPageName() {
        return "Android_" + getClass().getSimpleName();
    }

    @Override
    public String getCurrentPageId() {
        return getPageName();
    }

    @Override
    public String getSourcePageId() {
        return null;
    }
}
