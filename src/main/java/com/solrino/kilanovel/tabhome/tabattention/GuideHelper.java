/*
 * Manages at most one PopupWindow guide bubble per helper: every show first closes the current
 * bubble. The two preset methods only pick a string and forward it to showGuideWithText. Download
 * feedback is written into the current bubble's progress text by updateProgress and showError.
 * hideProgress and release close the bubble.
 */
package com.solrino.kilanovel.tabhome.tabattention;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrino.kilanovel.R;

/**
 * Shows one guide bubble at a time next to a view of the screen: a text and, when given, a button.
 * Tapping the bubble confirms it, the button confirms and closes it; while resources download
 * the bubble shows their progress.
 */
public class GuideHelper {

    /** Hears the guide confirmed (tapped), and closed. */
    public interface GuideCallback {
        /**
         * Called on a tap of the bubble's body, and also by the button just before it closes the
         * bubble.
         */
        void onConfirm();

        /**
         * Fires on every close, including the hide() that runs when a new bubble is shown, and on
         * hideProgress or release.
         */
        void onDismiss();
    }

    private final Activity activity;
    private PopupWindow popup;
    private TextView progressView;

    public GuideHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows text next to anchor: above it for position 0, below for any other; offsetX and offsetY
     * move it. An empty buttonText shows no button.
     */
    public void showGuideWithText(View anchor, int position, int arrow, String text, String buttonText,
            final GuideCallback callback, int guideType, int offsetX, int offsetY) {
        // A finishing activity or a null anchor shows nothing and fires no callback.
        if (activity.isFinishing() || anchor == null) {
            return;
        }
        // Closing the previous bubble first keeps a single popup. Its dismiss listener still
        // forwards onDismiss to that bubble's callback.
        hide();
        View content = LayoutInflater.from(activity).inflate(R.layout.view_make_face_guide, null);
        ((TextView) content.findViewById(R.id.tv_guide_text)).setText(text);
        TextView button = content.findViewById(R.id.tv_guide_button);
        progressView = content.findViewById(R.id.tv_guide_progress);
        final PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(false);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The identity check stops the dismiss of an older window from clearing the fields
                // of the bubble that is shown now.
                if (popup == window) {
                    popup = null;
                    progressView = null;
                }
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        if (TextUtils.isEmpty(buttonText)) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(buttonText);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onConfirm();
                    }
                    // Confirm runs before dismiss, so the callback always sees onConfirm first and
                    // then onDismiss.
                    window.dismiss();
                }
            });
        }
        popup = window;
        // The content is measured without constraints because the window is not laid out yet, and
        // its height is needed to place it above the anchor.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // showAsDropDown places the bubble below the anchor's bottom edge, so placing it above
        // means subtracting both heights. With an anchor of 40 px, a bubble of 120 px and offsetY
        // 0, y is -160, and the bubble's bottom meets the anchor's top.
        int y = position == 0 ? -anchor.getHeight() - content.getMeasuredHeight() + offsetY : offsetY;
        window.showAsDropDown(anchor, offsetX, y, Gravity.START);
    }

    /** The guide that the part's resources are on the device and it is ready to open. */
    public void showGuideIfReady(View anchor, int position, int arrow, int guideType) {
        showGuideWithText(anchor, position, arrow, activity.getString(R.string.make_face_guide_ready), null, null,
                guideType, 0, 0);
    }

    /** The guide that the face resources must be downloaded first. */
    public void showGuide(View anchor, int position, int arrow, int guideType) {
        showGuideWithText(anchor, position, arrow, activity.getString(R.string.make_face_guide_need_energy), null,
                null, guideType, 0, 0);
    }

    public void updateProgress(long progress, long total) {
        if (progressView != null && total > 0) {
            progressView.setVisibility(View.VISIBLE);
            // progress * 100 / total is long integer division, capped at 100: 512 of 2048 shows
            // 25%, and a progress above total still shows 100%. Calls with total 0, or with no
            // bubble, are ignored.
            progressView.setText(Math.min(100, progress * 100 / total) + "%");
        }
    }

    public void showError() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
            progressView.setText(R.string.make_face_download_failed);
        }
    }

    public void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        hide();
    }

    private void hide() {
        // popup is set to null before dismiss, so the dismiss listener's identity check fails and
        // the listener only forwards onDismiss to the callback.
        if (popup != null) {
            PopupWindow window = popup;
            popup = null;
            window.dismiss();
        }
    }

    public void release() {
        hide();
    }
}
