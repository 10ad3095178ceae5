/*
 * Shows the about screen with the app version name and a protocol sentence in which three
 * character ranges open web pages. Tapping the logo five times within two seconds of the first tap
 * opens LogAndApiOperationActivity. clickCount and lastClickTime carry that count from one tap to
 * the next. start launches the screen from any Context.
 */
package com.solrino.kilanovel.user.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.common.WebNavigator;
import com.solrino.kilanovel.tablive.act.LogAndApiOperationActivity;
import com.solrino.library.utils.app.ApiVersionUtil;

/**
 * 关于
 */

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Number the next logo tap will have in the current sequence; 1 means no sequence is in
     * progress.
     */
    private int clickCount = 1;
    private long lastClickTime = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        View logo = findViewById(R.id.about_logon);
        TextView txt_version = (TextView) findViewById(R.id.version);

        logo.setOnClickListener(this);
        txt_version.setText(String.format(getString(R.string.version_about), ApiVersionUtil.getVersionName(getApplicationContext())));
        setupServiceAndPrivacyText((TextView) findViewById(R.id.tv_service_and_privacy_protocol));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.about_logon) {
            if (clickCount == 1) {
                lastClickTime = System.currentTimeMillis();
            }
            long now = System.currentTimeMillis();
            // Example: taps at 0, 300, 600, 900 and 1200 ms raise the count to 2, 3, 4 and 5, and
            // the fifth tap opens the screen and resets to 1. A tap more than 2000 ms after the
            // window start becomes tap one of a new window instead, so the count jumps straight to
            // 2.
            if (now - lastClickTime < 2 * 1000) {
                if (clickCount == 5) {
                    clickCount = 1;
                    LogAndApiOperationActivity.start(this);
                } else {
                    ++clickCount;
                }
            } else {
                lastClickTime = System.currentTimeMillis();
                clickCount = 2;
            }
        }
    }


    /**
     * 设置协议文字
     *
     * @param tv_service_and_privacy_protocol
     */
    public void setupServiceAndPrivacyText(TextView tv_service_and_privacy_protocol) {
        // The offsets 0 to 4, 9 to 13 and 18 to the end are character positions in this string
        // resource, so any change to its text must keep the linked words at those positions.
        SpannableString spannableString = new SpannableString(AppManager.getInstance().getResString(R.string.kila_service_and_privacy_protocol));
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebNavigator.open(AboutActivity.this, "https://novel.service.example/Forapp/protocol_config");
            }
        }, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebNavigator.open(AboutActivity.this, "https://novel.service.example/Forapp/privacy");
            }
        }, 9, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebNavigator.open(AboutActivity.this, "https://novel.service.example/forapp/broadcast_config");
            }
        }, 18, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9B9898)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans receive no taps; the transparent highlight
        // hides the background a pressed link would otherwise show.
        tv_service_and_privacy_protocol.setMovementMethod(LinkMovementMethod.getInstance());
        tv_service_and_privacy_protocol.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tv_service_and_privacy_protocol.setText(spannableString);
    }


}
