package com.solrino.room.listener;

import android.view.SurfaceView;

/**
 * 生成远程SurfaceView
 *
 * @see #onRemoteSurfaceViewCreated(SurfaceView)
 */
public interface RemoteSurfaceListener {
    /**
     * 远程SurfaceView被创建
     *
     * @param surfaceView 被创建的远程SurfaceView
     * @see SurfaceView
     */
    void onRemoteSurfaceViewCreated(SurfaceView surfaceView);
}
