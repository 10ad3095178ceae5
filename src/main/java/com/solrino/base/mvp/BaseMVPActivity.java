/*
 * Runs a presenter alongside an Android activity. onCreate restores the screen's extras, makes the
 * presenter through createPresenter, binds it to getUI, and only then lets the subclass build its
 * views in onCreateExecute. Every later lifecycle callback calls the base class first and then the
 * matching presenter method. The extras bundle is written into the saved state under one key, so a
 * recreated screen reads the same data rather than the relaunching intent.
 */
package com.solrino.base.mvp;

import android.os.Bundle;

import com.solrino.base.BaseActivity;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;

/**
 * Activity bound to a presenter: it creates the presenter, hands it the view, builds the screen in
 * onCreateExecute and then passes each lifecycle step on to the presenter.
 */
public abstract class BaseMVPActivity<P extends BasePresenter> extends BaseActivity {

    /**
     * Key for mBundle in the saved state; the presenter's own onSaveInstanceState writes into the
     * same bundle and must not reuse this key.
     */
    private static final String KEY_DATA = "keyData";

    /**
     * Assigned once in onCreate; onStart through onStop call it without a null check, so they rely
     * on onCreate having passed the null test below.
     */
    private P mPresenter;
    /** The extras the screen was started with (kept across recreation); null without extras. */
    protected Bundle mBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved copy wins over the intent, so after recreation getData returns what the screen
        // had before, not the extras of whatever intent relaunched it.
        if (savedInstanceState != null && savedInstanceState.getBundle(KEY_DATA) != null) {
            mBundle = savedInstanceState.getBundle(KEY_DATA);
        } else if (getIntent() != null) {
            mBundle = getIntent().getExtras();
        }
        // The cast is unchecked under erasure: a presenter of the wrong class passes here and
        // fails only where it is used as P.
        mPresenter = (P) createPresenter();
        if (mPresenter == null) {
            // Failing here stops onCreate before any hook runs, which keeps the unguarded
            // presenter calls in onStart through onStop from being reached with null.
            throw new NullPointerException("createPresenter cannot return null");
        }
        // Binding comes before onCreateExecute so the subclass can use getPresenter while building
        // views; onUICreate follows once those views exist.
        mPresenter.init(this, getUI());
        // Runs after the presenter is bound but before onCreateExecute, the last point before the
        // content view is set.
        beforeSetContentView();
        onCreateExecute(savedInstanceState);
        mPresenter.onUICreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.onUIStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onUIResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onUIPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onUIStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter stays null when onCreate threw at the null check, so this call is guarded
        // unlike the others.
        if (mPresenter != null) {
            mPresenter.onUIDestory();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under KEY_DATA so that onCreate reads it back ahead of the intent extras.
        if (mBundle != null) {
            outState.putBundle(KEY_DATA, mBundle);
        }
        if (mPresenter != null) {
            // Runs after mBundle is stored, on the same outState bundle.
            mPresenter.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mPresenter != null) {
            mPresenter.onRestoreInstanceState(savedInstanceState);
        }
    }

    protected P getPresenter() {
        return mPresenter;
    }

    /** The extras the screen was started with; null when it had none. */
    public Bundle getData() {
        return mBundle;
    }

    /** Makes the presenter of this screen; it must not be null. */
    protected abstract BasePresenter createPresenter();

    /** The view the presenter drives, usually this activity. */
    protected abstract BaseView getUI();

    /** Builds the screen; the presenter is already bound to the view. */
    protected abstract void onCreateExecute(Bundle savedInstanceState);

    /** Called before onCreateExecute sets the content view, e.g. to set window flags. */
    protected void beforeSetContentView() {
    }
}
