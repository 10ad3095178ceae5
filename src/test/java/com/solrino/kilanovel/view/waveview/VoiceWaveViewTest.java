/*
 * Lays out a VoiceWaveView at a fixed size, feeds it an offset, and counts the rounded rectangles
 * it draws into a stub Canvas.
 */
package com.solrino.kilanovel.view.waveview;

import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wave of an audio card: its bars show as far as the offset given reaches. */
@RunWith(RobolectricTestRunner.class)
public class VoiceWaveViewTest {

    @Test
    public void anOffsetOfSomeUnitsShowsBars() {
        VoiceWaveView wave = new VoiceWaveView(RuntimeEnvironment.getApplication());
        wave.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(64, View.MeasureSpec.EXACTLY));
        // Exact measure and layout at 600 by 64 give the view a nonzero area to draw in.
        wave.layout(0, 0, 600, 64);

        wave.onOffsetChanged(250 * 10);
        final int[] bars = {0};
        // Each drawRoundRect call counts as one bar; the one-element array lets the anonymous
        // class change the count.
        wave.draw(new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                bars[0]++;
            }
        });

        assertTrue("bars drawn: " + bars[0], bars[0] > 0);
    }
}
