/*
 * Shows one paged list of a user's groups: the joined groups (type 0) or the managed ones (type
 * 1), inside MyGroupActivity's tabs. newInstance stores type, uid and isMyself in the data bundle,
 * and onAfterCreateView reads them back. Refresh and load-more go through MyGroupPresenter, whose
 * pages arrive in showGroupList. Join and quit taps from GroupCardAdapter2 go to joinGroup and
 * finish in onJoinFinished. Analytics event ids depend on the list type and on whether the list is
 * the viewer's own.
 */
package com.solrino.kilanovel.communitygroup.group;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.view.CommonDialog;
import com.solrino.dialog.DialogHelper;
import com.solrino.person.search.listener.GroupJoinListener;

import java.util.HashMap;
import java.util.List;

public class MyGroupFragment extends BaseListMVPFragment
        implements GroupListView, GroupJoinListener {

    public static final String TAG = "Android_MyGroupFragment";

    public static final String KEY_UID = "uid";
    public static final String KEY_TYPE = "type";
    private static final String KEY_IS_MYSELF = "isMyself";
    private long uid;
    private int type;
    private boolean isMyself;


    /**
     * The arguments are stored with setData, and initArguments reads them back through getData.
     */
    public static MyGroupFragment newInstance(int type, long uid, boolean isMyself) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        bundle.putLong(KEY_UID, uid);
        bundle.putBoolean(KEY_IS_MYSELF, isMyself);
        MyGroupFragment fragment = new MyGroupFragment();
        fragment.setData(bundle);
        return fragment;
    }

    @Override
    protected void onAfterCreateView(ViewGroup container, Bundle savedInstanceState) {
        super.onAfterCreateView(container, savedInstanceState);
        // The arguments are read after super.onAfterCreateView. The title bar is then hidden, and
        // the cast expects a SimpleItemAnimator so that change animations can be turned off.
        initArguments();
        titleBar.setVisibility(View.GONE);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void initArguments() {
        Bundle bundle = getData();
        // Without a bundle, uid stays 0, type 0 and isMyself false.
        if (bundle != null) {
            uid = bundle.getLong(KEY_UID, 0);
            type = bundle.getInt(KEY_TYPE, 0);
            isMyself = bundle.getBoolean(KEY_IS_MYSELF, false);
        }
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return createMyGroupAdapter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return createMyGroupPresenter();
    }

    protected GroupCardAdapter2 createMyGroupAdapter() {
        GroupCardAdapter2 adapter = new GroupCardAdapter2(getActivity());
        adapter.setJoinClickListener(this);
        adapter.setItemListener(new OnItemEventListener() {
            // Positions with no item are ignored. Otherwise the group detail opens and an enter
            // event is logged, with the viewed user's id added only when the list is not the
            // viewer's own.
            @Override
            public void onItemClick(View view, int position) {
                DataGroupInfo dataGroupInfo = adapter.getItem(position);
                if (dataGroupInfo == null) {
                    return;
                }
                ServiceHub.getInstance().getGroupModule().openGroupDetail(MyGroupFragment.this.getContext(), dataGroupInfo.getId());
                HashMap<String, String> params = new HashMap<>();
                params.put("group", String.valueOf(dataGroupInfo.getId()));
                if (!isMyself) {
                    params.put("user", String.valueOf(MyGroupFragment.this.uid));
                }
                AnalyticsManager.getInstance()
                        .builder("default", getEnterPageId())
                        .setPageId(getCurrentPageId()).setValue("1").setParams(params)
                        .send();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        return adapter;
    }

    protected MyGroupPresenter createMyGroupPresenter() {
        return new MyGroupPresenter();
    }

    @Override
    public void onLoadMore() {
        ((MyGroupPresenter) getPresenter()).loadMyGroups(uid, type);
    }

    /**
     * setFirstPage comes first so the reload fetches page 1 and showGroupList replaces the rows.
     */
    @Override
    public void onRefresh() {
        ((MyGroupPresenter) getPresenter()).setFirstPage();
        ((MyGroupPresenter) getPresenter()).loadMyGroups(uid, type);
    }

    /**
     * The type parameter here is the action (0 join, 1 quit) and hides the field of the same name,
     * while getJoinPageId and getQuitPageId still read the field, which is the list type. A join
     * is sent at once; a quit waits for the confirm dialog and then calls the same presenter
     * method with type 1.
     */
    @Override
    public void joinGroup(long id, int type, int position) {

        if (type == 0) {
            ((MyGroupPresenter) getPresenter()).joinGroup(id, type, position);
            HashMap<String, String> params2 = new HashMap<>();
            params2.put("group", String.valueOf(id));
            if (!isMyself) {
                params2.put("user", String.valueOf(uid));
            }
            AnalyticsManager.getInstance()
                    .builder("relation", getJoinPageId())
                    .setPageId(getCurrentPageId()).setValue("1").setParams(params2)
                    .send();
        } else if (type == 1) {
            DialogHelper.showDropOutConfirmDialog(getActivity(), new CommonDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View view) {
                    ((MyGroupPresenter) getPresenter()).joinGroup(id, type, position);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("group", String.valueOf(id));
                    if (!isMyself) {
                        params.put("user", String.valueOf(uid));
                    }
                    AnalyticsManager.getInstance()
                            .builder("relation", getQuitPageId())
                            .setPageId(getCurrentPageId()).setValue("1").setParams(params)
                            .send();
                }
            });
        }

    }

    @Override
    public void showGroupList(List<DataGroupInfo> pagedDataInfo, int pageIndex) {
        // For a null or empty page, the empty view shows only if no rows are held, and load-more
        // stops.
        if (pagedDataInfo == null || pagedDataInfo.size() <= 0) {
            if (((GroupCardAdapter2) getAdapter()).getItemCount() <= 0) {
                setEmptyVisible(true);
            }
            createListUI().setHasMore(false);
        } else {
            setEmptyVisible(false);
            // Page 1 replaces the rows and later pages append. Any non-empty page keeps load-more
            // on until an empty page arrives.
            if (pageIndex == 1) {
                ((GroupCardAdapter2) getAdapter()).setData(pagedDataInfo);
            } else {
                ((GroupCardAdapter2) getAdapter()).addAll(pagedDataInfo);
            }
            createListUI().setHasMore(true);
        }
    }

    /**
     * A join marks the row joined. A quit removes the row from one's own list; on another user's
     * list it keeps the row and marks it not joined. Positions with no item are left alone.
     */
    @Override
    public void onJoinFinished(int type, int position) {
        DataGroupInfo dataGroupInfo = ((GroupCardAdapter2) getAdapter()).getItem(position);
        if (type == 0) {
            if (dataGroupInfo != null) {
                dataGroupInfo.setIsJoin(1);
                ((GroupCardAdapter2) getAdapter()).refreshItem(position);
            }
        } else if (type == 1) {
            if (isMyself) {
                ((GroupCardAdapter2) getAdapter()).removeAt(position);
            } else {
                if (dataGroupInfo != null) {
                    dataGroupInfo.setIsJoin(0);
                    ((GroupCardAdapter2) getAdapter()).refreshItem(position);
                }
            }
        }
    }

    /**
     * Picks the join event id by list type alone: 0 gives hisgroup_list_join, and any other type
     * gives hismanagegroup_list_join.
     */
    private String getJoinPageId() {
        return type == 0 ? "hisgroup_list_join"
                : "hismanagegroup_list_join";
    }

    /**
     * Own lists use mygroup_list_quit or managegroup_quit, and other users' lists use the
     * his-prefixed ids; type 0 picks the first of each pair.
     */
    private String getQuitPageId() {
        if (isMyself) {
            return type == 0 ? "mygroup_list_quit" : "managegroup_quit";
        } else {
            return type == 0 ? "hisgroup_list_quit"
                    : "hismanagegroup_list_quit";
        }
    }

    /**
     * Same choice as getQuitPageId: first by isMyself, then type 0 against any other type.
     */
    private String getEnterPageId() {
        if (isMyself) {
            return type == 0 ? "mygroup_list_enter"
                    : "managegroup_enter";
        } else {
            return type == 0 ? "hisgroup_list_enter"
                    : "hismanagegroup_list_enter";
        }
    }


    /**
     * Page id attached to every analytics event this fragment sends; any type other than 0 counts
     * as managed.
     */
    @Override
    public String getCurrentPageId() {
        if (isMyself) {
            return type == 0 ? "mygroup_list" : "mygroup_managed";
        } else {
            return type == 0 ? "hisgroup_list" : "hisgroup_managed";
        }
    }

    /**
     * The fragment is its own list view, so setHasMore in showGroupList acts on this object.
     */
    @Override
    protected BaseListView createListUI() {
        return this;
    }
}
