/*
 * Shows a full-screen dialog with no dimming that lists a group's users in a three-column grid, so
 * the current user can follow several of them at once. The host creates it with newInstance and
 * must pass the user list to setDataList before the view is built, because initData hands that
 * list to the adapter only once. Item taps select users in the adapter, and selection changes
 * relabel the bottom button. Tapping that button builds a comma-separated uid string and asks
 * GroupBatchAttentionPresenter to follow those users. The presenter reports back through
 * onFollowResult, which logs analytics and closes the dialog on success.
 */
package com.solrino.group.groupdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.group.R;
import com.solrino.group.adapter.BatchAttentionAdapter;
import com.solrino.group.analytics.GroupAnalyticsUtil;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 群聊批量关注列表的页面.
 */
public class GroupBatchAttentionFragment extends BaseMVPDialogFragment implements View.OnClickListener,
        OnItemEventListener, BatchAttentionAdapter.SelectionListener, GroupBatchAttentionView {

    private RecyclerView userListView;
    private TextView jumpView;
    private TextView enterOrAttentionView;
    private TextView titleView;
    private GridLayoutManager layoutManager;
    // 一行显示3个用户
    public static final int SPAN_COUNT = 3;
    /**
     * Filled by setDataList and read only in initData. Afterwards buildUidsString reads the
     * adapter's list through getData, not this field.
     */
    private List<DataLogin> dataList;
    private BatchAttentionAdapter adapter;
    /**
     * Read from the extras in initData. It stays 0 when no extras were set, and it is sent with
     * every analytics event.
     */
    private int groupId;
    public static final String KEY_GROUP_ID = "key_group_id";

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to createPresenterInstance. That method's declared return type makes the
        // GroupBatchAttentionPresenter cast in onClick hold, even when a subclass overrides it.
        return createPresenterInstance();
    }

    public static GroupBatchAttentionFragment newInstance(int groupId) {
        GroupBatchAttentionFragment fragment = new GroupBatchAttentionFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_GROUP_ID, groupId);
        // The group id travels in the extras bundle, and initData reads it back into groupId.
        fragment.setExtras(args);
        return fragment;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean isBottomShow() {
        return false;
    }

    @Override
    protected boolean isNeedWindowAnimation() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏弹框
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_layout_batch_attention_fragment, null);
        initViews(view);
        initListeners();
        initData();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window only exists once the dialog has been created, so its dim and size are
        // changed here rather than in onCreate.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // 去掉 dialogFragment 蒙层
        window.setDimAmount(0);
        // Stretches the dialog window over the whole screen in both directions.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }

    private void initViews(View view) {
        jumpView = view.findViewById(R.id.tv_jump);
        titleView = view.findViewById(R.id.tv_title);
        userListView = view.findViewById(R.id.rv_use_list);
        enterOrAttentionView = view.findViewById(R.id.tv_enter_or_attention);

    }

    private void initListeners() {
        jumpView.setOnClickListener(this);
        enterOrAttentionView.setOnClickListener(this);
    }

    private void initData() {
        if (mExtras != null) {
            groupId = mExtras.getInt(KEY_GROUP_ID);
        }
        // 初始化列表和点击监听
        adapter = new BatchAttentionAdapter(getContext());
        adapter.setSelectionListener(this);
        adapter.setItemEventListener(this);
        // The same SPAN_COUNT feeds both the grid and the spacing decoration, so columns and gaps
        // stay in step if it changes.
        layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT, LinearLayoutManager.VERTICAL, false);
        userListView.addItemDecoration(new GridSpacingDecoration(SPAN_COUNT,
                DensityUtils.dpToPx(getContext(), 12), DensityUtils.dpToPx(getContext(), 10), false));
        userListView.setLayoutManager(layoutManager);
        userListView.setAdapter(adapter);
        // Passes whatever setDataList stored. If setDataList was never called, the adapter gets
        // null here, and later calls to setDataList do not reach the adapter.
        adapter.setData(dataList);
        // The label is set once here for the starting selection, and after that only through
        // onSelectionChanged.
        updateEnterButton();
    }

    public void setDataList(List<DataLogin> dataList) {
        this.dataList = dataList;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_jump) {
            GroupAnalyticsUtil.trackJump(groupId, ServiceHub.getInstance()
                    .getAccountService().getUid(), getCurrentPageId());
            dismiss();
        } else if (id == R.id.tv_enter_or_attention) {
            // With nothing selected, buildUidsString falls back to every listed user with a
            // non-zero uid, so a request is still sent. The dialog closes without a request only
            // when that string is empty too, for example when the list is empty.
            if (!TextUtils.isEmpty(buildUidsString())) {
                ((GroupBatchAttentionPresenter) getPresenter()).requestFollow(buildUidsString());
            } else {
                dismiss();
            }
        }
    }

    private void updateEnterButton() {
        // The label depends only on whether the adapter reports any selection. One or more entries
        // shows the follow text; null or zero entries shows the close text.
        SparseArray<Long> selectedPosition = adapter.getSelectedIds();
        if (selectedPosition != null && selectedPosition.size() > 0) {
            enterOrAttentionView.setText(getString(R.string.group_tv_group_batch_attention_follow));
        } else {
            enterOrAttentionView.setText(getString(R.string.group_tv_group_batch_attention_close));
        }
    }

    /**
     * 获取选中用户id
     */
    private String buildUidsString() {
        // Stays null when nothing is selected and the adapter's list is null or empty, and the
        // method then returns an empty string.
        StringBuilder stringBuilder = null;
        SparseArray<Long> selectedPosition = adapter.getSelectedIds();
        // 没有选择指定关注用户，就关注全部用户
        if (selectedPosition == null || selectedPosition.size() <= 0) {
            List<DataLogin> dataList = adapter.getData();
            if (dataList != null && dataList.size() > 0) {
                stringBuilder = new StringBuilder();
                for (int i = 0; i < dataList.size(); i++) {
                    DataLogin userInfo = dataList.get(i);
                    // Null entries and entries with uid 0 are skipped.
                    if (userInfo != null && userInfo.getUid() != 0) {
                        stringBuilder.append(userInfo.getUid());
                        // A comma follows each appended uid unless its index is the last. For
                        // example, uids 11, 22 and 33 give "11,22,33".
                        if (i < dataList.size() - 1) {
                            stringBuilder.append(",");
                        }
                    }
                }
            }
        } else {
            // 关注选中用户
            stringBuilder = new StringBuilder();
            for (int i = 0; i < selectedPosition.size(); i++) {
                // valueAt walks the SparseArray in ascending key order, so the uids appear in that
                // order rather than in tap order.
                Long uid = selectedPosition.valueAt(i);
                if (uid != null) {
                    stringBuilder.append(uid);
                    if (i < selectedPosition.size() - 1) {
                        stringBuilder.append(",");
                    }
                }
            }
        }
        return stringBuilder != null ? stringBuilder.toString() : "";
    }

    @Override
    public void onFollowResult(boolean success, String uids) {
        // A failed follow does nothing here, so the dialog stays open with its selection and the
        // button can be tapped again.
        if (success) {
            showToast(R.string.group_toast_follow_user_success);
            // 埋点
            if (adapter.getSelectedIds().size() > 0) {
                GroupAnalyticsUtil.trackFollow("relation", "click_follow_selectedusers",
                        "1", buildUidsString(), groupId, getCurrentPageId());
            } else {
                GroupAnalyticsUtil.trackFollow("relation", "click_follow_allusers",
                        "1", buildUidsString(), groupId, getCurrentPageId());
            }
            // The result arrives asynchronously and may come after the fragment's state has been
            // saved. Unlike dismiss, dismissAllowingStateLoss does not throw in that case.
            dismissAllowingStateLoss();
        }
    }

    protected GroupBatchAttentionPresenter createPresenterInstance() {
        return new GroupBatchAttentionPresenter();
    }

    /************* 以下为接口功能实现 ***************/

    @Override
    public void onItemClick(View view, int position) {
        // Only tells the adapter about the tap; the button label is not touched here.
        adapter.setItemSelected(position, true);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onSelectionChanged() {
        updateEnterButton();
    }

    @Override
    public String getCurrentPageId() {
        // Page id attached to the jump and follow analytics events.
        return "group_page";
    }

    @Override
    public String getPageName() {
        // The presenter sends this name along with the follow request.
        return "Android_GroupBatchAttentionFragment";
    }
}
