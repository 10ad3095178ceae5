package com.solrino.avgrela;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A clear of the canvas stops the running animation, also when it is asked while a frame draws. */
@RunWith(RobolectricTestRunner.class)
public class UxImageEffRenderTest {

    @Test
    public void aClearAskedWhileAFrameDrawsStopsTheRunningAnimation() throws Exception {
        final UxImageEffRender render = new UxImageEffRender(RuntimeEnvironment.getApplication(), null, 100, 100);
        // The host has no EGL display, so the frames draw without setting one up.
        render.isEnvReady = true;
        UxAnimation animation = new UxAnimation(UxAnimation.UxAnimationType.AVG_EFF_TRANSANI, 0, 100000, null);
        render.startAni(animation);
        // Asked at the end of the first frame, after that frame ran its queued tasks.
        render.runOnDrawEnd(() -> render.clearCanvas(0));
        render.start();
        long end = System.currentTimeMillis() + 3000;
        while (animation.status == UxAnimation.ANI_STATUS_RUN && System.currentTimeMillis() < end) {
            Thread.sleep(30);
        }
        render.release();

        assertEquals(UxAnimation.ANI_STATUS_FINISHED, animation.status);
    }
}
