/*
 * Shows the customer-service chat screen. onCreate reads the agent IM number from the launch
 * extras and puts a CustomChatFragment into fl_container. A fragment the fragment manager already
 * restored is reused instead of a new one being added. The static current field points to the live
 * instance. onResume clears pending notifications through the UIProvider notifier. onNewIntent
 * relaunches the screen when a different agent number arrives, and onBackPressed passes the press
 * to the fragment before the screen closes.
 */
package com.solrino.kilanovel.thirdplatform.easeui;

import android.content.Intent;
import android.os.Bundle;

import com.hyphenate.helpdesk.easeui.Notifier;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;
import com.hyphenate.helpdesk.easeui.ui.CustomChatFragment;
import com.hyphenate.helpdesk.easeui.util.CommonUtils;
import com.solrino.base.BaseActivity;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.user.other.SettingActivity;

/**
 * 聊天界面
 */
public class ChatActivity extends BaseActivity {
    private ChatFragment chatFragment;
    private String serviceImNumber;

    /**
     * Set in onCreate and cleared in onDestroy only if it still refers to this instance, so a
     * newer instance created before the older one is destroyed keeps its reference.
     */
    public static ChatActivity current=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        current=this;

        // onNewIntent compares later intents against this value; getExtras() returns null for an
        // intent without extras, so the launching intent must carry them.
        serviceImNumber=getIntent().getExtras().getString("extra_service_im_number");
        chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // After a configuration change the fragment manager has already restored the fragment, so
        // a new one is added only when none is found; this keeps two chat fragments from stacking.
        if (chatFragment == null) {
            chatFragment = new CustomChatFragment();
            chatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, chatFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Notifier notifier = UIProvider.getInstance().getNotifier();
        if (notifier != null){
            notifier.reset();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (current == this) {
            current=null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String  serviceIMNumber= intent.getStringExtra("extra_service_im_number");
        if(serviceImNumber.equals(serviceIMNumber)){
            super.onNewIntent(intent);
        }else{
            //如果要聊天的坐席号不同，需要重新创建chatFragment
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        chatFragment.onBackPressed();
        //如果是唯一的Activity，则在退出的时候跳转到设置页面
        if(CommonUtils.isSingleActivity(this)){
            Intent intent =new Intent(this, SettingActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();

    }

}
