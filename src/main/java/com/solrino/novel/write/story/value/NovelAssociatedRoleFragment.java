/*
 * Shows the story roles of a novel so the writer can bind one of them to a variable, or clear the
 * binding. Arguments from newInstance are read in initData, which builds the adapter and requests
 * the role list. The list, or the empty state on failure, is shown only while the fragment is
 * alive. Confirming sends the chosen role to the server first. Only after a successful reply does
 * it hand the role and variable position to the hosting NovelVariableDisplaySettingActivity and go
 * back one page.
 */
package com.solrino.novel.write.story.value;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataStoryRoleBean;
import com.solrino.base.bean.data.DataStoryRoleListBean;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.ResponseCallback;
import com.solrino.novel.R;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.base.bean.response.ResponseStoryRoleList;
import com.solrino.novel.write.story.BaseSwitchDialogActivity;

import java.util.ArrayList;

/**
 * 关联角色
 */
public class NovelAssociatedRoleFragment extends BaseFragment implements View.OnClickListener, AssociatedRoleAdapter.OnRoleSelectListener {

    /**
     * 角色列表
     */
    private RecyclerView roleList;
    /**
     * 无关联角色的布局
     */
    private View emptyIcon;
    /**
     * 无关联角色的布局
     */
    private View emptyText;

    /**
     * 确认关联角色
     */
    private TextView confirmView;

    /**
     * 角色adapter
     */
    private AssociatedRoleAdapter roleAdapter;

    /**
     * 小说id
     */
    private long novelId;

    /**
     * 变量id
     */
    private long variableId;

    /**
     * 角色id
     */
    private long roleId;

    /**
     * 变量位置
     */
    private int variablePosition;

    /**
     * Packs the four values under the keys that initData reads back. The same keys must be used on
     * both sides, or getLong and getInt quietly return 0.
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
        View rootView = inflater.inflate(R.layout.layout_associated_role, null);
        // initViews has to run first, because initData uses roleList and confirmView straight away
        // to attach the adapter and set the button state.
        initViews(rootView);
        initData();
        return rootView;
    }

    private void initViews(View view) {
        confirmView = view.findViewById(R.id.tv_role_list_confirm);
        roleList = view.findViewById(R.id.rv_role_list);
        roleList.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyIcon = view.findViewById(R.id.empty_icon);
        emptyText = view.findViewById(R.id.empty_tv);
        view.findViewById(R.id.iv_role_list_back).setOnClickListener(this);
        view.findViewById(R.id.iv_role_list_close).setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    private void initData() {
        // With no arguments the adapter is never created and no request is made, so the page stays
        // blank and the confirm button stays in its layout state.
        if (null != getArguments()) {
            //小说id
            novelId = getArguments().getLong("novelId");
            variableId = getArguments().getLong("variableId");
            roleId = getArguments().getLong("roleId");
            variablePosition = getArguments().getInt("variablePosition");
            //设置adapter
            roleAdapter = new AssociatedRoleAdapter(getActivity(), roleId);
            roleAdapter.setListener(this);
            roleList.setAdapter(roleAdapter);

            //已关联时启用确认按钮，否则置灰
            if (roleId > 0) {
                confirmView.setEnabled(true);
            } else {
                confirmView.setEnabled(false);
            }

            // Loads the role list for the novel. Both callbacks check isDestoryed so that a reply
            // arriving after the fragment is gone does not touch its views.
            NovelRequestManager.getInstance().getStoryRoleList(novelId, 2, "Android_StoryChapterActivity", new ResponseCallback() {


                @Override
                public void completed(Object data) {
                    ResponseStoryRoleList responseStoryRoleList = (ResponseStoryRoleList) data;
                    handleRoleList(responseStoryRoleList);
                }

                public void handleRoleList(ResponseStoryRoleList responseStoryRoleList) {

                    // A null or unsuccessful response is handled the same way as a network
                    // failure: the empty state is shown.
                    if (!isDestoryed()) {
                        if (null != responseStoryRoleList && responseStoryRoleList.isSuccess()) {
                            //展示角色列表
                            DataStoryRoleListBean storyRoleListBean = responseStoryRoleList.getData();
                            showRoles(storyRoleListBean.getRoles());

                            //隐藏空状态
                            showEmptyState(false);
                        } else {
                            // showRoles ignores null, so this call leaves the adapter's current
                            // data as it is.
                            showRoles(null);
                            //无角色，展示空状态
                            showEmptyState(true);
                        }
                    }
                }

                /**
                 * 获取失败
                 *
                 * @param throwable 异常信息
                 */
                @Override
                public void failure(Throwable throwable) {
                    if (!isDestoryed()) {
                        showRoles(null);
                        //展示空状态
                        showEmptyState(true);
                    }
                }
            });
        }
    }

    /**
     * Only acts on a non-empty list. It inserts a "no associated role" entry with roleId -1 at
     * index 0 of the list it receives. For example, a reply with roles [A, B] reaches the adapter
     * as [none, A, B].
     */
    private void showRoles(ArrayList<DataStoryRoleBean> roles) {
        if (roles != null && roles.size() > 0) {
            DataStoryRoleBean dataStoryRoleBean = new DataStoryRoleBean();
            dataStoryRoleBean.setName(getString(R.string.no_associated_role));
            // The -1 sentinel marks the unbind choice. confirmSelectedRole turns it back into a
            // null roleId before calling the server.
            dataStoryRoleBean.setRoleId(-1);
            roles.add(0, dataStoryRoleBean);
            if (null != roleAdapter) {
                roleAdapter.setData(roles);
            }
        }
    }

    /**
     * 确认关联角色
     */
    private void confirmSelectedRole() {
        if (null != roleAdapter) {
            //获取选中的角色信息
            DataStoryRoleBean role = roleAdapter.getSelectedRole();

            // If nothing is selected, the click does nothing. The button is disabled for the
            // length of the request so the binding cannot be sent twice.
            if (null != role) {
                //转换roleId
                Long roleId = role.getRoleId() == -1 ? null : role.getRoleId();
                //置灰确认按钮
                confirmView.setEnabled(false);
                // The roleId sent here is null when the placeholder entry was chosen, and the real
                // id otherwise.
                NovelRequestManager.getInstance().bindFormulaCombination(getPageName(), variableId, roleId, new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        ResponseNoData responseNoData = (ResponseNoData) data;
                        handleConfirmResult(responseNoData);
                    }

                    public void handleConfirmResult(ResponseNoData responseNoData) {
                        // The host is cast to NovelVariableDisplaySettingActivity and
                        // BaseSwitchDialogActivity, so this fragment must be hosted by an activity
                        // that is both. The pending role and position are set before handleBack so
                        // the previous page can read them.
                        if (!isDestoryed() && responseNoData.isSuccess()) {
                            //传递角色和位置，然后关闭弹层
                            ((NovelVariableDisplaySettingActivity) getActivity()).setPendingRole(role);
                            ((NovelVariableDisplaySettingActivity) getActivity()).setPendingPosition(variablePosition);
                            //返回上一页
                            ((BaseSwitchDialogActivity) getContext()).handleBack();
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        // Turns the button back on so the user can retry after a failed request.
                        if (!isDestoryed()) {
                            //恢复确认按钮
                            confirmView.setEnabled(true);
                        }
                    }
                });

            }
        }
    }

    /**
     * 展示空状态
     *
     * @param show 显示
     */
    private void showEmptyState(boolean show) {

        // The list and the empty icon and text are toggled as a pair, so exactly one of them is
        // visible.
        if (show) {
            roleList.setVisibility(View.GONE);
            emptyIcon.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyIcon.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            roleList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //返回箭头
        if (id == R.id.iv_role_list_back) {
            ((BaseSwitchDialogActivity) getActivity()).handleBack();
            //关闭按钮
        } else if (id == R.id.iv_role_list_close) {
            // Close ends the whole dialog activity, while back only returns to the previous page
            // inside it.
            getActivity().finish();
            //确认按钮
        } else if (id == R.id.tv_role_list_confirm) {
            confirmSelectedRole();
        }
    }

    @Override
    public void onRoleSelected() {
        // Picking any row, the placeholder included, makes confirm available even if no role was
        // bound at first.
        confirmView.setEnabled(true);
    }
}
