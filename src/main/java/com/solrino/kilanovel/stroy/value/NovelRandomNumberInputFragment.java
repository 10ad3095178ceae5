/*
 * Shows a form for entering a random range: a minimum and a maximum, each limited to five digits.
 * It runs as a page inside a BaseSwitchDialogActivity host. Two text watchers keep minValue and
 * maxValue in step with the fields, and they enable Confirm only while both fields hold text.
 * Confirm rejects a minimum above the maximum. Otherwise it hands min, max and valueType 2 back as
 * the host's result and dismisses the host. Back, close and the title's tutorial are forwarded to
 * the host or to DialogUtils.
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
import com.solrino.base.utils.DialogUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.stroy.BaseSwitchDialogActivity;

public class NovelRandomNumberInputFragment extends BaseFragment implements View.OnClickListener {

    private TextView titleView;
    private ImageView backIcon;
    private ImageView closeIcon;
    private TextView confirmView;

    /**
     * The tutorial text is shown when the title is tapped.
     */
    private static final int tutorialResId = R.string.random_number_tutorial;
    private EditText minEdit;
    /**
     * Only the min watcher writes this field. It keeps the last parsed value even after the field
     * is cleared, but Confirm is disabled then.
     */
    private long minValue;
    private long maxValue;
    private EditText maxEdit;

    /**
     * Five digits cap each value at 99999, so Long.parseLong can never overflow here.
     */
    private static final int maxInputLength = 5;

    /**
     * Takes max before min, so callers must pass the arguments in that order. A negative value
     * leaves the matching field empty.
     */
    public static NovelRandomNumberInputFragment newInstance(long max, long min) {
        Bundle bundle = new Bundle();
        bundle.putLong("max", max);
        bundle.putLong("min", min);
        NovelRandomNumberInputFragment selectDialogFragment = new NovelRandomNumberInputFragment();
        selectDialogFragment.setArguments(bundle);
        return selectDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_random_number, container, false);

        bindViews(view);
        initListeners();
        // Must run after initListeners: the setText calls there fire the watchers, which fill
        // minValue and maxValue and set Confirm's state from the prefilled text.
        fillFromArguments();
        return view;
    }

    private void bindViews(View view) {
        backIcon = view.findViewById(R.id.iv_random_number_back);
        closeIcon = view.findViewById(R.id.iv_random_number_close);
        titleView = view.findViewById(R.id.tv_random_number_title);
        minEdit = view.findViewById(R.id.et_random_number_min);
        maxEdit = view.findViewById(R.id.et_random_number_max);
        confirmView = view.findViewById(R.id.tv_random_number_confirm);
    }

    private void initListeners() {
        backIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        // Confirm starts disabled until both fields hold text.
        confirmView.setEnabled(false);

        // Number input plus the length filter limits typing to at most five digits, so the
        // watchers only parse short digit strings.
        minEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        minEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength)});
        minEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm is enabled only when this field and the max field are both non-empty. If
                // either is empty it stays disabled.
                if (!TextUtils.isEmpty(s)) {
                    if (TextUtils.isEmpty(maxEdit.getText().toString())) {
                        confirmView.setEnabled(false);
                    } else {
                        confirmView.setEnabled(true);
                    }
                    minValue = Long.parseLong(s.toString().trim());
                } else {
                    confirmView.setEnabled(false);
                }
            }
        });

        maxEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        maxEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength)});
        maxEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the min watcher: Confirm needs both fields filled, and the parsed text
                // is kept in maxValue.
                if (!TextUtils.isEmpty(s)) {
                    if (TextUtils.isEmpty(minEdit.getText().toString())) {
                        confirmView.setEnabled(false);
                    } else {
                        confirmView.setEnabled(true);
                    }
                    maxValue = Long.parseLong(s.toString().trim());
                } else {
                    confirmView.setEnabled(false);
                }
            }
        });
    }

    private void fillFromArguments() {
        if (getArguments() != null) {
            // -1 marks a missing value. With max 10 and min 3, the max field is filled first and
            // Confirm stays off because min is still empty; filling min then enables it.
            long maxValue = getArguments().getLong("max", -1);
            if (maxValue >= 0) {
                maxEdit.setText(String.valueOf(maxValue));
            }
            long minValue = getArguments().getLong("min", -1);
            if (minValue >= 0) {
                minEdit.setText(String.valueOf(minValue));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_random_number_back:
                ((BaseSwitchDialogActivity) getContext()).goBack();
                break;
            case R.id.iv_random_number_close:
                ((BaseSwitchDialogActivity) getContext()).dismiss();
                break;
            case R.id.tv_random_number_confirm:
                // Equal bounds pass. For example, min 5 and max 5 is accepted, while min 7 and max
                // 5 shows the toast and keeps the page open.
                if (minValue > maxValue) {
                    ToastUtils.showToast(getString(R.string.max_value_must_be_greater_equal_to_min));
                    break;
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("min", minValue);
                    intent.putExtra("max", maxValue);
                    // valueType 2 tags the result as a random range, as opposed to a single fixed
                    // number.
                    intent.putExtra("valueType", 2);

                    ((BaseSwitchDialogActivity) getContext()).setResult(Activity.RESULT_OK, intent);
                    ((BaseSwitchDialogActivity) getContext()).dismiss();
                }
                break;
            case R.id.tv_random_number_title:
                DialogUtils.showTutorial(getContext(), getString(tutorialResId));
                break;
        }
    }
}
