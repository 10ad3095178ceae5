/*
 * Supplies a UxBottomSheetDialog, built from the hosting activity and this fragment's theme, as
 * the fragment's dialog.
 */
package com.solrino.kilanovel.view;

import android.app.Dialog;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatDialogFragment;

public class UxBottomSheetDialogFragment extends AppCompatDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new UxBottomSheetDialog(getActivity(), getTheme());
    }
}
