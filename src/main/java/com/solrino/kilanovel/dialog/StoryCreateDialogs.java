/*
 * Dialogs for the story-writing and user pages. createDialog builds an unshown CommonDialog with
 * an optional title and a message, and the show methods add buttons and show it. The chapter-type
 * and praise dialogs forward to the novel module's and base library's helpers.
 * showLevelPrivilegeDialog builds one text out of a list of privileges.
 */
package com.solrino.kilanovel.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.base.bean.data.DataLevelPrivilege;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.dialog.DialogHelper;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.stroy.create.OnChapterSelectListener;
import com.solrino.novel.write.story.chapter.ChapterCountListener;

import java.util.List;

/** Dialogs of the story writing and the user pages; built on CommonDialog and the base's helpers. */
public final class StoryCreateDialogs {

    private StoryCreateDialogs() {
    }

    /** A dialog with the message, not shown yet; the caller adds its buttons. */
    public static CommonDialog createDialog(Context context, String title, String message) {
        // Callers must still call show(). This lets them chain more settings, as showPublishReview
        // and showMessage do.
        CommonDialog dialog = new CommonDialog(context);
        // An empty or null title hides the title area, so a message-only dialog gets no blank
        // header.
        if (TextUtils.isEmpty(title)) {
            dialog.hideTitle();
        } else {
            dialog.setTitleText(title);
        }
        dialog.setContent(message);
        return dialog;
    }

    /** Two choices: cancelText runs cancelListener, confirmText confirmListener. */
    public static CommonDialog showPublishReview(Context context, String title, String message, String cancelText,
                                                 String confirmText, int gravity,
                                                 CommonDialog.OnCancelClickListener cancelListener,
                                                 ConfirmDialog.ConfirmClickListener confirmListener) {
        CommonDialog dialog = createDialog(context, title, message);
        // Every button and listener is set before show(), so nothing is applied to an already
        // visible dialog.
        dialog.setCancelText(cancelText).setConfirmText(confirmText).setContentGravity(gravity)
                .setOnCancelClickListener(cancelListener).setOnConfirmClickListener(confirmListener).show();
        return dialog;
    }

    public static CommonDialog showMessage(Context context, String message, String confirmText,
                                           ConfirmDialog.ConfirmClickListener listener) {
        CommonDialog dialog = createDialog(context, null, message);
        // A one-button message dialog, which never has a title because createDialog receives null.
        dialog.hideCancelButton().setConfirmText(confirmText).setOnConfirmClickListener(listener).show();
        return dialog;
    }

    /** Lets the user pick the kind of the new chapter (see the novel module's chapter type dialog). */
    public static void showChapterTypeDialog(Context context, final OnChapterSelectListener listener) {
        // Turns the novel module's ChapterCountListener callback into the app's
        // OnChapterSelectListener, passing the selected mode through unchanged. A null listener
        // lets the dialog show but ignores the choice.
        com.solrino.novel.write.util.DialogHelper.showChapterTypeDialog(context, new ChapterCountListener() {
            @Override
            public void onChapterTypeSelected(int mode) {
                if (listener != null) {
                    listener.onChapterSelected(mode);
                }
            }
        });
    }

    /**
     * The same as showChapterTypeDialog.
     */
    public static void showChapterSelect(Context context, OnChapterSelectListener listener) {
        showChapterTypeDialog(context, listener);
    }

    public static void showTotalPraiseDialog(Context context, long praiseCount) {
        DialogHelper.showTotalPraiseDialog(context, praiseCount);
    }

    /**
     * The same as showTotalPraiseDialog, which shows the total count through the base
     * DialogHelper.
     */
    public static void showPraiseDialog(Context context, long praiseCount) {
        showTotalPraiseDialog(context, praiseCount);
    }

    /** Lists the privileges the user's level gives. */
    public static CommonDialog showLevelPrivilegeDialog(Context context, int level, List<DataLevelPrivilege> privileges) {
        // A null list shows nothing and returns null. An empty list still shows the dialog with
        // empty content.
        if (context == null || privileges == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        // Null entries and empty texts are skipped, and a newline goes only between kept items.
        // For example, ["A", null, "", "B"] gives "A\nB" with no leading or trailing break.
        for (DataLevelPrivilege privilege : privileges) {
            if (privilege != null && !TextUtils.isEmpty(privilege.getPrivilegeText())) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(privilege.getPrivilegeText());
            }
        }
        // The title is the string resource formatted with the level, so the resource must take one
        // integer argument.
        CommonDialog dialog = createDialog(context, context.getString(R.string.level_privilege_dialog_title, level),
                text.toString());
        dialog.hideCancelButton().show();
        return dialog;
    }
}
