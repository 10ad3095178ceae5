/*
 * Hosts the value-setting dialog. start() passes the current value, the range and whether random
 * is allowed as extras, then opens the dialog for a result with a bottom slide-in animation.
 * createFirstFragment turns those extras into the first NovelValueSelectFragment page. Later pages
 * set this activity's result, which returns to the caller under its requestCode.
 */
package com.solrino.kilanovel.stroy.value;

import android.app.Activity;
import android.content.Intent;

import com.solrino.base.BaseFragment;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.stroy.BaseSwitchDialogActivity;

public class NovelValueSettingDialogActivity extends BaseSwitchDialogActivity {

    public static void start(Activity activity, int requestCode, boolean isShowRandom, long value, long min, long max) {
        Intent intent = new Intent(activity, NovelValueSettingDialogActivity.class);
        intent.putExtra("isShowRandom", isShowRandom);
        intent.putExtra("value", value);
        intent.putExtra("min", min);
        intent.putExtra("max", max);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.online_bottom_in, R.anim.online_bottom_silent);
    }

    @Override
    protected BaseFragment createFirstFragment() {
        // These defaults, false and -1 values, apply when there is no intent, and the pages then
        // show no prefilled values.
        boolean isShowRandom = false;
        long value = -1;
        long min = -1;
        long max = -1;
        if (getIntent() != null) {
            isShowRandom = getIntent().getBooleanExtra("isShowRandom", false);
            value = getIntent().getLongExtra("value", -1);
            min = getIntent().getLongExtra("min", -1);
            max = getIntent().getLongExtra("max", -1);
        }
        return NovelValueSelectFragment.newInstance(isShowRandom, value, min, max);
    }
}
