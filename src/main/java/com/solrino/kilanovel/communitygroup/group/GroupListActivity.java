/*
 * Shows one classification's groups in a paged, pull-to-refresh list built from GroupCardAdapter
 * and GroupListPresenter. start packs the classification id, type, group type and a fallback title
 * into extras. initData reads them back, and onRefresh and onLoadMore pass them to the presenter,
 * which answers through showHomeGroupList. Join taps from the adapter reach joinGroup, which asks
 * the presenter to act and logs an analytics event. The presenter's result comes back in
 * onJoinFinished, which updates or removes the row.
 */
package com.solrino.kilanovel.communitygroup.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.bean.data.DataHomeGroupList;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.person.search.listener.GroupJoinListener;

import java.util.HashMap;

/**
 * 分类群列表
 */
public class GroupListActivity extends BaseListMVPActivity
        implements GroupHomeListView, GroupJoinListener {
    /**
     * 页面标记
     */
    public static final String TAG = "Android_GroupListActivity";

    private static final String KEY_TYPE = "type";
    private static final String KEY_CLASSIFICATION_ID = "classification_Id";

    private static final String KEY_GROUP_ID = "group_id";

    private static final String KEY_TITLE_NAME = "title_name";

    private long classificationId; // 当前分类Id
    private int type;
    /**
     * Carried in the extras under KEY_GROUP_ID.
     */
    private int groupType;
    private String titleName; // 跳转列表的title

    /**
     * titleName is only a fallback: once a page arrives, a classification name from the server
     * takes its place.
     */
    public static void start(Context context, int type, long classifyId, int groupType,
            String titleName) {
        Intent intent = new Intent(context, GroupListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        bundle.putLong(KEY_CLASSIFICATION_ID, classifyId);
        bundle.putInt(KEY_GROUP_ID, groupType);
        bundle.putString(KEY_TITLE_NAME, titleName);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        initData();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return initViews();
    }

    @Override
    protected BasePresenter createPresenter() {
        return createGroupListPresenter();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle bundle = getDataBundle();
        // Without a bundle each field keeps its Java default: 0 for the id and types, and null for
        // titleName.
        if (bundle != null) {
            classificationId = bundle.getLong(KEY_CLASSIFICATION_ID, 0);
            type = bundle.getInt(KEY_TYPE, 0);
            groupType = bundle.getInt(KEY_GROUP_ID, 0);
            titleName = bundle.getString(KEY_TITLE_NAME, "");
        }
        // 随滚动距离调整标题栏背景透明度
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                titleBar.setTitleBarBgAlphaByDy(dy);
            }
        });
        // 关闭条目刷新时的变更动画
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }


    protected GroupCardAdapter initViews() {
        GroupCardAdapter groupCardAdapter = new GroupCardAdapter(this, getCurrentPageId());
        groupCardAdapter.setClickListener(this);
        return groupCardAdapter;
    }

    protected GroupListPresenter createGroupListPresenter() {
        return new GroupListPresenter();
    }

    /**
     * Load-more asks for the next page with the same classification, type and group type read in
     * initData.
     */
    @Override
    public void onLoadMore() {
        ((GroupListPresenter) getPresenter()).loadGroupList(classificationId, type, groupType);
    }

    /**
     * resetPage has to come before loadGroupList so the reload starts from the first page and
     * showHomeGroupList replaces the rows instead of appending.
     */
    @Override
    public void onRefresh() {
        ((GroupListPresenter) getPresenter()).resetPage();
        ((GroupListPresenter) getPresenter()).loadGroupList(classificationId, type, groupType);
    }


    /**
     * With null data only the fallback title is applied. The empty view appears only when no rows
     * are held, so a failed later page keeps the current list, and load-more is switched off.
     */
    @Override
    public void showHomeGroupList(DataHomeGroupList dataHomeGroupList, int pageIndex) {
        if (dataHomeGroupList == null) {
            if (!TextUtils.isEmpty(titleName)) {
                titleBar.setTiteTextView(titleName);
            }
            if (((GroupCardAdapter) getAdapter()).getItemCount() <= 0) {
                showEmptyView(true);
            }
            createView().setHasMore(false);
        } else {
            // Title order: the server's classification name first, then the launch title; if both
            // are empty the title is left unchanged.
            if (!TextUtils.isEmpty(dataHomeGroupList.getClassificationName())) {
                titleBar.setTiteTextView(dataHomeGroupList.getClassificationName());
            } else {
                if (!TextUtils.isEmpty(titleName)) {
                    titleBar.setTiteTextView(titleName);
                }
            }
            if (dataHomeGroupList.getGroupRespList() != null
                    && dataHomeGroupList.getGroupRespList().size() > 0) {
                showEmptyView(false);
                // Page 1 replaces all rows and later pages append. Any non-empty page leaves
                // load-more on, so the end is found only when a page comes back empty.
                if (pageIndex == 1) {
                    ((GroupCardAdapter) getAdapter()).setData(dataHomeGroupList.getGroupRespList());
                } else {
                    ((GroupCardAdapter) getAdapter()).addAll(dataHomeGroupList.getGroupRespList());
                }
                createView().setHasMore(true);
            } else {
                if (((GroupCardAdapter) getAdapter()).getItemCount() <= 0) {
                    showEmptyView(true);
                }
                createView().setHasMore(false);
            }
        }
    }

    /**
     * Type 0 marks the row joined and redraws only that row; type 1 removes the row at position;
     * any other value does nothing.
     */
    @Override
    public void onJoinFinished(int type, int position) {
        if (type == 0) {
            DataGroupInfo dataGroupInfo = ((GroupCardAdapter) getAdapter()).getItem(position);
            if (dataGroupInfo != null) {
                dataGroupInfo.setIsJoin(1);
                ((GroupCardAdapter) getAdapter()).refreshItem(position);
            }
        } else if (type == 1) {
            ((GroupCardAdapter) getAdapter()).removeAt(position);
        }
    }

    /**
     * The analytics event, with the group and classification ids, is sent as soon as the request
     * is handed to the presenter, not after it finishes.
     */
    @Override
    public void joinGroup(long groupId, int type, int position) {
        ((GroupListPresenter) getPresenter()).joinGroup(groupId, type, position);

        HashMap<String, String> params = new HashMap<>();
        params.put("group", String.valueOf(groupId));
        params.put("group_classification", String.valueOf(classificationId));
        AnalyticsManager.getInstance()
                .builder("relation", "group_classification_list_join")
                .setPageId(getCurrentPageId()).setValue("1").setParams(params)
                .send();
    }

    @Override
    public String getCurrentPageId() {
        return "group_classification_list";
    }

    /**
     * The activity is its own list view, so the setHasMore calls in showHomeGroupList act on this
     * object.
     */
    @Override
    protected BaseListView createView() {
        return this;
    }
}
