/*
 * Shows a hint dialog with cancel, confirm and close controls. Confirm opens the VIP recharge deep
 * link, and each of the three controls dismisses the dialog.
 */
package com.solrino.radio.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.radio.R;

public class MemberPlayHintDialog extends Dialog implements View.OnClickListener {
    public MemberPlayHintDialog(@NonNull Context context) {
        super(context, R.style.customDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radio_layout_member_play_hint);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.tv_dialog_confirm).setOnClickListener(this);
        findViewById(R.id.iv_dialog_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_dialog_confirm) {
            SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildVipRechargeUrl());
        }
        dismiss();
    }
}
