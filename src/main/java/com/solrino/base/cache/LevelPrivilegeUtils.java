/*
 * Gates user actions behind two checks. One is a per-user real-name flag read from preferences
 * under "is_authed" plus the account uid; the other is a level threshold chosen by operation type.
 * When a check fails, the code shows an AuthDialog or a CommonDialog and returns a value telling
 * the caller to stop. checkLevelPrivilege chains the two: it requires a login, runs the auth
 * check, and then, only for user type 0, the level dialog, where a shown dialog means the action
 * is refused. The level dialogs send the user to the level center or the VIP recharge page through
 * deep-link URLs.
 */
package com.solrino.base.cache;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.solrino.base.AppContextHolder;
import com.solrino.base.R;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.view.AuthDialog;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.Locale;

public class LevelPrivilegeUtils {

    /**
     * 检查用户是否实名认证，如果没有，暂时限制使用权限，引导用户进行实名认证。
     *
     * @param context 上下文
     * @return 是否实名
     */
    public static boolean requireAuth(final Context context, String type) {
        // The flag is only read here and defaults to false when never saved for this uid. The
        // dialog appears as a side effect, and the caller still receives the flag to decide
        // whether to proceed.
        boolean isAuth = (boolean) SpUtils.get(context, "is_authed" + ServiceHub.getInstance().getAccountService().getUid(), false);

        if (!isAuth) {
            AuthDialog dialog = new AuthDialog(context);
            /*
              实名验证
             */
            dialog.setMessage(type);
            dialog.show();
        }
        return isAuth;
    }

    /**
     * 检查用户是否实名认证，如果没有，暂时限制使用权限，引导用户进行实名认证。
     *
     * @param context 上下文
     */
    public static boolean requireAuthWithCallback(final Context context, String type, AuthDialog.OnAuthClickListener listener) {
        // Same check as requireAuth, but the listener is forwarded to the dialog's auth click.
        boolean isAuth = (boolean) SpUtils.get(context, "is_authed" + ServiceHub.getInstance().getAccountService().getUid(), false);
        if (!isAuth) {
            AuthDialog dialog = new AuthDialog(context);
            dialog.setMessage(type);
            dialog.setOnAuthClickListener(listener);
            dialog.show();
        }
        return isAuth;
    }

    /**
     * 检查用户是否实名认证，如果没有，暂时限制使用权限，引导用户进行实名认证。
     *
     * @param context 上下文
     */
    public static boolean requireAuthCancelable(final Context context, String type, AuthDialog.OnAuthClickListener listener) {
        boolean isAuth = (boolean) SpUtils.get(context, "is_authed" + ServiceHub.getInstance().getAccountService().getUid(), false);
        if (!isAuth) {
            // Uses the two-argument AuthDialog constructor with true; otherwise it matches
            // requireAuthWithCallback.
            AuthDialog dialog = new AuthDialog(context, true);
            dialog.setOnAuthClickListener(listener);
            dialog.setMessage(type);
            dialog.show();
        }
        return isAuth;
    }

    /**
     * 检查用户是否实名认证，如果没有，暂时限制使用权限，引导用户进行实名认证。
     *
     * @param context 上下文
     */
    public static boolean requireAuthWithDismissListener(final Context context, String type, AuthDialog.OnAuthClickListener listener, DialogInterface.OnDismissListener dismissListener) {
        boolean isAuth = (boolean) SpUtils.get(context, "is_authed" + ServiceHub.getInstance().getAccountService().getUid(), false);
        if (!isAuth) {
            AuthDialog dialog = new AuthDialog(context, true);
            dialog.setOnAuthClickListener(listener);
            dialog.setMessage(type);
            // The dismiss listener tells the caller when the dialog closes.
            dialog.setOnDismissListener(dismissListener);
            dialog.show();
        }
        return isAuth;
    }

    public static boolean showLevelPrivilegeDialog(final Context context, String type, String levelExgStr) {
        final String key = type;
        if (context == null) {
            return false;
        }
        // A non-empty levelExgStr is shown as given; otherwise the message is derived from the
        // stored level. The method returns true only when a dialog was shown.
        String msg = levelExgStr;
        if (TextUtils.isEmpty(msg)) {
            // The level is read under "user_level" plus uid, defaulting to 0. getLevelLimitMessage
            // turns 0 into "", so no dialog appears.
            Integer level = (Integer) SpUtils.get(context, "user_level" + ServiceHub.getInstance().getAccountService().getUid(), 0);
            msg = getLevelLimitMessage(context, level,type);
            if (TextUtils.isEmpty(msg)) {
                return false;
            }
        }
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle(context.getString(R.string.level_privilege_title));

        dialog.setMessage(msg);
        dialog.setConfirmText(context.getString(R.string.common_confirm));
        dialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                dialog.dismiss();
            }
        });
        // type must be non-null here, even when a message was passed in. The room-manager type
        // gets a single button, so its cancel handler below only dismisses.
        if (type.equals("operational_room_manager")) {
            dialog.setSingleButton();
        } else {
            dialog.setCancelText(context.getString(R.string.level_privilege_bible));
        }

        dialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View v) {
                if (!key.equals("operational_room_manager")) {
                    DataLogin dataLogin = ServiceHub.getInstance().getAccountService().getLogin();
                    // Falls back to uid 0 when no login is present and still opens the level
                    // center.
                    long userId = dataLogin != null ? dataLogin.getUid() : 0;
                    String url = DeepLinkBuilder.buildUserLevelCenterUrl(userId);
                    SchemeJumpUtil.openUrl(context, url);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        return true;
    }

    /**
     * Always shows the dialog; the caller decides whether the comment limit applies. The message
     * is formatted with the user's own level.
     */
    public static void showLevelLimitDialog(Context context) {
        showCommentLevelLimitDialog(context);
    }

    public static void showCommentLevelLimitDialog(final Context context) {
        final CommonDialog dialog = new CommonDialog(context, 1);
        int level = ServiceHub.getInstance().getAccountService().getUserLevel();
        // The message inserts the account's current level, formatted with Locale.CHINA. The
        // paddings below are dp values converted to pixels for the screen density.
        String msg = String.format(Locale.CHINA, context.getString(R.string.comment_level_limit), level);
        int dp7 = DensityUtils.dp2px(context, 7);
        int dp24 = DensityUtils.dp2px(context, 24);
        int dp20 = DensityUtils.dp2px(context, 20);
        int dp6 = DensityUtils.dp2px(context, 6);
        dialog.setContentMode()
                .setMessage(msg)
                .setMessagePadding(dp7, DensityUtils.dp2px(context, 37), dp7, dp6)
                .setButtonPadding(dp24, 0, dp24, dp20)
                .setMessageColor(context.getResources().getColor(R.color.color_BBBEC0))
                .setMessageTextSize(15)
                .setCancelText(context.getString(R.string.dialog_per_msg_limit_first_btn))
                .setCancelTopMargin(0)
                .setConfirmTextColor(context.getResources().getColor(R.color.color_white))
                .setConfirmText(context.getString(R.string.dialog_per_msg_limit_second_btn))
                .setConfirmTextSize(15)
                .setConfirmTopMargin(0)
                .setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View v) {
                        // Cancel opens the user level center for the current uid; confirm opens
                        // the VIP recharge page. Both dismiss the dialog first.
                        dialog.dismiss();
                        Bundle bundleWeb = new Bundle();
                        bundleWeb.putLong("uid", ServiceHub.getInstance().getAccountService().getUid());
                        SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildUserLevelCenterUrl(ServiceHub.getInstance().getAccountService().getUid()));
                    }
                }).setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                dialog.dismiss();
                Bundle bundleWeb = new Bundle();
                bundleWeb.putLong("uid", ServiceHub.getInstance().getAccountService().getUid());
                SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildVipRechargeUrl());
            }
        });
        dialog.show();
    }

    public static boolean isAuthed() {
        // Reads the same flag as requireAuth, using the application context and showing nothing.
        return (boolean) SpUtils.get(AppContextHolder.getInstance().getContext(), "is_authed" + ServiceHub.getInstance().getAccountService().getUid(), false);
    }

    private static String getLevelLimitMessage(Context context, Integer level, String type) {
        // A missing or zero level yields no message, so showLevelPrivilegeDialog returns false for
        // such users.
        if (level == null || level == 0) {
            return "";
        }

        String msg = "";
        int resId = 0;
        int idType = -1;
        // Maps the operation type to an index. An unknown type leaves -1 and falls to default,
        // producing "". A null type throws here.
        switch (type) {
            case "operational_publish_works":
                idType = 0;
                break;
            case "operational_share_works":
                idType = 1;
                break;
            case "operational_publish_image_or_audio":
                idType = 2;
                break;

            case "operational_room_manager":

                idType = 3;
                break;

            case "operational_room_redPack":

                idType = 4;
                break;

            case "operational_comment":

                idType = 5;
                break;
        }


        // Each case sets a string only below its threshold. For example, level 2 with
        // "operational_publish_works" is under 3 and gets publish_level_limit_three, while level 3
        // gets nothing.
        switch (idType) {
            case 0:
                if (level < 3) {
                    resId = R.string.publish_level_limit_three;
                }
                break;
            case 1:
                if (level < 3) {
                    resId = R.string.share_level_limit_three;
                }
                break;
            case 2:
                if (level < 2) {
                    resId = R.string.publish_level_limit_two;
                }
                break;
            case 3:
                if (level < 4) {
                    resId = R.string.room_manager_level_limit_four;
                }
                break;
            case 4:
                if (level < 5) {
                    resId = R.string.redpack_level_limit_five;
                }
                break;
            case 5:

                // Comments compare the stored level with the account service's user level; when it
                // is lower, the formatted text with that required level is returned directly.
                int cLevel = ServiceHub.getInstance().getAccountService().getUserLevel();
                if (level < cLevel) {
                    return String.format(Locale.CHINA, context.getString(R.string.comment_level_limit), cLevel);
                }
                break;
            default:
                break;
        }


        // resId 0 means no limit applies, so "" is returned.
        if (resId != 0) {
            msg = context.getString(resId);
        }

        return msg;
    }

    public static boolean checkLevelPrivilege(Activity activity, String type, String privilegeType) {

        DataLogin currentDataLogin = ServiceHub.getInstance().getAccountService().getLogin();

        if (currentDataLogin == null) {
            return false;
        }

        // Auth is checked first, with no click listener; a user who is not authed sees only the
        // auth dialog.
        boolean result = requireAuthCancelable(activity, type, null);

        // Only user type 0 gets the level check. privilegeType selects the threshold, while type
        // served as the auth dialog's message. A shown dialog means the action is blocked, so its
        // true result becomes false.
        if (result && currentDataLogin.getUserType() == 0) {
            result = !showLevelPrivilegeDialog(activity, privilegeType, null);
        }

        return result;
    }


}
