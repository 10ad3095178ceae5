/*
 * Base for a page object that builds its own view inside a BaseActivity and holds typed data for
 * it. Each constructor stores the activity plus any args or bundle, then runs the build sequence:
 * beforeCreateView, createView, registering an unbind listener on the activity, then initViews.
 * When the activity unbinds, onRelease runs and the activity, view and data references are
 * cleared, after which isUnavailable reports true. Data enters through setData or bindData, which
 * hand it to onDataUpdated; lifecycle calls from the owner arrive as onResume and onPause.
 */
package com.solrino.base.mvp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseActivity;

import java.util.HashMap;

public abstract class BaseMvpPage<T> implements LayoutParamsProvider {

    protected BaseActivity activity;
    protected View rootView;
    protected T data;
    protected Object[] args;
    protected Bundle bundle;

    public BaseMvpPage(BaseActivity activity) {
        this.activity = activity;
        init();
    }

    public BaseMvpPage(BaseActivity activity, Object... args) {
        this.activity = activity;
        // args and bundle are assigned before init so that beforeCreateView, createView and
        // initViews can already read them.
        this.args = args;
        init();
    }

    public BaseMvpPage(BaseActivity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
        init();
    }

    /**
     * Runs from the superclass constructor, so these hooks execute before any subclass field
     * initializers or constructor body; subclass fields still hold their defaults here.
     */
    private void init() {
        beforeCreateView();
        this.rootView = createView();
        activity.addOnUnbindListener(new BaseActivity.OnUnbindListener() {
            @Override
            public void onUnbind() {
                onRelease();
                // After unbinding, isUnavailable() returns true, trackEvent skips reporting and the
                // other tracking methods throw because activity is null.
                activity = null;
                rootView = null;
                data = null;
            }
        });
        initViews();
    }

    protected void beforeCreateView() {
    }

    protected abstract View createView();

    protected abstract void onRelease();

    protected void initViews() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void setData(T data) {
        // Null data and calls made after the activity has finished or unbound are dropped, keeping
        // the previous data and skipping onDataUpdated.
        if (isUnavailable() || data == null) {
            return;
        }
        this.data = data;
        onDataUpdated();
    }

    public void onDataUpdated() {
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Default for subclasses that do not override it: the page asks for its natural size in
        // both directions.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public View getView() {
        return rootView;
    }

    public boolean isUnavailable() {
        // True once the unbind listener has cleared activity, or while the activity reports
        // isFinishing, isDestoryed or isDetached.
        return activity == null || activity.isFinishing() || activity.isDestoryed() || activity.isDetached();
    }


    public void trackEvent(String eventName, String eventType, String data) {
        if (activity == null) {
            return;
        }
        AnalyticsManager.getInstance()
                .builder(eventName, eventType)
                .setData(data)
                .setPageId(activity.getUxaPageId())
                .report();
    }

    public void trackEventWithSource(String eventName, String eventType, String data) {
        AnalyticsManager.getInstance()
                .builder(eventName, eventType)
                .setData(data)
                .setPageId(activity.getUxaPageId())
                .setSourcePageId(activity.getSourcePageId())
                .report();
    }

    public void trackEventWithParams(String eventName, String eventType, String data, HashMap<String, String> hashMap) {
        AnalyticsManager.getInstance()
                .builder(eventName, eventType)
                .setData(data)
                .setExtras(hashMap)
                .setPageId(activity.getUxaPageId())
                .setSourcePageId(activity.getSourcePageId())
                .report();
    }

    public void trackEventWithSourceAndParams(String eventName, String eventType, String data, HashMap<String, String> hashMap) {
        AnalyticsManager.getInstance()
                .builder(eventName, eventType)
                .setData(data)
                .setParams(hashMap)
                .setPageId(activity.getUxaPageId())
                .setSourcePageId(activity.getSourcePageId())
                .report();
    }
    public void bindData(T data) {
        setData(data);
    }

    /** The page came into view again. */
    public void onResume() {
        onShow();
    }

    public void onPause() {
        onHide();
    }
}
