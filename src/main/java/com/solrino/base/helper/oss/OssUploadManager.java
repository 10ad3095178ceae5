/*
 * Wraps one OssUploadClient built from temporary credentials and passes resumable uploads straight
 * through to it.
 */
package com.solrino.base.helper.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.solrino.base.manage.oss.OssUploadClient;

/**
 * Object storage uploads, under the name some screens use; see {@link OssUploadClient}.
 */
public class OssUploadManager {

    private final OssUploadClient client;

    public OssUploadManager(String accessKeyId, String accessKeySecret, String securityToken, boolean useShenzhen) {
        // The credentials and the region flag are fixed for the life of this object, so new
        // credentials need a new manager.
        client = new OssUploadClient(accessKeyId, accessKeySecret, securityToken, useShenzhen);
    }

    public void resumableUpload(String bucket, String objectKey, String localPath,
                                OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> callback) {
        // The result or failure arrives through callback, as OssUploadClient reports it.
        client.resumableUpload(bucket, objectKey, localPath, callback);
    }
}
