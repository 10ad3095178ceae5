/*
 * Shows the signed-in user's own profile, taking the uid from the account service. It relies on
 * user-visible hints: becoming visible resets the header and pager scroll, reloads the user and
 * refreshes the current tab, while becoming hidden notifies the person module. A resume reloads
 * only when the last hint was visible, and view creation starts one initial load. The child pages
 * follow the guest screen in host mode, with optional pages from the person module's tab factory,
 * one of which is nested inside the user card.
 */
package com.solrino.person.page;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseActivity;
import com.solrino.base.BaseFragment;
import com.solrino.base.app.PersonModule;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.person.R;
import com.solrino.person.page.contract.Refreshable;
import com.solrino.person.page.presenter.PersonalPresenter;
import com.solrino.person.widget.GradientBgWidget;
import com.solrino.person.widget.LiveWorksLane;
import com.solrino.person.widget.MedalWidget;
import com.solrino.person.widget.PersonCharacterWidget;
import com.solrino.person.widget.ProfileMiscWidget;
import com.solrino.person.widget.ProfileOverlayWidget;
import com.solrino.person.widget.ProfileTopWidget;
import com.solrino.person.widget.ReplayLane;
import com.solrino.person.widget.ShortVideoLane;
import com.solrino.person.widget.AudioWorksLane;
import com.solrino.person.widget.FeedWorksLane;
import com.solrino.person.widget.UserCardWidget;

/**
 * Personal center.
 */
public class PersonalHostFragment extends PersonalBaseFragment {

    /**
     * Fetched in addPageItems. It is null before then or when the module provides no factory, and
     * in that case every optional page is left out.
     */
    protected PersonModule.ProfileTabFactory hostDataProvider;
    /**
     * Last value given to setUserVisibleHint. It starts false, so a resume before any visible hint
     * skips the reload.
     */
    private boolean mCurrentIsVisibleToUser;

    @Override
    public void onResume() {
        // The base call has already shown the child pages; the reload follows only while the
        // fragment is marked visible, so a hidden host screen does not refetch.
        super.onResume();

        if (!mCurrentIsVisibleToUser) {
            return;
        }

        refreshUserData();
    }

    @Override
    protected void initUserId() {
        // The host profile always belongs to the current account's uid.
        userId = ServiceHub.getInstance().getAccountService().getUid();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is stored before any other work so onResume sees it. When the fragment becomes
        // visible, the scroll state is reset before the reload and the show events are logged
        // afterwards; when it becomes hidden, only the module is told.
        super.setUserVisibleHint(isVisibleToUser);
        mCurrentIsVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            resetLayout();
            loadUserAndPage();

            StatisticsUtils.onEvent(getContext(), "show_myresume");

            AnalyticsManager.getInstance().builder("default", "profile_host_show")
                    .currentPage(getCurrentPageId()).type("7").flush();
        } else {
            ServiceHub.getInstance().getPersonModule().onHostHidden();
        }
    }

    private void resetLayout() {
        // Both widgets are null-checked because the hint can arrive before the view exists.
        if (profileHeader != null) {
            profileHeader.resetState();
        }
        if (pagerWidget != null) {
            pagerWidget.resetScroll();
        }
    }

    private void refreshUserData() {
        if (getPresenter() != null) {
            ((PersonalPresenter) getPresenter()).loadUserInfo(userId);
        }
    }

    private void loadUserAndPage() {
        // Without a presenter nothing happens; otherwise the profile is reloaded and the selected
        // tab is refreshed if it supports refreshing.
        if (getPresenter() != null) {
            ((PersonalPresenter) getPresenter()).loadUserInfo(userId);

            BaseFragment currentFragment = pagerWidget.getCurrentFragment();
            if (currentFragment instanceof Refreshable) {
                ((Refreshable) currentFragment).refresh();
            }
        }
    }

    @Override
    protected void addPageItems() {
        if (getContext() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getContext();

            ProfileTopWidget topSectionEntry = new ProfileTopWidget(activity);
            pageItems.add(topSectionEntry);

            hostDataProvider = ServiceHub.getInstance().getPersonModule().getProfileTabFactory();

            if (hostDataProvider != null) {
                BaseMvpPage basePage = hostDataProvider.createBackgroundPage(activity, userId, getPresenter());
                if (basePage != null) {
                    pageItems.add(basePage);
                }
            }

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(activity, 240f));
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.person_page_bg);
            int[] colors = {activity.getResources().getColor(R.color.color_80000000),
                    activity.getResources().getColor(R.color.color_transparent)};
            GradientBgWidget bgWidget = new GradientBgWidget(activity, GradientDrawable.Orientation.BOTTOM_TOP, colors, lp);
            pageItems.add(bgWidget);

            if (hostDataProvider != null) {
                BaseMvpPage basePage = hostDataProvider.createHeaderOverlayPage();
                if (basePage != null) {
                    pageItems.add(basePage);
                }
            }

            PersonCharacterWidget characters = new PersonCharacterWidget(activity, true, userId);
            pageItems.add(characters);

            MedalWidget medalWidget = new MedalWidget(activity, true, userId);
            pageItems.add(medalWidget);

            pageItems.add(new ProfileMiscWidget(activity));

            pageItems.add(new ProfileOverlayWidget(activity));

            UserCardWidget userCardWidget = UserCardWidget.newInstance(activity, getPageName(), true, userId);
            pageItems.add(userCardWidget);

            // The factory's child card goes inside the user card widget rather than into
            // pageItems, so the base class does not lay it out, show it or feed it data directly.
            if (hostDataProvider != null) {
                BaseMvpPage basePage = hostDataProvider.createUserCardChild();
                if (basePage != null) {
                    userCardWidget.addChildCard(basePage);
                }
            }

            // Here the extra page follows the user card, after the character and medal widgets.
            if (hostDataProvider != null) {
                BaseMvpPage basePage = hostDataProvider.createExtraPage();
                if (basePage != null) {
                    pageItems.add(basePage);
                }
            }

            pageItems.add(new LiveWorksLane(activity, true, userId, getPageName()));
            pageItems.add(new ShortVideoLane(activity, true, userId, getPageName()));
            pageItems.add(new AudioWorksLane(activity, true, userId, getPageName()));
            pageItems.add(new FeedWorksLane(activity, true, userId, getPageName()));
            pageItems.add(new ReplayLane(activity, true, userId, getPageName()));
        }
    }

    /**
     * Resets the pager's scroll from outside; a no-op before the view exists.
     */
    public void resetScroll() {
        if (pagerWidget != null) {
            pagerWidget.resetScroll();
        }
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // After the base class builds the layout and the children, the first user load starts,
        // whatever the visibility hint.
        View view = super.onCreateViewExecute(inflater, container, state);
        refreshUserData();
        return view;
    }

    @Override
    protected boolean isHostMode() {
        return true;
    }

    @Override
    public String getCurrentPageId() {
        return "profile_host";
    }
}
