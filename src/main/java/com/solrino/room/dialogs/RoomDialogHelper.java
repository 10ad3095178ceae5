/*
 * Builds and shows the room's CommonDialog prompts: low balance, paid-action confirmation, generic
 * message, app reopen, guardian-group exit and missing permission. Each call creates and shows a
 * new dialog. Only showPaySecondaryConfirmDialog returns its dialog to the caller. Recharge paths
 * open DeepLinkBuilder.buildChargeUrl with the current balance, and the message and reopen dialogs
 * exit the whole app on confirm.
 */
package com.solrino.room.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.AppContextHolder;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.SettingsNavigator;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.room.R;

public class RoomDialogHelper {

    /**
     * 余额不足提示
     */
    public static void showBalanceLowDialog(final Context context) {
        new CommonDialog(context)
                .setTitleText(context.getString(R.string.live_tv_balance_low_title))
                .setContentRes(R.string.live_tv_balance_low_content)
                .setConfirmTextRes(R.string.live_tv_balance_low_confirmt)
                .setCancelTextRes(R.string.common_cancel).setCancelOnTouchOutside(true)
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        // The balance is read when confirm is pressed, not when the dialog opens.
                        long balance = ServiceHub.getInstance()
                                .getUserManager()
                                .getBalance();
                        // A negative balance is clamped to zero before the charge link is built,
                        // so -5 becomes 0.
                        if (balance < 0) {
                            balance = 0L;
                        }

                        // Charge type 1 is fixed here, while the secondary dialog passes its
                        // caller's type.
                        SchemeJumpUtil.jump(context,
                                DeepLinkBuilder.buildChargeUrl(balance, 1));
                        StatisticsUtils.onEvent(context,
                                "click_liveroom_gift_recharge");
                    }
                }).show();
    }

    /**
     * The type selects the action label and the recharge link type, and price against balance
     * selects the mode. The caller's listener is used only when the balance covers the price.
     */
    public static CommonDialog showPaySecondaryConfirmDialog(final Context context,
                                                             final int type, long price,
                                                             final long balance,
                                                             CommonDialog.OnConfirmClickListener listener) {
        final CommonDialog dialog = new CommonDialog(context);
        View centerView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_pay_room_secondary_confirm_centerview, null);
        TextView tvDialogPayRoomPrice = (TextView) centerView.findViewById(
                R.id.tv_dialog_pay_room_price);
        TextView tvDialogPayRoomBalance = (TextView) centerView.findViewById(
                R.id.tv_dialog_pay_room_balance);
        tvDialogPayRoomPrice.setText(
                String.format(context.getString(R.string.dialog_pay_secondary_confirm_firstline),
                        NumberFormatUtils.formatNumber(price)));
        tvDialogPayRoomBalance.setText(
                String.format(context.getString(R.string.dialog_pay_secondary_confirm_secondline),
                        NumberFormatUtils.formatNumber(balance)));
        // Only types 6, 5 and 2 give a label; any other type leaves it empty, so the titles carry
        // no action text.
        String action = "";
        switch (type) {
            case 6:
                action = context.getString(R.string.paid_request_mic);
                break;
            case 5:
                action = context.getString(R.string.paid_question);
                break;
            case 2:
                action = context.getString(R.string.paid_live_room);
                break;
        }
        // Equal amounts count as enough: a price of 100 with a balance of 100 takes the pay
        // branch, while a balance of 99 takes recharge.
        boolean isEnough = balance >= price;
        dialog.setIconVisibility(8);
        if (!isEnough) {
            dialog.setConfirmText(context.getString(R.string.go_recharge));
            dialog.setTitleText(String.format(
                    context.getString(R.string.dialog_pay_secondary_confirm_title_notenough),
                    action));
            // The caller's listener is not attached in this branch; confirm only opens the charge
            // link with this type and closes the dialog.
            dialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View view) {
                    SchemeJumpUtil.jump(context,
                            DeepLinkBuilder.buildChargeUrl(balance, type));
                    dialog.dismiss();
                }
            });
        } else {
            // The title is the pay string followed directly by the action, with no separator
            // added.
            dialog.setTitleText(context.getString(R.string.pay) + action);
            dialog.setOnConfirmClickListener(listener);
        }
        // Both branches show the price and balance lines in the center view.
        dialog.setCenterView(centerView);
        dialog.show();
        return dialog;
    }

    /**
     * 提示弹窗
     */
    public static boolean showMessageDialog(final Context context, String msg) {
        // A null cachedVersion replaces msg with the reopen prompt; the method returns true on
        // every path.
        if (AppConstants.cachedVersion == null) {
            showReopenAppDialog(context, context.getString(R.string.dialog_reopen_app));
            return true;
        }
        new CommonDialog(context)
                .hideTitle()
                .setContent(msg)
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        // Confirming exits the whole app rather than only closing the dialog.
                        ServiceHub.getInstance().getAppManager().exitApp();
                    }
                })
                .show();
        return true;
    }

    /**
     * 重启APP弹窗
     *
     * @param msg 提示信息
     */
    private static void showReopenAppDialog(final Context context, String msg) {
        // The cancel button is hidden, so the only button offered exits the app.
        new CommonDialog(context)
                .hideTitle()
                .setContent(msg)
                .hideCancelButton()
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        ServiceHub.getInstance().getAppManager().exitApp();
                    }
                })
                .show();
    }

    /**
     * 提示用户是否确认退出守护团
     */
    public static void showGuardianDropOutConfirmDialog(Context context, CommonDialog.OnConfirmClickListener listener) {
        // This only sets the texts; what confirm does comes entirely from the caller's listener.
        new CommonDialog(context)
                .setContent(context.getString(R.string.guardian_group_drop_out_confirm))
                .setOnConfirmClickListener(listener)
                .hideTitle()
                .setCancelText(context.getString(R.string.hand_slipped))
                .show();
    }

    /**
     * 提示无权限去设置页面
     */
    public static void showPermissionDialog(Context context) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.hideTitle();
        dialog.setContentTextSize(14f);
        dialog.setContentGravity(3);
        dialog.setContentPadding(24, 80, 24, 0);
        dialog.setContent(ResourceUtils.getString(R.string.dialog_permission_hint_title));
        dialog.setCancelText(ResourceUtils.getString(R.string.cancel_more_mv_edit));
        dialog.setConfirmText(ResourceUtils.getString(R.string.dialog_permission_go_setting));
        // The text colour is resolved through the application-wide context, not the context passed
        // in.
        dialog.setContentTextColor(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.color_2b2727));
        dialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                // Opens this app's system settings page, then dismisses the dialog.
                SettingsNavigator.openAppSettings(context);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
