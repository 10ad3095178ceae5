/*
 * Lets the user choose who may send private messages: everyone (type 0) or the follow option (type
 * 1). The caller starts it for a result with the current type in EXTRA_ALL_PERSON. initData reads
 * that type and a stored once-only tip flag, and updateSelection marks the matching row. Choices
 * go to PushLevelPrivilegePresenter.selectPrivilege, and the visible selection changes only when
 * the presenter calls showIndex. The first tap on the follow row shows a confirmation dialog
 * instead of selecting.
 */
package com.solrino.kilanovel.user.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.kilanovel.R;

/**
 * 类描述：我的-消息通知-私信权限（全员）、（我关注的和关注我的）
 */
public class PushLevelPrivilegeActivity extends BaseMVPActivity implements View.OnClickListener, IndexView {
    /**
     * Intent key carrying the current privilege type: 0 for everyone, 1 for the follow option.
     */
    public static final String EXTRA_ALL_PERSON = "intent_all_person";
    private int privilegeType;
    private ImageView allPersonIcon;
    private ImageView myFollowIcon;

    /**
     * While false, the next tap on the follow row shows the confirmation dialog instead of
     * selecting directly.
     */
    private boolean hasShownFollowTip;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Started for a result, so the caller's onActivityResult runs with requestCode when this
     * screen closes.
     */
    public static void start(Activity activity, int privilegeType, int requestCode) {
        Intent intent = new Intent(activity, PushLevelPrivilegeActivity.class);
        intent.putExtra(EXTRA_ALL_PERSON, privilegeType);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_level_privilege);
        initData();
        initViews();
    }

    protected PushLevelPrivilegePresenter newPresenter() {
        return new PushLevelPrivilegePresenter();
    }

    private void initData() {
        hasShownFollowTip = (boolean) SpUtils.get(this, "has_show_only_follow_tip", false);

        if (getIntent() != null) {
            // -1 when the extra is missing, which updateSelection treats like 1.
            privilegeType = getIntent().getIntExtra(EXTRA_ALL_PERSON, -1);
        }
    }

    private void initViews() {
        findViewById(R.id.fl_level_privilege_my_follow).setOnClickListener(this);
        findViewById(R.id.fl_level_privilege_all_person).setOnClickListener(this);
        allPersonIcon = findViewById(R.id.iv_level_privilege_all_person);
        myFollowIcon = findViewById(R.id.iv_level_privilege_my_follow);
        updateSelection();
    }

    /**
     * Only 0 marks the everyone row; any other value, including -1, marks the follow row, so
     * exactly one icon is visible.
     */
    private void updateSelection() {
        if (privilegeType == 0) {
            allPersonIcon.setVisibility(View.VISIBLE);
            myFollowIcon.setVisibility(View.GONE);
        } else {
            allPersonIcon.setVisibility(View.GONE);
            myFollowIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.fl_level_privilege_all_person) {
            ((PushLevelPrivilegePresenter) getPresenter()).selectPrivilege(0);

        } else if (i == R.id.fl_level_privilege_my_follow) {
            // The flag is set in memory here and persisted in showOnlyFollowTip before the dialog
            // appears, so after choosing "later" the next tap selects directly.
            if (!hasShownFollowTip) {
                hasShownFollowTip = true;
                showOnlyFollowTip();
            } else {
                ((PushLevelPrivilegePresenter) getPresenter()).selectPrivilege(1);
            }

        }

    }

    /**
     * 显示仅关注接收私信提示
     */
    private void showOnlyFollowTip() {
        SpUtils.put(this, "has_show_only_follow_tip", true);
        new CommonDialog(this)
                .hideTitle()
                .setContentText(R.string.push_level_privilege_only_follow_tips)
                .setNegativeText(R.string.later)
                .setPositiveText(R.string.make_sure_to_set)
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    // Only confirming selects the follow option (1).
                    @Override
                    public void onConfirmClick(View view) {
                        ((PushLevelPrivilegePresenter) getPresenter()).selectPrivilege(1);
                    }
                })
                .show();
    }

    @Override
    public void showIndex(int index) {
        // Called back with the chosen type; the selection icon changes only here, not on click.
        privilegeType = index;
        updateSelection();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
