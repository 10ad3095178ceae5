/*
 * Signals about the drawing surface's life; handling the destroyed signal is optional.
 */
package com.solrino.virtualimage.engine;

/** Hears when the engine's surface is ready to draw on, and when it is gone. */
public interface EngineStateCallback {
    void onSurfaceTextureAvailable(boolean available);

    default void onSurfaceTextureDestroyed() {
    }
}
