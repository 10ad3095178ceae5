/*
 * A process-wide singleton that collects dialogs as they are added and closes them together. add()
 * skips null and dialogs already in the list. dismissAll() dismisses only those still showing and
 * then empties the list.
 */
package com.solrino.base.view;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录显示过的对话框，离开页面时一并关闭
 */
public class DialogManager {

    private static final DialogManager INSTANCE = new DialogManager();

    private final List<Dialog> dialogs = new ArrayList<>();

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public void add(Dialog dialog) {
        if (dialog != null && !dialogs.contains(dialog)) {
            dialogs.add(dialog);
        }
    }

    public void dismissAll() {
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // The list is cleared even for dialogs that had already closed, so each dismissAll starts
        // fresh.
        dialogs.clear();
    }
}
