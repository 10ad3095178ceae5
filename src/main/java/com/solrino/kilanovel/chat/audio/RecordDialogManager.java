/*
 * Builds the recording dialog in code: a horizontal level bar with up to 8 steps above a tip text.
 * The show... methods only change the tip text, and showTooShort opens the dialog first if it is
 * not up. Every view call checks that the dialog or views exist, so calls made before the dialog
 * is first shown do nothing.
 */
package com.solrino.kilanovel.chat.audio;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;

/**
 * The dialog shown while a voice message is recorded: the loudness, and a line that says what
 * letting go does (send, cancel), that the recording was too short, or how many seconds are left.
 */
public class RecordDialogManager {

    /**
     * The bar's maximum; levels above it are shown as full.
     */
    private static final int MAX_LEVEL = 8;

    private final Context context;
    private Dialog dialog;
    private ProgressBar levelView;
    private TextView tipView;

    public RecordDialogManager(Context context) {
        this.context = context;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void showRecordingDialog() {
        // Each call makes a new dialog and new views; references to the old ones are replaced.
        dialog = new Dialog(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dip2px(context, 20);
        content.setPadding(padding, padding, padding, padding);
        levelView = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        levelView.setMax(MAX_LEVEL);
        content.addView(levelView, new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 120),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        content.addView(tipView);
        dialog.setContentView(content);
        // The default tip is set before the dialog is shown, so it never appears blank.
        showRecording();
        dialog.show();
    }

    public void showRecording() {
        setTip(context.getString(R.string.record_dialog_slide_to_cancel));
    }

    public void showWantToCancel() {
        setTip(context.getString(R.string.release_fingue_cancel_send));
    }

    public void showTooShort(boolean tooShort) {
        if (tooShort) {
            // The dialog is opened again if needed, so the too-short tip is shown even after it
            // was dismissed; passing false does nothing.
            if (!isShowing()) {
                showRecordingDialog();
            }
            setTip(context.getString(R.string.record_dialog_too_short));
        }
    }

    public void showCountdown(int seconds) {
        // The seconds value is inserted into the countdown string resource as its format argument.
        setTip(context.getString(R.string.record_dialog_countdown, seconds));
    }

    /** level: from 1 to 8. */
    public void updateVoiceLevel(int level) {
        if (levelView != null) {
            // Example: a level of 10 shows as 8; values of 8 or less are passed through unchanged.
            levelView.setProgress(Math.min(level, MAX_LEVEL));
        }
    }

    public void dismissDialog() {
        if (isShowing()) {
            dialog.dismiss();
        }
        // Cleared even if the dialog was not showing, so isShowing returns false until the next
        // showRecordingDialog.
        dialog = null;
    }

    private void setTip(String tip) {
        // tipView is null until the dialog has been built once, so earlier tip calls are ignored.
        if (tipView != null) {
            tipView.setText(tip);
        }
    }
}
