/*
 * Runs three steps in a chain, each started by the success of the one before: request upload info,
 * upload the picture to object storage under a new key, then save the protocol with that key on
 * the server. A failure in any step calls onFailed and stops the chain. Only after the server save
 * succeeds is the protocol stored as the user's model on the device and onSaved called with the
 * server's model.
 */
package com.solrino.kilanovel.tabme.makeface.manager;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.response.ResponseSingleVirtualModel;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.manage.oss.OssUploadClient;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.virtualimage.download.FaceResUtil;

import java.io.File;

/**
 * Saves a model the user made: uploads its picture to the storage, then saves the model's
 * protocol with the picture on the server, and keeps the protocol as the user's model on the
 * device. The callback hears on the main thread.
 */
public class ModelSaver {

    /** The upload kind of a user's pictures. */
    private static final int UPLOAD_TYPE_USER_PIC = 7;

    /**
     * onSaved gets the model the server returns; onFailed carries no reason.
     */
    public interface Callback {
        void onSaved(DataSingleVirtualModel model);

        void onFailed();
    }

    /**
     * Moves the upload client's results onto the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Saves model (a new one when its id is 0) as protocol, with the picture at picturePath. */
    public void save(final String page, final DataSingleVirtualModel model, final String protocol,
            final String picturePath, final Callback callback) {
        // The upload info holds the bucket, folder and credentials the picture is uploaded with.
        NetworkManager.getInstance().requestUploadInfo(UPLOAD_TYPE_USER_PIC, page,
                new ResponseCallback<ResponseUploadInfo>() {
                    @Override
                    public void completed(ResponseUploadInfo response) {
                        // A reply counts only with a success flag and data; anything else fails
                        // the save.
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            upload(page, response.getData(), model, protocol, picturePath, callback);
                        } else {
                            callback.onFailed();
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        callback.onFailed();
                    }
                });
    }

    private void upload(final String page, DataUploadInfo info, final DataSingleVirtualModel model,
            final String protocol, String picturePath, final Callback callback) {
        // Made unique with the current time: folder "a/b", time 123 and file "x.png" give
        // "a/b/123_x.png".
        final String key = info.getFilePath() + "/" + System.currentTimeMillis() + "_" + new File(picturePath).getName();
        new OssUploadClient(info.getAccessKeyId(), info.getAccessKeySecret(), info.getSecurityToken())
                .uploadFile(info.getBucketName(), key, picturePath,
                        new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                            @Override
                            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                                // Posted, so the server save starts on the main thread.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        saveModel(page, model, protocol, key, callback);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(ResumableUploadRequest request, ClientException clientException,
                                    ServiceException serviceException) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFailed();
                                    }
                                });
                            }
                        });
    }

    private void saveModel(String page, DataSingleVirtualModel model, final String protocol, String picture,
            final Callback callback) {
        // A null model is saved as a new one, with id 0 and no gender.
        long id = model == null ? 0 : model.getId();
        Integer gender = model == null ? null : model.getGender();
        NetworkManager.getInstance().saveUserKFace(id, protocol, picture, gender, page,
                new ResponseCallback<ResponseSingleVirtualModel>() {
                    @Override
                    public void completed(ResponseSingleVirtualModel response) {
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            // The device copy is written only once the server has the model.
                            FaceResUtil.getInstance().saveUserKFaceModel(protocol);
                            callback.onSaved(response.getData());
                        } else {
                            callback.onFailed();
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        callback.onFailed();
                    }
                });
    }
}
