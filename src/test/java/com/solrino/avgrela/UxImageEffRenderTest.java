package com.solrino.avgrela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A clear of the canvas stops the running animation, also when it is asked while a frame draws; an
 * image shown through an animation does not report the animation finished before it has run.
 */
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

    @Test
    public void anImageShownWithAnAnimationIsNotReportedFinishedBeforeTheAnimationRuns() {
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        UxImageEffView view = new UxImageEffView(RuntimeEnvironment.getApplication());
        // As the window gives the view its surface.
        SurfaceTexture surface = new SurfaceTexture(0);
        view.onSurfaceTextureAvailable(surface, 100, 100);
        UxAnimation animation = new UxAnimation(UxAnimation.UxAnimationType.AVG_EFF_TRANSANI, 0, 100000,
                new UxAnimation.onAnimationListener() {
                    @Override
                    public void onProgress(UxAnimation sender, float percent) {
                        heard.add("progress");
                    }

                    @Override
                    public void onFinished(UxAnimation sender) {
                        heard.add("finished");
                    }

                    @Override
                    public void onError(UxAnimation sender, int errorCode) {
                        heard.add("error");
                    }
                });

        view.transImage(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), animation);
        view.onSurfaceTextureDestroyed(surface);

        assertFalse(heard.toString(), heard.contains("finished"));
    }
}
