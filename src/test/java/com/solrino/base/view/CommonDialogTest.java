/*
 * Checks CommonDialog and ConfirmDialog through their real views on a Robolectric activity. The
 * first test fills a CommonDialog with its chained setters, shows it and reads the title and
 * message back. It then presses confirm and cancel in turn, expecting each press to reach only its
 * own listener and to dismiss the dialog. The second test builds a ConfirmDialog through create
 * with its own listener and checks that a confirm press reaches it.
 */
package com.solrino.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    @Test
    public void buttonsCallBackTheOnePressedAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One-element arrays, so the anonymous listeners can change the counts, which a captured
        // local int would not allow.
        final int[] confirms = {0};
        final int[] cancels = {0};
        CommonDialog dialog = new CommonDialog(activity)
                .setTitle("Delete")
                .setMessage("Delete this comment?")
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        confirms[0]++;
                    }
                })
                .setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View v) {
                        cancels[0]++;
                    }
                });
        dialog.show();
        assertEquals("Delete", dialog.getTitleView().getText().toString());
        assertEquals("Delete this comment?", dialog.getMessageView().getText().toString());

        dialog.getConfirmButton().performClick();
        assertEquals(1, confirms[0]);
        assertEquals(0, cancels[0]);
        // A confirm press must close the dialog as well as call back.
        assertFalse(dialog.isShowing());

        // Shown again because the confirm press dismissed it, so cancel is pressed on a showing
        // dialog.
        dialog.show();
        dialog.getCancelButton().performClick();
        // confirms stays at 1, so cancel never reaches the confirm listener.
        assertEquals(1, confirms[0]);
        assertEquals(1, cancels[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmDialogTakesItsOwnListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] confirmed = {false};
        ConfirmDialog dialog = ConfirmDialog.create(activity, 0, android.R.string.ok, 0, 0,
                new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirm(View v) {
                        confirmed[0] = true;
                    }
                });
        dialog.show();
        // create builds the dialog without showing it; show is what opens it.
        assertTrue(dialog.isShowing());
        dialog.getConfirmButton().performClick();
        assertTrue(confirmed[0]);
    }
}
