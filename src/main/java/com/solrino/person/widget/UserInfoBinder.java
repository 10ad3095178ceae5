/*
 * Fills a TextView in search results with a user's introduction text. A null or empty introduction
 * is replaced by common_user_desc_default.
 */
package com.solrino.person.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

/**
 * Fills user text views of the search results.
 */
public final class UserInfoBinder {

    private UserInfoBinder() {
    }

    /**
     * The user's introduction, or the default line when there is none.
     */
    public static void bindKeyinText(Context context, TextView keyinView, DataLogin user) {
        // A null view or user returns early, so the view keeps whatever text it held before.
        if (keyinView == null || user == null) {
            return;
        }
        String introduction = user.getIntroduction();
        keyinView.setText(TextUtils.isEmpty(introduction) ? context.getString(R.string.common_user_desc_default)
                : introduction);
    }
}
