/*
 * Marks its surface ready when it is attached to a window and gone when it is detached, and
 * forwards both events to a single EngineStateCallback. The ready flag lets a callback that is set
 * after attachment still hear at once that the surface is available.
 */
package com.solrino.virtualimage.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The surface the engine draws the virtual image on. The engine stand-in draws nothing, so the
 * surface counts as ready as soon as the view is on screen, and gone when it leaves.
 */
public class FaceTextureView extends TextureView {

    private EngineStateCallback stateCallback;
    /**
     * True between attach and detach; setEngineStateCallback reads it to replay the ready signal.
     */
    private boolean ready;

    public FaceTextureView(Context context) {
        super(context);
    }

    public FaceTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The callback hears at once if the surface is ready already. */
    public void setEngineStateCallback(EngineStateCallback callback) {
        stateCallback = callback;
        if (ready && callback != null) {
            callback.onSurfaceTextureAvailable(true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ready = true;
        if (stateCallback != null) {
            stateCallback.onSurfaceTextureAvailable(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before the callback runs, so a callback that is set during teardown is not told
        // the surface is ready.
        ready = false;
        if (stateCallback != null) {
            stateCallback.onSurfaceTextureDestroyed();
        }
        super.onDetachedFromWindow();
    }
}
