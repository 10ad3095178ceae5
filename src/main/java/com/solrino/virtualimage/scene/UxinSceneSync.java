/*
 * Records loaded models in a single static list and reports each load through a static engine
 * callback. setEngineCallBack must be called first for anyone to hear results. Loading fails until
 * the render thread reports the engine initialised, and UxinSceneBridge.releaseResource empties
 * the list through clear.
 */
package com.solrino.virtualimage.scene;

import com.solrino.virtualimage.RenderThread;
import com.solrino.virtualimage.bean.OgreModelList;

// Stand-in for the native engine's model loading: it records the model and reports it loaded.
public class UxinSceneSync {
    private static RenderThread.EngineCallBack engineCallBack;
    private static final OgreModelList modelList = new OgreModelList();

    public static void setEngineCallBack(RenderThread.EngineCallBack callBack) {
        engineCallBack = callBack;
    }

    /** Joins model instance (from resource, a protocol or a model name) to the scene. */
    public static void loadFirstModel(int type, String resource, String instance, int isProtocol, boolean visible,
            int cameraPosition, Object extra) {
        // Read once into a local so the same callback gets every report of this load, even if
        // another callback is set meanwhile.
        RenderThread.EngineCallBack callBack = engineCallBack;
        if (!RenderThread.getInstance().hasInitOgre()) {
            if (callBack != null) {
                callBack.loadModelFailed(new ULCallBackResult(-1, "engine not created"), instance, resource, null);
            }
            return;
        }
        // A second load with the same instance replaces that instance's resource instead of adding
        // a duplicate entry.
        modelList.getModel().put(instance, resource);
        if (callBack != null) {
            callBack.modelListChanged(modelList);
            callBack.loadModelSucceed(instance);
        }
    }

    public static void clear() {
        modelList.clear();
    }
}
