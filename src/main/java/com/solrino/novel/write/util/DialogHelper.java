/*
 * Builds the app's modal dialogs on top of CommonDialog: a membership prompt, a chapter-type
 * picker, a permission-settings prompt and a two-option reading-habit picker. Each method inflates
 * or configures a new dialog and wires its confirm action. The two pickers keep the current choice
 * in a one-element int array: their click listeners write it, and the confirm listener reads it
 * and passes it to the caller's listener. Three methods show their dialog themselves.
 * createReadHabitDialog only builds and returns it, so the caller must call show() on the result.
 */
package com.solrino.novel.write.util;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.SettingsNavigator;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.novel.R;
import com.solrino.novel.write.story.chapter.ChapterCountListener;
import com.solrino.novel.write.story.chapter.ChapterSelectionListener;

public class DialogHelper {

    /**
     * Shows the prompt at once and returns the same dialog so the caller can keep or dismiss it.
     * membershipLevel fills the format slot of the message template; for example, level 3 produces
     * the template text with 3 substituted.
     */
    public static CommonDialog showMembershipDialog(final Context context, int membershipLevel) {

        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setTitle(context.getString(R.string.user_level_not_enough_title));
        commonDialog.setMessage(String.format(
                context.getString(R.string.user_level_not_enough_message), membershipLevel));
        commonDialog.setConfirmText(context.getString(R.string.join_membership));
        commonDialog.setOnConfirmClickListener(
                new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        Bundle bundle = new Bundle();
                        long uid = ServiceHub.getInstance().getAccountService().getUid();
                        bundle.putLong("uid", uid);
                        // Opens the VIP recharge deep link through the scheme router, then closes
                        // the prompt.
                        SchemeJumpUtil.openUrl(
                                context, DeepLinkBuilder.buildVipRechargeUrl());
                        commonDialog.dismiss();
                    }
                });
        commonDialog.show();
        return commonDialog;
    }

    /**
     * Shows a two-image chapter-type picker. On confirm it reports the choice to listener: 1 for
     * the dialogue image, 2 for the AVG image.
     */
    public static void showChapterTypeDialog(final Context context, final ChapterCountListener listener) {
        View contentView =
                LayoutInflater.from(context)
                        .inflate(R.layout.layout_dialog_chapter_type, null);
        ImageView ivDialogue = (ImageView) contentView.findViewById(R.id.iv_dialogue);
        ImageView ivAVG = (ImageView) contentView.findViewById(R.id.iv_avg);
        ImageView selectCoverNormal =
                (ImageView) contentView.findViewById(R.id.select_cover_normal);
        ImageView selectCoverAvg = (ImageView) contentView.findViewById(R.id.select_cover_avg);
        // A one-element array lets the anonymous click listeners change the choice. The value 0
        // means nothing is picked yet, which is why confirm starts disabled.
        final int[] selectedType = {0};
        final CommonDialog dialog = new CommonDialog(context, 0);
        dialog.setTitle(context.getString(R.string.novel_chapter_create_title));
        dialog.setTitleCenter();
        dialog.setConfirmText(context.getString(R.string.novel_chapter_create));
        dialog.setButtonGravity(0);
        dialog.setOnConfirmClickListener(
                new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        // With a null listener, confirm does nothing with the choice.
                        if (listener != null) {
                            listener.onChapterTypeSelected(selectedType[0]);
                        }
                    }
                });
        dialog.setContentView(contentView);
        // Confirm stays disabled until either image is tapped, which keeps the unset value 0 from
        // reaching the listener through this code.
        dialog.getConfirmButton().setEnabled(false);
        ivDialogue.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only one selection marker is visible at a time. Tapping the dialogue
                        // image shows its marker, hides the AVG marker and records type 1.
                        selectCoverNormal.setVisibility(View.VISIBLE);
                        selectCoverAvg.setVisibility(View.GONE);
                        selectedType[0] = 1;
                        dialog.getConfirmButton().setEnabled(true);
                    }
                });

        ivAVG.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectCoverNormal.setVisibility(View.GONE);
                        selectCoverAvg.setVisibility(View.VISIBLE);
                        selectedType[0] = 2;
                        dialog.getConfirmButton().setEnabled(true);
                    }
                });
        dialog.show();
    }

    public static void showPermissionDialog(final Context context) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setTitleBold();
        dialog.setTitleSize(14f);
        // The message is left-aligned and padded. Confirm opens permission settings through
        // SettingsNavigator and then closes the dialog.
        dialog.setMessageGravity(Gravity.LEFT);
        dialog.setMessagePadding(24, 80, 24, 0);
        dialog.setMessage(context.getString(R.string.dialog_permission_hint_title));
        dialog.setCancelText(context.getString(R.string.cancel_more_mv_edit));
        dialog.setConfirmText(context.getString(R.string.dialog_permission_go_setting));
        dialog.setConfirmTextColor(context.getResources().getColor(R.color.color_2b2727));
        dialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                SettingsNavigator.openPermissionSettings(context);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 选择阅读习惯弹窗
     */
    public static CommonDialog createReadHabitDialog(final Context context, final ChapterSelectionListener listener, int titleId, final int[] types, final String[] icons, final int[] text) {
        // Returns null without building anything when context is null or fewer than two types are
        // given, so callers must null-check the result.
        if (context == null || types == null || types.length < 2) {
            return null;
        }


        View contentView =
                LayoutInflater.from(context)
                        .inflate(R.layout.layout_dialog_read_habit_type, null);
        final RelativeLayout rlOptionOne = (RelativeLayout)contentView.findViewById(R.id.rl_option_one);
        final RelativeLayout rlOptionTwo = (RelativeLayout)contentView.findViewById(R.id.rl_option_two);
        ImageView ivOptionOne = (ImageView)contentView.findViewById(R.id.iv_option_one);
        ImageView ivOptionTwo = (ImageView)contentView.findViewById(R.id.iv_option_two);
        TextView tvOptionOne = (TextView)contentView.findViewById(R.id.tv_option_one);
        TextView tvOptionTwo = (TextView)contentView.findViewById(R.id.tv_option_two);
        final View ivOptionOneSelect =  contentView.findViewById(R.id.iv_option_one_select);
        final View ivOptionTwoSelect =  contentView.findViewById(R.id.iv_option_two_select);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        // The title goes into the inflated layout's own TextView, not the dialog's title; titleId
        // is a string resource id.
        tvTitle.setText(context.getString(titleId));

        // icons and text are applied only when each has at least two entries; otherwise the
        // layout's own images and labels stay. text holds string resource ids, which setText
        // resolves.
        if (icons != null && icons.length > 1) {
            ImageLoader.displayImage(context, icons[0], ivOptionOne);
            ImageLoader.displayImage(context, icons[1], ivOptionTwo);
        }
        if (text != null && text.length > 1) {
            tvOptionOne.setText(text[0]);
            tvOptionTwo.setText(text[1]);
        }

        // Defaults to types[0], so confirming without tapping either option reports the first
        // type.
        final int[] selectedType = {types[0]};
        final CommonDialog dialog = new CommonDialog(context, 0);
        dialog.setTitleBold();
        dialog.setTitleCenter();

        dialog.setOnConfirmClickListener(
                new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        if (listener != null) {
                            listener.onChapterSelected(selectedType[0]);
                        }
                    }
                });
        dialog.setContentView(contentView);
        // Tapping an option gives it the rounded gray background and its check marker, clears the
        // other option's, and records its type. For example, with types {3, 5}, tapping option two
        // stores 5.
        rlOptionOne.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rlOptionOne.setBackground(context.getResources().getDrawable(R.drawable.round_rect_gray_read_4dp_9dp));
                        rlOptionTwo.setBackground(null);
                        ivOptionOneSelect.setVisibility(View.VISIBLE);
                        ivOptionTwoSelect.setVisibility(View.GONE);
                        selectedType[0] = types[0];
                    }
                });

        rlOptionTwo.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rlOptionOne.setBackground(null);
                        rlOptionTwo.setBackground(context.getResources().getDrawable(R.drawable.round_rect_gray_read_4dp_9dp));
                        ivOptionOneSelect.setVisibility(View.GONE);
                        ivOptionTwoSelect.setVisibility(View.VISIBLE);
                        selectedType[0] = types[1];
                    }
                });
        // The dialog is returned without being shown; the caller shows it.
        return dialog;

    }
}
