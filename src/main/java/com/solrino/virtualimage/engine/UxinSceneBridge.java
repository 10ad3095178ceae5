package com.solrino.virtualimage.engine;

import android.content.res.AssetManager;
import android.view.Surface;

import com.solrino.virtualimage.RenderThread;
import com.solrino.virtualimage.scene.UxinSceneSync;

// Stand-in for the native engine's bridge: it keeps the scene's settings and draws nothing.
public class UxinSceneBridge {
    private static boolean modelVisible;
    private static float modelYaw;
    private static int cameraPosition;
    private static int animation;
    private static boolean speaking;

    public static void create(AssetManager assets, Surface surface, String cachePath, String configPath,
            RenderThread.OgreCreateCallBack callBack) {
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
}
