/*
 * Shows a novel's variables in a list, lets the user pick one, edit, add or delete entries, and
 * returns the chosen variable to the hosting activity. The novel id and any preselected variable
 * arrive as arguments, and the list is then fetched from ApiClient. Add and edit open
 * NovelVariableModifyFragment on the host BaseSwitchDialogActivity, and the result comes back
 * through updateVariable. Deletes go to the server first, and the row is removed only after a
 * successful reply. selectedVariable and the confirm button's enabled state are kept in step by
 * every path that changes the selection.
 */
package com.solrino.kilanovel.stroy.value;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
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
import com.solrino.base.bean.data.DataVariableList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseVariableListData;
import com.solrino.base.network.ApiCallback;
import com.solrino.base.network.ApiClient;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.stroy.BaseSwitchDialogActivity;

public class NovelVariableSelectFragment extends BaseFragment implements View.OnClickListener, NovelVariableAdapter.NovelVariableAdapterListener {
    private ImageView closeButton;

    private RecyclerView variableRecyclerView;

    private RelativeLayout addVariableLayout;

    private TextView confirmButton;

    private NovelVariableAdapter adapter;

    private long novelId;

    /**
     * The variable confirm returns. It starts from the "variable" argument, is replaced by row
     * taps, becomes the new object when a selected row is edited, and is set to null when its row
     * is deleted.
     */
    private DataNovelVariable selectedVariable;

    private View emptyIconView;

    private View emptyTextView;

    /**
     * The "novelId" and "variable" keys written here are the ones loadVariables reads back.
     */
    public static NovelVariableSelectFragment newInstance(long novelId, DataNovelVariable variable) {
        Bundle bundle = new Bundle();
        bundle.putLong("novelId", novelId);
        bundle.putSerializable("variable", variable);
        NovelVariableSelectFragment fragment = new NovelVariableSelectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_variable_select, container, false);
        // initViews must run first because both following calls use the view fields. bindListeners
        // disables confirm before loadVariables can re-enable it for a preselected variable.
        initViews(view);
        bindListeners();
        loadVariables();
        return view;
    }

    private void loadVariables() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // A missing id falls back to 0, which is then sent in the list request unchanged.
            novelId = bundle.getLong("novelId", 0);
            selectedVariable = (DataNovelVariable) bundle.getSerializable("variable");
            // With a preselected variable, confirm works at once without the user tapping a row.
            if (selectedVariable != null) {
                confirmButton.setEnabled(true);
            }
            ApiClient.getInstance().getNovelVariableList(getPageName(), novelId, 1,
                    200, 1, 0L, new ApiCallback<ResponseVariableListData>() {
                        @Override
                        public void completed(ResponseVariableListData responseData) {
                            onVariableListLoaded(responseData);
                        }

                        @Override
                        public void failure(Throwable ex) {
                        }

                        public void onVariableListLoaded(ResponseVariableListData responseData) {
                            // The reply can arrive after the fragment is gone, and its views must
                            // not be touched then.
                            if (isDestoryed()) {
                                return;
                            }
                            if (responseData != null) {
                                showVariables(responseData.getData());
                            }

                        }
                    });
        }
        // The adapter is built after the request is issued, and even without arguments.
        // showVariables still checks for a null adapter.
        adapter = new NovelVariableAdapter(getContext(), selectedVariable);
        adapter.setListener(this);
        variableRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        variableRecyclerView.setAdapter(adapter);
    }

    private void showVariables(DataVariableList data) {
        // A null payload, a null list or an empty list all show the empty state instead of the
        // list.
        if (data == null || adapter == null ||
                data.getVariableList() == null || data.getVariableList().size() <= 0) {
            setEmptyViewVisible(true);
            return;
        }
        setEmptyViewVisible(false);
        if (selectedVariable != null) {
            // Fetched rows are different objects from the argument, so the preselection is matched
            // by id. For example, a preselected id 7 marks every row whose id is 7.
            for (DataNovelVariable variable : data.getVariableList()) {
                if (variable.getId() == selectedVariable.getId()) {
                    variable.setSelect(true);
                }
            }
        }
        adapter.setVariableList(data.getVariableList());
    }

    private void initViews(View view) {
        closeButton = (ImageView) view.findViewById(R.id.iv_variable_select_close);
        variableRecyclerView = (RecyclerView) view.findViewById(R.id.rv_variable_select_list);
        addVariableLayout = (RelativeLayout) view.findViewById(R.id.rl_variable_add);
        confirmButton = (TextView) view.findViewById(R.id.tv_variable_select_confirm);
        emptyIconView = view.findViewById(R.id.empty_icon);
        emptyTextView = view.findViewById(R.id.empty_tv);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        addVariableLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Stays disabled until a variable is preselected or tapped.
        confirmButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_variable_select_close:
                ((BaseSwitchDialogActivity) getContext()).dismiss();
                break;
            case R.id.rl_variable_add:
                ((BaseSwitchDialogActivity) getContext()).addFragment(NovelVariableModifyFragment.newInstance(novelId, 0L, "", -1));
                break;
            case R.id.tv_variable_select_confirm:
                Intent intent = new Intent();
                // The select flag is a list-display marker and is cleared before the object is
                // returned.
                selectedVariable.setSelect(null);
                intent.putExtra("variable", selectedVariable);
                // The result reaches whoever started the host activity for a result, under the
                // "variable" extra.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onVariableEdit(final long id, String name, int position) {
        ((BaseSwitchDialogActivity) getContext()).addFragment(NovelVariableModifyFragment.newInstance(novelId, id, name, position));
    }

    @Override
    public void onVariableDelete(final long id, final int position) {
        // The delete request is sent only when the user confirms the dialog.
        ConfirmDialog.create(getContext(), R.string.delete_novel_variable, R.string.delete_novel_variable_message,
                R.string.story_delete_content_dialog_buttonright, R.string.story_delete_content_dialog_buttonleft, new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        deleteVariable(id, position);
                    }
                }).show();
    }

    private void deleteVariable(final long id, final int position) {
        ApiClient.getInstance().deleteNovelVariable(getPageName(), id, new ApiCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData responseData) {
                onDeleteCompleted(responseData);
            }

            @Override
            public void failure(Throwable ex) {
            }

            public void onDeleteCompleted(ResponseNoData responseData) {
                if (isDestoryed())
                    return;
                // Failures and unsuccessful replies leave the list and selection unchanged.
                if (responseData != null && responseData.isSuccess()) {
                    removeVariable(position);
                }

            }
        });
    }

    private void removeVariable(int position) {
        if (adapter != null) {
            // The item is read before removal so its id can be compared with the current
            // selection.
            DataNovelVariable removed = adapter.getItem(position);
            if (removed != null && selectedVariable != null && removed.getId() == selectedVariable.getId()) {
                selectedVariable = null;
                confirmButton.setEnabled(false);
            }
            adapter.removeItem(position);
            // Deleting the last row leaves nothing to confirm, so confirm is disabled even if no
            // selection was cleared.
            if (adapter.getData().size() <= 0) {
                confirmButton.setEnabled(false);
                setEmptyViewVisible(true);
            }
        }
    }

    private void setEmptyViewVisible(boolean isVisible) {
        if (isVisible) {
            variableRecyclerView.setVisibility(View.GONE);
            emptyIconView.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.VISIBLE);
        } else {
            emptyIconView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.GONE);
            variableRecyclerView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onVariableSelected(DataNovelVariable variable) {
        // A row tap replaces the selection and enables confirm.
        selectedVariable = variable;
        confirmButton.setEnabled(true);
    }

    /**
     * A position outside 0..size-1 (the add path passes -1) means a new variable: it is appended
     * and scrolled to. Otherwise the row is replaced, and if it was selected the new object also
     * becomes the selected copy, so the selected copy and the row stay the same object.
     */
    public void updateVariable(DataNovelVariable dataNovelVariable, int position) {
        if (dataNovelVariable == null || adapter == null) {
            return;
        }
        if (position < 0 || position > adapter.getData().size() - 1) {
            adapter.addItem(dataNovelVariable);
            if (adapter.getItemCount() > 0) {
                // For example, with 3 rows and position -1 the new item becomes row 3 of 4, and
                // the list scrolls there. It also leaves the empty state if this was the first
                // item.
                variableRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
                setEmptyViewVisible(false);
            }
            return;
        }
        if (adapter.getItem(position) != null) {
            // The old row's select flag is moved to the new object so the selection survives the
            // edit.
            if (adapter.getItem(position).isSelect()) {
                dataNovelVariable.setSelect(true);
                selectedVariable = dataNovelVariable;
            }
            // Every edited row is replaced with the new object and then refreshed.
            adapter.getData().set(position, dataNovelVariable);
            adapter.notifyDataSetChanged();
        }
    }
}
