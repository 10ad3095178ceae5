/*
 * Hosts the variable selection flow as a dialog-style activity started for a result. Its first
 * fragment is a NovelVariableSelectFragment built from the intent's novelId and variable extras. A
 * variable passed to setPending is applied to that fragment when the host returns to it, and the
 * pending slot is then cleared so the update is applied once.
 */
package com.solrino.novel.write.story.value;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataNovelVariable;
import com.solrino.novel.R;
import com.solrino.novel.write.story.BaseSwitchDialogActivity;

public class NovelVariableSettingDialogActivity extends BaseSwitchDialogActivity {
    private DataNovelVariable pendingVariable;
    /**
     * Row to update; -1 means the variable is new and is appended.
     */
    private int pendingIndex;

    public DataNovelVariable getPendingVariable(){
        return pendingVariable;
    }

    /**
     * 待更新的变量及其位置
     * @param pendingVariable
     */
    public void setPending(DataNovelVariable pendingVariable,int pendingIndex){
        this.pendingVariable = pendingVariable;
        this.pendingIndex = pendingIndex;
    }
    @Override
    public void onBackToFirstFragment() {
        if(fragmentManager != null){
            // The select fragment is found by this tag, so the update is skipped if no fragment
            // with that tag is present.
            Fragment fragment = fragmentManager.findFragmentByTag("Android_NovelVariableSelectFragment");
            if(fragment instanceof NovelVariableSelectFragment){
               NovelVariableSelectFragment variableSelectFragment = (NovelVariableSelectFragment) fragment;
               if(pendingVariable != null){
                   variableSelectFragment.updateVariable(pendingVariable,pendingIndex);
                   setPending(null,-1);
               }
            }
        }

    }

    public static void start(Activity activity,int requestCode,long novelId, DataNovelVariable variable) {
        Intent intent = new Intent(activity, NovelVariableSettingDialogActivity.class);
        intent.putExtra("novelId",novelId);
        intent.putExtra("variable",variable);
        activity.startActivityForResult(intent,requestCode);
        activity.overridePendingTransition(R.anim.online_bottom_in,R.anim.online_bottom_silent);
    }
    @Override
    protected BaseFragment getInitialFragment() {
        // Without an intent no initial fragment is returned; an absent novelId extra falls back to
        // 0.
        if(getIntent() != null){
            return NovelVariableSelectFragment.newInstance(getIntent().getLongExtra("novelId",0),(DataNovelVariable) getIntent().getSerializableExtra("variable"));
        }
        return null;
    }
}
