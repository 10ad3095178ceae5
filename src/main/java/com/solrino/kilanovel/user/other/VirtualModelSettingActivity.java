/*
 * Screen with a single switch image that shows whether the virtual model is displayed, read from
 * the logged-in user's character data. A tap asks VirtualModelPresenter to toggle it and logs a
 * statistics event. The local flag and image flip only when the presenter calls
 * setVirtualModelSwitch(true). Without login data or character data, the image keeps its layout
 * default and taps do nothing.
 */
package com.solrino.kilanovel.user.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 设置页面
 */
@Deprecated
public class VirtualModelSettingActivity extends BaseMVPActivity implements View.OnClickListener, VirtualModelView {
    public static String pageTag = "Android_VirtualModelSettingActivity";
    private ImageView modelImage;
    /**
     * Character data taken from the login data; while it is null, the switch ignores taps.
     */
    private UserCharacterResp characterResp;
    /**
     * Last state set by setVirtualModelSwitch.
     */
    private boolean switchState;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseView getUI() {
        return asView();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, VirtualModelSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_virtual_image_setting);
        // Views must be bound before the listeners are set and the image is updated, since both
        // use modelImage.
        bindViews();
        setListeners();
        loadCharacter();
    }

    private void bindViews() {
        modelImage = (ImageView) findViewById(R.id.iv_virtual_model_show);
    }

    private void setListeners() {
        modelImage.setOnClickListener(this);
    }

    private void loadCharacter() {
        DataLogin loginData = LoginInfoManager.getInstance().getLoginData();
        if (loginData != null) {
            UserCharacterResp userCharacterResp = loginData.getUserCharacterResp();
            if (userCharacterResp != null) {
                characterResp = userCharacterResp;
                modelImage.setImageResource(userCharacterResp.isShowVirtualModel() ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
            }
        }
    }

    protected VirtualModelPresenter newPresenter() {
        return new VirtualModelPresenter();
    }

    @Override
    public void setVirtualModelSwitch(boolean state) {
        // false leaves everything unchanged; true flips the stored flag, for example from shown
        // (1) to hidden (0) with the closed image.
        if (state) {
            if (characterResp != null) {
                switchState = !characterResp.isShowVirtualModel();
                characterResp.setIsShowVirtualModel(switchState ? 1 : 0);
                modelImage.setImageResource(switchState ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.iv_virtual_model_show == v.getId()) {
            if (characterResp != null) {
                ((VirtualModelPresenter) getPresenter()).toggleVirtualModel(characterResp);
                // The event value is the flag as read right after toggleVirtualModel is called,
                // appended as text.
                StatisticsUtils.onEvent(AppManager.getInstance().getContext(), "click_nlswitch", characterResp.getIsShowVirtualModel() + "" );
            }
        }
    }

    /**
     * Returns this activity as the view; getUI goes through it.
     */
    protected VirtualModelView asView() {
        return this;
    }
}
