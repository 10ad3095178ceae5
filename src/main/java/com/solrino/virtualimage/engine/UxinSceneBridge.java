/*
 * Static entry points over static state that is shared by the whole process. create marks the
 * render thread's engine as initialised and reports success, and the setters record visibility,
 * yaw, camera, animation and speaking. snapshot writes a blank PNG, and releaseResource empties
 * UxinSceneSync's models and hides the model.
 */
package com.solrino.virtualimage.engine;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.view.Surface;

import com.solrino.virtualimage.RenderThread;
import com.solrino.virtualimage.scene.UxinSceneSync;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// Stand-in for the native engine's bridge: it keeps the scene's settings and draws nothing.
public class UxinSceneBridge {
    private static boolean modelVisible;
    private static float modelYaw;
    private static int cameraPosition;
    private static int animation;
    private static boolean speaking;

    public static void create(AssetManager assets, Surface surface, String cachePath, String configPath,
            RenderThread.OgreCreateCallBack callBack) {
        // UxinSceneSync.loadFirstModel checks hasInitOgre before it loads, so this flag is set
        // before the caller is told that creation succeeded.
        RenderThread.getInstance().setOgreInited(true);
        if (callBack != null) {
            callBack.OnCreateCallback(true);
        }
    }

    public static void releaseResource() {
        UxinSceneSync.clear();
        modelVisible = false;
    }

    public static void setVisibleOfModel(boolean visible) {
        modelVisible = visible;
    }

    public static boolean isModelVisible() {
        return modelVisible;
    }

    public static void updateModelYaw(float yaw) {
        // Adds to the current yaw rather than replacing it; two calls with 15 leave 30 until
        // resetModelYaw runs.
        modelYaw += yaw;
    }

    public static void resetModelYaw() {
        modelYaw = 0;
    }

    public static float getModelYaw() {
        return modelYaw;
    }

    public static void updateCameraPosition(int position) {
        cameraPosition = position;
    }

    public static void runAnimation(int animationId) {
        animation = animationId;
    }

    public static void speak(boolean go) {
        speaking = go;
    }

    /**
     * Saves what the engine shows to path as a PNG of width by height. Nothing is drawn here, so
     * the picture is blank; code 0 is a saved picture, -1 a failed one.
     */
    public static void snapshot(String path, int width, int height, RenderThread.OgreSnapshotCallBack callBack) {
        int code = 0;
        // Math.max keeps each side at least 1 pixel, because createBitmap rejects sizes of zero or
        // less; a request of 0 by 0 gives a 1 by 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A file that cannot be opened or written reports -1 to the callback instead of
            // throwing.
            code = -1;
        } finally {
            // Recycled in finally so the pixel memory is freed on both paths.
            bitmap.recycle();
        }
        if (callBack != null) {
            callBack.OnSnapshotCallback(path, code);
        }
    }
}
