/*
 * Shows a full-screen dialog with a group's star level, read from the serializable
 * DataGroupStarLevel that newInstance puts in the arguments. onCreateView looks up the views,
 * wires the dismiss clicks and then binds the level data, in that order, because both later steps
 * use the view fields. Binding branches on the level's status: status 3 shows the frozen message
 * and hides the level content, and status 1 shows upgrade conditions in a vertical list and
 * unlocked functions in a horizontal row. onActivityCreated then turns off the window animation
 * and dimming and stretches the window to fill the screen.
 */
package com.solrino.group.groupdetail.starlevel;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataConditionInfos;
import com.solrino.base.bean.data.DataGroupStarLevel;
import com.solrino.base.bean.data.DataOpenInfo;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.communitygroup.group.adapter.GroupStarFunctionAdapter;
import com.solrino.kilanovel.communitygroup.group.adapter.GroupUpgradeConditionAdapter;
import com.solrino.kilanovel.view.StarLevelView;

import java.util.List;

public class GroupStarLevelFragment extends DialogFragment
        implements View.OnClickListener {

    /**
     * Bundle key shared by newInstance, which writes the level, and bindLevelData, which reads it
     * back.
     */
    public static final String argsLevelKey = "key_data_group_level";

    private LinearLayout rootLayout;
    private TextView titleView;
    private TextView errorMsgView;
    private StarLevelView starLevelView;
    private LinearLayout levelContentLayout;
    private RecyclerView conditionList;
    private GroupUpgradeConditionAdapter conditionAdapter;
    private TextView functionTitleView;
    private RecyclerView functionList;
    private GroupStarFunctionAdapter functionAdapter;
    private ImageView closeButton;


    /**
     * The level travels in the arguments bundle rather than a field, so bindLevelData can only see
     * it through getArguments(); putSerializable requires DataGroupStarLevel to be Serializable.
     */
    public static GroupStarLevelFragment newInstance(DataGroupStarLevel level) {
        GroupStarLevelFragment fragment = new GroupStarLevelFragment();
        Bundle args = new Bundle();
        args.putSerializable(argsLevelKey, level);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate
        // rather than onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_group_star_level, container);
        // initViews must run first, since bindClicks and bindLevelData dereference the fields it
        // assigns.
        initViews(rootView);
        bindClicks();
        bindLevelData();
        return rootView;
    }

    private void initViews(View rootView) {
        rootLayout = (LinearLayout) rootView.findViewById(R.id.ll_root);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        errorMsgView = (TextView) rootView.findViewById(R.id.tv_error_msg);
        starLevelView = (StarLevelView) rootView.findViewById(R.id.slv_group_star_level);
        levelContentLayout = (LinearLayout) rootView.findViewById(R.id.ll_star_level_content);
        conditionList = (RecyclerView) rootView.findViewById(R.id.rv_upgrade_condition);
        functionTitleView = (TextView) rootView.findViewById(R.id.tv_star_function_title);
        functionList = (RecyclerView) rootView.findViewById(R.id.rv_star_function);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
    }

    private void bindClicks() {
        // A tap anywhere on the root layout dismisses the dialog, just like the close icon; both
        // go through onClick.
        rootLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.ll_root:
                dismiss();
                break;
            default:
                break;
        }
    }

    private void bindLevelData() {
        // The title is set before the arguments are checked, so it appears even when no level was
        // passed.
        titleView.setText(getString(R.string.title_group_star_level));
        if (getArguments() != null) {
            DataGroupStarLevel level = (DataGroupStarLevel) getArguments().getSerializable(argsLevelKey);
            if (level != null) {
                // The star count is set before the status checks, so it shows for every status,
                // frozen included.
                starLevelView.setCurLevel(level.getStarLevel());
                if (level.getStatus() == 3) {
                    //星级被冻结
                    errorMsgView.setVisibility(View.VISIBLE);
                    levelContentLayout.setVisibility(View.GONE);
                    // The error text is replaced only when frozen content is non-empty; otherwise
                    // the text from the layout stays.
                    if (!TextUtils.isEmpty(level.getFrozenContent())) {
                        errorMsgView.setText(level.getFrozenContent());
                    }
                }

                // Status values other than 1 and 3 touch no visibility, leaving both the error
                // view and the content as the layout defines them.
                if (level.getStatus() == 1) {
                    errorMsgView.setVisibility(View.GONE);
                    levelContentLayout.setVisibility(View.VISIBLE);
                    List<DataConditionInfos> conditionInfos = level.getConditionInfos();
                    // A null or empty condition list never gets an adapter, so the list renders
                    // nothing.
                    if (conditionInfos != null && conditionInfos.size() > 0) {
                        conditionAdapter = new GroupUpgradeConditionAdapter();
                        conditionList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                        conditionList.setAdapter(conditionAdapter);
                        conditionAdapter.setItems(conditionInfos);
                    }
                    DataOpenInfo openInfo = level.getOpenInfo();
                    // A null openInfo hides both the function title and the list; a present one
                    // shows the title even when its values are empty, and then the list keeps its
                    // layout visibility.
                    if (openInfo != null) {
                        functionTitleView.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(openInfo.getTitle())) {
                            functionTitleView.setText(openInfo.getTitle());
                        }
                        List<String> values = openInfo.getValues();
                        if (values != null && values.size() > 0) {
                            functionList.setVisibility(View.VISIBLE);
                            functionAdapter = new GroupStarFunctionAdapter();
                            functionList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                            functionList.setAdapter(functionAdapter);
                            functionAdapter.setItems(values);
                        }
                    } else {
                        functionTitleView.setVisibility(View.GONE);
                        functionList.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            // An animation of 0 disables window animations, a dim of 0 leaves what lies behind
            // undimmed, and MATCH_PARENT in both directions makes the root layout cover the screen
            // so a tap outside the content dismisses.
            window.setWindowAnimations(0);
            window.setDimAmount(0.0f);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
