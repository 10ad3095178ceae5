/*
 * Lets the user enter a minimum and a maximum of at most five digits each and returns them as a
 * random range. Two text watchers keep minValue and maxValue updated, and confirm is enabled only
 * while both boxes have text. Confirm passes only when the minimum does not exceed the maximum;
 * the pair then goes back with valueType 2 as the activity result. Tapping the title opens a fixed
 * link instead.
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
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.ToastUtils;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.novel.R;
import com.solrino.novel.write.story.BaseSwitchDialogActivity;

/**
 * 随机数值
 */
public class NovelRandomNumberInputFragment extends BaseFragment implements View.OnClickListener {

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
     * 随机数字最小值输入框
     */
    private EditText minEdit;
    /**
     * 随机数字最大值输入框
     */
    private EditText maxEdit;

    /**
     * 随机数字最小值
     */
    private long minValue;

    /**
     * 随机数字最大值
     */
    private long maxValue;

    /**
     * 确认按钮
     */
    private TextView confirmView;

    /**
     * The parameter order is max, then min. A negative or missing value leaves that box empty in
     * fillInputs.
     */
    public static NovelRandomNumberInputFragment newInstance(long max, long min) {

        Bundle bundle = new Bundle();
        bundle.putLong("max", max);
        bundle.putLong("min", min);
        NovelRandomNumberInputFragment fragment = new NovelRandomNumberInputFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_random_number, container, false);
        initViews(view);
        bindListeners();
        // Must run after bindListeners so the watchers see the prefilled text, set the stored
        // values and enable confirm.
        fillInputs();
        return view;
    }

    private void initViews(View view) {

        backButton = view.findViewById(R.id.iv_random_number_back);
        closeButton = view.findViewById(R.id.iv_random_number_close);
        titleView = view.findViewById(R.id.tv_random_number_title);
        minEdit = view.findViewById(R.id.et_random_number_min);
        maxEdit = view.findViewById(R.id.et_random_number_max);
        confirmView = view.findViewById(R.id.tv_random_number_confirm);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        // The title is clickable; onClick opens a link from it.
        titleView.setOnClickListener(this);
        confirmView.setEnabled(false);
        minEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        minEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_INPUT_LENGTH)});
        minEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Confirm needs both boxes filled. Each watcher checks the other box, because
                // either one may be filled in last.
                if (!TextUtils.isEmpty(s)) {
                    if (!TextUtils.isEmpty(maxEdit.getText().toString())) {
                        confirmView.setEnabled(true);
                    } else {
                        confirmView.setEnabled(false);
                    }
                    // Digits only and five characters at most, so the parsed value lies between 0
                    // and 99999. Emptying the box leaves the last parsed number stored, but
                    // confirm is disabled.
                    minValue = Long.parseLong(s.toString().trim());
                } else {
                    confirmView.setEnabled(false);
                }
            }
        });
        maxEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        maxEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_INPUT_LENGTH)});
        maxEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the minimum watcher. It stores maxValue and enables confirm only if
                // the minimum box already has text.
                if (!TextUtils.isEmpty(s)) {
                    if (!TextUtils.isEmpty(minEdit.getText().toString())) {
                        confirmView.setEnabled(true);
                    } else {
                        confirmView.setEnabled(false);
                    }
                    maxValue = Long.parseLong(s.toString().trim());
                } else {
                    confirmView.setEnabled(false);
                }
            }
        });
    }

    private void fillInputs() {
        if (null != getArguments()) {
            // Max is filled before min. For example, with max 10 and min 3: setting "10" stores
            // maxValue 10 but keeps confirm disabled because min is still empty. Setting "3" then
            // stores minValue 3 and enables confirm.
            long max = getArguments().getLong("max", -1);
            if (max >= 0) {
                maxEdit.setText(String.valueOf(max));
            }
            long min = getArguments().getLong("min", -1);
            if (min >= 0) {
                minEdit.setText(String.valueOf(min));
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Confirm allows equal bounds: 5 and 5 pass, while min 8 with max 3 only shows a toast and
        // keeps the page open.
        int id = v.getId();
        if (id == R.id.iv_random_number_back) {
            ((BaseSwitchDialogActivity) getContext()).handleBack();
        } else if (id == R.id.iv_random_number_close) {
            ((BaseSwitchDialogActivity) getContext()).finishActivity();
        } else if (id == R.id.tv_random_number_confirm) {
            //点击确认
            if (minValue <= maxValue) {
                //传递设置的随机数字
                Intent intent = new Intent();
                intent.putExtra("min", minValue);
                intent.putExtra("max", maxValue);
                // "min", "max" and "valueType" are the keys NovelFormulaSettingActivity reads for
                // REQUEST_VALUE, where type 2 marks a random range.
                intent.putExtra("valueType", 2);
                ((BaseSwitchDialogActivity) getContext()).setResult(Activity.RESULT_OK, intent);
                ((BaseSwitchDialogActivity) getContext()).finishActivity();
            } else {
                //最大值不能小于最小值
                ToastUtils.show(getString(R.string.max_value_must_be_greater_equal_to_min));
            }
        } else if (id == R.id.tv_random_number_title) {
            //点击标题跳转链接
            SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildNovelUrl(1, 2471385985039L, 2471386034186L));
        }
    }
}
