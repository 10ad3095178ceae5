/*
 * Renders one full-screen quad through a shader program into an offscreen framebuffer and returns
 * that framebuffer's texture, so one call's result can be fed to the next filter. Constructors
 * only store shader source. On its first call, drawToTexture compiles the program and allocates
 * the framebuffer. Each call then selects the program, lets drawBefore bind the input texture and
 * vertex data, and draws. Subclasses override drawBefore, call super first and then set their own
 * uniforms; this works because the program is already in use by then. The vertex and
 * texture-coordinate buffers are static and shared by every instance.
 */
package com.solrino.uxglview.picedit.filters;

import android.content.Context;
import android.opengl.GLES20;

import com.solrino.uxglview.picedit.UxFrameBuffer;
import com.solrino.uxglview.picedit.UxPhotoGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BaseFilter implements ImageFilter {
     
    /**
     * Created on the first drawToTexture at that call's size and reused afterwards; later calls
     * with other sizes still render into it.
     */
    private UxFrameBuffer frameBuffer = null;
 
    private int shaderProgramID = 0;
 
    private String vert_shader;
    private String frag_shader;
    protected Context context;

    private float screenWidth;
    private float screenHeight;
    protected boolean isReady = false;
    private int curSrcTexID = 0;
    /**
     * Clip-space corners in the order top-right, top-left, bottom-left, bottom-right; index splits
     * them into triangles 0-1-2 and 0-2-3, which together cover the whole viewport.
     */
    static final float[] SQUARE_COORDS = { 1.0f,  1.0f,
            -1.0f,  1.0f,
            -1.0f, -1.0f,
             1.0f, -1.0f};

    static FloatBuffer VERTEX_BUF;
    private ShortBuffer indexBuffer;
    static short[] index = new short[]{ 0, 1, 2, 0, 2, 3 };
    private static FloatBuffer ROATED_TEXTURE_COORD_BUF;
    /**
     * Paired with SQUARE_COORDS corner by corner, so vertex (1,1) gets (1,1) and (-1,-1) gets
     * (0,0); that gives s=(x+1)/2 and t=(y+1)/2, and the input is sampled unrotated.
     */
    private static final float[] ROATED_TEXTURE_COORDS = {1, 1, 0, 1, 0, 0, 1, 0};
    
    static FloatBuffer TEXTURE_COORD_BUF;
    
    public BaseFilter(Context context, String vertex_shader, String fragment_shader) {
        this.context = context;
        this.vert_shader = vertex_shader;
        this.frag_shader = fragment_shader;
        initData();
    }

    public BaseFilter(Context context, int vertResRaw, int fragResRaw) {
        this.context = context;
        this.vert_shader = UxPhotoGLUtils.getStringFromRaw(context, vertResRaw);
        this.frag_shader = UxPhotoGLUtils.getStringFromRaw(context, fragResRaw);
        initData();
    }

    public BaseFilter(Context context) {
        this.context = context;
        this.vert_shader = uxfilters.vertext_str;
        this.frag_shader = uxfilters.fragment_f_str;
        initData();
    }
    
    private void initData() {
        // glVertexAttribPointer needs direct, native-order buffers; the static ones are filled
        // once, by whichever instance is created first.
        if (VERTEX_BUF == null) {
            VERTEX_BUF = ByteBuffer.allocateDirect(SQUARE_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            VERTEX_BUF.put(SQUARE_COORDS);
            VERTEX_BUF.position(0);
        }
         
        // Two bytes per short, so 6 indices need 12 bytes; each instance gets its own index
        // buffer.
        ByteBuffer dlb = ByteBuffer.allocateDirect(index.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        indexBuffer = dlb.asShortBuffer();
        indexBuffer.put(index);
        indexBuffer.position(0);
          
        if (ROATED_TEXTURE_COORD_BUF == null) {
            ROATED_TEXTURE_COORD_BUF = ByteBuffer.allocateDirect(ROATED_TEXTURE_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            ROATED_TEXTURE_COORD_BUF.put(ROATED_TEXTURE_COORDS);
            ROATED_TEXTURE_COORD_BUF.position(0);    
        }
          
    }
 
    protected void drawBefore(int srcWidth, int srcHeight) {
    	// set source texture
        int mTextureHandle = GLES20.glGetUniformLocation(getProgramID(), "iChannel0");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curSrcTexID);
        GLES20.glUniform1i(mTextureHandle, 0);
         
        int mPositionHandle = GLES20.glGetAttribLocation(getProgramID(), "position");
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        // A stride of 8 bytes is two 4-byte floats per vertex.
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 8, VERTEX_BUF);
          
        int a_texCoord = GLES20.glGetAttribLocation(getProgramID(), "texcoord");
        GLES20.glEnableVertexAttribArray(a_texCoord);
        GLES20.glVertexAttribPointer(a_texCoord, 2, GLES20.GL_FLOAT, false, 8, ROATED_TEXTURE_COORD_BUF);
    }
 
    @Override
    public int drawToTexture(int srcTexID, int width, int height) {
    	curSrcTexID = srcTexID;
        // Setup runs here rather than in the constructor because GL objects can only be created
        // while a GL context is current on the rendering thread.
        if (!isReady) {
            this.screenWidth = width;
            this.screenHeight = height;
            frameBuffer = new UxFrameBuffer(width, height);
            shaderProgramID = UxPhotoGLUtils.buildProgram(vert_shader, frag_shader);
            isReady = true;
        }
        // The program must be in use before drawBefore runs, because glUniform calls apply to the
        // current program.
        GLES20.glUseProgram(getProgramID());
        drawBefore(width, height);
        frameBuffer.bind();
        // The clear comes after bind so that it wipes the framebuffer rather than the screen.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, index.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        frameBuffer.unbind();
        return frameBuffer.getTexId();
    }
 
    public int getProgramID() {
        return shaderProgramID;
    }
 
    @Override
    public void release() {
        if (frameBuffer != null) {
            frameBuffer.release();
            frameBuffer = null;
        }
        GLES20.glDeleteProgram(shaderProgramID);
    }
 
}
