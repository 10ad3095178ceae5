/*
 * Lets the user type a non-negative whole number and returns it to the hosting
 * BaseSwitchDialogActivity. newInstance stores a starting value. onCreateView finds the views,
 * installs listeners and filters, and only then prefills the field, so the text watcher sees the
 * starting text, parses it and enables confirm. Confirm sets RESULT_OK with the value and a
 * valueType of 1, then dismisses the dialog.
 */
package com.solrino.kilanovel.stroy.value;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.BaseFragment;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.stroy.BaseSwitchDialogActivity;

/**
 * 类描述:输入固定数值
 */
public class NovelFixedNumberInputFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Applied through a LengthFilter, so the field holds at most five characters; for example
     * 99999 is the largest number that can be entered.
     */
    private static final int MAX_LENGTH = 5;

    private ImageView backView;
    private ImageView closeView;
    private TextView titleView;
    private EditText inputView;
    private TextView confirmView;
    /**
     * Last parsed value of the field. It is not reset when the text is cleared, but confirm is
     * disabled in that case, so the old value is never returned.
     */
    private long inputValue;

    public static NovelFixedNumberInputFragment newInstance(long value) {
        Bundle bundle = new Bundle();
        bundle.putLong("value", value);
        NovelFixedNumberInputFragment fragment = new NovelFixedNumberInputFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_variable_modify, container, false);
        initViews(view);
        setupListeners();
        loadInitialValue();

        return view;
    }

    private void loadInitialValue() {
        if (getArguments() != null) {
            // -1 is the default when the key is absent; any negative value leaves the field empty
            // and confirm disabled.
            long value = getArguments().getLong("value", -1);
            if (value >= 0) {
                inputView.setText(String.valueOf(value));
            }
        }
    }

    private void initViews(View view) {
        backView = (ImageView) view.findViewById(R.id.iv_variable_modify_back);
        closeView = (ImageView) view.findViewById(R.id.iv_variable_modify_close);
        titleView = (TextView) view.findViewById(R.id.tv_variable_modify_title);
        inputView = (EditText) view.findViewById(R.id.et_variable_modify);
        confirmView = (TextView) view.findViewById(R.id.tv_variable_modify_confirm);

        titleView.setText(getString(R.string.input_fixed_number));
        inputView.setHint(getString(R.string.input_fixed_number_hint));
    }

    private void setupListeners() {
        backView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        // Starts disabled; afterTextChanged enables it as soon as the field has any text.
        confirmView.setEnabled(false);

        // The number class without the signed flag brings up a digits-only keyboard.
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable)) {
                    confirmView.setEnabled(true);
                    // Parsed on every edit, so inputValue always follows the latest non-empty
                    // text; for example typing "4", then "42", sets 4 and then 42.
                    inputValue = Long.parseLong(editable.toString().trim());
                } else {
                    confirmView.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_variable_modify_back:
                ((BaseSwitchDialogActivity) getContext()).goBack();
                break;
            case R.id.iv_variable_modify_close:
                ((BaseSwitchDialogActivity) getContext()).dismiss();
                break;
            case R.id.tv_variable_modify_confirm:
                Intent intent = new Intent();
                // The keys value and valueType match the ones NovelFormulaSettingActivity reads
                // for REQUEST_VALUE.
                intent.putExtra("value", inputValue);
                intent.putExtra("valueType", 1);
                ((BaseSwitchDialogActivity) getContext()).setResult(Activity.RESULT_OK, intent);
                ((BaseSwitchDialogActivity) getContext()).dismiss();
                break;
            default:
                break;
        }
    }
}
