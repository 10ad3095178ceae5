/*
 * Provides the shared profile screen for both the user's own profile and another user's: a header
 * over a tabbed pager whose head area holds child pages supplied by subclasses. View creation asks
 * the subclass for the user id and the child pages, then stacks the pager and the header in a
 * frame. When the presenter delivers user data through showHomeUser, the header and every child
 * receive it, and the pager's tabs are rebuilt from the server's navigation list, falling back to
 * a single default tab. Tab fragments are created lazily and reused across rebuilds, and pager
 * scroll offsets are forwarded to the header.
 */
package com.solrino.person.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.solrino.base.BaseActivity;
import com.solrino.base.BaseFragment;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.app.PersonModule;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.person.R;
import com.solrino.person.page.contract.HomeUserView;
import com.solrino.person.page.contract.PersonShareContract;
import com.solrino.person.page.presenter.PersonSharePresenter;
import com.solrino.person.page.presenter.PersonalPresenter;
import com.solrino.person.widget.PersonPagerWidget;
import com.solrino.person.widget.ProfileHeaderWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Personal center.
 */
public abstract class PersonalBaseFragment extends BaseMVPFragment implements PersonPagerWidget.OffsetListener, //
    PersonShareContract.ShareView, HomeUserView {
    private static final String TAG = "PersonalFragment";

    protected PersonPagerWidget pagerWidget;
    protected ProfileHeaderWidget profileHeader;
    /*the child pages*/
    protected List<BaseMvpPage> pageItems;
    /*fragment map. prevent re-creating.*/
    private SparseArray<BaseFragment> fragmentCache;
    /*navigation tab data*/
    private List<DataHomeUser.NavigationTab> navigationTabs;
    /*default navigation data*/
    private List<DataHomeUser.NavigationTab> defaultTabs;
    /*tab fragment list*/
    private ArrayList<BaseFragment> fragments;
    /*tab title list*/
    private List<String> titles;
    /*fragment of the business type 1 tab, created only once*/
    private BaseFragment currentFragment;
    /**
     * The factory for the business-type-1 tab, fetched when that tab's fragment is first built; it
     * stays null until such a tab exists, so showHomeUser skips the user-loaded callback before
     * then.
     */
    private PersonModule.DynamicFragmentFactory dynamicListener;

    /*current user id*/
    protected long userId;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to buildPresenter so subclasses can supply another PersonalPresenter.
        return buildPresenter();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // Order is required: initUserId must run before addPageItems because the children are
        // built with userId, and pageItems must exist before addPageItems fills it. The header is
        // added after the pager, so FrameLayout draws it on top.
        FrameLayout container_frame = (FrameLayout) inflater.inflate(R.layout.fragment_personal_page, container, false);

        initUserId();

        profileHeader = createProfileHeader();
        pagerWidget = new PersonPagerWidget((BaseActivity) getContext());
        // The cache and tab lists must exist before the first applyNavigation; while they are
        // null, a navigation change is recorded but no pages are set up.
        fragmentCache = new SparseArray<>(3);
        fragments = new ArrayList<>(4);
        titles = new ArrayList<>(4);

        pagerWidget.setScrollListener(this);

        container_frame.addView(pagerWidget.getView(), pagerWidget.getLayoutParams());
        container_frame.addView(profileHeader.getView(), profileHeader.getLayoutParams());

        pageItems = new ArrayList<>();

        addPageItems();

        addPagesToLayout();

        // The fallback navigation is one tab of business type 1, titled "about me" or "about them"
        // depending on mode, with the default biz types.
        defaultTabs = new ArrayList<>(1);
        defaultTabs.add(
            new DataHomeUser.NavigationTab(getString(isHostMode() ? R.string.about_me : R.string.about_ta), 1,
                defaultBizType()));
        return container_frame;
    }

    /**
     * Subclasses set userId here; it is called before any child page is built.
     */
    protected abstract void initUserId();

    protected ProfileHeaderWidget createProfileHeader() {
        return ProfileHeaderWidget.newInstance((BaseActivity) getContext(), isHostMode(), //
            new PersonSharePresenter(getContext(), this));
    }

    /**
     * Subclasses append their child pages to pageItems in display order.
     */
    protected abstract void addPageItems();

    /**
     * Yields the fixed list "4,12,13,38", used for the default tab and for a type-1 tab that
     * arrives without biz types.
     */
    private String defaultBizType() {
        return new StringBuilder(12).append(4).append(",").append(12).append(",").append(13).append(",").append(38)
            .toString();
    }

    protected abstract boolean isHostMode();

    protected PersonalPresenter buildPresenter() {
        return new PersonalPresenter(isHostMode());
    }

    /**
     * Adds each child's view to the pager's head container in list order and skips children
     * without a view.
     */
    private void addPagesToLayout() {
        int size = pageItems.size();

        RelativeLayout headContainer = pagerWidget.getHeadContainer();

        for (int i = 0; i < size; i++) {
            BaseMvpPage userPage = pageItems.get(i);

            if (userPage.getView() != null) {
                headContainer.addView(userPage.getView(), userPage.getLayoutParams());
            }
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onResume() {
        // Forwards visibility to every child page, and onPause mirrors it with onHide; pageItems
        // is null until the view is created.
        super.onResume();

        if (pageItems != null) {
            int size = pageItems.size();
            for (int i = 0; i < size; i++) {
                pageItems.get(i).onShow();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (pageItems != null) {
            int size = pageItems.size();
            for (int i = 0; i < size; i++) {
                pageItems.get(i).onHide();
            }
        }
    }

    @Override
    public void showHomeUser(DataHomeUser userInfo) {
        if (userInfo == null) {
            return;
        }
        applyNavigation(userInfo.getNavigation());

        profileHeader.setData(userInfo);

        if (pageItems != null) {
            int size = pageItems.size();
            for (int i = 0; i < size; i++) {
                pageItems.get(i).setData(userInfo);
            }
        }

        if (dynamicListener != null && dynamicListener.getUserDataListener() != null) {
            dynamicListener.getUserDataListener().onUserLoaded(userInfo);
        }

    }

    private void applyNavigation(DataHomeUser.Navigation navigation) {
        // Uses the server's tab list, or the default list when the navigation or its list is
        // missing or empty.
        List<DataHomeUser.NavigationTab> tabs = null;
        if (navigation != null) {
            tabs = navigation.getNavigations();
        }

        if (tabs == null || tabs.size() == 0) {
            tabs = defaultTabs;
        }

        // Pages are rebuilt only on the first call or when the list differs by List.equals, so an
        // identical repeated response leaves the pager alone. The new list is stored even when the
        // fragment lists are not ready yet.
        if (navigationTabs == null || navigationTabs.size() == 0 || !tabs.equals(navigationTabs)) {
            navigationTabs = tabs;

            if (fragments != null && titles != null) {
                fragments.clear();
                titles.clear();

                buildTabFragments(navigationTabs);
                pagerWidget.setupPages(getChildFragmentManager(), fragments, titles);
            }

        } // end if
    }

    /**
     * Adds one fragment and one title per tab. The loop stops at the first null tab or the first
     * tab with an empty name and drops every tab after it. For example, tabs (A, type 1, no biz
     * types), (B, type 2, "7"), (C, empty name), (D, type 3, "9") give fragments for A and B only.
     */
    private void buildTabFragments(List<DataHomeUser.NavigationTab> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            DataHomeUser.NavigationTab nav = list.get(i);
            if (nav == null || TextUtils.isEmpty(nav.getName())) {
                break;
            }

            final int type = nav.getBusinessType();
            String bizTypes = nav.getBizType();

            // Business type 1 always maps to one shared fragment, created through the person
            // module's factory on first use and reused on every rebuild. An empty biz-type string
            // falls back to the default list only at creation.
            if (type == 1) {
                if (currentFragment == null) {
                    dynamicListener = ServiceHub.getInstance().getPersonModule().getDynamicFragmentFactory();
                    if (TextUtils.isEmpty(bizTypes)) {
                        bizTypes = defaultBizType();
                    }
                    currentFragment = dynamicListener.createDynamicFragment(isHostMode(), //
                        bizTypes, //
                        type, //
                        userId, getCurrentPageId());
                }

                // The tab's current biz types are written into the reused fragment's arguments
                // under the module's key. When they are empty and the fragment already exists, the
                // arguments are left unchanged.
                if (!TextUtils.isEmpty(bizTypes)) {
                    Bundle args = currentFragment.getArguments();
                    if (args != null) {
                        args.putString(ServiceHub.getInstance().getPersonModule().getBizTypeKey(), bizTypes);
                    }
                } // end if

                fragments.add(currentFragment);
                titles.add(nav.getName());

            } else if (!TextUtils.isEmpty(bizTypes)) {
                BaseFragment theFragment = fragmentCache.get(type);
                if (theFragment == null) {
                    theFragment = ServiceHub.getInstance().getPersonModule().createTabFragment(bizTypes, type, userId,
                        getCurrentPageId());
                    fragmentCache.put(type, theFragment);
                }

                Bundle args = theFragment.getArguments();
                if (args != null) {
                    args.putString(ServiceHub.getInstance().getPersonModule().getBizTypeKey(), bizTypes);
                }

                fragments.add(theFragment);
                titles.add(nav.getName());

            }
        } // end for
    }

    @Override
    public void onOffsetChanged(float mistake) {
        profileHeader.setScrollOffset(mistake);
    }
}
