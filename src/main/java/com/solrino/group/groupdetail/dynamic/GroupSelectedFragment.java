/*
 * Shows a group's essence feed as a paged list whose only header is the empty view, which is
 * visible from the start and pushed 80dp down. Refresh and load-more are forwarded to
 * EssenceFeedPresenter with the group id, and results come back through showEssence and
 * appendEssence. Card taps are routed by view id to the settings dialog, the detail screen, video
 * playback or click tracking. Settings results return through onItemAction, which sets the top
 * flag or drops the item. Arguments are read in onActivityCreated; until then groupId and the
 * flags hold their defaults.
 */
package com.solrino.group.groupdetail.dynamic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.solrino.base.BaseListView;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataImgTxtResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.OnItemChildClickListener;
import com.solrino.base.view.CommonDialog;
import com.solrino.dialog.DialogHelper;
import com.solrino.dynamic.PageScene;
import com.solrino.group.R;
import com.solrino.group.groupdetail.GroupDetailHost;
import com.solrino.group.groupdetail.GroupDetailLoadListener;
import com.solrino.group.groupdetail.dynamic.setting.DynamicSettingCallback;
import com.solrino.group.groupdetail.dynamic.setting.DynamicSettingDialog;
import com.solrino.group.groupdetail.dynamic.setting.DynamicSettingListener;
import com.solrino.library.utils.display.DensityUtils;

import java.util.List;

public class GroupSelectedFragment extends BaseListMVPFragment
        implements OnItemChildClickListener, DynamicSettingCallback, EssenceFeedView, GroupDetailLoadListener {

    public static final String GROUP_DYNAMIC_KEY = "groupDynamic";
    public static final String IDOU_ID_KEY = "idou_id";
    public static final String GROUP_ID_KEY = "groupId";
    public static final String IS_LEADER_KEY = "isLeader";
    public static final String NEW_OR_HOT_KEY = "newOrHot";
    /**
     * Values stored under NEW_OR_HOT_KEY; only TYPE_HOT selects the hot scene in getDynamicType.
     */
    public static final int TYPE_NEW = 0;
    public static final int TYPE_HOT = 1;
    /**
     * Request code handed to openDynamicDetail for every detail screen opened from this list.
     */
    public static final int ITEM_CLICK_REQUEST_CODE = 0x8c;

    /**
     * Built on the first settings click, then reused and rebound for each tap.
     */
    private DynamicSettingDialog settingDialog;
    /**
     * Given to the dialog only when the dialog is built, so it must be set before the first
     * settings click.
     */
    private DynamicSettingListener settingListener;
    private int groupId;
    private int newOrHot;
    private boolean isLeader;

    /**
     * No method here sets it, so getSourceType returns 17004L.
     */
    private boolean stickyOnly;
    /**
     * Header view holding the empty view; added once in onActivityCreated.
     */
    private View emptyHeader;

    public static GroupSelectedFragment newInstance(int groupId, boolean isLeader, long idouId) {
        return newInstance(groupId, TYPE_NEW, isLeader, idouId);
    }

    /**
     * Packs the settings into the arguments, which readArguments reads back under the same keys.
     */
    public static GroupSelectedFragment newInstance(int groupId, int type, boolean isLeader, long idouId) {
        GroupSelectedFragment fragment = new GroupSelectedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(GROUP_ID_KEY, groupId);
        bundle.putInt(NEW_OR_HOT_KEY, type);
        bundle.putBoolean(IS_LEADER_KEY, isLeader);
        bundle.putLong(IDOU_ID_KEY, idouId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readArguments();
        ((DynamicFeedAdapter) getAdapter()).setChildClickListener(this);

        // Unlike the dynamic feed, the empty view starts visible and is the list's only header, so
        // an empty group shows it before any data arrives.
        emptyHeader = View.inflate(getContext(), R.layout.include_empty_view, null);
        ((DynamicFeedAdapter) getAdapter()).addHeader(emptyHeader);
        emptyView = emptyHeader.findViewById(R.id.empty_view);
        emptyView.setVisibility(View.VISIBLE);
        //重置emptyView距离顶部的距离
        adjustEmptyMargin();
    }

    private void adjustEmptyMargin() {
        // The cast to LinearLayout.LayoutParams is only made when the parent is a LinearLayout;
        // otherwise the margin stays as laid out. Example: 80dp becomes 240px at 3x density.
        if (emptyView != null && emptyView.getParent() instanceof LinearLayout) {
            // 计算顶部距离
            int topSpace = 80;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
            params.topMargin = DensityUtils.dip2px(getContext(), topSpace);
            emptyView.setLayoutParams(params);
        }
    }

    /**
     * Reads the group, order and leader flag, which stay 0, 0 and false without arguments.
     * Exposure binding runs after super.onActivityCreated, so recyclerView and the adapter are
     * expected to be ready.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            groupId = bundle.getInt(GROUP_ID_KEY);
            newOrHot = bundle.getInt(NEW_OR_HOT_KEY);
            isLeader = bundle.getBoolean(IS_LEADER_KEY);
        }
        bindExposureTarget(recyclerView, getAdapter());
    }

    public void setSettingListener(DynamicSettingListener settingListener) {
        this.settingListener = settingListener;
    }

    @Override
    protected DynamicFeedAdapter createAdapter() {
        return new DynamicFeedAdapter(getContext());
    }

    @Override
    protected EssenceFeedPresenter createPresenter() {
        return new EssenceFeedPresenter();
    }

    @Override
    public void onRefresh() {
        ((EssenceFeedPresenter) getPresenter()).refresh(groupId);
        // Load-more is turned back on because each refresh starts paging over.
        setLoadMoreEnabled(true);
    }

    @Override
    public void onLoadMore() {
        ((EssenceFeedPresenter) getPresenter()).loadEssence(groupId);
    }

    @Override
    public void finishLoading() {
        super.finishLoading();
        // Pull-to-refresh is disabled after each load, and a GroupDetailHost activity is told to
        // stop its own indicator.
        setRefreshEnabled(false);
        if (getActivity() instanceof GroupDetailHost) {
            ((GroupDetailHost) getActivity()).stopRefreshing();
        }
    }

    @Override
    public void showEssence(List<TimelineItemResp> timelineItemResps) {
        ((DynamicFeedAdapter) getAdapter()).setData(timelineItemResps);
        // Exposure is rechecked only on a full replace, not on appends.
        doExtraExposure(true);
    }

    @Override
    public void appendEssence(List<TimelineItemResp> timelineItemResps) {
        // Null or empty pages leave the list unchanged.
        if (getAdapter() != null && timelineItemResps != null && timelineItemResps.size() > 0) {
            ((DynamicFeedAdapter) getAdapter()).addAll(timelineItemResps);
        }
    }

    @Override
    public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
        // Returns early on a missing adapter or view, a null item, or no context.
        if (adapter == null || view == null) {
            return;
        }
        final TimelineItemResp dynamic = (TimelineItemResp) adapter.getItem(position);
        if (dynamic == null || getContext() == null) {
            return;
        }
        int i = view.getId();
        if (i == R.id.iv_setting_dynamic) {
            // The dialog keeps the groupId, newOrHot and listeners from the time it was first
            // created.
            if (settingDialog == null){
                settingDialog = new DynamicSettingDialog(getContext(), groupId, newOrHot);
                settingDialog.setListeners(settingListener, this);
            }
            // Rebinding points the dialog at the tapped item and position before it is shown.
            settingDialog.bind(isLeader, dynamic, position);
            if (!settingDialog.isShowing()){
                settingDialog.show();
            }
        } else if (i == R.id.iv_comment_num_dynamic || i == R.id.tv_comment_num_dynamic) {
            // Comment taps open the detail with scrollToComment true, while whole-card taps pass
            // false.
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
            ((EssenceFeedPresenter) getPresenter()).trackEssenceClick("default",
                    "content_consume_click", "1",
                    getCurrentPageId(), dynamic);
        }
    }

    private void openDetail(Activity activity, TimelineItemResp feedModel, long bizSource, PageScene pageScene, int groupId, int dynamicType, int requestCode, boolean scrollToComment) {
        // newOrHot arrives here as dynamicType and getDynamicType() as pageScene; both callers
        // pass an item already checked for null.
        ServiceHub.getInstance().getGroupModule().openDynamicDetail(activity, feedModel, bizSource, pageScene, groupId, dynamicType, requestCode, scrollToComment);
    }

    @Override
    protected boolean isTopContainerVisible() {
        return false;
    }

    @Override
    protected BaseListView createListUI() {
        return this;
    }

    /**
     * stickyOnly picks the first id and otherwise the second; the value is passed as bizSource to
     * the detail screen.
     */
    public long getSourceType() {
        return stickyOnly ? 17006L : 17004L;
    }

    public PageScene getDynamicType() {
        // Any newOrHot other than TYPE_HOT maps to the new scene.
        return newOrHot == TYPE_HOT ? PageScene.GROUP_DETAILS_DYNAMIC_HOT : PageScene.GROUP_DETAILS_DYNAMIC_NEW;
    }

    @Override
    public void onItemAction(int position, int action) {
        // Positions whose item is already gone are ignored.
        if (getAdapter() == null || ((DynamicFeedAdapter) getAdapter()).getItem(position) == null) {
            return;
        }
        TimelineItemResp model = ((DynamicFeedAdapter) getAdapter()).getItem(position);
        // Codes 100 and 101 set the top flag to 1 and 0, and 103, 104 and 105 remove the item.
        // Code 102 and any other code fall to default and change nothing.
        switch (action) {
            case 100:
                setTop(1, model, position);
                break;
            case 101:
                setTop(0, model, position);
                break;
            case 104:
            case 103:
            case 105:
                ((DynamicFeedAdapter) getAdapter()).removePosition(position);

                // Only the feed count decides emptiness, since this list has no anchor strip.
                // Example: removing the only item gives 0, which shows the empty view and stops
                // load-more.
                int dynamicCount = ((DynamicFeedAdapter) getAdapter()).getItems().size();

                if (dynamicCount <= 0) {
                    setEmptyVisible(true);
                    setFooterVisible(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemError(int position, int errorCode, int action) {
        // Only a failed set-top with error 138 is reported, with the maximum top count in the
        // message; other errors are ignored.
        if (action == 100 && errorCode == 138) {
            DialogHelper.showConfirmDialog(getContext(),
                    String.format(getString(R.string.group_stick_dynamic_top_error),
                            AppConstants.MAX_GROUP_TOP_DYNAMIC_COUNT),
                    getString(R.string.common_confirm),
                    (CommonDialog.OnConfirmListener) null);
        }
    }

    @Override
    public void onRetry() {
        // A retry runs a full refresh.
        onRefresh();
    }

    /**
     * Writes the top flag into the image-text or video payload and redraws only that row; other
     * item types or a null payload are left as they are.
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
    public void setEmptyVisible(boolean visible) {
        // Clears the feed items before the empty view is shown; hiding the empty view keeps the
        // data.
        if (visible && getAdapter() != null) {
            ((DynamicFeedAdapter) getAdapter()).clear();
        }
        super.setEmptyVisible(visible);
    }

    @Override
    public void setFooterVisible(boolean visible) {
        // Controls load-more on the swipe layout rather than a footer view, and does nothing
        // before that layout exists.
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setLoadMoreEnabled(visible);
        }
    }

    @Override
    public String getCurrentPageId() {
        // Page id sent with content-click tracking; it differs from the dynamic feed's id.
        return "group_page_dynamic_top";
    }
}
