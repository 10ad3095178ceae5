/*
 * Hosts a rendered virtual face for a live room, optionally fed by a hidden camera preview, and
 * can start the stream encoder. init stores the room data, the background ImageView and the engine
 * callback, and must come before the model, encoder and background calls. initVirtualModel creates
 * the FaceTextureView and loads either a combined or a pendant face through VirtualLiveManager;
 * later model changes rebuild the scene in place. The camera surface callbacks start the encoder
 * on the first camera open outside preview. Snapshots, background downloads and photo capture all
 * go through the same manager and the face resource cache paths.
 */
package com.solrino.room.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gl.softphone.UGoAPIParam;
import com.gl.softphone.UGoManager;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.log.Logger;
import com.solrino.library.utils.common.FileUtils;
import com.solrino.room.R;
import com.solrino.room.core.LiveRoomView;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.virtual.VirtualLiveManager;
import com.solrino.virtualimage.RenderThread;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.download.MultiDownloadTask;
import com.solrino.virtualimage.download.MultiDownloadUtil;
import com.solrino.virtualimage.download.SimpleDownLoadListener;
import com.solrino.virtualimage.download.SingleDownloadTask;
import com.solrino.virtualimage.engine.EngineActionCallback;
import com.solrino.virtualimage.engine.EngineStateCallback;
import com.solrino.virtualimage.engine.FaceTextureView;
import com.solrino.virtualimage.engine.SimpleTextureListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.videoengine.VideoCaptureManager;

public class VirtualLiveView extends FrameLayout {

    private String tag = getClass().getSimpleName();
    private DataSingleVirtualModel virtualModel;
    private VirtualLiveManager virtualLiveManager;
    private boolean isPreview;
    private DataLiveRoomInfo roomInfo;
    private boolean isHostLive;

    private TextureView cameraView;
    private FaceTextureView faceView;
    private ImageView bgImageView;

    private LiveRoomView roomCallback;

    public VirtualLiveView(Context context) {
        this(context, null);
    }

    public VirtualLiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }



    public VirtualLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The manager is created and initialized with every instance; release destroys it.
        virtualLiveManager = new VirtualLiveManager();
        virtualLiveManager.init(getContext());
    }

    private EngineStateCallback engineStateCallback;

    public void init(LiveRoomView callback, boolean isHostLive, DataLiveRoomInfo roomInfo,
                     ImageView bgIV,
                     EngineStateCallback engineStateCallback) {
        this.roomCallback = callback;
        this.bgImageView = bgIV;
        this.isHostLive = isHostLive;
        this.roomInfo = roomInfo;
        this.engineStateCallback = engineStateCallback;
    }


    /**
     * isPreview is stored even when the model is rejected. Only a model with download status 2
     * proceeds, and only that path creates faceView, which showFaceView and takePhoto rely on.
     */
    public void initVirtualModel(DataSingleVirtualModel model, boolean isPreview) {
        Logger.info(getClass().getName(), "initVirtualModel isPreview:"+ isPreview + "virtualModel: " + model.toString());
        this.isPreview = isPreview;
        // only a fully downloaded model can be shown
        if (model.getDownloadStatus() != 2) {
            return;
        }
        this.virtualModel = model;
        faceView = new FaceTextureView(getContext());
        // -1 is MATCH_PARENT, so the face fills the view.
        faceView.setLayoutParams(new LayoutParams(-1, -1));
        if (isPreview) {
            // In preview the 1x1 camera view is added at index 0 before the face view, keeping it
            // beneath the face.
            openCamera();
        }
        addView(faceView);
        // Type 2 loads the combined model from its protocol string, type 1 loads the pendant model
        // by the name mapped from its pendant id, and type 0 adds the face view without loading
        // anything.
        switch (virtualModel.getVirtualModelCustomerKFaceType()) {
            case 2:
                /*组合的*/
                virtualLiveManager.loadFace(faceView, virtualModel.getProtocol(), true, true,
                        engineStateCallback, bgImageView,1);
                break;
            case 1:
                /*挂件的*/
                String faceName = FaceResUtil.getInstance().getModelName(virtualModel.getPendantId());
                virtualLiveManager.loadFace(faceView, faceName, false, false,
                        engineStateCallback, bgImageView,1);
                break;
            case 0:
                /*无挂件无组合*/
                break;
        }
    }

    /**
     * Rebuilds the scene without adding views once a model exists. Unlike initVirtualModel, every
     * type other than 1 uses the protocol string, type 0 included.
     */
    public void updateVirtualModel(DataSingleVirtualModel model, boolean isPreview) {
        if (model.getDownloadStatus() != 2) {
            return;
        }
        if (virtualModel == null) {
            initVirtualModel(model, isPreview);
        } else {
            virtualModel = model;
            if (model.getVirtualModelCustomerKFaceType() == 1) {
                String faceName = FaceResUtil.getInstance().getModelName(model.getPendantId());
                virtualLiveManager.recreateScene(faceName, false, false,1,null);
            } else {
                virtualLiveManager.recreateScene(model.getProtocol(), true, true,1,null);
            }
        }
    }

    public void startEncoder() {
        Logger.info("VirtualLiveView", "postdelay startEncoder");
        // Runs 800 ms later on the view's UI queue and needs roomInfo from init. It builds the
        // push config (720x1280, 128,000 bps audio, 300,000 bps video), enters the room, then
        // starts capture.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.info("VirtualLiveView", "startEncoder");
                Log.i(tag, "btnLiveCreatesRoom is start.....");
                JSONObject config = new JSONObject();
                try {
                    config.put("rtmp_url", roomInfo.getPushFlow());
                    config.put("video_flag", 104);
                    config.put("width", 720);
                    config.put("height", 1280);
                    config.put("audio_bitrate", 128000);
                    config.put("video_bitrate", 300 * 1000);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                UGoAPIParam.LiveEnterroomPara para = new UGoAPIParam.LiveEnterroomPara();
                para.dsid = 1;
                para.rid = roomInfo.getRoomId() + "";
                para.netmode = 1;
                para.create_flag = 1;
                // org.json on Android escapes "/" as "\/", so removing backslashes restores plain
                // slashes in the push URL.
                para.live_cfg = config.toString().replace("\\", "");
                UGoManager.getInstance().pub_voeSetVideoPlayable(1);
                UGoManager.getInstance().pub_UGoLiveEnterRoom(para, 0);
                virtualLiveManager.onEncoderStarted();
                VideoCaptureManager.getInstance().startCapture();
            }
        }, 800);
    }

    public void release() {
        if (virtualLiveManager != null) {
            virtualLiveManager.destroy();
        }
        if (bgImageView != null) {
            bgImageView.setVisibility(GONE);
        }
    }

    boolean bgImageLoading;

    /**
     * Returns early while bgImageLoading is set; the download callbacks clear it. An empty URL
     * clears the scene background.
     */
    public void setBgImage(String url) {
        if (bgImageLoading) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (virtualLiveManager != null) {
                virtualLiveManager.setBackground("");
            }
            bgImageLoading = false;
            return;
        }
        // The cached background is deleted before each download, and the new file gets a
        // millisecond-timestamp prefix, so the name differs on every call.
        FileUtils.deleteFile(new File(FaceResUtil.getInstance().getCacheBgPath()));
        final String fileName = System.currentTimeMillis() + "user_bg.png";
        String filePath = FaceResUtil.getInstance().getCacheBgPath() + File.separator + fileName;
        SimpleDownLoadListener listener = new SimpleDownLoadListener() {
            @Override
            public void onSingleTaskDownloadComplete(SingleDownloadTask task) {
                bgImageLoading = false;
                if (roomCallback != null) {
                    RoomFragment activity = (RoomFragment) roomCallback;
                    // The background is applied only if the hosting activity still exists;
                    // isDestroyed needs API 17. roomCallback is cast to RoomFragment here, so it
                    // must be one. The engine receives the file name, not the full path.
                    if (Build.VERSION.SDK_INT >= 17 && activity.getActivity() != null
                            && !activity.getActivity().isDestroyed() && virtualLiveManager != null) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                virtualLiveManager.setBackground(fileName);
                            }
                        });
                    }
                }
            }

            @Override
            public void onSingleTaskDownloadFail(SingleDownloadTask task, String msg) {
                bgImageLoading = false;
                Logger.error(tag, "setBgImage fail" + task.toString());
                Logger.error(tag, "setBgImage fail" + msg);
            }
        };
        MultiDownloadTask task = new MultiDownloadTask(listener, new SingleDownloadTask(url, url, filePath));
        MultiDownloadUtil.getInstance().download(task);
    }

    public void snapshot(final EngineActionCallback callback) {
        RenderThread.OgreSnapshotCallBack listener = new RenderThread.OgreSnapshotCallBack() {
            @Override
            public void OnSnapshotCallback(String path, int code) {
                // Code 0 reports the saved path; any other code reports failure with an empty
                // message. With a null manager the callback is never called.
                if (callback != null) {
                    if (code == 0) {
                        callback.onSnapSuccess(path);
                    } else {
                        callback.onSnapFail(code, "");
                    }
                }

            }
        };
        String savePicName = FaceResUtil.getInstance().getCacheRootPath() + File.separator + "snap_" + System.currentTimeMillis() + ".png";
        if (virtualLiveManager != null) {
            virtualLiveManager.snapshot(savePicName, true, listener);
        }

    }

    /**
     * Adds a 1x1 TextureView beneath the face for camera frames and hands it to the manager.
     */
    public void openCamera() {
        Logger.info(getClass().getName(), "addCarmeraView isPreview" + isPreview);
        cameraView = new TextureView(getContext());
        cameraView.setLayoutParams(new LayoutParams(1, 1));
        addView(cameraView, 0);
        virtualLiveManager.setCameraView(cameraView);
        cameraView.setSurfaceTextureListener(new SimpleTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                Logger.info("VirtualLiveView", "mTvCamera onSurfaceTextureAvailable");
                boolean isOpen = virtualLiveManager.isCameraOpen();
                virtualLiveManager.startCamera();
                // Outside preview the encoder starts only when the camera was not already open, so
                // reattaching a surface does not start it again.
                if (!isPreview && !isOpen) {
                    startEncoder();
                }
                Log.e(tag, "opencamera ");
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                Logger.info("VirtualLiveView", "mTvCamera onSurfaceTextureDestroyed");
                boolean isOpen = virtualLiveManager.isCameraOpen();
                virtualLiveManager.stopCamera();
                // Outside preview, a camera that was open is resumed after being stopped when its
                // surface goes away.
                if (!isPreview && isOpen) {
                    virtualLiveManager.resumeCamera();
                }
                Log.e(tag, "closecamera ");
                return super.onSurfaceTextureDestroyed(surface);
            }
        });
    }

    public void takePhoto(final PhotoCallback callback) {
        snapshot(new EngineActionCallback() {
            @Override
            public void onTakePhotoSuccess(String t) {

            }

            @Override
            public void onSnapSuccess(final String t) {
                // Decodes on the snapshot callback's thread, then moves to the UI queue to change
                // views.
                final Bitmap bitmap = BitmapFactory.decodeFile(t);
                post(new Runnable() {
                    @Override
                    public void run() {
                        // On success the snapshot is overlaid with id iv_aperture and the face
                        // hidden, onSuccess runs, and showFaceView then removes the overlay and
                        // shows the face again within the same run. A null bitmap reports failure.
                        if (bitmap != null) {
                            ImageView snapIV = new ImageView(getContext());
                            snapIV.setId(R.id.iv_aperture);
                            LayoutParams params = new LayoutParams(-1, -1);
                            snapIV.setImageBitmap(bitmap);
                            addView(snapIV, params);
                            faceView.setVisibility(INVISIBLE);
                            callback.onSuccess();
                            showFaceView();
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }

            @Override
            public void onTakePhotoFail(int code, String errorMessage) {

            }

            @Override
            public void onSnapFail(int code, String errorMessage) {
                callback.onFailure();
            }
        });
    }

    public void showFaceView() {
        // Needs faceView, which exists only after initVirtualModel accepted a model. Removes the
        // snapshot overlay if one is present.
        faceView.setVisibility(VISIBLE);
        View snapView = findViewById(R.id.iv_aperture);
        if (snapView != null) {
            removeView(snapView);
        }
    }

    public interface PhotoCallback {
        void onSuccess();

        void onFailure();
    }

}
