/*
 * Holds one instance with two engine flags, whether the engine was initialised and whether
 * rendering is skipped, and declares the callback types the engine reports through. The flags are
 * volatile, so a value set on one thread is seen by the next read on any other; a read followed by
 * a set is still not atomic.
 */
package com.solrino.virtualimage;

import com.solrino.virtualimage.bean.OgreModelList;
import com.solrino.virtualimage.scene.ULCallBackResult;

// Stand-in for the native 3D engine's render thread: it keeps the engine state, draws nothing.
public class RenderThread {
    private static final RenderThread instance = new RenderThread();
    private volatile boolean ogreInited;
    private volatile boolean renderSkipped;

    public static RenderThread getInstance() {
        return instance;
    }

    /**
     * Stays false until setOgreInited(true) is called.
     */
    public boolean hasInitOgre() {
        return ogreInited;
    }

    public void setOgreInited(boolean inited) {
        ogreInited = inited;
    }

    public void notifyRenderSkip(boolean skip) {
        renderSkipped = skip;
    }

    public boolean isRenderSkipped() {
        return renderSkipped;
    }

    /**
     * Reports model loads: success by model id, a changed model list, or a failure with its result
     * and the instance, model and protocol names.
     */
    public interface EngineCallBack {
        void loadModelSucceed(String modelId);

        void modelListChanged(OgreModelList modelList);

        void loadModelFailed(ULCallBackResult errorResult, String instance, String model, String protocol);
    }

    public interface OgreCreateCallBack {
        void OnCreateCallback(boolean success);
    }

    public interface OgreCreateSceneCallBack {
        void OnCreateSceneCallback(boolean success);
    }

    public interface OgreSnapshotCallBack {
        void OnSnapshotCallback(String path, int code);
    }
}
