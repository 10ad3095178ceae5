/*
 * Builds a small centered tip and, when shown, adds it to the given FrameLayout at top margin y,
 * with the nickname in its text. Showing it records the current day through SpUtils. Tapping it
 * removes it from the root and starts the system details screen for this app's package.
 */
package com.solrino.im.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.base.utils.SpUtils;
import com.solrino.im.R;

import java.util.TimeZone;

/**
 * Tip under a private chat's title asking to switch notifications on; tapping it opens the app's
 * notification settings, and it is shown once a day (the day is kept under
 * "lastShowNotificationTime").
 */
public class OpenNotificationTipsView extends TextView {

    public OpenNotificationTipsView(Context context) {
        super(context);
        setTextSize(12);
        setGravity(Gravity.CENTER);
        setTextColor(context.getResources().getColor(R.color.color_27292B));
        setBackgroundResource(R.drawable.im_rect_0d000000_c100);
        // 8dp converted to pixels, e.g. 16 px on a screen with density 2.0.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void show(final FrameLayout root, int y, String nickname) {
        setText(getContext().getString(R.string.im_open_notification_tip, nickname));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = y;
        // A view can have only one parent, so show must not be called again while the tip is still
        // attached.
        root.addView(this, params);
        long now = System.currentTimeMillis();
        // Floors the time to a whole UTC day, then subtracts the zone's raw offset, with no
        // daylight saving. For UTC+8, a time on a given UTC date becomes 16:00 UTC of the day
        // before, which is midnight of that date on the local clock.
        long day = now / DateUtils.DAY_IN_MILLIS * DateUtils.DAY_IN_MILLIS - TimeZone.getDefault().getRawOffset();
        SpUtils.put(getContext(), "lastShowNotificationTime", day);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                root.removeView(OpenNotificationTipsView.this);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getContext().getPackageName(), null));
                // The flag lets startActivity work when the view's context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
    }
}
