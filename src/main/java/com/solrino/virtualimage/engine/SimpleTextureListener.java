/*
 * Base for TextureView.SurfaceTextureListener whose methods do nothing, so subclasses override
 * only the events they use.
 */
package com.solrino.virtualimage.engine;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

/** A SurfaceTextureListener that ignores every event; callers override the ones they need. */
public abstract class SimpleTextureListener implements TextureView.SurfaceTextureListener {
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells the TextureView to release the SurfaceTexture itself after this
        // call, so no subclass has to release it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
