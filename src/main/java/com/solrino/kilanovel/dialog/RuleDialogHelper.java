/*
 * Shows a rules web page in a one-button dialog with 15-point text and no visible title.
 * Everything is passed to CommonDialogUtils.showSchemeDialog, which returns null for an empty
 * address or a finishing activity.
 */
package com.solrino.kilanovel.dialog;

import android.app.Activity;

import com.solrino.base.view.CommonDialog;

/** Shows a page's rules (a web page) in a dialog. */
public final class RuleDialogHelper {

    private RuleDialogHelper() {
    }

    public static CommonDialog showRule(Activity activity, String ruleUrl) {
        return CommonDialogUtils.showSchemeDialog(ruleUrl, null, activity, 15f, null, 0, null, false);
    }
}
