/*
 * Lets the user enter a non-negative whole number of at most five digits and returns it to the
 * calling activity as a fixed value. The text watcher keeps the value field and the confirm
 * button's state in step with the input. On confirm, the value is put in an Intent with valueType
 * 1 and set as the activity result before the dialog activity closes.
 */
package com.solrino.novel.write.story.value;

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

import androidx.annotation.Nullable;

import com.solrino.base.BaseFragment;
import com.solrino.novel.R;
import com.solrino.novel.write.story.BaseSwitchDialogActivity;

/**
 * 固定数值
 */
public class NovelFixedNumberInputFragment extends BaseFragment implements View.OnClickListener {

    //数字最多输入长度
    private static final int MAX_INPUT_LENGTH = 5;

    /**
     * 图标-返回
     */
    private ImageView backButton;

    /**
     * 图标-关闭
     */
    private ImageView closeButton;

    /**
     * 标题
     */
    private TextView titleView;

    /**
     * 固定数值输入框
     */
    private EditText inputEdit;

    /**
     * 确认按钮
     */
    private TextView confirmView;

    /**
     * 输入的固定数值
     */
    private long value;

    /**
     * The value to prefill goes in under "value". loadValue treats a negative number, or a missing
     * key, as "no prefill".
     */
    public static NovelFixedNumberInputFragment newInstance(long value) {

        Bundle bundle = new Bundle();
        bundle.putLong("value", value);
        NovelFixedNumberInputFragment fragment = new NovelFixedNumberInputFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_variable_modify, container, false);
        initViews(view);
        bindListeners();
        // This must come after bindListeners. setText in loadValue fires the watcher, which stores
        // the number in value and enables confirm. Without the watcher, a prefilled value would
        // leave confirm disabled and value at 0.
        loadValue();
        return view;
    }

    private void loadValue() {
        if (null != getArguments()) {
            // The default of -1 means a missing argument shows the hint instead of a number. For
            // example, 0 prefills "0", while -1 leaves the box empty.
            long number = getArguments().getLong("value", -1);
            if (number >= 0) {
                inputEdit.setText(String.valueOf(number));
            }
        }
    }

    private void initViews(View view) {

        backButton = view.findViewById(R.id.iv_variable_modify_back);
        closeButton = view.findViewById(R.id.iv_variable_modify_close);
        titleView = view.findViewById(R.id.tv_variable_modify_title);
        inputEdit = view.findViewById(R.id.et_variable_modify);
        confirmView = view.findViewById(R.id.tv_variable_modify_confirm);
        titleView.setText(getString(R.string.input_fixed_number));
        inputEdit.setHint(getString(R.string.input_fixed_number_hint));
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        confirmView.setEnabled(false);
        // Number input with no signed or decimal flag, plus a five-character limit. This keeps the
        // text to plain digits of at most 99999, so Long.parseLong in the watcher stays well
        // within range.
        inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_INPUT_LENGTH)});
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!TextUtils.isEmpty(s)) {
                    confirmView.setEnabled(true);
                    // When the box is emptied, value keeps its last number, but confirm is
                    // disabled, so that number cannot be sent.
                    value = Long.parseLong(s.toString().trim());
                } else {
                    confirmView.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        //返回
        if (id == R.id.iv_variable_modify_back) {
            ((BaseSwitchDialogActivity) getContext()).handleBack();
        } else if (id == R.id.iv_variable_modify_close) {
            ((BaseSwitchDialogActivity) getContext()).finishActivity();
        } else if (id == R.id.tv_variable_modify_confirm) {
            //确认按钮
            //传递固定数值
            Intent intent = new Intent();
            // "value" and "valueType" are the extra keys that NovelFormulaSettingActivity reads
            // for REQUEST_VALUE. Type 1 marks a fixed number, as opposed to 2 from the
            // random-number page.
            intent.putExtra("value", value);
            intent.putExtra("valueType", 1);
            ((BaseSwitchDialogActivity) getContext()).setResult(Activity.RESULT_OK, intent);
            ((BaseSwitchDialogActivity) getContext()).finishActivity();
        }
    }
}
