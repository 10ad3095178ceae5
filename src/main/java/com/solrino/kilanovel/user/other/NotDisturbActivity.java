/*
 * Shows and edits a quiet-hours setting: an on/off switch plus a start and end hour, all kept in
 * SpUtils preferences. On create, initViews reads the stored switch state and hours and renders
 * them, and the hour rows stay hidden while the switch is off. Clicks only forward requests to
 * NotDisturbPresenter, which reports back through setSwitchState and updateCount; those two
 * methods update the views and persist the new values. The current hours are read back from the
 * on-screen text by getStartHour and getEndHour, so the text format written in initViews and
 * updateCount must match that parsing.
 */
package com.solrino.kilanovel.user.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;

/**
 * 不被打扰界面
 */
public class NotDisturbActivity extends BaseMVPActivity implements View.OnClickListener, PrivacySettingView {

    public static final String PAGE_ID = "Android_NotDisturbActivity";

    /**
     * Type codes passed to NotDisturbPresenter.showTimePicker and received back as the type
     * argument of updateCount, which treats any value other than START_TIME_TYPE as the end hour.
     */
    public static final int START_TIME_TYPE = 0;
    public static final int END_TIME_TYPE = 1;

    /**
     * Type code sent with switch changes; setSwitchState receives it back but does not read it.
     */
    private static final int SWITCH_TYPE = 2;

    private ImageView notDisturbSwitch;

    private RelativeLayout startTimeLayout;
    private RelativeLayout endTimeLayout;

    private TextView startTimeText;
    private TextView endTimeText;
    private TextView nightTimeText;

    /**
     * Mirrors the stored on/off state; onClick sends its inverse and only setSwitchState changes
     * it, so a click by itself never flips the switch.
     */
    private boolean isSwitchOn;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context){
        Intent intent = new Intent(context,NotDisturbActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_not_disturb);
        initViews();
    }

    private void initViews() {
        notDisturbSwitch = findViewById(R.id.iv_not_distrub);
        startTimeLayout = findViewById(R.id.rl_start_time);
        endTimeLayout = findViewById(R.id.rl_end_time);
        startTimeText = findViewById(R.id.tv_start_time);
        endTimeText = findViewById(R.id.tv_end_time);
        nightTimeText = findViewById(R.id.tv_night_time);

        notDisturbSwitch.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        // Defaults to off when nothing is stored, which also hides the hour rows through
        // setTimeViewsVisible.
        isSwitchOn = (boolean) SpUtils.get(this,"is_night_distrub_open",false);
        notDisturbSwitch.setImageResource(isSwitchOn ?
                R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
        setTimeViewsVisible(isSwitchOn);

        // Stored hours default to 11 and 8 and are shown with ":00" appended, so 11 becomes the
        // today_1 prefix followed by "11:00".
        int startTime = (int) SpUtils.get(this,"distrub_start_time",11);
        int endTime = (int) SpUtils.get(this,"distrub_end_time",8);
        String startHour = getString(R.string.today_1) + startTime + ":00";
        String endHour = getString(R.string.next_day) + endTime + ":00";
        startTimeText.setText(startHour);
        endTimeText.setText(endHour);

    }

    protected NotDisturbPresenter newPresenter() {
        return new NotDisturbPresenter();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Both pickers receive which end is being edited plus the current start and end hours,
        // parsed back from the displayed text.
        if (i == R.id.rl_start_time) {
            ((NotDisturbPresenter) getPresenter()).showTimePicker(this,START_TIME_TYPE,getStartHour(),getEndHour());

        } else if (i == R.id.rl_end_time) {
            ((NotDisturbPresenter) getPresenter()).showTimePicker(this,END_TIME_TYPE,getStartHour(),getEndHour());

        } else if (i == R.id.iv_not_distrub) {
            ((NotDisturbPresenter) getPresenter()).updateSwitch(SWITCH_TYPE,!isSwitchOn);

        }
    }

    /**
     * The hour rows and the night-time label appear only while the switch is on.
     */
    private void setTimeViewsVisible(boolean isVisible){
        nightTimeText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        startTimeLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        endTimeLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSwitchState(int type,boolean isOpen) {
        isSwitchOn = isOpen;
        notDisturbSwitch.setImageResource(isSwitchOn ?
                R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
        // The new state is persisted right after the icon changes, so reopening the screen shows
        // what the presenter last reported.
        SpUtils.put(NotDisturbActivity.this,"is_night_distrub_open",isSwitchOn);
        setTimeViewsVisible(isSwitchOn);
    }

    @Override
    public void updateCount(int type, int select) {
        // The select value is the chosen hour; it is written in the same prefix-plus-":00" form
        // that getStartHour and getEndHour parse, and stored under the matching key.
        if(type == START_TIME_TYPE){
            String str = getString(R.string.today_1) + select + ":00";
            startTimeText.setText(str);
            SpUtils.put(this, "distrub_start_time",select);
        }else{
            String str = getString(R.string.next_day) + select + ":00";
            endTimeText.setText(str);
            SpUtils.put(this, "distrub_end_time",select);
        }

    }

    /**
     * Shows the switch-change error toast; no progress UI is displayed.
     */
    @Override
    public void showProgress() {
        ToastUtils.show(getString(R.string.change_switch_err));
    }

    /**
     * Shows the time-setting error toast.
     */
    @Override
    public void hideProgress() {
        ToastUtils.show(getString(R.string.time_set_err));
    }


    /**
     * Recovers the hour from the displayed text: trims it, drops the first two characters and
     * parses what precedes the first ":". With a two-character prefix and "11:00" this yields 11;
     * a prefix of another length makes Integer.parseInt throw NumberFormatException.
     */
    public int getStartHour(){
        String startHour = startTimeText.getText().toString().trim();
        startHour = startHour.substring(2,startHour.length());
        String[] split = startHour.split(":");
        String s = split[0];
        return Integer.parseInt(s);
    }

    /**
     * Same parsing as getStartHour, applied to the end-hour text with its next_day prefix.
     */
    public int getEndHour(){
        String endHour = endTimeText.getText().toString().trim();
        endHour = endHour.substring(2,endHour.length());
        String[] split = endHour.split(":");
        String s = split[0];
        return Integer.parseInt(s);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
