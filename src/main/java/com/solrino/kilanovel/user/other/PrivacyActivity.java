/*
 * Shows two privacy toggles, one for room entry and one for rank, as image views whose selected
 * state stands for on or off. On create it asks PrivacyPresenter to load the settings, and the
 * presenter pushes values back through setCheckStates, setCheckState and setEnabledState. Clicks
 * send the opposite of the current selected state to the presenter instead of flipping the image
 * directly.
 */
package com.solrino.kilanovel.user.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.kilanovel.R;

/**
 * 隐私界面
 */
public class PrivacyActivity extends BaseMVPActivity implements View.OnClickListener, ToggleView {

    /**
     * The selected state of each image is the switch value; onClick reads it to compute the
     * requested new value.
     */
    private ImageView enterRoomSwitch;
    private ImageView rankSwitch;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context){
        Intent intent = new Intent(context,PrivacyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_privacy);
        ((PrivacyPresenter) getPresenter()).loadSettings();
        initViews();
    }

    private void initViews() {
        enterRoomSwitch = findViewById(R.id.iv_enter_room_switcher);
        rankSwitch = findViewById(R.id.iv_rank_switcher);
        enterRoomSwitch.setOnClickListener(this);
        rankSwitch.setOnClickListener(this);

    }

    protected PrivacyPresenter newPresenter() {
        return new PrivacyPresenter();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The image changes only when the presenter calls back setCheckState or setEnabledState,
        // not here.
        if(i == R.id.iv_enter_room_switcher){
            ((PrivacyPresenter) getPresenter()).updateEnterRoom(!enterRoomSwitch.isSelected());

        }else if(i == R.id.iv_rank_switcher){
            ((PrivacyPresenter) getPresenter()).updateRank(!rankSwitch.isSelected());

        }
    }

    /**
     * Applies both loaded values at once; the rank value goes through setEnabledState.
     */
    @Override
    public void setCheckStates(boolean checkEnterRoom, boolean checkRank) {
        setCheckState(checkEnterRoom);
        setEnabledState(checkRank);
    }

    @Override
    public void setCheckState(boolean enableSeeEnter) {
        enterRoomSwitch.setSelected(enableSeeEnter);
    }

    @Override
    public void setEnabledState(boolean enableShow) {
        rankSwitch.setSelected(enableShow);
    }

    /**
     * After normal back handling, any waiting dialog still showing is dismissed as the screen is
     * left.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismissWaitingDialogIfShowing();
    }
    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public String getCurrentPageId() {
        return "user_setting_hide";
    }
}
