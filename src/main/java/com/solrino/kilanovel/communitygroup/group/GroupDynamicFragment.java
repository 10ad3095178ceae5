/*
 * Runs a group's content feed with a header made of a horizontal row of live anchors and a
 * vertical list of pinned items. Arguments from newInstance are read in initData, which builds the
 * pinned list inside headerView. That view is created only by getHeaderView, so getHeaderView has
 * to run before initData. The item menu chosen in showItemMenu depends on whether the user leads
 * the group and whether they wrote the item. Each confirmed action goes through the
 * GroupActionListener set by setActionListener, and its outcome returns through onActionResult or
 * onActionError. Depending on the action, that outcome reloads the feed, removes one item, or
 * posts a reload one second later through handler.
 */
package com.solrino.kilanovel.communitygroup.group;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.base.bean.data.DataDynamicFeedFlow;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.constant.ServerCode;
import com.solrino.base.log.AppLogger;
import com.solrino.base.utils.SchemeUtils;
import com.solrino.base.utils.ToastUtil;
import com.solrino.base.view.InputDialog;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.base.view.decoration.SpaceItemDecoration;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.communitygroup.group.adapter.GroupTopAdapter;
import com.solrino.kilanovel.dialog.CommonDialogUtils;
import com.solrino.kilanovel.tabhome.tabattention.BaseAutoPlayFeedFragment;
import com.solrino.dynamic.FeedPresenter;
import com.solrino.kilanovel.tabhome.tabattention.FeedTabType;
import com.solrino.kilanovel.tabhome.tabattention.LivingAdapter;
import com.solrino.kilanovel.tabhome.tabattention.LivingAnchorAdapter;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class GroupDynamicFragment extends BaseAutoPlayFeedFragment implements GroupTopAdapter.OnTopItemListener, GroupFeedView, GroupContentActionListener {

    public static final String GROUP_DYNAMIC_KEY = "groupDynamic";
    /**
     * Read only by getIdouId, and newInstance never stores it.
     */
    public static final String IDOU_ID_KEY = "idou_id";

    private static final String TAG = "GroupDynamicFragment";

    /**
     * Passed to deleteContent as its tag, giving "Android_GroupDynamicFragment".
     */
    private static final String ANALYTICS_TAG = "Android_" + TAG;

    private LivingAnchorAdapter anchorAdapter;
    private GroupTopAdapter topAdapter;

    private GroupActionListener actionListener;

    /**
     * Holds the most recent pin dialog, so that onActionResult case 3 can close it after a
     * successful pin.
     */
    private InputDialog topDialog;

    /**
     * Chooses the leader menus in showItemMenu and is passed to GroupTopAdapter when the header is
     * built.
     */
    private boolean isLeader;

    private int feedType;
    private int groupId;

    /**
     * Chooses the topic id returned by getTopicId.
     */
    private boolean isHotSort;

    /**
     * Holds a color resource id, because initData resolves it with Resources.getColor.
     */
    private int bgColor;

    /**
     * The keys written here must match the ones read back in initData.
     */
    public static GroupDynamicFragment newInstance(int groupId, int type, int bgColor, boolean isLeader) {
        GroupDynamicFragment fragment = new GroupDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("groupId", groupId);
        bundle.putInt("type", type);
        bundle.putInt("bgColor", bgColor);
        bundle.putBoolean("isLeader", isLeader);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        // With no arguments, the fields keep 0 and false, and the failure is only logged.
        Bundle arguments = getArguments();
        if (arguments != null) {
            groupId = arguments.getInt("groupId");
            feedType = arguments.getInt("type");
            bgColor = arguments.getInt("bgColor");
            isLeader = arguments.getBoolean("isLeader");
        }else {
            AppLogger.logError(TAG, "initData: arguments == null");
        }
        // Pull-to-refresh is turned off here, while onRefreshFinish still tells a
        // GroupDetailsActivity host to stop its own refresh.
        setRefreshEnabled(false);
        setLoadMoreEnabled(true);
        // initTopList must run after the arguments are read, because GroupTopAdapter takes
        // isLeader.
        initTopList();
        if (headerContainer != null) {
            View view_marginTop = headerContainer.findViewById(R.id.view_marginTop);
            view_marginTop.setVisibility(View.GONE);
            View head_line = headerContainer.findViewById(R.id.head_line);
            head_line.setVisibility(View.GONE);
            // A bgColor of 0, which is what a missing argument gives, is not a valid resource and
            // makes getColor throw Resources.NotFoundException.
            headerContainer.setBackgroundColor(getActivity().getResources().getColor(bgColor));
        }
        ((FeedPresenter) getPresenter()).refreshData();
    }

    @Override
    public void initView() {
        super.initView();
        // Feed items on this page are told not to show group info.
        getFeedAdapter().setShowGroupInfo(false);
    }

    private View headerView;
    private RecyclerView anchorsRecycler;
    private RecyclerView topContentRecycler;

    private View anchorsBottomLine;
    private View topBottomLine;

    private void initTopList() {
        // headerView is non-null only if getHeaderView has already run, so an earlier call throws
        // NullPointerException.
        topContentRecycler = (RecyclerView) headerView.findViewById(R.id.rv_top_content);
        topContentRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        topAdapter = new GroupTopAdapter(isLeader);

        topAdapter.setOnTopItemListener(this);
        topContentRecycler.setAdapter(topAdapter);

        topContentRecycler.setFocusable(false);

        topBottomLine = headerView.findViewById(R.id.view_bottom_line1);
    }

    @Override
    public View getHeaderView() {
        // The header is inflated once, and each later call returns the same view and the same
        // anchor adapter.
        if (headerView == null) {
            headerView = View.inflate(getContext(), R.layout.item_group_dynamic_header, null);
            // The outer list and each nested header list are made non-focusable, so focus does not
            // move into the header rows.
            ivBack.setFocusable(false);

            anchorsBottomLine = headerView.findViewById(R.id.view_bottom_line);
            anchorsRecycler = (RecyclerView) headerView.findViewById(R.id.rv_anchors);

            anchorsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            anchorAdapter = new LivingAnchorAdapter(this, getActivity());

            // Only the middle parameter is non-zero, so anchors get 12dp of spacing from that
            // single value.
            SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(0, DensityUtils.dip2px(getContext(), 12), 0);
            anchorsRecycler.addItemDecoration(spaceItemDecoration);
            anchorsRecycler.setAdapter(anchorAdapter);
            anchorsRecycler.setFocusable(false);
        }

        return headerView;
    }

    @Override
    public void onTopItemClick(DataDynamicFeedFlow.DynamicTop top) {
        // A null item is ignored. Otherwise the click is reported before the item's scheme is
        // opened.
        if (top != null) {
            GroupStatHelper.reportTopClick(top.getDynamicId(), top.getBizType(), groupId
                    , getCurrentPageId(), AnalyticsHelper.getSourcePage(getContext()));

            SchemeUtils.openScheme(getContext(), top.getSchema());
        }
    }

    @Override
    public void onCancelTopClick(DataDynamicFeedFlow.DynamicTop top, int position) {
        // Unlike onTopItemClick, this does not check for null. It passes the item's desc, so
        // confirmCancelTop shows that text when it is non-empty.
        this.confirmCancelTop(top.getDynamicId(), top.getBizType(), position, top.getDesc());
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public View getEmptyView() {
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_empty_view, null);
        // The height is the screen height minus 106dp minus the status bar. For example, a 1920px
        // screen at density 3 with a 72px status bar gives 1920 − 318 − 72 = 1530px.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.getScreenWidth(getContext()),
                DensityUtils.getScreenHeight(getContext()) - DensityUtils.dip2px(getContext(), 106) - DensityUtils.getStatusBarHeight(getContext())));
        return emptyView;
    }

    @Override
    public int getEmptyViewGravity() {
        // 17 equals Gravity.CENTER, which is CENTER_HORIZONTAL (1) combined with CENTER_VERTICAL
        // (16).
        return 17;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public FeedTabType getFeedTabType() {
        // A sort type of 1 selects the newest tab, and every other value selects the hot tab.
        return getSortType() == 1 ? FeedTabType.GROUP_DETAILS_DYNAMIC_NEW : FeedTabType.GROUP_DETAILS_DYNAMIC_HOT;
    }

    @Override
    public int getFeedType() {
        return feedType;
    }

    @Override
    public int getGroupId() {
        return groupId;
    }

    @Override
    public void onHeaderDataLoaded(DataDynamicFeedFlow data) {
        if (data != null) {
            List<DataDynamicFeedFlow.LivingEntity> livingEntities = data.getLiving();

            // This cast works only because the anchor adapter set in getHeaderView is a
            // LivingAdapter.
            LivingAdapter livingAdapter = (LivingAdapter) anchorsRecycler.getAdapter();
            // Both lists are cleared before they are refilled, so a response without anchors or
            // pinned items leaves no stale rows.
            livingAdapter.clearData();
            livingAdapter.setPageInfo(getCurrentPageId(), getSourcePageId(), groupId);
            if (livingEntities != null && livingEntities.size() > 0) {
                anchorsRecycler.setVisibility(View.VISIBLE);
                anchorsBottomLine.setVisibility(View.VISIBLE);
                // One blank entry is appended after the real anchors, so 3 anchors give the
                // adapter 4 items. The list is changed in place, so delivering the same object
                // twice appends two blank entries.
                livingEntities.add(new DataDynamicFeedFlow.LivingEntity());
                livingAdapter.setData(livingEntities);
            } else {
                anchorsRecycler.setVisibility(View.GONE);
                anchorsBottomLine.setVisibility(View.GONE);
            }

            List<DataDynamicFeedFlow.DynamicTop> dynamicTops = data.getDynamicTop();
            // The pinned list follows the same pattern: clear it, then show it with its bottom
            // line or hide both, depending on whether items are present.
            GroupTopAdapter topListAdapter = (GroupTopAdapter) topContentRecycler.getAdapter();
            topListAdapter.clearData();
            if (dynamicTops != null && dynamicTops.size() > 0) {
                topContentRecycler.setVisibility(View.VISIBLE);
                topBottomLine.setVisibility(View.VISIBLE);
                topListAdapter.setData(dynamicTops);
            } else {
                topContentRecycler.setVisibility(View.GONE);
                topBottomLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onMoreClick(TimelineItemResp data, int position) {
        if (data != null) {
            // getActivity is passed on, and showItemMenu uses its resources to place the sheet.
            showItemMenu(getActivity(), data, position);
        }
    }

    public void setFeedType(int type) {
        feedType = type;
    }

    @Override
    public boolean isGroupFeed() {
        return true;
    }

    @Override
    public void onRefreshFinish() {
        super.onRefreshFinish();
        // The instanceof check is also false when the fragment is detached and getActivity returns
        // null.
        if (getActivity() instanceof GroupDetailsActivity) {
            GroupDetailsActivity groupDetailsActivity = (GroupDetailsActivity) getActivity();
            if (groupDetailsActivity != null) {
                groupDetailsActivity.stopRefresh();
            }
        }
    }

    /**
     * Four menus are possible: a leader on another user's item, a leader on their own item, the
     * author who is not a leader, and everyone else. If the item has no DataLogin, no sheet is
     * shown.
     */
    public void showItemMenu(Activity act, TimelineItemResp dataTimelineItemR, final int position) {
        final ActionSheetDialog dialog = new ActionSheetDialog(act);
        final DataLogin dataLogin = dataTimelineItemR.getDataLogin();
        if (dataLogin != null) {
            // For a leader, the pin and recommend labels flip with the item's current state, and
            // the fourth entry is report.
            if (isLeader && dataLogin.getUid() != LoginManager.getInstance().getUid()) {
                final String[] items = {dataTimelineItemR.isTop() ? getString(R.string.dynamic_option_top_remove)
                        : getString(R.string.dynamic_option_top),
                        dataTimelineItemR.isRecommend() ? getString(R.string.cancel_recommand)
                                : getString(R.string.group_more_options_recommend),
                        getString(R.string.remove_group_content_from_group),
                        getString(R.string.group_more_options_report)};
                // Passing false makes showOwnerMenu treat entry 3 as report.
                showOwnerMenu(false, dataTimelineItemR.getContentId(), dataTimelineItemR, position, dialog, items);

            } else if (isLeader && dataLogin.getUid() == LoginManager.getInstance().getUid()) {
                String[] items = {dataTimelineItemR.isTop() ? getString(R.string.dynamic_option_top_remove)
                        : getString(R.string.dynamic_option_top),
                        dataTimelineItemR.isRecommend() ? getString(R.string.cancel_recommand)
                                : getString(R.string.group_more_options_recommend),
                        getString(R.string.remove_group_content_from_group),
                        getString(R.string.common_delete)};
                // Passing true makes entry 3 delete the item instead of reporting it.
                showOwnerMenu(true, dataTimelineItemR.getContentId(), dataTimelineItemR, position, dialog, items);

            } else if (dataLogin.getUid() == LoginManager.getInstance().getUid()) {
                String[] items = {getString(R.string.common_delete)};
                // The only entry is delete, so index 0 goes to showDeleteDialog.
                showTopMenu(dataTimelineItemR.getContentId(), position, dataTimelineItemR.getItemType(), dialog, items);
            } else {
                String[] items = {getString(R.string.group_more_options_report)};
                // The only entry is report, so index 0 goes to the presenter's report.
                showReportMenu(dataTimelineItemR, dialog, items);
            }

            dialog.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            // Before showing, the sheet gets the menu animation, and its window's y offset is set
            // to the full screen height in pixels.
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = act.getResources().getDisplayMetrics().heightPixels;
            dialog.showDialog(true);
        }
    }

    /**
     * The switch treats the clicked view's id as the entry's index. The order of items built in
     * showItemMenu must therefore stay pin, recommend, remove, then delete or report.
     */
    private void showOwnerMenu(boolean isOwner, long contentId, TimelineItemResp dataTimelineItemR, final int position, final ActionSheetDialog dialog, String[] items) {
        dialog.setItems(items, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case 0:
                        // A pinned item passes 1 with an empty desc, so unpinning confirms with
                        // the plain message. An unpinned item opens the pin dialog instead.
                        handleTopAction(dataTimelineItemR.getContentId(), dataTimelineItemR.getBizType(), dataTimelineItemR.isTop() ? 1 : 0, position, "");
                        break;
                    case 1:
                        if (dataTimelineItemR.isRecommend()) {
                            CommonDialogUtils.showConfirmDialog(getContext(), "", getString(R.string.message_cancel_recommend),
                                    getString(R.string.hand_slipped), getString(R.string.cancel_dynamic_top_confirm), View.GONE, null, new ConfirmDialog.ConfirmClickListener() {
                                        @Override
                                        public void onConfirmClick (View v) {
                                            if (actionListener != null) {
                                                // Cancelling a recommendation passes 1 in both the
                                                // second and fourth positions, where recommending
                                                // passes 0 in both.
                                                actionListener.updateContentStatus(GroupDynamicFragment.this, 1, position, 1,
                                                        groupId, 1, dataTimelineItemR.getContentId(),getFeedType());
                                            }
                                        }
                                    });
                        } else {
                            CommonDialogUtils.showConfirmDialog(getContext(), "", getString(R.string.group_recommend_msg),
                                    getString(R.string.hand_slipped), getString(R.string.confirm_recommend),
                                    View.GONE, null, new ConfirmDialog.ConfirmClickListener() {
                                        @Override
                                        public void onConfirmClick (View v) {
                                            if (actionListener != null) {
                                                actionListener.updateContentStatus(GroupDynamicFragment.this, 0, position, 0,
                                                        groupId, 1, dataTimelineItemR.getContentId(),getFeedType());
                                            }

                                        }
                                    });

                        }
                        break;
                    case 2:
                        confirmRemoveFromList(dataTimelineItemR, position);
                        break;
                    case 3:
                        if (isOwner) {
                            showDeleteDialog(contentId, dataTimelineItemR.getItemType(), position);
                        } else {
                            ((FeedPresenter) getPresenter()).report(dataTimelineItemR);
                        }
                        break;

                    default:
                }

                // The sheet is dismissed after every choice, including indexes that match no case.
                dialog.dismiss();
            }
        });
    }

    /**
     * Works like showOwnerMenu without the recommend entry, so the indexes are 0 pin, 1 remove,
     * and 2 delete or report.
     */
    private void showGroupMenu(boolean isOwner, long contentId, TimelineItemResp dataTimelineItemR, final int position, final ActionSheetDialog dialog, String[] items) {
        dialog.setItems(items, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case 0:
                        handleTopAction(dataTimelineItemR.getContentId(), dataTimelineItemR.getBizType(),
                                dataTimelineItemR.isTop() ? 1 : 0, position, "");
                        break;
                    case 1:
                        confirmRemoveFromList(dataTimelineItemR, position);
                        break;
                    case 2:
                        if (isOwner) {
                            showDeleteDialog(contentId, dataTimelineItemR.getItemType(), position);
                        } else {
                            ((FeedPresenter) getPresenter()).report(dataTimelineItemR);
                        }
                        break;

                    default:
                }

                dialog.dismiss();
            }
        });
    }

    /**
     * top is 1 when the item is currently pinned, so a pinned item asks to unpin and any other
     * value asks for a pin description.
     */
    private void handleTopAction(long contentId, int bizType, int top, int position, String desc) {
        if (top == 1) {
            confirmCancelTop(contentId, bizType, position, desc);
        } else {
            showSetTopDialog(contentId, bizType, position);
        }
    }


    private void confirmCancelTop(long dynamicId, int bizType, int position, String desc) {
        // A non-empty desc becomes the dialog body under the cancel-pin title. With an empty desc,
        // the cancel-pin message is the body and there is no title. Both branches make the same
        // update call.
        if (!TextUtils.isEmpty(desc)) {
            CommonDialogUtils.showConfirmDialog(getContext(), getString(R.string.message_cancel_dynamic_top),
                    desc, getString(R.string.hand_slipped), getString(R.string.cancel_dynamic_top_confirm),
                    View.GONE, null, new ConfirmDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            if (actionListener != null) {
                                // Action 4 with an empty description and 0 marks the unpin
                                // request.
                                actionListener.updateTopStatus(GroupDynamicFragment.this, 4, groupId, dynamicId, getFeedType(),
                                        bizType, "", 0, position);
                            }
                        }
                    });
        } else {
            CommonDialogUtils.showConfirmDialog(getContext(), "", getString(R.string.message_cancel_dynamic_top),
                    getString(R.string.hand_slipped), getString(R.string.cancel_dynamic_top_confirm),
                    View.GONE, null, new ConfirmDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            if (actionListener != null) {
                                actionListener.updateTopStatus(GroupDynamicFragment.this, 4, groupId, dynamicId, getFeedType(),
                                        bizType, "", 0, position);
                            }
                        }
                    });
        }
    }

    private void showSetTopDialog(long dynamicId, int bizType, int position) {
        // A new dialog replaces topDialog each time, so the result handler closes the latest one.
        topDialog = new InputDialog(getContext());
        // The pin description is limited to 20 characters.
        topDialog.initDialog().setTitleText(getString(R.string.title_dynamic_top_dialog)).setMaxLength(20)
                .setHintText(getString(R.string.group_content_top_dialog_hint))
                .setConfirmText(getString(R.string.common_confirm))
                .setInputSize(DensityUtils.dip2px(getContext(), 267), DensityUtils.dip2px(getContext(), 84))
                .setDialogSize(DensityUtils.dip2px(getContext(), 295), DensityUtils.dip2px(getContext(), 227));
        topDialog.setOnConfirmListener(new InputDialog.OnConfirmListener() {
            @Override
            public boolean onConfirm(View v) {
                if (actionListener != null) {
                    // Action 3 passes the typed text and 1 to request a pin. topDialog is closed
                    // in onActionResult case 3 once the pin succeeds.
                    actionListener.updateTopStatus(GroupDynamicFragment.this, 3, groupId, dynamicId, getFeedType(), bizType, topDialog
                            .getInputText(), 1, position);
                }
                return false;
            }
        });
        topDialog.show();
    }

    private void showTopMenu(long contentId, int position, int itemType, final ActionSheetDialog dialog,
            String[] items) {
        dialog.setItems(items, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case 0:
                        // Entry 0 is the only one, and it opens the delete confirmation.
                        showDeleteDialog(contentId, itemType, position);
                        break;

                    default:
                }

                dialog.dismiss();
            }
        });
    }

    private void showReportMenu(TimelineItemResp dataTimelineItemR, final ActionSheetDialog dialog,
            String[] items) {
        dialog.setItems(items, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case 0:
                        ((FeedPresenter) getPresenter()).report(dataTimelineItemR);
                        break;
                    default:
                }

                dialog.dismiss();
            }
        });
    }

    /**
     * Deletion is sent as action 5 with ANALYTICS_TAG. Cancel only closes the dialog if it is
     * still showing.
     */
    private void showDeleteDialog(long contentId, int itemType, int position) {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity(), 0, R.style.customDialog);
        dialog.setTitleVisibility(View.GONE);
        dialog.setMessage(getString(R.string.msg_delete_dialog));
        dialog.initButtons();
        dialog.setCancelClickListener(new ConfirmDialog.CancelClickListener() {
            @Override
            public void onCancelClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick (View v) {
                if (actionListener != null) {
                    actionListener.deleteContent(GroupDynamicFragment.this, ANALYTICS_TAG, 5, contentId, itemType,
                            position);
                }
            }
        });
        dialog.show();
    }

    private void confirmRemoveFromList(TimelineItemResp dataTimelineItemR, int position) {
        CommonDialogUtils.showConfirmDialog(getContext(), "", getString(R.string.confirm_remove_from_dynamic_list),
                getString(R.string.hand_slipped), getString(R.string.confirm_remove_from_list),
                View.GONE, null, new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        if (actionListener != null) {
                            // Removal from the list passes -1 and 2, where the recommend calls
                            // pass 0 or 1.
                            actionListener.updateContentStatus(GroupDynamicFragment.this, -1, position, 2, groupId, 1,
                                    dataTimelineItemR.getContentId(), getFeedType());
                        }
                    }
                });
    }


    /**
     * Both adapters are emptied without starting a reload.
     */
    public void refreshLists() {
        if (getFeedAdapter() != null) {
            getFeedAdapter().clearData();
        }

        if (anchorAdapter != null) {
            anchorAdapter.clearData();
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * it only handles reload messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH:
                    ((FeedPresenter) getPresenter()).refreshData();
                    break;

                default:
            }

        }
    };
    /**
     * Because this is a final int initialized with a constant, it is a compile-time constant and
     * can label the switch case above despite being declared later.
     */
    private final int MSG_REFRESH = 100;

    @Override
    public void onActionResult(int actionType, int result, int moreData) {
        switch (actionType) {
            case 0:
                // Recommend and cancel-recommend both show a toast and reload the whole feed at
                // once.
                ToastUtil.showToast(AppContext.getInstance().getContext().getString(R.string.toast_recommend_success));
                ((FeedPresenter) getPresenter()).refreshData();
                break;
            case 1:
                ToastUtil.showToast(AppContext.getInstance().getContext().getString(R.string.toast_recommend_success_cancel));
                ((FeedPresenter) getPresenter()).refreshData();
                break;
            case 2:
                if (getFeedAdapter() != null && getPresenter() != null) {
                    // moreData is used as the adapter position, and the item is removed through
                    // the presenter without a reload. An out-of-range or missing item is skipped
                    // when getItem returns null.
                    TimelineItemResp itemResp = getFeedAdapter().getItem(moreData);
                    if (itemResp != null) {
                        ((FeedPresenter) getPresenter()).removeItem(itemResp);
                    }
                }
                break;
            case 3:
                // A pin result only arrives after showSetTopDialog has assigned topDialog.
                topDialog.dismiss();
                ((FeedPresenter) getPresenter()).refreshData();
                break;
            case 4:
                // Unpin and delete both refresh after 1000ms instead of immediately. handler is
                // null after onDestroy, so a late result here is ignored.
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_REFRESH, 1000);
                }
                break;
            case 5:
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_REFRESH, 1000);
                }
                break;

            default:
        }
    }

    @Override
    public void onActionError(int actionType, int code, int moreData) {
        switch (actionType) {
            case 0:
                // Code 139 on recommend shows the recommend limit, and code 138 on pin shows the
                // pin limit. Every other type or code is ignored without any message.
                if (code == 139) {
                    CommonDialogUtils.showSingleButtonDialog(getContext(), String.format(getString(R.string.group_content_recommend_fail),
                            ServerCode.RECOMMEND_LIMIT), getString(R.string.common_confirm), (ConfirmDialog.ConfirmClickListener) null);
                }
                break;
            case 3:
                if (code == 138) {
                    CommonDialogUtils.showSingleButtonDialog(getContext(), String.format(getString(R.string.stick_dynamic_top_error),
                            ServerCode.TOP_LIMIT), getString(R.string.common_confirm), (ConfirmDialog.ConfirmClickListener) null);
                }
                break;
            default:
        }
    }

    public void setActionListener(GroupActionListener actionListener) {
        // Until this is set, every confirmed action in the menus does nothing.
        this.actionListener = actionListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Pending delayed reloads are dropped, and handler is cleared so that late results in
            // onActionResult post nothing.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public String getCurrentPageId() {
        return "group_page_dynamic_feed";
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        GroupStatHelper.reportPageShow(GroupStatHelper.getReferrer(getContext()),
                getCurrentPageId(), AnalyticsHelper.getSourcePage(getContext()));
    }

    @Override
    public long getTopicId() {
        // Hot sort selects 17006, and any other sort selects 17004.
        return isHotSort ? 17006L : 17004L;
    }

    @Override
    public long getIdouId() {
        Bundle arguments = getArguments();
        // Returns 0 when there are no arguments or the key is absent, which is always the case for
        // a fragment built only by newInstance.
        return arguments != null ? arguments.getLong(IDOU_ID_KEY) : 0;
    }

    public void setHotSort(boolean isHot) {
        this.isHotSort = isHot;
    }

    public void scrollToTop() {
        // ivBack is the feed list here, and the call jumps to its first row without animation.
        ivBack.scrollToPosition(0);
    }
}
