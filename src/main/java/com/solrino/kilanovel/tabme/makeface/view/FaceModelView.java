/*
 * Hosts a transparent FaceTextureView for the face engine and routes model work through the
 * FaceModelController singleton. Calls that touch the controller (scene, camera, yaw, animations,
 * snapshots) go through runOrQueue. They run at once when the surface is ready; otherwise they
 * wait in a FIFO queue that EngineStateListener drains once the engine reports its surface
 * configured. createModel sets up the controller, and tasks that run while it is null do nothing.
 * Touch gestures rotate the model and start the hello animation directly.
 */
package com.solrino.kilanovel.tabme.makeface.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrino.base.bean.data.facedata.PartStyleData;
import com.solrino.base.log.AppLogger;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabme.makeface.manager.FaceModelController;
import com.solrino.kilanovel.tabme.makeface.manager.PartStyleManager;
import com.solrino.virtualimage.RenderThread;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.engine.EngineActionCallback;
import com.solrino.virtualimage.engine.EngineStateCallback;
import com.solrino.virtualimage.engine.FaceTextureView;

import java.util.LinkedList;
import java.util.Queue;

public final class FaceModelView extends FrameLayout implements View.OnTouchListener {

    private static final String TAG = "FaceModelView";
    /**
     * Computed once per view from FaceResUtil's cache root; default snapshots are written here.
     */
    private final String cacheDir = FaceResUtil.getInstance().getCacheRootPath() + "/";
    private float lastX = 0f;
    private float currentX = 0f;
    private Context context;
    private FaceTextureView textureView;
    private GestureDetector gestureDetector;
    private FaceModelController modelController;
    /**
     * Holds work issued before the surface is ready, in call order, until EngineStateListener
     * drains it.
     */
    private Queue<Runnable> pendingTasks = new LinkedList<>();
    /**
     * Set only by EngineStateListener; when true, runOrQueue runs tasks on the calling thread
     * straight away.
     */
    private boolean surfaceReady = false;
    /**
     * Set by the flag task queued in createModel and cleared by the drain loop.
     */
    private boolean modelCreated = false;

    public FaceModelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public FaceModelView(@NonNull Context context) {
        this(context, null);
    }

    public FaceModelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        textureView = new FaceTextureView(context);
        textureView.setAlpha(0f);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(textureView, params);
        gestureDetector = new GestureDetector(context, new ModelGestureListener());
        textureView.setOnTouchListener(this);
    }

    /**
     * Takes a default snapshot and, on success, lays a full-size ImageView with id iv_cover over
     * the view and hides the texture; showTexture undoes this. Decoding happens on the snapshot
     * callback's thread, while the view changes are posted to this view's thread. A null bitmap or
     * a failed snapshot calls onFail.
     */
    public void snapCover(SnapResultListener listener) {
        snapshot(new EngineActionCallback() {
            @Override
            public void onTakePhotoSuccess(String path) {
                // do nothing
            }

            @Override
            public void onTakePhotoFail(int errorNo, String e) {
                // do nothing
            }

            @Override
            public void onSnapSuccess(String path) {
                final Bitmap bitmap = BitmapFactory.decodeFile(path);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != bitmap) {
                            ImageView imageView = new ImageView(getContext());
                            imageView.setId(R.id.iv_cover);
                            LayoutParams params =
                                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                            imageView.setImageBitmap(bitmap);
                            addView(imageView, params);
                            textureView.setVisibility(INVISIBLE);
                            listener.onSuccess();
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }

            @Override
            public void onSnapFail(int errorNo, String msg) {
                listener.onFail();
            }
        });
    }

    public void showTexture() {
        textureView.setVisibility(VISIBLE);
        // findViewById returns one match, so each call removes at most one cover, even if
        // snapCover ran twice.
        View cover = findViewById(R.id.iv_cover);
        if (null != cover) {
            removeView(cover);
        }
    }

    /**
     * Overload that passes sceneSame as true.
     */
    public void createModel(@NonNull String modelConfig, boolean folderExist, int position) {
        createModel(modelConfig, folderExist, true /*scene same*/, position);
    }

    /**
     * Overload for a bare config name: folderExist and sceneSame are both false.
     */
    public void createModel(@NonNull String configName, int position) {
        createModel(configName, false, false, position);
    }

    /**
     * An empty config is logged and ignored. The controller is set up only once per view, so later
     * calls change neither config, folder nor position, and can only add the flag task. The
     * EngineStateListener passed here is what later drains the queue.
     */
    public void createModel(String modelConfig, boolean folderExist, boolean sceneSame, int position) {
        if (TextUtils.isEmpty(modelConfig)) {
            AppLogger.debug(TAG, " createModel but configName is empty return");
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                modelCreated = true;
            }
        };
        // The flag task is queued only when other tasks are already waiting. It then marks its
        // place in the queue.
        if (pendingTasks.size() > 0) {
            runOrQueue(runnable);
        }

        if (modelController == null) {
            modelController = FaceModelController.getInstance();
            modelController.init(textureView, modelConfig, folderExist, sceneSame,
                    new EngineStateListener(), position
            );
        }
    }

    public void recreateScene(String configName, int position) {
        recreateScene(configName, true, position);
    }

    /**
     * This overload's boolean lands in the sceneSame slot of the four-argument form, with keepXYZ
     * set to false.
     */
    public void recreateScene(String configPath, boolean folderExist, int position) {
        recreateScene(configPath, folderExist, false, position);
    }

    /**
     * Queued like the other engine calls; sceneSame fills both matching controller arguments. A
     * successful scene creation then queues the hello animation, which runs at once if the surface
     * is still ready.
     */
    public void recreateScene(String configPath, boolean sceneSame, boolean keepXYZ, int position) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                RenderThread.OgreCreateSceneCallBack callBack = new RenderThread.OgreCreateSceneCallBack() {
                    @Override
                    public void OnCreateSceneCallback(boolean resultBean) {
                        if (resultBean) {
                            playHelloAnimation();
                        }
                    }
                };

                if (modelController != null) {
                    modelController.recreateScene(
                            configPath, sceneSame, sceneSame, keepXYZ, position, callBack);
                }
            }
        };

        runOrQueue(runnable);
    }

    public void setIdleAnimation(final boolean enable) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                if (modelController != null) {
                    modelController.setIdleAnimation(enable);
                }
            }
        });
    }

    public void playHelloAnimation() {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                if (modelController != null) {
                    modelController.runHelloAnimation();
                }
            }
        });
    }

    /**
     * Not queued; returns null until createModel has set the controller.
     */
    public String getModelConfigStr() {
        String configStr = null;
        if (modelController != null) {
            configStr = modelController.getModelString();
            AppLogger.debug(TAG, "getModelConfigStr " + configStr);
        }
        return configStr;
    }

    public void setCameraPosition(@IntRange(from = 0, to = 19) final int position) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                if (modelController != null) {
                    modelController.updateCameraPosition(position);
                    Log.e(TAG, "updateCameraPosition:position= " + position);
                }
            }
        });
    }

    /**
     * Part style and bone edits go straight to PartStyleManager's static methods and skip the
     * surface queue.
     */
    public void applyPartStyle(PartStyleData data, int path) {
        PartStyleManager.applyPartStyle(data, path);
    }

    /**
     * 默认面部截图
     */
    public void snapshot(EngineActionCallback callback) {
        // The camera change and the snapshot both go through runOrQueue, so the camera is at
        // position 16 before the snapshot runs, whether or not the surface is ready yet.
        setCameraPosition(16);
        // The millisecond timestamp keeps each default snapshot file name distinct.
        String filePath = cacheDir + "snap_" + System.currentTimeMillis() + ".png";
        snapshot(filePath, callback);
    }

    /**
     * @param savePath 完整sd保存路径，带文件后缀
     */
    public void snapshot(final String savePath, final EngineActionCallback callback) {
        final RenderThread.OgreSnapshotCallBack snapCallBack = new RenderThread.OgreSnapshotCallBack() {
            @Override
            public void OnSnapshotCallback(String path, int result) {
                // A null callback drops the result. A result of 0 counts as success; any other
                // value is passed to onSnapFail as the error number, with an empty message.
                if (callback != null) {
                    if (result == 0) {
                        callback.onSnapSuccess(path);
                    } else {
                        callback.onSnapFail(result, "");
                    }
                }
            }
        };

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (modelController != null) {
                    modelController.snapshot(savePath, true, snapCallBack);
                }
            }
        };
        runOrQueue(runnable);
    }

    public void setBoneValues(float[] values, long boneId) {
        PartStyleManager.setBoneValues(values, boneId);
    }

    public float[] getBoneValues(long boneId) {
        return PartStyleManager.getBoneValues(boneId);
    }

    public void setBoneValue(double value, long boneId) {
        PartStyleManager.setBoneValue(value, boneId);
    }

    public void resetBone(long boneId) {
        PartStyleManager.resetBone(boneId);
    }

    public void setModelYaw(final float yaw) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                if (modelController != null) {
                    modelController.updateModelYaw(yaw);
                }
            }
        });
    }

    /**
     * Null tasks are dropped. When the surface is ready the task runs on the calling thread;
     * otherwise it joins the queue in call order.
     */
    private void runOrQueue(Runnable runnable) {
        if (runnable != null) {
            if (surfaceReady) {
                runnable.run();
            } else {
                pendingTasks.add(runnable);
            }
        }
    }

    public void onAttachedReady() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event is consumed and parents are told not to intercept, so a drag inside a
        // scrolling parent rotates the model instead of scrolling.
        gestureDetector.onTouchEvent(event);
        requestDisallowInterceptTouchEvent(true);
        return true;
    }

    public boolean hasModel() {
        return modelController != null;
    }

    public TextureView getTextureView() {
        return textureView;
    }

    private class ModelGestureListener extends GestureDetector.SimpleOnGestureListener {

        private long lastTapTime;

        @Override
        public boolean onDown(MotionEvent e) {
            // Both X values start at the press point, so the first scroll step is measured from
            // there.
            currentX = e.getX();
            lastX = e.getX();
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Plays the hello animation at most once per 1000 ms of taps; lastTapTime starts at 0,
            // so the first tap always plays. This calls the controller directly, not through the
            // queue.
            if (System.currentTimeMillis() - lastTapTime > 1000) {
                if (modelController != null) {
                    modelController.runHelloAnimation();
                }

                lastTapTime = System.currentTimeMillis();
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Yaw changes by the X distance since the previous scroll event: moving from 100 to
            // 112 px adds 12, and lastX then becomes 112, so the same distance is not applied
            // twice.
            currentX = e2.getX();
            float dX = currentX - lastX;
            if (Math.abs(dX) >= 0) {
                lastX = currentX;
                if (modelController != null) {
                    modelController.updateModelYaw(dX);
                }
            }
            return false;
        }
    }

    class EngineStateListener implements EngineStateCallback {
        @Override
        public void onSurfaceTextureAvailable(boolean configDone) {
            // A configDone of false leaves the queue untouched and keeps later calls queued.
            surfaceReady = configDone;
            int index = 0;
            // Runs tasks in FIFO order on the thread that delivers this callback, until the queue
            // is empty.
            while (pendingTasks.size() > 0 && configDone) {
                Runnable pendingTask = pendingTasks.poll();
                if (pendingTask != null) {
                    pendingTask.run();
                }

                // When the modelCreated flag task runs, the flag is cleared and draining carries
                // on with the remaining tasks in order.
                if (modelCreated) {
                    modelCreated = false;
                    // index counts the tasks run so far; either branch moves on to the next task,
                    // so every queued task runs.
                    if (index > 0) {
                        // carry on with the remaining queued tasks
                        continue;
                    }
                }
                index++;
            }
        }

        @Override
        public void onSurfaceTextureDestroyed() {
            // After this, runOrQueue queues tasks again until the next configured surface
            // callback.
            surfaceReady = false;
        }
    }

    public interface SnapResultListener {
        void onSuccess();

        void onFail();
    }
}
