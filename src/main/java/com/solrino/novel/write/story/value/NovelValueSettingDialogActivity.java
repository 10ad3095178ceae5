/*
 * Dialog-style host that opens on NovelValueSelectFragment. start packs the options into intent
 * extras, and getInitialFragment reads them back and forwards them as fragment arguments, so the
 * caller's result comes back under its own request code.
 */
package com.solrino.novel.write.story.value;

import android.app.Activity;
import android.content.Intent;

import com.solrino.base.BaseFragment;
import com.solrino.novel.R;
import com.solrino.novel.write.story.BaseSwitchDialogActivity;

public class NovelValueSettingDialogActivity extends BaseSwitchDialogActivity {

    public static void start(Activity context, int requestCode, boolean isShowRandom, long value,
                             long min, long max) {
        Intent intent = new Intent(context, NovelValueSettingDialogActivity.class);
        intent.putExtra("isShowRandom", isShowRandom);
        intent.putExtra("value", value);
        intent.putExtra("min", min);
        intent.putExtra("max", max);
        // Started for a result so the caller gets the outcome under requestCode, with the custom
        // transition applied right after launch.
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(R.anim.online_bottom_in, R.anim.online_bottom_silent);
    }

    @Override
    protected BaseFragment getInitialFragment() {
        boolean isShowRandom = false;
        // These -1 and false defaults match the fragment's own defaults, so a missing extra
        // arrives as -1 either way.
        long value = -1, min = -1, max = -1;
        if (getIntent() != null) {
            isShowRandom = getIntent().getBooleanExtra("isShowRandom", false);
            value = getIntent().getLongExtra("value", -1);
            min = getIntent().getLongExtra("min", -1);
            max = getIntent().getLongExtra("max", -1);
        }
        return NovelValueSelectFragment.newInstance(isShowRandom, value, min, max);
    }
}
