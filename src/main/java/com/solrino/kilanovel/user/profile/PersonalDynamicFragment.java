/*
 * Shows one user's feed items on a profile page, built on the base auto-play feed fragment with
 * auto-play, pull-to-refresh, header, title bar and footer all turned off. newInstance stores the
 * business type, user id and page id as arguments, and the whole bundle is handed to
 * PersonalDynamicPresenter. Data loads once, at the first moment the page is both visible and has
 * a presenter, whether that moment is reached in setUserVisibleHint or in onResume; any later load
 * needs an explicit loadData call.
 */
package com.solrino.kilanovel.user.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solrino.base.BasePresenter;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.manager.ActivityResultManager;
import com.solrino.dynamic.BaseAutoPlayFeedFragment;
import com.solrino.dynamic.FeedPresenter;
import com.solrino.dynamic.PageScene;
import com.solrino.person.page.view.DynamicView;

public class PersonalDynamicFragment extends BaseAutoPlayFeedFragment implements DynamicView {

    /**
     * 业务类型
     */
    public static final String BUNDLE_BIZ_TYPE = "bundle_biz_type";
    private static final String BUNDLE_UXA_PAGE_ID = "bundle_uxa_page_id";
    /**
     * 用户ID
     */
    public static final String BUNDLE_UID = "bundle_uid";
    /**
     * Stays true until the first load is triggered; both visibility paths clear it before loading,
     * so the feed is not refreshed twice.
     */
    private boolean mFirstVisible = true;

    @Override
    protected BasePresenter createPresenter() {
        return createFeedPresenter();
    }

    /**
     * Use this factory rather than the constructor: createFeedPresenter and getCurrentPageId read
     * these arguments, and a fragment built without it has a null arguments bundle.
     */
    public static PersonalDynamicFragment newInstance(String type, long uid, String pageId) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_BIZ_TYPE, type);
        bundle.putLong(BUNDLE_UID, uid);
        bundle.putString(BUNDLE_UXA_PAGE_ID, pageId);
        PersonalDynamicFragment fragment = new PersonalDynamicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        // The top margin view from the base feed fragment is never shown on this page.
        marginTopView.setVisibility(View.GONE);
    }

    @Override
    protected FeedPresenter createFeedPresenter() {
        // The presenter receives the arguments bundle as is, so the keys written in newInstance
        // are what it has to work with.
        return new PersonalDynamicPresenter(getArguments());
    }

    @Override
    public View getHeaderContainer() {
        return null;
    }

    @Override
    public View createTitleBarView() {
        return null;
    }

    @Override
    public boolean isAutoPlay() {
        return false;
    }

    @Override
    public PageScene getFeedType() {
        return PageScene.MINE;
    }

    @Override
    public long getPageId() {
        return 18005;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    protected boolean isPullRefreshEnabled() {
        return false;
    }

    public View getEmptyView() {
        return View.inflate(getContext(), R.layout.include_empty_view_feed, null);
    }

    @Override
    public int getFirstVisiblePosition() {
        return 9;
    }

    @Override
    public String getCurrentPageId() {
        // Null when the fragment was built without arguments or without a page id.
        return getArguments() != null ? getArguments().getString(BUNDLE_UXA_PAGE_ID) : null;
    }

    @Override
    public void loadData() {
        // Does nothing until a presenter exists.
        if (getPresenter() != null) {
            ((FeedPresenter) getPresenter()).refresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first time the page becomes visible triggers a load, and only if a presenter
        // already exists; otherwise onResume picks it up.
        if (isVisibleToUser && mFirstVisible && getPresenter() != null) {
            mFirstVisible = false;
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a page that became visible before its presenter existed.
        if (getUserVisibleHint() && mFirstVisible && getPresenter() != null) {
            mFirstVisible = false;
            loadData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results are handed to the shared ActivityResultManager singleton instead of being
        // processed in this fragment.
        ActivityResultManager.getInstance().handleActivityResult(requestCode, resultCode, intent);
    }
}
