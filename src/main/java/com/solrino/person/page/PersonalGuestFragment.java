/*
 * Shows another user's profile, identified by the uid stored in the fragment arguments. It gives
 * the base screen that uid, guest-mode child pages and the page id "profile_visit", reloads the
 * user through the presenter on every resume, and logs a visit. Optional background, overlay and
 * extra pages come from the person module's footer factory and are skipped when the factory or the
 * page is absent. Back-key handling is exposed through onBackKey, and destruction notifies the
 * person module.
 */
package com.solrino.person.page;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.BaseActivity;
import com.solrino.base.app.PersonModule;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.person.R;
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

import java.util.HashMap;

public class PersonalGuestFragment extends PersonalBaseFragment {

    /**
     * The argument key written by newInstance and read by initUserId.
     */
    private static final String UID_ARG_KEY = "BUNDLE_ARGS_UID";
    private PersonModule.ProfileFooterFactory guestDataProvider;

    /**
     * Packs the uid into the arguments, plus the source page id when the context can provide one.
     * Create fragments only here, because initUserId reads the arguments without a null check.
     */
    public static PersonalGuestFragment newInstance(Context context, long userId) {
        Bundle args = new Bundle();
        args.putLong(UID_ARG_KEY, userId);
        if (context instanceof PageIdProvider) {
            args.putString("key_source_page", ((PageIdProvider) context).getSourcePageId());
        }
        PersonalGuestFragment fragment = new PersonalGuestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initUserId() {
        userId = getArguments().getLong(UID_ARG_KEY);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getPresenter() != null) {
            ((PersonalPresenter) getPresenter()).loadUserInfo(userId);
        }

        StatisticsUtils.onEvent(getContext().getApplicationContext(), "show_hisresume");

        // The visit event is sent only when the context provides page ids, and it carries the
        // viewed uid as an extra.
        if (getContext() instanceof PageIdProvider) {
            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("user", String.valueOf(userId));
            AnalyticsManager.getInstance().builder("default", "profile_visit_show")
                    .currentPage(getCurrentPageId())
                    .sourcePage(getSourcePageId())
                    .type("7")
                    .extras(eventMap)
                    .flush();
        }

    }

    @Override
    protected void addPageItems() {
        if (getContext() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getContext();
            ProfileTopWidget topSectionEntry = new ProfileTopWidget(activity);
            pageItems.add(topSectionEntry);

            guestDataProvider = ServiceHub.getInstance().getPersonModule().getProfileFooterFactory();

            if (guestDataProvider != null) {
                BaseMvpPage basePage = guestDataProvider.createBackgroundPage(activity, userId);
                if (basePage != null) {
                    pageItems.add(basePage);
                }
            }


            // A full-width gradient, 240dp tall, from color_80000000 at the bottom to transparent
            // at the top, whose bottom is aligned with the view with id person_page_bg.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(activity, 240f));
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.person_page_bg);
            int[] colors = {activity.getResources().getColor(R.color.color_80000000),
                    activity.getResources().getColor(R.color.color_transparent)};

            GradientBgWidget bgWidget = new GradientBgWidget(activity, GradientDrawable.Orientation.BOTTOM_TOP, colors, lp);
            pageItems.add(bgWidget);

            if (guestDataProvider != null) {
                BaseMvpPage basePage = guestDataProvider.createHeaderOverlayPage();
                if (basePage != null) {
                    pageItems.add(basePage);
                }
            }

            // Unlike the host screen, the extra page comes before the character and medal widgets
            // in the list.
            if (guestDataProvider != null) {
                BaseMvpPage basePage = guestDataProvider.createExtraPage();
                if (basePage != null) {
                    pageItems.add(basePage);
                }
            }
            PersonCharacterWidget characters = new PersonCharacterWidget(activity, false, userId);
            pageItems.add(characters);

            MedalWidget medalWidget = new MedalWidget(activity, false, userId);
            pageItems.add(medalWidget);

            pageItems.add(new ProfileMiscWidget(activity));

            pageItems.add(new ProfileOverlayWidget(activity));

            UserCardWidget userCardWidget = UserCardWidget.newInstance(activity, getPageName(), false, userId);
            pageItems.add(userCardWidget);

            pageItems.add(new LiveWorksLane(activity, false, userId, getPageName()));
            pageItems.add(new ShortVideoLane(activity, false, userId, getPageName()));
            pageItems.add(new AudioWorksLane(activity, false, userId, getPageName()));
            pageItems.add(new FeedWorksLane(activity, false, userId, getPageName()));
            pageItems.add(new ReplayLane(activity, false, userId, getPageName()));

        }
    }

    @Override
    protected boolean isHostMode() {
        return false;
    }

    /**
     * Consumes the back key on both press and release but finishes the activity only on the press,
     * so one back gesture closes it once. Other keys return false so they can be handled
     * elsewhere.
     */
    public boolean onBackKey(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    finishPage();
                }
                return true;
            default:
                return false;
        }
    }

    private void finishPage() {
        // Does nothing once the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The person module is notified after the base teardown.
        ServiceHub.getInstance().getPersonModule().onGuestDestroy();
    }

    /**
     * Index of the selected tab; only valid after the view is created, since pagerWidget is set
     * there.
     */
    public int currentPosition() {
        return pagerWidget.getCurrentPosition();
    }

    @Override
    public String getCurrentPageId() {
        return "profile_visit";
    }
}
