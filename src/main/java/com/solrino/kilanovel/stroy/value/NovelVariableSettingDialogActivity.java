/*
 * Hosts the variable picker as a dialog-style activity that is started for a result. Its first
 * fragment is built from the intent extras. pendingVariable and pendingPosition hold an added or
 * edited variable until the back stack changes. onBackStackChanged then hands the pair to the list
 * fragment and resets it to null and -1.
 */
package com.solrino.kilanovel.stroy.value;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataNovelVariable;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.stroy.BaseSwitchDialogActivity;

public class NovelVariableSettingDialogActivity extends BaseSwitchDialogActivity {
    /**
     * Set through setPendingVariable and consumed on the next back-stack change. Null means
     * nothing is waiting.
     */
    private DataNovelVariable pendingVariable;

    private int pendingPosition;

    public DataNovelVariable getPendingVariable() {
        return pendingVariable;
    }

    public void setPendingVariable(DataNovelVariable pendingVariable, int pendingPosition) {
        this.pendingVariable = pendingVariable;
        this.pendingPosition = pendingPosition;
    }

    @Override
    public void onBackStackChanged() {
        if (fragmentManager != null) {
            // The list fragment is found by this tag. If no fragment carries it, the pending value
            // stays stored.
            Fragment topFragment = fragmentManager.findFragmentByTag("Android_NovelVariableSelectFragment");
            if (topFragment instanceof NovelVariableSelectFragment) {
                NovelVariableSelectFragment fragment = (NovelVariableSelectFragment) topFragment;
                if (pendingVariable != null) {
                    fragment.updateVariable(pendingVariable, pendingPosition);
                    // Clearing the pair afterwards means the same update is not applied again on a
                    // later back-stack change.
                    setPendingVariable(null, -1);
                }
            }

        }
    }

    /**
     * The extras written here are read back in createFirstFragment. The picker's confirm sets
     * RESULT_OK on this activity, and the caller receives it under requestCode.
     */
    public static void start(Activity context, int requestCode, long novelId, DataNovelVariable variable) {
        Intent intent = new Intent(context, NovelVariableSettingDialogActivity.class);
        intent.putExtra("novelId", novelId);
        intent.putExtra("variable", variable);
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(R.anim.online_bottom_in, R.anim.online_bottom_silent);
    }

    @Override
    protected BaseFragment createFirstFragment() {
        // Without an intent no first fragment is created. A missing "novelId" extra becomes 0.
        return getIntent() != null ? NovelVariableSelectFragment.newInstance(
                getIntent().getLongExtra("novelId", 0), (DataNovelVariable) getIntent().getSerializableExtra("variable")) : null;
    }
}
