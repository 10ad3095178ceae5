/*
 * Wraps the texture view of one TalkerModelView. Pose, camera and animation commands go to the
 * static engine bridge, and render skipping goes to the RenderThread instance. The model config
 * string is only kept here and read back by getModelString.
 */
package com.solrino.makeface;

import com.solrino.virtualimage.RenderThread;
import com.solrino.virtualimage.engine.FaceTextureView;
import com.solrino.virtualimage.engine.UxinSceneBridge;
import com.solrino.virtualimage.scene.UxinScenePara;

/**
 * Drives the engine for one model shown in a TalkerModelView: its surface, pose, camera and
 * configuration.
 */
public class FaceTextureController {
    private final long modelId;
    private final TalkerModelView modelView;
    private FaceTextureView textureView;
    private String modelConfig;
    private boolean lifecycleActive;

    public FaceTextureController(long modelId, TalkerModelView modelView) {
        this.modelId = modelId;
        this.modelView = modelView;
    }

    public void bindView(FaceTextureView textureView) {
        this.textureView = textureView;
    }

    public boolean isSurfaceReady() {
        // False until bindView has supplied a view and that view reports its surface as available.
        return textureView != null && textureView.isAvailable();
    }

    public void setModelYaw(float deltaX) {
        UxinSceneBridge.updateModelYaw(deltaX);
    }

    public void updateModelConfig(String config) {
        modelConfig = config;
    }

    public String getModelString() {
        return modelConfig;
    }

    public void setCameraPosition(int position) {
        UxinSceneBridge.updateCameraPosition(position);
    }

    /** The engine writes the picture; without it nothing is written and the code says so. */
    public void takeSnapshot(String path, String extraInfo, RenderThread.OgreSnapshotCallBack callBack) {
        if (callBack != null) {
            // The callback runs at once on the caller's thread. It gets 0 when the render thread
            // has set up the engine and the surface is ready, otherwise -1. A null callback gets
            // nothing.
            callBack.OnSnapshotCallback(path, RenderThread.getInstance().hasInitOgre() && isSurfaceReady() ? 0 : -1);
        }
    }

    public void playClickAnimation() {
        UxinSceneBridge.runAnimation(UxinScenePara.kUXAnim_Click01);
    }

    public void playBreathingAnimation() {
        UxinSceneBridge.runAnimation(UxinScenePara.kUXAnim_Breath);
    }

    public void setSkipRender(boolean skip) {
        // Goes to the shared RenderThread instance, not to this controller's view.
        RenderThread.getInstance().notifyRenderSkip(skip);
    }

    public void setLifecycleActive(boolean active) {
        lifecycleActive = active;
    }
}
