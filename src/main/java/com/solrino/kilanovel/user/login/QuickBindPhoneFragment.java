/*
 * Shows the one-tap phone binding screen for a carrier code and mobile number passed in through
 * newInstance, and runs the bind through a QLPresenter that reports back to this fragment as its
 * QuickLoginObserver. The confirm button first requires the protocol checkbox; while it is
 * unchecked, a hint popup is anchored above the box and no bind starts. The presenter drives
 * onLoginStart, then onLoginSuccess or onLoginFailed, and startTime links start and end so both
 * outcome reports carry the elapsed span. Success marks the cached login as bound and hands
 * control to BindPhoneNumberActivity, while failure offers the normal bind flow instead.
 */
package com.solrino.kilanovel.user.login;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.AppContextHolder;
import com.solrino.base.BaseFragment;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.Logger;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.common.LoginDataCache;
import com.solrino.kilanovel.common.WebNavigator;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.quicklogin.QLPresenter;
import com.solrino.quicklogin.QuickLoginManager;
import com.solrino.quicklogin.QuickLoginObserver;

public class QuickBindPhoneFragment extends BaseFragment
        implements View.OnClickListener, QuickLoginObserver {

    private static final String TAG = "QuickBindPhoneFragment";
    /**
     * Argument keys written by newInstance and read back in showOperatorInfo, so both sides must
     * use the same strings.
     */
    private static final String KEY_OPERATOR = "OPERATOR";
    private static final String KEY_MOBILE = "MOBILE";

    private TextView secretNumber;
    private TextView operatorTv;
    private TextView operatorAuthRules;
    private CheckBox protocolCheckBox;

    /**
     * Set from outside through setPresenter; while it is null, the confirm button only records
     * statistics and starts no bind.
     */
    private QLPresenter presenter;
    /**
     * The protocol hint popup now or last shown, kept so repeated taps reuse it, checking the box
     * can close it and onDestroy can dismiss it.
     */
    private ProtocolHintPopup dialog;
    /**
     * Stamped in onLoginStart and used as the start of the duration in both outcome reports; it
     * stays 0 if a result arrives without a preceding start.
     */
    private long startTime;

    /**
     * The fragment must be created here, because showOperatorInfo reads these arguments without a
     * null check on getArguments.
     */
    public static QuickBindPhoneFragment newInstance(int operator, String mobile) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_OPERATOR, operator);
        bundle.putString(KEY_MOBILE, mobile);
        QuickBindPhoneFragment fragment = new QuickBindPhoneFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setPresenter(QLPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // The view fields are bound before showOperatorInfo and initProtocolCheckBox run, since
        // both of them use those fields.
        View inflate = inflater.inflate(R.layout.fragment_quick_bind_phone, container, false);
        inflate.findViewById(R.id.tv_confirm_pwd_login).setOnClickListener(this);
        inflate.findViewById(R.id.tv_code_login).setOnClickListener(this);
        protocolCheckBox = inflate.findViewById(R.id.cb_protocol);
        secretNumber = inflate.findViewById(R.id.secret_number);
        operatorTv = inflate.findViewById(R.id.operator_tv);
        operatorAuthRules = inflate.findViewById(R.id.operator_auth_rules);
        showOperatorInfo();
        initProtocolCheckBox();
        return inflate;
    }

    private void showOperatorInfo() {
        Bundle bundle = getArguments();
        int operator = bundle.getInt(KEY_OPERATOR);
        String mobileNumber = bundle.getString(KEY_MOBILE);

        Logger.log(
                "QL",
                TAG,
                ResourceUtils.format("operator = %d / mobileNumber = %s", operator, mobileNumber));
        // Operator codes 1, 2 and 3 each pick a carrier label and a rule text linked to its
        // agreement page; any other code leaves sp null, so the rules view is cleared and
        // operatorTv keeps whatever text the layout set.
        SpannableString sp = null;
        switch (operator) {
            case 1:
                operatorTv.setText(R.string.operator_login_cmcc);
                sp =
                        buildProtocolSpan(
                                R.string.quick_bindPhone_cmcc_rule,
                                "https://wap.cmpassport.com/resources/html/contract.html");
                break;
            case 2:
                operatorTv.setText(R.string.operator_login_cumobile);
                sp =
                        buildProtocolSpan(
                                R.string.quick_bindPhone_cucc_rule,
                                "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true");
                break;
            case 3:
                operatorTv.setText(R.string.operator_login_189mobile);
                sp =
                        buildProtocolSpan(
                                R.string.quick_bindPhone_ctcc_rule,
                                "https://e.189.cn/sdk/agreement/detail.do?hidetop=true");
                break;
        }
        secretNumber.setText(mobileNumber);
        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // keeps the tapped link region from being tinted.
        operatorAuthRules.setMovementMethod(LinkMovementMethod.getInstance());
        operatorAuthRules.setHighlightColor(getResources().getColor(android.R.color.transparent));
        operatorAuthRules.setText(sp);
    }

    /**
     * The link covers character 8 to the end, so the first eight characters stay plain; a
     * 20-character string, for example, gets a link over positions 8 to 19. The string must be at
     * least eight characters long, because setSpan rejects a start beyond the end.
     */
    public SpannableString buildProtocolSpan(final int ruleContent, final String ruleUrl) {
        SpannableString sp = new SpannableString(getContext().getString(ruleContent));
        sp.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        WebNavigator.openWebPageWithFlag(getContext(), ruleUrl, false);
                    }
                },
                8,
                sp.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The color span covers the whole text, link part included.
        sp.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.color_B327292B)),
                0,
                sp.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sp;
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.tv_confirm_pwd_login) {
            // An unchecked protocol blocks the bind entirely: only the hint popup appears, and no
            // statistics are sent.
            if (!isProtocolChecked()) {
                showProtocolDialog();
                return;
            }

            // The fragment passes itself as observer, so the presenter's onLoginStart,
            // onLoginSuccess and onLoginFailed calls land here.
            if (presenter != null) {
                presenter.quickBindCellPhone(getPageName(), this);
            }
            StatisticsUtils.onEvent(getContext(), "click_onekey_connect");

            reportOneKeyClick();
        } else if (viewID == R.id.tv_code_login) {
            // Switches to the normal bind screen only when hosted by BindPhoneNumberActivity; in
            // any other host the tap just records statistics.
            if (getActivity() instanceof BindPhoneNumberActivity) {
                ((BindPhoneNumberActivity) getActivity()).showNormalBind();
            }
            StatisticsUtils.onEvent(getContext(), "click_otherways_login");
        }
    }

    private void initProtocolCheckBox() {
        protocolCheckBox.setOnCheckedChangeListener(
                new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking the box closes a visible hint popup, and the isDestoryed check
                        // keeps the popup from being touched once the fragment is torn down.
                        if (isChecked
                                && !isDestoryed()
                                && dialog != null
                                && dialog.isShowing()) {
                            dialog.dismissSoon();
                        }
                    }
                });
    }

    private boolean isProtocolChecked() {
        // A missing checkbox counts as unchecked, so the bind cannot start before the view exists.
        return protocolCheckBox != null ? protocolCheckBox.isChecked() : false;
    }

    private void showProtocolDialog() {
        if (isDestoryed()) {
            return;
        }
        DensityUtils.hideSoftInput(getActivity());
        // A popup already on screen is kept and its dismiss timer restarted, so repeated taps
        // never stack popups.
        if (dialog != null && dialog.isShowing()) {
            dialog.resetDismissTimer();
            return;
        }
        dialog = new ProtocolHintPopup(getContext());
        dialog.showAboveView(protocolCheckBox);
    }

    @Override
    public void onLoginStart() {
        // The waiting dialog stays until onLoginSuccess or onLoginFailed dismisses it.
        showWaitingDialog();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onLoginSuccess(String token, DataLogin data) {
        dismissWaitingDialogIfShowing();

        // The returned data is rewritten as an existing user with a bound phone before it replaces
        // the cached login info; null data skips only this cache update.
        if (data != null) {
            data.setIsNewUser(0);
            data.setIsHasBind(1);
            LoginDataCache.updateLoginInfo(data);
        }

        // Stores a per-account flag whose key appends the current uid to is_authed, so uid 42
        // gives the key is_authed42.
        SpUtils.put(
                AppContextHolder.getInstance().getContext(),
                "is_authed" + ServiceHub.getInstance().getAccountService().getUid(),
                true);

        if (getActivity() instanceof BindPhoneNumberActivity) {
            ((BindPhoneNumberActivity) getActivity()).onBindSuccess();
        }

        // The success report takes the operator from QuickLoginManager, while the failure report
        // uses the operator passed to onLoginFailed.
        EventTracker.getInstance()
                .report(
                        ReportEvent.createBindPhoneEvent(
                                startTime,
                                System.currentTimeMillis(),
                                String.valueOf(QuickLoginManager.getOperatorType()),
                                "200",
                                "success"));

        AnalyticsManager.getInstance()
                .createEvent("register", "request_newuser_verify")
                .setCurrentPageId(AnalyticsHelper.getCurrentPageId(getContext()))
                .setSourcePageId(AnalyticsHelper.getSourcePageId(getContext()))
                .setEventType("8")
                .setResultCode("200")
                .setResultMessage("success")
                .send();

    }

    /**
     * The error dialog is only shown while the fragment still has a context; once detached, the
     * result is reported and logged without a dialog.
     */
    @Override
    public void onLoginFailed(int operator, String errorCode, String message, String token) {
        dismissWaitingDialogIfShowing();

        AnalyticsManager.getInstance()
                .createEvent("register", "request_newuser_verify")
                .setCurrentPageId(AnalyticsHelper.getCurrentPageId(getContext()))
                .setSourcePageId(AnalyticsHelper.getSourcePageId(getContext()))
                .setEventType("8")
                .setResultCode(errorCode)
                .setResultMessage(message)
                .send();

        EventTracker.getInstance()
                .report(
                        ReportEvent.createBindPhoneEvent(
                                startTime,
                                System.currentTimeMillis(),
                                String.valueOf(operator),
                                errorCode,
                                message));

        Logger.error(
                TAG,
                "Operator = "
                        + operator
                        + " resultCode = "
                        + errorCode
                        + " message = "
                        + message
                        + " sdkTokenResult = "
                        + token);
        // The code is compared as a string because errorCode arrives as a String; "1031" matches,
        // and a null errorCode does not.
        String ifaaResultCode = String.valueOf(1031);

        // This result code shows the message and goes straight to the normal bind flow
        if (ifaaResultCode.equals(errorCode)) {
            showToast(message);

            if (getActivity() instanceof BindPhoneNumberActivity) {
                ((BindPhoneNumberActivity) getActivity()).showNormalBind();
            }

        } else if (getContext() != null) {
            // Any other code opens a dialog whose confirm button moves to the normal bind screen
            // when the host is BindPhoneNumberActivity.
            new CommonDialog(getContext())
                    .setContent(ResourceUtils.getFormattedString(R.string.quick_bindPhone_error_msg, errorCode))
                    .hideTitle()
                    .setConfirmText(R.string.normal_bind_phone)
                    .setCancelText(R.string.common_cancel)
                    .setOnConfirmClickListener(
                            new CommonDialog.OnConfirmClickListener() {
                                @Override
                                public void onConfirmClick(View view) {
                                    if (getActivity() instanceof BindPhoneNumberActivity) {
                                        ((BindPhoneNumberActivity) getActivity()).showNormalBind();
                                    }
                                }
                            })
                    .show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page view is reported on every resume, so each return to this screen counts again.
        reportPageShow();
    }

    private void reportPageShow() {
        AnalyticsManager.getInstance()
                .createEvent("register", "user_verify_show_v1")
                .setEventType("7")
                .setCurrentPageId(getCurrentPageId())
                .setSourcePageId(getSourcePageId())
                .send();
    }

    private void reportOneKeyClick() {
        AnalyticsManager.getInstance()
                .createEvent("default", "click_one_key_verify")
                .setEventType("1")
                .setCurrentPageId(getCurrentPageId())
                .setSourcePageId(getSourcePageId())
                .send();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the popup so it does not outlive the fragment, and clears the reference so
        // later checks see no popup.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public String getCurrentPageId() {
        // Page id used by the show and click reports; the bind-result reports read their page ids
        // through AnalyticsHelper instead.
        return "user_verify";
    }
}
