/*
 * Drives an EGL window surface on a SurfaceTexture and feeds a UxAVGTransAni with textures,
 * transition data and draw calls on a fixed 30 ms tick. Callers only set pending flags through
 * setBitmap, clearCanvas and startAnimation. The java.util.Timer task started from the
 * constructor's thread reads those flags under the renderer's lock and turns them into drawFrame
 * calls. EGL is created lazily on the first drawFrame, so it is bound to whichever thread draws
 * first, the timer thread when only the tick draws. Ticks do nothing until resume sets running,
 * and destroyEgl and release stop the timer and tear EGL down under the same lock.
 */
package com.solrino.uxglview;

import android.graphics.Bitmap;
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

import org.json.JSONObject;
import com.solrino.avgrela.UxAVGTransAni;

public class EffectRenderer {
    private static final String TAG = "UxEffectRender";

    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;


    /**
     * EGL handles are filled by initEgl and nulled by destroyEgl. makeContextCurrent returns false
     * while context, egl or surface is null.
     */
    private EGL10 egl;
    private EGLDisplay display;
    private EGLContext context;
    private EGLSurface surface;
    /**
     * Used only by checkGlError. It is set at the end of a complete initEgl, so GL errors are not
     * checked before that.
     */
    private GL11 gl;


    private EffectManager mEffectManager = null;
    private UxAVGTransAni transAni = null;

    /**
     * Set by drawFrame after its first initEgl attempt, even when initEgl returned early, and
     * never reset. So EGL is not set up again after an early return or after destroyEgl.
     */
    boolean initialized = false;

    private SurfaceTexture surfaceTexture = null;
    private Timer timer = null;
    private TimerTask timerTask = null;
    private Thread renderThread = null;
    /**
     * Gate for the timer task. It starts false, so nothing is processed until resume is called.
     */
    private boolean running = false;

    /**
     * bitmapPending and clearPending are set by setBitmap and clearCanvas and cleared by the next
     * tick. texPending is set by that tick and cleared in drawFrame once the texture is uploaded.
     */
    private boolean bitmapPending = false;
    private boolean texPending = false;
    private boolean clearPending = false;
    private boolean animStarted = false;
    private long lastMillis = 0;

    /**
     * Passed to transAni as the texture's show flag. When false, the frame that uploads the
     * texture returns before drawing and swapping.
     */
    private boolean showTexture = true;

    /**
     * Held from setBitmap on, uploaded by drawFrame and recycled by release.
     */
    private Bitmap pendingBitmap = null;

    private long startMillis = 0;
    private long endMillis = 0;

    /**
     * Starts a thread whose only job is to create the Timer and schedule the tick. The tick itself
     * runs on the Timer's own background thread.
     */
    public EffectRenderer(SurfaceTexture surfaceTexture) {

        mEffectManager = new EffectManager();

        this.surfaceTexture = surfaceTexture;

        transAni = new UxAVGTransAni();

        Log.e(TAG, "UxEffectRender rebuild");

        if (renderThread == null) {
            renderThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (timer == null) {
                        timer = new Timer();
                    }
                    if (timerTask == null) {
                        timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                // pause leaves the timer scheduled, so ticks keep firing but
                                // return here without taking the lock.
                                if (!running) {
                                    return;
                                }

                                // Locks on the renderer, so this block excludes destroyEgl and
                                // release, which lock the renderer too.
                                synchronized (EffectRenderer.this) {
                                    // Binds EGL to the timer thread once it exists. Before the
                                    // first drawFrame it returns false, which is ignored because
                                    // drawFrame sets up EGL itself.
                                    makeContextCurrent();

                                    // A pending clear is handled before a pending bitmap in the
                                    // same tick. If clearCanvas and setBitmap both land within one
                                    // 30 ms period, the clear frame is drawn first and the bitmap
                                    // frame after it.
                                    if (clearPending) {
                                        Log.e(TAG, "ClearCanvas Move");
                                        transAni.onClearCanvas();
                                        drawFrame(true);
                                        clearPending = false;
                                    }

                                    // Turning bitmapPending into texPending makes drawFrame upload
                                    // pendingBitmap as a texture before drawing.
                                    if (bitmapPending) {
                                        texPending = true;
                                        drawFrame(false);
                                        bitmapPending = false;
                                    }
                                    // The 30 passed to advance equals the timer period in
                                    // milliseconds.
                                    if (mEffectManager != null && mEffectManager.isActive()) {
                                        mEffectManager.advance(30);
                                        String transInfo = "[]";
                                        if (mEffectManager != null) {
                                            transInfo = mEffectManager.toJson();
                                        }
                                        // An empty JSON array from toJson means no effect data, so
                                        // no frame is drawn for it this tick.
                                        if (!transInfo.equals("[]")) {
                                            transAni.onUpdateAniInfo(transInfo);
                                            drawFrame(false);
                                        }
                                    }
                                }
                            }
                        };
                    }

                    if (timer != null && timerTask != null) {
                        // The first tick runs after 10 ms, then one every 30 ms with a fixed delay
                        // between runs, since this is Timer.schedule rather than
                        // scheduleAtFixedRate.
                        timer.schedule(timerTask, 10, 30);
                    }
                }
            });
        }
        renderThread.start();
    }

    /**
     * Forwards the new size to transAni only; the EGL surface is not recreated here.
     */
    public void onViewChanged(int width, int height) {

        transAni.onViewChange(width, height);

    }

    /**
     * Renders one frame: it sets up EGL lazily, clears, uploads a texture if texPending is set,
     * then lets transAni draw and swaps buffers. It returns without drawing when no context can be
     * bound.
     */
    public void drawFrame(boolean dark) {
        if (!initialized) {
            initEgl();
            initialized = true;
        }
        if (!makeContextCurrent()) {
            return;
        }
        // true clears to an off-white (0.96, 0.95, 0.92) and false clears to opaque black.
        if (dark) {
            GLES20.glClearColor(0.96f, 0.95f, 0.92f, 1.0f);
        } else {
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        checkGlError();

        if (texPending) {
            // Passing -1 and false creates a new texture on each upload and leaves the bitmap
            // unrecycled; release recycles it.
            int texId = uploadTexture(pendingBitmap, -1, false);
            // Texture info reaches transAni as a JSON string with keys texID, texWidth, texHeight
            // and show, e.g. texID 3, texWidth 640, texHeight 480 and show true for a 640 by 480
            // bitmap.
            JSONObject trackInfo = new JSONObject();
            try {
                trackInfo.put("texID", texId);
                trackInfo.put("texWidth", pendingBitmap.getWidth());
                trackInfo.put("texHeight", pendingBitmap.getHeight());
                trackInfo.put("show", showTexture);
            } catch (Exception e) {

            }
            transAni.onUpdateTexture(trackInfo.toString());
            texPending = false;
            // With show false the texture is handed over, but the frame is neither drawn nor
            // swapped.
            if (!showTexture) {
                return;
            }
        }

        transAni.onDrawFrame();
        // Buffers are swapped only when all three EGL handles exist, and a failed swap is logged,
        // not thrown.
        if (egl != null && display != null && surface != null) {
            if (!egl.eglSwapBuffers(display, surface)) {
                Log.e(TAG, "cannot swap buffers!");
            }
        }
    }


    /**
     * Binds the context only when it or the draw surface is not already current on this thread.
     * Returns false before EGL or its surface exists, and throws if binding fails.
     */
    private boolean makeContextCurrent() {
        if (context == null || egl == null || surface == null) {
            return false;
        }
        // surface is dereferenced here, and was checked to be non-null above.
        if (!context.equals(egl.eglGetCurrentContext())
                || !surface.equals(egl.eglGetCurrentSurface(EGL10.EGL_DRAW))) {
            // Reading the error here logs and clears anything left from earlier calls, so the
            // check after eglMakeCurrent reflects only the bind.
            checkEglError();
            if (!egl.eglMakeCurrent(display, surface, surface, context)) {
                throw new RuntimeException("eglMakeCurrent failed "
                        + GLUtils.getEGLErrorString(egl.eglGetError()));
            }
            checkEglError();
        }
        return true;
    }

    /**
     * eglGetError also resets EGL's error state, so each check reports only errors raised since
     * the previous query.
     */
    private void checkEglError() {
        if (egl == null) {
            return;
        }
        int error;
        if ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
            Log.e(TAG, "EGL error = 0x" + Integer.toHexString(error));
        }
    }

    private void checkGlError() {
        if (gl == null) {
            return;
        }
        int error;
        if ((error = gl.glGetError()) != GL11.GL_NO_ERROR) {
            Log.e(TAG, "GL error = 0x" + Integer.toHexString(error));
        }
    }


    /**
     * Sets up the display, an RGBA8888 config without depth or stencil, an ES 2 context and a
     * window surface on surfaceTexture, then binds them to the calling thread. It throws when the
     * display, initialization, config, surface creation or binding fails. The one exception is a
     * bad native window, which only leaves surface null.
     */
    private void initEgl() {
        egl = (EGL10) EGLContext.getEGL();

        if (egl == null) {
            return;
        }

        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (display == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException(
                    "eglGetDisplay failed "
                            + GLUtils.getEGLErrorString(egl.eglGetError()));
        }

        // eglInitialize writes the major and minor EGL version into this array; the values are not
        // used further.
        int[] version = new int[2];
        if (!egl.eglInitialize(display, version)) {
            throw new RuntimeException(
                    "eglInitialize failed "
                            + GLUtils.getEGLErrorString(egl.eglGetError()));
        }

        // Asks for at most one matching config. numConfig reports how many came back, and zero
        // leads to the exception below.
        int[] numConfig = new int[1];
        EGLConfig[] configs = new EGLConfig[1];

        int[] configSpec = new int[]{
                EGL10.EGL_RENDERABLE_TYPE,
                EGL_OPENGL_ES2_BIT,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_NONE
        };

        if (!egl.eglChooseConfig(display, configSpec, configs, 1, numConfig)) {
            throw new IllegalArgumentException("eglChooseConfig failed "
                    + GLUtils.getEGLErrorString(egl.eglGetError()));
        }

        EGLConfig currentConfig = null;
        if (numConfig[0] > 0) {
            currentConfig = configs[0];
        }

        if (currentConfig == null) {
            throw new RuntimeException("eglConfig not initialized");
        }

        // The attribute list requests client version 2, matching the ES2 renderable bit in
        // configSpec.
        context = egl.eglCreateContext(display, currentConfig,
                EGL10.EGL_NO_CONTEXT, new int[]{
                        EGL_CONTEXT_CLIENT_VERSION, 2,
                        EGL10.EGL_NONE});

        checkEglError();

        // Without a surfaceTexture the context exists but no surface is made, so
        // makeContextCurrent keeps returning false.
        if (display == null || surfaceTexture == null || egl == null) {
            return;
        }

        surface = egl.eglCreateWindowSurface(display, currentConfig, surfaceTexture, null);

        if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
            int error = egl.eglGetError();
            // A bad native window is only logged, leaving surface unset. makeContextCurrent will
            // then return false for the null surface.
            if (error == EGL10.EGL_BAD_NATIVE_WINDOW) {
                Log.e(TAG,
                        "eglCreateWindowSurface returned EGL10.EGL_BAD_NATIVE_WINDOW");
                surface = null;
                return;
            }
            throw new RuntimeException("eglCreateWindowSurface failed "
                    + GLUtils.getEGLErrorString(error));
        }
        checkEglError();

        // Binding here lets getGL and the first clear in drawFrame run against this context on the
        // calling thread.
        if (!egl.eglMakeCurrent(display, surface, surface, context)) {
            throw new RuntimeException("eglMakeCurrent failed "
                    + GLUtils.getEGLErrorString(egl.eglGetError()));
        }

        checkEglError();
        gl = (GL11) context.getGL();
        checkEglError();
    }


    /**
     * Only clears running; the timer keeps firing and pending flags stay set until resume.
     */
    public void pause() {
        running = false;
    }

    public void resume() {
        running = true;
    }

    /**
     * Stops the timer and thread first, then destroys the surface before the context. It locks the
     * renderer, the same lock the tick holds.
     */
    public void destroyEgl() {
        // Holding the lock means no tick is mid-frame while the timer is cancelled and the handles
        // are destroyed.
        synchronized (this) {
            transAni.onViewDestroy();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (null != renderThread) {
                // Interrupting this thread does not stop the Timer's thread; cancelling the timer
                // above is what ends the ticks.
                renderThread.interrupt();
                renderThread = null;
            }

            if (surface != null) {
                egl.eglDestroySurface(display, surface);
                surface = null;
            }

            if (context != null) {
                egl.eglDestroyContext(display, context);
                context = null;
            }

            display = null;
            egl = null;
            gl = null;
        }
    }


    /**
     * Tears down EGL, then recycles the bitmap handed in through setBitmap and clears the effect
     * manager. After this, startAnimation no longer queues effects.
     */
    public void release() {
        synchronized (this) {
            // Java monitors are reentrant, so calling destroyEgl while holding this lock does not
            // block.
            destroyEgl();
            if (pendingBitmap != null) {
                pendingBitmap.recycle();
                pendingBitmap = null;
            }
            if (mEffectManager != null) {
                mEffectManager.clear();
                mEffectManager = null;
            }
        }
    }

    /**
     * @param texId  existing texture to update, or -1 to create a new one
     * @param mState if true, the bitmap is recycled after upload
     * @return return texture ID
     */
    private int uploadTexture(Bitmap bitmap, int texId, boolean mState) {
        // One-slot array for glGenTextures; in the update branch it just carries texId back.
        int[] textures = new int[1];
        // New textures use linear filtering and clamp at the edges. The update branch writes the
        // bitmap at offset 0,0, so the bitmap must fit inside the existing texture.
        if (texId == -1) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
            textures[0] = texId;
        }
        if (mState) bitmap.recycle();

        return textures[0];
    }


    /**
     * Not synchronized: the flags are read by the next tick, and a second call before that tick
     * replaces the bitmap, so only the latest one is uploaded.
     */
    public void setBitmap(Bitmap bmp, boolean show) {
        pendingBitmap = bmp;
        bitmapPending = true;
        showTexture = show;
    }


    /**
     * 此方法用于接收外部输入数据，启动切换动画各个环节。
     */
    public void startAnimation(Effect effect) {
        // animStarted is set even after the manager was released. The effect is queued for the
        // tick to advance and serialize.
        animStarted = true;
        if (mEffectManager != null) {
            Log.e("Ux_Cross_Effect", "Start Animation");
            mEffectManager.addEffect(effect);
        }

    }

    /**
     * 清除画布
     */
    public void clearCanvas() {
        // Only raises a flag. The next running tick calls onClearCanvas and draws one frame with
        // the off-white clear color.
        Log.e("Ux_Cross_Effect", "ClearCanvas");
        clearPending = true;
    }
}
