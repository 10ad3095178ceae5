/*
 * Edits a variable's name, or names a new one when opened with an empty name, and submits it to
 * the server. Input is capped at 10 characters, and confirm is enabled only while the field has
 * text. On a successful reply, the returned variable and the row position are stored in whichever
 * of the two host activities is present. The page then goes back so the host can pass them to its
 * list. A failed request re-enables confirm for another try.
 */
package com.solrino.kilanovel.stroy.value;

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

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.response.ResponseNovelVariable;
import com.solrino.base.network.ApiCallback;
import com.solrino.base.network.ApiClient;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.stroy.BaseSwitchDialogActivity;
import com.solrino.library.view.ClickListener;

/**
 * 修改变量名称
 */
public class NovelVariableModifyFragment extends BaseFragment
        implements View.OnClickListener {

    /**
     * Enforced by a LengthFilter on the input field.
     */
    private static final int MAX_NAME_LENGTH = 10;

    private ImageView backButton;
    private ImageView closeButton;
    private TextView titleView;
    private EditText nameInput;
    private TextView confirmView;

    private long novelId;
    private long variableId;
    /**
     * Row of the variable in the caller's list, passed back unchanged with the saved variable; -1
     * for a new one.
     */
    private int position = -1;

    public static NovelVariableModifyFragment newInstance(long novelId, long variableId, String name, int position) {
        NovelVariableModifyFragment fragment = new NovelVariableModifyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("variableName", name);
        bundle.putLong("novelId", novelId);
        bundle.putLong("variableId", variableId);
        bundle.putInt("variablePosition", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_variable_modify, null);
        bindViews(view);
        bindListeners();
        loadArguments();
        return view;
    }

    private void bindViews(View view) {
        backButton = view.findViewById(R.id.iv_variable_modify_back);
        closeButton = view.findViewById(R.id.iv_variable_modify_close);
        titleView = view.findViewById(R.id.tv_variable_modify_title);
        nameInput = view.findViewById(R.id.et_variable_modify);
        confirmView = view.findViewById(R.id.tv_variable_modify_confirm);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Submission goes through ClickListener rather than onClick, which handles only back and
        // close.
        confirmView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                submitName();
            }
        });
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_NAME_LENGTH)});
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text made only of spaces counts as non-empty here, though submitName sends the
                // trimmed name.
                if (TextUtils.isEmpty(editable.toString())) {
                    confirmView.setEnabled(false);
                } else {
                    confirmView.setEnabled(true);
                }
            }
        });
    }

    private void loadArguments() {
        if (getArguments() != null) {
            novelId = getArguments().getLong("novelId");
            variableId = getArguments().getLong("variableId");
            position = getArguments().getInt("variablePosition");
            String variableName = getArguments().getString("variableName");
            // An empty or missing name selects add mode; the selection page passes an empty name
            // with id 0 for a new variable.
            if (TextUtils.isEmpty(variableName)) {
                titleView.setText(getString(R.string.add_variable));
                confirmView.setEnabled(false);
            } else {
                titleView.setText(getString(R.string.edit_variable));

                confirmView.setEnabled(true);
            }
            // Setting the text also runs the watcher, which sets confirm's state from the text
            // once more.
            nameInput.setText(variableName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The host is reached through the context, which must be a BaseSwitchDialogActivity.
            case R.id.iv_variable_modify_close:
                ((BaseSwitchDialogActivity) getContext()).dismiss();
                hideKeyboard();
                break;
            case R.id.iv_variable_modify_back:
                ((BaseSwitchDialogActivity) getContext()).goBack();
                hideKeyboard();
                break;
        }
    }

    private void submitName() {
        // Disabled while the request runs so another tap cannot send a second request; within this
        // method, only a failure turns it back on.
        confirmView.setEnabled(false);
        ApiClient.getInstance().editNovelVariable(getPageName(), novelId, variableId, nameInput.getText().toString().trim(), new ApiCallback<ResponseNovelVariable>() {
            @Override
            public void completed(ResponseNovelVariable data) {
                handleResult(data);
            }

            private void handleResult(ResponseNovelVariable data) {
                if (isDestoryed()) {
                    return;
                }
                if (data != null && data.isSuccess()) {
                    if (getActivity() != null) {
                        // Each host keeps the result its own way: the variable setting dialog
                        // takes both values in one call, while the display setting activity uses
                        // two setters.
                        if (getActivity() instanceof NovelVariableSettingDialogActivity) {
                            ((NovelVariableSettingDialogActivity)getActivity()).setPendingVariable(data.getData(), position);
                        } else if (getActivity() instanceof NovelVariableDisplaySettingActivity){
                            ((NovelVariableDisplaySettingActivity)getActivity()).setVariable(data.getData());
                            ((NovelVariableDisplaySettingActivity)getActivity()).setPosition(position);
                        }
                    }
                    // The results are stored before going back, so the display host finds them
                    // when its back stack changes.
                    hideKeyboard();
                    ((BaseSwitchDialogActivity) getActivity()).goBack();
                }
            }

            @Override
            public void failure(Throwable e) {
                if (isDestoryed()) {
                    return;
                }
                confirmView.setEnabled(true);
            }
        });
    }

    public void hideKeyboard(){
        // Needs an attached activity; the keyboard is closed using the name field's window token.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null){
            imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
        }
    }

}
