/*
 * Shows a group's introduction as a list, with pull-to-refresh where allowed. The view is set up
 * from the arguments built by newInstance (cached group details, group id, refresh flag and
 * optional background color resource), and the presenter is asked right away to load the
 * introduction for that group id. onIntroduceLoaded clears the adapter and shows the empty view
 * when every section of the detail is absent; otherwise it hands the detail and the cached details
 * to the adapter. onLoadFinished ends the refresh both here and in a hosting GroupDetailsActivity,
 * and setSourcePageArgs stores a bundle in the arguments for initViews to pass to the adapter.
 */
package com.solrino.kilanovel.communitygroup.group;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.ContributorRespSimpleInfo;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataGroupDetails;
import com.solrino.base.bean.data.DataInfoIpDetail;
import com.solrino.base.bean.data.GuardianGroupResp;
import com.solrino.base.bean.unitydata.MaterialResp;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.kilanovel.R;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

/**
 * 描述:圈子详情介绍界面
 */
public class IntroduceFragment extends BaseMVPFragment<IntroducePresenter>
        implements IntroduceUI, OnRefreshListener {

    public static final String pageName = "Android_IntroduceFragment";
    /**
     * newInstance never sets this key; only setSourcePageArgs writes it.
     */
    public static final String sourcePageArgsKey = "KEY_SOURCE_PAGE_ARGS";

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private View emptyView;

    private IntroduceAdapter adapter;
    private DataGroupDetails groupDetails;
    /**
     * Stays 0 when there are no arguments, and that 0 is still sent in the load request.
     */
    private long groupId;
    private boolean refresh;
    private int color;
    private Bundle sourcePageArgs;

    public static IntroduceFragment newInstance(DataGroupDetails groupDetails,
                                                long groupId, boolean refresh, int color) {
        IntroduceFragment fragment = new IntroduceFragment();
        Bundle args = new Bundle();
        args.putSerializable("dataGroupDetails", groupDetails);
        args.putLong("groupId", groupId);
        args.putBoolean("refresh", refresh);
        args.putInt("color", color);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // With a null root, the top view's layout_ attributes are not resolved against a parent.
        View view = inflater.inflate(R.layout.layout_introduce_fragment, null);
        initViews(view);
        // The load is requested as soon as the views and adapter exist, so the results have
        // somewhere to go.
        this.loadGroupDetails();
        return view;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected IntroducePresenter newPresenter() {
        return new IntroducePresenter();
    }

    private void initViews(View view) {
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.stl_group_introduce);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        emptyView = view.findViewById(R.id.empty_view);
        Bundle args = getArguments();
        if (args != null) {
            groupDetails = (DataGroupDetails) args.getSerializable("dataGroupDetails");
            groupId = args.getLong("groupId");
            refresh = args.getBoolean("refresh");
            color = args.getInt("color");
            sourcePageArgs = args.getBundle(sourcePageArgsKey);
        }
        // color is a color resource id; getInt returns 0 when the key is missing, which skips the
        // background.
        if (color > 0) {
            View content = view.findViewById(R.id.root);
            content.setBackgroundColor(getActivity().getResources().getColor(color));
        }
        swipeLayout.setOnRefreshListener(this);
        // The refresh argument decides whether pull-to-refresh is available; load-more is always
        // off.
        swipeLayout.setRefreshEnabled(refresh);
        swipeLayout.setLoadMoreEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets sourcePageArgs as read just above, so setSourcePageArgs only takes
        // effect if called before initViews.
        adapter = new IntroduceAdapter(getActivity(), getCurrentPageId(), sourcePageArgs);
        recyclerView.setAdapter(adapter);
    }

    private void loadGroupDetails() {
        getPresenter().loadGroupIntroduce(IntroduceFragment.pageName, groupId);
    }

    @Override
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onIntroduceLoaded(DataInfoIpDetail detail) {
        // The adapter is cleared before the empty view appears, so sections from an earlier load
        // do not stay visible behind it.
        if (isDetailEmpty(detail)) {
            if (adapter != null) {
                adapter.clearData();
            }
            showEmptyView();
        } else {
            emptyView.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.setData(detail, groupDetails);
            }
        }
    }

    /**
     * True only if all ten pieces are absent: both strings empty, the three objects null and the
     * five lists null or empty. A single item in any list is enough to show the content.
     */
    private boolean isDetailEmpty(DataInfoIpDetail detail) {
        String briefCover = detail.getGroupBriefCoverPic();
        DataLogin idolUserResp = detail.getIdolUserResp();
        GuardianGroupResp guardianGroupResp = detail.getFansGroupInfoResp();
        String briefContent = detail.getGroupBriefIntroduce();
        DataLogin userResp = detail.getUserResp();
        List<DataGroup> tagRespList = detail.getTagRespList();
        List<ContributorRespSimpleInfo> tagRespList2 = detail
                .getIpContributorsRespList();
        List<DataAdv> advInfoRespList = detail.getAdvInfoRespList();
        List<MaterialResp> characterRespList = detail.getMaterialRespList();
        List<ContributorRespSimpleInfo> iteResp = detail.getCoserContributorsRespList();
        boolean isEmpty = TextUtils.isEmpty(briefCover)
                && TextUtils.isEmpty(briefContent) && idolUserResp == null
                && guardianGroupResp == null && userResp == null
                && (tagRespList == null || tagRespList.size() == 0)
                && (tagRespList2 == null || tagRespList2.size() == 0)
                && (advInfoRespList == null || advInfoRespList.size() == 0)
                && (characterRespList == null || characterRespList.size() == 0)
                && (iteResp == null || iteResp.size() == 0);
        return isEmpty;
    }

    @Override
    public void onLoadFinished() {
        swipeLayout.setRefreshing(false);
        // A refresh started from a GroupDetailsActivity host is stopped too; other hosts only lose
        // this fragment's spinner.
        if (getActivity() instanceof GroupDetailsActivity) {
            GroupDetailsActivity activity = (GroupDetailsActivity) getActivity();
            if (activity != null) {
                activity.stopRefresh();
            }
        }
    }


    @Override
    public void onRefresh() {
        if (getPresenter() != null) {
            // A refresh repeats the same request as the first load, with the same page name and
            // group id.
            getPresenter().loadGroupIntroduce(IntroduceFragment.pageName, groupId);
        }
    }

    @Override
    public String getCurrentPageId() {
        return "group_page_introduce";
    }

    public void setSourcePageArgs(Bundle sourcePageArgs) {
        // Writes into the existing arguments; it does nothing if there are no arguments or the
        // bundle is null.
        if (getArguments() != null && sourcePageArgs != null) {
            getArguments().putBundle(sourcePageArgsKey, sourcePageArgs);
        }
    }
}
