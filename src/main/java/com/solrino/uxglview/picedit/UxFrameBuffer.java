/*
 * Exposes RenderTargetTexture under the names bind and getTexId; both delegate directly, so
 * behaviour and GL lifetime are the same.
 */
package com.solrino.uxglview.picedit;

/** The offscreen target of the filters package: the same framebuffer-and-texture pair. */
public class UxFrameBuffer extends RenderTargetTexture {

    public UxFrameBuffer(int width, int height) {
        super(width, height);
    }

    public void bind() {
        bindAsRenderTarget();
    }

    public int getTexId() {
        return getTextureId();
    }
}
