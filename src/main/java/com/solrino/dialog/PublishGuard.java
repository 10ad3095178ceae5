/*
 * Blocks publishing while the account service reports a publish block, showing a one-button notice
 * and telling the caller whether to stop. intercept and isBlocked are plain aliases of
 * checkAutoPayAndBlock.
 */
package com.solrino.dialog;

import android.content.Context;

import com.solrino.base.R;
import com.solrino.base.app.AccountService;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.view.CommonDialog;

/**
 * 发布相关的统一保护机制。
 */
public class PublishGuard {


    /**
     * 需要拦截发布时弹出提示窗并返回true
     */
    public static boolean checkAutoPayAndBlock(Context context, CommonDialog.OnConfirmClickListener listener) {
        AccountService accountService = ServiceHub.getInstance().getAccountService();
        // With no account service available the check passes and returns false, so publishing goes
        // ahead without a dialog.
        if (accountService != null && accountService.isPublishBlocked()) {

            showCannotPublishDialog(context, listener);
            return true;
        }
        return false;
    }

    public static boolean intercept(Context context, CommonDialog.OnConfirmClickListener listener) {
        return checkAutoPayAndBlock(context, listener);
    }

    public static boolean isBlocked(Context context, CommonDialog.OnConfirmClickListener listener) {
        return checkAutoPayAndBlock(context, listener);
    }

    private static void showCannotPublishDialog(Context context, final CommonDialog.OnConfirmClickListener listener) {
        CommonDialog dialog = new CommonDialog(context);

        // The listener runs only when the confirm button is tapped; the returned true has already
        // told the caller to stop.
        dialog.hideCancelButton().hideTitle().setConfirmTextRes(R.string.novel_chapter_auto_pay_dialog_confirm)
                .setContentRes(R.string.system_defend_can_not_publish)
                .setOnConfirmClickListener(listener)
                .show();
    }

}
