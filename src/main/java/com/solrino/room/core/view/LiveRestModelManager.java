/*
 * Prepares and downloads a user's virtual model resources, and wraps two network calls for the
 * rest room: room reporting and follow-status lookup. Each public method returns at once and
 * answers later through the LiveRestContract.Callback it was given, which may be null. For model
 * work the answer comes through a SimpleDownLoadListener handed to FaceResUtil. onModelReady fires
 * only when resources are already local or when the failed unzip list is empty. The single shared
 * instance keeps no per-call state, so calls do not interfere with each other.
 */
package com.solrino.room.core.view;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataProtocol;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseRelation;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.makeface.FacePartUtil;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.download.SimpleDownLoadListener;
import com.solrino.virtualimage.download.SingleFaceResDownloadTask;

import java.util.ArrayList;

/**
 * 直播间虚拟模型资源及关注状态相关 manager
 */
public class LiveRestModelManager {

    /**
     * Requester tag passed to every FaceResUtil and NetworkManager call made here.
     */
    private static final String TAG = "LiveRestModelManager";
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static LiveRestModelManager instance = new LiveRestModelManager();

    private LiveRestModelManager() {
    }

    public static LiveRestModelManager getInstance() {
        return instance;
    }

    /**
     * 准备登录用户的虚拟模型
     */
    public void prepareVirtualModels(Context context, DataLogin data, LiveRestContract.Callback callback) {
        // Unsupported devices and missing login parts end the call silently, with no callback, so
        // the caller cannot tell these cases from a pending download.
        if (!FacePartUtil.isSupported(context)) {
            return;
        }

        if (context == null || data == null
                || data.getUserCharacterResp() == null
                || data.getUserKneadFaceResp() == null) {
            return;
        }
        boolean hasCurrentModel = data.getUserCharacterResp().isShowVirtualModel();
        boolean curr = data.getUserKneadFaceResp().isCurr();

        int customType = data.getUserKneadFaceResp().getVirtualModelCustomerKFaceType();
        // A model is prepared only if the character part says it is shown, the kneadface part is
        // current and the custom type is non-zero. A type other than 1 or 2 passes this check yet
        // starts nothing below.
        if (!hasCurrentModel || !curr || customType == 0) {
            return;
        }
        // Shared by every branch. It reports onModelReady when the check finds nothing to
        // download, or after downloading when the failed list is empty; any failed task means no
        // callback at all.
        SimpleDownLoadListener listener = new SimpleDownLoadListener() {

            @Override
            public void needDownload(boolean totalNeedLoad, boolean allOffline) {
                super.needDownload(totalNeedLoad, allOffline);
                if (!totalNeedLoad) {
                    if (null != callback) {
                        callback.onModelReady(data.getUserKneadFaceResp());
                    }
                }
            }

            @Override
            public void onTotalTaskUnzipResult(
                    ArrayList<SingleFaceResDownloadTask> downloadSuccessedList,
                    ArrayList<SingleFaceResDownloadTask> downloadFailedList) {
                super.onTotalTaskUnzipResult(downloadSuccessedList, downloadFailedList);

                if (downloadFailedList.size() == 0) {
                    if (null != callback) {
                        callback.onModelReady(data.getUserKneadFaceResp());
                    }
                }
            }
        };
        DataSingleVirtualModel model = data.getUserKneadFaceResp();
        int diverType = DensityUtils.getDeviceType(context);
        long pendantId = model.getPendantId();
        DataProtocol dataProtocol = model.getDataProtocol();
        //个人定制需要做下载的处理
        if (customType == 1) {
            FaceResUtil.getInstance()
                    .checkCustomModelExistById(TAG, pendantId, listener, true);
        } else if (customType == 2) {
            // Device type 1 checks the model directly; every other type first checks the base
            // kneadface resources through the nested listener.
            if (diverType == 1) {
                FaceResUtil.getInstance().checkKFaceModelExist(TAG, dataProtocol, listener, true);
            } else {
                FaceResUtil.getInstance().checkKneadFaceBaseRes(TAG, false, new SimpleDownLoadListener() {
                    @Override
                    public void needDownload(boolean totalNeedLoad, boolean allOffline) {
                        // If base resources are present, the call continues to the model check
                        // with the shared listener. If they are missing, it reports
                        // onBaseResNeedDownload and stops, so the model itself is not checked.
                        if (!totalNeedLoad) {
                            //下载需要的kneadFace
                            FaceResUtil.getInstance()
                                    .checkKFaceModelExist(TAG, dataProtocol, listener, true);
                        } else {
                            if (null != callback) {
                                callback.onBaseResNeedDownload(data.getUserKneadFaceResp());
                            }
                        }
                    }
                });

            }
        }
    }

    /**
     * Unlike prepareVirtualModels, this skips the support, login and device checks. Type 1 checks
     * the custom model by pendant id, type 2 checks the kneadface model directly, and other types
     * do nothing. The model must be non-null, since it is read at once.
     */
    public void downloadVirtualModel(DataSingleVirtualModel model, LiveRestContract.Callback callback) {
        long pendantId = model.getPendantId();
        int customType = model.getVirtualModelCustomerKFaceType();
        DataProtocol dataProtocol = model.getDataProtocol();

        SimpleDownLoadListener listener = new SimpleDownLoadListener() {
            @Override
            public void needDownload(boolean totalNeedLoad, boolean allOffline) {
                super.needDownload(totalNeedLoad, allOffline);
                if (!totalNeedLoad) {
                    if (null != callback) {
                        callback.onModelReady(model);
                    }
                }
            }

            @Override
            public void onTotalTaskUnzipResult(
                    ArrayList<SingleFaceResDownloadTask> downloadSuccessedList,
                    ArrayList<SingleFaceResDownloadTask> downloadFailedList) {
                super.onTotalTaskUnzipResult(downloadSuccessedList, downloadFailedList);

                if (downloadFailedList.size() == 0) {
                    if (null != callback) {
                        callback.onModelReady(model);
                    }
                }
            }
        };

        if (customType == 1) {
            //个性定制的处理流程
            FaceResUtil.getInstance()
                    .checkCustomModelExistById(TAG, pendantId, listener, true);
        } else if (customType == 2) {
            FaceResUtil.getInstance()
                    .checkKFaceModelExist(TAG, dataProtocol, listener, true);
        }
    }

    public void reportRoom(String roomId, LiveRestContract.Callback callback) {
        // A null or empty room id sends no request.
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        NetworkManager.getInstance().reportRoom(roomId, TAG, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData o) {
                if (null != callback) {
                    callback.onReported();
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    public void checkFollowStatus(DataLiveRoomInfo dataInfo, LiveRestContract.Callback callback) {
        if (null == dataInfo) {
            return;
        }
        // Looks up the relation from the logged-in account to the uid of the room.
        final long currentUid = ServiceHub.getInstance().getAccountService().getUid();
        final long targetUid = dataInfo.getUid();
        NetworkManager.getInstance().queryRelation(currentUid, targetUid, TAG, new ResponseCallback<ResponseRelation>() {
            @Override
            public void completed(ResponseRelation o) {
                // Only a successful response with data yields its follow flag. A null response, an
                // unsuccessful one or one without data reports false, as does a network failure.
                if (null != o && o.isSuccess() && null != o.getData()) {
                    boolean isFollow = o.getData().isFollow();

                    if (null != callback) {
                        callback.onFollowStatus(isFollow);
                    }
                } else {
                    if (null != callback) {
                        callback.onFollowStatus(false);
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (null != callback) {
                    callback.onFollowStatus(false);
                }
            }
        });
    }

}
