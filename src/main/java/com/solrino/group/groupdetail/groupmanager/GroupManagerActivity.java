package com.solrino.group.groupdetail.groupmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.input.CommonInputActivity;
import com.solrino.base.input.InputParams;
import com.solrino.group.R;
import com.solrino.group.groupdetail.groupmanager.groupdes.GroupDesModifyActivity;
import com.solrino.library.view.TitleBar;

/**
 * A group leader's settings: the name, the members' title, the description and the introduction
 * page. On leaving it tells the caller whether anything was changed.
 */
public class GroupManagerActivity extends BaseActivity implements View.OnClickListener {

    public static final String GROUP_INFO_EXTRA = "data_group_info";
    public static final String KEY_IS_MODIFY_GROUP_INFO = "key_is_modify_group_info";
    private static final int REQUEST_EDIT = 1;

    /**
     * Set by the editing screens on a save; reported and cleared when this screen closes.
     */
    public static boolean groupInfoModified;

    private DataGroup group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_group_manager);
        if (getIntent() != null) {
            group = (DataGroup) getIntent().getSerializableExtra(GROUP_INFO_EXTRA);
        }
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        findViewById(R.id.rl_group_name).setOnClickListener(this);
        findViewById(R.id.rl_group_friend_title).setOnClickListener(this);
        findViewById(R.id.rl_group_desc).setOnClickListener(this);
        findViewById(R.id.rl_group_intro).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a group every entry does nothing.
        if (group == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.rl_group_name) {
            edit(GroupNameEditHelper.class, R.string.group_manager_name, group.getName(), 20);
        } else if (id == R.id.rl_group_friend_title) {
            edit(GroupFriendTitleEditHelper.class, R.string.group_manager_friend_title, group.getFriendTitle(), 10);
        } else if (id == R.id.rl_group_desc) {
            edit(GroupDescEditHelper.class, R.string.group_manager_desc, group.getGroupDesc(), 500);
        } else if (id == R.id.rl_group_intro) {
            GroupDesModifyActivity.start(this, group);
        }
    }

    private void edit(Class<?> helper, int title, String text, int maxLength) {
        Bundle bundle = new Bundle();
        bundle.putLong(GroupNameEditHelper.KEY_GROUP_ID, group.getId());
        CommonInputActivity.launch(this, new InputParams(helper.getName(), REQUEST_EDIT, getString(title), text,
                maxLength), bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            groupInfoModified = true;
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Reports whether the group was changed, then clears the flag for the next visit.
     */
    public void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra(KEY_IS_MODIFY_GROUP_INFO, groupInfoModified);
        setResult(RESULT_OK, intent);
        groupInfoModified = false;
        finish();
    }
}
