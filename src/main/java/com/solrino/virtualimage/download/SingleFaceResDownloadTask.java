/*
 * Downloads a face resource archive and then unpacks it. The constructor builds the zip
 * destination from the resource's local type and name. Run first checks that this path stays
 * inside the resource directory and downloads it through the base class. On success it extracts
 * the zip beside itself and validates the archive's top folder name. Depending on the type, it
 * renames that folder to the resource id or "avgPos", or stores the folder name as the resource
 * name, and then saves the resource through FaceResUtil. Unzip progress is kept apart from the
 * download status. Finally run reports a timing event and notifies the UnZipListener.
 */
package com.solrino.virtualimage.download;

import android.text.TextUtils;

import com.solrino.base.bean.data.DataKFaceRes;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.Logger;
import com.solrino.base.log.ReportEvent;
import com.solrino.library.utils.common.FileUtils;
import com.solrino.library.utils.common.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * face的资源下载用
 */
public class SingleFaceResDownloadTask extends SingleDownloadTask {

    /**
     * 等待解压
     */
    public static final int STATUS_UNZIP_PREPARE = 10;
    /**
     * 正在解压文件
     */
    public static final int STATUS_UNZIP_START = 11;
    /**
     * 解压文件完成
     */
    public static final int STATUS_UNZIP_SUCCESS = 12;
    /**
     * 解压文件错误
     */
    public static final int STATUS_UNZIP_FAIL = 13;

    //捏脸model
    public static final int RES_TYPE_KNEAD_MODEL = 20;
    //自定义model
    public static final int RES_TYPE_CUSTOM_MODEL = 21;
    //捏脸部件
    public static final int RES_TYPE_KNEAD_COMPONNET = 22;
    //天堂场景
    static final int RES_TYPE_PARADISE_SCENE = 23;
    //平均脸文件
    public static final int RES_TYPE_AVG_POS = 24;

    /**
     * Starts as prepare, moves to start when extraction begins, and ends at success or fail.
     */
    private int unzipStatus = STATUS_UNZIP_PREPARE;
    private String unzipErrorMsg;

    private DataKFaceRes kFaceRes;

    /**
     * Directory chosen by resource type; run uses it to check that desPath stays inside it.
     */
    private final String resDir;

    public SingleFaceResDownloadTask(DataKFaceRes kFaceRes) {
        // The destination is passed as empty because super must come first; setDesPath below fills
        // it in once resDir is known.
        super("" + kFaceRes.getId(), kFaceRes.getAndroidFileName(), "");
        String resDir;
        switch (kFaceRes.getLocalResType()) {
            case RES_TYPE_KNEAD_MODEL:
            case RES_TYPE_CUSTOM_MODEL:
                resDir = FaceResUtil.getInstance().getCacheRootPath();
                break;
            case RES_TYPE_KNEAD_COMPONNET:
                resDir = FaceResUtil.getInstance().getCacheComponnetPath();
                break;
            case RES_TYPE_PARADISE_SCENE:
                resDir = FaceResUtil.getInstance().getParadiseScenePath();
                break;
            case RES_TYPE_AVG_POS:
                resDir = FaceResUtil.getInstance().getCacheRootPath();
                break;
            // Types without their own case use the cache root, as model and average-pos resources
            // do.
            default:
                resDir = FaceResUtil.getInstance().getCacheRootPath();
                break;
        }
        // For example, resDir "/cache" and name "hat" give "/cache/hat.zip".
        String desPath = resDir + File.separator + kFaceRes.getName() + ".zip";
        setDesPath(desPath);
        this.resDir = resDir;
        this.kFaceRes = kFaceRes;
    }

    /**
     * Set at the start of run and sent with the final tracking event as the start of the measured
     * span.
     */
    private long startTime;

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
     * stops a sibling from matching by prefix: "/a/res2/x" does not start with "/a/res/".
     */
    private static boolean isInsideDir(File dir, File target) {
        try {
            String dirPath = dir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void run() {
        startTime = System.currentTimeMillis();
        // The file name comes from the resource name, so a name like "../x" would resolve outside
        // resDir and take the error branch instead of downloading.
        if (isInsideDir(new File(resDir + File.separator), new File(desPath))) {
            super.run();
        } else {
            errorCode = -1;
            errorMsg = "invalid resource name";
            status = STATUS_DOWNLOAD_ERROR;
            SingleDownloadListener listener = getDownloadListener();
            if (listener != null) {
                listener.onDownloadError(SingleFaceResDownloadTask.this, errorCode, errorMsg);
            }
            // Clears the listener in the same way the base run does after finishing.
            setDownloadListener(null);
        }
        if (kFaceRes != null) {
            Logger.i(getClass().getSimpleName(), kFaceRes.getId() + "-----" + kFaceRes.getName() + "-----" + kFaceRes.getAndroidFileName());
        }
        // Extraction runs only when the base download reached the completed status.
        if (status == STATUS_DOWNLOAD_COMPLETED) {
            File file = new File(desPath);
            try {
                unzipStatus = STATUS_UNZIP_START;
                // Removes any earlier folder named by the id, so the rename below has a free
                // target.
                FileUtils.deleteDir(new File(file.getParent() + File.separator + kFaceRes.getId()));
                ZipFile zipFile = new ZipFile(desPath);
                Enumeration<?> enumeration = zipFile.entries();
                // Only the first archive entry is used to decide the top-level folder name.
                ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
                if (zipEntry == null) {
                    unzipStatus = STATUS_UNZIP_FAIL;
                    unzipErrorMsg = "zipfile error:ZipEntry=null";
                    // These failure branches notify the unzip listener themselves and return at
                    // once.
                    if (mUnZipListener != null) {
                        mUnZipListener.complete(this);
                    }
                    return;
                }
                String unzipFolderName;
                // For a file entry, the folder is the text before the first "/": "hat/model.obj"
                // gives "hat". A file at the archive root has no folder and fails.
                if (!zipEntry.isDirectory()) {
                    String name = zipEntry.getName();
                    Logger.i(getClass().getSimpleName(),"name: " + name);
                    if (!name.contains("/")) {
                        unzipStatus = STATUS_UNZIP_FAIL;
                        unzipErrorMsg = "zipfile error:ZipEntry=" + ((zipEntry == null) ? "null" : zipEntry.isDirectory() ? "isDirectory" : "not directory");
                        if (mUnZipListener != null) {
                            mUnZipListener.complete(this);
                        }
                        return;
                    }
                    unzipFolderName = name.substring(0, name.indexOf("/"));
                } else {
                    // For a directory entry, every slash is removed: "hat/" gives "hat".
                    unzipFolderName = zipEntry.getName().replace("/", "");
                }
                Logger.i(getClass().getSimpleName(), "unzipFolderName:" + unzipFolderName);
                // Rejects folder names such as ".." that would resolve outside the zip's own
                // directory.
                if (!isInsideDir(file.getParentFile(), new File(file.getParent(), unzipFolderName))) {
                    unzipStatus = STATUS_UNZIP_FAIL;
                    unzipErrorMsg = "zipfile error:invalid folder name";
                    if (mUnZipListener != null) {
                        mUnZipListener.complete(this);
                    }
                    return;
                }
                // Extracts into the directory that holds the zip.
                ZipUtil.unzip(file, file.getParent());
                // 重新命名文件
                File newFile = null;
                File oldFile = null;
                // Knead model, component and paradise scene types rename the folder to the id,
                // custom models keep it and record its name, and average-pos renames it to
                // "avgPos". Any other type leaves unzipStatus at start, which the report below
                // counts as not successful.
                switch (kFaceRes.getLocalResType()) {
                    case SingleFaceResDownloadTask.RES_TYPE_KNEAD_COMPONNET:
                    case SingleFaceResDownloadTask.RES_TYPE_KNEAD_MODEL:
                    case SingleFaceResDownloadTask.RES_TYPE_PARADISE_SCENE:
                        newFile = new File(file.getParent() + File.separator + kFaceRes.getId());
                        oldFile = new File(file.getParent() + File.separator + unzipFolderName);
                        if (oldFile.exists()) {
                            // renameTo returns false rather than throwing, so the outcome is
                            // recorded as status and message.
                            boolean renameResult = oldFile.renameTo(newFile);
                            if (renameResult) {
                                FaceResUtil.getInstance().saveKneadFaceRes(kFaceRes);
                                unzipStatus = STATUS_UNZIP_SUCCESS;
                            } else {
                                unzipStatus = STATUS_UNZIP_FAIL;
                                unzipErrorMsg = "rename folderName error";
                            }
                        } else {
                            unzipStatus = STATUS_UNZIP_FAIL;
                            unzipErrorMsg = "unzip folder not exist";
                        }
                        break;
                    case SingleFaceResDownloadTask.RES_TYPE_CUSTOM_MODEL:
                        kFaceRes.setName(unzipFolderName);
                        FaceResUtil.getInstance().saveKneadFaceRes(kFaceRes);
                        unzipStatus = STATUS_UNZIP_SUCCESS;
                        break;
                    case RES_TYPE_AVG_POS:
                        newFile = new File(file.getParent() + File.separator + "avgPos");
                        oldFile = new File(file.getParent() + File.separator + unzipFolderName);
                        if (oldFile.exists()) {
                            boolean renameResult = oldFile.renameTo(newFile);
                            if (renameResult) {
                                FaceResUtil.getInstance().saveKneadFaceRes(kFaceRes);
                                unzipStatus = STATUS_UNZIP_SUCCESS;
                            } else {
                                unzipStatus = STATUS_UNZIP_FAIL;
                                unzipErrorMsg = "rename folderName error";
                            }
                        } else {
                            unzipStatus = STATUS_UNZIP_FAIL;
                            unzipErrorMsg = "unzip folder not exist";
                        }
                        break;
                }
                //删除压缩文件
                file.delete();
            } catch (IOException e) {
                // On an I/O failure, the partly extracted folder named by the id is deleted.
                unzipStatus = STATUS_UNZIP_FAIL;
                unzipErrorMsg = e.getMessage();
                StackTraceElement ste = e.getStackTrace()[0];
                if (ste != null) {
                    String methodName = ste.getMethodName();
                    int lineNumber = ste.getLineNumber();
                    String fileName = ste.getFileName();
                    Logger.i(getClass().getSimpleName(), "unzip res exception methodName:" + methodName + "---lineNumber:" + lineNumber + "----fileName:" + fileName);
                }
                //解压失败要删除解压好的文件夹
                File tempFolder = new File(file.getParent() + File.separator + kFaceRes.getId());
                FileUtils.deleteDir(tempFolder);
                e.printStackTrace();
            }
        } else {
            // A failed or interrupted download counts as an unzip failure, so it is reported in
            // the same way.
            unzipStatus = STATUS_UNZIP_FAIL;
            unzipErrorMsg = "download error";
        }
        // Sends the elapsed span with a "200-" message on success, or "-1-" plus the unzip error
        // message otherwise, keyed by the resource id.
        if (unzipStatus != STATUS_UNZIP_SUCCESS){
            EventTracker.getInstance().report(ReportEvent.create(startTime, System.currentTimeMillis(), "-1-" + unzipErrorMsg, kFaceRes.getId()));
        }else {
            EventTracker.getInstance().report(ReportEvent.create(startTime, System.currentTimeMillis(), "200-download and unzip success", kFaceRes.getId()));
        }
        // Notified once at the end of run and then cleared so the task no longer holds it.
        if (mUnZipListener != null) {
            mUnZipListener.complete(SingleFaceResDownloadTask.this);
            mUnZipListener = null;
        }
        mUnZipListener = null;

        Logger.i("SingleFaceResDownloadTask", (kFaceRes != null ? kFaceRes.getId() : "") + "---" + desPath + " unzipStatus: " + unzipStatus + " unzipErrorMsg: " + (unzipErrorMsg));
    }

    public int getUnzipStatus() {
        return unzipStatus;
    }

    public String getUnzipErrorMsg() {
        return unzipErrorMsg;
    }

    public DataKFaceRes getkFaceRes() {
        return kFaceRes;
    }

    public void setkFaceRes(DataKFaceRes kFaceRes) {
        this.kFaceRes = kFaceRes;
    }

    /**
     * Set through setUnZipListener before run; it is called whenever the unzip outcome is decided.
     */
    private UnZipListener mUnZipListener;

    @Override
    public boolean equals(Object object) {
        // Requires this exact class, then compares tags, which hold the resource id.
        if (object != null && object.getClass().equals(SingleFaceResDownloadTask.class)) {
            SingleFaceResDownloadTask mObject = (SingleFaceResDownloadTask) object;
            return TextUtils.equals(mObject.tag, tag);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return "SingleFaceResDownloadTask{" +
                "unzipStatus=" + unzipStatus +
                ", unzipErrorMsg='" + unzipErrorMsg + '\'' +
                ", tag='" + tag + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", desPath='" + desPath + '\'' +
                ", status=" + status +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", totalReadedBytes=" + totalReadedBytes +
                ", totalBytes=" + totalBytes +
                '}';
    }

    public void setUnZipListener(UnZipListener l) {
        mUnZipListener = l;
    }

    /**
     * complete receives the finished task; callers read getUnzipStatus and getUnzipErrorMsg from
     * it.
     */
    public interface UnZipListener {

        void complete(SingleDownloadTask singleFaceResDownloadTask);
    }

}
