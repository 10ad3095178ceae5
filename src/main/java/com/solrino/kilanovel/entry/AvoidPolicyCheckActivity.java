/*
 * The route taken instead of the newcomer interest test while in audit mode. It opens the home
 * through MainActivity.launchTab, then finishes itself so that Back from the home does not return
 * here. It sets no layout.
 */
package com.solrino.kilanovel.entry;

import android.os.Bundle;

import com.solrino.base.BaseActivity;
import com.solrino.kilanovel.main.MainActivity;

/**
 * Taken instead of the newcomer's interest test while the app is under review (audit mode): the
 * test is skipped and the home opens.
 */
public class AvoidPolicyCheckActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.launchTab(this, false, 0);
        finish();
    }
}
