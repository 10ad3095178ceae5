/*
 * Builds the visited user's dynamic section as a vertical stack of child pages. newInstance packs
 * the user id and source page into arguments, and createView reads them back before building the
 * children and laying out their views. Data and visibility are fanned out to the children: setData
 * passes the same user object to each child, and onShow or onHide forwards visibility after the
 * page's own call. onRelease drops the child list, after which these fan-outs do nothing.
 */
package com.solrino.person.page;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.solrino.base.BaseActivity;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.person.R;
import com.solrino.person.widget.GiftWallWidget;
import com.solrino.person.widget.ProfileExtraInfoWidget;
import com.solrino.person.widget.SectionTitleFactory;
import com.solrino.person.widget.TabSpacePresenter;
import com.solrino.person.widget.UserStatsWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人主页----动态页面
 */
public class GuestDynamicPage extends BaseMvpPage<DataHomeUser> {

    /**
     * Bundle keys written by newInstance and read back in init; if they don't match, userId falls
     * back to 0 and requestPage to null.
     */
    private static final String UID_KEY = "ARGS_UID";
    public static final String REQUEST_PAGE_KEY = "request_page";
    /**
     * Child pages in display order. The list is null before createView and again after onRelease,
     * which is why each fan-out method checks it.
     */
    private List<BaseMvpPage> items;
    private long userId;
    private String requestPage;

    public static GuestDynamicPage newInstance(BaseActivity context, long userId, String sourcePage) {
        Bundle args = new Bundle();
        args.putLong(UID_KEY, userId);
        args.putString(REQUEST_PAGE_KEY, sourcePage);
        return new GuestDynamicPage(context, args);
    }

    public GuestDynamicPage(BaseActivity context, Bundle bundle) {
        super(context, bundle);
    }

    /**
     * Must run before buildItems because every widget is built with userId; without arguments both
     * fields keep their defaults (0 and null).
     */
    private void init() {
        if (bundle != null) {
            userId = bundle.getLong(UID_KEY);
            requestPage = bundle.getString(REQUEST_PAGE_KEY);
        }
    }

    /**
     * Rebuilds the children in top-to-bottom order: a 12 spacer, optional gift wall, stats, extra
     * info, live page, user card page, a 30 spacer and the section title. That is 8 items with the
     * gift wall and 7 without, within the initial capacity of 9.
     */
    private void buildItems() {
        items.clear();

        TabSpacePresenter spacePresenter = new TabSpacePresenter(activity, 0, 12);
        items.add(spacePresenter);

        DataCommonConfiguration commonConfiguration = ServiceHub.getInstance().getAccountService().getCommonConfiguration();
        // The gift wall appears only when the common configuration exists and its switch is on; a
        // missing configuration hides it.
        if (commonConfiguration != null && commonConfiguration.isGiftWallShowSwitcher()) {
            GiftWallWidget giftWall = new GiftWallWidget(activity, userId);
            items.add(giftWall);
        }
        UserStatsWidget stats = new UserStatsWidget(activity, userId);
        items.add(stats);

        ProfileExtraInfoWidget extraInfoWidget = new ProfileExtraInfoWidget(activity, userId);
        items.add(extraInfoWidget);

        // The live and user-card pages come from the person module, with the source page passed
        // through so those pages know where the visit came from.
        BaseMvpPage lives = ServiceHub.getInstance().getPersonModule().createLivePage(activity, userId, requestPage);
        items.add(lives);

        BaseMvpPage userCards = ServiceHub.getInstance().getPersonModule().createUserCardPage(activity, userId, requestPage);
        items.add(userCards);

        spacePresenter = new TabSpacePresenter(activity, 0, 30);
        items.add(spacePresenter);

        BaseMvpPage titleWidget = SectionTitleFactory.create(activity, activity.getString(R.string.person_dynamic_guest_title));
        items.add(titleWidget);
    }

    @Override
    protected View createView() {
        // Order matters: init fills userId, then the list is created and filled, and only then are
        // the child views stacked vertically.
        init();
        items = new ArrayList<>(9);
        buildItems();
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.removeAllViews();

        if (items != null) {
            int size = items.size();

            for (int i = 0; i < size; i++) {
                BaseMvpPage page = items.get(i);
                // Children without a view take no space but stay in items, so they still receive
                // data and show/hide calls.
                if (page.getView() != null) {
                    container.addView(page.getView(), page.getLayoutParams());
                }
            }
        }

        return container;
    }

    @Override
    public void setData(DataHomeUser dataHomeUser) {
        if (items != null) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                items.get(i).setData(dataHomeUser);
            }

        }
    }

    @Override
    public void onShow() {
        // The page itself is shown first, then each child in list order; onHide mirrors this.
        super.onShow();
        if (items != null) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                items.get(i).onShow();
            }
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        if (items != null) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                items.get(i).onHide();
            }
        }
    }

    @Override
    protected void onRelease() {
        if (items != null) {
            items.clear();
            items = null;
        }
    }
}
