/*
 * Feed fragment for one profile tab. Its argument bundle carries biz type, uid, page id and
 * business type, and is handed whole to PersonalDynamicPresenter. Loading is lazy: the first
 * refresh runs when the tab becomes visible and a presenter exists, guarded by firstLoad.
 * refresh() scrolls to the top and reloads after a 200 ms delay. Autoplay is off, and there is no
 * header, title bar or footer.
 */
package com.solrino.kilanovel.user.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solrino.base.BasePresenter;
import com.solrino.dynamic.BaseAutoPlayFeedFragment;
import com.solrino.dynamic.FeedPresenter;
import com.solrino.dynamic.PageScene;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.miniplay.ShareToolManager;
import com.solrino.person.page.contract.Refreshable;

public class PersonalTabFragment extends BaseAutoPlayFeedFragment implements Refreshable {

    public static final String KEY_BIZ_TYPE = "bundle_biz_type";
    public static final String KEY_UID = "bundle_uid";
    public static final String KEY_UXA_PAGE_ID = "bundle_uxa_page_id";
    public static final String KEY_BUSINESS_TYPE = "bundle_business_type";

    /**
     * Protected so subclasses share the same first-load guard.
     */
    protected boolean firstLoad = true;

    @Override
    protected BasePresenter createPresenter() {
        return createFeedPresenter();
    }

    public static PersonalTabFragment newInstance(String bizType, int businessType, long userId, String uxaPageId) {

        Bundle args = new Bundle();
        args.putString(KEY_BIZ_TYPE, bizType);
        args.putLong(KEY_UID, userId);
        args.putString(KEY_UXA_PAGE_ID, uxaPageId);
        args.putInt(KEY_BUSINESS_TYPE, businessType);
        PersonalTabFragment fragment = new PersonalTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        marginTopView.setVisibility(View.GONE);
    }

    @Override
    protected FeedPresenter createFeedPresenter() {
        // The presenter receives the whole argument bundle, so its keys must match the KEY_
        // constants above.
        return new PersonalDynamicPresenter(getArguments());
    }

    @Override
    public PageScene getFeedType() {
        return PageScene.MINE;
    }

    public View getEmptyView() {
        return View.inflate(getContext(), R.layout.include_empty_view_feed, null);
    }

    @Override
    public String getCurrentPageId() {
        return null != getArguments() ? getArguments().getString(KEY_UXA_PAGE_ID) : null;
    }

    @Override
    public void refresh() {
        // Before the view exists there is nothing to scroll, so the refresh is dropped rather than
        // queued.
        if (null == recyclerView) {
            return;
        }
        // The list is checked again inside the runnable because the view can be torn down during
        // the 200 ms delay. The reload itself still runs.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                onRefresh();
            }
        }, 200);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility can be reported before the presenter exists. firstLoad then stays true, so a
        // later visible call still performs the first load.
        if (isVisibleToUser && firstLoad && null != getPresenter()) {
            onRefresh();
            firstLoad = false;
        }
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public boolean isAutoPlay() {
        return false;
    }

    @Override
    public int getFirstVisiblePosition() {
        return 9;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the share tool manager, and the superclass method is not
        // called.
        ShareToolManager.getInstance().handleActivityResult(requestCode, resultCode, data);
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
    public long getPageId() {
        return 18005L;
    }
}
