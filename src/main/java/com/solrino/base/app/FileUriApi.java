/*
 * Declares the permission requests for the camera and video recording, answered through a
 * PermissionCallback, and the conversion of a File into a Uri.
 */
package com.solrino.base.app;

import android.content.Context;
import android.net.Uri;

import com.solrino.base.common.PermissionCallback;

import java.io.File;

public interface FileUriApi {

    void requestVideoRecordPermission(Context activity, PermissionCallback showNoNetTip);

    void requestCameraPermission(Context context, PermissionCallback tracker);

    Uri fileToUri(Context listener, File context);
}
