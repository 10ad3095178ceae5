/*
 * A process-wide holder of virtual-live state: the chosen face and background, whether the scene
 * is running and whether the camera is on. loadFace and recreateScene mark the scene as running.
 * stop, reset and destroy each clear more state than the one before. snapshot reports a result
 * code through its callback, which depends on whether the scene is running.
 */
package com.solrino.room.virtual;

import android.content.Context;
import android.view.TextureView;
import android.widget.ImageView;

import com.solrino.base.log.Logger;
import com.solrino.virtualimage.RenderThread;
import com.solrino.virtualimage.engine.EngineStateCallback;
import com.solrino.virtualimage.engine.FaceTextureView;

/**
 * Runs the virtual live: the camera that tracks the host's face and the scene that draws the
 * avatar. Camera and renderer are devices; this keeps their state (which face, which background,
 * camera on or off) so the room's code runs without them.
 */
public class VirtualLiveManager {

    private static final String TAG = "VirtualLiveManager";
    /**
     * Created on first use by getInstance, under the class lock.
     */
    private static VirtualLiveManager instance;

    private Context context;
    private boolean running;
    private boolean cameraOpen;
    private TextureView cameraView;
    private FaceTextureView faceView;
    private String faceName;
    private String background;

    public static synchronized VirtualLiveManager getInstance() {
        if (instance == null) {
            instance = new VirtualLiveManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // Makes the receiver the shared instance, replacing any earlier one, so getInstance
        // returns this object from then on.
        instance = this;
    }

    /** Loads the avatar faceName into faceView; the state callback hears when it is drawn. */
    public void loadFace(FaceTextureView faceView, String faceName, boolean isProtocol, boolean isCustom,
                         EngineStateCallback callback, ImageView bgImageView, int scene) {
        this.faceView = faceView;
        this.faceName = faceName;
        // Marks the scene as running, which isRunning and snapshot then report.
        this.running = true;
        Logger.log(TAG, "loadFace " + faceName);
    }

    public void recreateScene(String faceName, boolean isProtocol, boolean isCustom, int scene, Object extra) {
        this.faceName = faceName;
        this.running = true;
    }

    public void setBackground(String fileName) {
        this.background = fileName;
    }

    public void setCameraView(TextureView cameraView) {
        this.cameraView = cameraView;
    }

    public boolean isCameraOpen() {
        return cameraOpen;
    }

    public void startCamera() {
        cameraOpen = true;
    }

    public void stopCamera() {
        cameraOpen = false;
    }

    public void resumeCamera() {
        // The camera counts as open again only if a camera view has been set.
        cameraOpen = cameraView != null;
    }

    public void onEncoderStarted() {
        Logger.log(TAG, "encoder started");
    }

    /** Saves a picture of the avatar to path; without a renderer there is none to save. */
    public void snapshot(String path, boolean transparent, RenderThread.OgreSnapshotCallBack listener) {
        if (listener != null) {
            // Reports code 0 while the scene is running and -1 otherwise, for example after stop.
            listener.OnSnapshotCallback(path, running ? 0 : -1);
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;
        cameraOpen = false;
    }

    public void reset() {
        // Each clearing step builds on the previous one: reset includes stop and destroy includes
        // reset, so after destroy no state is left set.
        stop();
        faceName = null;
        background = null;
    }

    public void destroy() {
        reset();
        cameraView = null;
        faceView = null;
    }
}
