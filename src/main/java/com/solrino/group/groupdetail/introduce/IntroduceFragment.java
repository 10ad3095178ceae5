/*
 * Shows a group's introduction as a RecyclerView list inside a pull-to-refresh layout. newInstance
 * packs the group details, id, refresh switch and background color into arguments, which initViews
 * unpacks before building the adapter. The presenter's detail load runs once when the view is
 * created and again on refresh or retry. Its result reaches showDetail, which either shows the
 * empty view or hands the detail and group details to the adapter. onHostReady stops the refresh
 * spinners, and the adapter's banner starts and stops as the visibility hint and resume/pause
 * change.
 */
package com.solrino.group.groupdetail.introduce;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.ContributorRespSimpleInfo;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataInfoIpDetail;
import com.solrino.base.bean.data.GuardianGroupResp;
import com.solrino.base.bean.unitydata.MaterialResp;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.group.R;
import com.solrino.group.groupdetail.GroupDetailHost;
import com.solrino.group.groupdetail.GroupDetailLoadListener;
import com.solrino.group.network.data.DataGroupDetails;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

public class IntroduceFragment extends BaseMVPFragment implements GroupDetailLoadListener, IntroduceView,
        OnRefreshListener {
    public static final String PAGE_TAG = "Android_IntroduceFragment";

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private GroupIntroduceAdapter adapter;
    private View emptyView;
    private long groupId;
    private boolean refreshEnabled;
    /**
     * A color resource id, not a color value; 0 leaves the background as the layout defines it.
     */
    private int color;

    private Bundle sourcePageArgs;
    public static final String KEY_SOURCE_PAGE_ARGS = "KEY_SOURCE_PAGE_ARGS";

    private DataGroupDetails groupDetails;

    /**
     * Starts true, so a fragment that never receives setUserVisibleHint still runs its banner in
     * onResume.
     */
    private boolean isVisibleToUser = true;

    public static IntroduceFragment newInstance(DataGroupDetails groupDetails, long groupId, boolean refreshEnabled, int color) {
        IntroduceFragment fragment = new IntroduceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataGroupDetails", groupDetails);
        bundle.putLong("groupId", groupId);
        bundle.putBoolean("refresh", refreshEnabled);
        bundle.putInt("color", color);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root is not attached and its layout parameters are
        // not resolved against the container.
        View layout = inflater.inflate(R.layout.group_layout_introduce_fragment, null);
        initViews(layout);
        loadData();
        return layout;
    }

    protected GroupIntroducePresenter newPresenter() {
        return new GroupIntroducePresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    private void initViews(View layout) {
        swipeLayout = (SwipeToLoadLayout) layout.findViewById(R.id.stl_group_introduce);
        recyclerView = (RecyclerView) layout.findViewById(R.id.swipe_target);
        emptyView = layout.findViewById(R.id.empty_view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            groupDetails = (DataGroupDetails) bundle.getSerializable("dataGroupDetails");
            groupId = bundle.getLong("groupId");
            refreshEnabled = bundle.getBoolean("refresh");
            color = bundle.getInt("color");
            // sourcePageArgs is read once here, so a bundle set through setSourcePageArgs after
            // this point never reaches the adapter built below.
            sourcePageArgs = bundle.getBundle(KEY_SOURCE_PAGE_ARGS);
        }
        // When the argument is missing, color stays 0 and the background change is skipped.
        if (color > 0) {
            layout.findViewById(R.id.root).setBackgroundColor(getActivity().getResources().getColor(color));
        }
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setRefreshEnabled(refreshEnabled);
        // Everything loads in one request, so only pull-to-refresh is offered, and only when the
        // argument allows it.
        swipeLayout.setLoadMoreEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GroupIntroduceAdapter(getActivity(), getCurrentPageId(), sourcePageArgs);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The cast relies on createPresenter supplying a GroupIntroducePresenter.
     */
    private void loadData() {
        ((GroupIntroducePresenter) getPresenter()).loadIpDetail(PAGE_TAG, groupId);
    }

    @Override
    public void onRetry() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Skips the reload when no presenter is attached.
        if (getPresenter() != null) {
            ((GroupIntroducePresenter) getPresenter()).loadIpDetail(PAGE_TAG, groupId);
        }
    }

    @Override
    public void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDetail(DataInfoIpDetail dataInfoIpDetail) {
        // isDetailEmpty reads the detail's getters directly, so the detail must be non-null.
        if (isDetailEmpty(dataInfoIpDetail)) {
            if (adapter != null) {
                // Clearing first stops rows from an earlier load from showing under the empty
                // view.
                adapter.clearData();
            }
            showEmpty();
            return;
        }
        // Hides an empty view that an earlier empty result left visible.
        emptyView.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.setData(dataInfoIpDetail, groupDetails);
        }
    }

    /**
     * Returns true only when every section is absent: the intro text is null or "", each user and
     * fans-group object is null, and each list is null or of size 0. For example, a detail whose
     * only content is one tag returns false and is shown.
     */
    private boolean isDetailEmpty(DataInfoIpDetail detail) {
        List<DataAdv> bannerInfoList = detail.getAdvBannerInfoList();
        DataLogin groupLeaderUserResp = detail.getGroupLeaderUserResp();
        DataLogin idolUserResp = detail.getIdolUserResp();
        GuardianGroupResp fansGroupInfoResp = detail.getFansGroupInfoResp();
        String groupBriefIntroduce = detail.getGroupBriefIntroduce();
        DataLogin userResp = detail.getUserResp();

        List<DataGroup> tagRespList = detail.getTagRespList();
        List<DataAdv> advInfoRespList = detail.getAdvInfoRespList();
        List<MaterialResp> materialResps = detail.getMaterialRespList();
        List<ContributorRespSimpleInfo> contributorsList = detail.getCoserContributorsRespList();

        return TextUtils.isEmpty(groupBriefIntroduce)
                && idolUserResp == null
                && fansGroupInfoResp == null
                && userResp == null
                && (tagRespList == null || tagRespList.size() == 0)
                && groupLeaderUserResp == null
                && (bannerInfoList == null || bannerInfoList.size() == 0)
                && (advInfoRespList == null || advInfoRespList.size() == 0)
                && (materialResps == null || materialResps.size() == 0)
                && (contributorsList == null || contributorsList.size() == 0);
    }

    @Override
    public void onHostReady() {
        // Stops both the host activity's spinner and this fragment's own.
        if (getActivity() instanceof GroupDetailHost) {
            ((GroupDetailHost) getActivity()).stopRefreshing();
        }
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Writes into the existing arguments bundle, so it has no effect when the fragment has no
     * arguments or after initViews has read them.
     */
    public void setSourcePageArgs(Bundle bundle) {
        if (getArguments() != null && bundle != null) {
            getArguments().putBundle(KEY_SOURCE_PAGE_ARGS, bundle);
        }
    }

    @Override
    public String getCurrentPageId() {
        // Page id handed to the adapter when it is created.
        return "group_page_introduce";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Before the view exists the adapter is null, so only the flag is kept and onResume
        // applies it later.
        if (adapter != null) {
            if (this.isVisibleToUser) {
                adapter.startBanner();
            } else {
                adapter.stopBanner();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both lifecycle hooks act only while the page is visible; a hidden page already had its
        // banner stopped by setUserVisibleHint.
        if (adapter != null && isVisibleToUser) {
            adapter.startBanner();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null && isVisibleToUser) {
            adapter.stopBanner();
        }
    }
}
