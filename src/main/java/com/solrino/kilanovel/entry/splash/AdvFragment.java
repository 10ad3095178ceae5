/*
 * The last step of the splash for a user who may be signed in. In order, it refreshes that user's
 * login data when the stored uid is positive, asks the presenter for the splash, opens the home
 * and finishes the hosting activity, then asks the AdvPresenter2 singleton to show a ready splash
 * over the home. It returns an empty FrameLayout because the hosting activity is finishing anyway.
 */
package com.solrino.kilanovel.entry.splash;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.kilanovel.main.MainActivity;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;

/**
 * The end of the splash for a signed-in user: refreshes the user's data and the cached splash
 * list, opens the home, and lets AdvPresenter2 show a splash (AdvActivity) above it when one is
 * ready.
 */
public class AdvFragment extends BaseMVPFragment<AdvPresenter> implements SplashView {

    @Override
    protected BasePresenter createPresenter() {
        return new AdvPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A uid of 0 or less means nobody is signed in, so the refresh is skipped.
        long uid = LoginInfoManager.getInstance().getUid();
        if (uid > 0) {
            getPresenter().fetchUserLogin(uid);
        }
        getPresenter().showAdvertisement();
        // The home opens before showSplashImage is called, so a splash started by AdvPresenter2
        // appears on top of the home.
        skipSplash();
        showSplashImage();
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void skipSplash() {
        Activity activity = getActivity();
        // This avoids starting the home twice or finishing an activity that is already going.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        MainActivity.launchTab(activity, false, 0);
        activity.finish();
    }

    @Override
    public void showSplashImage() {
        if (getContext() != null) {
            // The application context is passed because the activity is finishing, and the
            // singleton must not keep it.
            AdvPresenter2.getInstance(getContext().getApplicationContext()).showSplash();
        }
    }
}
