/*
 * Gives every screen the state its presenters read through BaseView: flags set from the lifecycle
 * callbacks, at most one waiting dialog, toasts through ToastUtils, and analytics page ids built
 * from the class name and the opening intent. On destroy it dismisses the dialog, leaves EventBus
 * and tells each unbind listener once. It also reports list exposure through an ExposureTracker
 * and can show an in-app push banner that removes itself after five seconds.
 */
package com.solrino.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.app.AppNavigator;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.BaseExposureData;
import com.solrino.base.bean.data.DataJPushInfo;
import com.solrino.base.tracking.ExposureSource;
import com.solrino.base.tracking.ExposureTracker;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Base of the app's activities: page ids for analytics, a waiting dialog, toasts, the lifecycle
 * state presenters ask about, and EventBus registration for those that ask for it.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView, PageIdProvider {

    /** Intent extra with the id of the page that opened this one. */
    public static final String KEY_SOURCE_PAGE = "key_source_page";

    /** Told when the activity is destroyed, so that pages built on it let go of it. */
    public interface OnUnbindListener {
        void onUnbind();
    }

    /**
     * Called in the order they were added on destroy, then emptied; nothing removes a single
     * listener.
     */
    private final List<OnUnbindListener> unbindListeners = new ArrayList<>();
    /**
     * At most one dialog is kept; showing a new one dismisses the old one first.
     */
    private LoadingDialog mWaitingDialog;
    /**
     * Set only by bindExposureTarget and null until then, which makes doExtraExposure do nothing.
     */
    private ExposureTracker exposureTracker;
    /**
     * Set in onDestroy and never reset, since an activity is not reused after it is destroyed.
     */
    private boolean destroyed;
    /**
     * Starts false, so the activity reads as attached before the window callbacks run.
     */
    private boolean detached;
    private boolean stopped;
    /**
     * paused and stopped start false and flip with resume/pause and start/stop; isVisibleToUser
     * reads only paused and destroyed.
     */
    private boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers only when the subclass opts in, and checks first because EventBus refuses to
        // register the same subscriber twice.
        if (isBindEventBusHere() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    protected void onDestroy() {
        // Set first so that anything run from the steps below already sees the activity as
        // destroyed.
        destroyed = true;
        // Dismissed before super.onDestroy, while the window the dialog belongs to still exists.
        dismissWaitingDialogIfShowing();
        // Unregisters whether or not isBindEventBusHere is true, so a subclass that registered
        // itself is also removed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Iterates over a copy so that a listener which adds another during onUnbind does not
        // break the loop.
        for (OnUnbindListener listener : new ArrayList<>(unbindListeners)) {
            listener.onUnbind();
        }
        // Emptied so that the listeners are not held after destroy.
        unbindListeners.clear();
        super.onDestroy();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    /** Back from a screen that is the task's root goes to the home screen first. */
    @Override
    public void onBackPressed() {
        // Opens the home screen and then still lets super finish this one, so back from a task's
        // root screen lands on the home screen.
        if (isTaskRoot()) {
            backToHome();
        }
        super.onBackPressed();
    }

    /** Opens the home screen; screens that must not lead there override it. */
    protected void backToHome() {
        // If no framework service is registered, the home screen is not opened and back only
        // finishes this screen.
        AppNavigator navigator = ServiceHub.getInstance().getFrameworkService();
        if (navigator != null) {
            navigator.openMain(this, false, 0);
        }
    }

    /** Whether this activity registers on EventBus while it lives. */
    protected boolean isBindEventBusHere() {
        return false;
    }

    /** Whether the mini player may show over this activity. */
    protected boolean isNeedShowMinPlay() {
        return true;
    }

    public void addOnUnbindListener(OnUnbindListener listener) {
        unbindListeners.add(listener);
    }

    @Override
    public boolean isDestoryed() {
        // Also true while finishing, before onDestroy has run, so callers stop touching the UI as
        // soon as finish is called.
        return destroyed || isFinishing();
    }

    public boolean isActivityDestoryed() {
        return isDestoryed();
    }

    @Override
    public boolean isDetached() {
        return detached;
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
    public boolean isVisibleToUser() {
        // Ignores stopped: after onPause this is false even though the activity may still be
        // partly on screen.
        return !paused && !destroyed;
    }

    @Override
    public boolean isFragmentHidden() {
        return false;
    }

    @Override
    public String getPageName() {
        // For a subclass named ChatActivity this gives "Android_ChatActivity", so renaming a class
        // changes its page id.
        return "Android_" + getClass().getSimpleName();
    }

    /** The page named in the "request-page" header of the requests this screen makes. */
    public String getRequestPage() {
        return getPageName();
    }

    @Override
    public String getCurrentPageId() {
        // The current, UXA and request page ids all come from getPageName, so overriding that
        // changes all three.
        return getPageName();
    }

    @Override
    public String getSourcePageId() {
        // Null when there is no intent or no KEY_SOURCE_PAGE extra.
        return getIntent() == null ? null : getIntent().getStringExtra(KEY_SOURCE_PAGE);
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
        // Any dialog still up is dismissed first, so repeated calls never stack dialogs.
        dismissWaitingDialogIfShowing();
        // Checked after dismissing, so a destroyed activity still lets go of its old dialog but
        // gets no new one.
        if (isDestoryed()) {
            return;
        }
        mWaitingDialog = new LoadingDialog(this);
        // Any exception from showing is ignored and the dialog is still kept, so the next dismiss
        // clears it.
        try {
            mWaitingDialog.showLoading(getString(resId));
        } catch (Exception ignored) {
        }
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
        showToast(getString(resourceId));
    }

    @Override
    public void showToast(int resourceId, int headResourceId) {
        // Appends the second id as a number, e.g. an id whose text is "Failed" with 3 shows
        // "Failed [3]"; the second id is not looked up as a string.
        showToast(getString(resourceId) + " [" + headResourceId + "]");
    }

    @Override
    public void showToast(String content, int duration) {
        showToast(content);
    }

    /** Reports the items of the list that are in view once scrolling stops. */
    protected void bindExposureTarget(RecyclerView recyclerView, ExposureSource source) {
        // Each call makes a new tracker under this page's name, replacing the one held in the
        // field.
        exposureTracker = new ExposureTracker(getPageName());
        exposureTracker.attach(recyclerView, source);
    }

    /** Reports what is already in view when a first page arrives; later pages show by scrolling. */
    protected void doExtraExposure(boolean isFirstPage) {
        if (isFirstPage && exposureTracker != null) {
            exposureTracker.exposeVisibleItems();
        }
    }

    public void exposureDatas(List<BaseExposureData> dataList) {
        // Uses a fresh tracker each time, so it works without bindExposureTarget having run.
        new ExposureTracker(getPageName()).exposeAsync(dataList);
    }

    /**
     * Shows an in-app push at the top of the screen for a few seconds; a tap hands it to
     * {@link #onPushClick}, and when that leaves it, enters the push's live room.
     */
    public void addCommonPushView(final DataJPushInfo pushInfo) {
        // Does nothing for a null push or for a destroyed or finishing screen.
        if (pushInfo == null || isDestoryed()) {
            return;
        }
        // android.R.id.content is the activity's content frame, so the banner sits over the
        // screen's layout, placed by Gravity.TOP.
        final ViewGroup content = findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        final TextView pushView = new TextView(this);
        // Converts 12 dp to pixels, e.g. 36 px at a density of 3.0; the cast drops any fraction.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        pushView.setPadding(padding, padding, padding, padding);
        pushView.setBackgroundColor(0xEE333333);
        pushView.setTextColor(0xFFFFFFFF);
        pushView.setText(pushInfo.getContent());
        pushView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removed before the tap is handled, so the banner goes away even when entering
                // the room opens a new screen.
                content.removeView(pushView);
                if (!onPushClick(pushInfo)) {
                    ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(BaseActivity.this,
                            pushInfo.getRoomInfo());
                }
            }
        });
        content.addView(pushView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // Removes the banner after 5000 ms; if a tap already removed it, removeView finds no such
        // child and does nothing.
        pushView.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(pushView);
            }
        }, 5000);
    }

    /** A tap on an in-app push; true when this screen has handled it. */
    public boolean onPushClick(DataJPushInfo pushInfo) {
        // The default handles nothing, so a tap enters the room.
        return false;
    }
}
