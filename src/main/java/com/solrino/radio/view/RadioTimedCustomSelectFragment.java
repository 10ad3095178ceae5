/*
 * Presents a bottom dialog with an hour and minute wheel for picking a custom playback timer.
 * setupPicker reads back from the arguments the select type passed to newInstance. On confirm,
 * DateFormatUtils parses the picked time, that type is stored as the play service's from-page, and
 * a countdown is started on RadioPlayServiceManager. Styling is spread over the lifecycle:
 * setStyle in onCreate, window placement in onActivityCreated and the rounded background in
 * onViewCreated.
 */
package com.solrino.radio.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.common.DateFormatUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.wheelpicker.widget.curved.WheelTimePicker;
import com.solrino.radio.R;
import com.solrino.radio.play.forground.RadioPlayServiceManager;

public class RadioTimedCustomSelectFragment extends DialogFragment implements View.OnClickListener {
    private TextView cancelView;
    private TextView titleView;
    private TextView confirmView;
    private WheelTimePicker timePicker;

    /**
     * Holds the argument value once setupPicker runs, and is passed to the play service on
     * confirm.
     */
    private String selectType = "";

    public static final String TAG = "RadioTimedCustomSelectFragment";
    public static final String KEY_SELECT_TYPE = "timed_select_type";

    public static RadioTimedCustomSelectFragment newInstance(String selectType) {
        RadioTimedCustomSelectFragment fragment = new RadioTimedCustomSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SELECT_TYPE, selectType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.radio_layout_timing_select_custom, container, false);
        cancelView = view.findViewById(R.id.tv_common_cancel);
        titleView = view.findViewById(R.id.tv_title);
        confirmView = view.findViewById(R.id.tv_common_confirm);
        timePicker = view.findViewById(R.id.time_wheel_curved);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        setupPicker();
        return view;
    }

    private void setupPicker() {
        int paddingTop = getResources().getDimensionPixelSize(R.dimen.WheelPaddingBottom);
        // Twice the same dimension. setPadding below passes this doubled value as right padding
        // and the single value as both top and bottom.
        int paddingBottom = getResources().getDimensionPixelSize(R.dimen.WheelPaddingBottom) * 2;
        // 12dp converted to pixels for the current display density.
        int labelTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        final Bundle bundle = getArguments();
        if (bundle != null) {
            selectType = bundle.getString(KEY_SELECT_TYPE);
        }

        // Stops before the picker setup, which needs the context, when the fragment is not
        // attached.
        if (!isAdded()) {
            return;
        }

        timePicker.setDigitType(0);
        timePicker.setTextColor(ContextCompat.getColor(getContext(), R.color.black_989A9B));
        timePicker.setCurrentTextColor(ContextCompat.getColor(getContext(), R.color.color_FF8383));
        timePicker.setLabelColor(ContextCompat.getColor(getContext(), R.color.color_FF8383));
        timePicker.setLabelTextSize(labelTextSize);
        timePicker.setItemCount(8);
        // Preselects the pair 0 and 5, shown against the hour and minute labels set below.
        timePicker.setCurrentTime(0, 5);
        timePicker.setPadding(0, paddingTop, paddingBottom, paddingTop);
        timePicker.setTimeLabels(getString(R.string.radio_audio_hour),
                getString(R.string.radio_audio_minute));
        int wheelPadding = DensityUtils.dip2px(getContext(), 45);
        timePicker.setItemSpace(wheelPadding);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to come before the dialog is created, so it is set here rather than in a
        // later callback.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setWindowAnimations(com.solrino.base.R.style.LibraryAnimFade);
                // Bottom-anchored, full width, wrapping its content height, with no dimming behind
                // it.
                window.setDimAmount(0);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GradientDrawable drawable = new GradientDrawable();
        int radius = DensityUtils.dip2px(getContext(), 9);
        // Radii go in x,y pairs starting top-left and running clockwise, so 9dp rounds the top two
        // corners and the bottom ones stay square.
        drawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        drawable.setColor(getContext().getResources().getColor(R.color.radio_color_FA1B1919));
        view.setBackground(drawable);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_common_confirm) {
            long seconds = DateFormatUtils.parseTime(timePicker.getTime());
            // A zero result returns without dismissing, so the dialog stays open for another pick.
            if (seconds == 0L) {
                return;
            }
            RadioPlayServiceManager.getInstance().setFromPage(selectType);
            RadioPlayServiceManager.getInstance().startCountDown(1, seconds, false);
            // If the fragment was detached meanwhile, it is dismissed without the toast, since
            // getString needs an attached fragment.
            if (!isAdded()) {
                dismiss();
                return;
            }
            // The success toast appears only for a positive value.
            if (seconds > 0) {
                ToastUtils.show(getString(R.string.radio_audio_timing_success));
            }
        }
        // Cancel reaches only this line; confirm reaches it after a non-zero pick.
        dismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
