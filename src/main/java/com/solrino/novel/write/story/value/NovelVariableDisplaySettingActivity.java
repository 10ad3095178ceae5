/*
 * Hosts the variable display selection flow and passes results between its fragments. start sends
 * the novel id and current variables as extras and opens the activity for a result with a
 * bottom-in transition. getInitialFragment turns those extras into the selection fragment. Edit
 * fragments leave a pending variable, role and position here. When navigation returns to the first
 * fragment, onBackToFirstFragment hands them to the selection fragment and resets them.
 */
package com.solrino.novel.write.story.value;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataNovelVariable;
import com.solrino.base.bean.data.DataStoryRoleBean;
import com.solrino.novel.R;
import com.solrino.novel.write.story.BaseSwitchDialogActivity;

import java.io.Serializable;
import java.util.List;

public class NovelVariableDisplaySettingActivity extends BaseSwitchDialogActivity {

    private DataNovelVariable pendingVariable;
    private DataStoryRoleBean pendingRole;
    /**
     * -1 means no position; updateVariableAt treats it as "append".
     */
    private int pendingPosition = -1;

    public DataNovelVariable getPendingVariable() {
        return pendingVariable;
    }

    public void setPendingVariable(DataNovelVariable pendingVariable) {
        this.pendingVariable = pendingVariable;
    }

    public DataStoryRoleBean getPendingRole() {
        return pendingRole;
    }

    public void setPendingRole(DataStoryRoleBean pendingRole) {
        this.pendingRole = pendingRole;
    }

    public int getPendingPosition() {
        return pendingPosition;
    }

    public void setPendingPosition(int pendingPosition) {
        this.pendingPosition = pendingPosition;
    }

    @Override
    public void onBackToFirstFragment(){
        if (fragmentManager != null){
            // The selection fragment is found by this tag. If nothing carries it, pending values
            // stay stored and nothing is applied.
            Fragment fragment = fragmentManager.findFragmentByTag("Android_NovelVariableDisplaySelectFragment");
            if (fragment instanceof NovelVariableDisplaySelectFragment){
                // The variable is applied first and the position reset to -1. If a role was
                // pending at the same time, the check below then skips it.
                if (pendingVariable != null){
                    ((NovelVariableDisplaySelectFragment) fragment).updateVariableAt(pendingVariable, pendingPosition);
                    setPendingVariable(null);
                    setPendingPosition(-1);
                }
                // A role is applied only with a valid position, because updateRoleAt looks the
                // item up by index.
                if (pendingRole != null && pendingPosition >= 0){
                    ((NovelVariableDisplaySelectFragment) fragment).updateRoleAt(pendingRole, pendingPosition);
                    setPendingRole(null);
                    setPendingPosition(-1);
                }
            }
        }
    }

    public static void start(Activity activity, int requestCode, long novelId, List<DataNovelVariable> variableList) {
        Intent intent = new Intent(activity, NovelVariableDisplaySettingActivity.class);
        intent.putExtra("novelId", novelId);
        intent.putExtra("variableList", (Serializable) variableList);
        // The result reaches the caller's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.online_bottom_in, R.anim.online_bottom_silent);
    }

    @Override
    protected BaseFragment getInitialFragment() {
        if (getIntent() != null) {
            // The list extra is read back as Serializable and cast; a missing extra gives null.
            return NovelVariableDisplaySelectFragment.newInstance(getIntent().getLongExtra("novelId", 0),
                    (List<DataNovelVariable>) getIntent().getSerializableExtra("variableList"));
        }
        return null;
    }
}
