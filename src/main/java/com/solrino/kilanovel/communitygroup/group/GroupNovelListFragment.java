/*
 * Lists a group's novels by reusing the novel-category list, configured from the new_hot, tag_id
 * and isLeader arguments. When the viewer is the leader, tapping a novel opens an action sheet to
 * recommend it, cancel its recommendation or remove it from the group. Each choice is confirmed in
 * a dialog and then passed to the GroupActionListener along with the tag id, content type 3, the
 * novel's content id and the current sort. The listener reports back through onOperationResult or
 * onActionFailure, which update the list. Each load-more also reports a page-show statistic.
 */
package com.solrino.kilanovel.communitygroup.group;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.utils.ToastUtil;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.dialog.CommonDialogUtils;
import com.solrino.kilanovel.tabhome.tabnovel.HomeNovelAdapter;
import com.solrino.kilanovel.tabhome.tabnovel.novelcategory.NovelCategoryListFragment;
import com.solrino.library.view.ActionSheetDialog;

import java.util.List;

public class GroupNovelListFragment extends NovelCategoryListFragment implements GroupContentActionListener {

    /**
     * Current sort value: first read from the new_hot argument, later overwritten by setSortType,
     * and forwarded with every content operation.
     */
    protected int newHot;
    private int tagId;
    /**
     * Set from outside through setOperationListener; while it is null, confirmed actions do
     * nothing.
     */
    private GroupActionListener operationListener;
    private boolean isLeader;

    public static final String PAGE_TAG = "Android_GroupNovelListFragment";


    /**
     * All three values are read back in initViews under the same keys.
     */
    public static GroupNovelListFragment newInstance(int newHot, int tagId,boolean isLeader) {
        GroupNovelListFragment intance = new GroupNovelListFragment();
        Bundle args = new Bundle();
        args.putInt("new_hot", newHot);
        args.putInt("tag_id", tagId);
        args.putBoolean("isLeader",isLeader);
        intance.setArguments(args);
        return intance;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        // Without arguments, the fields keep their defaults: 0, 0 and false, so the item options
        // never open.
        if (getArguments() != null) {
            newHot = getArguments().getInt("new_hot");
            tagId = getArguments().getInt("tag_id");
            isLeader = getArguments().getBoolean("isLeader");
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hands the same argument bundle to the inherited presenter once the host activity exists.
        categoryPresenter.loadArguments(getArguments());

    }


    @Override
    public void showNovelList(List<DataNovelDetailWithUserInfo> novelDetailWithUserList) {
        super.showNovelList(novelDetailWithUserList);
        // The click listener is installed again each time a list is shown, so it always refers to
        // the current adapter.
        adapter.setItemClickListener(new HomeNovelAdapter.OnNovelClickListener() {
            @Override
            public void onItemClick(DataNovelDetailWithUserInfo novel) {
                if (isLeader) {
                    // The position is found with indexOf on the adapter's items; a novel not in
                    // that list gives -1.
                    showItemOptionsDialog(getContext(), novel, adapter.getItems().indexOf(novel));
                }
            }
        });
    }

    private void showItemOptionsDialog(Context context, final DataNovelDetailWithUserInfo novel, final int position) {
        final ActionSheetDialog dialog=new ActionSheetDialog(context);
        if (isLeader) {
            // The first label depends on the novel's current recommend state, so one slot toggles
            // between recommend and cancel.
            dialog.setItems(new String[]{novel.isRecommend()?
                            getString(R.string.cancel_recommand) : getString(R.string.group_more_options_recommend),
                            getString(R.string.remove_group_content_from_group)},
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The cases follow the order of the two labels passed to setItems: 0
                            // is the recommend or cancel entry, 1 is removal.
                            switch (v.getId()) {
                                case 0:
                                    if (novel.isRecommend()) {
                                        CommonDialogUtils.showConfirmDialog(getContext(), "",
                                                getString(R.string.message_cancel_recommend), getString(R.string.hand_slipped),
                                                getString(R.string.cancel_dynamic_top_confirm),
                                                8, null,
                                                new ConfirmDialog.ConfirmClickListener() {
                                                    @Override
                                                    public void onConfirmClick(View view) {
                                                        if (operationListener != null) {
                                                            // For cancelling, the codes sent are 1 and 1; the
                                                            // fourth argument's values 0, 1 and 2 across the
                                                            // three branches match the cases that
                                                            // onOperationResult handles.
                                                            operationListener.operateContent(GroupNovelListFragment.this,1, position,
                                                                    1, tagId,
                                                                    3, novel.getContentId(),newHot);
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
                                                            // Recommending sends 0 and 0 with the same tag id,
                                                            // content type 3 and current sort.
                                                            operationListener.operateContent(GroupNovelListFragment.this,0, position,
                                                                    0, tagId,
                                                                    3, novel.getContentId(),newHot);
                                                        }
                                                    }
                                                });
                                    }

                                    break;
                                // Removal sends -1 as the second argument and 2 as the fourth.
                                case 1:
                                    CommonDialogUtils.showConfirmDialog(getContext(), "",
                                            getString(R.string.confirm_remove_from_novel_list),
                                            getString(R.string.hand_slipped),
                                            getString(R.string.confirm_remove_from_list),
                                            8, null, new ConfirmDialog.ConfirmClickListener() {
                                                @Override
                                                public void onConfirmClick(View view) {
                                                    if (operationListener != null) {
                                                        operationListener.operateContent(GroupNovelListFragment.this,-1, position,
                                                                2, tagId,
                                                                3, novel.getContentId(),newHot);
                                                    }
                                                }
                                            });
                                    break;
                            }

                            // The sheet closes right after a label is tapped, before the user
                            // answers the confirmation dialog.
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

        Window window=dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams layoutParams=window.getAttributes();
        layoutParams.x=0;
        // Setting y to the full screen height in pixels pushes the sheet to the bottom edge, with
        // x at 0 keeping it at the left.
        layoutParams.y=context.getResources().getDisplayMetrics().heightPixels;
        dialog.show(true);
    }



    @Override
    public String getPageName() {
        if (getArguments() != null) {
            // Built from the new_hot argument, not from newHot, so a later setSortType does not
            // change the page name: for example, new_hot 1 gives
            // "Android_GroupNovelListFragment_1".
            return "Android_" + this.getClass().getSimpleName() + "_" + getArguments().getInt("new_hot");
        } else {
            return super.getPageName();
        }
    }

    @Override
    public void onOperationResult(int requestCode, int operationType, int position) {
        // Case 0 means recommended, 1 means recommendation cancelled and 2 means removed; any
        // other code is ignored.
        switch (requestCode) {
            case 0:
                ToastUtil.show(AppContext.getInstance().getContext().getString(R.string.toast_recommend_success));
                // The item is marked recommended only when operationType is 1; for example,
                // operationType 0 clears the mark. A full refresh follows either way.
                adapter.setRecommend(position, operationType == 1);
                onRefresh();
                break;
            case 1:
                ToastUtil.show(AppContext.getInstance().getContext().getString(R.string.toast_recommend_success_cancel));
                onRefresh();
                break;
            case 2:
                // Removal updates the adapter in place without reloading.
                adapter.removeNovel(position);
                break;
        }
    }

    @Override
    public void onActionFailure(int requestCode, int operationType, int bussinessCode) {
        switch (requestCode) {
            case 0:
                // Only a recommend failure with business code 139 produces feedback: a
                // single-button dialog whose message is formatted with GROUP_RECOMMEND_LIMIT. All
                // other failures are silent.
                if (bussinessCode == 139) {
                    CommonDialogUtils.showSingleButtonDialog(getContext(), String.format(getString(R.string.group_content_recommend_fail), AppConstants.GROUP_RECOMMEND_LIMIT),
                            getString(R.string.common_confirm), (ConfirmDialog.ConfirmClickListener) null);
                }
                break;
        }
    }

    public void setOperationListener(GroupActionListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    public void setSortType(int sortType) {
        // Kept in step with the parent's sort so that later operations send the sort the list is
        // actually showing.
        this.newHot = sortType;
        super.setSortType(sortType);
    }

    @Override
    public String getCurrentPageId() {
        return "group_page_novel_feed";
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();

        // Each load-more also records a page view using the stat source and the source page id
        // taken from the context.
        GroupStatHelper.reportPageShow(GroupStatHelper.getStatSource(getContext()), getCurrentPageId(), com.solrino.analytics.PageTracker.getSourcePageId(getContext()));
    }


    public void initScrollListener() {
        // Jumps the list back to its first item.
        recyclerView.scrollToPosition(0);
    }
}
