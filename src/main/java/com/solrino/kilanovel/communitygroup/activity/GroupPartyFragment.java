/*
 * Shows the posts of one group party as an auto-playing feed, with a party header, a
 * newest/hottest sort popup and a per-post action sheet. Group id, sort type and party id come in
 * through the arguments bundle built by newInstance and feed both the PartyFeedPresenter and the
 * fragment's own fields. The presenter calls back into setPartyInfo, the vote callbacks and the
 * empty-view hooks, and the header reports sort and join clicks through onNewOrHotClick and
 * onJoinClick. Content operations picked in the action sheet are confirmed, passed to the outside
 * GroupActionListener, and their outcome returns through onActionResult or onActionFailure, which
 * refresh the list or patch it in place.
 */
package com.solrino.kilanovel.communitygroup.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsBuilder;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.gsylibrarysource.utils.CommonUtil;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.communitygroup.group.GroupActionListener;
import com.solrino.kilanovel.communitygroup.group.GroupContentActionListener;
import com.solrino.kilanovel.dialog.CommonDialogUtils;
import com.solrino.dynamic.BaseAutoPlayFeedFragment;
import com.solrino.dynamic.FeedPresenter;
import com.solrino.dynamic.PageScene;
import com.solrino.group.groupdetail.GroupDetailsActivity;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.kilanovel.view.activity.PartyHeaderView;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.HashMap;

/**
 * 小组详情页帖子类型的展示fragment, 包含新帖和最热的排序切换.
 */

public class GroupPartyFragment extends BaseAutoPlayFeedFragment implements View.OnClickListener, AutoPlayFeedView,
        GroupContentActionListener, PartyHeaderView.OnPartyHeaderListener {
    /**
     * 和GroupPartyFragment相关的bundle key定义.
     */
    public static final String KEY_GROUP_ID = "bundle_group_id";
    /**
     * Holds one of the SORT_ values; initViews copies it into sortType, and the presenter receives
     * the same bundle.
     */
    public static final String KEY_TYPE = "bundle_type";
    public static final String KEY_PARTY_ID = "bundle_party_id";
    /**
     * 推荐.
     */
    public static final int TYPE_RECOMMEND = 10;
    /**
     * 取消推荐.
     */
    public static final int TYPE_CANCEL_RECOMMEND = 20;
    /**
     * 移除小组.
     */
    public static final int TYPE_REMOVE = 30;
    /**
     * 删除.
     */
    public static final int TYPE_DELETE = 40;
    /**
     * 举报.
     */
    public static final int TYPE_REPORT = 50;
    /**
     * 最热.
     */
    public static final int SORT_HOT = 0;
    /**
     * 最新.
     */
    public static final int SORT_NEW = 1;
    /**
     * 其他.
     */
    public static final int SORT_OTHER = 2;

    /**
     * Set by onLeftVote (NEXT) and onRightVote (PREV) so loadMoreParties knows which vote count to
     * increase.
     */
    public static final int DIRECTION_NEXT = 10;
    public static final int DIRECTION_PREV = 20;


    /**
     * Created once on the first onNewOrHotClick and reused afterwards; until then it is null,
     * which dismissSortPopup allows for.
     */
    private PopupWindow sortPopup;
    /**
     * 排序弹窗View.
     */
    private View sortPopupContent;
    /**
     * 排序弹窗按钮: 最新.
     */
    private TextView newTextView;
    /**
     * 排序弹窗按钮: 最热.
     */
    private TextView hotTextView;

    /**
     * Created lazily by getTitleBarHeaderView; setPartyInfo, setSortType, loadMoreParties and
     * onActionResult use it without a null check, so they need it to exist first.
     */
    private PartyHeaderView headerView;
    /**
     * The same object that createPresenter returns, kept with its concrete type so party-specific
     * calls such as loadPartyData, report and insertItem can be made.
     */
    private PartyFeedPresenter partyPresenter;
    /**
     * Holds SORT_HOT, SORT_NEW or SORT_OTHER; a missing bundle value reads as 0, which is
     * SORT_HOT.
     */
    private int sortType;
    private View emptyView;
    /**
     * Set from outside through setManager; refreshItemAt uses it to decide whether recommend and
     * remove entries are offered.
     */
    private boolean isManager;
    private GroupActionListener actionListener;
    private int groupId;
    private long partyId;
    /**
     * Cached only when setPartyInfo receives a non-null value; a later null hides the header but
     * leaves this value in place.
     */
    private DataPartyInfo partyInfo;
    private OnPartyJoinListener joinListener;

    /**
     * Read only when the header is first built, so a value set afterwards never reaches the
     * padding.
     */
    private int headerTopPadding;

    private boolean showHeaderStatus;
    private boolean showHeaderTitle;

    /**
     * Starts at 0, matching neither direction, so loadMoreParties takes its PREV branch until a
     * vote has been recorded.
     */
    private int loadDirection;
    /**
     * Vote counts recorded at the time of the last vote, used by loadMoreParties as the base for
     * the increment.
     */
    private long cursorTop;
    private long cursorBottom;

    /**
     * 活动信息加载后回调给外部.
     */
    private OnPartyInfoListener partyInfoListener;
    /**
     * Kept from initViews; setPartyInfo checks getArguments() again rather than this copy.
     */
    private Bundle arguments;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates so the base class and this fragment share the single PartyFeedPresenter built
        // in createFeedPresenter.
        return createFeedPresenter();
    }

    /**
     * Packs the three values under the KEY_ constants; a fragment made any other way has no
     * arguments, keeps the field defaults and gets the short form of the header data.
     */
    public static GroupPartyFragment newInstance(int groupId, int sortType, long partyId) {
        GroupPartyFragment fragment = new GroupPartyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GROUP_ID, groupId);
        bundle.putInt(KEY_TYPE, sortType);
        bundle.putLong(KEY_PARTY_ID, partyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews(View rootView) {
        // Arguments are read before super.initViews so sortType and the ids are already set when
        // the base class builds its views.
        arguments = getArguments();
        if (null != arguments) {
            sortType = arguments.getInt(KEY_TYPE);
            partyId = arguments.getLong(KEY_PARTY_ID);
            groupId = arguments.getInt(KEY_GROUP_ID);
        }
        int topPadding = DensityUtils.dip2px(getContext(), 16.0F);
        // The padding must be stored before the header is created, because getTitleBarHeaderView
        // applies it only at creation; 16 dp is converted to pixels for the current density.
        setHeaderTopPadding(topPadding);
        super.initViews(rootView);
        // These views belong to the base class; they are hidden only after super.initViews has
        // created them.
        titleBarContainer.setVisibility(View.GONE);
        headLine.setVisibility(View.GONE);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        // Starts the first load through the party presenter once the base class has done its own
        // data setup.
        partyPresenter.refresh();
    }

    @Override
    public void onRefreshComplete() {
        // Ends the list's pull-to-refresh indicator before the base class handles the completion.
        recyclerView.refreshComplete();
        super.onRefreshComplete();
    }

    @Override
    public void onClick(View view) {
        // Only the two sort buttons in the popup register this listener; any other id falls to the
        // default branch and does nothing.
        switch (view.getId()) {
            case R.id.tv_new:
                setSortType(SORT_NEW);
                break;
            case R.id.tv_hot:
                setSortType(SORT_HOT);
                break;
            default:
                break;
        }
    }

    @Override
    protected FeedPresenter createFeedPresenter() {
        // Built from the fragment's arguments, so it sees the same group id, sort type and party
        // id that initViews reads.
        partyPresenter = new PartyFeedPresenter(getArguments());
        return partyPresenter;
    }

    @Override
    public View getHeaderContainer() {
        // Returns null here; the only header view this class builds is the one from
        // getTitleBarHeaderView.
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public int getFirstVisiblePosition() {
        return 0;
    }

    @Override
    public View createTitleBarView() {
        return null;
    }

    @Override
    public PageScene getFeedType() {
        // SORT_NEW maps to the "new" scene; SORT_HOT and SORT_OTHER both map to the "hot" scene.
        if (sortType == SORT_NEW) {
            return PageScene.GROUP_DETAILS_DYNAMIC_NEW;
        } else {
            return PageScene.GROUP_DETAILS_DYNAMIC_HOT;
        }
    }

    @Override
    public View getTitleBarHeaderView() {
        // Built once and cached, so the click listener and padding are attached a single time;
        // horizontal padding is 12 dp on each side and the top uses headerTopPadding.
        if (headerView == null) {
            headerView = new PartyHeaderView(getContext());
            headerView.setOrientation(LinearLayout.VERTICAL);
            headerView.setOnClickNewOrHotListener(this);
            headerView.setPadding(DensityUtils.dip2px(getContext(), 12.0F), headerTopPadding, DensityUtils.dip2px(getContext(), 12.0F), 0);
        }
        return headerView;
    }

    public void setHeaderTopPadding(int padding) {
        headerTopPadding = padding;
    }

    @Override
    public boolean isAutoPlay() {
        // Videos auto-play everywhere except when the hosting context is GroupDetailsActivity.
        return !(getContext() instanceof GroupDetailsActivity);
    }

    public View getEmptyView() {
        // Inflated once and cached with no parent; updateEmptyView edits the text and image of
        // this same instance.
        if (emptyView == null) {
            emptyView = View.inflate(getContext(), R.layout.include_empty_view_my_feed_flow, null);
        }
        return emptyView;
    }

    @Override
    public int getReportSource() {
        // The value depends only on the host activity: 21 for GroupDetailsActivity, 20 for
        // GroupPartyDetailActivity, and 0 for any other host.
        if (getActivity() instanceof GroupDetailsActivity) {
            return 21;
        }
        if (getActivity() instanceof GroupPartyDetailActivity) {
            return 20;
        }
        return 0;
    }

    @Override
    public String getPageName() {
        return "Android_GroupPartyFragment";
    }

    @Override
    public void setPartyInfo(DataPartyInfo info) {
        // A null result only hides the header; the listener is not called and the cached partyInfo
        // is left unchanged.
        if (info == null) {
            headerView.setVisibility(View.GONE);
        } else {
            if (null != partyInfoListener) {
                // The outside listener hears about the info before the header shows it.
                partyInfoListener.onPartyInfoLoaded(info);
            }
            headerView.setVisibility(View.VISIBLE);
            partyInfo = info;
            // With arguments present the header also gets the title/status flags and the current
            // sort type; a fragment without arguments uses the single-argument form.
            if (null != getArguments()) {
                headerView.setData(partyInfo, showHeaderTitle, showHeaderStatus, sortType);
            } else {
                headerView.setData(partyInfo);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean userVisible) {
        super.setUserVisibleHint(userVisible);
        // A pager marks its first page visible before attaching it, when there is no context yet
        // to build the empty view with.
        if (userVisible && null != getActivity()) {
            updateEmptyView();
        }
    }

    /**
     * Chooses the empty-view message from the cached party's status and post count; this only
     * edits the shared empty view and does not decide when it is shown.
     */
    private void updateEmptyView() {
        TextView tvMsg = (TextView) getEmptyView().findViewById(R.id.tv_msg);
        ImageView ivGuide = (ImageView) getEmptyView().findViewById(R.id.iv_guide);
        if (null != partyInfo) {
            // Status 1 always sets msg_party_no_start; for statuses 2 and 3 the text changes only
            // when the timeline count is 0, so a party with posts keeps whatever text was set
            // before.
            if (partyInfo.getActivityStatus() == 1) {
                tvMsg.setText(getString(R.string.msg_party_no_start));
                ivGuide.setVisibility(View.INVISIBLE);
            } else if (partyInfo.getActivityStatus() == 2) {
                if (partyInfo.getTimelineCount() == 0) {
                    tvMsg.setText(getString(R.string.msg_join_party));
                    // The guide image is shown only when the host is GroupPartyDetailActivity and
                    // the party has status 2 with no posts.
                    if (getActivity() instanceof GroupPartyDetailActivity) {
                        ivGuide.setVisibility(View.VISIBLE);
                    } else {
                        ivGuide.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (partyInfo.getActivityStatus() == 3) {
                if (partyInfo.getTimelineCount() == 0) {
                    tvMsg.setText(getString(R.string.tv_empty_party_finished));
                    ivGuide.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // Without party info, the generic empty text is shown with no guide image.
            tvMsg.setText(getString(R.string.empty_view_text));
            ivGuide.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLeftVote(long cursor, long top, long bottom) {
        // Ignored until party info has loaded, because the request needs the party id.
        if (null != partyInfo) {
            // Direction and current counts are stored before the request so loadMoreParties can
            // adjust the header once data comes back.
            loadDirection = DIRECTION_NEXT;
            cursorTop = top;
            cursorBottom = bottom;
            partyPresenter.loadPartyData(cursor, partyInfo.getId());
        }
    }

    @Override
    public void onVoteFinished() {
        // The stored flag makes the dialog appear only once per install; it is written before the
        // dialog shows, so dismissing without confirming still counts as shown.
        boolean alreadyShowGuide = (boolean) SpUtils.get(getContext(), "key_group_party_guide", false);
        if (!alreadyShowGuide) {
            SpUtils.put(getContext(), "key_group_party_guide", true);
            CommonDialogUtils.showSingleButtonDialog(getContext(), getString(R.string.vote_success_dialog_message),
                    getString(R.string.ensure),
                    new ConfirmDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View view) {
                            if (null != joinListener) {
                                // Passes the party info cached when the vote finished; this can be
                                // null if no info was loaded.
                                joinListener.onJoin(partyInfo);
                            }
                        }
                    }
            );
        }
    }

    public void reloadData() {
        // Safe to call before the presenter exists; the call is then skipped.
        if (null != partyPresenter) {
            partyPresenter.refresh();
        }
    }

    @Override
    public void onRightVote(long cursor, long top, long bottom) {
        // Mirrors onLeftVote but records DIRECTION_PREV, so the bottom count is the one increased
        // later.
        if (null != partyInfo) {
            loadDirection = DIRECTION_PREV;
            cursorTop = top;
            cursorBottom = bottom;
            partyPresenter.loadPartyData(cursor, partyInfo.getId());
        }
    }

    @Override
    public void loadMoreParties() {
        // Adds one to the side that was voted for, using the counts saved by the last vote; for
        // example top 5 and bottom 3 after a left vote gives updateVoteCounts(true, 6, 3), and
        // after a right vote updateVoteCounts(false, 5, 4).
        if (loadDirection == DIRECTION_NEXT) {
            headerView.updateVoteCounts(true, cursorTop + 1, cursorBottom);
        } else {
            headerView.updateVoteCounts(false, cursorTop, cursorBottom + 1);
        }
    }

    @Override
    public void showDeletedEmptyView() {
        // The overlay is inflated against rootLayout for its layout params but attached separately
        // so it can be added at full width and height on top of the existing content.
        if (rootLayout instanceof ViewGroup) {
            View emptyView1 = LayoutInflater.from(getContext()).inflate(R.layout.include_empty_party_delete, (ViewGroup) rootLayout, false);
            ((ViewGroup) rootLayout).addView(emptyView1, new ViewGroup.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // 在活动详情页，直接将“参与”按钮隐藏
            if (getActivity() instanceof GroupPartyDetailActivity) {
                ((GroupPartyDetailActivity) getActivity()).hideJoinButton();
            }
        }
    }

    @Override
    public void onNewOrHotClick(View anchorView, final View arrowView, int type) {
        // The popup and its two buttons are built on the first click only; later clicks reuse
        // them, so the click listeners are set once.
        if (sortPopupContent == null) {
            sortPopupContent = LayoutInflater.from(getContext()).inflate(R.layout.tag_select_popwindow, null);
            newTextView = (TextView) sortPopupContent.findViewById(R.id.tv_new);
            hotTextView = (TextView) sortPopupContent.findViewById(R.id.tv_hot);
            newTextView.setOnClickListener(this);
            hotTextView.setOnClickListener(this);
            sortPopup = new PopupWindow(sortPopupContent, CommonUtil.dip2px(getContext(), 104.0F), CommonUtil.dip2px(getContext(), 90.0F));
            sortPopup.setFocusable(true);
            sortPopup.setOutsideTouchable(true);
            sortPopup.update();
        }
        // A fully transparent background is set on every show so the popup shows no frame of its
        // own.
        ColorDrawable dw = new ColorDrawable(0x0000);
        sortPopup.setBackgroundDrawable(dw);
        int popupWidth = 0;
        int popupHeight = 0;
        View contentView = sortPopup.getContentView();
        // Measures the content at its natural size with no limits; popupWidth and popupHeight are
        // only the zero sizes passed to the unspecified mode.
        int w = View.MeasureSpec.makeMeasureSpec(popupWidth, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(popupHeight, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(w, h);
        // Drops the popup below the anchor, shifted 150 pixels left and 6 dp down.
        sortPopup.showAsDropDown(anchorView, -150, DensityUtils.dip2px(getContext(), 6.0F));
        // Colors are refreshed on each show so the highlighted option follows the current
        // sortType.
        updateSortColors(sortType);
        // The listener is replaced on every show so it resets the arrow passed with the latest
        // click.
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowView.setRotation(0);
            }
        });
    }

    private void updateSortColors(int type) {
        // SORT_NEW highlights the "new" button; SORT_HOT and SORT_OTHER both highlight the "hot"
        // button.
        switch (type) {
            case SORT_NEW:
                newTextView.setTextColor(getResources().getColor(R.color.color_FF8383));
                hotTextView.setTextColor(getResources().getColor(R.color.color_27292B));
                break;
            default:
                newTextView.setTextColor(getResources().getColor(R.color.color_27292B));
                hotTextView.setTextColor(getResources().getColor(R.color.color_FF8383));
                break;
        }
    }

    private void dismissSortPopup() {

        // Does nothing if the popup was never created or is already closed.
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }

    }

    @Override
    public void onJoinClick() {
        // The listener receives the cached party info, which is null if setPartyInfo has not yet
        // received data.
        if (null != joinListener) {
            joinListener.onJoin(partyInfo);
        }
        HashMap<String, String> map = new HashMap<>();
        // The analytics extra uses the party id from the arguments, not the id inside partyInfo.
        map.put("group_activity_id", String.valueOf(partyId));
        AnalyticsBuilder.getInstance().newEvent("produce", "click_activities_join")
                .setPageId(getCurrentPageId())
                .setEventType("1")
                .setExtras(map).report();
    }

    public void setJoinListener(OnPartyJoinListener listener) {
        this.joinListener = listener;
    }

    public void setActionListener(GroupActionListener listener) {
        this.actionListener = listener;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the host is GroupDetailsActivity, its refresh indicator is stopped as this fragment
        // pauses.
        if (getActivity() instanceof GroupDetailsActivity) {
            ((GroupDetailsActivity) getActivity()).stopRefreshing();
        }
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }

    public void setShowHeaderTitle(boolean showHeaderTitle) {
        this.showHeaderTitle = showHeaderTitle;
    }

    public void setShowHeaderStatus(boolean showHeaderStatus) {
        this.showHeaderStatus = showHeaderStatus;
    }

    /**
     * 单个帖子的操作弹窗显示.
     */
    @Override
    public void refreshItemAt(final TimelineItemResp resp, final int position) {
        // The sheet is created before the author check, but it is shown only when the post has
        // author data; with none the method returns and nothing appears.
        final ActionSheetDialog actionDialog = new ActionSheetDialog(getContext());
        DataLogin userInfo = resp.getDataLogin();
        if (userInfo == null) {
            return;
        }
        // The menu depends on role: a manager gets recommend or cancel-recommend, remove, then
        // report for others' posts or delete for their own; a non-manager author gets only delete;
        // everyone else gets only report.
        if (isManager && userInfo.getUid() != LoginManager.getInstance().getCurrentUid()) {
            //如果用户是管理员，并且帖子的发布者不是自己:
            if (resp.isRecommend()) {
                bindMenuActions(resp, position, actionDialog, new String[]{
                        getString(R.string.cancel_recommand),
                        getString(R.string.remove_group_content_from_group),
                        getString(R.string.group_more_options_report)}, TYPE_CANCEL_RECOMMEND, TYPE_REMOVE, TYPE_REPORT);
            } else {
                bindMenuActions(resp, position, actionDialog, new String[]{
                        getString(R.string.group_more_options_recommend),
                        getString(R.string.remove_group_content_from_group),
                        getString(R.string.group_more_options_report)}, TYPE_RECOMMEND, TYPE_REMOVE, TYPE_REPORT);
            }
        } else if (isManager && userInfo.getUid() == LoginManager.getInstance().getCurrentUid()) {
            //用户是管理员，并且帖子的发布者是自己:
            if (resp.isRecommend()) {
                bindMenuActions(resp, position, actionDialog, new String[]{
                        getString(R.string.cancel_recommand),
                        getString(R.string.remove_group_content_from_group),
                        getString(R.string.common_delete)}, TYPE_CANCEL_RECOMMEND, TYPE_REMOVE, TYPE_DELETE);
            } else {
                bindMenuActions(resp, position, actionDialog, new String[]{
                        getString(R.string.group_more_options_recommend),
                        getString(R.string.remove_group_content_from_group),
                        getString(R.string.common_delete)}, TYPE_RECOMMEND, TYPE_REMOVE, TYPE_DELETE);
            }
        } else if (userInfo.getUid() == LoginManager.getInstance().getCurrentUid()) {
            //用户是帖子的发布者：
            bindMenuActions(resp, position, actionDialog, new String[]{getString(R.string.common_delete)}, TYPE_DELETE, -1, -1);
        } else {
            //如果用户不是帖子的发布者也不是管理员：
            bindMenuActions(resp, position, actionDialog, new String[]{getString(R.string.group_more_options_report)}, TYPE_REPORT, -1, -1);
        }
        actionDialog.setCancelItem(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionDialog != null) {
                    actionDialog.dismiss();
                }
            }
        });
        // Uses the dialog's window for the menu animation and sets the attributes' x to 0 and y to
        // the display height in pixels before the sheet is shown.
        Window dialogWindow = actionDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = getContext().getResources().getDisplayMetrics().heightPixels;
        actionDialog.showDialog(true);
    }

    @Override
    public long getPageId() {
        return 19001L;
    }


    /**
     * type, type2 and type3 tag the menu slots 0, 1 and 2 in the order of strings; each tag
     * decides which confirmation and listener call a tap on that slot produces.
     */
    private void bindMenuActions(final TimelineItemResp resp, final int position, final ActionSheetDialog actionDialog, String[] strings, final int type, final int type2, final int type3) {
        if (resp == null) {
            return;
        }
        actionDialog.setMenuItems(strings, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's id is treated as the slot index, so the switch depends on the
                // sheet numbering its items 0, 1 and 2; for example, a manager tapping slot 1 on
                // another user's post reaches TYPE_REMOVE and, once confirmed, operateContent with
                // 2, 2.
                switch (v.getId()) {
                    case 0:
                        // Recommend, cancel-recommend and delete each need a second confirmation,
                        // and the listener is called only when it has been set; report goes
                        // straight to the presenter with no confirmation.
                        if (type == TYPE_RECOMMEND) {
                            CommonDialogUtils.showConfirmDialog(getContext(), "",
                                    getString(R.string.msg_party_stick),
                                    getString(R.string.hand_slipped),
                                    getString(R.string.confirm_recommend),
                                    8, null,
                                    new ConfirmDialog.ConfirmClickListener() {
                                        @Override
                                        public void onConfirmClick(View view) {
                                            if (null != actionListener) {
                                                // The leading numbers are the action codes that
                                                // onActionResult switches on: 3 here, 4 for
                                                // cancel-recommend, 2 for remove and 5 for delete.
                                                actionListener.operateContent(GroupPartyFragment.this,
                                                        3,
                                                        0, groupId,
                                                        partyId, resp.getContentId(), position);
                                            }
                                        }
                                    }
                            );
                        } else if (type == TYPE_CANCEL_RECOMMEND) {
                            CommonDialogUtils.showConfirmDialog(getContext(), "",
                                    getString(R.string.message_cancel_recommend),
                                    getString(R.string.hand_slipped),
                                    getString(R.string.cancel_dynamic_top_confirm),
                                    8, null,
                                    new ConfirmDialog.ConfirmClickListener() {
                                        @Override
                                        public void onConfirmClick(View view) {
                                            if (null != actionListener) {
                                                actionListener.operateContent(GroupPartyFragment.this,
                                                        4,
                                                        1, groupId,
                                                        partyId, resp.getContentId(), position);
                                            }
                                        }
                                    }
                            );
                        } else if (type == TYPE_DELETE) {
                            CommonDialogUtils.showConfirmDialog(getContext(), "",
                                    getString(R.string.msg_delete_dialog),
                                    getString(R.string.hand_slipped),
                                    getString(R.string.msg_confirm_delete_dialog),
                                    8, null,
                                    new ConfirmDialog.ConfirmClickListener() {
                                        @Override
                                        public void onConfirmClick(View view) {
                                            if (null != actionListener) {
                                                actionListener.deleteContent(GroupPartyFragment.this, getPageName(),
                                                        5,
                                                        resp.getContentId(), resp.getItemType(),
                                                        position);
                                            }
                                        }
                                    }
                            );
                        } else if (type == TYPE_REPORT) {
                            partyPresenter.report(resp);
                        }
                        break;
                    case 1:
                        if (type2 == TYPE_REMOVE) {
                            CommonDialogUtils.showConfirmDialog(getContext(), "",
                                    getString(R.string.msg_party_remove),
                                    getString(R.string.hand_slipped),
                                    getString(R.string.confirm_party_remove),
                                    8, null,
                                    new ConfirmDialog.ConfirmClickListener() {
                                        @Override
                                        public void onConfirmClick(View view) {
                                            if (null != actionListener) {
                                                actionListener.operateContent(GroupPartyFragment.this,
                                                        2,
                                                        2, groupId,
                                                        partyId, resp.getContentId(), position);
                                            }
                                        }
                                    }
                            );
                        }
                        break;
                    case 2:
                        if (type3 == TYPE_DELETE) {
                            CommonDialogUtils.showConfirmDialog(getContext(), "",
                                    getString(R.string.msg_delete_dialog),
                                    getString(R.string.hand_slipped),
                                    getString(R.string.msg_confirm_delete_dialog),
                                    8, null,
                                    new ConfirmDialog.ConfirmClickListener() {
                                        @Override
                                        public void onConfirmClick(View view) {
                                            if (null != actionListener) {
                                                actionListener.deleteContent(GroupPartyFragment.this, getPageName(),
                                                        5,
                                                        resp.getContentId(), resp.getItemType(),
                                                        position);
                                            }
                                        }
                                    }
                            );
                        } else if (type3 == TYPE_REPORT) {
                            partyPresenter.report(resp);
                        }
                        break;
                }
                // The action sheet closes after every tap, before any confirmation dialog it
                // opened has been answered.
                actionDialog.dismiss();
            }
        });
    }

    /**
     * 单项结果数据处理UI刷新.
     *
     * @param actionType 行为类型:推荐, 移除, 删除.
     * @param subType    子类型.
     * @param position   在list中的位置.
     */
    @Override
    public void onActionResult(int actionType, int subType, int position) {
        // Codes 3, 4, 2 and 5 are the same numbers bindMenuActions passes to the listener; 3
        // refreshes at once, 4 and 5 refresh after a 1000 ms delay through messageHandler, and any
        // other code is ignored.
        switch (actionType) {
            case 3:
                partyPresenter.refresh();
                break;
            case 4:
                messageHandler.sendEmptyMessageDelayed(refreshWhat, 1000);
                break;
            case 2:
                // A removed post is dropped from the list in place without reloading, and the
                // header's post count goes down by one; nothing happens if the adapter, presenter
                // or item at that position is missing.
                if (null != getAdapter()) {
                    if (getPresenter() != null) {
                        TimelineItemResp feedData = getAdapter().getItemAt(position);
                        if (feedData != null) {
                            ((FeedPresenter) getPresenter()).removeFeedItem(feedData);
                            headerView.decrementDynamicCount();
                        }
                    }
                }
                break;
            case 5:
                messageHandler.sendEmptyMessageDelayed(refreshWhat, 1000);
                break;
            default:
                break;
        }

    }

    /**
     * This must be a compile-time constant to be usable as a switch case.
     */
    private final int refreshWhat = 100;

    /**
     * Delayed refreshes run through this handler so they can be cancelled as a group in onDestroy.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Only refreshWhat is handled; the refresh goes to the base presenter, which is
                // the same object as partyPresenter.
                case refreshWhat:
                    ((FeedPresenter) getPresenter()).refresh();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 推荐失败后回调.
     *
     * @param actionType 行为类型.
     * @param code       出错原因.
     * @param position   item 位置.
     */
    @Override
    public void onActionFailure(int actionType, int position, int code) {
        // Only action code 3 with failure code 139 gets a dialog, whose message is formatted with
        // BaseConstants.MAX_STICK_NUM; every other failure is ignored here.
        switch (actionType) {
            case 3:
                if (code == 139) {
                    CommonDialogUtils.showSingleButtonDialog(getContext(), String.format(getString(R.string
                                    .msg_max_stick_num_err), com.solrino.base.constant.BaseConstants.MAX_STICK_NUM),
                            getString(R.string.common_confirm), (ConfirmDialog.ConfirmClickListener) null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending delayed refreshes are removed so none of them reaches the presenter after the
        // fragment is destroyed.
        messageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 设置排序类型.
     *
     * @param type 类型.
     */
    public void setSortType(int type) {
        // The header label changes only for SORT_NEW and SORT_HOT; SORT_OTHER keeps the old label
        // but is still sent to the presenter and reloaded.
        this.sortType = type;
        if (sortType == SORT_NEW) {
            headerView.setNewOrHotText(getResources().getString(R.string.newest));
        } else if (sortType == SORT_HOT) {
            headerView.setNewOrHotText(getResources().getString(R.string.Hottest));
        }
        // The presenter must receive the new sort before refresh so the reload uses it; the popup
        // is then closed whether or not it was open.
        partyPresenter.setSortType(sortType);
        partyPresenter.refresh();
        dismissSortPopup();
    }

    @Override
    public String getCurrentPageId() {
        // Chosen by the hosting context: one id for GroupPartyDetailActivity, another for every
        // other host.
        return getContext() instanceof GroupPartyDetailActivity ? "group_activities_details" : "group_page_activities_feed";
    }

    /**
     * Shows a post just published to this party at the top of the list.
     */
    public void insertPublishedItem(TimelineItemResp item) {
        // Ignores a null item, and also calls made before the presenter exists.
        if (item != null && partyPresenter != null) {
            partyPresenter.insertItem(item);
        }
    }

    public void setPartyInfoListener(OnPartyInfoListener listener) {
        this.partyInfoListener = listener;
    }

    public long getPartyId() {
        return partyId;
    }

    public interface OnPartyJoinListener {
        void onJoin(DataPartyInfo info);
    }

    /**
     * 活动详情页面的信息回调.
     */
    public interface OnPartyInfoListener {
        /**
         * 小组活动详情页面刷新后将活动详情结果回传.
         *
         * @param info 小组对应的活动详情
         */
        void onPartyInfoLoaded(DataPartyInfo info);
    }
}
