// Stand-in for the video capture part that ships with the UGo call SDK: no call engine, so capture does nothing.
package org.webrtc.videoengine;

public class VideoCaptureManager {
    private static final VideoCaptureManager INSTANCE = new VideoCaptureManager();

    public static VideoCaptureManager getInstance() {
        return INSTANCE;
    }

    public void startCapture() {
    }
}
