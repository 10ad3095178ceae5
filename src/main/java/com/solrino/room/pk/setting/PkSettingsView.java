/*
 * First page of the PK settings flow. It loads the settings JSON from shared preferences, shows it
 * in the pattern, duration and voice check buttons, and keeps the parsed object in step as buttons
 * are clicked. Edits stay in memory until the next button saves them and opens the second page
 * with the chosen pattern. The PK switch icon sends the inverted state to the server and, on
 * success, flips and saves it locally. A one-time tip icon, flagged per user id, shows for three
 * seconds and is then cleared.
 */
package com.solrino.room.pk.setting;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataPkSettings;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.SpUtils;
import com.solrino.library.view.LoadingDialog;
import com.solrino.room.R;
import com.solrino.room.view.CustomCheckButton;

public class PkSettingsView extends PkSettingsBaseView implements View.OnClickListener {
    /**
     * Created with the instance and used only to hide the tip after a delay.
     */
    private Handler handler = new Handler();
    private ImageView popMessageIcon;
    private ImageView pkSwitchIcon;

    private CustomCheckButton randomButton;
    private CustomCheckButton exactButton;

    private CustomCheckButton duration1Button;
    private CustomCheckButton duration2Button;
    private CustomCheckButton duration3Button;

    private CustomCheckButton voiceButton;

    private LoadingDialog loadingDialog;
    /**
     * Parsed settings shared by bindData and the click handlers, which change it in place before
     * it is saved.
     */
    private DataPkSettings pkSettings;

    /**
     * Stays on when no settings are stored, so the icon then shows as open.
     */
    private boolean anchorSwitchOn = true;

    public PkSettingsView(Context context, PkSettingsCallback callback, int controlId) {
        super(context, callback, controlId);
    }

    @Override
    void initViews() {
        popMessageIcon = (ImageView) findView(R.id.iv_pop_message);
        pkSwitchIcon = (ImageView) findView(R.id.iv_switch_pk);
        pkSwitchIcon.setOnClickListener(this);

        randomButton = (CustomCheckButton) findView(R.id.ccb_random);
        exactButton = (CustomCheckButton) findView(R.id.ccb_exact);
        duration1Button = (CustomCheckButton) findView(R.id.ccb_duration_1);
        duration2Button = (CustomCheckButton) findView(R.id.ccb_duration_2);
        duration3Button = (CustomCheckButton) findView(R.id.ccb_duration_3);
        voiceButton = (CustomCheckButton) findView(R.id.ccb_voice);
        findView(R.id.one_page_next).setOnClickListener(this);


        randomButton.setButtonText(ResourceUtils.getString(R.string.random_search));
        randomButton.setmOnClickListener(this);

        exactButton.setButtonText(ResourceUtils.getString(R.string.appointed_opponent));
        exactButton.setmOnClickListener(this);

        voiceButton.setButtonText(ResourceUtils.getString(R.string.voice_interaction));
        voiceButton.setmOnClickListener(this);
        // Only this button is set to uncheck on a second click, which lets voice be turned off;
        // the other buttons are not given that setting.
        voiceButton.setCanClickUncheck(true);

        duration1Button.setmOnClickListener(this);
        duration2Button.setmOnClickListener(this);
        duration3Button.setmOnClickListener(this);
    }

    @Override
    public void bindData() {
        String json = (String) SpUtils.getValue(context, "PrefsPkSettings", "");
        pkSettings = new Gson().fromJson(json, DataPkSettings.class);

        if (pkSettings != null) {
            // The duration buttons are set only when exactly three options exist; otherwise their
            // text and checked state are left untouched.
            if (pkSettings.getDuration() != null && pkSettings.getDuration().size() == 3) {
                duration1Button.setButtonText(pkSettings.getDuration().get(0).getName());
                duration2Button.setButtonText(pkSettings.getDuration().get(1).getName());
                duration3Button.setButtonText(pkSettings.getDuration().get(2).getName());
                // The first option marked default wins. For example, defaults false, true, true
                // check only the second button.
                if (pkSettings.getDuration().get(0).isDefaultX()) {
                    duration1Button.setChecked(true);
                    duration2Button.setChecked(false);
                    duration3Button.setChecked(false);
                } else if (pkSettings.getDuration().get(1).isDefaultX()) {
                    duration1Button.setChecked(false);
                    duration2Button.setChecked(true);
                    duration3Button.setChecked(false);
                } else if (pkSettings.getDuration().get(2).isDefaultX()) {
                    duration1Button.setChecked(false);
                    duration2Button.setChecked(false);
                    duration3Button.setChecked(true);
                } else {
                    duration1Button.setChecked(true);
                    duration2Button.setChecked(false);
                    duration3Button.setChecked(false);
                    pkSettings.getDuration().get(0).setDefaultX(true);
                }
            }

            // Index 0 is the random pattern. If it is the default, random is checked; otherwise
            // exact is, even when the list has only one entry.
            if (pkSettings.getPattern() != null && pkSettings.getPattern().size() > 0) {
                if (pkSettings.getPattern().get(0).isDefaultX()) {
                    exactButton.setChecked(false);
                    randomButton.setChecked(true);
                } else {
                    exactButton.setChecked(true);
                    randomButton.setChecked(false);
                }
            }

            if (pkSettings.getVoiceInterCommunicate() != null && pkSettings.getVoiceInterCommunicate().size() == 1) {
                voiceButton.setChecked(pkSettings.getVoiceInterCommunicate().get(0).isDefaultX());
            }
            // The stored switch state replaces the initial true only when settings exist.
            anchorSwitchOn = pkSettings.isAnchorSwitch();
        }


        pkSwitchIcon.setImageResource(anchorSwitchOn ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
        // The tip flag key ends with the current account uid, so each account on the device has
        // its own flag.
        boolean isShowPopMessage = (boolean) SpUtils.getValue(context, "PrefsIsShowPopMessage" + ServiceHub.getInstance().getAccountService().getUid(), false);

        if (isShowPopMessage) {
            popMessageIcon.setVisibility(View.VISIBLE);
            // After 3 seconds the tip hides and its flag is written false, so it shows only until
            // this delay has run through once.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popMessageIcon.setVisibility(View.GONE);
                    SpUtils.putValue(context, "PrefsIsShowPopMessage" + ServiceHub.getInstance().getAccountService().getUid(), false);
                }
            }, 3000);
        } else {
            popMessageIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.one_page_next) {
            // Saves every in-memory edit, including an auto-selected duration, before moving on.
            // The next page gets exact when that button is checked, otherwise random.
            String json = new Gson().toJson(pkSettings, DataPkSettings.class);
            SpUtils.putValue(context, "PrefsPkSettings", json);
            navigateTo(new PkTwoSettingsPage(context, callback, exactButton.isChecked() ? PkTwoSettingsPage.PATTERN_EXACT : PkTwoSettingsPage.PATTERN_RANDOM));
        } else if (viewId == R.id.iv_switch_pk) {
            showLoading(ResourceUtils.getString(R.string.common_loading));
            // Sends the inverted switch value. The local flag changes only after a completed
            // response, so a failure leaves the icon and the stored state as they were.
            NetworkManager.getInstance().requestAnchorSwitch("Android_RoomFragment", !anchorSwitchOn, new ResponseCallback() {
                @Override
                public void completed(Object o) {
                    handleSwitch((ResponseNoData) o);
                }

                @Override
                public void failure(Throwable e) {
                    dismissLoading();
                }

                public void handleSwitch(ResponseNoData data) {
                    dismissLoading();
                    // Toggles the local flag rather than reading the response, then saves it so
                    // the next load of the settings shows the new state.
                    anchorSwitchOn = !anchorSwitchOn;
                    pkSettings.setAnchorSwitch(anchorSwitchOn);
                    pkSwitchIcon.setImageResource(anchorSwitchOn ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
                    String json = new Gson().toJson(pkSettings, DataPkSettings.class);
                    SpUtils.putValue(context, "PrefsPkSettings", json);
                }
            });
        } else if (viewId == R.id.ccb_random) {
            // Pattern edits need exactly two entries, index 0 random and index 1 exact; the other
            // button is unchecked either way.
            if (pkSettings.getPattern() != null && pkSettings.getPattern().size() == 2) {
                pkSettings.getPattern().get(0).setDefaultX(true);
                pkSettings.getPattern().get(1).setDefaultX(false);
            }
            exactButton.setChecked(false);
        } else if (viewId == R.id.ccb_exact) {
            if (pkSettings.getPattern() != null && pkSettings.getPattern().size() == 2) {
                pkSettings.getPattern().get(0).setDefaultX(false);
                pkSettings.getPattern().get(1).setDefaultX(true);
            }
            randomButton.setChecked(false);
        } else if (viewId == R.id.ccb_duration_1) {
            // Each duration branch marks its own index as default and clears the other two,
            // matching the single checked button.
            if (pkSettings.getDuration() != null && pkSettings.getDuration().size() == 3) {
                pkSettings.getDuration().get(0).setDefaultX(true);
                pkSettings.getDuration().get(1).setDefaultX(false);
                pkSettings.getDuration().get(2).setDefaultX(false);
            }
            duration2Button.setChecked(false);
            duration3Button.setChecked(false);
        } else if (viewId == R.id.ccb_duration_2) {
            if (pkSettings.getDuration() != null && pkSettings.getDuration().size() == 3) {
                pkSettings.getDuration().get(0).setDefaultX(false);
                pkSettings.getDuration().get(1).setDefaultX(true);
                pkSettings.getDuration().get(2).setDefaultX(false);
            }
            duration1Button.setChecked(false);
            duration3Button.setChecked(false);
        } else if (viewId == R.id.ccb_duration_3) {
            if (pkSettings.getDuration() != null && pkSettings.getDuration().size() == 3) {
                pkSettings.getDuration().get(0).setDefaultX(false);
                pkSettings.getDuration().get(1).setDefaultX(false);
                pkSettings.getDuration().get(2).setDefaultX(true);
            }
            duration1Button.setChecked(false);
            duration2Button.setChecked(false);
        } else if (viewId == R.id.ccb_voice) {
            if (pkSettings.getVoiceInterCommunicate() != null && pkSettings.getVoiceInterCommunicate().size() == 1) {
                // Copies the button's checked state at click time into the single voice entry.
                pkSettings.getVoiceInterCommunicate().get(0).setDefaultX(voiceButton.isChecked());
            }
        }
    }

    /**
     * Reuses an open dialog or creates one. dismissLoading drops it, so the next call builds a
     * fresh dialog.
     */
    private void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show(msg);
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


}
