/*
 * Shows the available video rates as a column of tappable labels in a narrow dialog on the right
 * edge of the screen. The list arrives through the fragment arguments. The current choice is read
 * from and written to static fields of AppConstants, so it outlives each dialog instance. When no
 * rate has been chosen yet, the first item flagged as default is highlighted. A tap stores the
 * rate type, reports its description to OnRateSelectedListener and dismisses the dialog.
 */
package com.solrino.room.videorate;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.solrino.base.bean.data.DataMultiRate;
import com.solrino.base.constants.AppConstants;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.R;

import java.util.ArrayList;

public class VideoMultiRateSelectFragment extends DialogFragment implements View.OnClickListener {

    private ArrayList<DataMultiRate> rates;

    private LinearLayout rateContainer;

    public static VideoMultiRateSelectFragment newInstance(ArrayList<DataMultiRate> rates) {
        Bundle args = new Bundle();
        // The list is put into the arguments so addRateViews can read it back under the same key.
        args.putSerializable("multiRates", rates);
        VideoMultiRateSelectFragment fragment = new VideoMultiRateSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.room_videorate_select_layout, container, false);
        // rateContainer must be bound before addRateViews adds labels to it.
        bindViews(rootView);
        addRateViews();
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
       getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the dialog window exists. The window is pinned right,
        // 120dp wide and full height, with no dimming behind it.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.RIGHT);
        window.setLayout(DensityUtils.dip2px(getContext(), 120),
                ViewGroup.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.RightInOut);
        window.setDimAmount(0f);
    }

    private void bindViews(View rootView) {
        rateContainer = rootView.findViewById(R.id.ll_sd_container);
    }

    private void addRateViews() {
        rates = (ArrayList<DataMultiRate>) getArguments().getSerializable("multiRates");
        if (rates == null) {
            return;
        }

        // A value of -1 means no rate has been chosen yet.
        int currentType = AppConstants.selectedRateType;
        int margin = DensityUtils.dip2px(getContext(), 40);

        // 尚未选择过清晰度时，使用列表中的默认项
        boolean findDefault = currentType == -1;


        for (int i = 0; i < rates.size(); i++) {

            DataMultiRate rate = rates.get(i);
            // Only the first default item replaces currentType, and because this happens before
            // the colour check, that item is itself highlighted. If none is flagged and no type
            // equals -1, every label stays white.
            if (findDefault && rate.isDefault()) {
                findDefault = false;
                currentType = rate.getType();
            }
            TextView rateView = new TextView(getContext());
            if (currentType == rate.getType()) {
                rateView.setTextColor(getResources().getColor(R.color.color_FF8383));
            } else {
                rateView.setTextColor(0xFFFFFFFF);
            }
            rateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            rateView.setText(rate.getDesc());
            // The tag carries the rate to onClick.
            rateView.setTag(rate);
            rateView.setGravity(Gravity.CENTER);
            rateView.setOnClickListener(this);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // The 40dp gap goes between labels only, not above the first.
            if (i > 0) {
                layoutParams.topMargin = margin;
            }
            rateContainer.addView(rateView, layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag == null || !(tag instanceof DataMultiRate)) {
            return;
        }
        DataMultiRate rate = (DataMultiRate) tag;
        String desc = rate.getDesc();

        // These statics are what the next dialog reads as the current rate; rateManuallySelected
        // is set on every tap here.
        AppConstants.rateManuallySelected = true;
        AppConstants.selectedRateType = rate.getType();

        if (listener != null) {
            listener.onRateSelected(desc);
        }
        // dismissAllowingStateLoss lets the dismiss go through even after the fragment state has
        // been saved.
        dismissAllowingStateLoss();
    }

    private OnRateSelectedListener listener;

    public void setListener(OnRateSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnRateSelectedListener {
        void onRateSelected(String desc);
    }

}
