/*
 * Activity shown as a dialog that closes only through its one button; start and launch open it
 * with the refused feature's type as an extra.
 */
package com.solrino.base.youth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solrino.base.BaseActivity;
import com.solrino.base.R;

/**
 * Dialog telling the user that youth mode keeps this feature closed. The type says which feature
 * was refused (2: paying).
 */
public class YouthDialogActivity extends BaseActivity {

    public static final String KEY_TYPE = "youth_dialog_type";

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, YouthDialogActivity.class);
        intent.putExtra(KEY_TYPE, type);
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a context that isn't an Activity needs a new task, or
            // startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, int type) {
        start(context, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youth_dialog);
        // Touches outside the window don't close it, so the user must press the button.
        setFinishOnTouchOutside(false);
        findViewById(R.id.tv_youth_dialog_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
