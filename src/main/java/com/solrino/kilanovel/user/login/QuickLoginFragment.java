/*
 * Shows the one-tap login screen for a carrier code and mobile number passed in through
 * newInstance, and runs the login through a QLPresenter that reports back to this fragment as its
 * QuickLoginObserver. Here the agreement check is asked of a QuickLoginCallback set through
 * setCallback, and the rule text is handed to LoginActivity rather than shown in this view.
 * onLoginStart stamps startTime. Then onLoginSuccess saves the session and hands it to
 * LoginActivity, or onLoginFailed offers verification-code login, and both report the elapsed
 * time.
 */
package com.solrino.kilanovel.user.login;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseFragment;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.Logger;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.common.LoginDataCache;
import com.solrino.kilanovel.common.WebNavigator;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.quicklogin.QLPresenter;
import com.solrino.quicklogin.QuickLoginManager;
import com.solrino.quicklogin.QuickLoginObserver;

import java.util.HashMap;

public class QuickLoginFragment extends BaseFragment
        implements View.OnClickListener, QuickLoginObserver {

    private static final String TAG = "QuickLoginFragment";
    private static final String KEY_OPERATOR = "OPERATOR";
    private static final String KEY_MOBILE = "MOBILE";

    private TextView secretNumber;
    private TextView operatorTv;

    /**
     * Supplies the agreement state; while it is null, the confirm button does nothing at all.
     */
    private QuickLoginCallback callback;

    /**
     * Set through setPresenter; while it is null, the confirm button only records statistics.
     */
    private QLPresenter presenter;
    /**
     * Stamped in onLoginStart and used as the start of the duration in both outcome reports.
     */
    private long startTime;

    /**
     * The fragment must be created here, because showOperatorInfo reads these arguments without a
     * null check on getArguments.
     */
    public static QuickLoginFragment newInstance(int operator, String mobile) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_OPERATOR, operator);
        bundle.putString(KEY_MOBILE, mobile);
        QuickLoginFragment fragment = new QuickLoginFragment();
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
        View inflate = inflater.inflate(R.layout.fragment_quick_login, container, false);
        inflate.findViewById(R.id.tv_confirm_pwd_login).setOnClickListener(this);
        inflate.findViewById(R.id.tv_code_login).setOnClickListener(this);
        secretNumber = inflate.findViewById(R.id.secret_number);
        operatorTv = inflate.findViewById(R.id.operator_tv);
        showOperatorInfo();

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
        // Operator codes 1, 2 and 3 each pick a carrier label and a linked rule text; any other
        // code leaves sp null and operatorTv keeps the layout's text.
        SpannableString sp = null;
        switch (operator) {
            case 1:
                operatorTv.setText(R.string.operator_login_cmcc);
                sp =
                        buildProtocolSpan(
                                R.string.quick_login_cmcc_rule,
                                "https://wap.cmpassport.com/resources/html/contract.html");
                break;
            case 2:
                operatorTv.setText(R.string.operator_login_cumobile);
                sp =
                        buildProtocolSpan(
                                R.string.quick_login_cucc_rule,
                                "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true");
                break;
            case 3:
                operatorTv.setText(R.string.operator_login_189mobile);
                sp =
                        buildProtocolSpan(
                                R.string.quick_login_ctcc_rule,
                                "https://e.189.cn/sdk/agreement/detail.do?hidetop=true");
                break;
        }
        secretNumber.setText(mobileNumber);

        // The span is handed over only when one was built and the host is LoginActivity, so an
        // unknown code passes nothing on.
        if (sp != null && getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).showOperatorRules(sp);
        }
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.tv_confirm_pwd_login) {
            // Without a callback the click is ignored before any statistics are sent.
            if (callback == null) {
                return;
            }

            // An unchecked agreement is handed back to the callback to handle, and no login
            // starts.
            if (!callback.isProtocolChecked()) {
                callback.onProtocolUnchecked();
                return;
            }

            if (presenter != null) {
                // The source string names this class, e.g. "Android_QuickLoginFragment".
                presenter.quickLogin(getLoginSource(), this);
            }
            StatisticsUtils.onEvent(getContext(), "one_click_login");
        } else if (viewID == R.id.tv_code_login) {
            // Code login is shown only under LoginActivity, but the statistics and analytics
            // events are sent in any host.
            if (getActivity() instanceof LoginActivity) {
                ((LoginActivity) getActivity()).showCodeLogin();
            }
            StatisticsUtils.onEvent(getContext(), "verify_code_login");
            AnalyticsManager.getInstance()
                    .createEvent("register", "click_verify_code_login")
                    .setCurrentPageId(AnalyticsHelper.getCurrentPageId(getContext()))
                    .setSourcePageId(AnalyticsHelper.getSourcePageId(getContext()))
                    .setEventType("1")
                    .send();
        }
    }

    @Override
    public void onLoginStart() {
        showWaitingDialog();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onLoginSuccess(String token, DataLogin data) {
        dismissWaitingDialogIfShowing();
        // The session is saved first, then LoginActivity is told with the constant 6; a host of
        // another type gets no notice.
        LoginDataCache.saveLoginSession(data, token);

        if (getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).onLoginSuccess(data, 6);
        }

        EventTracker.getInstance()
                .report(
                        ReportEvent.createQuickLoginEvent(
                                startTime,
                                System.currentTimeMillis(),
                                String.valueOf(QuickLoginManager.getOperatorType()),
                                "200",
                                "success"));

        AnalyticsManager.EventBuilder builder =
                AnalyticsManager.getInstance()
                        .createEvent("register", "click_one_key_login");

        // is_new_user is attached only when data is present, with getIsNewUser() of 1 sent as "1".
        if (data != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("is_new_user", String.valueOf(data.getIsNewUser()));
            builder.setExtraData(map);
        }
        builder.setCurrentPageId(AnalyticsHelper.getCurrentPageId(getContext()))
                .setEventType("1")
                .setResultCode("200")
                .setResultMessage("success")
                .send();

    }

    @Override
    public void onLoginFailed(int operator, String errorCode, String message, String token) {
        // A result arriving after the fragment is detached, destroyed or without an activity is
        // dropped: nothing is shown, logged or reported.
        if (isDetached() || isDestoryed() || getActivity() == null) {
            return;
        }
        dismissWaitingDialogIfShowing();

        // The dialog's confirm button switches to verification-code login when the host is
        // LoginActivity.
        new CommonDialog(getActivity())
                .setContent(ResourceUtils.getFormattedString(R.string.quick_login_error_msg, errorCode))
                .hideTitle()
                .setConfirmText(R.string.change_to_password_login)
                .setCancelText(R.string.common_cancel)
                .setOnConfirmClickListener(
                        new CommonDialog.OnConfirmClickListener() {
                            @Override
                            public void onConfirmClick(View view) {
                                if (getActivity() instanceof LoginActivity) {
                                    ((LoginActivity) getActivity()).showCodeLogin();
                                }
                            }
                        })
                .show();

        Logger.log(
                "QL",
                TAG,
                "Operator = "
                        + operator
                        + " resultCode = "
                        + errorCode
                        + " message = "
                        + message
                        + " sdkTokenResult = "
                        + token);
        EventTracker.getInstance()
                .report(
                        ReportEvent.createQuickLoginEvent(
                                startTime,
                                System.currentTimeMillis(),
                                String.valueOf(operator),
                                errorCode,
                                message));

        AnalyticsManager.getInstance()
                .createEvent("register", "click_one_key_login")
                .setCurrentPageId(AnalyticsHelper.getCurrentPageId(getContext()))
                .setEventType("1")
                .setResultCode(errorCode)
                .setResultMessage(message)
                .send();
    }

    /**
     * The link covers character 2 to the end, so a 10-character string gets a link over positions
     * 2 to 9; the string must be at least two characters long, since setSpan rejects a start
     * beyond the end. The whole text also gets one color span.
     */
    public SpannableString buildProtocolSpan(final int ruleContent, final String ruleUrl) {
        SpannableString sp = new SpannableString(getContext().getString(ruleContent));
        sp.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        WebNavigator.openWebPage(getContext(), ruleUrl);
                    }
                },
                2,
                sp.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.color_B327292B)),
                0,
                sp.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sp;
    }

    public void setCallback(QuickLoginCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns "Android_" plus the runtime class's simple name, so a subclass reports its own name.
     */
    public String getLoginSource() {
        return "Android_" + getClass().getSimpleName();
    }

    @Override
    public String getCurrentPageId() {
        // Page id read through getCurrentPageId by this fragment's page reporting.
        return "user_login";
    }

    /**
     * Implemented by the host to own the agreement checkbox: isProtocolChecked gates the confirm
     * button, and onProtocolUnchecked is called instead of starting the login when it returns
     * false.
     */
    public interface QuickLoginCallback {
        boolean isProtocolChecked();

        void onProtocolUnchecked();
    }
}
