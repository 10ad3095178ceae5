/*
 * A read-only bundle of the fields an upload uses: an access key id and secret, a security token
 * with an expiry flag, a bucket name, a file path and an app log path. No field is assigned in
 * this class, so the values are only those the object was filled with.
 */
package com.solrino.base.bean.data;

public class DataUploadInfo implements BaseData {
    private String accessKeyId;
    private String accessKeySecret;
    private String appLogPath;
    private String bucketName;
    private String filePath;
    private String securityToken;
    private boolean tokenExpired;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getAppLogPath() {
        return appLogPath;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public boolean isTokenExpired() {
        return tokenExpired;
    }
}
