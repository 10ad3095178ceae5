/*
 * Submits a new user's profile. If a local image Uri is given and there is no avatar URL, it gets
 * upload credentials from the server, or reuses the view's cached ones. It then uploads the file
 * to OSS under "<uid>.png" and saves the profile with that key. Otherwise it saves the profile
 * straight away with the given URL. The volatile submitting flag ignores new submits while one is
 * in progress, and callbacks clear it. Server code 200 means success, 1011 calls resetUpload, and
 * any other code shows a message.
 */
package com.solrino.kilanovel.user.login;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.data.UpdateUserInfoData;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.log.Logger;
import com.solrino.base.manage.oss.OssUploadClient;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkException;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.UrlUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.common.LoginDataCache;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.user.profile.ImageUploadView;
import com.solrino.live.network.entity.data.DataLogin;

import java.io.File;

public class CompleteUserInfoPresenter extends BasePresenter<ImageUploadView> {

    public static final String TAG = "CompleteUserInfoPresenter";
    /**
     * Set to true on entry to submitUserInfo and cleared by the request callbacks. It is not
     * cleared when there is no login data, or when the credentials response arrives after the view
     * is gone.
     */
    private volatile boolean submitting;


    public void submitUserInfo(Uri uri, String headPicUrl,String nickName,
                                  Integer sex,String birthday) {
        // A call made while a submission is in progress does nothing and gives no feedback.
        if (!submitting) {
            submitting = true;
            String uploadingNotice = AppManager.getInstance().getString(R.string.user_complete_updating);
            // The "updating" notice is shown through the view's onUploadFailed method.
            getUI().onUploadFailed(uploadingNotice);
            // An upload is needed only when there is an image Uri and no avatar URL yet. For
            // example, uri=null with headPicUrl="" skips the upload and saves an empty avatar.
            if (uri != null && TextUtils.isEmpty(headPicUrl)) {
                File file = UrlUtils.toFile(false, uri);
                DataUploadInfo uploadInfo = getUI().getUploadInfo();
                // Fresh credentials are fetched only when the view has none cached and the Uri
                // resolved to a file.
                if (uploadInfo == null && file != null) {
                    NetworkManager.getInstance().uploadImage(getUI().getImageUploadType(),
                            "Android_CompleteUserInfoActivity", new ResponseCallback() {

                                @Override
                                public void completed(Object responseData) {
                                    ResponseUploadInfo responseUser = (ResponseUploadInfo) responseData;
                                    handleUploadInfo(responseUser);

                                }

                                private void handleUploadInfo(ResponseUploadInfo responseUser) {
                                    // If the view is gone it returns before submitting is cleared.
                                    if (getUI() == null || getUI().isDestoryed()) {
                                        return;
                                    }
                                    getUI().hideUploading();
                                    // Cleared before the OSS upload starts, so the guard does not
                                    // cover the upload and save that follow.
                                    submitting = false;
                                    int code = responseUser.getBaseHeader().getCode();
                                    if (code == 200) {
                                        DataUploadInfo uploadInfo = responseUser.getData();
                                        getUI().onUploadInfo(uploadInfo);
                                        // sex is unboxed from Integer to int here, so a null sex
                                        // throws a NullPointerException.
                                        uploadAvatarAndSave(uploadInfo, nickName, "", sex,
                                                birthday, file);
                                    } else if (code == 1011) {
                                        // Code 1011 resets the upload state without showing a
                                        // message.
                                        getUI().resetUpload();
                                    } else {
                                        Logger.error(TAG, "uploadUserInfo: completed: response is null or fail");
                                        if (getUI() != null && !getUI().isDestoryed()) {
                                            getUI().showUploadedUrl(AppManager.getInstance().getString(R.string.upload_fail));
                                        }
                                    }
                                }

                                @Override
                                public void failure(Throwable error) {
                                    Logger.error(TAG, "uploadUserInfo: failure: " + error.toString());
                                    submitting = false;
                                    if (getUI() != null && !getUI().isDestoryed()) {
                                        getUI().showUploadedUrl(AppManager.getInstance().getString(R.string.upload_fail));
                                    }
                                }

                                @Override
                                public boolean isDealErrorCode(final int errorCode, final String errorMessage) {
                                    // Marks 1011 as a code this callback handles itself.
                                    return errorCode == 1011;
                                }
                            });
                } else if (file != null) {
                    // Reached with cached credentials and a resolved file.
                    uploadAvatarAndSave(uploadInfo, nickName, "", sex, birthday, file);
                } else {
                    // The Uri could not be turned into a file, so the flag is cleared and the
                    // failure text is shown.
                    submitting = false;
                    getUI().showUploadedUrl(AppManager.getInstance().getString(R.string.upload_fail));
                }
            } else {
                // Saves with headPicUrl as given, with no upload.
                saveUserInfo(headPicUrl, nickName, "", sex,
                        birthday);
            }
        }
    }

    private void uploadAvatarAndSave(DataUploadInfo uploadInfo,final String nickName,final String intro,final int sex,
                                     final String birthday,
                                     File file) {
        // The client is built from the temporary key id, secret and security token in the
        // credentials response.
        OssUploadClient ossUploadClient = new OssUploadClient(uploadInfo.getAccessKeyId(),
                uploadInfo.getAccessKeySecret(),
                uploadInfo.getSecurityToken());

        DataLogin userData = LoginInfoManager.getInstance().getLoginData();
        // Without login data nothing is uploaded and no callback runs.
        if (userData != null) {
            // The object key depends only on the uid. For uid 12345 it is "12345.png", so every
            // upload by the same user uses the same key.
            final String key = userData.getUid() + ".png";
            ossUploadClient.uploadFile(uploadInfo.getBucketName(),
                    key, file.getAbsolutePath(), new OSSCompletedCallback() {

                        @Override
                        public void onSuccess(OSSRequest oSSRequest, OSSResult oSSResult) {
                            ResumableUploadRequest request = (ResumableUploadRequest) oSSRequest;
                            ResumableUploadResult result = (ResumableUploadResult) oSSResult;
                            // The casts assume a resumable upload. The request and result are not
                            // used when saving.
                            saveAfterUpload(request, result);
                        }

                        private void saveAfterUpload(ResumableUploadRequest request, ResumableUploadResult result) {
                            // Saves the OSS object key as the avatar value, not a full URL.
                            saveUserInfo(key, nickName, intro, sex, birthday);
                        }

                        @Override
                        public void onFailure(OSSRequest oSSRequest, ClientException clientException, ServiceException serviceException) {
                            handleUploadFailure((ResumableUploadRequest)oSSRequest, clientException, serviceException);

                        }

                        private void handleUploadFailure(ResumableUploadRequest oSSRequest,
                                                         ClientException clientException,
                                                         ServiceException serviceException) {
                            // An OSS failure clears submitting so the user can retry.
                            Logger.error(TAG, "uploadOssAndSaveUserInfo: onFailure");
                            submitting = false;
                            if (getUI() != null && !getUI().isDestoryed()) {
                                getUI().showUploadedUrl(AppManager.getInstance().getString(R.string.upload_fail));
                            }
                        }
            });
        }

    }

    /**
     * Can also be called directly. It does not set submitting itself, but its callbacks clear it.
     */
    public void saveUserInfo(String avatarUrlKey, String nickName, String introduction,
                                    int gender, String birthday) {
        UpdateUserInfoData updateUserInfoData = new UpdateUserInfoData();
        updateUserInfoData.setNickname(nickName);
        updateUserInfoData.setIntroduction(introduction);
        updateUserInfoData.setGender(gender);
        updateUserInfoData.setBirthday(birthday);
        updateUserInfoData.setHeadPortraitUrl(avatarUrlKey);
        NetworkManager.getInstance().updateUserInfo("Android_CompleteUserInfoActivity",
                updateUserInfoData,
                new ResponseCallback() {

                    @Override
                    public void completed(Object responseData) {
                        ResponseUser responseUser = (ResponseUser) responseData;
                        handleUserInfo(responseUser);
                    }

                    private void handleUserInfo(ResponseUser responseUser) {
                        // Cleared before the view check, so a closed screen still allows the next
                        // submit.
                        submitting = false;
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().hideUploading();
                        int code = responseUser.getBaseHeader().getCode();
                        if (code == 200) {
                            // On success the cached login info is updated first, then
                            // showUploading signals completion to the view.
                            LoginDataCache.updateLoginInfo(responseUser.getData());
                            getUI().showUploading();
                        } else if (code == 1011) {
                            getUI().resetUpload();
                        } else {
                            getUI().showUploadedUrl(responseUser.getBaseHeader().getMsg());
                        }
                        // Analytics are reported for every response code, including 1011 and other
                        // errors.
                        trackSubmitClick();

                    }

                    @Override
                    public void failure(Throwable error) {
                        Logger.error(TAG, "saveUserInfo: failure: ");
                        submitting = false;
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().hideUploading();
                            getUI().showUploadedUrl(error.getMessage());
                        }
                        // Reported only for NetworkException failures, and only when a view
                        // exists, because trackSubmitClick reads page ids from the view.
                        if (error instanceof NetworkException && getUI() != null) {
                            trackSubmitClick();
                        }
                    }

                    @Override
                    public boolean isDealErrorCode(int errorCode, String errorMessage) {
                        return errorCode == 1011;
                    }
                });
    }

    /**
     * Sends the "click_newuser_info_submit" event with type "1" and the view's current and source
     * page ids. It needs a non-null view.
     */
    private void trackSubmitClick() {
        AnalyticsManager.getInstance().builder("register",
                "click_newuser_info_submit").setType("1")
                .setCurrentPageId(getUI().getCurrentPageId()).setSourcePageId(getUI().getSourcePageId()).report();
    }
}
