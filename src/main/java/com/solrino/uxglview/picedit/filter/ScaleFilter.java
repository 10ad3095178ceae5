/*
 * Renders a texture onto a vertically flipped full-viewport quad in its own framebuffer, passing a
 * two-component uScale uniform to the scale vertex shader. The output keeps the input's size, so
 * scaling happens only through that uniform. The framebuffer and program are built by the first
 * draw call, which needs a current GL context. The returned texture is this instance's framebuffer
 * texture.
 */
package com.solrino.uxglview.picedit.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.solrino.uxglview.picedit.PhotoGlUtils;
import com.solrino.uxglview.picedit.RenderTargetTexture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ScaleFilter {
    private boolean initialized = false;
    private Context context = null;
    private RenderTargetTexture frameBuffer = null;
    int programId = 0;
    /**
     * Allocated once for all instances at the length of vertexCoords, 8 floats, which is also the
     * length of flippedVertexCoords.
     */
    static FloatBuffer vertexBuffer;
    static FloatBuffer flippedTextureBuffer;

    static short drawOrder[] = { 0, 1, 2, 0, 2, 3 };

    /**
     * Only its length is read, to size the shared buffer.
     */
    static final float vertexCoords[] = {
            -1.0f, 1.0f, -1.0f, -1.0f,
            1.0f, -1.0f , 1.0f, 1.0f};

    /**
     * These corners follow the texture coordinates with the y values swapped, which flips the quad vertically.
     */
    static final float flippedVertexCoords[] = {
            -1.0f, -1.0f, 1.0f, -1.0f,
            1.0f, 1.0f , -1.0f, 1.0f
    };

    /**
     * Paired index by index with flippedVertexCoords: corner (-1,-1) takes (0,1) and corner (-1,1)
     * takes (0,0), so the bottom edge samples t = 1 and the top edge samples t = 0.
     */
    private static final float[] texCoords = { 0, 1,
            1, 1,
            1, 0,
            0, 0};

    private static FloatBuffer texCoordBuffer;
    private ShortBuffer drawOrderBuffer;

    public ScaleFilter(Context context) {
        this.context = context;
        initialized = false;

        if(vertexBuffer == null) {
            vertexBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        // the shared vertex buffer is always refilled with the flipped coordinates
        vertexBuffer.clear();
        // clear resets position and limit, so put writes from index 0 and all 8 floats fit.
        vertexBuffer.put(flippedVertexCoords);
        vertexBuffer.position(0);

        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(drawOrder.length * 2);
        byteBuffer.order(ByteOrder.nativeOrder());
        drawOrderBuffer = byteBuffer.asShortBuffer();
        drawOrderBuffer.put(drawOrder);
        drawOrderBuffer.position(0);

        if(texCoordBuffer == null) {
            texCoordBuffer = ByteBuffer.allocateDirect(texCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            texCoordBuffer.put(texCoords);
            texCoordBuffer.position(0);
        }
    }

    /**
     * inWidth and inHeight set the output size, while scaleWidth and scaleHeight go only to
     * uScale. The whole call runs under the instance lock.
     */
    public final int draw(int texture, int inWidth, int inHeight, float scaleWidth, float scaleHeight) {
        synchronized (this) {
            int outWidth = inWidth;
            int outHeight = inHeight;
            if(!initialized) {
                // The size check runs only before the first draw; later calls with a different
                // size reuse the first framebuffer.
                if(frameBuffer == null
                        || frameBuffer.getWidth() != outWidth
                        || frameBuffer.getHeight() != outHeight)
                    frameBuffer = new RenderTargetTexture(outWidth, outHeight);
                createProgram();
                initialized = true;
            }

            GLES20.glUseProgram(programId);
            int textureLoc = GLES20.glGetUniformLocation(programId, "iChannel0");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glUniform1i(textureLoc, 0);

            int positionHandle = GLES20.glGetAttribLocation(programId, "position");
            GLES20.glEnableVertexAttribArray(positionHandle);
            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuffer);

            int texCoordHandle = GLES20.glGetAttribLocation(programId, "texcoord");
            GLES20.glEnableVertexAttribArray(texCoordHandle);
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordBuffer);

            int scaleLoc = GLES20.glGetUniformLocation(programId, "uScale");
            GLES20.glUniform2f(scaleLoc, scaleWidth, scaleHeight);

            frameBuffer.bindAsRenderTarget();
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length, GLES20.GL_UNSIGNED_SHORT, drawOrderBuffer);
            frameBuffer.unbind();

            // The same texture id is returned on every call, and the next draw overwrites its
            // contents.
            return frameBuffer.getTextureId();
        }
    }

    private void createProgram() {
        if(programId == 0) {
            programId = PhotoGlUtils.createProgram(ShaderConstants.SCALE_VERTEX_SHADER, ShaderConstants.DRAW_FRAGMENT_SHADER);
        }
    }

    public void release() {
        // Deletes the program and frees the framebuffer only if draw has run.
        if(initialized) {
            GLES20.glDeleteProgram(programId);
            if(frameBuffer != null) {
                frameBuffer.release();
                frameBuffer = null;
            }
        }
    }

}
