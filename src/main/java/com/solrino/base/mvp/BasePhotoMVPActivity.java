/*
 * Base activity for picking an image from the camera or the gallery, optionally cropping it (GIFs
 * through UxGifCropper), handing the result to the subclass through imageCallBack, and then
 * compressing it and uploading it to OSS. prepareImageUriAndShowChoiceDialog creates the target
 * file and URI, and onActivityResult routes camera, gallery and crop results to imageCallBack. The
 * subclass then calls uploadImageToOSS or queryTokenAndUploadOss, which get an upload credential
 * if needed and run uploadOSS. mImageUri, imageFile, mDataUploadInfo and mUploadStatusCode are
 * shared across these steps, so the prepare call must come before a camera or crop result arrives.
 */
package com.solrino.base.mvp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.solrino.base.AppContextHolder;
import com.solrino.base.BasePresenter;
import com.solrino.base.R;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.Logger;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.manage.oss.OssUploadClient;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.Md5Util;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.utils.UrlUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.giflib.UxGifCropper;
import com.solrino.library.utils.common.FileUtils;
import com.solrino.live.network.entity.data.DataLogin;

import imagecropper.CropImage;
import me.nereo.multi_image_selector.utils.GifUtils;

import java.io.File;
import java.io.IOException;

/**
 * 选择图片并上传到OSS
 *
 */

public abstract class BasePhotoMVPActivity<P extends BasePresenter> extends BaseMVPActivity<P> implements Handler.Callback {

    private static final String TAG = "BasePhotoMVPActivity";

    /**
     * Keys under which the camera target URI and file are saved, so a result that arrives after
     * the activity is recreated still finds them.
     */
    private static final String STATE_IMAGE_URI = "state_image_uri";
    private static final String STATE_IMAGE_FILE = "state_image_file";

    /**
     * Passed to the choice dialog and the crop launcher, then matched in onActivityResult.
     */
    private static final int REQUEST_CODE_CAMERA = 106;
    private static final int REQUEST_CODE_GALLERY = 107;
    private static final int REQUEST_CODE_PHOTO_CROP = 109;

    /**
     * Values posted by the GIF cropper callbacks to mHandler, so that handleMessage does the UI
     * work on the handler's looper.
     */
    private static final int HANDLE_MESSAGE_WHAT_CROP_GIF_FINISHED = 201;
    private static final int HANDLE_MESSAGE_WHAT_CROP_GIF_FAILED = 202;

    /**
     * Values held in mUploadStatusCode; it starts at 0, which matches none of them and means no
     * upload has been started yet.
     */
    public static final int UPLOAD_IMAGE_STATUS_SUCCESS = 2;
    public static final int UPLOAD_IMAGE_STATUS_UPLOADING = 1;
    public static final int UPLOAD_IMAGE_STATUS_FAILED = 3;

    /**
     * Changed only by the boolean overload of prepareImageUriAndShowChoiceDialog; the no-argument
     * overload keeps whatever was set last.
     */
    private boolean mNeedCrop = true;
    //图片裁剪比例
    protected float mRatio = 0.8F;
    private Uri mImageUri; //图片地址
    /**
     * Set when a camera or gallery result is accepted and sent as the type in every
     * reportUploadPhoto event, so reports show the most recent source.
     */
    private String uploadPhotoType = "0"; // 0-图库, 1-拍照

    private int mUploadStatusCode;
    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * activity.
     */
    private Handler mHandler = new Handler(this);//异步回调

    /**
     * 10 * 1024 * 1024 = 10485760 bytes; a value of 0 or less turns the size check off, and a
     * width or height of 0 or less turns the dimension check off.
     */
    protected long maxGifSize = 10 * 1024 * 1024; // 限制GIF文件大小
    protected int minGifWidth = 80; // GIF图片最小宽度
    protected int minGifHeight = 120; // GIF图片最小高度

    /**
     * Fetches the credential early so that uploadImageToOSS can usually upload without another
     * request.
     */
    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        //初始化，获取token
        initUploadToken();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_IMAGE_URI, mImageUri);
        // imageFile is needed after recreation because the API 24+ camera crop path builds its
        // content URI from it.
        outState.putSerializable(STATE_IMAGE_FILE, imageFile);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores what onSaveInstanceState stored; either value is null if the prepare step never
        // ran.
        mImageUri = savedInstanceState.getParcelable(STATE_IMAGE_URI);
        imageFile = (File) savedInstanceState.getSerializable(STATE_IMAGE_FILE);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Returning false also lets the Handler's own handleMessage run after this one.
        switch (msg.what) {
            case HANDLE_MESSAGE_WHAT_CROP_GIF_FINISHED:
                // Success passes the cropped GIF to the subclass; the waiting dialog is not
                // dismissed here, only on failure.
                imageCallBack((Uri) msg.obj);
                break;
            case HANDLE_MESSAGE_WHAT_CROP_GIF_FAILED:
                dismissWaitingDialogIfShowing();
                ToastUtils.show(getString(R.string.toast_pic_generate_failed));
                break;
        }
        return false;
    }


    /**
     * When false, gallery GIFs are rejected and compression is told not to keep GIF output;
     * subclasses override this to allow GIFs.
     */
    protected boolean supportGifUpload() {
        return false;
    }

    /**
     * Turns on the GIF file-size and dimension checks for gallery picks.
     */
    protected boolean supportGifUploadLimit() {
        return false;
    }


    /**
     * Selects compressThumbImage (true) or compressImage (false) in uploadOSS.
     */
    protected boolean isUploadThumbImage() {
        return true;
    }

    /**
     * -1 selects the compressThumbImage overload without a size limit; compressImage receives the
     * value unchanged, even when it is -1.
     */
    protected int maxCompressFileSize() {
        return -1;
    }


    /**
     * 初始化阿里云token
     */
    private void initUploadToken() {
        // A failure is ignored and mDataUploadInfo stays null, so the next uploadImageToOSS call
        // fetches the credential again.
        NetworkManager.getInstance().queryUploadInfo(getImageUploadType(),
                getRequestPage(), new ResponseCallback() {
                    @Override
                    public void completed(Object object) {
                        handleUploadInfo((ResponseUploadInfo) object);
                    }

                    public void handleUploadInfo(ResponseUploadInfo info) {
                        // Only a successful response is stored here, unlike the two fetches on the
                        // upload paths.
                        if (info != null && info.isSuccess()) {
                            DataUploadInfo t = info.getData();
                            mDataUploadInfo = t;
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {

                    }
                });
    }

    /**
     * 准备图片地址，部分机型选点需要依赖这个地址
     * 设置是否需要裁剪
     */
    public void prepareImageUriAndShowChoiceDialog(boolean needCrop) {
        mNeedCrop = needCrop;
        prepareImageUriAndShowChoiceDialog();
    }

    /**
     * Camera output file; on API 24+ it is turned into a content URI for the crop input.
     */
    private File imageFile;

    /**
     * 准备图片地址，部分机型选点需要依赖这个地址
     */
    public void prepareImageUriAndShowChoiceDialog() {
        // The file name comes from the current time in milliseconds, so each call makes a new
        // file; deleting any existing file leaves the camera an empty target.
        imageFile = new File(PathConfig.getImageDir(), System.currentTimeMillis() + ".png");
        if (imageFile.exists()) {
            imageFile.delete();
        }
        mImageUri = Uri.fromFile(imageFile);
        Logger.d(TAG, "【prepareImageUriAndShowChoiceDialog】mImageUri-->" + mImageUri);
        UrlUtils.showPhotoChoiceDialog(this, mImageUri, REQUEST_CODE_CAMERA, REQUEST_CODE_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Logger.d(TAG, "【onActivityResult】requestCode-->" + requestCode + ",resultCode-->" + resultCode + ",data-->" + data);

        //根据requestCode来选择显示拍照选点或者是裁剪图片的
        switch (requestCode) {
            case REQUEST_CODE_CAMERA: //拍照
                if (resultCode != Activity.RESULT_CANCELED) {
                    uploadPhotoType = "1";
                    if (mNeedCrop) {
                        if (Build.VERSION.SDK_INT >= 24) {
                            UrlUtils.startPhotoCrop(this, UrlUtils.getUriForFile(this, imageFile), mImageUri, REQUEST_CODE_PHOTO_CROP, mRatio);
                        } else {
                            UrlUtils.startPhotoCrop(this, mImageUri, mImageUri, REQUEST_CODE_PHOTO_CROP, mRatio);
                        }
                    } else {
                        Logger.d(TAG, "【onActivityResult】mImageUri-->" + requestCode + mImageUri);
                        // Without cropping, the camera file URI goes straight to the subclass.
                        imageCallBack(mImageUri);
                    }
                }
                break;
            case REQUEST_CODE_GALLERY:
                if (resultCode != Activity.RESULT_CANCELED) {
                    // A gallery result without data is ignored silently, with no toast and no
                    // report.
                    if (data == null) {
                        break;
                    }

                    uploadPhotoType = "0";

                    Uri inUri = data.getData();
                    if (null == inUri) {
                        this.showShortToast(R.string.user_complete_profile_get_picture_fail);
                        reportUploadPhoto("300-failure, inUri is null");
                        return;
                    }

                    // May be null or empty for some URIs; the limit checks below then do not run.
                    String filePath = FileUtils.getPath(this, inUri);

                    boolean isGifPhto = GifUtils.isGif(filePath);
                    if (supportGifUploadLimit() && isGifPhto && !TextUtils.isEmpty(filePath)) {

                        if(maxGifSize > 0) {
                            File imageFile = new File(filePath);
                            // For example, a 12 MB GIF is 12582912 bytes, which is more than
                            // 10485760, so it is rejected with the "too big" toast.
                            if(imageFile.length() > maxGifSize){

                                showShortToast(R.string.gif_select_limit_toast_big);
                                Logger.d(TAG,"ImageFileSize :"+ imageFile.length());
                                break;
                            }
                        }

                        if(minGifWidth > 0 && minGifHeight > 0){

                            try{
                                // Decodes the image to read its size; an IOException skips the
                                // dimension check and the pick continues.
                                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),inUri);
                                if(bitmap!=null){
                                    //GIF
                                    int imageHeight = bitmap.getHeight();
                                    int imageWidth = bitmap.getWidth();
                                    // Rejects only when both sides are small: 60x200 passes
                                    // because its height of 200 is at least 120, while 60x100 is
                                    // rejected.
                                    if((imageWidth < minGifWidth) && (imageHeight < minGifHeight)){
                                        showShortToast(R.string.gif_select_limit_toast_small);
                                        Logger.d(TAG,"ImageSize : height :"+ imageHeight + "width :"+ imageWidth);
                                        break;
                                    }
                                }
                            }catch (IOException e){
                                e.printStackTrace();
                            }
                        }

                    }

                    // Runs after the limit checks, so with supportGifUpload false a GIF is
                    // rejected even if it passed them.
                    if (isGifPhto && !supportGifUpload()) {
                        ToastUtils.show(getString(R.string.no_support_gif_upload));
                        break;
                    }

                    if (mNeedCrop) {
                        // The crop output goes to the mImageUri created by the prepare step, so
                        // that step must have run before this result arrives.
                        UrlUtils.startPhotoCrop(this, inUri, mImageUri, REQUEST_CODE_PHOTO_CROP, mRatio);
                    } else {
                        // Replaces the prepared file URI with the gallery URI, so a later crop
                        // needs a fresh prepare call.
                        mImageUri = inUri;
                        Logger.d(TAG, "【onActivityResult】mImageUri-->" + requestCode + mImageUri);
                        imageCallBack(mImageUri);

                    }

                }
                break;
            case REQUEST_CODE_PHOTO_CROP:
                if (resultCode != Activity.RESULT_CANCELED) {
                    //裁剪文件不存在时，使用返回的data
                    if (mImageUri == null || !(new File(mImageUri.getPath())).exists()) {
                        // If the cropper did not write the expected file, the URI it returned in
                        // data is used instead.
                        if (data != null && data.getData() != null) {
                            mImageUri = data.getData();
                        }

                        // If data has no URI either, a non-null but missing-file mImageUri is
                        // still passed on; only null stops here.
                        if (null == mImageUri) {
                            this.showShortToast(R.string.user_complete_profile_get_picture_fail);
                            return;
                        }
                    }

                    Logger.d(TAG, "【onActivityResult】mImageUri-->" + requestCode + mImageUri);
                    imageCallBack(mImageUri);
                }
                break;
            // Request code 203 is not declared in this class; the result is either a GIF crop
            // region or an imagecropper CropImage result.
            case 203: {
                // 裁剪返回：205 为GIF裁剪区域，其余为普通图片裁剪结果
                if (resultCode == 205 && data != null) {
                    // Missing extras default to 0; the crop width is right - left and the height
                    // is bottom - top, so left 10 and right 110 give a width of 100.
                    int left = data.getIntExtra("left", 0);
                    int right = data.getIntExtra("right", 0);
                    int top = data.getIntExtra("top", 0);
                    int bottom = data.getIntExtra("bottom", 0);
                    Uri src = data.getParcelableExtra("uri");

                    UxGifCropper cropper = new UxGifCropper();
                    String filePath = FileUtils.getPath(this, src);
                    // The output is named by the MD5 of the source path, so cropping the same
                    // source again writes to the same .gif file.
                    cropper.StartCropGif(getApplicationContext(), filePath,
                            PathConfig.getImageDir() + File.separator + Md5Util.md5(filePath) + ".gif", left, top, right - left, bottom - top, new UxGifCropper.UxGifEncodeListener() {
                                @Override
                                public void onError(int errorCode) {
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = HANDLE_MESSAGE_WHAT_CROP_GIF_FAILED;
                                    mHandler.sendMessage(msg);
                                    Logger.d(TAG, "Crop Gif Failed errCode:" + errorCode);
                                }

                                @Override
                                public void onFinish(Uri uri) {
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = HANDLE_MESSAGE_WHAT_CROP_GIF_FINISHED;
                                    msg.obj = uri;
                                    mHandler.sendMessage(msg);

                                    Logger.d(TAG, "Crop Gif Success Uri:" + uri.toString());

                                }

                                @Override
                                public void onProgress(int percent) {

                                }
                            });

                    // The dialog is shown after the crop starts; only the failure message in
                    // handleMessage dismisses it.
                    showWaitingDialog();

                    // Leaves the block without the CropImage handling but still reaches
                    // super.onActivityResult.
                    break;
                }

                // Parses the result that imagecropper's CropImage placed in data; a null result is
                // only logged.
                CropImage.ActivityResult  result=CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_CANCELED || result == null) {
                    Logger.d(TAG, "CROP_IMAGE_ACTIVITY_REQUEST_CODE result code and result :"+requestCode+result);
                } else if (resultCode == Activity.RESULT_OK) {
                    mImageUri = result.getUri();
                    if (null == mImageUri) {
                        this.showShortToast(R.string.user_complete_profile_get_picture_fail);
                        return;
                    }
                    Logger.d(TAG, "【onActivityResult】mImageUri-->" + requestCode + mImageUri);
                    imageCallBack(mImageUri);

                } else if (resultCode == 204) {
                    // result is non-null here because the null case was handled at the first
                    // check; result code 204 only logs the error.
                    Exception errMsg = result.getError();
                    Logger.d(TAG, "【onActivityResult】mImageUri-->" + requestCode + mImageUri+" errMsg = "+errMsg.toString());
                }
            }
                break;
            default:
                break;
        }
        // Reached after every case except the early returns above.
        super.onActivityResult(requestCode,resultCode,data);
    }

    private void showShortToast(int resId) {
        // Resolves the string through the context held by AppContextHolder rather than this
        // activity.
        String toastString = ResourceUtils.getString(AppContextHolder.getInstance().getContext(), resId);
        ToastUtils.show(toastString);
    }

    /**
     * 图片上传OSS之前的处理后的回调
     *
     */
    public abstract void imageCallBack(Uri uri);


    /**
     * oss回调
     */
    public abstract void imageUploadOSSCallBack(int status, String uri, String ossUrl, String compressImageFile);

    /**
     * 上传图片种类
     */
    public abstract int getImageUploadType();


    /**
     * 获取图片是否已上传OSS成功
     */
    public int getUploadImageStatus() {
        // Reads the shared status; onSuccess and onFailure set it before calling
        // imageUploadOSSCallBack, so a read inside that callback sees the final value.
        return mUploadStatusCode;
    }


    /**
     * 上传图片到OSS，token有效时直接上传
     */
    public boolean uploadImageToOSS(final Uri imgUri) {

        // Rejects a second upload while one is running; only the success or failure paths move the
        // status off UPLOADING.
        if (mUploadStatusCode == UPLOAD_IMAGE_STATUS_UPLOADING) {
            this.showShortToast(R.string.live_create_image_compressing);

            return false;
        }

        // Set before the credential check, so a call made while the credential is being fetched is
        // also rejected.
        mUploadStatusCode = UPLOAD_IMAGE_STATUS_UPLOADING;



        // Reuses the cached credential until it reports itself expired.
        if (mDataUploadInfo != null && !mDataUploadInfo.isTokenExpired()) {
            uploadOSS(imgUri);
            return true;
        } else {
            //token无效时重新获取
            NetworkManager.getInstance().queryUploadInfo(getImageUploadType(),
                    getRequestPage(), new ResponseCallback() {
                        @Override
                        public void completed(Object object) {
                            handleUploadInfo((ResponseUploadInfo) object);
                        }

                        @Override
                        public void failure(Throwable throwable) {
                            onUploadInfoFailed(imgUri, "queryUploadInfo failure, throwable:"
                                    + (throwable != null ? throwable.getMessage() : "null"));
                        }

                        public void handleUploadInfo(ResponseUploadInfo info) {
                            // A null response marks the upload as failed and notifies the caller.
                            if (info != null) {
                                // There is no isSuccess check here; if getData returns null,
                                // uploadOSS takes its null-credential branch, reports failure and
                                // shows the upload-failed toast.
                                DataUploadInfo t = info.getData();
                                mDataUploadInfo = t;
                                uploadOSS(imgUri);
                            } else {
                                onUploadInfoFailed(imgUri, "queryUploadInfo failure, info is null");
                            }
                        }
                    });

            // True means the upload was started, not that it succeeded; the outcome arrives
            // through imageUploadOSSCallBack.
            return true;
        }
    }

    /**
     * 重新获取token后上传图片到OSS
     */
    public boolean queryTokenAndUploadOss(final Uri imgUri) {
        // Same guard as uploadImageToOSS, but the credential is always fetched again, even when
        // the cached one is still valid.
        if (mUploadStatusCode == UPLOAD_IMAGE_STATUS_UPLOADING) {
            this.showShortToast(R.string.live_create_image_compressing);

            return false;
        }

        mUploadStatusCode = UPLOAD_IMAGE_STATUS_UPLOADING;

        NetworkManager.getInstance().queryUploadInfo(getImageUploadType(),
                getRequestPage(), new ResponseCallback() {
                    @Override
                    public void completed(Object object) {
                        handleUploadInfo((ResponseUploadInfo) object);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        onUploadInfoFailed(imgUri, "queryUploadInfo failure, throwable:"
                                + (throwable != null ? throwable.getMessage() : "null"));
                    }

                    public void handleUploadInfo(ResponseUploadInfo info) {

                        if (info != null) {
                            mDataUploadInfo = info.getData();
                            uploadOSS(imgUri);
                        } else {
                            onUploadInfoFailed(imgUri, "queryUploadInfo failure, info is null");
                        }
                    }
                });

        return true;
    }

    /**
     * 设置图片比例
     */
    public void setImageCropRatio(float ratio) {
        // Takes effect the next time a crop is launched.
        this.mRatio = ratio;
    }


    /**
     * Written by the three credential fetches and read only by uploadOSS.
     */
    protected DataUploadInfo mDataUploadInfo;

    /**
     * 上传阿里云
     */
    private void uploadOSS(final Uri imagUri) {
        // Compresses the image first; the file that is uploaded is the compressed copy, not
        // imagUri itself.
        boolean supportGifUpload = supportGifUpload();
        File compressImageFile = null;

        if (isUploadThumbImage()) {
            if (maxCompressFileSize() == -1) {
                compressImageFile = UrlUtils.compressThumbImage(imagUri, false, supportGifUpload);
            } else {
                compressImageFile = UrlUtils.compressThumbImage(imagUri, false, supportGifUpload, maxCompressFileSize());
            }
        } else {
            compressImageFile = UrlUtils.compressImage(imagUri, maxCompressFileSize(), supportGifUpload);
        }

        if (compressImageFile != null && compressImageFile.exists()) {
            final String compressImageFilePath = compressImageFile.getAbsolutePath();
            // The file extension for the object name is .gif only when the compressed file is a
            // GIF and GIF upload is enabled.
            String namePrefix = ".png";
            if (UrlUtils.isGifFile(compressImageFilePath)
                    && supportGifUpload) {
                namePrefix = ".gif";
            }

            // On this branch and when dataLogin is null, the status is set to FAILED and
            // imageUploadOSSCallBack is called.
            if (mDataUploadInfo != null) {
                // A new client is built for each upload from the temporary credential fields.
                final OssUploadClient client = new OssUploadClient(mDataUploadInfo.getAccessKeyId(),
                        mDataUploadInfo.getAccessKeySecret(), mDataUploadInfo.getSecurityToken());

                DataLogin dataLogin = ServiceHub.getInstance().getAccountManager().getLoginData();
                if (dataLogin != null) {
                    int type = getImageUploadType();
                    // Type 1 puts an underscore after the uid: uid 42 at 1000 ms gives
                    // "42_1000.png", while other types give "421000.png".
                    String ossFileName = (type == 1) ? ("" + dataLogin.getUid()
                            + "_" + System.currentTimeMillis() + namePrefix) :
                            ("" + dataLogin.getUid() + System.currentTimeMillis() + namePrefix);

                    client.uploadFile(mDataUploadInfo.getBucketName(), ossFileName,
                            compressImageFilePath, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                                @Override
                                public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                                    mUploadStatusCode = UPLOAD_IMAGE_STATUS_SUCCESS;
                                    // The third argument is the object key under the bucket, not a
                                    // full URL.
                                    imageUploadOSSCallBack(mUploadStatusCode, imagUri.toString(), request.getObjectKey(), compressImageFilePath);
                                    reportUploadPhoto("200-success");
                                }

                                @Override
                                public void onFailure(ResumableUploadRequest request, ClientException clientE, ServiceException serviceE) {
                                    mUploadStatusCode = UPLOAD_IMAGE_STATUS_FAILED;
                                    imageUploadOSSCallBack(mUploadStatusCode, imagUri.toString(), null, compressImageFilePath);

                                    String content = "1-uploadOssFailure, clientE:" + (clientE != null ? clientE.getMessage() : "null")
                                            + ", serviceE:" + (serviceE != null ? serviceE.getMessage() : "null") ;
                                    reportUploadPhoto(content);
                                }
                            });
                } else {
                    // No login data: this branch fails without a report or a toast, unlike the
                    // null-credential branch below.
                    mUploadStatusCode = UPLOAD_IMAGE_STATUS_FAILED;
                    imageUploadOSSCallBack(mUploadStatusCode, imagUri.toString(), null, compressImageFilePath);
                }
            } else {
                mUploadStatusCode = UPLOAD_IMAGE_STATUS_FAILED;
                imageUploadOSSCallBack(mUploadStatusCode, imagUri.toString(), null, compressImageFilePath);
                ToastUtils.show(getString(R.string.toast_pic_upload_faile));
            }
        } else {
            // Compression produced no file, so every string passed to the callback is null.
            mUploadStatusCode = UPLOAD_IMAGE_STATUS_FAILED;
            imageUploadOSSCallBack(mUploadStatusCode, null, null, null);

            String content = "300-failure, compressImageFile is null or not exist";
            reportUploadPhoto(content);
        }
    }


    /** The upload token could not be had: the upload fails, the caller hears it, and content is reported. */
    private void onUploadInfoFailed(Uri imgUri, String content) {
        mUploadStatusCode = UPLOAD_IMAGE_STATUS_FAILED;
        // Unlike a failure inside uploadOSS, no compressed file exists yet, so the last argument
        // is null.
        imageUploadOSSCallBack(mUploadStatusCode, imgUri.toString(), null, null);
        reportUploadPhoto(content);
    }

    private void reportUploadPhoto(String result) {

        // The event combines the subclass's source, the last pick type and the result text.
        DataLogcenterM dataLogcenterM = ReportEvent.createEvent(uploadPhotoSource(), uploadPhotoType, result);
        EventTracker.getInstance().report(dataLogcenterM);
    }

    /**
     * 选择图片的埋点上报
     */
    protected String uploadPhotoSource() {
        // Subclasses override this to tag upload reports with their own source.
        return "-1";
    }


    /**
     * 设置GIF尺寸限制
     */
    public void setGifSizeLimit(int minHeight, int minWidth, long maxSize) {
        // The parameter order (height, width, size) differs from the field order; a value of 0 or
        // less turns that check off.
        this.maxGifSize = maxSize;
        this.minGifHeight = minHeight;
        this.minGifWidth = minWidth;

    }


}
