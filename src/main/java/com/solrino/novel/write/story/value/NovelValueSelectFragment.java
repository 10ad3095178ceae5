/*
 * First page of a dialog-style flow that lets the user choose between entering a fixed value or a
 * random value, or close the dialog. The chosen value and the min and max bounds arrive as
 * fragment arguments and are passed on to whichever input fragment is picked. The host must be a
 * BaseSwitchDialogActivity, because every click casts the context to that type to swap fragments
 * or finish.
 */
package com.solrino.novel.write.story.value;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrino.base.BaseFragment;
import com.solrino.base.view.UserInfoItemView;
import com.solrino.novel.R;
import com.solrino.novel.write.story.BaseSwitchDialogActivity;

public class NovelValueSelectFragment extends BaseFragment implements View.OnClickListener {

    private UserInfoItemView fixedNumberItem;
    private UserInfoItemView randomNumberItem;
    private ImageView closeButton;
    private long selectedValue;
    private long minValue;
    private long maxValue;


    /**
     * The bundle keys here must match the ones readArguments reads back.
     */
    public static NovelValueSelectFragment newInstance(boolean isShowRandom, long value,
                                                       long min, long max) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowRandom", isShowRandom);
        bundle.putLong("value", value);
        bundle.putLong("min", min);
        bundle.putLong("max", max);
        NovelValueSelectFragment fragment = new NovelValueSelectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are found before listeners and arguments use them; readArguments needs
        // randomNumberItem to set its visibility.
        View view = inflater.inflate(R.layout.layout_value_select, container, false);
        initViews(view);
        bindListeners();
        readArguments();
        return view;
    }

    private void initViews(View view) {
        fixedNumberItem = view.findViewById(R.id.fixed_number);
        randomNumberItem = view.findViewById(R.id.random_number);
        closeButton = view.findViewById(R.id.iv_value_select_close);
        fixedNumberItem.setTitle(getString(R.string.fixed_number));
        randomNumberItem.setTitle(getString(R.string.random_number));
    }

    private void bindListeners() {
        fixedNumberItem.setOnClickListener(this);
        randomNumberItem.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void readArguments() {
        if (getArguments() != null) {
            boolean isShowRandom = getArguments().getBoolean("isShowRandom", false);
            // Each missing key falls back to -1, and isShowRandom falls back to false.
            selectedValue = getArguments().getLong("value", -1);
            minValue = getArguments().getLong("min", -1);
            maxValue = getArguments().getLong("max", -1);
            if (isShowRandom) {
                randomNumberItem.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE hides the random option but keeps its space in the layout, unlike
                // GONE.
                randomNumberItem.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The fixed input receives only the current value, while the random input receives max
        // first and then min.
        if (id == R.id.fixed_number) {
            ((BaseSwitchDialogActivity)getContext()).switchFragment(NovelFixedNumberInputFragment.newInstance(selectedValue));
        } else if (id == R.id.random_number) {
            ((BaseSwitchDialogActivity)getContext()).switchFragment(NovelRandomNumberInputFragment.newInstance(maxValue, minValue));
        } else if (id == R.id.iv_value_select_close) {
            ((BaseSwitchDialogActivity)getContext()).finishActivity();
        }
    }
}
