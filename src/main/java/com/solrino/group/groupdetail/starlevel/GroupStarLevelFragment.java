package com.solrino.group.groupdetail.starlevel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.solrino.base.bean.data.DataGroupStarLevel;
import com.solrino.base.bean.data.DataOpenInfo;
import com.solrino.group.R;

import java.util.List;

/**
 * Read-only dialog showing a group's star level and the functions it unlocks, or why the level is
 * frozen, built from the level passed in newInstance.
 */
public class GroupStarLevelFragment extends DialogFragment implements View.OnClickListener {

    public static final String ARGS_LEVEL_KEY = "key_data_group_level";

    private TextView starView;
    private TextView errorMsgView;
    private LinearLayout levelContentLayout;
    private TextView functionTitleView;
    private LinearLayout functionList;

    public static GroupStarLevelFragment newInstance(DataGroupStarLevel level) {
        GroupStarLevelFragment fragment = new GroupStarLevelFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARGS_LEVEL_KEY, level);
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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.group_layout_star_level, container, false);
        starView = rootView.findViewById(R.id.tv_star_level);
        errorMsgView = rootView.findViewById(R.id.tv_error_msg);
        levelContentLayout = rootView.findViewById(R.id.ll_star_level_content);
        functionTitleView = rootView.findViewById(R.id.tv_star_function_title);
        functionList = rootView.findViewById(R.id.ll_star_function);
        rootView.findViewById(R.id.ll_root).setOnClickListener(this);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        bindLevelData();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    private void bindLevelData() {
        DataGroupStarLevel level = getArguments() == null ? null
                : (DataGroupStarLevel) getArguments().getSerializable(ARGS_LEVEL_KEY);
        if (level == null) {
            return;
        }
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < level.getStarLevel(); i++) {
            stars.append('\u2605');
        }
        starView.setText(stars);
        // A frozen level shows why instead of its functions.
        if (level.getStatus() == DataGroupStarLevel.CUR_STATUS_FROZEN) {
            errorMsgView.setVisibility(View.VISIBLE);
            levelContentLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(level.getFrozenContent())) {
                errorMsgView.setText(level.getFrozenContent());
            }
        } else if (level.getStatus() == DataGroupStarLevel.CUR_STATUS_USABLE) {
            errorMsgView.setVisibility(View.GONE);
            levelContentLayout.setVisibility(View.VISIBLE);
            DataOpenInfo openInfo = level.getOpenInfo();
            if (openInfo == null) {
                functionTitleView.setVisibility(View.GONE);
                functionList.setVisibility(View.GONE);
                return;
            }
            functionTitleView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(openInfo.getTitle())) {
                functionTitleView.setText(openInfo.getTitle());
            }
            List<String> values = openInfo.getValues();
            if (values != null) {
                for (String value : values) {
                    TextView item = new TextView(getContext());
                    item.setText(value);
                    functionList.addView(item);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(0);
            window.setDimAmount(0.0f);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
