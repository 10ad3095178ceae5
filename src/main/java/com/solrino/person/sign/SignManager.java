/*
 * A process-wide singleton lets at most one sign-in dialog show at a time.
 */
package com.solrino.person.sign;

/**
 * Keeps the one sign-in dialog on screen at a time.
 */
public class SignManager {

    private static final SignManager instance = new SignManager();

    private SignInDialog showingDialog;

    public static SignManager getInstance() {
        return instance;
    }

    public boolean isDialogShowing() {
        return showingDialog != null;
    }

    /**
     * While a dialog is held, any new one is dropped without being shown, until onDialogDismissed
     * clears the slot. If that call never happens, no later dialog can appear.
     */
    void show(SignInDialog dialog) {
        if (showingDialog != null) {
            return;
        }
        showingDialog = dialog;
        dialog.show();
    }

    public void onDialogDismissed() {
        showingDialog = null;
    }
}
