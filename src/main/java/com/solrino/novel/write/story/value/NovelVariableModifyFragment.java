/*
 * Adds or renames one novel variable by name. The arguments carry the novel id, variable id,
 * current name and list position, and an empty name means add mode. Confirm sends the trimmed name
 * through getNovelVariable. On success, the returned variable and position are stored on whichever
 * of the two host activity types is running, the keyboard is hidden, and the host steps back with
 * handleBack. Confirm is disabled while the request runs and re-enabled on failure.
 */
package com.solrino.novel.write.story.value;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solrino.base.BaseFragment;
import com.solrino.base.network.ResponseCallback;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.novel.R;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.base.bean.response.ResponseNovelVariable;
import com.solrino.novel.write.story.BaseSwitchDialogActivity;

public class NovelVariableModifyFragment extends BaseFragment implements View.OnClickListener {
    private ImageView backIcon;
    private ImageView closeIcon;
    private TextView titleText;
    private EditText nameInput;
    private TextView confirmButton;

    private long novelId;
    private long variableId;
    /**
     * Stays -1 until initData reads the argument; it is forwarded unchanged to the host on
     * success.
     */
    private int position= -1;
    /**
     * Input is capped at 10 characters by the LengthFilter set in initListeners.
     */
    private static final int MAX_NAME_LENGTH = 10;
    public static NovelVariableModifyFragment newInstance(long novelId, long variableId, String variableName, int variablePosition){
        NovelVariableModifyFragment fragment = new NovelVariableModifyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("variableName", variableName);
        bundle.putLong("novelId", novelId);
        bundle.putLong("variableId", variableId);
        bundle.putInt("variablePosition", variablePosition);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialogModify = inflater.inflate(R.layout.layout_variable_modify, null);
        initViews(dialogModify);
        initListeners();
        // initData runs after initListeners, so its setText fires the text watcher and confirm
        // ends up matching whether the name is empty.
        initData();
        return dialogModify;
    }

    private void initViews(View view){
        backIcon = view.findViewById(R.id.iv_variable_modify_back);
        closeIcon = view.findViewById(R.id.iv_variable_modify_close);
        titleText = view.findViewById(R.id.tv_variable_modify_title);
        nameInput = view.findViewById(R.id.et_variable_modify);
        confirmButton = view.findViewById(R.id.tv_variable_modify_confirm);
    }

    private void initListeners(){
        backIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                submit();
            }
        });

        // The filter caps typed and pasted input; names longer than 10 characters cannot be
        // entered.
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_NAME_LENGTH)});
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm is enabled only while the field holds at least one character; spaces
                // count, though submit trims them.
                if (TextUtils.isEmpty(s.toString())){
                    confirmButton.setEnabled(false);
                }else {
                    confirmButton.setEnabled(true);
                }
            }
        });
    }

    private void initData(){
        if (getArguments() != null){
            novelId = getArguments().getLong("novelId");
            variableId = getArguments().getLong("variableId");
            position = getArguments().getInt("variablePosition");
            String name = getArguments().getString("variableName");
            // An empty or missing name selects the add title with confirm disabled; otherwise the
            // edit title is shown with confirm enabled.
            if (TextUtils.isEmpty(name)){
                titleText.setText(getString(R.string.add_variable));
                confirmButton.setEnabled(false);
            }else {
                titleText.setText(getString(R.string.edit_variable));
                confirmButton.setEnabled(true);
            }
            nameInput.setText(name);
        }
    }

    @Override
    public void onClick(View v) {
        long viewId= v.getId();
        if (viewId == R.id.iv_variable_modify_back) {
            ((BaseSwitchDialogActivity) getContext()).handleBack();
            hideKeyboard();
        } else if (viewId == R.id.iv_variable_modify_close) {
            ((BaseSwitchDialogActivity) getContext()).finishActivity();
            hideKeyboard();
        }
    }

    private void submit(){
        // Disabling confirm at once stops further taps from resending while the request is
        // pending.
        confirmButton.setEnabled(false);
        NovelRequestManager.getInstance().getNovelVariable(getPageName(), novelId, variableId, nameInput.getText().toString().trim(), new ResponseCallback() {
            @Override
            public void completed(Object ueResponse) {
                handleVariableResponse((ResponseNovelVariable) ueResponse);
            }

            @Override
            public void failure(Throwable error) {
                if (isDestoryed()){
                    return;
                }
                // After a failure the button is re-enabled so the user can retry with the same
                // name.
                confirmButton.setEnabled(true);
            }

            public void handleVariableResponse(ResponseNovelVariable response) {
                if (isDestoryed() || null == response || !response.isSuccess()) {
                    return;
                }
                // Results are stored only on the two host types handled below; any other host just
                // gets the keyboard hidden and handleBack.
                if (getActivity() != null) {
                    // Each host takes the result in its own way. The display activity stores the
                    // variable and position separately for onBackToFirstFragment.
                    if (getActivity() instanceof NovelVariableSettingDialogActivity) {
                        ((NovelVariableSettingDialogActivity) getActivity()).setPending(response.getData(), position);
                    } else if (getActivity() instanceof NovelVariableDisplaySettingActivity) {
                        ((NovelVariableDisplaySettingActivity) getActivity()).setPendingVariable(response.getData());
                        ((NovelVariableDisplaySettingActivity) getActivity()).setPendingPosition(position);
                    }
                }
                // The keyboard is hidden before stepping back, while the activity and the input's
                // window token are still available.
                hideKeyboard();
                ((BaseSwitchDialogActivity) getActivity()).handleBack();
            }
        });
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Requires an attached activity; getActivity is dereferenced without a check.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager!= null) {
            inputMethodManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
        }
    }

}
