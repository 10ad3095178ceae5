/*
 * Lists a novel's variables in a selectable list inside a BaseSwitchDialogActivity, marks those
 * passed in as already selected, and returns the chosen ones. The list is fetched once when the
 * view is created. Adding or editing a variable or its role pushes another fragment onto the same
 * host, which later feeds the outcome back through updateVariableAt and updateRoleAt. Confirm is
 * enabled only while the adapter holds at least one selected item. It finishes the activity with
 * RESULT_OK and the selection under the key variableList.
 */
package com.solrino.kilanovel.stroy.value;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataNovelVariable;
import com.solrino.base.bean.data.DataStoryRoleBean;
import com.solrino.base.bean.data.DataVariableList;
import com.solrino.base.bean.response.ResponseVariableListData;
import com.solrino.base.network.ApiCallback;
import com.solrino.base.network.ApiClient;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.stroy.BaseSwitchDialogActivity;

import java.io.Serializable;
import java.util.List;

public class NovelVariableDisplaySelectFragment extends BaseFragment
        implements View.OnClickListener, NovelVariableSelectAdapter.SelectionListener {

    private ImageView closeButton;
    private RecyclerView listView;
    private RelativeLayout addLayout;
    private TextView confirmView;

    private NovelVariableSelectAdapter adapter;
    private long novelId;
    /**
     * Variables chosen before this page opened; they are matched against the fetched list by id
     * only.
     */
    private List<DataNovelVariable> selectedVariables;


    private View emptyIconView;
    private View emptyTextView;

    public static NovelVariableDisplaySelectFragment newInstance(long novelId, List<DataNovelVariable> list) {
        NovelVariableDisplaySelectFragment fragment = new NovelVariableDisplaySelectFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("novelId", novelId);
        bundle.putSerializable("variableList", (Serializable) list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_variable_select, container, false);
        // bindViews creates the adapter before loadVariables runs, so the response handler
        // normally finds it non-null.
        bindViews(view);
        bindListeners();
        loadVariables();
        return view;
    }

    private void loadVariables() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            novelId = bundle.getLong("novelId", 0);
            selectedVariables = (List<DataNovelVariable>) bundle.getSerializable("variableList");
            // Requests page 1 with up to 200 variables; a failed request changes nothing on
            // screen.
            ApiClient.getInstance().getNovelVariableList(getPageName(), novelId, 1,  200, 1, 0, new ApiCallback<ResponseVariableListData>() {
                @Override
                public void completed(ResponseVariableListData data) {
                    handleResponse(data);
                }

                @Override
                public void failure(Throwable throwable) {

                }

                private void handleResponse(ResponseVariableListData data) {
                    // The response can arrive after the fragment is gone, so views are left alone
                    // then.
                    if (isDestoryed()) {
                        return;
                    }
                    if (data != null) {
                        showVariables(data.getData());
                    }
                }
            });
        }
    }

    private void showVariables(DataVariableList list) {
        // A missing payload or adapter shows the empty state in place of the list.
        if (list == null || (adapter == null)) {
            showEmptyState(true);
            return;
        }
        if (list.getVariableList() == null || list.getVariableList().size() <= 0) {
            showEmptyState(true);
        } else {
            //显示
            showEmptyState(false);
            List<DataNovelVariable> variableList = list.getVariableList();
            // Every fetched variable whose id equals any preselected id is marked selected and
            // enables confirm. For example, preselected ids {3, 7} against fetched ids {1, 3, 5}
            // mark only 3, and 7 has no row to mark.
            if (selectedVariables != null && selectedVariables.size() > 0) {
                for (DataNovelVariable variable : variableList) {
                    for (DataNovelVariable selectVariable : selectedVariables) {
                        if (selectVariable.getId() == variable.getId()) {
                            variable.setSelect(true);

                            //添加
                            confirmView.setEnabled(true);
                        }
                    }
                }
            }
            adapter.setData(variableList);
        }
    }

    private void bindViews(View view) {
        TextView titleView = view.findViewById(R.id.tv_variable_select_title);
        titleView.setText(getString(R.string.select_display_variable));
        closeButton = view.findViewById(R.id.iv_variable_select_close);
        listView = view.findViewById(R.id.rv_variable_select_list);
        addLayout = view.findViewById(R.id.rl_variable_add);
        confirmView = view.findViewById(R.id.tv_variable_select_confirm);

        emptyIconView = view.findViewById(R.id.empty_icon);
        emptyTextView = view.findViewById(R.id.empty_tv);


        adapter = new NovelVariableSelectAdapter(getContext());
        adapter.setSelectionListener(this);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        // Confirm starts disabled until a preselected match or a user selection enables it.
        confirmView.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_variable_select_close:
                ((BaseSwitchDialogActivity) getActivity()).dismiss();
                break;
            case R.id.rl_variable_add:
                ((BaseSwitchDialogActivity) getActivity()).addFragment(NovelVariableModifyFragment.newInstance(novelId, 0, "", -1));
                break;
            case R.id.tv_variable_select_confirm:
                Intent intent = new Intent();
                // The caller receives the adapter's selection list, not selectedVariables.
                intent.putExtra("variableList", (Serializable) adapter.getSelectedList());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onEditVariable(long variableId, String name, int position) {
        ((BaseSwitchDialogActivity) getActivity()).addFragment(NovelVariableModifyFragment.newInstance(novelId, variableId, name, position));
    }

    @Override
    public void onEditRole(long variableId, long roleId, int position) {
        ((BaseSwitchDialogActivity) getActivity()).addFragment(NovelAssociatedRoleFragment.newInstance(novelId, variableId, roleId, position));
    }

    @Override
    public void onSelectionCountChanged(int count) {
        if (adapter != null) {
            if (adapter.getSelectedList().size() <= 0) {
                confirmView.setEnabled(false);
            } else {
                confirmView.setEnabled(true);
            }
        }
    }

    /**
     * Swaps the list for the empty icon and text. It is used both for empty results and for
     * bringing the list back once a variable is added.
     */
    private void showEmptyState(boolean show) {
        if (show) {
            listView.setVisibility(View.GONE);
            emptyIconView.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.VISIBLE);
        } else {
            emptyIconView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    public void updateVariableAt(DataNovelVariable variable, int position) {
        if (variable == null || adapter == null) {
            return;
        }
        // Any position outside 0..size-1 means a new variable. With 3 rows, -1 or 3 appends a
        // fourth row, scrolls to it and hides the empty state, while 1 renames the second row.
        if (position < 0 || position > adapter.getData().size() - 1) {
            //新增 添加
            adapter.addItem(variable);
            if (adapter.getItemCount() > 0) {
                listView.scrollToPosition(adapter.getItemCount() - 1);//listView滚动到最后一个item
            }
            showEmptyState(false);
        } else {
            // Only the name is copied onto the existing item, so its selection and role stay as
            // they were.
            DataNovelVariable oldVariable = adapter.getItem(position);
            if (oldVariable != null) {
                //替换
                adapter.getItem(position).setName(variable.getName());
                if (adapter.getItem(position).isSelect()) {
                    variable.setName(variable.getName());
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * bean must be non-null. A role id of 0 or less unselects the variable and removes it from the
     * adapter's selection before the role is stored; confirm then follows whether any selection
     * remains.
     */
    public void updateRoleAt(DataStoryRoleBean bean, int position) {
        if (adapter != null) {
            DataNovelVariable variable = adapter.getItem(position);
            if (variable != null) {
                if (bean.getRoleId() <= 0) {
                    variable.setSelect(false);
                    if (adapter.getSelectedList() != null && adapter.getSelectedList().size() > 0) {
                        adapter.getSelectedList().remove(variable);
                    }
                }
                variable.setRoleResp(bean);
                adapter.notifyDataSetChanged();
                if (adapter.getSelectedList().size() <= 0) {
                    confirmView.setEnabled(false);
                } else {
                    confirmView.setEnabled(true);
                }
            }
        }
    }

}
