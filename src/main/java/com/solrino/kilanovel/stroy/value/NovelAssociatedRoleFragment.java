/*
 * Lets the user choose which story role a variable is tied to. newInstance packs the novel id,
 * variable id, current role id and the variable's position into arguments. onCreateView wires the
 * views, then loadRoles builds the adapter from the current role and requests the novel's roles;
 * the list is shown with an extra "no associated role" row at the top. Confirm sends the chosen
 * role to the server. On success it hands the role and position to
 * NovelVariableDisplaySettingActivity and goes back one step in the dialog.
 */
package com.solrino.kilanovel.stroy.value;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataStoryRoleBean;
import com.solrino.base.bean.data.DataStoryRoleListBean;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseStoryRoleList;
import com.solrino.base.network.ApiCallback;
import com.solrino.base.network.ApiClient;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.stroy.BaseSwitchDialogActivity;

import java.util.ArrayList;

/**
 * 类描述:为变量选择关联角色
 */
public class NovelAssociatedRoleFragment extends BaseFragment
    implements View.OnClickListener, RoleListAdapter.RoleSelectionListener {

    /**
     * Enabled at start only when a role is already set. It is disabled while an update is in
     * flight, and enableConfirm, the RoleListAdapter.RoleSelectionListener callback, turns it back
     * on.
     */
    private TextView confirmView;
    private RecyclerView roleRecyclerView;

    private View emptyIconView;
    private View emptyTextView;

    private RoleListAdapter roleAdapter;
    private long novelId;
    private long variableId;
    private long roleId;
    /**
     * Not used for display; it is passed back unchanged through setPosition after a successful
     * update.
     */
    private int variablePosition;

    /**
     * The keys written here must match the ones loadRoles reads.
     */
    public static NovelAssociatedRoleFragment newInstance(long novelId, long variableId, long roleId, int variablePosition) {
        Bundle bundle = new Bundle();
        bundle.putLong("novelId", novelId);
        bundle.putLong("variableId", variableId);
        bundle.putLong("roleId", roleId);
        bundle.putInt("variablePosition", variablePosition);
        NovelAssociatedRoleFragment fragment = new NovelAssociatedRoleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_ attributes on the layout's root are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.layout_associated_role, null);
        initViews(view);
        // loadRoles must run after initViews, because it uses roleRecyclerView and confirmView
        // right away.
        loadRoles();
        return view;
    }

    private void initViews(View view) {
        confirmView = (TextView) view.findViewById(R.id.tv_role_list_confirm);
        roleRecyclerView = (RecyclerView) view.findViewById(R.id.rv_role_list);
        roleRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyIconView = view.findViewById(R.id.empty_icon);
        emptyTextView = view.findViewById(R.id.empty_tv);
        view.findViewById(R.id.iv_role_list_back).setOnClickListener(this);
        view.findViewById(R.id.iv_role_list_close).setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    private void loadRoles() {
        // Without arguments nothing is loaded: no adapter is attached, no request is sent, and
        // confirm keeps its layout state.
        if (getArguments() != null) {
            novelId = getArguments().getLong("novelId");
            variableId = getArguments().getLong("variableId");
            roleId = getArguments().getLong("roleId");
            variablePosition = getArguments().getInt("variablePosition");

            roleAdapter = new RoleListAdapter(getActivity(), roleId);
            roleAdapter.setOnRoleSelectionListener(this);
            roleRecyclerView.setAdapter(roleAdapter);

            // Only a positive id counts as an existing role; for example roleId 0 from a variable
            // with no role starts the button disabled.
            if (roleId > 0) {
                confirmView.setEnabled(true);
            } else {
                confirmView.setEnabled(false);
            }

            ApiClient.getInstance().requestNovelRoles(novelId, 2, "Android_StoryChapterActivity", new ApiCallback() {
                @Override
                public void completed(Object obj) {
                    handleRoleList((ResponseStoryRoleList) obj);
                }
                /**
                 * 处理小说角色列表的请求结果
                 *
                 * @param responseStoryRoleList
                 */
                public void handleRoleList(ResponseStoryRoleList responseStoryRoleList) {
                    // Results that arrive after isDestoryed() reports true are dropped, so views
                    // of a finished fragment are not touched.
                    if (isDestoryed()) {
                        return;
                    }
                    if (responseStoryRoleList != null && responseStoryRoleList.isSuccess()) {
                        DataStoryRoleListBean dataStoryRoleListBean = responseStoryRoleList.getData();
                        // A successful response with an empty role list still hides the empty
                        // state, and showRoles then leaves the adapter unchanged.
                        showRoles(dataStoryRoleListBean.getRoles());
                        showEmptyState(false);
                    } else {
                        showRoles(null);
                        showEmptyState(true);
                    }

                }

                @Override
                public void failure(Throwable ex) {
                    if (isDestoryed()) {
                        return;
                    }
                    showRoles(null);
                    showEmptyState(true);
                }
            });
        }
    }

    /**
     * 展示小说角色列表
     *
     * @param dataStoryRoleBeanList
     */

    private void showRoles(ArrayList<DataStoryRoleBean> dataStoryRoleBeanList) {
        // Only a non-empty list is shown, and the placeholder is inserted into the list that was
        // passed in; for example roles [A, B] become [no associated role, A, B]. The placeholder's
        // id of -1 is what confirmSelection maps to "no role".
        if (dataStoryRoleBeanList != null && dataStoryRoleBeanList.size() > 0) {
            DataStoryRoleBean dataStoryRoleBean = new DataStoryRoleBean();
            dataStoryRoleBean.setName(getString(R.string.no_associated_role));
            dataStoryRoleBean.setRoleId(-1);
            dataStoryRoleBeanList.add(0, dataStoryRoleBean);
            if (roleAdapter != null) {
                roleAdapter.setItems(dataStoryRoleBeanList);
            }
        }
    }

    private void confirmSelection() {
        if (roleAdapter != null) {
            // If nothing is selected the tap is ignored and the button stays enabled.
            final DataStoryRoleBean selected = roleAdapter.getSelectedItem();
            if (selected == null) {
                return;
            }
            // The -1 placeholder becomes a null role id, so the request clears the association;
            // any other id is sent as a boxed Long.
            Long roleId = null;
            if (selected.getRoleId() != -1) {
                roleId = selected.getRoleId();
            }
            // Disabled before the request so repeated taps cannot send a second update; only the
            // failure path enables it again.
            confirmView.setEnabled(false);
            ApiClient.getInstance().updateVariableRole(getPageName(), variableId, roleId, new ApiCallback() {
                @Override
                public void completed(Object obj) {
                    handleConfirmResult((ResponseNoData) obj);
                }

                public void handleConfirmResult(ResponseNoData responseNoData) {
                    if (isDestoryed()) {
                        return;
                    }
                    // Both casts require the host to be a NovelVariableDisplaySettingActivity that
                    // is also a BaseSwitchDialogActivity. The selected bean and position are
                    // stored there before goBack.
                    if (responseNoData.isSuccess()) {
                        ((NovelVariableDisplaySettingActivity) getActivity()).setRoleBean(selected);
                        ((NovelVariableDisplaySettingActivity) getActivity()).setPosition(variablePosition);
                        ((BaseSwitchDialogActivity) getContext()).goBack();
                    }
                }

                @Override
                public void failure(Throwable ex) {
                    if (isDestoryed()) {
                        return;
                    }
                    //确定按钮再次变为可点击状态
                    confirmView.setEnabled(true);
                }
            });
        }
    }

    /**
     * Switches between the list and the two empty-state views, so only one of the two states is
     * visible at a time.
     */
    private void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            roleRecyclerView.setVisibility(View.GONE);
            emptyIconView.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.VISIBLE);
        } else {
            emptyIconView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.GONE);
            roleRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back returns to the previous step of the dialog activity, while close finishes the
            // whole activity.
            case R.id.iv_role_list_back:
                ((BaseSwitchDialogActivity) getActivity()).goBack();
                break;
            case R.id.iv_role_list_close:
                getActivity().finish();
                break;
            case R.id.tv_role_list_confirm:
                confirmSelection();
                break;
            default:
                break;
        }
    }

    @Override
    public void enableConfirm() {
        confirmView.setEnabled(true);
    }
}
