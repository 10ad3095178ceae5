/*
 * Lists a group's content as a room feed, reusing RoomListFragment with settings taken from
 * arguments that newInstance writes and initData reads. A leader who taps an item gets an action
 * sheet to recommend it, cancel its recommendation or remove it from the group. Each choice is
 * confirmed, then sent to the GroupActionListener with the group id, content type 4 and the item's
 * content id. Results come back through onOperationResult and onActionFailure. The adapter is used
 * as a MineFeedPresenter, which supplies item clicks, getItem and removeItem.
 */
package com.solrino.kilanovel.communitygroup.group;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.utils.ToastUtil;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.dialog.CommonDialogUtils;
import com.solrino.kilanovel.tabhome.tabattention.MineFeedPresenter;
import com.solrino.kilanovel.tabhome.tabattention.RoomListFragment;
import com.solrino.library.view.ActionSheetDialog;

public class GroupRoomListFragment extends RoomListFragment implements GroupContentActionListener {

    /**
     * Injected by the host through setOperationListener; while it is null, confirmed choices are
     * dropped.
     */
    private GroupActionListener operationListener;
    /**
     * Stored as an int both when written and when read, and sent to the listener as the target id.
     */
    private int groupId;
    private boolean isLeader;



    /**
     * Each value is stored under a key that initData reads back; the two must be kept in step.
     */
    public static GroupRoomListFragment newInstance(int cateType, int fromPageId, boolean showTitleBar, boolean refreshEnabled,
                                                    int groundColorId, int groupId,boolean isLeader) {
        GroupRoomListFragment fragment = new GroupRoomListFragment();
        Bundle args = new Bundle();
        args.putInt("groundColorId", groundColorId);
        // The int is widened to long here because initData reads it with getLong.
        args.putLong("fromPageId", fromPageId);
        args.putInt("categoryType", cateType);
        args.putBoolean("haveTitleBar", showTitleBar);
        args.putBoolean("refreshEnable", refreshEnabled);
        args.putInt ("groupId",groupId);
        args.putBoolean("isLeader",isLeader);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData(ViewGroup container, Bundle savedInstanceState) {
        // Assumes arguments exist, which newInstance always provides; each read has a fallback
        // default except groupId and isLeader.
        fromPageId = getArguments().getLong("fromPageId", 0);
        categoryType = getArguments().getInt("categoryType", 0);
        haveTitleBar = getArguments().getBoolean("haveTitleBar", true);
        refreshEnable = getArguments().getBoolean("refreshEnable", true);
        groundColorId = getArguments().getInt("groundColorId", 0);
        // Defaults to 0 when the key is absent.
        groupId = getArguments().getInt ("groupId");
        isLeader = getArguments().getBoolean("isLeader");
    }

    @Override
    protected void initView(ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the adapter first, so the click listener can be attached to it
        // afterwards.
        super.initView(container, savedInstanceState);

        ((MineFeedPresenter) getAdapter()).setOnItemClickListener(new MineFeedPresenter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Taps by non-leaders do nothing.
                if (isLeader) {
                    showItemOptionsDialog(getContext(), ((MineFeedPresenter) getAdapter()).getItem(position), position);
                }
            }
        });
    }

    private void showItemOptionsDialog(Context context, final TimelineItemResp item, final int position) {
        final ActionSheetDialog dialog = new ActionSheetDialog(context);
        if (isLeader) {
            // The first label reflects the item's current recommend state, so that slot toggles
            // between recommend and cancel.
            dialog.setItems(new String[]{item.isRecommend() ?
                            getString(R.string.cancel_recommand) : getString(R.string.group_more_options_recommend),
                            getString(R.string.remove_group_content_from_group)},
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The cases follow the label order given to setItems: 0 is recommend
                            // or cancel, 1 is remove.
                            switch (v.getId()) {
                                case 0:
                                    if (item.isRecommend()) {
                                        CommonDialogUtils.showConfirmDialog(getContext(), "",
                                                getString(R.string.message_cancel_recommend), getString(R.string.hand_slipped),
                                                getString(R.string.cancel_dynamic_top_confirm),
                                                8, null,
                                                new ConfirmDialog.ConfirmClickListener() {
                                                    @Override
                                                    public void onConfirmClick(View view) {
                                                        if (operationListener != null) {
                                                            // Cancelling sends 1 and 1. Unlike the novel list,
                                                            // the last argument is null because this feed
                                                            // carries no sort value.
                                                            operationListener.operateContent(GroupRoomListFragment.this,1, position,
                                                                    1, groupId,
                                                                    4, item.getContentId(),null);
                                                        }

                                                    }
                                                });
                                    } else {
                                        CommonDialogUtils.showConfirmDialog(getContext(), "",
                                                getString(R.string.group_recommend_msg), getString(R.string.hand_slipped),
                                                getString(R.string.confirm_recommend), 8, null,
                                                new ConfirmDialog.ConfirmClickListener() {
                                                    @Override
                                                    public void onConfirmClick(View view) {
                                                        if (operationListener != null) {
                                                            // Recommending sends 0 and 0 with the group id and
                                                            // content type 4.
                                                            operationListener.operateContent(GroupRoomListFragment.this,0, position,
                                                                    0, groupId,
                                                                    4, item.getContentId(),null);
                                                        }
                                                    }
                                                });
                                    }

                                    break;
                                case 1:
                                    CommonDialogUtils.showConfirmDialog(getContext(), "",
                                            getString(R.string.confirm_remove_from_room_list),
                                            getString(R.string.hand_slipped),
                                            getString(R.string.confirm_remove_from_list),
                                            8, null, new ConfirmDialog.ConfirmClickListener() {
                                                @Override
                                                public void onConfirmClick(View view) {
                                                    if (operationListener != null) {
                                                        // Removal sends -1 and 2, matching the remove case
                                                        // handled in onOperationResult.
                                                        operationListener.operateContent(GroupRoomListFragment.this,-1, position,
                                                                2, groupId,
                                                                4, item.getContentId(),null);
                                                    }
                                                }
                                            });
                                    break;
                            }

                            // The sheet is dismissed right away, while any confirmation dialog it
                            // opened stays up.
                            dialog.dismiss();
                        }
                    });
        }
        dialog.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        });

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        // y is set to the screen height in pixels so the sheet sits at the bottom edge.
        layoutParams.y = context.getResources().getDisplayMetrics().heightPixels;
        dialog.show(true);
    }


    @Override
    public void onOperationResult(int requestCode, int operationType, int position) {
        // Recommend and cancel both reload the whole feed instead of changing one row; removal
        // deletes the row at position in place.
        switch (requestCode) {
            case 0:
                ToastUtil.show(AppContext.getInstance().getContext().getString(R.string.toast_recommend_success));
                onRefresh();
                break;
            case 1:
                ToastUtil.show(AppContext.getInstance().getContext().getString(R.string.toast_recommend_success_cancel));
                onRefresh();                break;
            case 2:
                ((MineFeedPresenter) getAdapter()).removeItem(position);
                break;
        }
    }

    @Override
    public void onActionFailure(int requestCode, int operationType, int bussinessCode) {
        switch (requestCode) {
            case 0:
                // Only a failed recommend with business code 139 shows a dialog, formatted with
                // GROUP_RECOMMEND_LIMIT; any other failure gives no feedback.
                if (bussinessCode == 139) {
                    CommonDialogUtils.showSingleButtonDialog(getContext(), String.format(getString(R.string.group_content_recommend_fail), AppConstants.GROUP_RECOMMEND_LIMIT),
                            getString(R.string.common_confirm), (ConfirmDialog.ConfirmClickListener) null);
                }
                break;
        }
    }

    /**
     * Must be called before a leader confirms an action, or that action is lost.
     */
    public void setOperationListener(GroupActionListener operationListener) {
        this.operationListener = operationListener;
    }


    @Override
    public String getCurrentPageId() {
        // Fixed tracking id for this feed, also sent with each load-more statistic.
        return "group_page_live_end_feed";
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();

        // Records a page-show event on every load-more, using the stat source and source page id
        // taken from the context.
        GroupStatHelper.reportPageShow(GroupStatHelper.getStatSource(getContext()), getCurrentPageId(), com.solrino.analytics.PageTracker.getSourcePageId(getContext()));
    }
}
