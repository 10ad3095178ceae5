/*
 * Blends an input texture with a color image chosen by key, draws the result into its own
 * framebuffer and returns that framebuffer's texture. When no usable image is selected, it returns
 * the input texture unchanged. setColorFilter only records the request; the next draw loads the
 * image as a texture under the object's lock. That draw then builds the framebuffer and shader if
 * needed, and samples the input on texture unit 0 and the image on unit 1. release frees the
 * program, the image texture and the framebuffer.
 */
package com.solrino.uxglview.picedit.filters;

import android.content.Context;
import android.opengl.GLES20;

import com.solrino.uxglview.R;
import com.solrino.uxglview.picedit.UxFrameBuffer;
import com.solrino.uxglview.picedit.UxPhotoGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class UxColorFilter {
	
	static FloatBuffer VERTEX_BUF;
    static final float[] SQUARE_COORDS = { 1.0f,  1.0f,
            -1.0f,  1.0f,
            -1.0f, -1.0f,
             1.0f, -1.0f};
    static short[] index = new short[]{ 0, 1, 2, 0, 2, 3 }; 
    /**
     * Same mapping as in BaseFilter: s=(x+1)/2 and t=(y+1)/2.
     */
    private static final float[] ROATED_TEXTURE_COORDS = {1,1, 0,1, 0,0, 1,0}; 
    private boolean isReady = false;
    private boolean hasFilter = false;
    /**
     * Set by setColorFilter and cleared by draw once it has acted on colorPngPath.
     */
    private boolean needLoadTex = false;
    private UxFrameBuffer CAMERA_RENDER_BUF = null;
    private Context renderContext = null;
    private String colorPngPath = "";
    private ShortBuffer indexBuffer;
    private static FloatBuffer ROATED_TEXTURE_COORD_BUF; 
    int PROGRAM=0;
	private int colorMaskTexID = 0;
    public UxColorFilter(Context context) {
    	renderContext = context;
    	hasFilter = false;
    	needLoadTex = false;
        isReady = false;
        if (VERTEX_BUF == null) {
            VERTEX_BUF = ByteBuffer.allocateDirect(SQUARE_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            VERTEX_BUF.put(SQUARE_COORDS);
            VERTEX_BUF.position(0);
        }
         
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
    
    public final int draw(int texID,int rwidth, int rheight)
    {
    	synchronized (this) {
    		// Until setColorFilter is called, the filter passes the input texture straight
    		// through.
    		if(!hasFilter) return texID;
        	if(needLoadTex)
    		{
    			// Drops the previous image texture; on the first load the ID is 0, which
    			// glDeleteTextures ignores.
    			GLES20.glDeleteTextures(1, new int[]{colorMaskTexID}, 0);
    			// Only two keys select an image; any other key sets the ID to 0, so the check
    			// below returns the input texture.
    			if(colorPngPath.equals("abc"))
    			{
    				colorMaskTexID = UxPhotoGLUtils.loadTexture(renderContext, R.drawable.colorfilter02,new int[2]);
    			} else
    				if(colorPngPath.equals("def"))
    			{
    				colorMaskTexID = UxPhotoGLUtils.loadTexture(renderContext, R.drawable.colorfilter01,new int[2]);
    			} else
    			{
    				colorMaskTexID = 0;
    			}
    		}
    		// Cleared even when no image matched, so an unknown key is not retried on every frame.
    		needLoadTex = false;
		}
    	
    	if(colorMaskTexID==0) return texID;
    	
    	// The framebuffer takes the size of the first draw that reaches this point and is not
    	// resized later.
    	if(!isReady)
    	{
    		CAMERA_RENDER_BUF = new UxFrameBuffer(rwidth, rheight); 
    		initShader();
    		isReady=true;
    	}
    	
    	GLES20.glUseProgram(PROGRAM);
    	int mTextureHandle = GLES20.glGetUniformLocation(PROGRAM, "iChannel0");
    	GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texID);
        GLES20.glUniform1i(mTextureHandle, 0);
        
    	int mTextureHandle1 = GLES20.glGetUniformLocation(PROGRAM, "iChannel1");
    	// The image goes on unit 1 so that it does not replace the input bound to unit 0.
    	GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, colorMaskTexID);
        GLES20.glUniform1i(mTextureHandle1, 1);
         
        int mPositionHandle = GLES20.glGetAttribLocation(PROGRAM, "position");
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 8, VERTEX_BUF);
          
        int a_texCoord = GLES20.glGetAttribLocation(PROGRAM, "texcoord");
        GLES20.glEnableVertexAttribArray(a_texCoord);
        GLES20.glVertexAttribPointer(a_texCoord, 2, GLES20.GL_FLOAT, false, 8, ROATED_TEXTURE_COORD_BUF);
          
    	CAMERA_RENDER_BUF.bind();
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, index.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
		
		CAMERA_RENDER_BUF.unbind();
		return CAMERA_RENDER_BUF.getTexId();    
		         
    }
    
    private void initShader()
    {
    	// Builds the program only once; later calls keep the existing one.
    	if(PROGRAM==0)
    	{
    		String fragText = uxfilters.colorfilter_str;	
    		PROGRAM = UxPhotoGLUtils.buildProgram(uxfilters.vertext_str, fragText);
    	}
    }
    /**
     * Makes no GL call itself; the texture is loaded by the next draw.
     */
    public void setColorFilter(String mFile)
    {
    	colorPngPath = mFile;
    	hasFilter = true;
    	needLoadTex = true;
    }


    public void release()
	{
    	// Does nothing until a draw has built the framebuffer and program.
    	if(isReady)
    	{
    		GLES20.glDeleteProgram(PROGRAM);
   		 	GLES20.glDeleteTextures(1, new int[]{colorMaskTexID}, 0);
    		CAMERA_RENDER_BUF.release();
    		CAMERA_RENDER_BUF = null;
    		isReady=false;
    	}
	}
}
