/*
 * Loads a 3D avatar model into a TalkerModelView through a shared render engine, as a lazily
 * created singleton. The public load methods check their input, record currentModelId and hand off
 * to loadModelInternal. loadModelInternal stores the whole request in fields. If the engine is not
 * yet created, initEngine builds it from a new texture surface, and its callback later replays the
 * stored request. Otherwise a model already in modelList only gets its camera moved; any other
 * model has its resources checked or downloaded, then goes to UxinSceneSync.loadFirstModel. The
 * engine callback then runs the cached ModelLoadCallback, shows the model and resumes rendering,
 * or reports a failure to analytics.
 */
package com.solrino.makeface;

import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.DataProtocol;
import com.solrino.base.bean.data.facedata.base.BaseRes;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.log.Logger;
import com.solrino.virtualimage.RenderThread;
import com.solrino.virtualimage.bean.OgreModelList;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.download.SimpleDownLoadListener;
import com.solrino.virtualimage.download.SingleFaceResDownloadTask;
import com.solrino.virtualimage.engine.FaceTextureView;
import com.solrino.virtualimage.engine.UxinSceneBridge;
import com.solrino.virtualimage.scene.ULCallBackResult;
import com.solrino.virtualimage.scene.UxinScenePara;
import com.solrino.virtualimage.scene.UxinSceneSync;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TalkerModelManager {

    /**
     * TalkerModelManager 唯一实例
     */
    private static TalkerModelManager instance = null;
    /**
     * The simple class name serves both as the log tag and as the caller key passed to the
     * FaceResUtil resource checks.
     */
    private final String tag = this.getClass().getSimpleName();



    /**
     * Only used here as the value boxed into renderLock; the surface callback and lookAt both
     * synchronize on that object.
     */
    public static final long NO_ID = -1;
    /**
     * 当前模型的uid
     */
    private long currentModelId;
    /**
     * 正在加载模型的uid
     */
    private long currentUid;
    /**
     * 渲染锁
     */
    private final Object renderLock = NO_ID;

    /**
     * 模型加载成功的回调
     */
    public interface ModelLoadCallback {
        /**
         * 模型加载成功
         */
        void onModelLoaded();
    }

    /**
     * 模型回调
     */
    private ModelLoadCallback modelCallback;

    /**
     * 模型列表
     */
    private OgreModelList modelList = new OgreModelList();

    /**
     * 模型协议
     */
    private String protocol = "";
    /**
     * 当前采用的镜头
     */
    private int cameraPosition;


    private TalkerModelView talkerModelView;

    private long pendantId;

    private String pageId;

    private boolean skipRender;



    // 用于保存模型id和回调的对应关系
    private Map<String, SoftReference<ModelLoadCallback>>
            modelCache = new HashMap<>();

    /**
     * 获取单例实例
     *
     * @see TalkerModelManager#instance
     */
    public static TalkerModelManager getInstance() {
        // Created on first use; every caller shares this one instance and its request fields.
        if (instance == null)
            instance = new TalkerModelManager();

        return instance;
    }

    /**
     * 是否正在loadModel
     */
    private boolean loading = false;

    /**
     * 模型listener
     */
    private final RenderThread.EngineCallBack engineCallback = new RenderThread.EngineCallBack() {

        // A success for an older id is ignored. For example, if model 5 was requested and then 7,
        // a late success for "5" fails the equality test and nothing happens.
        @Override
        public void loadModelSucceed(String modelId) {
            //模型是否全部加载完成
            if (TextUtils.equals(modelId, String.valueOf(currentModelId))) {
                SoftReference<ModelLoadCallback> sCallback
                        = modelCache.get(modelId);
                // If the reference was cleared, the callback is skipped and the map entry stays,
                // but loading is still reset and the model shown.
                if (null != sCallback && null != sCallback.get()) {
                    ModelLoadCallback callback = sCallback.get();
                    callback.onModelLoaded();
                    // 移除
                    modelCache.remove(modelId);
                }
                loading = false;
                UxinSceneBridge.setVisibleOfModel(true);
                notifyRenderSkip(false);
            }
        }

        @Override
        public void modelListChanged(OgreModelList modelList) {
            Logger.log(tag, "modelListChanged");
            // The engine pushes its current list here, and hasModel and loadModelInternal read it
            // to decide whether a model was already added.
            TalkerModelManager.this.modelList = modelList;
        }

        @Override
        public void loadModelFailed(ULCallBackResult errorResult, String instance, String model, String protocol){
            //模型本地是否存在，如果存在返回详细本地路径，用来做模型加载失败分析
            String localResPath = findLocalConfigPath(instance);
            if (localResPath == null) {
                localResPath = instance + ":本地资源不存在";
            }
            reportLoadFailure(errorResult, localResPath, model, protocol);
        }
    };



    /**
     * Looks for <instance>/config.plist under the cache root first, then under the component cache
     * path. Returns the first absolute path that exists, or null when neither does.
     */
    private String findLocalConfigPath(String instance) {
        File targetConfigFile = new File(
                FaceResUtil.getInstance().getCacheRootPath() + File.separator + instance + File.separator + "config.plist");
        if (targetConfigFile.exists()) {
            return targetConfigFile.getAbsolutePath();
        }
        targetConfigFile = new File(
                FaceResUtil.getInstance().getCacheComponnetPath() + File.separator + instance + File.separator + "config.plist");
        if (targetConfigFile.exists()) {
            return targetConfigFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * 绑定回调
     */
    private void bindEngineCallback() {
        // Called from the engine-creation callback, just before the request is replayed, so
        // results of that load reach engineCallback.
        UxinSceneSync.setEngineCallBack(engineCallback);
    }

    /**
     * 加载按协议配置的跟换模型
     *
     * @param modelId
     * @param protocol
     * @param cameraPosition
     * @param modelView
     * @param modelCallback
     */
    public void loadModelByProtocol(long modelId, String protocol, int cameraPosition, TalkerModelView modelView, ModelLoadCallback modelCallback) {
        // A model id of 0 counts as missing. On rejection no field changes, so the previous
        // request stays current.
        if (TextUtils.isEmpty(protocol) || modelId == 0) {
            Logger.log(tag, "loadCustomModel  failed , protocol is empty?:" + "currentModelId :" + modelId);
            return;
        }
        // Set before normalizing so that loadModelSucceed can match the engine's success for this
        // id.
        currentModelId = modelId;
        Logger.log(tag, "mCurrentModelId :" + currentModelId + " , pageId: " + getPageId());
        // Gson throws if the protocol is not valid JSON, and the load then stops here.
        protocol = normalizeProtocol(protocol);
        // A pendant id of 0 together with a non-empty protocol selects the protocol download
        // branch in loadModelInternal.
        loadModelInternal(modelId, protocol, 0, cameraPosition, modelCallback, modelView);
    }

    public void loadModelWithPendant(long modelId, String protocol, TalkerModelView modelView, int cameraPosition, long uid, String preloadProtocol, ModelLoadCallback modelCallback) {
        // Loads the current model first, then only warms resources for the next uid without adding
        // it to the scene.
        loadModelByProtocol(modelId, protocol, cameraPosition, modelView, modelCallback);

        //检测preloadProtocol的模型是否存在
        Logger.log(tag, "mNextUid : " + uid);
        preloadKFaceModel(uid, preloadProtocol);
    }


    /**
     * protocol兼容处理
     *
     * @param protocol
     * @return
     */
    private String normalizeProtocol(String protocol) {
        // The protocol is returned unchanged unless the components and hairs objects exist but the
        // "all" hair has no resource id. In that case the default hair for the protocol's sex is
        // filled in and the object is serialized again.
        Gson gson = new Gson();
        DataProtocol dataProtocol = gson.fromJson(protocol, DataProtocol.class);
        if (dataProtocol.getComponents() == null) {
            return protocol;
        }
        if (dataProtocol.getComponents().getHairs() == null) {
            return protocol;
        }
        BaseRes baseRes = dataProtocol.getComponents().getHairs().getAll();
        if (baseRes != null && !TextUtils.isEmpty(baseRes.getResId())) {
            return protocol;
        }
        baseRes = FacePartUtil.getDefaultHair(dataProtocol.getSex());
        dataProtocol.getComponents().getHairs().setAll(baseRes);
        return new Gson().toJson(dataProtocol);
    }

    /**
     * 加载pendantId的模型
     *
     * @param modelId
     * @param pendantId
     * @param cameraPosition
     * @param modelView
     * @param modelCallback
     */
    public void loadModelByPendant(long modelId, long pendantId, int cameraPosition, TalkerModelView modelView, ModelLoadCallback modelCallback) {
        // Passing an empty protocol makes loadModelInternal take the pendant branch.
        if (pendantId == 0 || modelId == 0 || modelView == null) {
            Logger.log(tag, "loadCustomModel  failed  pendantId :" + pendantId + "currentModelId :" + modelId);
            return;
        }
        currentModelId = modelId;
        Logger.log(tag, "mCurrentModelId :" + currentModelId);
        loadModelInternal(modelId, "", pendantId, cameraPosition, modelCallback, modelView);
    }



    /**
     * 释放资源
     */
    public void release() {
        // Rendering is paused before the engine resources are released. Clearing modelList makes
        // the next request take the reload path. Dropping the view makes the next view count as a
        // different one.
        notifyRenderSkip(true);
        UxinSceneBridge.releaseResource();
        if (modelList != null) {
            modelList.clear();
        }
        if (talkerModelView != null) {
            talkerModelView.clearViews();
            talkerModelView = null;
        }
    }



    /**
     * 加载模型
     * @param modelId
     * @param protocol
     * @param pendantId
     * @param cameraPosition
     * @param modelCallback
     * @param modelView
     */
    private void loadModelInternal(long modelId, String protocol, long pendantId, int cameraPosition, ModelLoadCallback modelCallback, TalkerModelView modelView) {
        // Both checks run before the fields below are overwritten, so they compare against the
        // previous request.
        boolean isSameView = isSameView(modelView);
        boolean isSameModel = isCurrentModel(modelId);
        // When the target view changes, the model is hidden and the old view's children are
        // removed before the new view takes over.
        if (!isSameView) {
            UxinSceneBridge.setVisibleOfModel(false);
            if (talkerModelView != null) {
                talkerModelView.clearViews();
            }
        }
        // The whole request is stored before the engine check, because initEngine's callback
        // replays it from these fields.
        talkerModelView = modelView;
        currentUid = modelId;
        this.protocol = protocol;
        this.modelCallback = modelCallback;
        this.cameraPosition = cameraPosition;
        this.pendantId = pendantId;

        //引擎未初始化
        if (!RenderThread.getInstance().hasInitOgre()) {
            Logger.log(tag, "引擎尚未初始化");
            initEngine(modelView);
            return;
        }

        // Builds a fresh texture view and controller in the target view when the view is new or
        // its surface is not ready.
        if (!isSameView || !modelView.isModelReady()){
            loadModelOnView(modelView, modelId);
        }

        //模型未加入、正在加载或不是当前模型时，重新加载
        if (modelList.getModel().get(String.valueOf(modelId)) == null || loading || !isSameModel) {
            // The callback is cached only on this path; the else branch calls it at once.
            if (modelCallback != null) {
                SoftReference<ModelLoadCallback>
                        sCallback = new SoftReference<ModelLoadCallback>(modelCallback);
                modelCache.put(String.valueOf(modelId), sCallback);
            }


            // Exactly one of protocol and pendant id must be set. If both or neither are set,
            // nothing loads and the cached callback stays waiting.
            if (pendantId == 0 && !TextUtils.isEmpty(protocol)) {
                //走protocol加载
                downloadAndLoadKFace(String.valueOf(modelId), protocol, cameraPosition, modelCallback);

            } else if (pendantId != 0 && TextUtils.isEmpty(protocol)){
                //走pendantId加载
                downloadAndLoadCustomModel(String.valueOf(modelId), pendantId, cameraPosition, modelCallback);
            }

        } else {
            //模型已经加入过，视角转换
            Logger.log(tag, "already joinModel  just look at");
            // The model is already in the scene, so the callback runs at once, the camera is
            // reset, and the model is shown and rendered again.
            if (modelCallback != null) {
                modelCallback.onModelLoaded();
            }
            lookAt(String.valueOf(modelId) , cameraPosition);
            UxinSceneBridge.setVisibleOfModel(true);
            notifyRenderSkip(false);
        }
    }

    /**
     * 初始化render引擎
     * @param modelView
     */
    private void initEngine(TalkerModelView modelView){
        // The view's children are replaced by a texture view that exists only to supply a surface
        // for creating the engine.
        modelView.removeAllViews();
        //初始化Ogre回调
        RenderThread.OgreCreateCallBack callBack = new RenderThread.OgreCreateCallBack() {
            @Override
            public void OnCreateCallback(boolean success) {
                //初始化回调
                Logger.log(tag, "初始化引擎回调  " + success);
                // The replay is posted to the view's thread and reads the fields at that time, so
                // the latest request wins. If release cleared talkerModelView first, nothing is
                // replayed.
                if (success) {
                    if (talkerModelView != null) {
                        modelView.post(new Runnable() {
                            @Override
                            public void run() {
                                //监听接口绑定
                                bindEngineCallback();
                                //创建后重新加载模型
                                loadModelInternal(currentUid, protocol, pendantId, cameraPosition, modelCallback, talkerModelView);
                            }
                        });
                    }
                }
            }
        };

        String cachePath = FaceResUtil.getInstance().getCacheRootPath() + "/";
        String configPath = PathConfig.getConfigPath();

        FaceTextureView textureView = new FaceTextureView(modelView.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        modelView.addView(textureView, params);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                Logger.log(tag, "触发available监听");
                // The engine state is checked again under the lock, so a second surface-available
                // event does not create the engine twice.
                synchronized (renderLock) {
                    if (surface == null) {
                        Logger.log(tag, "surface = null,引擎无法初始化");
                        return;
                    }
                    if (!RenderThread.getInstance()
                            .hasInitOgre()) {
                        UxinSceneBridge.create(
                                AppContextHolder.getInstance().getContext().getAssets(),
                                new Surface(surface),
                                cachePath,
                                configPath,
                                callBack);
                        Logger.log(tag, "初始化引擎中...");
                    }
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning false tells TextureView not to release the SurfaceTexture itself.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }


    /**
     * 判断需要加载的模型是否是正在加载的模型
     *
     * @param uuid
     * @return
     */
    private boolean isCurrentModel(long uuid) {
        return uuid == currentUid;
    }

    /**
     * 判断view是否是正在加载模型的view
     *
     * @param modelView
     * @return
     */
    private boolean isSameView(TalkerModelView modelView) {
        return modelView != null && modelView.equals(this.talkerModelView);
    }

    /**
     * The engine load runs either at once, when the check reports that no download is needed, or
     * after all downloads unzip without failure. Both paths drop the request if uid no longer
     * matches currentUid.
     */
    private void downloadAndLoadKFace(String uid, String protocol, int cameraPosition, ModelLoadCallback modelCallback) {
        FaceResUtil.getInstance().checkKFaceModelExist(tag, protocol, new SimpleDownLoadListener() {

            @Override
            public void needDownload(boolean need, boolean exist) {
                if (!need) {
                    if (!uid.equals(String.valueOf(currentUid))) {
                        return;
                    }
                    UxinSceneSync.loadFirstModel(2, protocol, uid, 1, true, cameraPosition, null);
                    Logger.log(tag, "no needDownload loadFirstModel  uid:" + uid);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onTotalTaskUnzipResult(
                    ArrayList<SingleFaceResDownloadTask> successDownloadList,
                    ArrayList<SingleFaceResDownloadTask> unzipFail) {
                // Any unzip failure stops the load with a log line only: loading is not cleared
                // and the cached callback is not run.
                if (unzipFail.size() > 0) {
                    Logger.log(tag, "unzipFail.size = " + unzipFail.size());
                } else {
                    if (!uid.equals(String.valueOf(currentUid))) {
                        return;
                    }
                    UxinSceneSync.loadFirstModel(2, protocol, uid, 1, true, cameraPosition, null);
                    Logger.log(tag, "onTotalTaskUnzipResult loadFirstModel  uid:" + uid);
                }
            }
        },true);
    }


    private void downloadAndLoadCustomModel(String uid, long pendantId,int cameraPosition, ModelLoadCallback modelCallback){
        // The engine is given the model name resolved from the pendant id instead of a protocol.
        String machineModelName = FaceResUtil.getInstance().getModelName(pendantId);
        FaceResUtil.getInstance().checkCustomModelExistById(tag, pendantId, new SimpleDownLoadListener() {

            @Override
            public void needDownload(boolean need, boolean exist) {
                if (!need) {
                    if (!uid.equals(String.valueOf(currentUid))) {
                        return;
                    }
                    UxinSceneSync.loadFirstModel(2, machineModelName, uid, 0, true, cameraPosition, null);
                }
            }

            @Override
            public void onTotalTaskUnzipResult(ArrayList<SingleFaceResDownloadTask> successDownloadList, ArrayList<SingleFaceResDownloadTask> unzipFail) {
                if (unzipFail.size() > 0) {
                    Logger.log(tag, "unzipFail.size = " + unzipFail.size());
                } else {
                    if (!uid.equals(String.valueOf(currentUid))) {
                        return;
                    }
                    UxinSceneSync.loadFirstModel(2, machineModelName, uid, 0, true, cameraPosition, null);
                }
            }
        },true);
    }

    //预加载下一个模型
    private void preloadKFaceModel(long uid, String protocol) {

        // With a null listener, this only triggers the resource check and download; nothing is
        // added to the scene.
        if (0 == uid || TextUtils.isEmpty(protocol)) {
            return;
        }
        FaceResUtil.getInstance().checkKFaceModelExist(tag, protocol, null,true);
    }

    /**
     * 加载模型，只需要添加模型id
     * @param modelView
     * @param user_id
     */
    private void loadModelOnView(TalkerModelView modelView, long user_id) {
        modelView.loadModel(user_id);
    }


    /**
     * 判断是否存在模型
     *
     * @param modelId
     * @return
     */
    public boolean hasModel(String modelId) {
        // Returns false when the list has no map as well as when the id is absent.
        return null != modelList.getModel()
                && null != modelList.getModel().get(modelId);
    }


    public boolean getSkipRender() {
        return skipRender;
    }

    public void setSkipRender(boolean skip) {
        skipRender = skip;
    }

    /**
     * Forwards straight to RenderThread. The skipRender flag above is a separate stored value and
     * is not consulted here.
     */
    public void notifyRenderSkip(boolean skip) {
        RenderThread.getInstance().notifyRenderSkip(skip);
    }

    /**
     * An empty uid does nothing. Otherwise the camera update, yaw reset and click animation run
     * together under renderLock.
     */
    private void lookAt(String uid, int cameraPosition) {
        Logger.log(tag, "lookAt" + uid);
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        synchronized (renderLock) {
            UxinSceneBridge.updateCameraPosition(cameraPosition);
            UxinSceneBridge.resetModelYaw();
            UxinSceneBridge.runAnimation(UxinScenePara.kUXAnim_Click01);
        }
    }



    /**
     * 清除加载过的modelList
     */
    public void clearModels() {
        // After this, every load request takes the reload path until the engine reports the list
        // again.
        modelList.clear();
    }

    /**
     * 是否正在加载
     *
     * @param loading
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }


    /**
     * 上报SDK加载本地资源失败日志
     *
     * @param result 错误信息
     */
    private void reportLoadFailure(ULCallBackResult result, String resId, String model, String protocola) {
        Logger.log(tag, "onShow3dModelListener.onError: " + currentModelId);
        HashMap<String, String> map = new HashMap<>();
        // 资源ID
        map.put("resourceId", resId);
        //模型路径
        map.put("resourceName", model);
        //部件信息
        map.put("protocol", TextUtils.isEmpty(protocola) ? protocol : protocola);
        String pageId = getPageId();
        AnalyticsManager.getInstance().builder("produce", "image_loading_failed")
                .setType("1")
                .setExtras(map)
                .setPageId(pageId != null ? pageId : "dress_unknown")
                .setErrorMessage(result.errorMessage).report();
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }


}
