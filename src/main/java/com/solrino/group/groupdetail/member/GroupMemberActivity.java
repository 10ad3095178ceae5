/*
 * Lists the members of one group, page by page. start packs the group id and title into the
 * intent, and initArgs reads them back once the view is created and sets the title bar. Refresh
 * and load-more are forwarded to GroupMemberPresenter. The presenter answers through the
 * GroupMemberView methods here: it replaces or appends adapter rows, stops paging and toggles the
 * empty view.
 */
package com.solrino.group.groupdetail.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataFansBean;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.mvp.BaseRecyclerAdapter;

import java.util.List;

public class GroupMemberActivity extends BaseListMVPActivity implements GroupMemberView {
    public static final String PAGE_NAME = "Android_GroupMemberActivity";
    private String title;
    private long groupId;

    /**
     * The keys "groupId" and "title" must match the ones read in initArgs.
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
    protected void onViewCreated() {
        super.onViewCreated();
        initArgs();
    }

    /**
     * Without a bundle, groupId stays 0 and the title bar gets a null title.
     */
    private void initArgs() {
        Bundle bundle = getDataBundle();
        if (bundle != null) {
            groupId = bundle.getLong("groupId");
            title = bundle.getString("title");
        }
        titleBar.setTiteTextView(title);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return initViews();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected GroupMemberAdapter initViews() {
        GroupMemberAdapter adapter = new GroupMemberAdapter(this);
        // Tapping a row opens that member's user page, using the uid the adapter reports.
        adapter.setOnMemberClickListener((position, uid) -> {
            ServiceHub.getInstance().getFrameworkService().openUserPage(GroupMemberActivity.this,
                    uid);
        });
        return adapter;
    }

    protected GroupMemberPresenter newPresenter() {
        return new GroupMemberPresenter();
    }

    @Override
    protected BaseListView createView() {
        return this;
    }

    @Override
    public void onLoadMore() {
        ((GroupMemberPresenter) getPresenter()).loadNextPage();
    }

    /**
     * Re-enables the adapter's no-more footer before the presenter resets to page one and reloads.
     */
    @Override
    public void onRefresh() {
        ((GroupMemberAdapter) getAdapter()).setNoMoreEnabled(true);
        ((GroupMemberPresenter) getPresenter()).refresh();
    }

    @Override
    public void showMembers(List<DataFansBean> data) {
        // A null list leaves the current rows in place; otherwise the rows are cleared and
        // replaced.
        if (data != null) {
            ((GroupMemberAdapter) getAdapter()).clear();
            ((GroupMemberAdapter) getAdapter()).setData(data);
        }
    }

    @Override
    public void appendMembers(List<DataFansBean> data) {
        ((GroupMemberAdapter) getAdapter()).addAll(data);
    }

    @Override
    public void updateEmptyState() {
        // The empty view shows when the adapter list is null or has no rows.
        if (((GroupMemberAdapter) getAdapter()).getDataList() != null
                && ((GroupMemberAdapter) getAdapter()).getDataList().size() > 0) {
            showEmptyView(false);
        } else {
            showEmptyView(true);
        }
    }

    @Override
    public void hideLoading() {
        finishLoading();
    }

    /**
     * hasMore from the presenter maps straight onto load-more; false stops further onLoadMore
     * calls.
     */
    @Override
    public void setHasMore(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }

    @Override
    public long getGroupId() {
        return groupId;
    }

    @Override
    public String getCurrentPageId() {
        return "group_members";
    }
}
