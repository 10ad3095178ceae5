/*
 * Shows a full-screen dialog listing group users in a three-column grid, so the current user can
 * follow several of them at once or skip. The caller builds it with newInstance, which stores the
 * group id in the extras, and must pass the user list through setUsers before the view is created,
 * because initRecyclerView reads that list only once. Adapter selection callbacks refresh the
 * bottom button's label. Pressing the button turns the selection into a comma-separated uid string
 * for the presenter's followUsers, or uses the whole list when nothing is selected, and
 * onFollowResult then reports the outcome and closes the dialog.
 */
package com.solrino.kilanovel.communitygroup.group;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.communitygroup.group.adapter.GroupUserAdapter;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 群批量关注用户弹窗
 */
public class GroupBatchAttentionFragment extends BaseMVPDialogFragment<GroupBatchAttentionPresenter>
        implements View.OnClickListener, OnItemEventListener, GroupUserAdapter.GroupUserSelectListener,
        GroupBatchAttentionUI {

    /**
     * 跳过
     */
    private TextView tvJump;
    /**
     * 标题
     */
    private TextView tvTitle;
    /**
     * 进入或关注
     */
    private TextView tvEnterOrAttention;
    /**
     * 用户列表
     */
    private RecyclerView rvUserList;
    private GroupUserAdapter mAdapter;
    /**
     * Filled by setUsers and handed to the adapter only in initRecyclerView, so assigning it after
     * the view exists does not refresh the grid.
     */
    private List<DataLogin> mUsers;
    private GridLayoutManager mGridLayoutManager;
    /**
     * 每行展示的个数
     */
    public static final int SPAN_COUNT = 3;

    public static final String KEY_GROUP_ID = "key_group_id";
    /**
     * Read from the extras when the view is built and sent with both the skip and the follow
     * statistics.
     */
    private int groupId;

    @Override
    protected GroupBatchAttentionPresenter createPresenter() {
        return newPresenter();
    }

    public static GroupBatchAttentionFragment newInstance(int groupId) {
        GroupBatchAttentionFragment fragment = new GroupBatchAttentionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GROUP_ID, groupId);
        fragment.setExtras(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_group_batch_attention_fragment, null);
        bindViews(view);
        bindEvent();
        initRecyclerView();
        return view;
    }

    private void bindViews(View view) {
        tvJump = (TextView) view.findViewById(R.id.tv_jump);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        rvUserList = (RecyclerView) view.findViewById(R.id.rv_use_list);
        tvEnterOrAttention = (TextView) view.findViewById(R.id.tv_enter_or_attention);
    }

    private void bindEvent() {
        tvJump.setOnClickListener(this);
        tvEnterOrAttention.setOnClickListener(this);
    }

    /**
     * 初始化网格布局
     */
    private void initRecyclerView() {
        // mExtras is filled by setExtras in newInstance; a fragment created any other way keeps
        // groupId at 0.
        if (mExtras != null) {
            groupId = mExtras.getInt(KEY_GROUP_ID);
        }
        mAdapter = new GroupUserAdapter(getContext());
        mAdapter.setGroupUserSelectListener(this);
        mAdapter.setItemClickListener(this);
        mGridLayoutManager = new GridLayoutManager(getContext(), SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        // The decoration uses the same SPAN_COUNT as the layout manager, so its gaps line up with
        // the columns; 12dp and 10dp are converted to pixels for the device density.
        rvUserList.addItemDecoration(new GridSpacingDecoration(SPAN_COUNT, DensityUtils.dip2px(getContext(), 12),
                DensityUtils.dip2px(getContext(), 10), false));
        rvUserList.setLayoutManager(mGridLayoutManager);
        rvUserList.setAdapter(mAdapter);
        mAdapter.setItems(mUsers);
        // Sets the label once for the initial selection; after that only onSelectionChanged
        // updates it.
        updateBottomTip();
    }

    public void setUsers(List<DataLogin> users) {
        this.mUsers = users;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jump:
                // 点击了跳过
                GroupStatHelper.reportSkip(groupId, LoginManager.getInstance().getUid(),
                        getCurrentPageId());
                dismiss();
                break;
            case R.id.tv_enter_or_attention:
                // With nothing selected this still yields every listed uid, so the button follows
                // all users; the dialog simply closes only when the string is empty, for example
                // with an empty list or a list whose uids are all 0.
                String uids = collectSelectedUids();
                if (!TextUtils.isEmpty(uids)) {
                    getPresenter().followUsers(uids);
                } else {
                    dismiss();
                }
                break;
        }
    }

    /**
     * 根据是否有选中用户更新底部按钮文案
     */
    private void updateBottomTip() {
        // A null or empty selection picks the close text, and one or more selected uids pick the
        // follow text.
        SparseArray<Long> longs = mAdapter.getSelectedUids();
        if (longs != null && longs.size() > 0) {
            tvEnterOrAttention.setText(getString(R.string.tv_group_batch_attention_follow));
        } else {
            tvEnterOrAttention.setText(getString(R.string.tv_group_batch_attention_close));
        }
    }

    /**
     * 收集选中用户的uid，未选中时取全部用户，以逗号分隔
     */
    private String collectSelectedUids() {
        // Example: selected values 101 and 202 give "101,202". With nothing selected, list items
        // with uids 101 and 303 give "101,303", and any item with uid 0 or a null item is skipped.
        SparseArray<Long> longs = mAdapter.getSelectedUids();
        StringBuilder uidBuilder = null;
        if (longs != null && longs.size() > 0) {
            uidBuilder = new StringBuilder();
            for (int i = 0; i < longs.size(); i++) {
                Long item = longs.valueAt(i);
                if (item != null) {
                    uidBuilder.append(item);
                    if (i < longs.size() - 1) {
                        uidBuilder.append(",");
                    }
                }
            }
        } else {
            List<DataLogin> datas = mAdapter.getItems();
            if (datas != null && datas.size() > 0) {
                uidBuilder = new StringBuilder();
                for (int i = 0; i < datas.size(); i++) {
                    DataLogin item = datas.get(i);
                    if (item != null && item.getUid() != 0) {
                        uidBuilder.append(item.getUid());
                        if (i < datas.size() - 1) {
                            uidBuilder.append(",");
                        }
                    }
                }
            }
        }
        // Returns an empty string rather than null when neither branch built anything, and onClick
        // treats that as nothing to follow.
        return uidBuilder != null ? uidBuilder.toString() : "";
    }

    @Override
    public void onItemSelected(View view, int position) {
        // Passing a payload makes RecyclerView hand it to the adapter's partial bind for this one
        // cell instead of doing a full rebind.
        mAdapter.notifyItemChanged(position, true);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onFollowResult(boolean isSuccess, String msg) {
        // A failed follow does nothing here, so the dialog stays open and the button can be
        // pressed again.
        if (isSuccess) {
            showToast(R.string.toast_follow_user_success);
            SparseArray<Long> longs = mAdapter.getSelectedUids();
            // The selection is still intact at this point, so a non-empty selection is reported as
            // following the selected users and an empty one as following all users; both branches
            // rebuild the uid string with collectSelectedUids.
            if (longs.size() > 0) {
                GroupStatHelper.reportFollow("relation", "click_follow_selectedusers",
                        "1", collectSelectedUids(), groupId,
                        getCurrentPageId());
            } else {
                GroupStatHelper.reportFollow("relation", "click_follow_allusers", "1",
                        collectSelectedUids(), groupId, getCurrentPageId());
            }
            // dismissAllowingStateLoss does not throw when the result arrives after the host has
            // already saved its state.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onSelectionChanged() {
        updateBottomTip();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            // Turns off dimming behind the dialog, and MATCH_PARENT in both directions makes the
            // dialog cover the whole screen.
            window.setDimAmount(0f);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected GroupBatchAttentionPresenter newPresenter() {
        return new GroupBatchAttentionPresenter();
    }

    @Override
    protected boolean isNeedWindowAnimation() {
        return false;
    }

    @Override
    protected boolean isBottomShow() {
        return false;
    }

    @Override
    public String getPageName() {
        return "Android_GroupBatchAttentionFragment";
    }

    @Override
    public String getCurrentPageId() {
        return "group_page";
    }
}
