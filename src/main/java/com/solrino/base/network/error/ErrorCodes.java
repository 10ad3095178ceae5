/*
 * Turns a server error code into a user-facing toast. The server's message and the code are logged
 * first. Known codes then swap the server's text for a localized string resource, and the result
 * is toasted with the code appended in brackets. Codes without a case keep the caller's message
 * unchanged; these include SERVER_ERROR, the code9114 to code9129 group and code9158.
 */
package com.solrino.base.network.error;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.base.AppContextHolder;
import com.solrino.base.R;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.ToastUtils;

public class ErrorCodes {
    public static final int SERVER_ERROR = 500;
    public static final int code9114 = 9114;
    public static final int code9115 = 9115;
    public static final int code9116 = 9116;
    public static final int code9117 = 9117;
    public static final int code9118 = 9118;
    public static final int code9119 = 9119;
    public static final int code9120 = 9120;
    public static final int code9121 = 9121;
    public static final int code9122 = 9122;
    public static final int code9123 = 9123;
    public static final int code9124 = 9124;
    public static final int code9125 = 9125;
    public static final int code9126 = 9126;
    public static final int groupMemberFull = 9151;
    public static final int inputContentIllegal = 9104;
    public static final int inputNotRequired = 9103;
    public static final int inputNotRequiredAlt = 9106;
    public static final int joinGroupBeyondLimit = 9152;
    public static final int liveRoomEnd = 9111;
    public static final int liveRoomExist = 9105;
    public static final int liveRoomForbid = 9107;
    public static final int liveRoomUnexist = 9109;
    public static final int loginAuthFail = 9101;
    public static final int noOperationPermission = 9113;
    public static final int code9127 = 9127;
    public static final int code9128 = 9128;
    public static final int code9129 = 9129;
    public static final int code9158 = 9158;
    public static final int systemErr = 9102;
    public static final int userForbid = 9112;
    public static final int userInfoErr = 9110;
    public static final int userUnexist = 9108;

    /**
     * Reads the context from AppContextHolder before the switch, so a context must already be held
     * there. Example: showError(9101, "timeout") logs "timeout [9101]" and toasts the
     * login_autho_fail string followed by " [9101]".
     */
    public static void showError(int errorcode, String errorMessage) {
        Logger.log(errorMessage + " [" + errorcode + "]");
        Context context = AppContextHolder.getInstance().getContext();
        // The log above has already recorded the server's original text, so a matching case
        // changes only what the toast shows.
        switch (errorcode) {
            case loginAuthFail /* 9101 */:
                errorMessage = context.getString(R.string.login_autho_fail);
                break;
            case systemErr /* 9102 */:
                errorMessage = context.getString(R.string.system_err);
                break;
            case inputNotRequired /* 9103 */:
            // 9103 and 9106 fall through to the same input_not_require text.
            case inputNotRequiredAlt /* 9106 */:
                errorMessage = context.getString(R.string.input_not_require);
                break;
            case inputContentIllegal /* 9104 */:
                errorMessage = context.getString(R.string.input_content_illegal);
                break;
            case liveRoomExist /* 9105 */:
                errorMessage = context.getString(R.string.live_room_exist);
                break;
            case liveRoomForbid /* 9107 */:
                errorMessage = context.getString(R.string.live_room_forbid);
                break;
            case userUnexist /* 9108 */:
                errorMessage = context.getString(R.string.user_unexist);
                break;
            case liveRoomUnexist /* 9109 */:
                errorMessage = context.getString(R.string.live_room_unexist);
                break;
            case userInfoErr /* 9110 */:
                errorMessage = context.getString(R.string.user_info_err);
                break;
            case liveRoomEnd /* 9111 */:
                errorMessage = context.getString(R.string.live_room_end);
                break;
            case userForbid /* 9112 */:
                errorMessage = context.getString(R.string.user_forbid);
                break;
            case noOperationPermission /* 9113 */:
                errorMessage = context.getString(R.string.no_operation_permission);
                break;
            case groupMemberFull /* 9151 */:
                errorMessage = context.getString(R.string.group_chat_room_member_full);
                break;
            case joinGroupBeyondLimit /* 9152 */:
                errorMessage = context.getString(R.string.join_group_beyond_limit);
                break;
            default:
                break;
        }
        // An empty or null message suppresses the toast. For example, showError(9999, "") logs "
        // [9999]" and shows nothing, while showError(500, null) logs "null [500]" and also shows
        // nothing.
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.show(errorMessage + " [" + errorcode + "]");
        }
    }
}
