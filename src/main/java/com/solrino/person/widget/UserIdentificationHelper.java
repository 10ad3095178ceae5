/*
 * Writes a user's bound number into a TextView through a format string resource. The view shows
 * only when the number is non-empty and hides otherwise.
 */
package com.solrino.person.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

import java.util.Locale;

/**
 * Shows a user's bound number; the view is hidden when the user has none.
 */
public final class UserIdentificationHelper {

    private UserIdentificationHelper() {
    }

    public static void bindIdentification(Context context, TextView numberView, DataLogin user) {
        // Returns without changes when there is no view to fill.
        if (numberView == null) {
            return;
        }
        String number = null;
        // A null user or a missing number info both leave the number null, which hides the view.
        if (user != null && user.getNumberInfo() != null) {
            number = user.getNumberInfo().getBindNumber();
        }
        if (TextUtils.isEmpty(number)) {
            numberView.setVisibility(View.GONE);
        } else {
            numberView.setVisibility(View.VISIBLE);
            // Locale.CHINA fixes how the format string is applied, whatever the device's language.
            numberView.setText(String.format(Locale.CHINA, context.getString(R.string.beatuiful_number_tag_str), number));
        }
    }
}
