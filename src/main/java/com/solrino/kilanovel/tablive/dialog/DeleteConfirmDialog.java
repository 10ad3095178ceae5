/*
 * A ConfirmDialog under its own name; it adds only the constructor, passing the context through.
 */
package com.solrino.kilanovel.tablive.dialog;

import android.content.Context;

import com.solrino.base.view.ConfirmDialog;

/**
 * 删除确认弹窗：左键取消，右键确认删除
 */
public class DeleteConfirmDialog extends ConfirmDialog {

    public DeleteConfirmDialog(Context context) {
        super(context);
    }
}
