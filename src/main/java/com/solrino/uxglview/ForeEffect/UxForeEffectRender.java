/*
 * Draws a native effect onto a SurfaceTexture through EGL. The constructor creates the native side
 * and starts a thread that schedules a Timer task. That task runs drawFrame on the Timer's own
 * thread while holding this object's lock. The first successful frame sets up EGL on that thread,
 * and later frames clear the surface, let the native side draw, then swap. sendCommand and
 * viewDestroy take the same lock, so they never interleave with a frame, and viewDestroy stops the
 * timer before releasing native and EGL resources.
 */
package com.solrino.uxglview.ForeEffect;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL11;

public class UxForeEffectRender {
	
	private static final String TAG = "UxForeEffectRender";
	private UxForeEffectNative mNativeRender = null;
	/**
	 * Becomes true once initGL yields a GL handle; until then each tick retries setup.
	 */
	boolean mIsReady = false;
	private SurfaceTexture    	mSurface = null;
	private EGL10               mEgl;
	private EGLDisplay          mEglDisplay;
	private EGLSurface          mEglSurface;
	private EGLContext          mEglContext;
	private GL11                mGl;
	private final static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
	private static final int EGL_OPENGL_ES2_BIT = 4;
	
	private Thread mRenderThread = null;
	private Timer mRenderTimer = null;
	private TimerTask mRenderTimeTask = null;
	
	public UxForeEffectRender(SurfaceTexture surface){			
		mSurface = surface;
		mNativeRender = new UxForeEffectNative();
		// The native side is created with a fixed directory path before any frame is scheduled.
		mNativeRender.onViewCreate( "/storage/emulated/0/Ux3D");
	    
		if(mRenderThread == null){
			// This thread only creates and schedules the timer and then ends; frames run on the
			// Timer's thread.
			mRenderThread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					if (mRenderTimer == null) {
						mRenderTimer = new Timer();
					}

					if (mRenderTimeTask == null) {
						mRenderTimeTask = new TimerTask() {
							@Override
							public void run() {
								// Locks the render, so a frame is excluded from sendCommand and
								// viewDestroy, and no frame runs once the native side is gone.
								synchronized (UxForeEffectRender.this) {
									if (mNativeRender != null) {
										drawFrame(false);
									}
								}
							}
						};
					}
					
					if (mRenderTimer != null && mRenderTimeTask != null) {
						// Starts at once and repeats with a 20 ms fixed delay, so at most about 50
						// frames per second, and a slow frame pushes later ones back.
						mRenderTimer.schedule(mRenderTimeTask, 0, 20);
					}					
				}
			});
		}
		this.mRenderThread.start();
	}

	public void viewChanged(int width,int height){
		if ( mNativeRender != null ) {
			mNativeRender.onViewChanged(width, height);
	    }
	}
	
	/**
	 * play picks the clear colour: true gives an opaque light tone, false gives black at alpha
	 * 0.01 so the background is nearly transparent.
	 */
	public void drawFrame(boolean play) {
        // mIsReady is set only when initGL made a surface current, so setup is retried otherwise.
        if (!this.mIsReady) {
           this.initGL();
           this.mIsReady = this.mGl != null;
           if (!this.mIsReady) {
               return;
           }
        }

        // Rebinds this context and surface if something else became current on the timer thread.
        this.checkCurrent();
        if (play){
            GLES20.glClearColor(0.96f, 0.95f, 0.92f, 1.0f);
        }
        else
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.01f);
        
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        this.checkGlError();

        if ( mNativeRender != null ) {
			mNativeRender.onDrawFrame();
        }
        
        // A failed swap is only logged, and the next tick draws again.
        if (this.mEgl != null && !this.mEgl.eglSwapBuffers(this.mEglDisplay, this.mEglSurface)) {
            Log.e(TAG, "cannot swap buffers!");
        }

     }

	 /**
	  * Compares the current context and draw surface with this renderer's own, and calls
	  * eglMakeCurrent only when either differs; failure throws.
	  */
	 private void checkCurrent() {
	     if (!this.mEglContext.equals(this.mEgl.eglGetCurrentContext()) || !this.mEglSurface.equals(this.mEgl.eglGetCurrentSurface(12377))) {
	         this.checkEglError();
	         if (!this.mEgl.eglMakeCurrent(this.mEglDisplay, this.mEglSurface, this.mEglSurface, this.mEglContext)) {
	              throw new RuntimeException("eglMakeCurrent failed " + GLUtils.getEGLErrorString(this.mEgl.eglGetError()));
	         }

	         this.checkEglError();
	      }

	  }

	  /**
	   * Logs the code in hex without throwing; reading it also clears the pending EGL error.
	   */
	  private void checkEglError() {
	       int error = this.mEgl.eglGetError();
	       if (error != 12288) {
	           Log.e(TAG, "EGL error = 0x" + Integer.toHexString(error));
	      	}

	  }

	  /**
	   * 0 means no GL error; anything else is logged and drawing continues.
	   */
	  private void checkGlError() {
	       int error = this.mGl.glGetError();
	       if (error != 0) {
	           Log.e(TAG, "GL error = 0x" + Integer.toHexString(error));
	       }	  	
	  }

	  /**
	   * Gets and initializes the default display, chooses one config, creates an ES 2 context and
	   * a window surface on the SurfaceTexture, then makes them current and takes the GL handle.
	   * Every failure throws except a bad native window. In that case the context is destroyed and
	   * mGl stays null, so drawFrame retries on the next tick. An exception thrown here ends the
	   * Timer's thread, which stops all later frames.
	   */
	  private void initGL() {
		  this.mEgl = (EGL10) EGLContext.getEGL();
	      this.mEglDisplay = this.mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
	      if (this.mEglDisplay == EGL10.EGL_NO_DISPLAY) {
	            throw new RuntimeException("eglGetDisplay failed " + GLUtils.getEGLErrorString(this.mEgl.eglGetError()));
	      } else {
	          int[] version = new int[2];
	          if (!this.mEgl.eglInitialize(this.mEglDisplay, version)) {
	              throw new RuntimeException("eglInitialize failed " + GLUtils.getEGLErrorString(this.mEgl.eglGetError()));
	          } else {
	              int[] configsCount = new int[1];
	              EGLConfig[] configs = new EGLConfig[1];
	              int num_config = 1;
	              int[] configSpec = new int[]{
	                    12352
	                    , 4
	                    , 12324
	                    , 8
	                    , 12323
	                    , 8
	                    , 12322
	                    , 8
	                    , 12321
	                    , 8
	                    , 12325
	                    , 0
	                    , 12326
	                    , 0
	                    , 12344
	                    };
	                  
	           	 	  if (!this.mEgl.eglChooseConfig(this.mEglDisplay, configSpec, configs, num_config, configsCount)) {
	                  throw new IllegalArgumentException("eglChooseConfig failed " + GLUtils.getEGLErrorString(this.mEgl.eglGetError()));
	              }
	              // configsCount[0] is the number of configs matched; only the first is used.
	              EGLConfig config = configsCount[0] > 0 ? configs[0] : null;
	              if (config == null) {
	                  throw new RuntimeException("eglConfig not initialized");
	              }

	              // Requests an OpenGL ES 2 client version for the context.
	              int[] attr_list = new int[]{
	                    	EGL_CONTEXT_CLIENT_VERSION
	                    , 2
	                    , 12344
	                    };
	              this.mEglContext = this.mEgl.eglCreateContext(this.mEglDisplay, config, EGL10.EGL_NO_CONTEXT, attr_list);
	              this.checkEglError();
	       		  this.mEglSurface = this.mEgl.eglCreateWindowSurface(this.mEglDisplay, config, this.mSurface, (int[])null);
	                
	       		  if (this.mEglSurface != null && this.mEglSurface != EGL10.EGL_NO_SURFACE) {
	       			  if (!this.mEgl.eglMakeCurrent(this.mEglDisplay, this.mEglSurface, this.mEglSurface, this.mEglContext)) {
	       				  throw new RuntimeException("eglMakeCurrent failed " + GLUtils.getEGLErrorString(this.mEgl.eglGetError()));
	                  }

	                  this.checkEglError();
	                  this.mGl = (GL11)this.mEglContext.getGL();
	                  this.checkEglError();
	            } else {
	          	  	  int error = this.mEgl.eglGetError();
	           		  if (error == 12299) {
	           			  Log.e(TAG, "eglCreateWindowSurface returned EGL10.EGL_BAD_NATIVE_WINDOW");
	           			  this.mEgl.eglDestroyContext(this.mEglDisplay, this.mEglContext);
	           			  this.mEglContext = null;
	           			  this.mEglSurface = null;
	           		  } else {
	           			  	throw new RuntimeException("eglCreateWindowSurface failed " + GLUtils.getEGLErrorString(error));
	           		  }
	           	  }
	          }
	      }
	  } 

	  /**
	   * Waits for any frame in progress to finish; after viewDestroy the command is dropped
	   * without notice.
	   */
	  public void sendCommand(final String cmd){
		    synchronized (this) {
		    	if ( mNativeRender != null ) {
					mNativeRender.onCommand(cmd);
			    }
		    }
			
		}
	  /**
	   * Runs under the frame lock, so a frame already drawing completes first. Clearing
	   * mNativeRender makes any later tick skip drawing. The timer is stopped before the native
	   * side and EGL objects are released.
	   */
	  public void viewDestroy(){
		  synchronized (this) {
			  if (mRenderTimer != null) {
					mRenderTimer.cancel();
					mRenderTimer = null;
			  	}
				
				if (mRenderTimeTask != null) {
					mRenderTimeTask.cancel();
					mRenderTimeTask = null;
				}
				
				if ( mRenderThread != null ) {
					mRenderThread.interrupt();
					mRenderThread = null;
				}

			    if ( mNativeRender != null ) {
				 	mNativeRender.onViewDestroy();
		            mNativeRender = null;
		        }
		  	
		  	    // Both EGL handles stay null if initGL never succeeded, so they are only destroyed
		  	    // when they were created.
		  	    if (mEglSurface != null) {
		  	    	mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
		  	    	this.mEglSurface = null;
		  	    }
		  	    
		  	    if (mEglContext != null) {
		  	    	mEgl.eglDestroyContext(mEglDisplay, mEglContext);
		  	    	this.mEglContext = null;
		  	    }
		  	  
		  	    this.mEglDisplay = null;
		        this.mEgl = null;
		        this.mGl = null;
		  }
	  }
}
