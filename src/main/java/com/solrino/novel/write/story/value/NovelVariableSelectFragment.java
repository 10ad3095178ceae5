/*
 * Shows the variables of one novel in a dialog-style screen and returns the one the user picks to
 * the calling activity. The novel id and the preselected variable arrive as fragment arguments;
 * the list is fetched once in initData, and the preselected variable is marked by id. Add and edit
 * taps hand over to NovelVariableModifyFragment through the host BaseSwitchDialogActivity, and
 * edited or new variables come back through updateVariable. Deletion asks for confirmation, calls
 * the server and removes the row only on success. Confirm puts selectedVariable in the result
 * intent and finishes.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataNovelVariable;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.view.CommonDialog;
import com.solrino.novel.R;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.novel.network.data.DataVariableList;
import com.solrino.base.bean.response.ResponseVariableListData;
import com.solrino.novel.write.story.BaseSwitchDialogActivity;

import java.util.List;

public class NovelVariableSelectFragment extends BaseFragment implements View.OnClickListener, NovelVariableSelectAdapter.OnVariableSelectListener {
    private ImageView closeButton;
    private RecyclerView variableList;
    private RelativeLayout addLayout;
    private TextView confirmButton;
    private NovelVariableSelectAdapter adapter;
    private View emptyIcon;
    private View emptyText;
    private long novelId;
    /**
     * The variable returned on confirm; set from the arguments and then by each selection in the
     * list.
     */
    private DataNovelVariable selectedVariable;

    public static NovelVariableSelectFragment newInstance(long novelId, DataNovelVariable variable) {
        Bundle args = new Bundle();
        args.putLong("novelId", novelId);
        args.putSerializable("variable", variable);
        NovelVariableSelectFragment fragment = new NovelVariableSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_variable_select, container, false);
        bindViews(view);
        // Order matters: initListeners disables confirm, and initData may enable it again when a
        // variable was preselected. Swapping them would leave confirm disabled.
        initListeners();
        initData();
        return view;
    }

    private void initData() {
        // Without arguments no request is sent, novelId stays 0 and the adapter starts with no
        // current variable.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            novelId = bundle.getLong("novelId", 0);
            selectedVariable = (DataNovelVariable) bundle.getSerializable("variable");
            if(selectedVariable!=null){
                confirmButton.setEnabled(true);
            }
            //请求变量列表
            NovelRequestManager.getInstance().getVariableListByRange(getPageName(),novelId,1, 200,1, 0L, new ResponseCallback<ResponseVariableListData>() {
                @Override
                public void completed(ResponseVariableListData data) {
                    // The reply is applied only while isDestoryed() is false; showVariableList
                    // also needs the adapter that is set up below.
                    if(!isDestoryed()){
                        if(data!=null){
                            showVariableList(data.getData());
                        }
                    }
                }

                @Override
                public void failure(Throwable throwable) {

                }
            });
        }
        adapter = new NovelVariableSelectAdapter(getContext(),selectedVariable);
        adapter.setListener(this);
        variableList.setLayoutManager(new LinearLayoutManager(getContext()));
        variableList.setAdapter(adapter);

    }

    private void showVariableList(DataVariableList variableList) {
        // A null reply, a null list or an empty list all show the empty state instead of the list.
        if(variableList != null && adapter != null && variableList.getVariableList() != null && variableList.getVariableList().size()>0){
            showEmptyState(false);
            if (selectedVariable != null) {
                List<DataNovelVariable> newList = variableList.getVariableList();
                // Marking the preselected variable by id lets the adapter show it checked and
                // disable its delete button.
                for (DataNovelVariable bean : newList) {
                    if (bean.getId() == selectedVariable.getId()) {
                        bean.setSelect(true);
                    }
                }
            }
            adapter.setData(variableList.getVariableList());
        }else{
            showEmptyState(true);
        }
    }

    private void bindViews(View view) {
        closeButton = (ImageView) view.findViewById(R.id.iv_variable_select_close);
        variableList = (RecyclerView) view.findViewById(R.id.rv_variable_select_list);
        addLayout = (RelativeLayout) view.findViewById(R.id.rl_variable_add);
        confirmButton = (TextView) view.findViewById(R.id.tv_variable_select_confirm);
        emptyIcon = view.findViewById(R.id.empty_icon);
        emptyText = view.findViewById(R.id.empty_tv);
    }

    private void initListeners() {
        closeButton.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        confirmButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // All three actions go through the host activity. The add button opens the edit fragment
        // with id 0, an empty name and position -1, which updateVariable later treats as a new row
        // to append.
        if(id == R.id.iv_variable_select_close){
            ((BaseSwitchDialogActivity)getContext()).finishActivity();
        }else if(id == R.id.rl_variable_add){
            ((BaseSwitchDialogActivity)getContext()).switchFragment(NovelVariableModifyFragment.newInstance(novelId,0L,"",-1));
        }else if(id == R.id.tv_variable_select_confirm){
            // Confirm is enabled only after selectedVariable is set, either from the arguments or
            // by onVariableSelected, so it is non-null here. Its select flag is cleared to null
            // before it goes into the result under the "variable" key.
            Intent resultIntent = new Intent();
            selectedVariable.setSelect(null);
            resultIntent.putExtra("variable", selectedVariable);
            getActivity().setResult(Activity.RESULT_OK,resultIntent);
            getActivity().finish();
        }
    }

    @Override
    public void onVariableModify(long id, String name, int position) {
        ((BaseSwitchDialogActivity)getContext()).switchFragment(NovelVariableModifyFragment.newInstance(novelId,id,name,position));
    }

    @Override
    public void onVariableDelete(long id, int position) {
        // Nothing is sent until the user confirms the dialog; the position is the one captured
        // when the row was bound.
        CommonDialog.createConfirmDialog(getContext(),R.string.delete_novel_variable,R.string.delete_novel_variable_message, R.string.story_delete_content_dialog_buttonright, R.string.story_delete_content_dialog_buttonleft, new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                deleteVariable(id,position);
            }
        }).show();
    }

    private void deleteVariable(long variableId, int position) {
        NovelRequestManager.getInstance().removeNovelVariable(getPageName(),variableId, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData data) {
                if(!isDestoryed()){
                    // The row is removed only for a successful reply while isDestoryed() is false;
                    // a failed call leaves the list unchanged.
                    if(data!=null && data.isSuccess()){
                        removeVariable(position);
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    private void removeVariable(int position) {
        if(adapter == null){
            return;
        }
        adapter.removeItem(position);
        // Emptying the list disables confirm, so nothing can be returned until a variable is added
        // and selected again.
        if(adapter.getData().size() <=0){
            confirmButton.setEnabled(false);
            showEmptyState(true);
        }

    }

    /**
     * Switches between the list and the empty icon and text; the two are never visible together.
     */
    private void showEmptyState(boolean show){
        if(show){
            variableList.setVisibility(View.GONE);
            emptyIcon.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        }else{
            emptyIcon.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            variableList.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onVariableSelected(DataNovelVariable variable) {
        // Called by the adapter with the tapped item, before it moves the check flag.
        selectedVariable = variable;
        confirmButton.setEnabled(true);
    }

    /**
     * 更新变量
     * @param variable
     * @param position 更新位置，-1表示新增的变量，直接添加到列表底部
     */
    public void updateVariable(DataNovelVariable variable,int position){
        if(variable != null && adapter !=null){
            // Any position outside 0..size-1 appends. Example: with 3 rows, position -1 or 3 adds
            // the variable as row 3 and scrolls to index 3.
            if(position < 0 || position > adapter.getData().size()-1){
                //新增
                adapter.addItem(variable);
                if(adapter.getItemCount()>0){
                    variableList.scrollToPosition(adapter.getItemCount()-1);
                    // Hiding the empty state here brings the list back after every row had been
                    // deleted.
                    showEmptyState(false);
                }
            }else{
                //修改用户选择项目
                if(adapter.getItem(position) != null){
                    // The edited item replaces the list entry; when it was the selected row,
                    // selectedVariable also moves to the new object.
                    if(adapter.getItem(position).isSelect()){
                        variable.setSelect(true);
                        selectedVariable = variable;
                    }
                    // The entry is written into the list from getData(), and the whole list is
                    // rebound so the edited name shows at once.
                    adapter.getData().set(position,variable);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
