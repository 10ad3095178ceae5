/*
 * Dialog fragment whose dialog is a CommentBottomSheetDialog, built from the host activity and the
 * theme set through setStyle.
 */
package com.solrino.video.comment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * 使用我们自定义的 BottomSheetDialog 风格的 {@link DialogFragment}
 */
public class UxBottomSheetDialogFragment extends AppCompatDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new CommentBottomSheetDialog(getActivity(), getTheme());
    }

}
