/*
 * Answers permission and file-URI requests for FileUriApi by forwarding them to ShareUtils and
 * Uri.fromFile. Each permission result is handed to the callback before the method returns, and a
 * null callback skips the check entirely.
 */
package com.solrino.kilanovel.app.bridge;

import android.content.Context;
import android.net.Uri;

import com.solrino.base.app.FileUriApi;
import com.solrino.base.common.PermissionCallback;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ShareUtils;
import com.solrino.kilanovel.R;

import java.io.File;

/**
 * FileUriApi 文件 URI 解析器。
 */
public class FileUriBridge implements FileUriApi {

    @Override
    public void requestVideoRecordPermission(Context activity, PermissionCallback showNoNetTip) {
        if (showNoNetTip != null) {
            showNoNetTip.onResult(ShareUtils.checkPermission(activity, ResourceUtils.getString(R.string.video_record_permisson_dialog_msg)));
        }
    }

    @Override
    public void requestCameraPermission(Context context, PermissionCallback tracker) {
        if (tracker != null) {
            tracker.onResult(ShareUtils.checkCameraPermission());
        }
    }

    @Override
    public Uri fileToUri(Context listener, File context) {
        // Builds a file-scheme Uri from the File argument, which is the one named context. The
        // Context parameter is not used.
        return Uri.fromFile(context);
    }
}
