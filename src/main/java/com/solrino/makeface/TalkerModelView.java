/*
 * A FrameLayout that hosts one avatar's rendering surface and forwards user input and editing
 * calls to the engine. loadModel replaces the children with a fresh FaceTextureView, binds a new
 * FaceTextureController to it, attaches tap and drag handling if enabled, and publishes the page
 * id to TalkerModelManager. Calls that go through the controller do nothing until loadModel has
 * run. Part editing, yaw and speaking calls go to static FacePartUtil or UxinSceneBridge methods
 * and do not depend on this view's state. A horizontal drag turns the model, and a tap on the body
 * reaches the click listener at most once per interval.
 */
package com.solrino.makeface;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.R;
import com.solrino.base.bean.data.facedata.PartStyleData;
import com.solrino.virtualimage.RenderThread;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.engine.EngineActionCallback;
import com.solrino.virtualimage.engine.FaceTextureView;
import com.solrino.virtualimage.engine.UxinSceneBridge;
import com.solrino.virtualimage.scene.UxinScene;

public class TalkerModelView extends FrameLayout implements View.OnTouchListener {

    private int cameraPosition;
    private boolean touchListenerEnabled;
    private boolean automaticReload;
    private boolean autoManageLifeCycle;
    private Fragment attachFragment;

    private Context context;
    private FaceTextureController modelController;

    private GestureDetector gestureDetector;
    /**
     * The minimum gap, in milliseconds, between two taps that reach the click listener.
     */
    private final int tapIntervalMs = 2000;
    /**
     * Default folder for snapshots taken without an explicit path.
     */
    private final String cachePath = FaceResUtil.getInstance().getCacheRootPath() + "/";
    /**
     * The x position of the previous touch or scroll event, used as the baseline for the next drag
     * step.
     */
    private float lastTouchX = 0f;
    private float touchX = 0f;
    public TalkerClickListener talkerClickListener;

    public TalkerModelView(Context context) {
        this(context, null);
    }

    public TalkerModelView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public TalkerModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without XML attributes the defaults are camera position 0, with touch handling,
        // automatic reload and lifecycle management all enabled.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.t_TalkerModelView);
        cameraPosition = ta.getInteger(R.styleable.t_TalkerModelView_t_camera_position, 0);
        touchListenerEnabled = ta.getBoolean(R.styleable.t_TalkerModelView_t_touch_listener, true);
        automaticReload = ta.getBoolean(R.styleable.t_TalkerModelView_t_automatic_reload, true);
        autoManageLifeCycle = ta.getBoolean(R.styleable.t_TalkerModelView_isAutoManageEngineLifeCycle, true);
        ta.recycle();
        this.context = context;
    }

    /**
     * 清除所有子view
     */
    public void clearViews() {
        removeAllViews();
    }


    /**
     * 加载模型
     * @param model_id
     */
    public void loadModel(long model_id) {
        // Each call discards the previous surface and replaces the controller, so per-model state
        // held by the old controller is lost.
        removeAllViews();
        FaceTextureView textureView = new FaceTextureView(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(textureView, params);

        modelController = new FaceTextureController(model_id,this);
        modelController.bindView(textureView);
        // The touch listener is attached only together with a gesture detector, so onTouch always
        // has a detector to feed.
        if (touchListenerEnabled ) {
            gestureDetector = new GestureDetector(context, new TouchGestureListener());
            textureView.setOnTouchListener(this);
        }
        // Contexts that do not provide a page id report a fixed default name.
        String pageId = context instanceof PageIdProvider ? ((PageIdProvider) context).getUxaPageId() : "dress_unknown";
        TalkerModelManager.getInstance().setPageId(pageId);
    }

    /**
     * surface已创建
     * @return
     */
    public boolean isModelReady() {
        // Returns false before loadModel has created a controller.
        return modelController != null ? modelController.isSurfaceReady() : false;
    }

    /**
     * 设置镜头位置
     * @param position
     */
    public void setCameraPosition(int position) {
       // Only stores the value; applyCameraPosition also passes it to the controller.
       this.cameraPosition = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Every event is consumed, so views underneath never receive touches on the surface.
        return true;
    }

    private class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
        private long lastTapTime;

        @Override
        public boolean onDown(MotionEvent me) {
            // A new gesture resets the drag baseline, so the first scroll step is measured from
            // the touch-down point.
            touchX =  me.getX();
            lastTouchX = me.getX();
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent me) {
            // Tap coordinates are scaled to fractions of the view size for the body test. For
            // example, x = 540 in a 1080-wide view gives 0.5.
            float nx = me.getX() / TalkerModelView.this.getWidth();
            float ny = me.getY() / TalkerModelView.this.getHeight();

            // lastTapTime starts at 0, so the first tap passes the time test. A tap 1500 ms after
            // a reported tap is ignored, and taps off the body never update the timer.
            if (System.currentTimeMillis() - lastTapTime > tapIntervalMs
                    && UxinScene.isOnBody(nx, ny)) {
                lastTapTime = System.currentTimeMillis();
                if (talkerClickListener != null) {
                    talkerClickListener.onTalkerClick();
                }
            }
            return super.onSingleTapUp(me);
        }

        @Override
        public boolean onScroll(MotionEvent me1, MotionEvent me2, float distanceX, float distanceY) {
            touchX = me2.getX();
            // The delta is measured from the previous scroll event, not from touch-down. For
            // example, moving from x = 100 to 112 passes 12 to setModelYaw.
            float deltaX = touchX - lastTouchX;
            if (Math.abs(deltaX) >= 0) {    // 接触后拖动，只要产生位移就开始更新界面
                lastTouchX = touchX;

                //模型转向
                if (modelController != null) {
                    modelController.setModelYaw(deltaX);
                }
            }
            return false;
        }
    }

    public interface TalkerClickListener {
        void onTalkerClick();
    }

    /**
     * 更新模型配置
     * @param config
     */
    public void updateModelConfig(String config) {
        if (modelController != null) {
            modelController.updateModelConfig(config);
        }
    }

    public void setTalkerModelClickListener(TalkerClickListener listener) {
        this.talkerClickListener = listener;
    }

    /**
     * 更新镜头位置
     * @param offPostion
     */
    public void applyCameraPosition(int offPostion) {
        this.cameraPosition = offPostion;
        if (modelController != null) {
            modelController.setCameraPosition(offPostion);
        }
    }

    /**
     * 更新模型朝向
     * @param yaw
     */
    public void updateModelYaw(float yaw) {
        UxinSceneBridge.updateModelYaw(yaw);
    }

    /**
     * 获取当前模型配置字符串
     * @return
     */
    public String getModelConfigStr() {
        // Returns an empty string before a model has been loaded.
        if (modelController != null)
            return modelController.getModelString();
        return "";
    }


    /**
     * 部位数据修改
     * @param data
     */
    public void applyPartStyle(PartStyleData data, int mainBone)  {
        // A static utility call, so it acts on the engine whether or not this view has a
        // controller.
        FacePartUtil.applyPartStyle(data, mainBone);
    }

    /**
     * 部位数据重置
     * @param avatarId
     */
    public void resetPart(long avatarId) {
        FacePartUtil.resetPart(avatarId);
    }

    public float[] getPartValues(long avatarID) {
        return FacePartUtil.getPartValues(avatarID);
    }

    /**
     * 获取眼仁大小
     * @return
     */
    public float getPupilSize() {
        return FacePartUtil.getPupilSize();
    }

    /**
     * 大小缩放
     * @param scale
     * @param avatarId
     */
    public void applyScale(double scale,long avatarId) {
        FacePartUtil.applyScale(scale,avatarId);
    }

    /**
     * 对某个部位设置指定index的值
     * @param index
     * @param value
     * @param avatarID
     */
    public void applyPartValue(int index, double value,long avatarID) {
        FacePartUtil.applyPartValue(index,value,avatarID);
    }

    public void applyPartValues(float[] val,long avatarID) {
        FacePartUtil.applyPartValues(val,avatarID);
    }

    /**
     * 截图
     * @param callBack 截图回调
     */
    public void takeSnapshot(EngineActionCallback callBack) {
        // The name comes from the current millisecond, so two calls in the same millisecond write
        // to the same path.
        takeSnapshotTo(cachePath + "snap_" + System.currentTimeMillis() + ".png","", callBack);
    }

    /**
     * 截图
     * @param extraInfo
     * @param callBack
     */
    public void takeSnapshotNamed(String extraInfo, EngineActionCallback callBack) {
        takeSnapshotTo(cachePath + "snap_" + System.currentTimeMillis() + ".png", extraInfo, callBack);
    }

    /**
     * 截图
     * @param path
     * @param extraInfo
     * @param callBack
     */
    public void takeSnapshotTo(String path, String extraInfo, EngineActionCallback callBack) {

        RenderThread.OgreSnapshotCallBack ogreCallBack = new RenderThread.OgreSnapshotCallBack() {
            @Override
            public void OnSnapshotCallback(String path, int code) {
                if (callBack != null) {
                    // Code 0 is success; any other code reaches onSnapFail with an empty message.
                    if (code == 0) {
                        callBack.onSnapSuccess(path);
                    } else {
                        callBack.onSnapFail(code, "");
                    }
                }
            }
        };
        // Without a controller the snapshot is never taken and the callback is never invoked.
        if (null != modelController) {
            modelController.takeSnapshot(path, extraInfo, ogreCallBack);
        }
    }

    public int getCameraPosition() {
        return cameraPosition;
    }

    /**
     * 对模型播放点击动画
     */
    public void pauseRendering() {
        if (modelController != null) {
            modelController.playClickAnimation();
        }
    }

    /**
     * 对模型播放呼吸动画
     */
    public void resumeRendering() {
        if (modelController != null) {
            modelController.playBreathingAnimation();
        }
    }

    public void setSpeaking(boolean go) {
        // Goes directly to the engine bridge, independent of this view's controller.
        UxinSceneBridge.speak(go);
    }

    public void setNeedAutomaticReload(boolean automatic) {
        this.automaticReload = automatic;

        if (modelController != null) {
            // The new flag value is also passed to the controller's setSkipRender when a
            // controller exists.
            modelController.setSkipRender(automatic);
        }
    }

    /**
     * 设置view当前所在fragment
     * @param fragment
     */
    public void setAttachFragment(Fragment fragment) { this.attachFragment = fragment; }

    /**
     * 获取view当前所在fragment
     * @return
     */
    public Fragment getAttachFragment() { return this.attachFragment; }


    /**
     * 是否自动管理引擎的生命周期
     * @return
     */
    public boolean isAutoManageEngineLifeCycle() {
        return this.autoManageLifeCycle;
    }
    /**
     * 自动管理引擎的生命周期
     */
    public void setAutoManageEngineLifeCycle(boolean auto) {
        this.autoManageLifeCycle = auto;
        if (modelController!= null) {
            // The new value reaches the controller only if one exists; a later loadModel does not
            // reapply it.
            modelController.setLifecycleActive(this.autoManageLifeCycle);
        }
    }

}
