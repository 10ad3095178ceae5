/*
 * Shows one tab's list of group parties together with management actions. newInstance packs the
 * tab's type number and the group id into the fragment's data bundle, and initData reads them
 * back. Refresh and load-more requests pass both values to CommunityManagePresenter, which reports
 * results to onPartyManageLoaded. The inner adapter binds each DataPartyInfo into an
 * ActivityViewHolder, choosing a two-option vote layout or a single cover by the item's type. It
 * offers edit or delete through an action sheet depending on the item's activity status, and
 * tapping a row opens GroupPartyDetailActivity.
 */
package com.solrino.kilanovel.communitygroup.activity;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataGroupPartyManage;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.data.DataPartyOption;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.DialogUtil;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.dialog.CommonDialogUtils;
import com.solrino.kilanovel.view.MaskImageView;
import com.solrino.kilanovel.view.activity.PartyPkView;
import com.solrino.kilanovel.view.activity.PartyTitleStatusTimeView;
import com.solrino.kilanovel.view.activity.TextProgressView;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.library.view.round.RCImageView;

import java.util.List;

public class CommunityManageFragment extends BaseListMVPFragment<CommunityManagePresenter, CommunityManageFragment.CommunityManageAdapter>
        implements CommunityManageView {

    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_ACTIVITY_TYPE = "activityType";
    private int groupId;
    private int activityType;
    private CommunityManageAdapter adapter;

    /**
     * type is the tab number from CommunityManageActivity.createFragments, 1 to 3; it is sent to
     * the presenter as a string.
     */
    public static CommunityManageFragment newInstance(int type, int groupId) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GROUP_ID, groupId);

        bundle.putInt(KEY_ACTIVITY_TYPE, type);
        CommunityManageFragment fragment = new CommunityManageFragment();
        fragment.setData(bundle);
        return fragment;
    }

    @Override
    protected void initData(@NonNull ViewGroup container, @Nullable Bundle savedState) {
        // Restores the values stored by newInstance; a fragment built without them reads 0 for
        // both.
        Bundle bundle = getData();
        groupId = bundle.getInt(KEY_GROUP_ID);
        activityType = bundle.getInt(KEY_ACTIVITY_TYPE);
    }

    @Override
    protected void initView(@NonNull ViewGroup rootView, @Nullable Bundle osSavedInstanceState) {
        super.initView(rootView, osSavedInstanceState);
        // Replaces the default empty state with a full-size icon and message, shown when the list
        // has no items.
        View view = View.inflate(getContext(), R.layout.include_empty_view_arrow_middle, null);
        ImageView imageView = view.findViewById(R.id.empty_icon);
        imageView.setImageResource(R.drawable.icon_empty_me_dynamic_others);
        TextView textView = view.findViewById(R.id.empty_tv);
        textView.setText(getString(R.string.manage_empty));
        setEmptyView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected CommunityManageAdapter createAdapter() {
        adapter = new CommunityManageAdapter();
        // A row tap looks up the item by position and opens its detail page with the party id and
        // this fragment's group id; long presses do nothing.
        adapter.setItemListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                DataPartyInfo dataPartyInfo = adapter.getItem(position);
                if (dataPartyInfo != null) {
                    GroupPartyDetailActivity.start(view.getContext(), dataPartyInfo.getId(), groupId);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        return adapter;
    }

    @Override
    protected CommunityManagePresenter createPresenter() {
        return new CommunityManagePresenter();
    }

    @Override
    protected BaseListView getListUI() {
        return this;
    }

    @Override
    public void onRefresh() {
        refreshPartyList();
    }

    @Override
    public void onLoadMore() {
        loadPartyList();
    }

    @Override
    public void loadPartyList() {
        getPresenter().loadPartyList(String.valueOf(activityType), groupId);
    }

    @Override
    public void refreshPartyList() {
        getPresenter().refreshPartyList(String.valueOf(activityType), groupId);
    }

    @Override
    public void onPartyManageLoaded(DataGroupPartyManage dataGroupPartyManage, int currentPage) {
        if (adapter == null) {
            return;
        }

        // If nothing is shown yet and nothing arrived, the list is left as is.
        if (adapter.getItems() == null && dataGroupPartyManage == null) {
            return;
        }

        // A non-null result replaces the whole list with its group activity list, whatever the
        // page. A null result clears existing rows only for page 1, so a failed later page keeps
        // what is already displayed.
        if (dataGroupPartyManage != null) {
            adapter.setItems(dataGroupPartyManage.getGroupActivityList());
        } else if (adapter.getItems() != null) {
            if (currentPage == 1) {
                adapter.setItems(null);
            }
        }
    }

    protected class CommunityManageAdapter extends BaseRecyclerAdapter<DataPartyInfo> {

        private final int layoutResId;

        public CommunityManageAdapter() {
            layoutResId = R.layout.item_group_activity_manage;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
            View content = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
            return new ActivityViewHolder(content);
        }

        @Override
        protected void bindClickListeners(RecyclerView.ViewHolder holder, int adapterPosition, final int position) {
            super.bindClickListeners(holder, adapterPosition, position);
            if (position == -1) {
                return;
            }
            if (holder instanceof ActivityViewHolder) {
                ActivityViewHolder activityViewHolder = (ActivityViewHolder) holder;
                final DataPartyInfo info = dataList.get(position);
                if (info == null) {
                    return;
                }

                // Type 2 shows the two-option layout only when at least two options exist, and
                // uses the first two. With fewer options, the cover containers keep whatever
                // visibility they had. Type 1 shows the single cover with a placeholder, and other
                // types change neither container.
                if (info.getType() == 2) {
                    List<DataPartyOption> options = info.getOptions();
                    if (options.size() >= 2) {
                        activityViewHolder.richCoverContainer.setVisibility(View.VISIBLE);
                        activityViewHolder.coverContainer.setVisibility(View.GONE);

                        ImageLoader.loadImage(getActivity(), options.get(0).getImageUrl(), activityViewHolder.pkCoverLeft);
                        ImageLoader.loadImage(getActivity(), options.get(1).getImageUrl(), activityViewHolder.pkCoverRight);
                        activityViewHolder.leftImageText.setText(options.get(0).getName());
                        activityViewHolder.rightImageText.setText(options.get(1).getName());

                        // For statuses 2 and 3, the bar shows each side's vote count and a left
                        // share of left / total; for example, 30 and 10 votes give 0.75. With no
                        // votes it is drawn at 0.5 instead of dividing by zero. Status 1 hides the
                        // bar, and other statuses leave it unchanged.
                        if (info.getActivityStatus() == 2
                                || info.getActivityStatus() == 3) {
                            activityViewHolder.progressView.setVisibility(View.VISIBLE);
                            activityViewHolder.progressView.setAngle(80);
                            activityViewHolder.progressView.setTextLeftMargin(20);
                            activityViewHolder.progressView.setTextRightMargin(20);
                            long totalCount = options.get(0).getVoteCount() + options.get(1).getVoteCount();
                            activityViewHolder.progressView.setLeftText(options.get(0).getVoteCount() + "人");
                            activityViewHolder.progressView.setRightText(options.get(1).getVoteCount() + "人");

                            if (totalCount > 0) {
                                double fraction = options.get(0).getVoteCount() / (double) totalCount;
                                activityViewHolder.progressView.setFraction(fraction);
                            } else {
                                activityViewHolder.progressView.setFraction(0.5);
                            }
                        } else if (info.getActivityStatus() == 1) {
                            activityViewHolder.progressView.setVisibility(View.GONE);
                        }


                    }

                } else if (info.getType() == 1) {
                    activityViewHolder.richCoverContainer.setVisibility(View.GONE);
                    activityViewHolder.coverContainer.setVisibility(View.VISIBLE);
                    com.solrino.base.imageloader.ImageLoader.loadImageWithPlaceholder(CommunityManageFragment.this.getActivity(),
                            info.getTitleUrl(), activityViewHolder.coverImage, R.drawable.bg_big_placeholder);
                }

                // These views are bound for every type, including rows that skipped the cover
                // setup above.
                activityViewHolder.statusTimeView.setData(info);
                activityViewHolder.pkResultView.setCoverVisible(true);
                activityViewHolder.pkResultView.setData(info);
                bindActionButton(activityViewHolder, info);
            }
        }


        private void bindActionButton(ActivityViewHolder activityViewHolder, final DataPartyInfo info) {
            // Only statuses 1 and 3 show the more button and status 2 hides it; other values leave
            // the button as the recycled row had it. The listener captures this row's info.
            if (info.getActivityStatus() == 1
                    || info.getActivityStatus() == 3) {
                activityViewHolder.moreButton.setVisibility(View.VISIBLE);
                activityViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] str;
                        if (info.getActivityStatus() == 1) {
                            str = new String[]{getContext().getResources().getString(R.string.activity_manage_edit)
                                    , getContext().getResources().getString(R.string.activity_manage_delete)};
                        } else {
                            // The null first entry keeps delete in the second slot so it still
                            // matches case 1 in showActionDialog; only status 1 offers edit.
                            str = new String[]{null
                                    , getContext().getResources().getString(R.string.activity_manage_delete)};
                        }
                        showActionDialog(str, info);
                    }
                });
            } else if (info.getActivityStatus() == 2) {
                activityViewHolder.moreButton.setVisibility(View.GONE);
            }
        }

        private void showActionDialog(String[] str, final DataPartyInfo info) {
            final ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
            dialog.addMenuItems(str, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entries are dispatched on the clicked view's id, 0 for edit and 1 for
                    // delete, the same indexes as their entries in str.
                    switch (v.getId()) {
                        case 0://编辑
                            //编辑
                            if (info != null) {
                                // Passes the host activity and REQUEST_CODE_EDIT_PARTY so a saved
                                // edit reaches CommunityManageActivity.onActivityResult, which
                                // returns to the first tab and refreshes it.
                                CreatePartyActivity.startParty(getActivity(), CommunityManageActivity.REQUEST_CODE_EDIT_PARTY, info
                                        , info.getGroupId());
                            }
                            break;
                        case 1://删除
                            // Deletion runs only after the user confirms in a second dialog; the
                            // presenter then performs it.
                            CommonDialogUtils.showConfirmDialog(getContext(), null
                                    , getString(R.string.activity_manage_delete_content)
                                    , getString(R.string.activity_manage_delete_cancel)
                                    , getString(R.string.activity_manage_delete_confirm), 8, null, new ConfirmDialog.ConfirmClickListener() {
                                        @Override
                                        public void onConfirmClick(View v) {
                                            //确认
                                            getPresenter().deleteParty(info);
                                        }
                                    });
                            break;
                    }
                    // The action sheet closes after any entry, including when the delete
                    // confirmation has just been opened.
                    dialog.dismiss();
                }
            });

            dialog.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            DialogUtil.showDialog(dialog);
            dialog.applyWindowStyle(true);
        }
    }

    /**
     * Every row view is looked up once when the holder is created, so binding does not repeat the
     * lookups; the ids come from item_group_activity_manage.
     */
    private static class ActivityViewHolder extends RecyclerView.ViewHolder {
        private final TextProgressView progressView;
        private final FrameLayout richCoverContainer;
        private final RCImageView coverImage;
        private final FrameLayout coverContainer;
        private final TextView leftImageText;
        private final TextView rightImageText;
        private final PartyTitleStatusTimeView statusTimeView;
        private final MaskImageView pkCoverLeft;
        private final MaskImageView pkCoverRight;
        private final View moreButton;
        private final PartyPkView pkResultView;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            progressView = itemView.findViewById(R.id.text_progressview);
            richCoverContainer = itemView.findViewById(R.id.fl_rich_coverview);
            coverImage = itemView.findViewById(R.id.iv_coverview);
            coverContainer = itemView.findViewById(R.id.fl_coverview);
            leftImageText = itemView.findViewById(R.id.left_img_text);
            rightImageText = itemView.findViewById(R.id.right_img_text);
            statusTimeView = itemView.findViewById(R.id.ptl_time_status);
            pkCoverLeft = itemView.findViewById(R.id.iv_pk_cover_left);
            pkCoverRight = itemView.findViewById(R.id.iv_pk_cover_right);
            moreButton = itemView.findViewById(R.id.iv_more);
            pkResultView = itemView.findViewById(R.id.pk_result_view);
        }
    }
}
