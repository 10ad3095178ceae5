/*
 * Runs one password screen for youth mode and stores per-user values in SpUtils under a fixed
 * prefix plus the signed-in uid. With the mode off, any four-digit entry is saved as an MD5 hash
 * and the status flag is set to 1. With the mode on, the entry's hash must match the stored one
 * before the flag is set to 0. YouthActivity reads the same status key to label its button.
 */
package com.solrino.person.youth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.utils.Md5Util;
import com.solrino.base.utils.SpUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.person.R;

/**
 * The youth mode password. With youth mode off, the password entered turns it on; with it on, the
 * right password turns it off. With alwaysVerify the page can't be left without the right
 * password, and the right password leaves youth mode on.
 */
public class VerifyPwdActivity extends BaseActivity {

    /**
     * Intent extra read once in onCreate; when it is absent the value is false.
     */
    private static final String KEY_ALWAYS_VERIFY = "always_verify";
    static final String PASSWORD_KEY = "youth_model_password";
    /**
     * Enforced twice: the LengthFilter caps typing at 4 characters, and submit rejects any other
     * length because fewer characters can still be entered.
     */
    static final int PASSWORD_LENGTH = 4;

    private EditText passwordView;
    private boolean alwaysVerify;

    public static void start(Context context, boolean alwaysVerify) {
        Intent intent = new Intent(context, VerifyPwdActivity.class);
        intent.putExtra(KEY_ALWAYS_VERIFY, alwaysVerify);
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a non-Activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alwaysVerify = getIntent().getBooleanExtra(KEY_ALWAYS_VERIFY, false);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtils.dp2px(this, 20);
        content.setPadding(padding, padding, padding, padding);
        TextView hintView = new TextView(this);
        hintView.setText(R.string.youth_pwd_hint);
        passwordView = new EditText(this);
        passwordView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        passwordView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        TextView confirmView = new TextView(this);
        confirmView.setText(R.string.common_confirm);
        confirmView.setPadding(0, padding, 0, padding);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(passwordView.getText().toString());
            }
        });
        content.addView(hintView);
        content.addView(passwordView);
        content.addView(confirmView);
        setContentView(content);
    }

    void submit(String password) {
        if (password.length() != PASSWORD_LENGTH) {
            showToast(R.string.youth_pwd_hint);
            return;
        }
        long uid = ServiceHub.getInstance().getAccountService().getUid();
        // Both keys end in the uid, so uid 42 gives "youth_model_status42" and each account keeps
        // its own mode and password.
        String statusKey = YouthActivity.STATUS_KEY + uid;
        String passwordKey = PASSWORD_KEY + uid;
        if (!YouthActivity.isYouthModeOn(this)) {
            SpUtils.put(this, passwordKey, Md5Util.md5(password));
            // Stored as an int because YouthActivity.isYouthModeOn casts the value to Integer and
            // compares it with 1.
            SpUtils.put(this, statusKey, 1);
            finish();
            return;
        }
        // Only hashes are compared; the plain password is never stored.
        if (!Md5Util.md5(password).equals(SpUtils.get(this, passwordKey, ""))) {
            showToast(R.string.youth_pwd_wrong);
            return;
        }
        if (!alwaysVerify) {
            SpUtils.put(this, statusKey, 0);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (!alwaysVerify) {
            super.onBackPressed();
        }
    }

    @Override
    public String getCurrentPageId() {
        return "youth_verify_password";
    }
}
