/*
 * Paged user list whose content depends on a type read from the launch bundle: 0 own follows, 1
 * own fans, 2 another user's follows, 3 another user's fans. The type picks the title, the static
 * pageId, the tracked event and getCurrentPageId. It is sent with uid to the presenter on refresh
 * and load more. showFans fills the adapter and toggles the empty view, and any FollowChangeEvent
 * from the event bus restarts refreshing.
 */
package com.solrino.kilanovel.user.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataFansBean;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.group.adapter.FansListAdapter;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;

import java.util.HashMap;
import java.util.List;

public class MyFansListActivity extends BaseListMVPActivity implements FansListView {
    private static final String KEY_TYPE = "type";

    private static final String KEY_UID = "intent_uid";

    /**
     * This field is static and overwritten in onViewCreated, so all instances share it and the
     * most recently created list wins.
     */
    public static String pageId = "Android_MyFansListActivity";

    /**
     * 0-我的关注列表 1-我的粉丝列表
     */
    private int listType = 0;

    private long uid = 0;

    /**
     * Records the caller's page id as the source page when the context provides one, then puts the
     * type and uid into the extras bundle.
     */
    public static void launch(Context context, int type, long uid) {
        Intent intent = new Intent(context, MyFansListActivity.class);
        Bundle args = new Bundle();
        if (context instanceof PageIdProvider) {
            intent.putExtra("key_source_page", ((PageIdProvider) context).getUxaPageId());
        }
        args.putInt(KEY_TYPE, type);
        args.putLong(KEY_UID, uid);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    @Override
    protected void onViewCreated() {
        // The arguments must be read before branching. Otherwise listType stays 0 and every list
        // is titled as the own-follows list.
        readIntentArgs();
        if (listType == 0) {
            titleBar.setTiteTextView(getResources().getString(R.string.user_follow_title));
            pageId = "Android_MyFollowerListActivity";
        } else if (listType == 1) {
            titleBar.setTiteTextView(getResources().getString(R.string.user_fans_title));
            pageId = "Android_MyFansListActivity";
        } else if (listType == 3) {
            titleBar.setTiteTextView(AppManager.getInstance().getString(R.string.user_other_fans_title));
            pageId = "Android_OtherFansListActivity";
        } else if (listType == 2) {
            titleBar.setTiteTextView(AppManager.getInstance().getString(R.string.user_other_follow_title));
            pageId = "Android_OtherFollowerListActivity";
        }
    }

    private void readIntentArgs() {
        if (getDataBundle() != null) {
            listType = getDataBundle().getInt(KEY_TYPE, 0);
            // A missing uid reads as 0.
            uid = getDataBundle().getLong(KEY_UID);
        }
    }

    @Override
    protected BaseListView createView() {
        return this;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return initViews();
    }

    /**
     * Builds the adapter for createAdapter. A row tap opens the tapped user's profile; the uid
     * parameter shadows the field. Only types 0 and 1 log a click event.
     */
    protected FansListAdapter initViews() {
        FansListAdapter fansListAdapter = new FansListAdapter(this);
        fansListAdapter.setOnFanClickListener(new FansListAdapter.OnFanClickListener() {
            @Override
            public void onFanClick(int position, long uid) {
                UserOtherProfileActivity.launch(MyFansListActivity.this, uid);
                if (listType == 1) {
                    StatisticsUtils.onEvent(AppManager.getInstance().getContext(),
                            "click_myresume_myfollower_fanavator");
                } else if (listType == 0) {
                    StatisticsUtils.onEvent(AppManager.getInstance().getContext(),
                            "click_myresume_myfollow_anchoravator");
                }
            }
        });
        return fansListAdapter;
    }

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    protected FansListPresenter buildPresenter() {
        return new FansListPresenter();
    }

    @Override
    public void showFans(List<DataFansBean> list) {
        // A zero-size list shows the empty view; it is still passed to the adapter afterwards.
        if (list.size() > 0) {
            showEmptyView(false);
        } else {
            showEmptyView(true);
        }
        if (null != getAdapter()) {
            ((FansListAdapter) getAdapter()).setData2(list);
        }
    }

    @Override
    public int getUserId() {
        // Reports the list type (0–3) through this view method, not the uid.
        return listType;
    }

    @Override
    public void onLoadMore() {
        ((FansListPresenter) getPresenter()).loadMoreFans(listType, uid);
    }

    @Override
    public void onRefresh() {
        ((FansListPresenter) getPresenter()).loadFans(listType, uid);
    }

    @Override
    public void finish() {
        // Every finish, including a back press, returns RESULT_OK with an intent carrying no
        // extras.
        setResult(RESULT_OK, new Intent(this, MyFansListActivity.class));
        super.finish();
    }

    public void onEventMainThread(FollowChangeEvent event) {
        // Delivered because isBindEventBusHere returns true. Any follow change reloads the list
        // from the top.
        startRefreshing();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackPageView();
    }

    private void trackPageView() {
        // Types 0 and 1 are tracked without parameters. Types 2 and 3 go through trackPage, which
        // attaches the viewed user's uid.
        if (listType == 0) {
            AnalyticsHelper.trackEvent("default", "myfollow_list", "7", null,
                    getCurrentPageId(), getSourcePageId());
        } else if (listType == 1) {
            AnalyticsHelper.trackEvent("default", "myfans_list", "7", null,
                    getCurrentPageId(), getSourcePageId());
        } else if (listType == 3) {
            trackPage("hisfans_list");
        } else if (listType == 2) {
            trackPage("hisfollow_list");
        }
    }

    private void trackPage(String eventId) {
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("user", String.valueOf(uid));
        AnalyticsHelper.trackEvent("default", eventId, "7", mHashMap, getCurrentPageId(), getSourcePageId());
    }

    @Override
    public String getCurrentPageId() {
        // Types outside 0–3 fall back to the inherited page id.
        if (listType == 0) {
            return "myfollow_list";
        } else if (listType == 1) {
            return "myfans_list";
        } else if (listType == 3) {
            return "hisfans_list";
        } else if (listType == 2) {
            return "hisfollow_list";
        }
        return super.getCurrentPageId();
    }
}
