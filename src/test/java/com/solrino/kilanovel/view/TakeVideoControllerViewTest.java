/*
 * Presses the record button of TakeVideoControllerView with hand-built touch events and records
 * the listener's start and stop calls in order. Only onRecordStart and onRecordStop write to the
 * list, so the expected string names exactly those two.
 */
package com.solrino.kilanovel.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solrino.kilanovel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The camera's bottom controls, pressed as a finger presses the record button. */
@RunWith(RobolectricTestRunner.class)
public class TakeVideoControllerViewTest {

    @Test
    public void aPressThatAParentTakesOverStopsTheRecording() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TakeVideoControllerView controls = new TakeVideoControllerView(activity);
        activity.setContentView(controls);
        final List<String> told = new ArrayList<>();
        controls.setOnTakeVideoActionLisenter(new TakeVideoControllerView.ControllerListener() {
            public void onDeleteLast() { }
            public void onRateChanged(float rate) { }
            public void onRecordStart() { told.add("start"); }
            public void onRecordStop() { told.add("stop"); }
            public void onStickerClick() { }
        });
        View button = controls.findViewById(R.id.take_video_circle_btn);

        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advancing the main looper 600 ms runs whatever the press scheduled in that time, while
        // the finger is still down.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // ACTION_CANCEL, not ACTION_UP, is what a parent sends when it takes the gesture over;
        // stop must still be reported.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_CANCEL, 10, 10, 0));

        assertEquals("[start, stop]", told.toString());
    }
}
