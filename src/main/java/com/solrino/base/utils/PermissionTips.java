/*
 * Builds a single top-of-screen panel in code, adds it to the activity window's decor view, and
 * lets later static calls fill in or hide its parts. show must come first: it makes the panel and
 * stores it in the shared weak reference. setTitle, setMessage and the visibility setters then
 * reach the panel's children by position, and do nothing when no panel is held. dismiss removes
 * the panel from its parent and clears the reference; show calls dismiss first, so only one panel
 * exists at a time. All calls touch views, so they belong on the UI thread.
 */
package com.solrino.base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * A panel at the top of a page that tells why a permission is asked for while the system asks
 * for it: a title, a message, and an icon and a button that callers may hide.
 */
public final class PermissionTips {

    /**
     * Held weakly so this static field does not keep a closed activity's views alive; a cleared
     * reference reads as no panel.
     */
    private static WeakReference<LinearLayout> panelRef = new WeakReference<>(null);

    private PermissionTips() {
    }

    /** Puts an empty panel on activity, in place of one shown before. */
    public static void show(Activity activity) {
        dismiss();
        // A finishing page gets no panel, though any earlier panel has already been removed by
        // then.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and turned into pixels with the screen density, so at density 2.0
        // the padding is 32 px and the elevation 8 px.
        int pad = (int) (16 * density);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setPadding(pad, pad, pad, pad);
        panel.setElevation(4 * density);

        // The children are added in the order icon, title, message, button, which are the indexes
        // 0 to 3 that child uses; adding or moving a child here changes what each setter reaches.
        ImageView icon = new ImageView(activity);
        icon.setImageResource(android.R.drawable.ic_dialog_info);
        panel.addView(icon);
        TextView title = new TextView(activity);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        panel.addView(title);
        TextView message = new TextView(activity);
        message.setTextColor(Color.DKGRAY);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        panel.addView(message);
        Button button = new Button(activity);
        button.setText(android.R.string.ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        panel.addView(button);

        // The decor view is a FrameLayout, so these FrameLayout parameters with Gravity.TOP pin
        // the panel full-width across the top of the window, above the page's content.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(panel, lp);
        panelRef = new WeakReference<>(panel);
    }

    private static View child(int index) {
        LinearLayout panel = panelRef.get();
        // Null when no panel is shown or when the index has no child.
        return panel == null ? null : panel.getChildAt(index);
    }

    public static void setTitle(String title) {
        View v = child(1);
        if (v instanceof TextView) {
            ((TextView) v).setText(title);
        }
    }

    public static void setMessage(String message) {
        View v = child(2);
        if (v instanceof TextView) {
            ((TextView) v).setText(message);
        }
    }

    public static void setIconVisibility(int visibility) {
        View v = child(0);
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    public static void setButtonVisibility(int visibility) {
        View v = child(3);
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    public static void dismiss() {
        LinearLayout panel = panelRef.get();
        // The parent check lets dismiss be called when nothing is shown or when the panel is
        // already detached.
        if (panel != null && panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        panelRef = new WeakReference<>(null);
    }
}
