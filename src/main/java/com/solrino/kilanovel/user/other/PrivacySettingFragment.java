/*
 * Lists five permission explanations (phone state, camera, storage, audio, SMS). Each has a row
 * that opens the app's system settings page, and a text whose characters from index 4 to the end
 * become a colored, tappable link to a privacy page. buildLinkText puts three spans on the same
 * range, and its urlType picks the page through ApiUrls.getPrivacyPageUrl.
 */
package com.solrino.kilanovel.user.other;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.BaseFragment;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.SettingsNavigator;
import com.solrino.base.view.span.NoUnderlineSpan;
import com.solrino.config.ApiUrls;
import com.solrino.kilanovel.R;

public class PrivacySettingFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy_setting,container,false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        TextView tvCheckReadPhoneRule = view.findViewById(R.id.tv_check_read_phone_rule);
        TextView tvCheckCameraRule = view.findViewById(R.id.tv_check_camera_rule);
        TextView tvCheckSdcardRule = view.findViewById(R.id.tv_check_sdcard_rule);
        TextView tvCheckAudioRule = view.findViewById(R.id.tv_check_audio_rule);
        TextView tvCheckSmsRule = view.findViewById(R.id.tv_check_read_sms_rule);

        // All five rows share onClick, which sends each one to the same app settings page.
        view.findViewById(R.id.fl_goto_read_phone_permission).setOnClickListener(this);
        view.findViewById(R.id.fl_goto_camera_permission).setOnClickListener(this);
        view.findViewById(R.id.fl_goto_sdcard_permission).setOnClickListener(this);
        view.findViewById(R.id.fl_goto_audio_permission).setOnClickListener(this);
        view.findViewById(R.id.fl_goto_read_sms_permission).setOnClickListener(this);

        // Each text is linked from index 4 to its end; the last argument is a distinct urlType, 1
        // to 5, that picks the privacy page opened on tap.
        String checkReadPhoneStatusRule = getString(R.string.check_read_phone_status_rule);
        tvCheckReadPhoneRule.setText(buildLinkText(checkReadPhoneStatusRule,
                4, checkReadPhoneStatusRule.length(), 2));
        // LinkMovementMethod lets the ClickableSpan receive taps; without it the text shows
        // colored but does nothing when tapped.
        tvCheckReadPhoneRule.setMovementMethod(LinkMovementMethod.getInstance());

        String checkCameraRule = getString(R.string.check_camera_rule);
        tvCheckCameraRule.setText(buildLinkText(checkCameraRule,
                4, checkCameraRule.length(), 3));
        tvCheckCameraRule.setMovementMethod(LinkMovementMethod.getInstance());

        String checkSdcardRule = getString(R.string.check_sdcard_rule);
        tvCheckSdcardRule.setText(buildLinkText(checkSdcardRule,
                4, checkSdcardRule.length(), 1));
        tvCheckSdcardRule.setMovementMethod(LinkMovementMethod.getInstance());

        String checkAudioRule = getString(R.string.check_audio_rule);
        tvCheckAudioRule.setText(buildLinkText(checkAudioRule,
                4, checkAudioRule.length(), 4));
        tvCheckAudioRule.setMovementMethod(LinkMovementMethod.getInstance());

        String checkReadSmsRule = getString(R.string.check_read_sms_rule);
        tvCheckSmsRule.setText(buildLinkText(checkReadSmsRule,
                4, checkReadSmsRule.length(), 5));
        tvCheckSmsRule.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns a span copy of text whose range [start, end) is colored and tappable. The three
     * spans share one range; start must not exceed end or the text length, so a resource string
     * shorter than 4 characters makes setSpan throw IndexOutOfBoundsException.
     */
    private SpannableString buildLinkText(String text, int start, int end, final int urlType) {
        final SpannableString ss = new SpannableString(text);

        // RGB components with no alpha argument, so the link color is fully opaque.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.rgb(251,93,81));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // getContext() is read at tap time, while urlType is captured from the
                // buildLinkText call.
                SchemeJumpUtil.openUrl(getContext(), ApiUrls.getPrivacyPageUrl(urlType));
            }
        };
        NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps each span from growing over text inserted at its edges; a
        // SpannableString's text cannot change anyway.
        ss.setSpan(clickableSpan,start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(noUnderlineSpan,start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(foregroundColorSpan,start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public void onClick(View v) {
        // Every handled id opens the same system settings screen; other ids are ignored.
        switch (v.getId()) {
            case R.id.fl_goto_read_phone_permission:
            case R.id.fl_goto_camera_permission:
            case R.id.fl_goto_sdcard_permission:
            case R.id.fl_goto_audio_permission:
            case R.id.fl_goto_read_sms_permission:
                SettingsNavigator.openAppSettings(getContext());
                break;
        }
    }
}
