/*
 * Shows content inside a material bottom sheet hosted in a full-screen dialog window. All three
 * setContentView overrides route through createContentView, which wraps the caller's view in an
 * inflated CoordinatorLayout. It also attaches the shared callback, so hiding the sheet dismisses
 * the dialog, and wires taps outside the sheet to cancel when the theme allows it. The theme id is
 * resolved in the constructor before the superclass receives it.
 */
package com.solrino.video.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.solrino.video.R;

public class CommentBottomSheetDialog extends AppCompatDialog {

    /**
     * Shared by every sheet built in createContentView; reaching STATE_HIDDEN dismisses the
     * dialog, so the window never stays up with no visible sheet, while slide offsets are ignored.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback =
            new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                }

                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        CommentBottomSheetDialog.this.dismiss();
                    }
                }
            };

    public CommentBottomSheetDialog(Context context) {
        // Theme 0 makes resolveThemeId pick the bottomSheetDialogTheme attribute or the fallback
        // style.
        this(context, 0);
    }

    public CommentBottomSheetDialog(Context context, int theme) {
        // resolveThemeId is static because it has to run inside the argument list, before the
        // super constructor call.
        super(context, CommentBottomSheetDialog.resolveThemeId(context, theme));
        // A window feature must be requested before any content is set, which is why it happens in
        // the constructor.
        supportRequestWindowFeature(1);
    }

    protected CommentBottomSheetDialog(
            Context context,
            boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        // This path passes no theme to the superclass, so resolveThemeId is not applied here.
        super(context, cancelable, cancelListener);
        supportRequestWindowFeature(1);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(createContentView(layoutResId, null, null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window wd = getWindow();
        // A full-size window lets the coordinator and its touch_outside view span the screen, so
        // taps around the sheet land on that view.
        wd.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(createContentView(0, view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(createContentView(0, view, params));
    }

    /**
     * Content comes either from layoutResId or from view; params, when non-null, are applied as
     * the view is added to the sheet frame.
     */
    private View createContentView(int layoutResId, View view, ViewGroup.LayoutParams params) {
        final CoordinatorLayout coordinator =
                (CoordinatorLayout)
                        View.inflate(getContext(), R.layout.video_bottom_sheet_dialog, null);
        if (layoutResId != 0 && view == null) {
            // Inflating against the coordinator with attachToRoot false gives the root element its
            // layout params without attaching it to the coordinator.
            view = getLayoutInflater().inflate(layoutResId, coordinator, false);
        }
        final FrameLayout bottomSheet =
                (FrameLayout) coordinator.findViewById(R.id.design_bottom_sheet);
        final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        // Each call builds a fresh coordinator and sheet, and the callback is added to that new
        // sheet's behavior.
        behavior.addBottomSheetCallback(bottomSheetCallback);
        if (params == null) {
            bottomSheet.addView(view);
        } else {
            bottomSheet.addView(view, params);
        }
        // The theme is read when content is set; if it yields false, touch_outside gets no
        // listener and taps there do nothing.
        if (isCancelableOnTouchOutside()) {
            coordinator
                    .findViewById(R.id.touch_outside)
                    .setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The isShowing guard keeps a tap from cancelling a dialog
                                    // that is already gone.
                                    if (isShowing()) {
                                        cancel();
                                    }
                                }
                            });
        }
        return coordinator;
    }

    private boolean isCancelableOnTouchOutside() {
        // Below API 11 the attribute isn't consulted and outside taps always cancel.
        if (Build.VERSION.SDK_INT < 11) {
            return true;
        }
        boolean cancelable = false;
        TypedValue tv = new TypedValue();
        if (getContext().getTheme()
                .resolveAttribute(android.R.attr.windowCloseOnTouchOutside, tv, true)) {
            // A boolean attribute resolves to nonzero data when true; if the attribute is missing,
            // cancelable stays false.
            cancelable = (tv.data != 0);
        }
        return cancelable;
    }

    private static int resolveThemeId(Context context, int defStyleAttr) {
        // Only 0 triggers the lookup; any explicit theme id passes through unchanged.
        if (defStyleAttr == 0) {
            TypedValue outValue = new TypedValue();
            if (context.getTheme()
                    .resolveAttribute(R.attr.bottomSheetDialogTheme, outValue, true)) {
                defStyleAttr = outValue.resourceId;
            } else {
                defStyleAttr = R.style.Theme_Design_Light_BottomSheetDialog;
            }
        }
        return defStyleAttr;
    }
}
