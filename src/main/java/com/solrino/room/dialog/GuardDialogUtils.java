/*
 * Holds the confirm dialogs for the guard group; the only method hands the context and listener
 * straight to RoomDialogHelper's drop-out confirm dialog.
 */
package com.solrino.room.dialog;

import android.content.Context;

import com.solrino.base.view.ConfirmDialog;
import com.solrino.room.dialogs.RoomDialogHelper;

/**
 * The guard group's confirm dialogs.
 */
public final class GuardDialogUtils {

    /**
     * Private, so the class is never instantiated and is used only through its static method.
     */
    private GuardDialogUtils() {
    }

    /** Asks whether to leave the guard group; the listener hears the confirm. */
    public static void showQuitGuardGroupDialog(Context context, ConfirmDialog.ConfirmClickListener listener) {
        RoomDialogHelper.showGuardianDropOutConfirmDialog(context, listener);
    }
}
