/*
 * Shows a group's dynamic feed as a paged list, topped by a header that holds a horizontal strip
 * of live anchors and the list's empty view. The base list fragment drives refresh and load-more,
 * and this class forwards both to DynamicFeedPresenter with the group id. The presenter answers
 * through showLiving, showDynamic and appendDynamic. Card taps are routed by the tapped view's id
 * to a settings dialog, the detail screen, video playback or click tracking. Settings results come
 * back through onItemAction and onItemError, which edit or remove the tapped item in place.
 * Arguments are read in onActivityCreated, so until then groupId and the flags hold their
 * defaults.
 */
package com.solrino.group.groupdetail.dynamic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseListView;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataDynamicFeedFlow;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataImgTxtResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.OnItemChildClickListener;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.decoration.SpaceItemDecoration;
import com.solrino.dialog.DialogHelper;
import com.solrino.dynamic.PageScene;
import com.solrino.group.R;
import com.solrino.group.groupdetail.GroupDetailHost;
import com.solrino.group.groupdetail.GroupDetailLoadListener;
import com.solrino.group.groupdetail.dynamic.adapter.AnchorAdapter;
import com.solrino.group.groupdetail.dynamic.setting.DynamicSettingCallback;
import com.solrino.group.groupdetail.dynamic.setting.DynamicSettingDialog;
import com.solrino.group.groupdetail.dynamic.setting.DynamicSettingListener;
import com.solrino.library.utils.display.DensityUtils;

import java.util.List;

public class GroupDynamicFragment extends BaseListMVPFragment
        implements OnItemChildClickListener, DynamicSettingCallback, DynamicFeedView, GroupDetailLoadListener {

    public static final String GROUP_DYNAMIC_KEY = "groupDynamic";
    public static final String IDOU_ID_KEY = "idou_id";
    public static final String GROUP_ID_KEY = "groupId";
    public static final String IS_LEADER_KEY = "isLeader";
    public static final String NEW_OR_HOT_KEY = "newOrHot";
    /**
     * Values stored under NEW_OR_HOT_KEY; getDynamicType treats any value but TYPE_HOT as new.
     */
    public static final int TYPE_NEW = 0;
    public static final int TYPE_HOT = 1;
    /**
     * Request code handed to openDynamicDetail for every detail screen opened from this list.
     */
    public static final int ITEM_CLICK_REQUEST_CODE = 0x8c;

    /**
     * Built on the first settings click and reused for every later one, being rebound to the
     * tapped item each time.
     */
    private DynamicSettingDialog settingDialog;
    /**
     * Passed to the dialog only when the dialog is built, so it must be set before the first
     * settings click to reach it.
     */
    private DynamicSettingListener settingListener;
    private RecyclerView anchorsRecycler;
    private AnchorAdapter anchorAdapter;
    private int groupId;
    private int newOrHot;
    private boolean isLeader;
    /**
     * Returned by getLiveSourceId; read from the arguments, 0 when none were given.
     */
    private long idouId;

    /**
     * Created once by createHeaderView and added as the adapter's header; it also holds the
     * inherited emptyView.
     */
    private View headerView;
    /**
     * Chooses between the two source ids in getSourceType; false unless setStickyOnly is called.
     */
    private boolean stickyOnly;

    /**
     * Defaults the feed order to TYPE_NEW.
     */
    public static GroupDynamicFragment newInstance(int groupId, boolean isLeader, long idouId) {
        return newInstance(groupId, TYPE_NEW, isLeader, idouId);
    }

    /**
     * Packs all settings into the arguments so they survive fragment re-creation; readArguments
     * reads them back under the same keys.
     */
    public static GroupDynamicFragment newInstance(int groupId, int type, boolean isLeader, long idouId) {
        GroupDynamicFragment fragment = new GroupDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(GROUP_ID_KEY, groupId);
        bundle.putInt(NEW_OR_HOT_KEY, type);
        bundle.putBoolean(IS_LEADER_KEY, isLeader);
        bundle.putLong(IDOU_ID_KEY, idouId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults: group 0, new order, not leader and id
        // 0.
        if (bundle != null) {
            groupId = bundle.getInt(GROUP_ID_KEY);
            newOrHot = bundle.getInt(NEW_OR_HOT_KEY);
            isLeader = bundle.getBoolean(IS_LEADER_KEY);
            idouId = bundle.getLong(IDOU_ID_KEY);
        }
        // Called after super.onActivityCreated, so recyclerView and the adapter are expected to be
        // ready here.
        bindExposureTarget(recyclerView, getAdapter());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readArguments();
        ((DynamicFeedAdapter) getAdapter()).setChildClickListener(this);

        // createHeaderView returns the cached header when one exists instead of inflating another.
        headerView = createHeaderView();
        ((DynamicFeedAdapter) getAdapter()).addHeader(headerView);
        // The inherited emptyView is pointed at a view inside the header, so the base class's
        // empty state appears within the list. It starts hidden until setEmptyVisible(true).
        emptyView = headerView.findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected DynamicFeedAdapter createAdapter() {
        return new DynamicFeedAdapter(getContext());
    }

    @Override
    protected DynamicFeedPresenter createPresenter() {
        return new DynamicFeedPresenter();
    }

    @Override
    public void onRefresh() {
        ((DynamicFeedPresenter) getPresenter()).refresh(groupId);
        // A refresh starts paging over, so load-more is turned back on even if the last page or
        // setFooterVisible(false) turned it off.
        setLoadMoreEnabled(true);
    }

    @Override
    public void onLoadMore() {
        ((DynamicFeedPresenter) getPresenter()).loadDynamic(groupId);
    }

    /**
     * Builds the header only once: a horizontal anchor list with 12dp spacing whose taps open the
     * live room through the presenter. Later calls return the same view.
     */
    public View createHeaderView() {
        if (headerView == null) {
            headerView = View.inflate(getContext(), R.layout.group_item_dynamic_header, null);
            recyclerView.setFocusable(false);
            anchorsRecycler = headerView.findViewById(R.id.rv_anchors);
            anchorsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            anchorAdapter = new AnchorAdapter();
            SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(0, DensityUtils.dip2px(getContext(), 12), 0);
            anchorsRecycler.addItemDecoration(spaceItemDecoration);
            anchorsRecycler.setAdapter(anchorAdapter);
            anchorsRecycler.setFocusable(false);

            anchorAdapter.setLivingClickListener(new AnchorAdapter.OnLivingClickListener() {
                @Override
                public void onLivingClick(DataDynamicFeedFlow.LivingEntity livingEntity) {
                    // Null entries are ignored instead of reaching the presenter.
                    if (livingEntity != null) {
                        ((DynamicFeedPresenter) GroupDynamicFragment.this.getPresenter()).openLivingRoom(livingEntity);
                    }
                }
            });
        }
        return headerView;
    }

    @Override
    public void showLiving(DataDynamicFeedFlow dynamicFeedFlow) {
        if (dynamicFeedFlow == null) {
            return;
        }
        // Results that arrive before the header is built are dropped, since anchorAdapter only
        // exists after createHeaderView.
        if(anchorAdapter == null) {
            return;
        }
        List<DataDynamicFeedFlow.LivingEntity> list = dynamicFeedFlow.getLiving();
        // Old anchors are cleared first, so each call replaces the strip, and a null or empty list
        // hides it. Example: three live entries show the strip with three items, while zero
        // entries hide it.
        anchorAdapter.clear();
        if (list != null && list.size() > 0) {
            anchorsRecycler.setVisibility(View.VISIBLE);
            anchorAdapter.setData(list);
        } else {
            anchorsRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDynamic(List<TimelineItemResp> timelineItemResps) {
        ((DynamicFeedAdapter) getAdapter()).setData(timelineItemResps);
        // Exposure is rechecked after a full replace; appendDynamic does not do this.
        doExtraExposure(true);
    }

    @Override
    public void appendDynamic(List<TimelineItemResp> timelineItemResps) {
        // Null or empty pages are ignored, so a final empty page leaves the list as it is.
        if (getAdapter() != null && timelineItemResps != null && timelineItemResps.size() > 0) {
            ((DynamicFeedAdapter) getAdapter()).addAll(timelineItemResps);
        }
    }

    @Override
    public void onItemChildClick(BaseRecyclerAdapter adapter, View view, final int position) {
        // Returns early on a missing adapter or view, a null item at the position, or a fragment
        // with no context.
        if (adapter == null || view == null) {
            return;
        }
        final TimelineItemResp dynamic = (TimelineItemResp) adapter.getItem(position);
        if (dynamic == null || getContext() == null) {
            return;
        }
        // Dispatches on the id of the tapped child view; taps on other ids do nothing.
        int i = view.getId();
        if (i == R.id.iv_setting_dynamic) {
            // The dialog keeps the groupId and newOrHot of the moment it is created, and its
            // listeners are set only here.
            if (settingDialog == null){
                settingDialog = new DynamicSettingDialog(getContext(), groupId, newOrHot);
                settingDialog.setListeners(settingListener, this);
            }
            // Rebinding before showing makes the dialog act on the tapped item and position; if it
            // is already showing, it is only rebound.
            settingDialog.bind(isLeader, dynamic, position);
            if (!settingDialog.isShowing()){
                settingDialog.show();
            }
        } else if (i == R.id.iv_comment_num_dynamic || i == R.id.tv_comment_num_dynamic) {
            // Comment taps open the detail with scrollToComment true, while whole-card taps below
            // pass false.
            openDetail(getActivity(), dynamic, getSourceType(), getDynamicType(), groupId, newOrHot, ITEM_CLICK_REQUEST_CODE, true);
        } else if (i == R.id.iv_cover_dynamic) {
            // Cover taps on non-video items do nothing.
            if (dynamic.isItemTypeVideo()) {
                //视频
                ServiceHub.getInstance().getFrameworkService().playVideo(getContext(), dynamic, 30);
            }
        } else if (i == R.id.parent_dynamic) {
            // 视频，或者点击整个动态卡片跳详情
            openDetail(getActivity(), dynamic, getSourceType(), getDynamicType(), groupId, newOrHot, ITEM_CLICK_REQUEST_CODE, false);
            ((DynamicFeedPresenter) getPresenter()).trackDynamicClick("default", "content_consume_click",
                    "1", getCurrentPageId(), dynamic);
        }
    }

    /**
     * The caller's newOrHot arrives here as dynamicType and getDynamicType() as pageScene; a null
     * model opens nothing.
     */
    private void openDetail(Activity activity, TimelineItemResp feedModel, long bizSource, PageScene pageScene, int groupId, int dynamicType, int requestCode, boolean scrollToComment) {
        if (feedModel == null) {
            return;
        }
        ServiceHub.getInstance().getGroupModule().openDynamicDetail(activity, feedModel, bizSource, pageScene, groupId, dynamicType, requestCode, scrollToComment);
    }

    @Override
    protected boolean isTopContainerVisible() {
        return false;
    }

    @Override
    protected BaseListView createListUI() {
        // The fragment itself serves as the list UI that the base class drives.
        return this;
    }

    @Override
    public void finishLoading() {
        super.finishLoading();
        // Pull-to-refresh is turned off after every load, which leaves refreshing to the host.
        // When the activity is a GroupDetailHost, its own refresh indicator is stopped here.
        setRefreshEnabled(false);
        if (getActivity() instanceof GroupDetailHost) {
            ((GroupDetailHost) getActivity()).stopRefreshing();
        }
    }

    /**
     * Affects only getSourceType, so it must be called before details are opened for the value to
     * apply.
     */
    public void setStickyOnly(boolean stickyOnly) {
        this.stickyOnly = stickyOnly;
    }

    /**
     * Empties both the feed and the anchor strip without touching the empty view or the load-more
     * state.
     */
    public void clearData() {
        if (getAdapter() != null) {
            ((DynamicFeedAdapter) getAdapter()).clear();
        }
        if (anchorAdapter != null) {
            anchorAdapter.clear();
        }
    }

    @Override
    public long getSourceType() {
        // stickyOnly picks the first source id and otherwise the second; the value is passed as
        // bizSource when a detail is opened.
        return stickyOnly ? 17006L : 17004L;
    }

    @Override
    public long getLiveSourceId() {
        return idouId;
    }

    @Override
    public int getGroupId() {
        return groupId;
    }

    @Override
    public void setFooterVisible(boolean visible) {
        // Toggles load-more on the swipe layout rather than a footer view, and does nothing before
        // that layout exists.
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setLoadMoreEnabled(visible);
        }
    }

    public PageScene getDynamicType() {
        // Only TYPE_HOT maps to the hot scene; TYPE_NEW and any other value map to the new scene.
        return newOrHot == TYPE_HOT ? PageScene.GROUP_DETAILS_DYNAMIC_HOT : PageScene.GROUP_DETAILS_DYNAMIC_NEW;
    }

    public void setSettingListener(DynamicSettingListener settingListener) {
        this.settingListener = settingListener;
    }

    @Override
    public void onItemAction(int position, int action) {
        // Positions whose item is already gone are ignored.
        if (getAdapter() == null || ((DynamicFeedAdapter) getAdapter()).getItem(position) == null) {
            return;
        }
        TimelineItemResp model = ((DynamicFeedAdapter) getAdapter()).getItem(position);
        // Action codes from the settings dialog: 100 and 101 set the top flag to 1 and 0, 102 and
        // 103 set the essence flag to 1 and 0, and 104 and 105 remove the item.
        switch (action) {
            case 100:
                setTop(1, model, position);
                break;
            case 101:
                setTop(0, model, position);
                break;
            case 102:
                setEssence(1, model, position);
                break;
            case 103:
                setEssence(0, model, position);
                break;
            case 104:
            case 105:
                ((DynamicFeedAdapter) getAdapter()).removePosition(position);

                // Both lists are counted, so a removal shows the empty view only when no dynamics
                // and no anchors remain. Example: removing the last dynamic while two anchors are
                // shown gives counts of 0 and 2, so the list stays.
                int dynamicCount = ((DynamicFeedAdapter) getAdapter()).getItems().size();
                int statusCount = this.anchorAdapter.getDataCount();

                if (statusCount <= 0 && dynamicCount <= 0) {
                    setEmptyVisible(true);
                    // Load-more is turned off along with the empty state, and the next onRefresh
                    // turns it back on.
                    setFooterVisible(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemError(int position, int errorCode, int action) {
        // Only a failed set-top with error 138 is reported, as a confirm dialog showing the
        // maximum top count; all other errors are ignored here.
        if (action == 100 && errorCode == 138) {
            DialogHelper.showConfirmDialog(getContext(),
                    String.format(getString(R.string.group_stick_dynamic_top_error),
                            AppConstants.MAX_GROUP_TOP_DYNAMIC_COUNT),
                    getString(R.string.common_confirm),
                    (CommonDialog.OnConfirmListener) null);
        }
    }

    /**
     * Writes the essence flag into the item's own payload, image-text or video, and redraws only
     * that row. Other item types or a null payload leave the item unchanged.
     */
    private void setEssence(int success, TimelineItemResp dynamicAllResp, int position) {
        if (getAdapter() == null || dynamicAllResp == null) {
            return;
        }

        if (dynamicAllResp.isItemTypeImgtxt()) {
            DataImgTxtResp dataImgTxtResp = dynamicAllResp.getImgTxtResp();
            if (dataImgTxtResp != null) {
                dataImgTxtResp.setIsEssenceDynamic(success);
                ((DynamicFeedAdapter) getAdapter()).refreshItem(position);
            }
        } else if (dynamicAllResp.isItemTypeVideo()) {
            DataHomeVideoContent dataHomeVideoContent = dynamicAllResp.getVideoResp();
            if (dataHomeVideoContent != null) {
                dataHomeVideoContent.setIsEssenceDynamic(success);
                ((DynamicFeedAdapter) getAdapter()).refreshItem(position);
            }
        }
    }

    /**
     * Works like setEssence, but sets the top flag.
     */
    private void setTop(int success, TimelineItemResp dynamicAllResp, int position) {
        if (getAdapter() == null || dynamicAllResp == null) {
            return;
        }

        if (dynamicAllResp.isItemTypeImgtxt()) {
            DataImgTxtResp dataImgTxtResp = dynamicAllResp.getImgTxtResp();
            if (dataImgTxtResp != null) {
                dataImgTxtResp.setIsTop(success);
                ((DynamicFeedAdapter) getAdapter()).refreshItem(position);
            }
        } else if (dynamicAllResp.isItemTypeVideo()) {
            DataHomeVideoContent dataHomeVideoContent = dynamicAllResp.getVideoResp();
            if (dataHomeVideoContent != null) {
                dataHomeVideoContent.setIsTop(success);
                ((DynamicFeedAdapter) getAdapter()).refreshItem(position);
            }
        }
    }

    @Override
    public void onRetry() {
        // A retry is a full refresh, which also turns load-more back on.
        onRefresh();
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        // Feed items are cleared before the empty view is shown, so no old cards follow the empty
        // header; hiding the empty view keeps the data.
        if (visible && getAdapter() != null) {
            ((DynamicFeedAdapter) getAdapter()).clear();
        }
        super.setEmptyVisible(visible);
    }

    @Override
    public String getCurrentPageId() {
        // Page id sent along with content-click tracking.
        return "group_page_dynamic_feed";
    }
}
