/*
 * Shows a paged list of a group's members, with the shared list base class building the adapter
 * and presenter through createAdapter and createPresenter. Pull-to-refresh and load-more call the
 * GroupMemberPresenter, which asks getGroupId for the group and feeds rows back through setData,
 * appendData and updateEmptyView. The group id and the title come from intent extras written by
 * start. Tapping a member opens that user's profile.
 */
package com.solrino.kilanovel.communitygroup.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataFansBean;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;

import java.util.List;

/**
 * 圈子成员PAGE
 */

public class GroupMemberActivity extends BaseListMVPActivity implements GroupMemberView {

    /**
     * Stays 0 when the extras are missing, and getGroupId then reports 0.
     */
    private long groupId;
    private String title;

    public static final String PAGE_TAG = "Android_GroupMemberActivity";

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return createFansAdapter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return createFansPresenter();
    }

    /**
     * The keys "groupId" and "title" must match the ones read in readArguments.
     */
    public static void start(Context context, long groupId, String title) {
        Intent intent = new Intent(context, GroupMemberActivity.class);

        Bundle bundle = new Bundle();
        bundle.putLong("groupId", groupId);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Runs after super.initViews because readArguments writes into the inherited titleBar.
        readArguments();
    }

    private void readArguments() {
        Bundle bundle = getIntentExtras();
        if (bundle != null) {
            groupId = bundle.getLong("groupId");
            title = bundle.getString("title");
        }
        // Runs even without extras, in which case title is null.
        titleBar.setTiteTextView(title);

    }


    /**
     * Items are FansListAdapter rows; the click listener receives the user id and opens that
     * user's profile screen.
     */
    protected com.solrino.kilanovel.adapter.FansListAdapter createFansAdapter() {
        com.solrino.kilanovel.adapter.FansListAdapter adapter =
                new com.solrino.kilanovel.adapter.FansListAdapter(this);

        adapter.setOnUserClickListener(new com.solrino.kilanovel.adapter.FansListAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(int position, long userId) {
                UserOtherProfileActivity.start(GroupMemberActivity.this, userId);
            }
        });
        return adapter;
    }

    /**
     * Every cast to GroupMemberPresenter in this class depends on this factory being the presenter
     * source.
     */
    protected GroupMemberPresenter createFansPresenter() {
        return new GroupMemberPresenter();
    }

    @Override
    protected BaseListView getMvpView() {
        return this;
    }

    @Override
    public void onLoadMore() {
        ((GroupMemberPresenter) getPresenter()).loadMore();
    }

    /**
     * The adapter is put into its refreshing state before the presenter starts the reload.
     */
    @Override
    public void onRefresh() {
        ((com.solrino.kilanovel.adapter.FansListAdapter) getAdapter()).setRefreshing(true);
        ((GroupMemberPresenter) getPresenter()).refresh();
    }

    @Override
    public void setData(List<DataFansBean> data) {
        // A null list leaves the current rows unchanged; any non-null list, even an empty one,
        // clears the old rows and replaces them.
        if (data != null) {
            ((com.solrino.kilanovel.adapter.FansListAdapter) getAdapter()).clearData();
            ((com.solrino.kilanovel.adapter.FansListAdapter) getAdapter()).setItems(data);
        }
    }

    /**
     * Appends without a null check, passing the list straight to the adapter.
     */
    @Override
    public void appendData(List<DataFansBean> data) {
        ((com.solrino.kilanovel.adapter.FansListAdapter) getAdapter()).appendItems(data);
    }

    @Override
    public void updateEmptyView() {
        // The empty view is shown when the adapter has no item list or the list has zero items,
        // and hidden as soon as one item exists.
        if (((com.solrino.kilanovel.adapter.FansListAdapter) getAdapter()).getItems() != null && ((com.solrino.kilanovel.adapter.FansListAdapter) getAdapter()).getItems().size() > 0) {
            showEmptyView(false);
        } else {
            showEmptyView(true);
        }
    }


    @Override
    public long getGroupId() {
        return groupId;
    }

    @Override
    public String getCurrentPageId() {
        // Fixed page id used for page tracking; it does not vary with the group.
        return "group_members";
    }




}
