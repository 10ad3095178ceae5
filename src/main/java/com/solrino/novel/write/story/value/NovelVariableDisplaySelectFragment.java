/*
 * Lists a novel's variables so the user can choose which to display, pre-marking the ones passed
 * in by id. onCreateView builds the adapter first, then requests the list asynchronously and shows
 * it or an empty state. Tapping a name, a role or the add row swaps in an edit fragment inside the
 * host BaseSwitchDialogActivity. That host later applies edit results through updateVariableAt and
 * updateRoleAt. Confirm returns the adapter's selection as the "variableList" extra with RESULT_OK
 * and finishes.
 */
package com.solrino.novel.write.story.value;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataNovelVariable;
import com.solrino.base.bean.data.DataStoryRoleBean;
import com.solrino.base.network.ResponseCallback;
import com.solrino.novel.R;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.novel.network.data.DataVariableList;
import com.solrino.base.bean.response.ResponseVariableListData;
import com.solrino.novel.write.story.BaseSwitchDialogActivity;

import java.io.Serializable;
import java.util.List;

public class NovelVariableDisplaySelectFragment extends BaseFragment implements View.OnClickListener,
        NovelVariableRoleAdapter.OnVariableRoleListener{
    private ImageView closeIcon;
    private RecyclerView variableRecyclerView;
    private RelativeLayout addVariableLayout;
    private TextView confirmButton;
    private NovelVariableRoleAdapter adapter;
    /**
     * Earlier selection from the arguments; it is used only to mark loaded items by matching id.
     */
    private List<DataNovelVariable> selectedVariables;
    private long novelId;
    private View emptyIcon;
    private View emptyText;

    public static NovelVariableDisplaySelectFragment newInstance(long novelId, List<DataNovelVariable> variableList){
        NovelVariableDisplaySelectFragment fragment = new NovelVariableDisplaySelectFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("novelId", novelId);
        bundle.putSerializable("variableList", (Serializable) variableList);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.layout_variable_select, container, false);
        // The adapter is created in initViews before loadVariables, so a response always finds it.
        initViews(dialogView);
        initListeners();
        loadVariables();
        return dialogView;
    }

    private void loadVariables(){
        if (getArguments() != null) {
            novelId = getArguments().getLong("novelId", 0);
            selectedVariables = (List<DataNovelVariable>) getArguments().getSerializable("variableList");
            NovelRequestManager.getInstance().getVariableListByRange(getPageName(), novelId, 1, 200, 1,
                    0, new ResponseCallback() {
                        @Override
                        public void completed(Object ueResponse) {
                            // The response arrives asynchronously; handleVariableList drops it if
                            // the fragment is destroyed or the response is null.
                            handleVariableList((ResponseVariableListData) ueResponse);
                        }

                        @Override
                        public void failure(Throwable error) {

                        }

                        public void handleVariableList(ResponseVariableListData response) {
                            if (isDestoryed() || null == response) {
                                return;
                            }
                            showVariables(response.getData());
                        }
                    });
        }
    }

    private void showVariables(DataVariableList variableList) {
        // A null result, a missing adapter, or an empty or absent list all show the empty state.
        if (variableList == null || adapter == null || variableList.getVariableList() == null || variableList.getVariableList().size() <= 0){
            showEmptyState(true);
            return;
        }
        showEmptyState(false);
        List<DataNovelVariable> list = variableList.getVariableList();
        // Each loaded item is compared against every passed item by id. For example, passed ids
        // {3} with loaded {1, 3, 5} mark only 3. Any match also enables confirm, since the
        // selection is then non-empty.
        if (selectedVariables != null && selectedVariables.size() > 0){
            for (DataNovelVariable allVariable : list){
                for (DataNovelVariable dataNovelVariable : selectedVariables) {
                    if (dataNovelVariable.getId() == allVariable.getId()){
                        allVariable.setSelect(true);
                        confirmButton.setEnabled(true);
                    }
                }
            }
        }
        adapter.setData(list);
    }

    private void initViews(View dialogView) {
        ((TextView) dialogView.findViewById(R.id.tv_variable_select_title)).setText(getString(R.string.select_display_variable));
        closeIcon = dialogView.findViewById(R.id.iv_variable_select_close);
        variableRecyclerView = dialogView.findViewById(R.id.rv_variable_select_list);
        addVariableLayout = dialogView.findViewById(R.id.rl_variable_add);
        confirmButton = dialogView.findViewById(R.id.tv_variable_select_confirm);
        emptyIcon = dialogView.findViewById(R.id.empty_icon);
        emptyText = dialogView.findViewById(R.id.empty_tv);
        adapter = new NovelVariableRoleAdapter(getContext());
        adapter.setListener(this);
        variableRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        variableRecyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        closeIcon.setOnClickListener(this);
        addVariableLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Confirm starts disabled until at least one item is selected.
        confirmButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        long viewId = v.getId();
        if (viewId == R.id.iv_variable_select_close) {
            ((BaseSwitchDialogActivity) getActivity()).finishActivity();

        } else if (viewId == R.id.rl_variable_add) {
            ((BaseSwitchDialogActivity) getActivity()).switchFragment(NovelVariableModifyFragment.newInstance(novelId, 0, "", -1));

        } else if (viewId == R.id.tv_variable_select_confirm) {
            Intent intent = new Intent();
            // Returns the adapter's current selection, not selectedVariables from the arguments.
            intent.putExtra("variableList", (Serializable) adapter.getSelectedVariables());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onVariableNameClick(long variableId, String variableName, int position) {
        ((BaseSwitchDialogActivity) getActivity()).switchFragment(NovelVariableModifyFragment.newInstance(novelId, variableId, variableName, position));
    }

    @Override
    public void onRoleClick(long roleId, long variableId, int position) {
        ((BaseSwitchDialogActivity) getActivity()).switchFragment(NovelAssociatedRoleFragment.newInstance(novelId, roleId, variableId, position));
    }

    @Override
    public void onVariableSelectChanged(int number) {
        // The count argument is ignored; enablement is recomputed from the adapter's selection.
        if (adapter == null){
            return;
        }
        if (adapter.getSelectedVariables().size() <=0){
            confirmButton.setEnabled(false);
        }else {
            confirmButton.setEnabled(true);
        }
    }

    private void showEmptyState(boolean isEmpty){
        if (isEmpty){
            variableRecyclerView.setVisibility(View.GONE);
            emptyIcon.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        }else {
            emptyIcon.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            variableRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新变量数据
     */
    public void updateVariableAt(DataNovelVariable variable, int position){
        if (variable == null){
            return;
        }
        if (adapter == null){
            return;
        }
        // Valid indexes run from 0 to size − 1; with 4 items that is 0..3.
        if (position >= 0 && position <= adapter.getData().size() - 1) {
            if (adapter.getItem(position) != null) {
                adapter.getItem(position).setName(variable.getName());
                if (adapter.getItem(position).isSelect()){
                    variable.setName(variable.getName());
                }
                adapter.notifyDataSetChanged();
            }
        }else {
            adapter.addItem(variable);
            if (adapter.getItemCount() > 0){
                variableRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
            showEmptyState(false);
        }
    }

    /**
     * 更新角色数据
     */
    public void updateRoleAt(DataStoryRoleBean roleResp, int position){
        if (adapter == null){
            return;
        }
        DataNovelVariable variable = adapter.getItem(position);
        if (variable != null){
            // A role id of zero or less means no role, so the item is deselected and removed from
            // the list getSelectedVariables returns.
            if (roleResp.getRoleId() <= 0){
                variable.setSelect(false);
                if (adapter.getSelectedVariables() != null && adapter.getSelectedVariables().size() > 0){
                    adapter.getSelectedVariables().remove(variable);
                }
            }
            variable.setRoleResp(roleResp);
            adapter.notifyDataSetChanged();
            // Confirm enablement is recomputed after the role change, as in
            // onVariableSelectChanged.
            if (adapter.getSelectedVariables().size() <=0){
                confirmButton.setEnabled(false);
            }else {
                confirmButton.setEnabled(true);
            }
        }
    }
}
