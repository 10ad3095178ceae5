/*
 * Presents a bottom dialog listing preset timer durations from two parallel string arrays, one of
 * labels and one of values. setupList preselects the label equal to the type passed to
 * newInstance, falling back to the first entry. Picking the last entry closes this dialog and
 * opens RadioTimedCustomSelectFragment with that label. On confirm, the value at the selected
 * index is parsed and started as a countdown on RadioPlayServiceManager, with the label saved as
 * the service's from-page, unless that label is already the stored from-page. Dismissal also
 * clears a pending tag in RadioFragmentManager.
 */
package com.solrino.radio.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.decoration.LineItemDecoration;
import com.solrino.library.utils.common.DateFormatUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.radio.R;
import com.solrino.radio.play.RadioFragmentManager;
import com.solrino.radio.play.forground.RadioPlayServiceManager;

import java.util.Arrays;
import java.util.List;

public class RadioTimedSelectFragment extends DialogFragment implements View.OnClickListener {
    private TextView cancelView;
    private TextView titleView;
    private TextView confirmView;
    private RecyclerView listView;

    private TimedSelectAdapter adapter;

    /**
     * Index shared by describeList and valueList, so the two arrays must line up entry for entry.
     */
    private int selectedIndex = 0;
    private String selectType = "";
    /**
     * Both lists stay null if setupList returns before loading them, which onClick checks for
     * valueList.
     */
    private List<String> describeList;
    private List<String> valueList;

    public static final String TAG = "RadioTimedSelectFragment";
    public static final String KEY_SELECT_TYPE = "timed_select_type";

    public static RadioTimedSelectFragment newInstance(String selectType) {
        RadioTimedSelectFragment fragment = new RadioTimedSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SELECT_TYPE, selectType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.radio_layout_timing_select, container, false);
        cancelView = view.findViewById(R.id.tv_common_cancel);
        titleView = view.findViewById(R.id.tv_title);
        confirmView = view.findViewById(R.id.tv_common_confirm);
        listView = view.findViewById(R.id.rv_time_list);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        setupList();
        return view;
    }

    private void setupList() {
        final Bundle bundle = getArguments();
        if (bundle != null) {
            selectType = bundle.getString(KEY_SELECT_TYPE);
        }

        if (!isAdded()) {
            return;
        }
        describeList = Arrays.asList(getResources().getStringArray(R.array.radio_audio_timing_time_describe_list));
        valueList = Arrays.asList(getResources().getStringArray(R.array.radio_audio_timing_time_list));
        // indexOf gives -1 for an unknown or empty type, which becomes 0. E.g. an empty type
        // selects the first label and then adopts it as selectType.
        selectedIndex = describeList.indexOf(selectType);
        selectedIndex = selectedIndex < 0 ? 0 : selectedIndex;
        // Guards an empty label array, where index 0 would be out of range.
        if (selectedIndex < describeList.size()) {
            selectType = describeList.get(selectedIndex);
        }
        adapter = new TimedSelectAdapter(getContext(), selectedIndex);
        adapter.setOnItemSelectListener(new TimedSelectAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                selectedIndex = position;
                selectType = describeList.get(selectedIndex);
                // The last label opens the custom wheel picker instead of being confirmed here.
                // This dialog closes first, and the new one is shown with that label as its type.
                if (position == describeList.size() - 1) {
                    dismiss();
                    RadioTimedCustomSelectFragment.newInstance(selectType).show(getFragmentManager(),
                            RadioTimedCustomSelectFragment.TAG);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        LineItemDecoration lineDecoration = new LineItemDecoration(getContext(), 1, false);
        listView.addItemDecoration(lineDecoration);
        // Labels feed the adapter; values are read only on confirm, through the shared index.
        adapter.setData(describeList);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
                window.setDimAmount(0);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GradientDrawable drawable = new GradientDrawable();
        int radius = DensityUtils.dip2px(getContext(), 9);
        drawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        drawable.setColor(getContext().getResources().getColor(R.color.radio_color_FA1B1919));
        view.setBackground(drawable);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so every click closes the dialog whatever the checks below
        // decide.
        dismiss();
        if (v.getId() == R.id.tv_common_confirm) {
            // Choosing the option already stored as the from-page starts nothing.
            if (TextUtils.equals(RadioPlayServiceManager.getInstance().getFromPage(), selectType)) {
                return;
            }

            // Skips when the values were never loaded or the value array has no entry at this
            // index.
            if (valueList == null || valueList.size() <= selectedIndex) {
                return;
            }
            final long countDownTime = DateFormatUtils.parseTime(valueList.get(selectedIndex));
            // The label is stored alongside the countdown, so the same label counts as already
            // chosen on the next confirm.
            RadioPlayServiceManager.getInstance().setFromPage(selectType);
            RadioPlayServiceManager.getInstance().startCountDown(1, countDownTime, false);
            // After the earlier dismissal the fragment may be detached, and getString below needs
            // it attached.
            if (!isAdded()) {
                return;
            }
            if (countDownTime > 0) {
                ToastUtils.show(getString(R.string.radio_audio_timing_success));
            }
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the pending entry under this fixed tag every time the dialog is dismissed,
        // whatever the cause.
        RadioFragmentManager.getInstance().removePendingTag("tag_time_selected_fragment");
    }
}
