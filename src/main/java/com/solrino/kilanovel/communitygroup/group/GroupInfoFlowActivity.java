/*
 * Edits a group's info-flow tabs. On creation the group is read from the intent and the presenter
 * is asked for its flows; onInfoFlowsLoaded splits them into a fixed list and a drag-sortable
 * custom list. In the custom list a flow can be renamed through CommonInputActivity or deleted
 * after a confirm dialog, and activities chosen in a picker bounded by flowLimit and activityCount
 * are added to it. The title bar's right button saves the fixed flows followed by the custom ones
 * in their current order. A successful save marks GroupManagerActivity.groupInfoModified and
 * closes the screen.
 */
package com.solrino.kilanovel.communitygroup.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataInfoFlow;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.input.CommonInputActivity;
import com.solrino.base.input.InputParams;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.kilanovel.R;
import com.solrino.group.groupdetail.groupmanager.GroupManagerActivity;
import com.solrino.group.groupdetail.groupmanager.InfoFlowAdapter;
import com.solrino.group.groupdetail.groupmanager.SelectActivitysDialogFragment;
import com.solrino.kilanovel.communitygroup.group.adapter.InfoFlowSortAdapter;
import com.solrino.library.view.OnLeftClickListener;
import com.solrino.library.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoFlowActivity extends BaseMVPActivity implements GroupInfoFlowView {

    public static final String FRAGMENT_TAG = "Android_GroupInfoFlowFragment";
    public static final String DATA_GROUP_KEY = "key_data_group";
    private TitleBar titleBar;
    private RecyclerView fixedList;
    private InfoFlowAdapter fixedAdapter;
    private RecyclerView listView;
    private InfoFlowSortAdapter listAdapter;
    private DataGroup group;
    private TextView addActivityView;
    private ConfirmDialog noActivityDialog;
    private ConfirmDialog deleteDialog;

    /**
     * onActivityResult applies a result only when it carries this request code.
     */
    private final int requestCode = 1;
    /**
     * The row whose rename is pending; -1 means none, and any result is then dropped.
     */
    private int editingPosition = -1;
    /**
     * The limit passed to the activity picker: 5 unless the loaded data gives a positive maxCount.
     */
    private int flowLimit = 5;
    /**
     * Count of activity flows (type 5) in the lists, passed to the picker together with flowLimit.
     */
    private int activityCount = 0;

    @Override
    protected BasePresenter createPresenter() {
        // getPresenter() is cast to GroupInfoFlowPresenter throughout, so an override of
        // newPresenter must return that type or a subclass.
        return newPresenter();
    }

    public static void start(Context context, DataGroup group) {
        Intent intent = new Intent(context, GroupInfoFlowActivity.class);
        // DataGroup travels as a Serializable extra and is read back with getSerializableExtra in
        // initRecyclerViews.
        intent.putExtra(DATA_GROUP_KEY, group);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_info_flow);
        bindViews();
        initRecyclerViews();
        setListeners();
    }

    private void bindViews() {
        titleBar = findViewById(R.id.title_bar);
        fixedList = findViewById(R.id.rv_info_flow_tab_fixed_list);
        listView = findViewById(R.id.rv_info_flow_tab_list);
        addActivityView = findViewById(R.id.tv_add_activity);
        NestedScrollView scrollView = findViewById(R.id.ns_scroll_view);
        scrollView.setNestedScrollingEnabled(false);
    }

    private void initRecyclerViews() {
        if (getIntent() != null) {
            // With no group the load request is skipped and both lists stay empty. The add and
            // delete handlers read group.getId() directly, so they assume a group was passed.
            group = (DataGroup) getIntent().getSerializableExtra(DATA_GROUP_KEY);
        }
        // 请求小圈详细信息流tab数据
        if (group != null) {
            ((GroupInfoFlowPresenter) getPresenter()).requestInfoFlows((long) group.getId());
        }

        LinearLayoutManager fixedManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        fixedList.setLayoutManager(fixedManager);
        fixedAdapter = new InfoFlowAdapter();
        fixedList.setAdapter(fixedAdapter);

        LinearLayoutManager listManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(listManager);
        listAdapter = new InfoFlowSortAdapter();
        listView.setAdapter(listAdapter);
        // 设置拖动
        listAdapter.getItemTouchHelper().attachToRecyclerView(listView);
    }

    private void setListeners() {
        titleBar.setLeftOnClickListener(new OnLeftClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
        titleBar.setRightOnClickListener(new OnLeftClickListener() {
            @Override
            public void onViewClick(View view) {
                if (group != null) {
                    List<DataInfoFlow> flows = collectFlows();
                    // Saves only when there is at least one flow; collectFlows reads the adapters'
                    // current contents each time it runs.
                    if (flows != null && flows.size() > 0) {
                        ((GroupInfoFlowPresenter) getPresenter()).saveInfoFlows(group.getId(), collectFlows());
                    }
                }
            }
        });
        addActivityView.setOnClickListener(new OnLeftClickListener() {
            @Override
            public void onViewClick(View view) {
                ((GroupInfoFlowPresenter) getPresenter()).queryActivities(group.getId());
                // The button stays off until onActivitiesLoaded, onNoActivity or enableAddActivity
                // turns it back on, so repeated taps cannot start overlapping queries.
                addActivityView.setEnabled(false);
            }
        });
        listAdapter.setOnItemActionListener(new InfoFlowSortAdapter.OnItemActionListener() {
            @Override
            public void onEditName(int position, DataInfoFlow flow) {
                // Kept so that onActivityResult knows which row to rename.
                editingPosition = position;
                // 跳转自定义名称界面
                InputParams params = new InputParams(null, 1,
                        getString(R.string.info_flow_self_name_hint), flow.getName(), 5);
                CommonInputActivity.launch(GroupInfoFlowActivity.this, params);
            }

            @Override
            public void onDelete(int position, DataInfoFlow flow) {
                // 处理自定义流的删除
                confirmDelete(position, flow);
            }
        });
    }

    private void confirmDelete(final int position, final DataInfoFlow flow) {
        // Confirming only asks the presenter to delete; the row is removed later, in
        // onInfoFlowDeleted.
        ConfirmDialog.ConfirmClickListener listener = new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                ((GroupInfoFlowPresenter) getPresenter()).deleteInfoFlow(group.getId(), flow, position);
            }
        };
        // The dialog is built once and reused; its confirm listener is replaced on each call, so
        // it always carries the latest position and flow.
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog(this);
            deleteDialog.setTitleText(getString(R.string.activity_delete))
                    .setContent(R.string.delete_flow_activity)
                    .setContentColor(getResources().getColor(R.color.color_989A9B))
                    .setConfirmText(R.string.common_confirm)
                    .setCancelText(R.string.common_cancel);
        }
        deleteDialog.setConfirmListener(listener).show();

    }

    private List<DataInfoFlow> collectFlows() {
        // The save order is the fixed flows first, then the custom ones in their dragged order.
        List<DataInfoFlow> flows = new ArrayList<>();
        // 固定信息流tab
        flows.addAll(fixedAdapter.getData());
        // 自定义拖动排序tab
        flows.addAll(listAdapter.getData());
        return flows;
    }


    @Override
    protected BaseView getUI() {
        return this;
    }

    protected GroupInfoFlowPresenter newPresenter() {
        return new GroupInfoFlowPresenter();
    }

    @Override
    public void onInfoFlowsLoaded(List<DataInfoFlow> flows, int maxCount) {
        // A non-positive maxCount keeps the previous limit.
        if (maxCount > 0) {
            flowLimit = maxCount;
        }
        List<DataInfoFlow> fixedList = new ArrayList<>();
        List<DataInfoFlow> customList = new ArrayList<>();
        // 过滤出固定的与可变的信息流
        if (flows != null && flows.size() > 0) {
            for (DataInfoFlow flow : flows) {
                if (flow == null) continue;
                // Types 52 and 2 are skipped before counting, so they are never shown or saved.
                if (flow.getType() == 52 || flow.getType() == 2) {
                    continue;
                }
                // 统计当前已有活动数量
                if (flow.getType() == 5) {
                    // The count is taken before sorting into lists, so a type-5 flow counts
                    // whether it ends up fixed or custom; each load adds to the count rather than
                    // resetting it.
                    activityCount++;
                }
                if (isCustomizable(flow)) {
                    customList.add(flow);
                } else {
                    fixedList.add(flow);
                }
            }
        }

        // An empty list is hidden, and its adapter keeps whatever data it held before.
        if (fixedList.size() > 0) {
            this.fixedList.setVisibility(View.VISIBLE);
            fixedAdapter.setData(fixedList);
        } else {
            this.fixedList.setVisibility(View.GONE);
        }

        if (customList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            listAdapter.setData(customList);
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    private boolean isCustomizable(DataInfoFlow flow) {
        // A flow is customizable when any one of these holds: it can be hidden, it is not fixed,
        // or its name can be changed. Example: isFixed 1, isCanHidden 0 and isCanModifyName 0 put
        // it in the fixed list; isFixed 1 with isCanModifyName 1 puts it in the custom list.
        if (flow != null && (flow.getIsCanHidden() == 1
                || flow.getIsFixed() != 1 || flow.getIsCanModifyName() == 1)) {
            return true;
        }
        return false;
    }

    @Override
    public void onSaveResult(boolean isOk) {
        if (isOk) {
            // A failed save leaves the screen open and the static flag unchanged.
            GroupManagerActivity.groupInfoModified = true;
            finish();
        }
    }

    @Override
    public void onActivitiesLoaded(List<DataPartyInfo> activitys) {
        // The picker gets the current limit and activity count, and the loaded activities go in
        // through setSelectedParties. The add button is enabled again once the picker is shown.
        SelectActivitysDialogFragment dialogFragment = SelectActivitysDialogFragment
                .newInstance(group.getId(), flowLimit, activityCount);
        dialogFragment.setSelectedParties(activitys);
        dialogFragment.show(getSupportFragmentManager(), "select_activitys");
        dialogFragment.setSelectListener(selectListener);
        addActivityView.setEnabled(true);
    }

    private SelectActivitysDialogFragment.SelectCallback selectListener =
            new SelectActivitysDialogFragment.SelectCallback() {
                @Override
                public void onSelected(List<DataPartyInfo> activitys) {
                    // The presenter turns the chosen activities into flows, which are appended to
                    // the end of the custom list. The count grows by the number added, so the next
                    // picker sees it.
                    List<DataInfoFlow> infoFlows = ((GroupInfoFlowPresenter) getPresenter()).convertPartyInfos(activitys);
                    listAdapter.addData(infoFlows);
                    activityCount += infoFlows.size();
                }
            };

    @Override
    public void onNoActivity() {
        // Built on first use with only a confirm button, and reused after that.
        if (noActivityDialog == null) {
            noActivityDialog = new ConfirmDialog(this);
            noActivityDialog.setContent(R.string.no_activity_enable_message)
                    .setTitleText(getString(R.string.no_activity))
                    .setContentColor(getResources().getColor(R.color.color_989A9B))
                    .hideCancelButton()
                    .setConfirmText(R.string.i_know);
        }
        noActivityDialog.show();
        addActivityView.setEnabled(true);
    }

    @Override
    public void onInfoFlowDeleted(int position) {
        // Each delete reported here lowers activityCount by one, whatever the deleted flow's type.
        activityCount--;
        listAdapter.removeItem(position);
        // 检测position的合法性
        if (listAdapter.getData() != null && listAdapter.getData().size() > position && position >= 0) {
            // Rows after the removed one are rebound so their positions are current. Example: with
            // 6 rows, deleting position 2 leaves 5, and the range (2, 3) covers positions 2 to 4;
            // deleting the last row skips this step.
            listAdapter.notifyItemRangeChanged(position, listAdapter.getData().size() - position);
        }
        GroupManagerActivity.groupInfoModified = true;
    }

    @Override
    public void enableAddActivity() {
        addActivityView.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null) {
            String content = data.getStringExtra("result_data");
            // The name from "result_data" goes to the remembered row, and the marker is then
            // cleared so a later result is not applied to it again.
            if (editingPosition != -1) {
                listAdapter.updateName(editingPosition, content);
                editingPosition = -1;
            }
        }
    }
}
