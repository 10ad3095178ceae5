/*
 * Edits the withdrawal details: payout account, name, ID number and phone. On create it asks
 * ModifyWithdrawPresenter for the stored details, which come back through showBindInfo and appear
 * as masked hints rather than as text. Every edit reruns updateSubmitState. That check needs all
 * four fields valid when nothing is stored yet, and only one usable field once details exist. The
 * submit button sends the four texts with a type byte of 1.
 */
package com.solrino.kilanovel.user.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataBindInfo;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.PhoneUtils;
import com.solrino.library.view.ClearEditText;

public class ModifyWithdrawInfoAcitivity extends BaseMVPActivity implements BindInfoView{
    public static final String TAG = "Android_ModifyWithdrawInfoAcitivity";

    private TextView submitView;
    private ClearEditText alipayAccountEdit;
    private ClearEditText usernameEdit;
    private ClearEditText identityCardEdit;
    private ClearEditText phoneEdit;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ModifyWithdrawInfoAcitivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle ss) {
        setContentView(R.layout.activity_withdraw_info);
        // initViews assigns the fields that bindListeners uses, so these two calls cannot be
        // swapped.
        initViews();
        bindListeners();
        ((ModifyWithdrawPresenter) getPresenter()).loadBindInfo();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    private void bindListeners() {
        alipayAccountEdit.setCallBack(new ClearEditText.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //支付宝账号：Email?mobile phone number昵称？ 不做校验
                updateSubmitState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        usernameEdit.setCallBack(new ClearEditText.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        identityCardEdit.setCallBack(new ClearEditText.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The submit state is rechecked on every change of the ID field.
                updateSubmitState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        phoneEdit.setCallBack(new ClearEditText.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field skips the format check and only rechecks the button.
                if (TextUtils.isEmpty(s.toString())) {
                    updateSubmitState();
                } else {
                    // A wrong 11-digit number shows a toast; the button is rechecked on every change.
                    if (s.length() == 11 && !PhoneUtils.isPhoneNumber(s.toString())) {
                        showToast(R.string.error_phone_num);
                    }
                    updateSubmitState();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        // The texts are sent as typed. Nothing is validated here; the button simply stays
        // unclickable until updateSubmitState allows it.
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ModifyWithdrawPresenter) getPresenter()).submit((byte) 1,
                        alipayAccountEdit.getText().toString(),
                        usernameEdit.getText().toString(),
                        identityCardEdit.getText().toString(), phoneEdit.getText().toString());
            }
        });
        // The button starts disabled and stays that way until an edit lets updateSubmitState
        // enable it.
        setSubmitEnabled(false);
    }

    private void initViews() {
        alipayAccountEdit = (ClearEditText) findViewById(R.id.cet_alipay_accont);
        usernameEdit = (ClearEditText) findViewById(R.id.cet_username_account);
        identityCardEdit = (ClearEditText) findViewById(R.id.cet_identity_card_account);
        phoneEdit = (ClearEditText) findViewById(R.id.cet_phone_num_account);
        submitView = (TextView) findViewById(R.id.tv_modify_withdrawinfo_submit);
    }

    protected ModifyWithdrawPresenter newPresenter() {
        return new ModifyWithdrawPresenter();
    }


    @Override
    public void showBindInfo(DataBindInfo dataBindInfo) {
        // A null reply keeps the layout's default hints.
        if (dataBindInfo == null) {
            return;
        }

        // An account type of 0 or an empty account shows the default hint; otherwise the hint is a
        // masked form of the stored account.
        if (dataBindInfo.getAccountType() == 0
                || TextUtils.isEmpty(dataBindInfo.getAccount())) {
            alipayAccountEdit.setHint(getString(R.string.alipay_account_hint));
        } else {
            alipayAccountEdit.setHint(DensityUtils.maskText(
                    dataBindInfo.getAccount(), 3, 3, 5));
        }

        String temp = dataBindInfo.getUsername();
        if(!TextUtils.isEmpty(temp)) {
            // The last argument is one less than the name's length, so for a 3-character name the
            // call is maskText(name, 1, 0, 2).
            usernameEdit.setHint(DensityUtils.maskText(temp, 1, 0, temp.length() -1));
        } else {
            usernameEdit.setHint(getString(R.string.username_account_hint));
        }
        // The ID and the phone follow the same pattern: the masked stored value as the hint, or
        // else the default hint. Hints leave the fields empty, so they never count toward enabling
        // submit.
        if(!TextUtils.isEmpty(dataBindInfo.getIdentityCard())) {
            identityCardEdit.setHint(DensityUtils.maskText(
                    dataBindInfo.getIdentityCard(), 3, 3, 15));
        } else {
            identityCardEdit.setHint(getString(R.string.identity_account_hint));
        }
        if(!TextUtils.isEmpty(dataBindInfo.getCellphone())) {
            phoneEdit.setHint(DensityUtils.maskText(
                    dataBindInfo.getCellphone(), 3, 3, 5));
        } else {
            phoneEdit.setHint(getString(R.string.phone_num_hint));
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {
        showToast(R.string.submit_withraw_info_suucess);
        finish();
    }

    /**
     * hasBindInfo is read from the presenter on every call, so the rule switches as soon as the
     * stored details have loaded.
     */
    private void updateSubmitState() {

        // With bind info already present, one filled field is enough to submit
        if(((ModifyWithdrawPresenter) getPresenter()).hasBindInfo()) {
            checkAnyFieldFilled();
        } else {
            checkAllFieldsValid();
        }

    }

    /**
     * The checks run in order: account and name non-empty, ID of 15 to 18 characters, phone of at
     * least 11 characters that PhoneUtils.isPhoneNumber accepts. The first failing check disables
     * the button. For example, an ID of 14 characters disables it even when every other field is
     * correct.
     */
    private void checkAllFieldsValid() {
        if (TextUtils.isEmpty(alipayAccountEdit.getText().toString())) {
            setSubmitEnabled(false);
        } else if(TextUtils.isEmpty(usernameEdit.getText().toString())) {
            setSubmitEnabled(false);
        } else if (TextUtils.isEmpty(identityCardEdit.getText().toString())
                || ((identityCardEdit.getText().toString().length() < 15
                || identityCardEdit.getText().toString().length() > 18))) {
            setSubmitEnabled(false);
        } else if (TextUtils.isEmpty(phoneEdit.getText().toString()) ||
                (phoneEdit.getText().toString().length() < 11  || !PhoneUtils.isPhoneNumber(phoneEdit.getText().toString()))) {
            setSubmitEnabled(false);
        } else {
            setSubmitEnabled(true);
        }
    }

    /**
     * Any one usable field enables the button: a non-empty account or name, an ID of 15 to 18
     * characters, or a phone of exactly 11 characters that PhoneUtils accepts. For example, a
     * 10-digit phone typed alone leaves the button disabled.
     */
    private void checkAnyFieldFilled() {
        if (!TextUtils.isEmpty(alipayAccountEdit.getText().toString())) {
            setSubmitEnabled(true);
        } else if(!TextUtils.isEmpty(usernameEdit.getText().toString())) {
            setSubmitEnabled(true);
        } else if (!TextUtils.isEmpty(identityCardEdit.getText().toString())
                && ((identityCardEdit.getText().toString().length() >= 15
                && identityCardEdit.getText().toString().length() <= 18))) {
            setSubmitEnabled(true);
        } else if (!TextUtils.isEmpty(phoneEdit.getText().toString()) &&
                (phoneEdit.getText().toString().length() == 11  && PhoneUtils.isPhoneNumber(phoneEdit.getText().toString()))) {
            setSubmitEnabled(true);
        } else {
            setSubmitEnabled(false);
        }
    }

    private void setSubmitEnabled(boolean enabled) {
        // Disabling only removes clickability and swaps the background; the view itself stays
        // enabled.
        if (enabled) {
            submitView.setClickable(true);
            submitView.setBackgroundResource(R.drawable.red_btn_bg);
        } else {
            submitView.setClickable(false);
            submitView.setBackgroundResource(R.drawable.login_gray_btn_bg);
        }
    }
}
