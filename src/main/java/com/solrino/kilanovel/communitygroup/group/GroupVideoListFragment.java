/*
 * Group-specific staggered video list that adds click reporting and moderation for group leaders.
 * readArguments reads the tag, new/hot mode, group id and leader flag from the bundle built by
 * newInstance and installs its own item listener, which maps each adapter position to list index
 * position - 1. For a leader, a long press opens an action sheet to recommend, un-recommend or
 * remove an item; each choice asks for confirmation and then calls the GroupActionListener set
 * through setContentOperator. Results come back through onActionSuccess, which toasts and
 * refreshes or removes an item, and onActionFailure, which only reacts to a recommend failure with
 * code 139.
 */
package com.solrino.kilanovel.communitygroup.group;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solrino.analytics.AnalyticsPageUtil;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.constant.BaseConstants;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.ToastUtil;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.dialog.CommonDialogUtils;
import com.solrino.kilanovel.tabhome.tabvideos.StaggeredVideoListFragment;
import com.solrino.kilanovel.tabhome.tabvideos.VideoDetailPresenter;
import com.solrino.library.view.ActionSheetDialog;

import java.util.List;

public class GroupVideoListFragment extends StaggeredVideoListFragment
        implements GroupContentActionListener {

    /**
     * Returned by getPageName.
     */
    public static String pageName2 = "Android_GroupVideoListFragment";

    /**
     * Set through setContentOperator; while it is null, confirmed actions do nothing.
     */
    private GroupActionListener contentOperator;

    private int groupId;

    private boolean isLeader;

    /**
     * The bundle keys here have to match the ones readArguments reads.
     */
    public static GroupVideoListFragment newInstance(int new_hot, int tagId, int groupId, boolean isLeader) {
        GroupVideoListFragment fragment = new GroupVideoListFragment();
        Bundle args = new Bundle();
        args.putInt("tag_id", tagId);
        args.putInt("new_hot", new_hot);
        args.putInt("groupId", groupId);
        args.putBoolean("isLeader", isLeader);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void readArguments() {
        // super runs first, then the inherited tagId and newHot are overwritten from this
        // fragment's keys; adapter is dereferenced directly below, so it must already exist when
        // readArguments is called.
        super.readArguments();
        tagId = getArguments().getInt("tag_id");
        newHot = getArguments().getInt("new_hot");
        groupId = getArguments().getInt("groupId");
        isLeader = getArguments().getBoolean("isLeader");
        adapter.setOnItemClickListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (adapter != null) {
                    List<TimelineItemResp> videoList = adapter.getItems();
                    // Adapter positions run one ahead of list indices: position 1 reports item 0,
                    // while position 0 fails this check and is not reported. The check guards only
                    // the report, and the presenter call below still gets position - 1, for
                    // example -1 for position 0.
                    if (videoList != null && videoList.size() > 0 && position - 1 >= 0 && position - 1 < videoList.size()) {
                        TimelineItemResp resp = videoList.get(position - 1);
                        if (resp != null) {
                            GroupStatHelper.reportContentClick(GroupStatHelper.getStatSource(getContext()),
                                    resp.getContentId(),
                                    AnalyticsPageUtil.getPageId(getContext()),
                                    AnalyticsPageUtil.getSourcePageId(getContext()));
                        }
                    }
                }
                ((VideoDetailPresenter) getPresenter()).onItemClick(position - 1, tagId, newHot);
            }

            @Override
            public void onItemLongClick(View itemView, int position) {
                // Only leaders get the menu; for other users a long press does nothing.
                if (isLeader) {
                    showItemMenu(getContext(), adapter.getItem(position - 1), position - 1);
                }
            }
        });
    }

    private void showItemMenu(Context context, TimelineItemResp item, int position) {
        final ActionSheetDialog actionSheet = new ActionSheetDialog(context);
        if (isLeader) {
            // The first label is fixed when the sheet opens: it offers cancel if the item is
            // currently recommended, otherwise recommend.
            actionSheet.addMenuItems(new String[]{
                    item.isRecommend() ? getString(R.string.cancel_recommand) : getString(R.string.group_more_options_recommend),
                    getString(R.string.remove_group_content_from_group)},
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Case 0 checks isRecommend again to pick the cancel or recommend
                            // confirmation; case 1 confirms removal.
                            switch (v.getId()) {
                                case 0:
                                    if (item.isRecommend()) {
                                        CommonDialogUtils.showConfirmDialog(
                                                getContext(),
                                                "",
                                                getString(R.string.message_cancel_recommend),
                                                getString(R.string.hand_slipped), getString(R.string.cancel_dynamic_top_confirm),
                                                8,
                                                null,
                                                new ConfirmDialog.ConfirmClickListener() {

                                                    @Override
                                                    public void onConfirmClick(View view) {
                                                        if (contentOperator != null) {
                                                            // Cancel passes the codes 1 and 1, recommend passes
                                                            // 0 and 0, and removal passes -1 and 2, each with
                                                            // the list index, group id, fixed 2, content id and
                                                            // current newHot.
                                                            contentOperator.operateContent(GroupVideoListFragment.this, 1, position, 1, groupId, 2, item.getContentId(), newHot);
                                                        }
                                                    }
                                                });
                                    } else {
                                        CommonDialogUtils.showConfirmDialog(
                                                getContext(),
                                                "",
                                                getString(R.string.group_recommend_msg),
                                                getString(R.string.hand_slipped), getString(R.string.confirm_recommend),
                                                8,
                                                null,
                                                new ConfirmDialog.ConfirmClickListener() {

                                                    @Override
                                                    public void onConfirmClick(View view) {
                                                        if (contentOperator != null) {
                                                            contentOperator.operateContent(GroupVideoListFragment.this, 0, position, 0, groupId, 2, item.getContentId(), newHot);
                                                        }
                                                    }
                                                });
                                    }

                                    break;
                                case 1:
                                    CommonDialogUtils.showConfirmDialog(
                                            getContext(),
                                            "",
                                            getString(R.string.confirm_remove_from_video_list),
                                            getString(R.string.hand_slipped), getString(R.string.confirm_remove_from_list),
                                            8,
                                            null,
                                            new ConfirmDialog.ConfirmClickListener() {

                                                @Override
                                                public void onConfirmClick(View view) {
                                                    if (contentOperator != null) {
                                                        contentOperator.operateContent(GroupVideoListFragment.this, -1, position, 2, groupId, 2, item.getContentId(), newHot);
                                                    }
                                                }
                                            });
                                    break;
                                default:
                                    break;
                            }
                            // The sheet closes right after any choice, so only the confirmation
                            // dialog stays on screen, and the action runs only if it is confirmed.
                            actionSheet.dismiss();
                        }
                    });
        }
        actionSheet.addCancelButton(getString(R.string.common_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionSheet != null) {
                            actionSheet.dismiss();
                        }
                    }
                });
        // Gives the sheet the menu animation and uses the screen height as its y offset before
        // showing it.
        Window window = actionSheet.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = context.getResources().getDisplayMetrics().heightPixels;
        actionSheet.showSheet(true);
    }

    @Override
    public String getPageName() {
        return pageName2;
    }

    public void setContentOperator(GroupActionListener contentOperator) {
        this.contentOperator = contentOperator;
    }

    @Override
    public void onActionSuccess(int what, int actionType, int position) {
        switch (what) {
            case 0:
                ToastUtil.showToast(AppContext.getInstance().getContext().getString(R.string.toast_recommend_success));
                // Both recommend outcomes reload the whole list, while removal drops a single item
                // from the adapter without reloading.
                onRefresh();
                break;
            case 1:
                ToastUtil.showToast(AppContext.getInstance().getContext().getString(R.string.toast_recommend_success_cancel));
                onRefresh();
                break;
            case 2:
                adapter.removeItem(position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActionFailure(int what, int position, int code) {
        switch (what) {
            case 0:
                // Only code 139 on operation 0 produces a tip, which includes the group recommend
                // limit; every other failure is silent.
                if (code == 139) {
                    CommonDialogUtils.showTipDialog(
                            getContext(),
                            String.format(getString(R.string.group_content_recommend_fail), BaseConstants.GROUP_RECOMMEND_MAX_COUNT),
                            getString(R.string.common_confirm), (ConfirmDialog.ConfirmClickListener) null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String getCurrentPageId() {
        // The same id is used for the page-show report in onFragmentVisible.
        return "group_page_video_feed";
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Reports a page show every time the fragment becomes visible, not only the first time.
        GroupStatHelper.reportPageShow(GroupStatHelper.getStatSource(getContext()), getCurrentPageId(),
                AnalyticsPageUtil.getSourcePageId(getContext()));
    }

    public void initLoadingListener() {
        // Scrolls the list back to the first item.
        recyclerView.scrollToPosition(0);
    }
}
