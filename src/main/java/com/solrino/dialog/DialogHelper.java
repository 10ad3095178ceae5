/*
 * Static factories for the app's modal dialogs, built on two dialog classes: HostPickerDialog for
 * the SMS invite and the present popup, and CommonDialog for the praise, confirm, options,
 * custom-view and group-created dialogs. Most methods set up the dialog through chained setters
 * and show it at once. createPresentDialog instead returns the dialog unshown, and the two
 * custom-view creators both show it and return it so the caller can dismiss it later. No state is
 * kept between calls; each call builds a new dialog from the given Context.
 */
package com.solrino.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.HostPickerDialog;

/**
 * 弹出窗帮助类。
 */

public class DialogHelper {

    /**
     * Shows a titled message dialog whose single action button closes it; msg is displayed as
     * given, and the title and button labels come from string resources.
     */
    public static void showSmsInviteDialog(Context context, String msg) {
        final HostPickerDialog dialog = new HostPickerDialog(context);
        dialog.setTitleText(context.getString(R.string.conference_sms_invite_dialog_title));
        dialog.setMessage(msg);

        dialog.setActionButton(context.getString(R.string.audio_record_text_close),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
        // Cancelling by back press or outside touch also leads to dismiss, guarded by isShowing so
        // a dialog that is already gone is not dismissed again.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }


    /**
     * 创建礼物弹出窗
     *
     * @param mContext     上下文
     * @param headline     标题
     * @param subline      副标题
     * @param confirmLabel 确认按钮
     * @return dialog
     */
    public static HostPickerDialog createPresentDialog(
            Context mContext, String headline, String subline, String confirmLabel) {

        // The dialog is returned without being shown, so the caller must call show(); its custom
        // layout holds a headline, a subline, a confirm button and a close icon.
        final HostPickerDialog dialog = new HostPickerDialog(mContext);

        View mPresentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_homepage_present_act, null);

        dialog.setCustomView(mPresentView);

        // An empty or null headline or subline leaves whatever text the layout itself defines
        // rather than blanking the view; confirmLabel below follows the same rule.
        if (!TextUtils.isEmpty(headline)) {
            TextView mHeadline = (TextView) mPresentView.findViewById(R.id.tv_present_headline);
            mHeadline.setText(headline);
        }

        if (!TextUtils.isEmpty(subline)) {
            TextView mSubline = (TextView) mPresentView.findViewById(R.id.tv_present_subline);
            mSubline.setText(subline);
        }

        TextView mTvPresent = (TextView) mPresentView.findViewById(R.id.tv_present_btn);
        // The confirm button only dismisses the dialog here; no other action is bound to it in
        // this method.
        mTvPresent.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
            }
        });


        if (!TextUtils.isEmpty(confirmLabel)) {
            mTvPresent.setText(confirmLabel);
        }

        // 礼物活动弹出窗点击关闭按钮
        View close = mPresentView.findViewById(R.id.iv_present_cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }


    /**
     * Shows a dialog with no title and no buttons that states the total praise count. praiseResp
     * is first formatted by NumberFormatUtils.formatCount and then substituted into the
     * praise_total_count string resource with String.format, so that resource must contain a
     * placeholder for the formatted value.
     */
    public static void showTotalPraiseDialog(Context context, long praiseResp) {

        CommonDialog dialog = new CommonDialog(context, 0);
        dialog.hideTitle().hideButtons();
        dialog.setContentGravity(0);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_total_praise, null);
        TextView tvPraiseCount = (TextView) view.findViewById(R.id.tv_praise_count);
        tvPraiseCount.setText(String.format(
                context.getString(R.string.praise_total_count), NumberFormatUtils.formatCount(praiseResp)));

        dialog.setCustomView(view);
        dialog.show();
    }


    /**
     * 创建自定义dialog
     */
    public static CommonDialog createCustomDialog(Context context, float desTextSize, String
            titleText, int desTextGravity, View mContentView, String cancelText, boolean
                                                          hideCancelBtn, CommonDialog
                                                          .OnConfirmClickListener
                                                          onConfirmClickListener) {

        // Unlike the text-content helpers, this uses the caller's view as the body with the cancel
        // button hidden, and returns the dialog already shown so the caller can dismiss it.
        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.hideCancelButton();
        commonDialog.setContentTextSize(desTextSize);
        commonDialog.setConfirmText(titleText);
        commonDialog.setContentGravity(desTextGravity);
        commonDialog.setCustomView(mContentView);
        commonDialog.setTitleText(cancelText);
        commonDialog.setTitleVisible(hideCancelBtn);
        commonDialog.setOnConfirmClickListener(onConfirmClickListener);
        commonDialog.show();
        return commonDialog;
    }

    public static void showDropOutConfirmDialog(Context mContext, CommonDialog.OnConfirmClickListener onConfirmClickListener) {

        // Asks the user to confirm leaving a group: the title is hidden, both buttons are kept,
        // the cancel label comes from the hand_slipped resource, and only the confirm click is
        // passed back to the caller.
        new CommonDialog(mContext).setContent(mContext.getString(R.string.group_drop_out_confirm))
                .setOnConfirmClickListener(onConfirmClickListener)
                .hideTitle()
                .setCancelText(mContext.getString(R.string.hand_slipped))
                .show();
    }

    /**
     * 显示确认窗口
     *
     * @param mContext       上下文
     * @param headline       标题
     * @param info           内容
     * @param okListener     确认监听
     */
    public static void showConfirmDialog(Context mContext, String headline,
                                         String info, CommonDialog.OnConfirmClickListener okListener) {
        // A null Context makes the call return silently instead of failing while the dialog is
        // built.
        if (mContext == null) {
            return;
        }
        // Cancel button and title are hidden, leaving one confirm button that invokes okListener;
        // SensitiveWordChecker calls this with a null okListener.
        new CommonDialog(mContext).setContent(headline).hideCancelButton().hideTitle().setConfirmText(info)
                .setOnConfirmClickListener(okListener).show();
    }


    /**
     * 选择弹出窗，标题为空时隐藏标题
     *
     * @param mContext       上下文
     * @param title          标题
     * @param des            描述
     * @param cancelText     取消文案
     * @param confirmText    确认文案
     * @param gravity        描述对齐方式
     * @param cancelListener 取消回调
     * @param okListener     确认回调
     */
    public static void showOptionsDialog(Context mContext, String title, String des, String cancelText, String
            confirmText, int gravity, CommonDialog.OnCancelClickListener cancelListener, final CommonDialog
                                                 .OnConfirmClickListener okListener) {
        CommonDialog dialog = new CommonDialog(mContext);
        // For example, title "Notice" shows the title bar with that text, while null or "" hides
        // the title entirely.
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitleText(title).setTitleVisible(true);
        } else {
            dialog.hideTitle();
        }
        // Both buttons stay visible here, and cancelListener and okListener are passed straight
        // through to CommonDialog.
        dialog.setContent(des)
                .setCancelText(cancelText)
                .setConfirmText(confirmText)
                .setOnCancelClickListener(cancelListener)
                .setOnConfirmClickListener(okListener).setContentGravity(gravity).show();
    }


    /**
     * 创建带头部文案的自定义dialog
     */
    public static CommonDialog createDialogWithHeader(Context mContext, float desTextSize, String headerText, String
            titleText, int desTextGravity, View mContentView, String cancelText, boolean hideCancelBtn, CommonDialog
                                                              .OnConfirmClickListener onConfirmClickListener) {

        // Builds the same shown and returned custom-view dialog as createCustomDialog, but leaves
        // the cancel button visible.
        CommonDialog commonDialog = new CommonDialog(mContext);
        commonDialog.setCancelText(headerText);
        commonDialog.setContentTextSize(desTextSize);
        commonDialog.setConfirmText(titleText);
        commonDialog.setContentGravity(desTextGravity);
        commonDialog.setCustomView(mContentView);
        commonDialog.setTitleText(cancelText);
        commonDialog.setTitleVisible(hideCancelBtn);
        commonDialog.setOnConfirmClickListener(onConfirmClickListener);
        commonDialog.show();
        return commonDialog;
    }


    public static void showCreateGroupSuccessDialog(Context context, int groupId) {
        final CommonDialog dialog = new CommonDialog(context);
        // Shows the new group id as the only content, so groupId 1024 is displayed as "1024". The
        // content gets 40dp top and 14dp bottom padding, converted to pixels for the screen
        // density. The single confirm button just dismisses, which is why the dialog is held in a
        // final local.
        dialog.hideCancelButton().hideTitle().setConfirmTextRes(R.string.tv_create_group_success_confirm)
                .setContent(String.valueOf(groupId))
                .setContentPadding(0, DensityUtils.dip2px(context, 40), 0, DensityUtils.dip2px(context, 14))
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        dialog.dismiss();
                    }
                }).show();
    }
}
