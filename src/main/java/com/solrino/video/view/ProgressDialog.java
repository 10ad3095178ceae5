/*
 * Builds a title-less Dialog from dialog_video_progress, with one text view that holds both
 * message and progress and one that acts as cancel. setMessage stores the message so that
 * setProgressText can put it in front of each progress text.
 */
package com.solrino.video.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solrino.video.R;

/**
 * A download's progress: a message, the progress after it (such as "25%"), and a cancel button.
 */
public class ProgressDialog extends Dialog {

    private final TextView messageView;
    private final TextView cancelView;
    private CharSequence message;

    public ProgressDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_video_progress, null);
        messageView = view.findViewById(R.id.tv_progress_message);
        cancelView = view.findViewById(R.id.tv_progress_cancel);
        setContentView(view);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        messageView.setText(message);
    }

    public void setProgressText(CharSequence progress) {
        // With message "Downloading" and progress "25%" the view shows "Downloading 25%", and with
        // no message it shows "25%". Each call rewrites the whole text, so updates never pile up.
        messageView.setText(TextUtils.isEmpty(message) ? progress : message + " " + progress);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        // Nothing here dismisses the dialog on cancel; the listener has to do it.
        cancelView.setOnClickListener(listener);
    }
}
