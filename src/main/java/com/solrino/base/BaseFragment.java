/*
 * Gives every fragment the same BaseView and page-id behaviour as BaseActivity, but reads its
 * state from the fragment: visible means resumed, not hidden and visible by hint, and destroyed
 * also covers a missing or finishing host. The source page id comes from the arguments first and
 * from the host activity second. On destroy it dismisses the waiting dialog and leaves EventBus.
 */
package com.solrino.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.tracking.ExposureSource;
import com.solrino.base.tracking.ExposureTracker;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.view.LoadingDialog;

import de.greenrobot.event.EventBus;

/**
 * Base of the app's fragments: page ids, a waiting dialog, toasts, the state presenters ask
 * about, and EventBus registration for those that ask for it.
 */
public abstract class BaseFragment extends Fragment implements BaseView, PageIdProvider {

    private LoadingDialog mWaitingDialog;
    private ExposureTracker exposureTracker;
    private boolean destroyed;
    private boolean stopped;
    private boolean paused;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on create, so a fragment instance that is created again after onDestroy reads as
        // alive.
        destroyed = false;
        if (isBindEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        dismissWaitingDialogIfShowing();
        // Unregisters whenever registered, so a fragment that registered itself elsewhere is also
        // removed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /** Whether this fragment registers on EventBus while it lives. */
    protected boolean isBindEventBus() {
        return false;
    }

    /** Asked by the host on the back key; true when the fragment has handled it. */
    public boolean onBackKeyPressed() {
        // The default lets the host handle the key.
        return false;
    }

    @Override
    public boolean isDestoryed() {
        // True once onDestroy has run, while there is no host activity, or while the host is
        // finishing.
        return destroyed || getActivity() == null || getActivity().isFinishing();
    }

    @Override
    public boolean isVisibleToUser() {
        // All three must hold; e.g. a resumed fragment on an off-screen pager page with its hint
        // false counts as not visible.
        return isResumed() && !isHidden() && getUserVisibleHint();
    }

    @Override
    public boolean isFragmentHidden() {
        return isHidden();
    }

    /** Whether the fragment is no longer added to an activity. */
    public boolean isFragmentDetached() {
        // True when detached explicitly or simply not added, e.g. before its transaction commits
        // or after removal.
        return isDetached() || !isAdded();
    }

    @Override
    public boolean isStopped() {
        return stopped;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public String getPageName() {
        return "Android_" + getClass().getSimpleName();
    }

    /** The page named in the "request-page" header of the requests this screen makes. */
    public String getRequestPage() {
        return getPageName();
    }

    @Override
    public String getCurrentPageId() {
        return getPageName();
    }

    /** The page that opened this one: from the arguments, else from the host activity. */
    @Override
    public String getSourcePageId() {
        Bundle args = getArguments();
        // Only a missing or null argument falls through to the host.
        if (args != null && args.getString(BaseActivity.KEY_SOURCE_PAGE) != null) {
            return args.getString(BaseActivity.KEY_SOURCE_PAGE);
        }
        // instanceof is false for a null activity, so a fragment without a host returns null.
        if (getActivity() instanceof PageIdProvider) {
            return ((PageIdProvider) getActivity()).getSourcePageId();
        }
        return null;
    }

    @Override
    public String getUxaPageId() {
        return getCurrentPageId();
    }

    @Override
    public void showWaitingDialog() {
        showWaitingDialog(R.string.common_loading);
    }

    @Override
    public void showWaitingDialog(int resId) {
        dismissWaitingDialogIfShowing();
        // Also skipped while hidden, so a hidden tab never covers the screen with a dialog; any
        // old dialog was already dismissed above.
        if (isDetached() || isDestoryed() || isHidden() || getActivity() == null) {
            return;
        }
        mWaitingDialog = new LoadingDialog(getActivity());
        // The back key can cancel the dialog unless a subclass overrides
        // disWaitDialogOnBackPressed to return false.
        mWaitingDialog.setCancelable(disWaitDialogOnBackPressed());
        try {
            mWaitingDialog.showLoading(getString(resId));
        } catch (Exception ignored) {
        }
    }

    /** Whether the back key dismisses the waiting dialog. */
    protected boolean disWaitDialogOnBackPressed() {
        return true;
    }

    @Override
    public void dismissWaitingDialogIfShowing() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            try {
                mWaitingDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
        mWaitingDialog = null;
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void showToast(int resourceId) {
        // getString needs an attached context, so when not added the toast is dropped without
        // notice.
        if (isAdded()) {
            showToast(getString(resourceId));
        }
    }

    @Override
    public void showToast(int resourceId, int headResourceId) {
        if (isAdded()) {
            showToast(getString(resourceId) + " [" + headResourceId + "]");
        }
    }

    @Override
    public void showToast(String content, int duration) {
        showToast(content);
    }

    /** Shows the text of resourceId in the app's one toast, which replaces what it showed. */
    public void showToastOnce(int resourceId) {
        // Same as showToast(int), including the isAdded check.
        showToast(resourceId);
    }

    /** Reports the items of the list that are in view once scrolling stops. */
    protected void bindExposureTarget(RecyclerView recyclerView, ExposureSource source) {
        // Each call makes a new tracker under this fragment's page name, replacing the one in the
        // field.
        exposureTracker = new ExposureTracker(getPageName());
        exposureTracker.attach(recyclerView, source);
    }

    /** Reports what is already in view when a first page arrives; later pages show by scrolling. */
    protected void doExtraExposure(boolean isFirstPage) {
        // With no tracker bound this does nothing.
        if (isFirstPage && exposureTracker != null) {
            exposureTracker.exposeVisibleItems();
        }
    }
}
