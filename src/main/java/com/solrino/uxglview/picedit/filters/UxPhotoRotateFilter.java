/*
 * Draws an input texture onto a full-screen quad whose texture coordinates reverse both axes,
 * passes a two-component scale to the vertex shader, and returns the texture of its own
 * framebuffer. The first draw builds the framebuffer at the given size and compiles the shader;
 * later draws reuse both. The whole draw runs under the object's lock. The vertex buffer is
 * static, and every constructor rewrites it with the same coordinates.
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

public class UxPhotoRotateFilter {
	
	static FloatBuffer VERTEX_BUF;
    static short[] index = new short[]{ 0, 1, 2, 0, 2, 3 };
	/**
	 * Used only to size the vertex buffer; it holds the same number of floats as
	 * SQUARE_COORDS_FRONT.
	 */
	static final float[] SQUARE_COORDS_BACK = { -1.0f,  1.0f,
            -1.0f,  -1.0f,
            1.0f, -1.0f,
             1.0f, 1.0f};
	
    private boolean isReady = false;
    private UxFrameBuffer CAMERA_RENDER_BUF = null;
    private Context renderContext = null;
    private ShortBuffer indexBuffer;
    static FloatBuffer TEXTURE_COORD_BUF;
    static final float[] SQUARE_COORDS_FRONT = { 1.0f,  -1.0f,
            -1.0f,  -1.0f,
            -1.0f, 1.0f,
             1.0f, 1.0f};
    
	/**
	 * Paired with SQUARE_COORDS_FRONT: vertex (1,-1) gets (0,1) and (-1,1) gets (1,0), giving
	 * s=(1-x)/2 and t=(1-y)/2, which turns the sampled image by 180 degrees.
	 */
	private static final float[] ROATED_TEXTURE_COORDS = { 0.0f, 1.0f,
            1.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 0.0f
    };
	 
	private static FloatBuffer ROATED_TEXTURE_COORD_BUF;
    int PROGRAM=0;
    public UxPhotoRotateFilter(Context context) {
    	renderContext = context;
        isReady = false;
        if (VERTEX_BUF == null) {
        	VERTEX_BUF = ByteBuffer.allocateDirect(SQUARE_COORDS_BACK.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        // clear resets position and limit so that put writes from index 0 even if an earlier
        // instance already filled the buffer.
        VERTEX_BUF.clear();
        VERTEX_BUF.put(SQUARE_COORDS_FRONT);
        VERTEX_BUF.position(0);
        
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
    
    public final int draw(int texID,int rwidth, int rheight,float wScale, float hScale)
    {
    	synchronized (this) {
    		if(!isReady)
        	{
    			// This check runs only until isReady is set, so afterwards the framebuffer keeps
    			// its size whatever rwidth and rheight are passed.
    			if(CAMERA_RENDER_BUF==null || CAMERA_RENDER_BUF.getWidth()!=rwidth || CAMERA_RENDER_BUF.getHeight()!=rheight)
    				CAMERA_RENDER_BUF = new UxFrameBuffer(rwidth, rheight); 
        		initShader();
        		isReady=true;
        	}
        	
        	GLES20.glUseProgram(PROGRAM);
        	int mTextureHandle = GLES20.glGetUniformLocation(PROGRAM, "iChannel0");
        	GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texID);
            GLES20.glUniform1i(mTextureHandle, 0);
            
             
            int mPositionHandle = GLES20.glGetAttribLocation(PROGRAM, "position");
            GLES20.glEnableVertexAttribArray(mPositionHandle);
            GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 8, VERTEX_BUF);
              
            int a_texCoord = GLES20.glGetAttribLocation(PROGRAM, "texcoord");
            GLES20.glEnableVertexAttribArray(a_texCoord);
            GLES20.glVertexAttribPointer(a_texCoord, 2, GLES20.GL_FLOAT, false, 8, ROATED_TEXTURE_COORD_BUF);
            
            int mTextScaleHandle = GLES20.glGetUniformLocation(PROGRAM, "uScale");
            // Set after glUseProgram, because uniforms apply to the program currently in use.
            GLES20.glUniform2f(mTextScaleHandle, wScale, hScale);
            
          
        	CAMERA_RENDER_BUF.bind();
    		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    		GLES20.glDrawElements(GLES20.GL_TRIANGLES, index.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    		
    		CAMERA_RENDER_BUF.unbind();
    		return CAMERA_RENDER_BUF.getTexId();    
		}    
		         
    }
    
    private void initShader()
    {
    	// Compiles the scaling vertex shader together with the final fragment shader, only once.
    	if(PROGRAM==0)
    	{
    		String fragText = uxfilters.finalfilter_f_str;	
    		PROGRAM = UxPhotoGLUtils.buildProgram(uxfilters.scalevert_v_str, fragText);
    	}
    }
    public void release()
	{
    	// Does nothing before the first draw has run.
    	if(isReady)
    	{
    		GLES20.glDeleteProgram(PROGRAM);
    		if(CAMERA_RENDER_BUF!=null)
    		{
	    		CAMERA_RENDER_BUF.release();
	    		CAMERA_RENDER_BUF = null;
    		}
    	}
	}
}
