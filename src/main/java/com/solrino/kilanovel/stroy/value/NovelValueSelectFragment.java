/*
 * Acts as the first page of the value-setting dialog, offering a fixed number or a random range.
 * It reads the current value and range from its arguments and passes them to whichever input page
 * is chosen. The chosen page is pushed onto the BaseSwitchDialogActivity host, and closing
 * dismisses the host. The random option is hidden unless the arguments ask for it.
 */
package com.solrino.kilanovel.stroy.value;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrino.base.BaseFragment;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.stroy.BaseSwitchDialogActivity;
import com.solrino.base.view.UserInfoItemView;

public class NovelValueSelectFragment extends BaseFragment implements View.OnClickListener {

    private UserInfoItemView fixedNumberItem;
    private UserInfoItemView randomNumberItem;
    private ImageView closeIcon;

    /**
     * value, maxValue and minValue are -1 when absent. They are only forwarded so the input pages
     * can prefill their fields.
     */
    private long value;
    private long maxValue;
    private long minValue;

    public static NovelValueSelectFragment newInstance(boolean isShowRandom, long value, long min, long max) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowRandom", isShowRandom);
        bundle.putLong("value", value);
        bundle.putLong("min", min);
        bundle.putLong("max", max);
        NovelValueSelectFragment selectDialogFragment = new NovelValueSelectFragment();
        selectDialogFragment.setArguments(bundle);
        return selectDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_value_select, container, false);
        bindViews(view);
        initListeners();
        fillFromArguments();
        return view;
    }

    private void bindViews(View view) {
        fixedNumberItem = view.findViewById(R.id.fixed_number);
        randomNumberItem = view.findViewById(R.id.random_number);
        closeIcon = view.findViewById(R.id.iv_value_select_close);

        fixedNumberItem.setTitle(getString(R.string.fixed_number));
        randomNumberItem.setTitle(getString(R.string.random_number));
    }

    private void initListeners() {
        fixedNumberItem.setOnClickListener(this);
        randomNumberItem.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    private void fillFromArguments() {
        if (getArguments() != null) {
            // Defaults to false, so the random option is hidden when the argument is missing.
            boolean isShowRandom = getArguments().getBoolean("isShowRandom", false);
            value = getArguments().getLong("value", -1);
            minValue = getArguments().getLong("min", -1);
            maxValue = getArguments().getLong("max", -1);

            if (isShowRandom) {
                randomNumberItem.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift.
                randomNumberItem.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fixed_number:
                ((BaseSwitchDialogActivity) getContext()).addFragment(NovelFixedNumberInputFragment.newInstance(value));
                break;
            case R.id.random_number:
                ((BaseSwitchDialogActivity) getContext()).addFragment(NovelRandomNumberInputFragment.newInstance(maxValue, minValue));
                break;
            case R.id.iv_value_select_close:
                ((BaseSwitchDialogActivity) getContext()).dismiss();
                break;
        }
    }
}
