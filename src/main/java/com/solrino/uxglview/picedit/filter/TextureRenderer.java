/*
 * Draws an external OES texture into an offscreen framebuffer through a shader program and returns
 * that framebuffer's texture id. The constructor fills direct buffers for a full-screen quad, its
 * six indices and its texture coordinates; the vertex and texture-coordinate buffers are static,
 * so every instance shares them. The first drawTexture call creates the RenderTargetTexture and
 * the program, so it needs a current GL context. release frees both only after such a call.
 */
package com.solrino.uxglview.picedit.filter;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.solrino.uxglview.picedit.PhotoGlUtils;
import com.solrino.uxglview.picedit.RenderTargetTexture;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * 纹理渲染器,将外部纹理通过shader渲染到fbo中
 */
public class TextureRenderer {

    private ShortBuffer indexBuffer;
    /**
     * Static, so calling updateVertices on any renderer changes the quad that every renderer
     * draws.
     */
    static FloatBuffer vertexBuffer;
    private static FloatBuffer texCoordBuffer;

    /**
     * Two triangles, 0-1-2 and 0-2-3, that together cover the four corners of the quad.
     */
    static short[] drawOrder = {0, 1, 2, 0, 2, 3};

    /**
     * Corner x,y pairs in clip space, read two floats per vertex; the flipped set negates the y of
     * each corner, so (-1, 1) becomes (-1, -1).
     */
    static final float[] quadVertices = {-1.0f, 1.0f, -1.0f, -1.0f, 1.0f, -1.0f, 1.0f, 1.0f};
    static final float[] quadVerticesFlipped = {-1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, 1.0f, -1.0f};
    static final float[] quadVerticesAlt = {1.0f, 1.0f, 1.0f, -1.0f, -1.0f, -1.0f, -1.0f, 1.0f};


    /**
     * Matched to the quad corners by index, so vertex 0 at (-1, 1) samples (0, 1).
     */
    private static final float texCoords[] = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 0.0f
    };

    private boolean initialized = false;
    private Context context = null;
    private RenderTargetTexture frameBuffer = null;

    int program = 0;   //记录当前shader的program

    /**
     * 构造函数,初始化顶点、索引和纹理坐标缓冲
     *
     * @param context 上下文
     */
    public TextureRenderer(Context context) {
        this.context = context;
        initialized = false;

        if (vertexBuffer == null) {
            // 8 floats at 4 bytes each give a 32-byte direct buffer in native byte order, which GL
            // reads as is.
            vertexBuffer = ByteBuffer.allocateDirect(quadVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }

        // Writes the unflipped quad into the shared buffer, so constructing a renderer undoes a
        // flip set through another instance.
        updateVertices(false);

        // initialize byte buffers for draw list
        ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrder.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        indexBuffer = dlb.asShortBuffer();
        indexBuffer.put(drawOrder);
        ((Buffer) indexBuffer).position(0);

        if (texCoordBuffer == null) {
            ByteBuffer coords = ByteBuffer.allocateDirect(texCoords.length * 4);
            coords.order(ByteOrder.nativeOrder());
            texCoordBuffer = coords.asFloatBuffer();
            texCoordBuffer.put(texCoords);
            ((Buffer) texCoordBuffer).position(0);
        }

    }

    /**
     * 渲染纹理
     */
    public final int drawTexture(int inputTexId, int width, int height) {
        synchronized (this) {
            if (!initialized) {
                // Width and height are checked only on this first call; later calls render into
                // the same framebuffer whatever size they pass.
                if (frameBuffer == null || frameBuffer.getWidth() != width || frameBuffer.getHeight() != height)
                    frameBuffer = new RenderTargetTexture(width, height);
                //注意渲染顺序
                ensureProgram();//加载
                initialized = true;
            }
            GLES20.glUseProgram(program);
            //固定使用纹理单元0
            int mTextureHandle = GLES20.glGetUniformLocation(program, "iChannel0");        // get handle to the surface texture
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // Binds to the external OES target, so inputTexId must name an external texture, not a
            // plain 2D one.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, inputTexId);
            GLES20.glUniform1i(mTextureHandle, 0);

            int mPositionHandle = GLES20.glGetAttribLocation(program, "position");
            GLES20.glEnableVertexAttribArray(mPositionHandle);
            // A stride of 2 * 4 = 8 bytes, because each vertex is two tightly packed floats.
            GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuffer);

            int mTextureCoordHandle = GLES20.glGetAttribLocation(program, "texcoord");
            GLES20.glEnableVertexAttribArray(mTextureCoordHandle);
            GLES20.glVertexAttribPointer(mTextureCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordBuffer);

            // Drawing happens between bind and unbind, so the quad lands in the framebuffer
            // texture whose id is returned.
            frameBuffer.bindAsRenderTarget();
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
            frameBuffer.unbind();
            return frameBuffer.getTextureId();
        }
    }


    private void ensureProgram() {
        if (program == 0) {
            program = PhotoGlUtils.createProgram(ShaderConstants.BASE_VERTEX_SHADER, ShaderConstants.OES_FRAGMENT_SHADER);
        }
    }

    /**
     * 根据是否翻转更新顶点坐标,注意这个方法并没有保存旧点
     *
     * @param isflipped 是否使用上下翻转的顶点
     */
    public void updateVertices(boolean isflipped) {
        if (isflipped) {
            ((Buffer) vertexBuffer).clear();
            vertexBuffer.put(quadVerticesFlipped);
            ((Buffer) vertexBuffer).position(0);
        } else {
            ((Buffer) vertexBuffer).clear();
            vertexBuffer.put(quadVertices);
            ((Buffer) vertexBuffer).position(0);
        }
    }

    /**
     * release the associated framebuffer and shader if needed
     */
    public void release() {
        // Nothing is allocated before the first drawTexture, so a renderer that never drew frees
        // nothing.
        if (initialized) {
            GLES20.glDeleteProgram(program);
            frameBuffer.release();
        }
    }
}
