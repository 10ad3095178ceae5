/*
 * A single padded text line with a fixed label. A tap hands the sign-in to SignHelper, along with
 * the activity's page name and the listener stored in args. The widget does not read data, so data
 * updates leave it as it is.
 */
package com.solrino.person.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.person.R;
import com.solrino.person.sign.SignContract;
import com.solrino.person.sign.SignHelper;

/**
 * The daily sign-in line; a tap signs in and shows the sign-in days. args[0] is the listener told
 * of the answer.
 */
public class SignInWidget extends BaseMvpPage<DataHomeUser> {

    public SignInWidget(BaseActivity activity, SignContract.SignListener listener) {
        super(activity, listener);
    }

    @Override
    protected View createView() {
        TextView signView = new TextView(activity);
        signView.setText(R.string.person_daily_sign_in);
        signView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dp2px(activity, 12);
        signView.setPadding(padding, padding, padding, padding);
        signView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The listener is read from args[0] on each tap and passed on exactly as the
                // constructor received it.
                SignHelper.sign(activity, activity.getPageName(), (SignContract.SignListener) args[0]);
            }
        });
        return signView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Full width, with a height set by the text and its 12dp padding.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onRelease() {
    }
}
