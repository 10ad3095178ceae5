/*
 * Shows the youth-mode explanation and one button whose label follows the stored status. The
 * button always opens VerifyPwdActivity without alwaysVerify, and that page changes the status.
 * onResume relabels the button when this page comes back to the front. isYouthModeOn is shared
 * with VerifyPwdActivity, which reads and writes the same uid-suffixed key.
 */
package com.solrino.person.youth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.utils.SpUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.person.R;

/**
 * What youth mode is, and the button that turns it on or off; either way goes through the
 * password page.
 */
public class YouthActivity extends BaseActivity {

    /**
     * This is only a prefix; the key used is this plus the signed-in uid, so each account has its
     * own flag.
     */
    static final String STATUS_KEY = "youth_model_status";

    private TextView switchView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, YouthActivity.class));
    }

    /**
     * Whether youth mode is on for the signed-in user.
     */
    static boolean isYouthModeOn(Context context) {
        // Reads an Integer with default 0, so an account that was never set reads as off; any
        // value other than 1 is off too.
        return (Integer) SpUtils.get(context, STATUS_KEY + ServiceHub.getInstance().getAccountService().getUid(), 0) == 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtils.dp2px(this, 20);
        content.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(this);
        titleView.setTextSize(20);
        titleView.setText(R.string.youth_mode_title);
        TextView descView = new TextView(this);
        descView.setText(R.string.youth_mode_desc);
        descView.setPadding(0, padding, 0, padding);
        switchView = new TextView(this);
        switchView.setBackgroundResource(R.drawable.round_rect_pink);
        switchView.setTextColor(getResources().getColor(R.color.color_FFFFFF));
        switchView.setGravity(android.view.Gravity.CENTER);
        switchView.setPadding(padding, padding / 2, padding, padding / 2);
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerifyPwdActivity.start(YouthActivity.this, false);
            }
        });
        content.addView(titleView);
        content.addView(descView);
        content.addView(switchView);
        setContentView(content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done in onResume rather than onCreate so the label is correct after returning from the
        // password page.
        switchView.setText(isYouthModeOn(this) ? R.string.youth_mode_close : R.string.youth_mode_open);
    }

    @Override
    public String getCurrentPageId() {
        return "youth_mode";
    }
}
