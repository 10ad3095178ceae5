/*
 * Gates a feature on the account service's user level. At or above minLevel it returns true with
 * no UI. Otherwise it shows a titleless two-button dialog and returns false. Each button opens a
 * deep link through SchemeJumpUtil, built by DeepLinkBuilder.
 */
package com.solrino.base.dialog;

import android.content.Context;
import android.view.View;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.DeepLinkBuilder;

import java.util.Locale;

/**
 * 等级限制相关的弹窗
 */
public class DialogHelper {

    /**
     * 当前用户等级达到 minLevel 时返回 true；否则弹出提示并返回 false。
     * 提示的左按钮去等级中心，右按钮去开通会员。
     *
     * @param message 提示文字，%d 处填入 minLevel
     */
    public static boolean showLeaderLimitDialog(final Context context, String message, int minLevel,
                                                String levelText, String vipText) {
        if (ServiceHub.getInstance().getAccountService().getUserLevel() >= minLevel) {
            return true;
        }
        // E.g. message "Needs level %d" with minLevel 5 shows "Needs level 5"; the cancel button
        // shows levelText and the confirm button shows vipText.
        new CommonDialog(context)
                .hideTitle()
                .setMessage(String.format(Locale.CHINA, message, minLevel))
                .setCancelText(levelText)
                .setConfirmText(vipText)
                .setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View v) {
                        // The uid is read when the button is tapped, not when the dialog opens.
                        long uid = ServiceHub.getInstance().getAccountService().getUid();
                        SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildUserLevelCenterUrl(uid));
                    }
                })
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildVipRechargeUrl());
                    }
                })
                .show();
        // False comes back at once, before any tap; the dialog then works on its own.
        return false;
    }
}
