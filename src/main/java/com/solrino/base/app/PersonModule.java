/*
 * Declares the profile pieces the person module takes from the app: tab fragments, the grid model,
 * profile cards built as BaseMvpPage, and factories for extra pages on one's own profile and on
 * others'. Each default forwards to one abstract method; openUserHome and getUserDataListener add
 * a null check first. DynamicFragmentFactory pairs the dynamic tab's fragment with the page that
 * shows user data, and UserDataListener is how loaded user data reaches that page.
 */
package com.solrino.base.app;

import android.content.Context;

import com.solrino.base.BaseActivity;
import com.solrino.base.BaseFragment;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.PersonGridSectionModel;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * The profile pages the person module takes from the app. The app registers its implementation in
 * {@link ServiceHub}; the default methods are the same pages under the names the person module uses.
 */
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

    default DynamicFragmentFactory getDynamicFragmentFactory() {
        return createDynamicFragmentFactory();
    }

    /**
     * getProfileTabFactory and getProfileFooterFactory return, unchanged, whatever
     * nullDynamicTabFactory and nullProfileFooterFactory give.
     */
    default ProfileTabFactory getProfileTabFactory() {
        return nullDynamicTabFactory();
    }

    default ProfileFooterFactory getProfileFooterFactory() {
        return nullProfileFooterFactory();
    }

    default BaseFragment createTabFragment(String sourcePage, int type, long uid, String videoUrl) {
        return createPersonalTabFragment(sourcePage, type, uid, videoUrl);
    }

    /**
     * Forwards the same four values to ignoreAdvEvent; whether anything is reported is up to that
     * method.
     */
    default void reportAdv(DataAdv adv, int advWidth, int advHeight, String type) {
        ignoreAdvEvent(adv, advWidth, advHeight, type);
    }

    default void openUserHome(Context context, DataLogin user) {
        // A null user opens nothing. Otherwise only the uid is used, to open that user's profile
        // through openOtherProfileFromProfile.
        if (user != null) {
            openOtherProfileFromProfile(context, user.getUid());
        }
    }

    /** The profile's video stops when the page hides or goes. */
    default void onHostHidden() {
        releaseVideoPlayer();
    }

    /**
     * Does the same as onHostHidden, so both a hidden page and a destroyed guest page end the
     * profile video.
     */
    default void onGuestDestroy() {
        releaseVideoPlayer();
    }

    /** The card of the works a user made, on their profile. */
    default BaseMvpPage<DataHomeUser> createOpusCard(BaseActivity activity, long userId, String sourcePage) {
        // Built by createOtherProfilePresenter with the same three arguments.
        return createOtherProfilePresenter(activity, userId, sourcePage);
    }

    /** The card of what a user liked, on their profile. */
    default BaseMvpPage<DataHomeUser> createLikeCard(BaseActivity activity, long userId, String sourcePage) {
        // Built by createDynamicProfilePresenter with the same three arguments.
        return createDynamicProfilePresenter(activity, userId, sourcePage);
    }

    BaseMvpPage createLivePage(BaseActivity activity, long userId, String requestPage);

    BaseMvpPage createUserCardPage(BaseActivity activity, long userId, String requestPage);

    /** Makes the dynamic tab of a profile and the page that shows the user's data on it. */
    interface DynamicFragmentFactory {

        BaseFragment createFragment(boolean isCreatorMode, String sourcePage, int type, long uid, String videoUrl);

        BaseMvpPage<DataHomeUser> getPresenter();

        /**
         * createFragment under another name, with the same five arguments.
         */
        default BaseFragment createDynamicFragment(boolean isCreatorMode, String sourcePage, int type, long uid,
                                                   String videoUrl) {
            return createFragment(isCreatorMode, sourcePage, type, uid, videoUrl);
        }

        /** Hands a loaded user to the dynamic tab's page, once that tab exists. */
        default UserDataListener getUserDataListener() {
            // getPresenter is read once, when the listener is made. A presenter set later does not
            // reach a listener already handed out, and a null presenter yields no listener at all.
            final BaseMvpPage<DataHomeUser> page = getPresenter();
            if (page == null) {
                return null;
            }
            return new UserDataListener() {
                @Override
                public void onUserLoaded(DataHomeUser user) {
                    // Each user delivered goes straight to setData on the captured page, so
                    // calling onUserLoaded twice sets the data twice.
                    page.setData(user);
                }
            };
        }
    }

    /**
     * Takes one DataHomeUser per load; getUserDataListener builds the only implementation shown
     * here.
     */
    interface UserDataListener {
        void onUserLoaded(DataHomeUser user);
    }

    /** Extra pages on the user's own profile. */
    interface ProfileTabFactory {

        /**
         * Unlike ProfileFooterFactory, the background page here also takes a BasePresenter, and
         * there is a user card child page besides the header overlay and extra pages.
         */
        BaseMvpPage createBackgroundPage(BaseActivity activity, long userId, BasePresenter presenter);

        BaseMvpPage createHeaderOverlayPage();

        BaseMvpPage createUserCardChild();

        BaseMvpPage createExtraPage();
    }

    /** Extra pages on another user's profile. */
    interface ProfileFooterFactory {

        BaseMvpPage createBackgroundPage(BaseActivity activity, long userId);

        BaseMvpPage createHeaderOverlayPage();

        BaseMvpPage createExtraPage();
    }
}
