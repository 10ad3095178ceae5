/*
 * Shows the group management screen and turns taps on four rows into launches of the data-edit,
 * info-flow, description-edit and community-management screens. The DataGroup arrives as a
 * serializable intent extra. It is replaced whenever a GroupChangeEvent is delivered, so later
 * taps pass the newest copy. Leaving by the back key or the title-bar back button sets a RESULT_OK
 * result carrying the static groupInfoModified flag, then clears that flag.
 */
package com.solrino.group.groupdetail.groupmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.solrino.group.groupdetail.groupmanager.groupdes.GroupDesModifyActivity;
import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.communitygroup.activity.CommunityManageActivity;
import com.solrino.kilanovel.communitygroup.group.GroupDataModifyActivity;
import com.solrino.kilanovel.communitygroup.group.GroupInfoFlowActivity;
import com.solrino.kilanovel.user.login.event.GroupChangeEvent;
import com.solrino.library.view.TitleBar;

/**
 * 圈子管理页
 */

public class GroupManagerActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private RelativeLayout dataModifyLayout;
    private RelativeLayout groupInfoLayout;
    private RelativeLayout desModifyLayout;
    private RelativeLayout partyManagerLayout;

    /**
     * Null when the launch intent had no extra; every row tap checks it and does nothing while it
     * is null.
     */
    private DataGroup group;

    /**
     * Static, so its value is not tied to one instance: finishWithResult copies it into the result
     * and then resets it to false, so a later opening starts from false.
     */
    public static boolean groupInfoModified;

    public static final String GROUP_INFO_EXTRA = "data_group_info";
    public static final String KEY_IS_MODIFY_GROUP_INFO = "key_is_modify_group_info";

    /**
     * The group travels as a Serializable extra under GROUP_INFO_EXTRA, which initData reads back
     * with the same key.
     */
    public static void start(Context context, DataGroup group) {
        Intent intent = new Intent(context, GroupManagerActivity.class);
        intent.putExtra(GROUP_INFO_EXTRA, group);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manager);
        // The order matters: initViews must assign the layout fields before initListeners attaches
        // click handlers to them.
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        dataModifyLayout = (RelativeLayout) findViewById(R.id.rl_group_data_modify);
        groupInfoLayout = (RelativeLayout) findViewById(R.id.rl_group_info);
        desModifyLayout = (RelativeLayout) findViewById(R.id.rl_group_des_modify);
        partyManagerLayout = (RelativeLayout) findViewById(R.id.rl_group_party_manager);
    }

    private void initData() {
        if (getIntent() != null) {
            // Yields null if the extra is absent, leaving group null until a GroupChangeEvent
            // arrives.
            group = (DataGroup) getIntent().getSerializableExtra(GROUP_INFO_EXTRA);
        }
    }

    private void initListeners() {
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back button takes the same path as the hardware back key, so both
                // return the modified flag.
                finishWithResult();
            }
        });
        dataModifyLayout.setOnClickListener(this);
        groupInfoLayout.setOnClickListener(this);
        desModifyLayout.setOnClickListener(this);
        partyManagerLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_group_data_modify:
                // Each row forwards the current group object; a null group makes the tap a no-op.
                if (group != null) {
                    GroupDataModifyActivity.start(this, group);
                }
                break;
            case R.id.rl_group_info:
                if (group != null) {
                    GroupInfoFlowActivity.start(this, group);
                }
                break;
            case R.id.rl_group_des_modify:
                if (group != null) {
                    GroupDesModifyActivity.start(this, group);
                }
                break;
            case R.id.rl_group_party_manager:
                if (group != null) {
                    // Unlike the other rows, only the group's id is passed on here.
                    CommunityManageActivity.start(this, group.getId());
                }
                break;
            default:
        }
    }

    /**
     * Receives GroupChangeEvent on the main thread through the event bus this activity opts into
     * below, and swaps in the event's group.
     */
    public void onEventMainThread(GroupChangeEvent event) {
        group = event.getGroup();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * 返回键增加返回值
     */
    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour so a result is always set before the activity
        // closes.
        finishWithResult();
    }

    public void finishWithResult() {
        Intent intent = new Intent();
        // The flag is read into the intent before it is reset on the next lines; swapping these
        // steps would always report false.
        intent.putExtra(KEY_IS_MODIFY_GROUP_INFO, groupInfoModified);
        setResult(RESULT_OK, intent);
        groupInfoModified = false;
        finish();
    }
}
