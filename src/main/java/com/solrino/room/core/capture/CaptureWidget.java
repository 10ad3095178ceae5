// Stand-in for the camera capture preview of the streaming SDK: no camera device, so the preview stays blank.
package com.solrino.room.core.capture;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 摄像头预览：前后摄像头切换与释放
 */
public class CaptureWidget {

    /**
     * One black preview view for each widget, created in the constructor and returned by every
     * getView call.
     */
    private final FrameLayout previewView;
    private boolean frontCamera = true;
    private int beautyLevel;

    public CaptureWidget(Activity activity) {
        previewView = new FrameLayout(activity);
        previewView.setBackgroundColor(Color.BLACK);
    }

    public View getView() {
        return previewView;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void switchCamera() {
        // Only flips the flag that isFrontCamera reports; it starts as front.
        frontCamera = !frontCamera;
    }

    /**
     * 美颜强度 0..100，交给推流的美颜处理
     */
    public void setBeautyLevel(int level) {
        // Stores the level as given; getBeautyLevel returns it unchanged.
        beautyLevel = level;
    }

    public int getBeautyLevel() {
        return beautyLevel;
    }

    public void release() {
        // The instanceof check also covers a null parent, so calling release on a view that was
        // never attached does nothing.
        if (previewView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) previewView.getParent()).removeView(previewView);
        }
    }
}
