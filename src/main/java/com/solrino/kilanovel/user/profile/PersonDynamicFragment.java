/*
 * Profile feed tab that adds a page view as the feed footer. The own personal page is used for the
 * host and a guest page for others, chosen by the KEY_IS_HOST argument. Each page is created
 * lazily on the first getFooterView call and then reused. onResume and visibility changes forward
 * onShow to whichever pages exist. Unlike its parent, it also triggers the first refresh when its
 * view is created.
 */
package com.solrino.kilanovel.user.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.person.page.GuestDynamicPage;
import com.solrino.person.page.MePersonalPage;

public class PersonDynamicFragment extends PersonalTabFragment {

    public static final String KEY_IS_HOST = "BUNDLE_IS_HOST";

    private MePersonalPage hostPage;
    private GuestDynamicPage otherPage;

    /**
     * Puts the same arguments as the parent factory into the bundle, plus the host flag.
     */
    public static PersonDynamicFragment newInstance(boolean isHostPage, String bizType, int businessType, long userId,
                                                    String uxaPageId) {

        Bundle args = new Bundle();
        args.putString(KEY_BIZ_TYPE, bizType);
        args.putLong(KEY_UID, userId);
        args.putString(KEY_UXA_PAGE_ID, uxaPageId);
        args.putBoolean(KEY_IS_HOST, isHostPage);
        args.putInt(KEY_BUSINESS_TYPE, businessType);
        PersonDynamicFragment fragment = new PersonDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View getFooterView() {
        // The cast requires the fragment to be attached to a BaseActivity.
        if (isHost()) {
            if (null == hostPage) {
                hostPage = MePersonalPage.newInstance(((BaseActivity) getContext()), getPageName());
            }
            return hostPage.getView();
        }
        if (null == otherPage) {
            otherPage = GuestDynamicPage.newInstance(((BaseActivity) getContext()), getUid(), getPageName());
        }
        return otherPage.getView();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateViewExecute(inflater, container, savedInstanceState);
        // firstLoad is shared with the parent's setUserVisibleHint. Whichever of the two runs
        // first refreshes and clears the flag, so the other skips.
        if (firstLoad) {
            onRefresh();
            firstLoad = false;
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the host page's header card is notified when the tab becomes visible.
        if (isVisibleToUser && (null != hostPage && null != hostPage.getHeaderCard())) {
            hostPage.getHeaderCard().onShow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != hostPage) {
            hostPage.onShow();
        }
        if (null != otherPage) {
            otherPage.onShow();
        }
    }

    private boolean isHost() {
        return getArguments() != null && getArguments().getBoolean(KEY_IS_HOST, false);
    }

    private long getUid() {
        // Returns -1 without arguments, and 0 when arguments exist but carry no uid.
        return null != getArguments() ? getArguments().getLong(KEY_UID) : -1;
    }

    /**
     * Returns null until getFooterView has created the matching page.
     */
    public BaseMvpPage<DataHomeUser> getAudioManager() {
        if (isHost()) {
            return hostPage;
        } else {
            return otherPage;
        }
    }
}
