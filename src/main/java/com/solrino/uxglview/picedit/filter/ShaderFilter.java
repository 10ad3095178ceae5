/*
 * Base single-pass filter: it compiles a vertex and fragment shader pair, draws the input texture
 * over a full-viewport quad into its own framebuffer, and returns that framebuffer's texture.
 * process makes the program current and then calls bindInputs. Subclasses override bindInputs to
 * call super and then set extra uniforms on the program that is already current. The program and
 * framebuffer are built by the first process call, which must run with a current GL context. The
 * vertex and texture-coordinate buffers are static and shared across all subclasses.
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

public class ShaderFilter implements Filter{
    private RenderTargetTexture frameBuffer = null;
    private int programId = 0;
    protected boolean initialized = false;
    /**
     * Input texture of the current process call, which bindInputs reads.
     */
    private int textureId = 0;
    private float frameWidth;
    private float frameHeight;
    private ShortBuffer drawOrderBuffer;
    static FloatBuffer vertexBuffer;
    static FloatBuffer flippedTextureBuffer;
    static final float vertexCoords[] = {
            1.0f, 1.0f, -1.0f, 1.0f,
            -1.0f, -1.0f, 1.0f, -1.0f };
    /**
     * Indices 0-1-2 and 0-2-3 split the quad into two triangles along the 0-2 diagonal.
     */
    static short drawOrder[] = { 0, 1, 2, 0, 2, 3 };
    private static final float[] texCoords = { 1, 1,
            0, 1,
            0, 0,
            1, 0};


    protected Context context;
    private static FloatBuffer texCoordBuffer;
    private String vertexShader;
    private String fragmentShader;

    public ShaderFilter(Context context) {
        this.context = context;
        vertexShader = ShaderConstants.VERTEX_SHADER;
        fragmentShader = ShaderConstants.DEFAULT_FRAGMENT_SHADER;
        initBuffers();
    }

    /**
     * Reads the shader source from raw resources by id at construction, not at program creation.
     */
    public ShaderFilter(Context context, int vertexShaderRawId, int fragmentShaderRawId) {
        this.context = context;
        this.vertexShader = PhotoGlUtils.readRawResource(this.context, vertexShaderRawId);
        this.fragmentShader = PhotoGlUtils.readRawResource(this.context, fragmentShaderRawId);
        initBuffers();
    }

    public ShaderFilter(Context context, String vertexShader, String fragmentShader) {
        this.context = context;
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        initBuffers();
    }

    /**
     * Only the first instance fills the static float buffers; the index buffer belongs to each
     * instance.
     */
    private void initBuffers() {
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
     * Binds the input to texture unit 0 for iChannel0 and points position and texcoord at the
     * shared buffers, with an 8-byte stride of two floats. Overrides call this before adding their
     * own uniforms.
     */
    protected void bindInputs(int width, int height) {
        int textureLoc = GLES20.glGetUniformLocation(getProgram(), "iChannel0");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLoc, 0);

        int positionHandle = GLES20.glGetAttribLocation(getProgram(), "position");
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuffer);

        int texCoordHandle = GLES20.glGetAttribLocation(getProgram(), "texcoord");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordBuffer);
    }

    @Override
    public int process(int texture, int width, int height) {
        this.textureId = texture;
        // The first call's size fixes the framebuffer for the instance's lifetime; later sizes
        // still reach bindInputs for texel steps.
        if(!initialized) {
            frameWidth = width;
            frameHeight = height;
            frameBuffer = new RenderTargetTexture(width, height);
            programId = PhotoGlUtils.createProgram(vertexShader, fragmentShader);
            initialized = true;
        }

        // The program must be current before bindInputs, because the glUniform calls there apply
        // to the current program.
        GLES20.glUseProgram(getProgram());
        bindInputs(width, height);
        frameBuffer.bindAsRenderTarget();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length, GLES20.GL_UNSIGNED_SHORT, drawOrderBuffer);
        frameBuffer.unbind();
        // Each instance returns its own texture, so in a FilterGroup the next pass reads it while
        // drawing into a different target.
        return frameBuffer.getTextureId();
    }

    public int getProgram() {
        return programId;
    }

    @Override
    public void release() {
        // The null check lets release run even if process never ran; GL ignores deleting program
        // 0.
        if(frameBuffer != null) {
            frameBuffer.release();
            frameBuffer = null;
        }

        GLES20.glDeleteProgram(programId);
    }
}
