/*
 * Renders frames with OpenGL ES 2 onto a surface texture from a timer that fires every 30 ms. The
 * EGL display, context and window surface are created lazily on the first tick, so the context is
 * current on the timer's thread. setImage and clearCanvas queue tasks that run early in the next
 * frame, and release queues one that runs after the buffer swap. Each frame clears the screen,
 * runs the start queue, advances any animation by 30 ms and forwards its JSON state, lets the
 * UxAVGTransAni draw, swaps buffers, then runs the end queue.
 */
package com.solrino.avgrela;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL11;

import org.json.JSONObject;

public class UxImageEffRender extends Thread {

    /**
     * The timer's thread, not this Thread, is the one that holds the GL context and runs every
     * frame.
     */
    private Timer mRenderTimer                         = null;
    private TimerTask mRenderTimeTask                  = null;

    boolean isEnvReady                                 = false;
    private SurfaceTexture                    mSurface = null;

    private EGL10                               mEgl   = null;

    private EGLDisplay                    mEglDisplay  = null;
    private EGLSurface                     mEglSurface = null;
    private EGLContext                    mEglContext  = null;

    private GL11                                   mGl = null;

    private static final String TAG = UxImageEffRender.class.getName();

    /**
     * Each queue is locked on itself both when adding and when draining, because callers add from
     * other threads while the timer thread drains.
     */
    private final Queue<Runnable> runOnDraw;
    private final Queue<Runnable> runOnDrawEnd;

    private UxAniManager mAniManager = new UxAniManager();

    private UxAVGTransAni mAvgTransAni                 = null;

    /**
     * Becomes true when a clearCanvas task runs and false when a setImage task runs, choosing
     * between the clear color and black.
     */
    private boolean isClearCanvas                      = false;

    /**
     * 0 selects the built-in light background; any other value is read as an Android color int.
     */
    private int mClearColor = 0;

    /**
     * Records which of clearCanvas and startAni was called last: -1 none, 0 clear, 1 animation. It
     * lets a queued clear skip removing an animation started after the clear was requested.
     */
    private int mFirstTaskType                         = -1;

    /**
     * Passed with the value 2 in the context attributes to request an ES 2 context;
     * EGL_OPENGL_ES2_BIT limits config choice to ES 2 renderable configs.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
	private static final int EGL_OPENGL_ES2_BIT = 4;

    @Override
    public void run() {

        mRenderTimer = new Timer();
        mRenderTimeTask = new TimerTask() {
            @Override
            public void run() {
                drawFrame();
            }
        };
        // run() returns right after scheduling, so this Thread ends and frames continue on the
        // Timer's thread, first after 30 ms and then at fixed delays of 30 ms, matching the slice
        // passed to UpdateAni.
        mRenderTimer.schedule(mRenderTimeTask, 30, 30);
    }

    /*constructor*/
    public UxImageEffRender(Context ctx, SurfaceTexture surface, int aviewWidth, int aviewHeight) {
        mSurface = surface;
        runOnDraw = new LinkedList<Runnable>();
        runOnDrawEnd = new LinkedList<Runnable>();
        // The view size is handed to the UxAVGTransAni here, before any GL setup.
        mAvgTransAni = new UxAVGTransAni();
        mAvgTransAni.onViewChange(aviewWidth, aviewHeight);

        Log.e(TAG, String.valueOf(aviewWidth) + "," + String.valueOf(aviewHeight));
    }

    /*render cycle, send request and update information by call json interface*/
    private void drawFrame() {

        if (!isEnvReady) {
            initGL();
            isEnvReady = true;
        }

        if (isClearCanvas) {

            // A clear color of 0 falls back to RGB 0.96, 0.95, 0.92; otherwise each channel is
            // divided by 256, so 0xFF808080 gives 0.5 for each channel.
            if (0 == mClearColor) {
                float r = 0.96f;
                float g = 0.95f;
                float b = 0.92f;
                //1、设置清屏颜色
                GLES20.glClearColor(r, g, b, 1.0f);
            }
            else {
                float r = (float) Color.red(mClearColor) / 256.0f;
                float g = (float) Color.green(mClearColor) / 256.0f;
                float b = (float) Color.blue(mClearColor) / 256.0f;
                //1、设置清屏颜色
                GLES20.glClearColor(r, g, b, 1.0f);
            }
        }
        else {
            GLES20.glClearColor(0, 0, 0, 1.0f);
        }

        //2、用上面设置的颜色清屏
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        //renderer thread task Queue
        runAll(runOnDraw);

        //check if has a animation task
        if (mAniManager != null && mAniManager.HasAnimation()) {
            //update duration
            mAniManager.UpdateAni(30);

            //update animation parameters to the avganimViewDatas
            String aniData = "[]";
            if (mAniManager != null) {
                aniData = mAniManager.ToSerialData();
            }
            // An animation that finished during this update is left out; if none remains the
            // string is "[]" and nothing is forwarded for this tick.
            if (!aniData.equals("[]")) {
                mAvgTransAni.onUpdateAniInfo(aniData);
            }
        }

        //upper layer draw
        mAvgTransAni.onDrawFrame();

        checkEglError();

        // Skipped once release has set mEgl to null; a failed swap is only logged.
        if (mEgl != null && !mEgl.eglSwapBuffers(mEglDisplay, mEglSurface)) {
            Log.e(TAG, "cannot swap buffers!");
        }

        //renderer thread task's queue
        runAll(runOnDrawEnd);
    }

    /*init gl environment*/
    private void initGL() {

        // Receives the EGL major and minor version from eglInitialize; nothing reads it
        // afterwards.
        int version[] = new int[2];
        //第一步，获取默认的显示设备，即scheme指定的display
        mEgl = (EGL10) EGLContext.getEGL();
        mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (mEglDisplay == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed " + GLUtils.getEGLErrorString(mEgl.eglGetError()));
        }

        //第二部，初始化egl，并指定版本号

        if (!mEgl.eglInitialize(mEglDisplay, version)) {
            throw new RuntimeException("eglInitialize failed " + GLUtils.getEGLErrorString(mEgl.eglGetError()));
        }

        //第三步，获取设备可用配置
        int configsCount[] = new int[1];
        EGLConfig configs[] = new EGLConfig[1];
        // An ES 2 renderable, RGBA 8888 with no depth or stencil buffer.
        int configSpec[] = new int[]{
                EGL10.EGL_RENDERABLE_TYPE,
                EGL_OPENGL_ES2_BIT,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                //指定Stencil深度,模板？？？？
                EGL10.EGL_STENCIL_SIZE, 0,
                //指定Depth Buffer, 则会对像素做深度测试？？？？
                EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_NONE
        };
        // Asks for one matching config; a call that succeeds with a count of 0 is caught by the
        // null check below.
        if (!mEgl.eglChooseConfig(mEglDisplay, configSpec, configs, 1, configsCount)) {
            throw new IllegalArgumentException("eglChooseConfig failed " + GLUtils.getEGLErrorString(mEgl.eglGetError()));
        }

		EGLConfig config = null;
        if (configsCount[0] > 0) {
            config = configs[0];
        }
        if (config == null) {
            throw new RuntimeException("eglConfig not initialized");
        }

		//这里是实际版本的EGLVersion,取决于OpenGL版本，类似ES 2，ES 3
		int openGLESVersion = EGL_CONTEXT_CLIENT_VERSION;
		// Pairs the client-version key with 2 and ends the list with EGL_NONE.
		int[] attrib_list = {openGLESVersion, 2, EGL10.EGL_NONE };
		//第四步，创建EGLContext
		mEglContext = mEgl.eglCreateContext(mEglDisplay, config, EGL10.EGL_NO_CONTEXT, attrib_list);

        checkEglError();
        //第五步，创建surface
		mEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay, config, mSurface, null);

        checkEglError();
        //第六步，将Surface绑定到EGLContext
		if (mEglSurface == null || mEglSurface == EGL10.EGL_NO_SURFACE) {
            // A bad native window only logs and returns, leaving no context current; other
            // failures throw out of the timer task, which stops the Timer.
            int error = mEgl.eglGetError();
            if (error == EGL10.EGL_BAD_NATIVE_WINDOW) {
                Log.e(TAG, "eglCreateWindowSurface returned EGL10.EGL_BAD_NATIVE_WINDOW");
                return;
            }
            throw new RuntimeException("eglCreateWindowSurface failed " + GLUtils.getEGLErrorString(error));
        }
		
		// Binds the context to the calling thread, the timer thread, which is why later GL calls
		// must run from drawFrame or its queues.
		if (!mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
            throw new RuntimeException("eglMakeCurrent failed " + GLUtils.getEGLErrorString(mEgl.eglGetError()));
        }

        checkEglError();

        mGl = (GL11)mEglContext.getGL();
        checkEglError();
    }

	/*check egl error*/
    private void checkEglError() {
        // Only logs; eglGetError also clears the error, so each check reports what happened since
        // the previous one.
        if (mEgl != null) {
            int error = mEgl.eglGetError();
            if (error != EGL10.EGL_SUCCESS) {
                Log.e(TAG, "EGL error = 0x" + Integer.toHexString(error));
            }
        }
    }

    /*add a task in queue*/
    protected void runOnDraw(final Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.add(runnable);
        }
    }

    /*traversing the queue*/
    private void runAll(Queue<Runnable> queue) {
        // The lock is held while tasks run, so another thread adding a task waits for the whole
        // drain; a task that adds to the same queue from inside its run is executed in the same
        // pass.
        synchronized (queue) {
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        }
    }

    /*占用线程=======================*/
    protected void runOnDrawEnd(final Runnable runnable) {
        synchronized (runOnDrawEnd) {
            runOnDrawEnd.add(runnable);
        }
    }

    //占用线程=======================
    /*set bitmap to view*/
    public void setImage(final Bitmap bitmap, final boolean bShow) {

        runOnDraw(new Runnable() {
            @Override
            public void run() {

                isClearCanvas = false;

                // The bitmap is checked again when the task runs, since it may be recycled after
                // queuing. A new texture id is created each time, and the bitmap is recycled once
                // its size has been read.
                if (bitmap.isRecycled()) {
                    return;
                }

                //transfer bitmap to Texture
                int tex = loadTexture(bitmap, -1, false);

                // The JSON carries the texture id, the bitmap's width and height, and show as 1 or
                // 0.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("texID", tex);
                    jsonObject.put("texWidth", bitmap.getWidth());
                    jsonObject.put("texHeight", bitmap.getHeight());
                    jsonObject.put("show", bShow?1:0);

                    bitmap.recycle();
                }
                catch (Exception e) {
                }

                //send texture information to upper layer through json parameters
                mAvgTransAni.onUpdateTexture(jsonObject.toString());
            }
        });
    }

    //占用线程=======================
    public void clearCanvas(int color) {
        // Written on the caller's thread, so a startAni made before the queued task runs changes
        // it to 1 and keeps that animation alive.
        mFirstTaskType = 0;
        mClearColor = color;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                isClearCanvas = true;
                if (mAniManager != null) {
                    if (mFirstTaskType == 0) {
                        mAniManager.RemoveAllAnimation();
                    }
                }
                // Reset once this clear has read it, not at a frame's end, so a clearCanvas made
                // while a frame draws keeps its 0 until its own task runs.
                mFirstTaskType = -1;
                mAvgTransAni.onClearCanvas();
            }
        });
    }

    //占用线程=======================
    /*release the render*/
    public void release() {

        // Queued at the frame end, so destruction runs on the thread where the context is current
        // and after that frame's swap.
        runOnDrawEnd(new Runnable() {
            @Override
            public void run() {

                //upper layer gl resource release
                mAvgTransAni.onViewDestroy();

                //release egl resource
                if (mEglSurface != null) {
                    mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
                    mEglSurface = null;
                }
                Log.e(TAG, "enter release state3");
                if (mEglContext != null) {
                    mEgl.eglDestroyContext(mEglDisplay, mEglContext);
                    mEglContext = null;
                }
                mEglDisplay = null;
                mEgl = null;
                mGl = null;
                Log.e(TAG, "enter release state4");
                //release internal timer
                if (mRenderTimer != null) {
                    // Cancelling the timer from inside its own task lets this frame finish and
                    // stops later ones.
                    mRenderTimer.cancel();
                    mRenderTimer = null;
                }
                if (mRenderTimeTask != null) {
                    mRenderTimeTask.cancel();
                    mRenderTimeTask = null;
                }
                Log.e(TAG, "enter release state5");
            }
        });

    }

    /*bitmap to texture*/
    private int loadTexture(final Bitmap bm, int usedTexId, boolean recyled) {

        // A recycled bitmap yields 0 without touching GL.
        if(bm.isRecycled())
            return 0;

        int texId;

        int[] textures = new int[1];

        // usedTexId -1 creates a texture with linear filtering and edge clamping and uploads the
        // whole bitmap; any other id is overwritten from offset 0,0, so the bitmap must fit that
        // texture's size.
        if (usedTexId == -1) {
            // We have to generate a new texture id.
            GLES20.glGenTextures(1, textures, 0);

			//The following is for binding operation
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            //GPU放大时的算法
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            //GPU缩小时的算法
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            //x，y 轴拉伸
			//GL_CLAMP_TO_EDGE,在边界拉伸，效率高，但会使图片左右或上下的边界像素被复制并拉伸
			//GL_REPEAT            重复绘制图片，从而填满屏幕
			//GL_MIRRORED_REPEAT  镜像重复绘制图片，填满屏幕
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            //将Bitmap加载到当前generate的Texture中
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bm, 0);
        }
        else {
            // Update existing texture
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bm);
            textures[0] = usedTexId;
        }

        // setImage passes false, so the caller decides when the bitmap is recycled.
        if (recyled) {
            bm.recycle();
        }

        texId = textures[0];

        return texId;
    }

    //占用线程=======================
    /*Get the animation parameters from the interface layer*/
    public void startAni(UxAnimation ani) {
        // Unlike clearCanvas and setImage, this is not queued: the animation is added straight
        // from the caller's thread and first advances on the next tick.
        if (mAniManager != null) {
            //first task is animation
            mFirstTaskType = 1;
            mAniManager.AddAnimation(ani);

        }
        else {
            Log.e("UxAnimation", "animationManager is null");
        }
    }
}
