/*
 * Pairs a framebuffer with an empty RGBA texture of a fixed size so filters can draw offscreen and
 * then sample the result. Callers bind, draw, unbind and read getTextureId; release deletes both
 * GL objects, and the instance must not be used afterwards.
 */
package com.solrino.uxglview.picedit;

import android.opengl.GLES20;

/** An offscreen target: a framebuffer with one RGBA texture of the given size attached. */
public class RenderTargetTexture {
    private final int width;
    private final int height;
    private final int[] frameBuffer = new int[1];
    private final int[] texture = new int[1];

    public RenderTargetTexture(int width, int height) {
        this.width = width;
        this.height = height;
        texture[0] = PhotoGlUtils.createTexture(width, height);
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture[0], 0);
        // Rebinds the default framebuffer so constructing a target does not redirect later
        // drawing.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void bindAsRenderTarget() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        // The viewport is set to the texture size; unbind does not restore it, so drawing to the
        // screen afterwards needs its own glViewport.
        GLES20.glViewport(0, 0, width, height);
    }

    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public int getTextureId() {
        return texture[0];
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void release() {
        GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
        GLES20.glDeleteTextures(1, texture, 0);
    }
}
