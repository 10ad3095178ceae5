package com.solrino.base.app;

import android.content.Context;
import com.solrino.base.BaseActivity;
import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.PersonGridSectionModel;
import com.solrino.base.mvp.BaseMvpPage;

public interface PersonModule {

    PersonGridSectionModel buildPersonGridModel(Context context);

    BaseFragment createPersonalTabFragment(String sourcePage, int type, long uid, String videoUrl);

    DynamicFragmentFactory createDynamicFragmentFactory();

    int computeDynamicHeight(Context screenHeight);

    BaseMvpPage<DataHomeUser> createOtherProfilePresenter(BaseActivity activity, long userId, String sourcePage);

    BaseMvpPage<DataHomeUser> createDynamicProfilePresenter(BaseActivity activity, long userId, String sourcePage);

    void ignoreProfileEvent();

    void releaseVideoPlayer();

    void openMainFromProfile(Context mainView, boolean flag);

    void openOtherProfileFromProfile(Context context, long uid);

    void ignoreAdvEvent(DataAdv adv, int advWidth, int advHeight, String type);

    ProfileFooterFactory nullProfileFooterFactory();

    ProfileTabFactory nullDynamicTabFactory();

    boolean isProfileFlagOff();

    String getBizTypeKey();
}
