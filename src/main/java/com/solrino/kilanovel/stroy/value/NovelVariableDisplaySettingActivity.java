/*
 * Hosts the variable selection page as a bottom dialog started for a result; the chosen list comes
 * back from that page. Child pages store a pending variable or role, plus a row position, through
 * the setters. Each back-stack change then hands these to the selection page and resets them.
 */
package com.solrino.kilanovel.stroy.value;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataNovelVariable;
import com.solrino.base.bean.data.DataStoryRoleBean;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.stroy.BaseSwitchDialogActivity;

import java.io.Serializable;
import java.util.List;

public class NovelVariableDisplaySettingActivity extends BaseSwitchDialogActivity {

    private DataNovelVariable variable;
    private DataStoryRoleBean roleBean;
    /**
     * -1 means no row; a variable with this position is appended by the selection page.
     */
    private int position = -1;

    public DataNovelVariable getVariable() {
        return variable;
    }

    public void setVariable(DataNovelVariable variable) {
        this.variable = variable;
    }

    public DataStoryRoleBean getRoleBean() {
        return roleBean;
    }

    public void setRoleBean(DataStoryRoleBean roleBean) {
        this.roleBean = roleBean;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onBackStackChanged() {
        if (fragmentManager != null) {
            // If no fragment with this tag is the selection page, the pending values stay stored.
            Fragment fragment = fragmentManager.findFragmentByTag("Android_NovelVariableDisplaySelectFragment");
            if (fragment instanceof NovelVariableDisplaySelectFragment) {
                NovelVariableDisplaySelectFragment displaySelectFragment = (NovelVariableDisplaySelectFragment) fragment;

                // A variable is applied at any position. Afterwards position is -1, so a role
                // pending in the same pass waits for a later change.
                if (variable != null) {
                    displaySelectFragment.updateVariableAt(variable, position);
                    setVariable(null);
                    setPosition(-1);
                }

                // Roles are applied only to an existing row, that is a position of 0 or more.
                if (roleBean != null) {
                    if (position >= 0) {//修改
                        displaySelectFragment.updateRoleAt(roleBean, position);
                        setRoleBean(null);
                        setPosition(-1);
                    }
                }
            }
        }
    }

    public static void start(Activity activity, int requestCode, long novelId, List<DataNovelVariable> list) {
        Intent intent = new Intent(activity, NovelVariableDisplaySettingActivity.class);
        intent.putExtra("novelId", novelId);
        intent.putExtra("variableList", (Serializable) list);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.online_bottom_in, R.anim.online_bottom_silent);
    }

    @Override
    protected BaseFragment createFirstFragment() {
        if (getIntent() != null) {
            // Reads the same extras that start writes.
            return NovelVariableDisplaySelectFragment.newInstance(getIntent().getLongExtra("novelId", 0),
                    (List<DataNovelVariable>) getIntent().getSerializableExtra("variableList"));
        }
        return null;
    }
}
