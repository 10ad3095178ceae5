/*
 * A bare activity that only inflates layout_activity_test. launch adds FLAG_ACTIVITY_NEW_TASK,
 * which lets a non-activity context, such as the application context, start it.
 */
package com.solrino.kilanovel.tablive.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solrino.base.BaseActivity;
import com.solrino.imsdk.im.live.UXIMChatRoom;
import com.solrino.kilanovel.R;
import com.solrino.room.core.LiveSdkDelegate;

public class TestActivity extends BaseActivity {

    private UXIMChatRoom chatRoom;
    private LiveSdkDelegate sdkDelegate;
    /**
     * No message code is matched, and returning false lets the Handler's own handleMessage run for
     * every message.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_test);


    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, TestActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
