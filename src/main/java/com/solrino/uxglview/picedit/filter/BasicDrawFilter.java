/*
 * Draws a texture over a full-viewport quad into whichever framebuffer is bound at the time, using
 * ShaderConstants.VERTEX_SHADER with the draw fragment shader. The constructor only fills CPU-side
 * buffers. The GL program is built by the first draw, so draw and release need a current GL
 * context on the calling thread. The vertex and texture-coordinate buffers are static and shared
 * by all instances, while each instance owns its index buffer.
 */
package com.solrino.uxglview.picedit.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.solrino.uxglview.picedit.PhotoGlUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BasicDrawFilter {
    private boolean initialized = false;
    private Context context = null;
    int programId = 0;
    /**
     * Filled by the first constructor only; later instances reuse it unchanged.
     */
    static FloatBuffer vertexBuffer;

    /**
     * Clip-space corners (1,1), (-1,1), (-1,-1), (1,-1), two floats each, paired index by index
     * with texCoords so corner (1,1) samples texture coordinate (1,1).
     */
    static final float vertexCoords[] = {
            1.0f, 1.0f, -1.0f, 1.0f,
            -1.0f, -1.0f, 1.0f, -1.0f };

    /**
     * Two triangles, 0-1-2 and 0-2-3, share the 0-2 diagonal and together cover the quad.
     */
    static short drawOrder[] = { 0, 1, 2, 0, 2, 3 };
    private static final float[] texCoords = { 1, 1,
            0, 1,
            0, 0,
            1, 0};

    private static FloatBuffer texCoordBuffer;
    private ShortBuffer drawOrderBuffer;
    static FloatBuffer flippedTextureBuffer;

    public BasicDrawFilter(Context context) {
        this.context = context;
        initialized = false;

        if(vertexBuffer == null) {
            // GL client-side arrays need a direct buffer in native byte order; 8 floats times 4
            // bytes is 32 bytes.
            vertexBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            vertexBuffer.put(vertexCoords);
            vertexBuffer.position(0);
        }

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

    public final void draw(int texture, int width, int height) {
        // Holding the instance lock stops the lazy program creation and the draw from interleaving
        // between threads.
        synchronized (this) {
            if(!initialized) {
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
            // The stride of 2 * 4 is 8 bytes, because each vertex is two tightly packed floats.
            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuffer);

            int texCoordHandle = GLES20.glGetAttribLocation(programId, "texcoord");
            GLES20.glEnableVertexAttribArray(texCoordHandle);
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordBuffer);

            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length, GLES20.GL_UNSIGNED_SHORT, drawOrderBuffer);
        }
    }

    private void createProgram() {
        if(programId == 0) {
            programId = PhotoGlUtils.createProgram(ShaderConstants.VERTEX_SHADER, ShaderConstants.DRAW_FRAGMENT_SHADER);
        }
    }

    public void release() {
        // Deletes the program only if draw has already created it.
        if(initialized) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }
}
