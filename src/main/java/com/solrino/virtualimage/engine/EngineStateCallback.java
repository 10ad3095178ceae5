package com.solrino.virtualimage.engine;

/** Hears when the engine's surface is ready to draw on. */
public interface EngineStateCallback {
    void onSurfaceTextureAvailable(boolean available);
}
