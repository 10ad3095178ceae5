/*
 * Keeps a local cache of face-model resources. It decides, for each resource id, whether a
 * download is needed, reports that decision to a FaceResLoadListener, and can hand download tasks
 * to MultiDownloadUtil. The check methods first drop ids already confirmed within five minutes,
 * tracked in the in-memory cachedRes map and filtered by filtResIds. They then query
 * NetworkManager and compare each returned resource against its greenDAO DataKneadFace record and
 * its folder on disk through resNeedDownload. Listeners usually get singleTaskNeedDownload for
 * each resource, then one needDownload(need, hasUpdate) summary; saveKneadFaceRes stores a record
 * and marks its id as fresh. Default male and female protocols and the user's own protocol are
 * kept as JSON files under the cache root, written on a background thread, and clearCache uses
 * them to choose which component records and folders survive.
 */
package com.solrino.virtualimage.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solrino.base.AppContextHolder;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataKFaceAvgPosList;
import com.solrino.base.bean.data.DataKFaceRes;
import com.solrino.base.bean.data.DataKFaceResList;
import com.solrino.base.bean.data.DataKneadFace;
import com.solrino.base.bean.data.DataProtocol;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataVirtualModelList;
import com.solrino.base.bean.data.facedata.Components;
import com.solrino.base.bean.response.ResponseKFaceAvgPos;
import com.solrino.base.bean.response.ResponseKFaceRes;
import com.solrino.base.bean.response.ResponseKFaceResList;
import com.solrino.base.bean.response.ResponseVirtualModelList;
import com.solrino.base.db.greendao.gen.DataKneadFaceDao;
import com.solrino.base.db.greendao.gen.DaoSession;
import com.solrino.base.log.Logger;
import com.solrino.base.manage.db.DaoSessionManager;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.SpUtils;
import com.solrino.library.thread.BackgroundExecutor;
import com.solrino.library.utils.common.FileUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.query.Query;

/**
 * Process-wide singleton; the freshness map and the DAO session it holds are shared by every
 * caller of getInstance.
 */
public class FaceResUtil {

    private String TAG = getClass().getSimpleName();
    /**
     * current minutes 5,five minites expire
     */
    private static final long EXPIRE_MINUTES = 60 * 1000 * 5;

    /**
     * Maps a resource id to the millisecond time it was last found up to date or last saved. It is
     * read only by the two filtResIds overloads and emptied by clearCache. Expired entries are
     * never removed, only ignored.
     */
    private HashMap<Long, Long> cachedRes = new HashMap<>();

    /**
     * Fetched once in the constructor. Some methods guard against a null session and simply
     * return; others use it directly.
     */
    private DaoSession daoSession;

    /**
     * Name of the folder under the cache root where getPendantRes looks for the pendant resource;
     * that method builds the same name from a literal.
     */
    public static final String AVGPOS_FOLDER_NAME = "avgPos";

    public static final int VIRTUAL_BASE_MODEL = 12;
    // 底模型资源包
    public static final int VIRTUAL_BASE_COMPONENTS = 13;// 底模型包
    public static final int VIRTUAL_BASE_FRONT_HAIR = 14;// 前刘海
    public static final int VIRTUAL_BASE_BACK_HAIR = 15;// 后发根
    public static final int VIRTUAL_BASE_STAY_HAIR = 16;// 定型
    public static final int VIRTUAL_BASE_FACE = 17;// 脸
    public static final int VIRTUAL_BASE_EYEBROW = 18;// 眉
    public static final int VIRTUAL_BASE_EYELID = 19;// 眼睑
    public static final int VIRTUAL_BASE_EYEBALLS = 20;// 眼球
    /**
     * The literal 21 that the code below uses as the local type for custom models has the same
     * value as this constant.
     */
    public static final int VIRTUAL_BASE_NOSE = 21;// 鼻子
    public static final int VIRTUAL_BASE_MOUTH = 22;// 嘴
    public static final int VIRTUAL_BASE_TOP_CLOTHING = 23;// 上装
    public static final int VIRTUAL_BASE_DOWN_CLOTHING = 24;// 下装
    public static final int VIRTUAL_BASE_ALL_CLOTHING = 25;// 一件式衣服
    public static final int VIRTUAL_BASE_SOCKS_CLOTHING = 26;// 袜子
    public static final int VIRTUAL_BASE_SHOES_CLOTHING = 27;// 鞋子
    public static final int VIRTUAL_BASE_GLASS_CLOTHING = 28;// 眼镜
    public static final int VIRTUAL_BASE_EYE_HIGHLIGHT = 29;// 眼睛高光

    public static final int VIRTUAL_MODEL_TYPE_UNKNOW = 0;// 未知类型
    public static final int VIRTUAL_MODEL_TYPE_CUSTOM = 1;// 自定义底模型
    public static final int VIRTUAL_MODEL_TYPE_KFACE = 2;// kface模型

    public static final int VIRTUAL_PIC_SINGLE_TEMPLATE = 30;// 单人模式虚拟模型静态图类型
    public static final int VIRTUAL_PIC_DOUBLE_TEMPLATE = 31;// 双人模式虚拟模型静态图类型

    public static final int VIRTUAL_AVG_POS_RES = 35;// 挂件资源

    private static FaceResUtil instance;

    /**
     * Lazily creates the instance. The method is synchronized, so concurrent first calls still
     * build only one object.
     */
    public static synchronized FaceResUtil getInstance() {
        if (null == instance) {
            instance = new FaceResUtil();
        }
        return instance;
    }

    private FaceResUtil() {
        daoSession = DaoSessionManager.getInstance().getDaoSession();
    }

    /**
     * get cache root path
     */
    public String getCacheRootPath() {
        // Uses the internal cache directory only when external storage is not mounted and is also
        // removable; in every other case it uses the external cache directory. If the context or
        // the chosen directory is null, the prefix becomes the text null, because Java string
        // concatenation renders null that way. Every path helper below builds on this method.
        Context context = AppContextHolder.getInstance().getContext();
        String externalCachePath = null;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable()) {
            if (context == null || context.getCacheDir() == null) {
                externalCachePath = null;
            } else {
                externalCachePath = context.getCacheDir().getPath();
            }
        } else {
            if (context == null || context.getExternalCacheDir() == null) {
                externalCachePath = null;
            } else {
                externalCachePath = context.getExternalCacheDir().getPath();
            }
        }

        return externalCachePath + File.separator + "models";
    }

    /**
     * Component resources are stored one folder per id under models/pub. The check methods and
     * both cache-clearing methods use this folder.
     */
    public String getCacheComponnetPath() {
        return getCacheRootPath() + File.separator + "pub";
    }

    /**
     * Scene resources are stored one folder per id under models/scene; only checkSceneResExistById
     * reads this path.
     */
    String getParadiseScenePath() {
        return getCacheRootPath() + File.separator + "scene";
    }

    public String getCacheBgPath() {
        return getCacheRootPath() + File.separator + "background";
    }

    /**
     * Looks the record up by primary key and returns null when there is no session, no DAO or no
     * row.
     */
    public String getModelName(long resId) {
        String name = null;
        if (null != daoSession && daoSession.getDataKneadFaceDao() != null) {
            DataKneadFace kneadFace = daoSession.getDataKneadFaceDao().load(resId);
            if (kneadFace != null) {
                name = kneadFace.getName();
            }
        }
        return name;
    }

    /**
     * Two-stage check. It fetches the list of base models, stores the list and each model's
     * protocol JSON, then passes the list to realCheckKneadFaceBaseRes to check their component
     * ids. With no logged-in user it returns without calling the listener.
     */
    public void checkKneadFaceBaseRes(String pageName, final boolean autoDownload,
            final FaceResLoadListener faceResLoadListener) {
        DataLogin userInfo = ServiceHub.getInstance().getAccountService().getLoginUser();
        if (userInfo == null) {
            return;
        }
        NetworkManager.getInstance().getVirtualModelList(pageName, new ResponseCallback<ResponseVirtualModelList>() {
            @Override
            public void completed(ResponseVirtualModelList resp) {
                // A null response or null payload ends the check silently; the listener receives
                // neither onError nor needDownload.
                if (resp == null || resp.getData() == null) {
                    return;
                }
                DataVirtualModelList modelInfoList = resp.getData();
                ArrayList<DataSingleVirtualModel> virtualModelList = modelInfoList.getData();
                if (virtualModelList != null) {
                    ServiceHub.getInstance().getCommonService().saveVirtualModelList(virtualModelList);
                }
                //保存底模num1.male.num2.female相关数据
                for (int i = 0; virtualModelList != null && i < virtualModelList.size(); i++) {
                    DataSingleVirtualModel model = virtualModelList.get(i);
                    String jsonStr = model.getProtocol();
                    // Only gender 1 counts as male; any other value, including 0, is saved as the
                    // female protocol.
                    if (model.getGender() == 1) {
                        saveMaleJson(jsonStr);
                    } else {
                        saveFemaleJson(jsonStr);
                    }
                }
                // Runs even when the list is null, so that realCheckKneadFaceBaseRes can report
                // the empty-list error through the listener.
                realCheckKneadFaceBaseRes(pageName, autoDownload, virtualModelList, faceResLoadListener);
            }

            @Override
            public void failure(Throwable e) {
                if (faceResLoadListener != null) {
                    faceResLoadListener.onError(e);
                }
            }
        });
    }

    /**
     * 获取虚拟模型挂件资源
     */
    public void getPendantRes(String pageName, boolean autoDownload, FaceResLoadListener faceResLoadListener) {
        DataLogin userInfo = ServiceHub.getInstance().getAccountService().getLoginUser();
        if (userInfo == null) {
            return;
        }

        NetworkManager.getInstance().getKFaceAvgPos(pageName, 7, new ResponseCallback<ResponseKFaceAvgPos>() {
            @Override
            public void completed(ResponseKFaceAvgPos resp) {
                if (resp.isSuccess()) {
                    if (resp.getData() != null) {
                        DataKFaceAvgPosList kFaceResList = resp.getData();
                        if (kFaceResList.getData() != null && kFaceResList.getData().size() > 0) {
                            List<DataKFaceRes> virtualModelList = kFaceResList.getData();
                            DataKFaceRes kFaceRes = virtualModelList.get(0);
                            // Local type 24 marks pendant resources in the stored record.
                            kFaceRes.setLocalResType(24);
                            long resid = kFaceRes.getId();
                            // A fresh id reports needDownload(false, false) and stops before
                            // touching the network or disk.
                            boolean isStale = !TextUtils.isEmpty(filtResIds(resid + ""));
                            if (!isStale) {
                                if (faceResLoadListener != null) {
                                    faceResLoadListener.needDownload(false, false);
                                }
                                return;
                            }
                            // Unlike the other checks, the folder examined here is the shared
                            // avgPos folder, not a folder named after the resource id.
                            File f = new File(getCacheRootPath() + File.separator + "avgPos");
                            try {
                                DataKneadFace kneadFace = daoSession.getDataKneadFaceDao().load(resid);
                                boolean needDownload = resNeedDownload(kFaceRes, f);
                                // An update means an older copy is present: a stored record
                                // exists, the folder exists and the stored version differs from
                                // the server version. A first-time download therefore reports
                                // hasUpdate as false.
                                boolean hasUpdate = kneadFace != null
                                        && f.exists()
                                        && kneadFace.getAndroidVersion() != kFaceRes.getAndroidVersion();
                                if (faceResLoadListener != null) {
                                    // The per-resource callback always comes before the summary
                                    // callback, so a listener can collect resources before it acts
                                    // on needDownload.
                                    faceResLoadListener.singleTaskNeedDownload(resid, kFaceRes, needDownload);
                                    faceResLoadListener.needDownload(needDownload, hasUpdate);
                                }

                                if (needDownload) {
                                    SingleFaceResDownloadTask downloadTask = new SingleFaceResDownloadTask(kFaceRes);
                                    List<SingleDownloadTask> tasks = new ArrayList<>();
                                    tasks.add(downloadTask);
                                    // Without autoDownload the task is only built here, so a
                                    // caller that wants the files must start the download itself.
                                    if (autoDownload) {
                                        download(faceResLoadListener, tasks);
                                    }
                                } else {
                                    // Marks the pendant as fresh so that calls within the next
                                    // five minutes stop at the filtResIds check above.
                                    cachedRes.put(kFaceRes.getId(), System.currentTimeMillis());
                                }
                            } catch (Exception e) {
                                if (faceResLoadListener != null) {
                                    faceResLoadListener.onError(e);
                                }

                            }
                        }

                    }
                }
            }

            @Override
            public void failure(Throwable e) {
            }
        });
    }

    public void checkSceneResExistById(String pageName, String ids, final FaceResLoadListener faceResLoadListener,
            final boolean autoDownload) {
        // Here an empty filter result means every id is fresh in cachedRes, so it reports no
        // download without hitting the network.
        boolean hasCache = TextUtils.isEmpty(filtResIds(ids));
        if (hasCache) {
            if (faceResLoadListener != null) {
                faceResLoadListener.needDownload(false, false);
            }
            return;
        }
        // The third argument here is 1L, while the other resource queries pass 7; only the first
        // returned resource is examined.
        NetworkManager.getInstance().getSceneResByIds(pageName, ids, 1L, new ResponseCallback<ResponseKFaceResList>() {

            @Override
            public void completed(final ResponseKFaceResList resp) {
                if (resp == null) {
                    return;
                }
                if (resp.getData() != null) {
                    DataKFaceResList kFaceResList = resp.getData();
                    List<DataKFaceRes> virtualModelList = kFaceResList.getData();
                    if (virtualModelList != null && virtualModelList.size() > 0) {
                        DataKFaceRes kFaceRes = virtualModelList.get(0);
                        // Local type 23 marks scene resources.
                        kFaceRes.setLocalResType(23);
                        long resid = kFaceRes.getId();

                        // 判断贴片资源更新还是使用缓存
                        DataKneadFace kneadFace = daoSession.getDataKneadFaceDao().load(resid);
                        File f = new File(getParadiseScenePath() + File.separator + kFaceRes.getId());
                        // The cache test here only needs the folder to exist with a matching
                        // version; it does not use resNeedDownload, which also rejects an empty
                        // folder.
                        boolean hasCache =
                                kneadFace != null && kneadFace.getAndroidVersion() == kFaceRes.getAndroidVersion()
                                        && f.exists();
                        if (hasCache) {
                            if (faceResLoadListener != null) {
                                // The freshness mark is written only when a listener is present.
                                // Without a listener the next call queries the network again.
                                cachedRes.put(kFaceRes.getId(), System.currentTimeMillis());
                                faceResLoadListener.singleTaskNeedDownload(resid, kFaceRes, false);
                                faceResLoadListener.needDownload(false, false);
                            }
                        } else {
                            // This branch is reached only when the cache test failed, so a
                            // download is always reported here.
                            boolean needDownload = true;
                            boolean hasUpdate = kneadFace != null && f.exists()
                                    && kneadFace.getAndroidVersion() != kFaceRes.getAndroidVersion();
                            if (faceResLoadListener != null) {
                                faceResLoadListener.singleTaskNeedDownload(resid, kFaceRes, needDownload);
                                faceResLoadListener.needDownload(needDownload, hasUpdate);
                            }

                            if (autoDownload) {
                                SingleFaceResDownloadTask downloadTask = new SingleFaceResDownloadTask(kFaceRes);
                                download(faceResLoadListener, downloadTask);
                            }
                        }

                    }
                }

            }

            @Override
            public void failure(Throwable e) {
                if (faceResLoadListener != null) {
                    faceResLoadListener.onError(e);
                }
            }
        });
    }

    /**
     * check virtual model base ids and their component res
     *
     * @param autoDownload if auto download the model
     */
    private void realCheckKneadFaceBaseRes(String pageName, final boolean autoDownload,
            ArrayList<DataSingleVirtualModel> virtualModelList, final FaceResLoadListener faceResLoadListener) {
        if (virtualModelList == null || virtualModelList.size() == 0) {
            if (faceResLoadListener != null) {
                faceResLoadListener.onError(new Throwable("empty virtualModelList"));
            }
            return;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < virtualModelList.size(); i++) {
            DataSingleVirtualModel model = virtualModelList.get(i);
            if (model == null) {
                if (faceResLoadListener != null) {
                    faceResLoadListener.onError(new Throwable("empty DataSingleVirtualModel"));
                }
                return;
            }
        }
        String firstBaseId = null;
        String secondBaseId = null;
        // Base ids are taken by list position: index 0 gives the first and index 1 the second. If
        // the entry at one of those positions has no protocol or components, that base id stays
        // null and later entries cannot fill it.
        for (int i = 0; i < virtualModelList.size(); i++) {
            DataSingleVirtualModel model = virtualModelList.get(i);
            if (model == null || model.getDataProtocol() == null) {
                continue;
            }
            DataProtocol dataProtocol = model.getDataProtocol();
            if (dataProtocol == null || dataProtocol.getComponents() == null) {
                continue;
            }
            if (i == 0) {
                firstBaseId = dataProtocol.getComponents().getBaseId();
            } else if (i == 1) {
                secondBaseId = dataProtocol.getComponents().getBaseId();
            }
            // The child id strings are concatenated as they come. filtResIds splits the result on
            // commas and skips empty pieces when it compares against the freshness map.
            sb.append(dataProtocol.getComponents().getChildrenResIds());
        }

        // Example: with sb equal to "101,102," and id 101 confirmed two minutes ago, ids becomes
        // "102,". If every id is fresh, filtResIds returns null and the check ends with
        // needDownload(false, false).
        String ids = filtResIds(sb.toString());
        boolean hasCache = TextUtils.isEmpty(ids);
        if (hasCache) {
            if (faceResLoadListener != null) {
                faceResLoadListener.needDownload(false, false);
            }
            return;
        }
        final String finalFirstBaseId = firstBaseId;
        final String finalSecondBaseId = secondBaseId;
        NetworkManager.getInstance().getKFaceResByIds(pageName, ids, 7, new ResponseCallback<ResponseKFaceResList>() {
            @Override
            public void completed(final ResponseKFaceResList resp) {
                if (resp != null && resp.getData() != null) {
                    DataKFaceResList kFaceResList = resp.getData();
                    List<DataKFaceRes> kneadFaceResList = kFaceResList.getData();
                    List<SingleDownloadTask> tasks = new ArrayList<>();
                    // all res that need download must be updates of existing files
                    boolean hasUpdate = true;
                    for (int i = 0; i < kneadFaceResList.size(); i++) {
                        DataKFaceRes kFaceRes = kneadFaceResList.get(i);

                        File f = null;
                        // A resource whose id equals either base id is stored directly under the
                        // cache root and typed VIRTUAL_BASE_EYEBALLS. All other resources go under
                        // pub/<id> and are typed VIRTUAL_BASE_MOUTH. An id of 0 never counts as a
                        // base.
                        if (kFaceRes.getId() != 0 && (("" + kFaceRes.getId()).equals(finalFirstBaseId)
                                || ("" + kFaceRes.getId()).equals(finalSecondBaseId))) {
                            kFaceRes.setLocalResType(VIRTUAL_BASE_EYEBALLS);
                            f = new File(getCacheRootPath() + File.separator + kFaceRes.getId());
                        } else {
                            kFaceRes.setLocalResType(VIRTUAL_BASE_MOUTH);
                            f = new File(getCacheComponnetPath() + File.separator + kFaceRes.getId());
                        }

                        long resid = kFaceRes.getId();
                        try {
                            DataKneadFace kneadFace = daoSession.getDataKneadFaceDao().load(resid);
                            boolean needDownload = resNeedDownload(kFaceRes, f);
                            if (needDownload) {
                                SingleFaceResDownloadTask downloadTask = new SingleFaceResDownloadTask(kFaceRes);
                                // List.contains compares with equals, so whether a repeated
                                // resource is skipped depends on how SingleFaceResDownloadTask
                                // defines equality.
                                if (!tasks.contains(downloadTask)) {
                                    tasks.add(downloadTask);
                                }
                                if (faceResLoadListener != null) {
                                    faceResLoadListener.singleTaskNeedDownload(resid, kFaceRes, needDownload);
                                    // hasUpdate is AND-ed across the resources that need
                                    // downloading and never turns true again. Example: the first
                                    // resource has an older version on disk (true), the second has
                                    // no folder (false), so the summary reports false.
                                    if (hasUpdate) {
                                        hasUpdate = kneadFace != null && f.exists()
                                                && kneadFace.getAndroidVersion() != kFaceRes.getAndroidVersion();
                                    }
                                }
                            } else if (faceResLoadListener != null) {
                                cachedRes.put(kFaceRes.getId(), System.currentTimeMillis());
                                faceResLoadListener.singleTaskNeedDownload(resid, kFaceRes, needDownload);
                            }
                        } catch (Throwable e) {
                            if (faceResLoadListener != null) {
                                faceResLoadListener.onError(e);
                            }
                            return;
                        }
                    }

                    if (faceResLoadListener != null) {
                        // When no task was collected, both flags are false, even though hasUpdate
                        // is still at its initial true.
                        faceResLoadListener.needDownload(tasks.size() > 0,
                                tasks.size() > 0 && hasUpdate);
                    }

                    if (autoDownload && tasks.size() > 0) {
                        download(faceResLoadListener, tasks);
                    }

                }
            }

            @Override
            public void failure(Throwable e) {
                if (faceResLoadListener != null) {
                    faceResLoadListener.onError(e);
                }
            }
        });

    }

    /**
     * Checks one custom model by id. Its folder is found by the name stored in its record, not by
     * its id.
     */
    public void checkCustomModelExistById(String pageName, long resId,
            final FaceResLoadListener faceResLoadListener, final boolean autoDownload) {
        boolean hasCache = TextUtils.isEmpty(filtResIds(resId));
        if (hasCache) {
            if (faceResLoadListener != null) {
                faceResLoadListener.needDownload(false, false);
            }
            return;
        }
        NetworkManager.getInstance().getKFaceResById(pageName, resId, 7, new ResponseCallback<ResponseKFaceRes>() {
            @Override
            public void completed(final ResponseKFaceRes resp) {
                if (resp != null && resp.getData() != null) {
                    DataKFaceRes kFaceRes = resp.getData();
                    long resid = kFaceRes.getId();
                    // The custom-model local type 21 is the type that clearCache and
                    // clearCustomModel select on.
                    kFaceRes.setLocalResType(21);
                    try {
                        DataKneadFace kneadFace = daoSession.getDataKneadFaceDao().load(resid);
                        File f = null;
                        // With no stored record, f stays null, and resNeedDownload treats a null
                        // file as missing, so a download is reported.
                        if (kneadFace != null) {
                            f = new File(getCacheRootPath() + File.separator + kneadFace.getName());
                        }
                        boolean needDownload = resNeedDownload(kFaceRes, f);
                        if (needDownload) {
                            boolean hasUpdate = kneadFace != null && f != null
                                    && f.exists() && kneadFace.getAndroidVersion()
                                    != kFaceRes.getAndroidVersion();
                            if (faceResLoadListener != null) {
                                faceResLoadListener.singleTaskNeedDownload(resid, kFaceRes, needDownload);
                                faceResLoadListener.needDownload(needDownload, hasUpdate);
                            }

                            if (autoDownload) {
                                SingleFaceResDownloadTask downloadTask = new SingleFaceResDownloadTask(kFaceRes);
                                download(faceResLoadListener, downloadTask);
                            }
                        } else {
                            if (faceResLoadListener != null) {
                                cachedRes.put(kFaceRes.getId(), System.currentTimeMillis());
                                faceResLoadListener.singleTaskNeedDownload(resid, kFaceRes, needDownload);
                                faceResLoadListener.needDownload(false, false);
                            }
                        }
                    } catch (Throwable e) {
                        if (faceResLoadListener != null) {
                            faceResLoadListener.onError(e);
                        }
                    }
                }
            }

            @Override
            public void failure(Throwable e) {
                if (faceResLoadListener != null) {
                    faceResLoadListener.onError(e);
                }
            }
        });
    }

    /**
     * Single-id component check. It uses a fixed page name and stores the resource under pub/<id>.
     */
    public void checkKFaceResExistById(long resId, final FaceResLoadListener faceResLoadListener,
            final boolean autoDownload) {
        boolean hasCache = TextUtils.isEmpty(filtResIds(resId));
        if (hasCache) {
            if (faceResLoadListener != null) {
                faceResLoadListener.needDownload(false, false);
            }
            return;
        }
        NetworkManager.getInstance().getKFaceResById("Android_MainActivity", resId, 7,
                new ResponseCallback<ResponseKFaceRes>() {
            @Override
            public void completed(final ResponseKFaceRes resp) {
                if (resp != null && resp.getData() != null) {
                    DataKFaceRes kFaceRes = resp.getData();
                    kFaceRes.setLocalResType(VIRTUAL_BASE_MOUTH);
                    long resid = kFaceRes.getId();
                    try {
                        DataKneadFace kneadFace = daoSession.getDataKneadFaceDao().load(resid);
                        File f = new File(getCacheComponnetPath() + File.separator + kFaceRes.getId());
                        boolean needDownload = resNeedDownload(kFaceRes, f);
                        if (needDownload) {
                            boolean hasUpdate = kneadFace != null && f.exists() && kneadFace.getAndroidVersion()
                                    != kFaceRes.getAndroidVersion();
                            if (faceResLoadListener != null) {
                                faceResLoadListener.singleTaskNeedDownload(resid, kFaceRes, needDownload);
                                faceResLoadListener.needDownload(needDownload, hasUpdate);
                            }

                            if (autoDownload) {
                                SingleFaceResDownloadTask downloadTask = new SingleFaceResDownloadTask(kFaceRes);
                                download(faceResLoadListener, downloadTask);
                            }
                        } else if (faceResLoadListener != null) {
                            cachedRes.put(kFaceRes.getId(), System.currentTimeMillis());
                            faceResLoadListener.singleTaskNeedDownload(resid, kFaceRes, needDownload);
                            faceResLoadListener.needDownload(false, false);
                        }
                    } catch (Throwable e) {
                        if (faceResLoadListener != null) {
                            faceResLoadListener.onError(e);
                        }
                    }
                }
            }

            @Override
            public void failure(Throwable e) {
                if (faceResLoadListener != null) {
                    faceResLoadListener.onError(e);
                }
            }
        });
    }

    /**
     * Batch component check. Unlike realCheckKneadFaceBaseRes, a failure on one resource is
     * reported through onError and the loop goes on, so the listener can get onError followed by
     * the needDownload summary.
     */
    public void checkKFaceResExistByIds(String ids, final FaceResLoadListener faceResLoadListener,
            final boolean autoDownload) {
        boolean hasCache = TextUtils.isEmpty(filtResIds(ids));
        if (hasCache) {
            if (faceResLoadListener != null) {
                faceResLoadListener.needDownload(false, false);
            }
            return;
        }
        NetworkManager.getInstance().getKFaceResByIds("Android_MainActivity", ids, 7,
                new ResponseCallback<ResponseKFaceResList>() {
            @Override
            public void completed(final ResponseKFaceResList resp) {
                if (resp != null && resp.getData() != null) {
                    DataKFaceResList kFaceResList = resp.getData();
                    List<DataKFaceRes> kneadFaceResList = kFaceResList.getData();
                    List<SingleDownloadTask> downloadTasks = new ArrayList<>();
                    boolean hasUpdate = true;
                    for (int i = 0; i < kneadFaceResList.size(); i++) {
                        DataKFaceRes kFaceRes = kneadFaceResList.get(i);
                        kFaceRes.setLocalResType(VIRTUAL_BASE_MOUTH);

                        long resid = kFaceRes.getId();
                        try {
                            DataKneadFace kneadFace = daoSession.getDataKneadFaceDao().load(resid);
                            File f = new File(getCacheComponnetPath() + File.separator + kFaceRes.getId());
                            boolean needDownload = resNeedDownload(kFaceRes, f);
                            if (needDownload) {
                                SingleFaceResDownloadTask downloadTask = new SingleFaceResDownloadTask(kFaceRes);
                                if (!downloadTasks.contains(downloadTask)) {
                                    downloadTasks.add(downloadTask);
                                }
                                if (faceResLoadListener != null) {
                                    faceResLoadListener.singleTaskNeedDownload(resid, kFaceRes, needDownload);
                                    if (hasUpdate) {
                                        hasUpdate = kneadFace != null && f.exists() && kneadFace.getAndroidVersion()
                                                != kFaceRes.getAndroidVersion();
                                    }
                                }
                            } else if (faceResLoadListener != null) {
                                cachedRes.put(kFaceRes.getId(), System.currentTimeMillis());
                                faceResLoadListener.singleTaskNeedDownload(resid, kFaceRes, needDownload);
                            }
                        } catch (Throwable e) {
                            if (faceResLoadListener != null) {
                                faceResLoadListener.onError(e);
                            }
                        }
                    }

                    if (faceResLoadListener != null) {
                        faceResLoadListener
                                .needDownload(downloadTasks.size() > 0, downloadTasks.size() > 0 && hasUpdate);
                    }

                    if (autoDownload && downloadTasks.size() > 0) {
                        download(faceResLoadListener, downloadTasks);
                    }

                }
            }

            @Override
            public void failure(Throwable e) {
                if (faceResLoadListener != null) {
                    faceResLoadListener.onError(e);
                }
            }
        });
    }

    /**
     * kface check
     *
     * @param pageName : 页面名称
     */
    public void checkKFaceModelExist(String pageName, String protocol, final FaceResLoadListener faceResLoadListener,
            final boolean autoDownload) {
        if (TextUtils.isEmpty(protocol)) {
            if (faceResLoadListener != null) {
                faceResLoadListener.onError(new Throwable("protocol is empty"));
            }
            return;
        }
        // Every backslash is removed before parsing, so escaped quotes such as \" become plain
        // quotes. Gson throws JsonSyntaxException to the caller if the remaining text is not valid
        // JSON.
        protocol = protocol.replace("\\", "");
        Gson gson = new Gson();
        DataProtocol dataProtocol = gson.fromJson(protocol, DataProtocol.class);
        checkKFaceModelExist(pageName, dataProtocol, faceResLoadListener, autoDownload);
    }

    public void checkKFaceModelExist(String pageName, DataProtocol protocol,
            final FaceResLoadListener faceResLoadListener, final boolean autoDownload) {
        // A missing protocol or components section returns without calling the listener.
        if (protocol == null || protocol.getComponents() == null) {
            return;
        }
        Components components = protocol.getComponents();
        boolean hasCache = TextUtils.isEmpty(filtResIds(components.getChildrenResIds()));
        if (hasCache) {
            if (faceResLoadListener != null) {
                faceResLoadListener.needDownload(false, false);
            }
            return;
        }

        // The request uses the full child id list, not the filtered one, so resources that are
        // still fresh come back and are classified again.
        NetworkManager.getInstance().getKFaceResByIds(pageName, components.getChildrenResIds(), 7,
                new ResponseCallback<ResponseKFaceResList>() {
            @Override
            public void completed(final ResponseKFaceResList resp) {
                if (resp != null && resp.getData() != null) {
                    DataKFaceResList kFaceResList = resp.getData();
                    List<DataKFaceRes> kneadFaceResList = kFaceResList.getData();
                    List<SingleDownloadTask> downloadTasks = new ArrayList<>();
                    // Set as soon as any resource needs a download; it takes the place of checking
                    // the task count in the summary and in the download decision below.
                    boolean hasNeedDownload = false;
                    // if hasNeedDownload,check hasUpdate; if all res not download,user model is the latest, so hasUpdate = false
                    boolean hasUpdate = true;
                    if (kneadFaceResList != null) {
                        for (int i = 0; i < kneadFaceResList.size(); i++) {
                            DataKFaceRes kFaceRes = kneadFaceResList.get(i);
                            // One null element in the response aborts the check with onError and
                            // reports no summary.
                            if (kFaceRes == null) {
                                if (faceResLoadListener != null) {
                                    faceResLoadListener.onError(new Throwable("checkKFaceModelExist return empty " +
                                            "DataKFaceRes"));
                                }
                                return;
                            }
                            File f = null;
                            // Only the resource matching the protocol's base resId is treated as a
                            // base model and stored under the cache root; all others are
                            // components under pub.
                            if (kFaceRes.getId() != 0 && components.getBase() != null
                                    && ("" + kFaceRes.getId()).equals(components.getBase().getResId())) {
                                kFaceRes.setLocalResType(VIRTUAL_BASE_EYEBALLS);
                                f = new File(getCacheRootPath() + File.separator + kFaceRes.getId());
                            } else {
                                kFaceRes.setLocalResType(VIRTUAL_BASE_MOUTH);
                                f = new File(getCacheComponnetPath() + File.separator + kFaceRes.getId());
                            }

                            long resid = kFaceRes.getId();
                            try {
                                DataKneadFace kneadFace = daoSession.getDataKneadFaceDao().load(resid);
                                boolean needDownload = resNeedDownload(kFaceRes, f);
                                if (needDownload) {
                                    hasNeedDownload = true;
                                    SingleFaceResDownloadTask downloadTask = new SingleFaceResDownloadTask(kFaceRes);
                                    if (!downloadTasks.contains(downloadTask)) {
                                        downloadTasks.add(downloadTask);
                                    }
                                    if (faceResLoadListener != null) {
                                        faceResLoadListener.singleTaskNeedDownload(resid, kFaceRes, needDownload);
                                        if (hasUpdate) {
                                            hasUpdate = kneadFace != null && f.exists()
                                                    && kneadFace.getAndroidVersion() != kFaceRes.getAndroidVersion();
                                        }
                                    }
                                } else if (faceResLoadListener != null) {
                                    cachedRes.put(kFaceRes.getId(), System.currentTimeMillis());
                                    faceResLoadListener.singleTaskNeedDownload(resid, kFaceRes, needDownload);
                                }
                            } catch (Throwable e) {
                                if (faceResLoadListener != null) {
                                    faceResLoadListener.onError(e);
                                }
                            }
                        }
                    }
                    if (faceResLoadListener != null) {
                        faceResLoadListener
                                .needDownload(hasNeedDownload, hasNeedDownload && hasUpdate);
                    }

                    if (autoDownload && hasNeedDownload) {
                        download(faceResLoadListener, downloadTasks);
                    }

                }
            }

            @Override
            public void failure(Throwable e) {
                if (faceResLoadListener != null) {
                    faceResLoadListener.onError(e);
                }
            }
        });
    }

    /**
     * Reports a download as needed when there is no stored record, no file or folder, a stored
     * version that differs from the server version, or a folder with no entries. listFiles returns
     * null for a path that is not a directory, which also counts as needing a download.
     */
    private boolean resNeedDownload(DataKFaceRes kFaceRes, File f) {
        DataKneadFace kneadFace = daoSession.getDataKneadFaceDao().load(kFaceRes.getId());
        if (kneadFace == null || f == null || !f.exists()) {
            return true;
        }

        File[] version_file = f.listFiles();
        return kneadFace.getAndroidVersion() != kFaceRes.getAndroidVersion() || version_file == null
                || version_file.length == 0;
    }

    /**
     * Removes ids whose freshness mark is at most five minutes old and joins the rest, each
     * followed by a comma. It returns null when nothing is left, which callers test with
     * TextUtils.isEmpty.
     */
    private String filtResIds(String ids) {
        // String.split drops trailing empty strings, so "101,102," gives two pieces; an empty
        // piece in the middle, as in "5,,7", stays in the list and is written back as an empty
        // entry.
        String[] components = ids.split(",");
        List<String> idsList = new ArrayList<>(Arrays.asList(components));
        for (Iterator<String> it = idsList.iterator(); it.hasNext(); ) {
            String s = it.next();
            if (!TextUtils.isEmpty(s)) {
                // A piece that is not a decimal long throws NumberFormatException out of this
                // method and out of the check that called it.
                Long id = Long.parseLong(s);
                if (cachedRes.containsKey(id)) {
                    Long cachedTime = cachedRes.get(id);
                    // The comparison is inclusive: an id confirmed exactly 300000 ms ago is still
                    // dropped.
                    if (System.currentTimeMillis() - cachedTime <= EXPIRE_MINUTES) {
                        it.remove();
                    }
                }
            }
        }

        StringBuffer stringBuffer = new StringBuffer();
        if (idsList.size() == 0) {
            return null;
        }
        for (int i = 0; i < idsList.size(); i++) {
            stringBuffer.append(idsList.get(i));
            stringBuffer.append(",");
        }

        return stringBuffer.toString();
    }

    /**
     * Single-id form of the filter: returns null while the id is fresh, otherwise the id in
     * decimal.
     */
    private String filtResIds(long id) {
        if (cachedRes.containsKey(id)) {
            Long cachedTime = cachedRes.get(id);
            if (System.currentTimeMillis() - cachedTime <= EXPIRE_MINUTES) {
                return null;
            }
            return id + "";
        }
        return id + "";
    }

    /**
     * Inserts or updates the record by primary key and marks the id fresh. The version it stores
     * comes from getAndroidVersionNew, while the check methods compare getAndroidVersion.
     */
    public void saveKneadFaceRes(DataKFaceRes kFaceRes) {
        if (daoSession == null) {
            return;
        }
        DataKneadFace kneadFace = new DataKneadFace(kFaceRes.getId(),
                kFaceRes.getUpdateTime(),
                kFaceRes.getAndroidVersionNew(),
                kFaceRes.getName(),
                kFaceRes.getSupportGender(),
                kFaceRes.getSupportMinEngineVersion(),
                kFaceRes.getLocalResType());
        // The existence check picks update or insert, so the same id can be saved repeatedly
        // without a duplicate-key insert.
        DataKneadFace savedKFace = daoSession.getDataKneadFaceDao().load(kFaceRes.getId());
        if (savedKFace != null) {
            daoSession.getDataKneadFaceDao().update(kneadFace);
        } else {
            daoSession.getDataKneadFaceDao().insert(kneadFace);
        }
        cachedRes.put(kFaceRes.getId(), System.currentTimeMillis());
    }

    /**
     * Returns the name only when the id query matches exactly one row; otherwise it returns null.
     */
    public String getStoreResName(long id) {
        String name = null;
        if (null != daoSession && daoSession.getDataKneadFaceDao() != null) {
            Query<DataKneadFace> resNameQuery = daoSession.getDataKneadFaceDao().queryBuilder().where(
                    DataKneadFaceDao.Properties.Id.eq(id)).build();
            List<DataKneadFace> result = resNameQuery.list();
            if (result != null && result.size() == 1) {
                name = result.get(0).getName();
            }
        }
        return name;
    }

    /**
     * Wraps a single task with its listener and queues it on the shared MultiDownloadUtil
     * instance.
     */
    public void download(FaceResLoadListener faceResLoadListener, SingleFaceResDownloadTask downloadTask) {
        MultiDownloadUtil.getInstance().download(
                new FaceResDownloadTask(faceResLoadListener, downloadTask));
    }

    /**
     * Same as the single-task overload, but all tasks share one FaceResDownloadTask and one
     * listener.
     */
    public void download(FaceResLoadListener faceResLoadListener, List<SingleDownloadTask> downloadTasks) {
        MultiDownloadUtil.getInstance().download(
                new FaceResDownloadTask(faceResLoadListener, downloadTasks));
    }

    /**
     * Deletes every component record (type VIRTUAL_BASE_MOUTH) and the whole pub folder. The
     * freshness map is left as it is, so ids confirmed within the last five minutes still skip the
     * network check.
     */
    public void clearAllComponnetCache() {
        if (null != daoSession && daoSession.getDataKneadFaceDao() != null) {
            Query<DataKneadFace> resNameQuery = daoSession.getDataKneadFaceDao().queryBuilder()
                    .where(DataKneadFaceDao.Properties.LocalResType.eq(VIRTUAL_BASE_MOUTH))
                    .build();
            List<DataKneadFace> result = resNameQuery.list();
            daoSession.getDataKneadFaceDao().deleteInTx(result);
            FileUtils.deletePath(getCacheComponnetPath());
        }
    }

    /**
     * Empties the freshness map, then removes component records and folders that no known protocol
     * uses, then removes every custom model except the one saved by saveUserCustomModel.
     */
    public void clearCache() {
        if (cachedRes != null) {
            cachedRes.clear();
        }

        // 如果当前模型是用户在用模型,在这里取用户在用模型对应的底模组件
        StringBuffer allComponentId = new StringBuffer();
        // Component ids to keep are taken from three sources: the user's own protocol file and the
        // default male and female protocol files. Base ids are left out of each.
        String userKFaceModelJson = getUserKFaceModelJson();
        if (!TextUtils.isEmpty(userKFaceModelJson)) {
            Gson gson = new Gson();
            DataProtocol dataProtocol = gson.fromJson(userKFaceModelJson, DataProtocol.class);
            Components components = dataProtocol.getComponents();
            allComponentId.append(components.getChildrenResIdsExceptBase());
        }

        // 取男女默认底模组件id
        String maleJson = getMaleJson();
        if (!TextUtils.isEmpty(maleJson)) {
            Gson gson = new Gson();
            DataProtocol dataProtocol = gson.fromJson(maleJson, DataProtocol.class);
            Components components = dataProtocol.getComponents();
            allComponentId.append(components.getChildrenResIdsExceptBase());
        }

        String femaleJson = getFemaleJson();
        if (!TextUtils.isEmpty(femaleJson)) {
            Gson gson = new Gson();
            DataProtocol dataProtocol = gson.fromJson(femaleJson, DataProtocol.class);
            Components components = dataProtocol.getComponents();
            allComponentId.append(components.getChildrenResIdsExceptBase());
        }

        if (null != daoSession && daoSession.getDataKneadFaceDao() != null) {
            List<DataKneadFace> resNameList = daoSession.getDataKneadFaceDao().queryBuilder()
                    .where(DataKneadFaceDao.Properties.LocalResType.eq(VIRTUAL_BASE_MOUTH))
                    .build()
                    .list();

            Iterator<DataKneadFace> iterator = resNameList.iterator();
            // When no protocol file supplied any ids, the keep list is empty and no component is
            // deleted at all; only the custom-model cleanup below runs.
            String keepIds = allComponentId.toString();
            if (!TextUtils.isEmpty(keepIds)) {
                String[] keepIdArray = keepIds.split(",");
                while (iterator.hasNext()) {
                    DataKneadFace kneadFace = iterator.next();
                    for (int i = 0; i < keepIdArray.length; i++) {
                        // A record whose id appears in the keep list is removed from the deletion
                        // list. Whatever remains is deleted from the database and from pub/<id> on
                        // disk.
                        if (kneadFace.getId() == Long.parseLong(keepIdArray[i])) {
                            // 这里移除掉白名单里面的贴片资源，清理掉之外的资源
                            iterator.remove();
                            break;
                        }
                    }
                }

                if (resNameList.size() != 0) {
                    daoSession.getDataKneadFaceDao().deleteInTx(resNameList);
                    for (int i = 0; i < resNameList.size(); i++) {
                        FileUtils.deletePath(getCacheComponnetPath() + File.separator + resNameList.get(i).getId());
                    }
                }
            }

            // 清除用户当前自定义模型之外的自定义模型文件
            long customModelId = (Long) SpUtils.get(AppContextHolder.getInstance().getContext(),
                    "user_custom_model", 0L);
            List<DataKneadFace> modelNameList = daoSession.getDataKneadFaceDao()
                    .queryBuilder()
                    .where(DataKneadFaceDao.Properties.LocalResType.eq(21))
                    .build()
                    .list();
            Iterator<DataKneadFace> modelIterator = modelNameList.iterator();
            while (modelIterator.hasNext()) {
                DataKneadFace kneadFace = modelIterator.next();
                if (kneadFace.getId() == customModelId) {
                    // 保留用户当前使用的自定义模型
                    modelIterator.remove();
                }
            }

            if (modelNameList.size() != 0) {
                daoSession.getDataKneadFaceDao().deleteInTx(modelNameList);
                for (int i = 0; i < modelNameList.size(); i++) {
                    // Custom-model folders are located by the stored name, as in
                    // checkCustomModelExistById.
                    FileUtils.deletePath(getCacheRootPath() + File.separator + modelNameList
                            .get(i).getName());
                }
            }
        }
    }

    /**
     * 清除用户自己捏脸的自定义模型
     */
    public void clearCustomModel() {
        // Deletes all custom-model records (type 21) and the folders at <root>/<id>. It uses the
        // id for the path, while clearCache uses the stored name.
        Query<DataKneadFace> modelNameQuery = daoSession.getDataKneadFaceDao().queryBuilder()
                .where(DataKneadFaceDao.Properties.LocalResType.eq(21))
                .build();
        List<DataKneadFace> result = modelNameQuery.list();
        daoSession.getDataKneadFaceDao().deleteInTx(result);
        for (int i = 0; i < result.size(); i++) {
            FileUtils.deleteFile(new File(getCacheRootPath() + File.separator + result.get(i).getId()));
        }
    }

    /**
     * Writes the user's protocol to <root>/<uid>.json on a background thread. It does nothing for
     * an empty string or when no user is logged in.
     */
    public void saveUserKFaceModel(final String json) {
        DataLogin userInfo = ServiceHub.getInstance().getAccountService().getLoginUser();
        if (userInfo == null || TextUtils.isEmpty(json)) {
            return;
        }
        final String path = getCacheRootPath() + File.separator + userInfo.getUid() + ".json";
        saveModelJsonToFile(json, path, null);
    }

    /**
     * Saves the id that clearCache keeps when it removes custom models; it does nothing when no
     * user is logged in.
     */
    public void saveUserCustomModel(long id) {
        DataLogin userInfo = ServiceHub.getInstance().getAccountService().getLoginUser();
        if (userInfo == null) {
            return;
        }
        SpUtils.put(AppContextHolder.getInstance().getContext(),
                "user_custom_model", Long.valueOf(id));

    }

    public String getUserKFaceModelJsonFileName() {
        DataLogin userInfo = ServiceHub.getInstance().getAccountService().getLoginUser();
        if (userInfo == null) {
            return "";
        }
        return userInfo.getUid() + ".json";
    }

    /**
     * Returns an empty string when no user is logged in, and also when the file is missing,
     * because readModelJsonFromFile catches the exception.
     */
    public String getUserKFaceModelJson() {
        DataLogin userInfo = ServiceHub.getInstance().getAccountService().getLoginUser();
        if (userInfo == null) {
            return "";
        }
        final String path = getCacheRootPath() + File.separator + userInfo.getUid() + ".json";

        return readModelJsonFromFile(path);
    }

    /**
     * Last text confirmed written to the male and female files. It is used only to skip rewriting
     * identical content; the getters read the files, not these fields.
     */
    private String maleJson;
    private String femaleJson;

    public void saveFemaleJson(final String json) {
        // On the first call the field is null, so any non-null text is written. The field is
        // updated from the background thread only after the write succeeds.
        if (!TextUtils.equals(femaleJson, json)) {
            final String path = getCacheRootPath() + File.separator + "model_female.json";
            saveModelJsonToFile(json, path, new SaveJsonListener() {
                @Override
                public void saveSuccess() {
                    femaleJson = json;
                }
            });
        }
    }

    public void saveMaleJson(final String json) {
        if (!TextUtils.equals(maleJson, json)) {
            final String path = getCacheRootPath() + File.separator + "model_male.json";
            saveModelJsonToFile(json, path, new SaveJsonListener() {
                @Override
                public void saveSuccess() {
                    maleJson = json;
                }
            });
        }
    }

    public String getFemaleJson() {
        final String path = getCacheRootPath() + File.separator + "model_female.json";
        return readModelJsonFromFile(path);
    }

    public String getMaleJson() {
        final String path = getCacheRootPath() + File.separator + "model_male.json";
        return readModelJsonFromFile(path);
    }

    /**
     * 把jsonStr模型文件写入到path指定的文件
     *
     * @param jsonStr  : 文件内容
     * @param path     : 文件路径
     * @param listener : 回调函数
     */
    private void saveModelJsonToFile(final String jsonStr, final String path,
            final SaveJsonListener listener) {
        // Empty content is not written, and the listener is not called.
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileWriter fw = null;
                try {

                    File file = new File(path);
                    // if file not exist, then create it
                    if (!file.exists()) {
                        // Creates the models directory and any missing parent directories before
                        // the first write.
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    // FileWriter opened with only a path replaces the file's content; it does not
                    // append.
                    fw = new FileWriter(path);
                    fw.write(jsonStr);
                    Logger.fileLog("FaceResUtils saveModelJsonToFile", "success " + path);
                    // The listener runs before the writer is flushed and closed in the finally
                    // block.
                    if (listener != null) {
                        listener.saveSuccess();
                    }

                } catch (Exception e) {
                    Logger.fileLog("FaceResUtils saveModelJsonToFile1", e.getMessage());
                    e.printStackTrace();
                } finally {
                    if (fw != null) {
                        try {
                            fw.flush();
                            fw.close();
                        } catch (Exception e) {
                            Logger.fileLog("FaceResUtils saveModelJsonToFile2", e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, 1);
    }

    /**
     * 读取path指定的模型文件
     *
     * @param path : 文件路径
     * @return 返回模型文件的内容
     */
    private String readModelJsonFromFile(String path) {
        // Reads the whole file in 1024-character chunks. Any exception, such as a missing file, is
        // caught, and the method returns whatever was read, usually an empty string.
        FileReader reader = null;
        StringBuffer sb = new StringBuffer();
        try {
            reader = new FileReader(path);
            char[] buffer = new char[1024];
            int ch;
            while ((ch = reader.read(buffer)) != -1) {
                sb.append(new String(buffer, 0, ch));
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Callback that saveModelJsonToFile runs on its background thread after a successful write.
     */
    private interface SaveJsonListener {

        void saveSuccess();
    }
}
