/*
 * Builds the signed-in user's own profile section as a vertical stack of child pages, most of them
 * keyed to the account service's uid. createView fills items and lays out their views,
 * onDataUpdated pushes the page's data to every child, and onShow forwards visibility. The sign-in
 * widget reports back through onSignComplete, which refetches the user over the network and
 * refreshes only the header card. The request page stored in the arguments goes to the page header
 * widget and to that request.
 */
package com.solrino.person.page;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.solrino.base.BaseActivity;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.response.ResponseMeUser;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.person.R;
import com.solrino.person.sign.SignContract;
import com.solrino.person.widget.DividerWidget;
import com.solrino.person.widget.GiftWallWidget;
import com.solrino.person.widget.HeaderCardWidget;
import com.solrino.person.widget.PageHeaderWidget;
import com.solrino.person.widget.ProfileExtraInfoWidget;
import com.solrino.person.widget.RedBeanWidget;
import com.solrino.person.widget.SectionTitleFactory;
import com.solrino.person.widget.SignInWidget;
import com.solrino.person.widget.TabSpacePresenter;
import com.solrino.person.widget.UserStatsWidget;

import java.util.ArrayList;

/**
 * Personal of self.
 */
public class MePersonalPage extends BaseMvpPage<DataHomeUser> implements SignContract.SignListener {

    private static final String REQUEST_PAGE_KEY = "request_page";

    /**
     * Child pages in display order, null until createView runs.
     */
    private ArrayList<BaseMvpPage> items;
    /**
     * Also kept in its own field so the sign-in refresh can update this one widget without
     * touching the others.
     */
    private HeaderCardWidget headerCard;

    public static MePersonalPage newInstance(BaseActivity context, String requestPage) {
        Bundle args = new Bundle();
        args.putString(REQUEST_PAGE_KEY, requestPage);
        return new MePersonalPage(context, args);
    }

    public MePersonalPage(BaseActivity context, Bundle args) {
        super(context, args);
    }

    @Override
    protected View createView() {
        items = new ArrayList<>(14); // 14 items builds in.

        buildItems();

        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);

        int size = items.size();

        for (int i = 0; i < size; i++) {
            BaseMvpPage page = items.get(i);
            if (page != null && page.getView() != null) {
                container.addView(page.getView(), page.getLayoutParams());
            }
        }

        return container;
    }

    /**
     * The order here is the on-screen order. With the gift wall there are 14 entries: header, 4
     * spacer, gift wall, page header, red bean, stats, extra info, 14 spacer, divider, sign-in, 16
     * spacer, divider, 28 spacer and title. Without the gift wall there are 13.
     */
    private void buildItems() {
        items.clear();

        headerCard = new HeaderCardWidget(activity);
        items.add(headerCard);

        TabSpacePresenter spacePresenter = new TabSpacePresenter(activity, 0, 4);
        items.add(spacePresenter);

        // Gift wall, only when enabled in the common configuration
        DataCommonConfiguration commonConfiguration = ServiceHub.getInstance().getAccountService().getCommonConfiguration();
        if (commonConfiguration != null && commonConfiguration.isGiftWallShowSwitcher()) {
            GiftWallWidget giftWall = new GiftWallWidget(activity, ServiceHub.getInstance().getAccountService().getUid());
            items.add(giftWall);
        }

        PageHeaderWidget headerWidget = new PageHeaderWidget(activity, getRequestPage());
        items.add(headerWidget);

        RedBeanWidget redBeanWidget = new RedBeanWidget(activity);
        items.add(redBeanWidget);

        UserStatsWidget stats = new UserStatsWidget(activity, ServiceHub.getInstance().getAccountService().getUid());
        items.add(stats);

        ProfileExtraInfoWidget extraInfoWidget = new ProfileExtraInfoWidget(activity,
                ServiceHub.getInstance().getAccountService().getUid());
        items.add(extraInfoWidget);

        spacePresenter = new TabSpacePresenter(activity, 0, 14);
        items.add(spacePresenter);

        DividerWidget divider = new DividerWidget(activity);
        items.add(divider);

        // This page is passed as the listener, so sign-in completion arrives in onSignComplete.
        SignInWidget signIn = new SignInWidget(activity, this);
        items.add(signIn);

        spacePresenter = new TabSpacePresenter(activity, 0, 16);
        items.add(spacePresenter);

        divider = new DividerWidget(activity);
        items.add(divider);

        spacePresenter = new TabSpacePresenter(activity, 0, 28);
        items.add(spacePresenter);

        BaseMvpPage titleWidget = SectionTitleFactory.create(activity, activity.getString(R.string.person_dynamic_me_title));
        items.add(titleWidget);
    }

    /**
     * Returns an empty string when there are no arguments, and null when the arguments lack the
     * key.
     */
    private String getRequestPage() {
        return bundle != null ? bundle.getString(REQUEST_PAGE_KEY) : "";
    }

    @Override
    public void onSignComplete(boolean requesting) {
        if (!requesting) {
            return;
        }
        long uid = ServiceHub.getInstance().getAccountService().getUid();
        NetworkManager.getInstance().requestMeUser(uid, getRequestPage(), new ResponseCallback() {
            @Override
            public void completed(Object transform) {
                handleResponse((ResponseMeUser) transform);
            }

            @Override
            public void failure(Throwable e) {

            }

            // The response can arrive after the page has gone, so the availability check comes
            // before any widget is touched. Only the header card gets the fresh data; the other
            // children keep what onDataUpdated last gave them.
            public void handleResponse(ResponseMeUser response) {
                if (response.getData() == null) {
                    return;
                }

                if (isUnavailable()) {
                    return;
                }

                DataHomeUser user = response.getData();

                if (headerCard != null) {
                    headerCard.setData(user);
                }
            }
        });
    }

    @Override
    public void onDataUpdated() {
        if (items == null) {
            return;
        }
        int size = items.size();

        for (int i = 0; i < size; i++) {
            BaseMvpPage page = items.get(i);
            page.setData(data);
        }
    }

    @Override
    protected void onRelease() {
    }

    @Override
    public void onShow() {
        // The page is shown first, then each child.
        super.onShow();

        if (items != null) {
            int size = items.size();

            for (int i = 0; i < size; i++) {
                BaseMvpPage page = items.get(i);
                page.onShow();
            }
        }
    }

    /**
     * Null until createView has run.
     */
    public HeaderCardWidget getHeaderCard() {
        return headerCard;
    }
}
