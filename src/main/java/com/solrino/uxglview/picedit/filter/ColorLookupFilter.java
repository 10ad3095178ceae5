/*
 * Maps the input texture through a lookup-table texture chosen by name and renders the result into
 * its own framebuffer texture. setFilterName only records the name and marks it dirty under the
 * instance lock. The next process call, made on the GL thread, deletes the old table, loads the
 * new bitmap and draws. Before any name is set, or when the name matches no table, process returns
 * the input texture untouched. The framebuffer and program are made by the first drawing call and
 * are made again after release.
 */
package com.solrino.uxglview.picedit.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.solrino.uxglview.R;
import com.solrino.uxglview.picedit.PhotoGlUtils;
import com.solrino.uxglview.picedit.RenderTargetTexture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ColorLookupFilter {
    private boolean initialized = false;
    /**
     * False until the first setFilterName; while it is false, process returns its input.
     */
    private boolean hasFilter = false;
    /**
     * Tells process to reload the table. release sets it too, so a reused instance loads its table
     * again.
     */
    private boolean filterDirty = false;
    private RenderTargetTexture frameBuffer = null;
    private Context context = null;

    private String filterName = "";
    /**
     * Lookup-table texture; 0 means none is loaded, and process then returns its input.
     */
    private int textureId = 0;
    private ShortBuffer drawOrderBuffer;

    int programId = 0;
    static FloatBuffer vertexBuffer;

    static final float vertexCoords[] = {
            1.0f, 1.0f, -1.0f, 1.0f,
            -1.0f, -1.0f, 1.0f, -1.0f };

    static short drawOrder[] = { 0, 1, 2, 0, 2, 3 };
    private static final float[] texCoords = { 1, 1,
            0, 1,
            0, 0,
            1, 0};

    private static FloatBuffer texCoordBuffer;

    public ColorLookupFilter(Context context) {
        this.context = context;
        hasFilter = false;
        filterDirty = false;
        initialized = false;

        if(vertexBuffer == null) {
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

    /**
     * Returns the input id itself when no table applies, otherwise this filter's framebuffer
     * texture, which the next drawing call overwrites.
     */
    public final int process(int texture, int width, int height) {
        synchronized (this) {
            if(!hasFilter)
                return texture;
            // filterName must be non-null here, since equals is called on it.
            if(filterDirty) {
                // GL ignores deleting name 0, so the first load needs no special case.
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);

                // the filter name selects the lookup table bitmap
                if(filterName.equals("abc"))
                    textureId = PhotoGlUtils.loadBitmapTexture(context, R.drawable.colorfilter02, new int[2]);
                else if(filterName.equals("def"))
                    textureId = PhotoGlUtils.loadBitmapTexture(context, R.drawable.colorfilter01, new int[2]);
                else
                    textureId = 0;
            }
            // Cleared even when the name matched nothing, so an unknown name is not looked up
            // again every frame.
            filterDirty = false;
        }

        // Read after the lock is dropped; an unknown name leaves 0 here and the input passes
        // through.
        if(textureId == 0) {
            return texture;
        }

        if(!initialized) {
            // Sized by the first drawing call's width and height and kept for later calls.
            frameBuffer = new RenderTargetTexture(width, height);
            createProgram();
            initialized = true;
        }

        GLES20.glUseProgram(programId);
        int textureLoc = GLES20.glGetUniformLocation(programId, "iChannel0");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The input goes on unit 0 and the table on unit 1; the glUniform1i calls point iChannel0
        // and iChannel1 at those units.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(textureLoc, 0);

        int textureLoc2 = GLES20.glGetUniformLocation(programId, "iChannel1");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLoc2, 1);


        int positionHandle = GLES20.glGetAttribLocation(programId, "position");
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuffer);

        int texCoordHandle = GLES20.glGetAttribLocation(programId, "texcoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordBuffer);


        // The quad is drawn into the offscreen target, which is unbound before its texture is
        // returned.
        frameBuffer.bindAsRenderTarget();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length, GLES20.GL_UNSIGNED_SHORT, drawOrderBuffer);
        frameBuffer.unbind();
        return frameBuffer.getTextureId();
    }

    private void createProgram() {
        if(programId == 0) {
            programId = PhotoGlUtils.createProgram(ShaderConstants.VERTEX_SHADER, ShaderConstants.COLOR_LOOKUP_FRAGMENT_SHADER);
        }
    }

    /**
     * The three fields are written under the same lock that process reads them with. It must be
     * followed by a process call on the GL thread before the new table takes effect.
     */
    public void setFilterName(String filterName) {
        synchronized (this) {
            this.filterName = filterName;
            this.hasFilter = true;
            this.filterDirty = true;
        }
    }

    public void release() {
        if(initialized) {
            GLES20.glDeleteProgram(programId);
            // Also frees the table texture. filterDirty is raised so the next process reloads the
            // table, while hasFilter and the name are kept.
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            synchronized (this) {
                programId = 0;
                textureId = 0;
                filterDirty = true;
            }
            frameBuffer.release();
            frameBuffer = null;
            // Lets the next process rebuild the framebuffer and, since programId is now 0, the
            // program as well.
            initialized = false;
        }
    }
}
