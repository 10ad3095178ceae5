/*
 * Runs after the permission request is granted and starts screen recording on the given
 * RoomFragment only when external storage is mounted with more than 300 MB free. With too little
 * space it shows a toast instead; with unmounted storage it does nothing.
 */
package com.solrino.room.core;

import android.os.Environment;
import android.view.View;

import com.solrino.base.AppContextHolder;
import com.solrino.base.log.Logger;
import com.solrino.base.permission.PermissionCallback;
import com.solrino.base.utils.AudioUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.room.R;

class ScreenRecordPermissionCallback extends PermissionCallback {

    final RoomFragment fragment;

    ScreenRecordPermissionCallback(RoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void granted() {
        Logger.debug("ScreenRecordFragment", "检查录音权限");
        Logger.debug("ScreenRecordFragment",
                "PermissionApplyUtil 检查 有录音权限");
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            // available size in MB
            Double aSdcardSize =
                    AudioUtils.getAvailableSdcardSize(
                            AppContextHolder.getInstance().getContext())
                            / (1024 * 1024.0);
            // The test is strict: 314572800 bytes divided by 1048576 is exactly 300.0, which is
            // not above 300, so it shows the toast.
            if (aSdcardSize > 300) {
                // The bottom controls and the close button are hidden before recording starts.
                fragment.hideBottomCtrl();
                fragment.setCloseVisibility(View.INVISIBLE);
                fragment.startScreenRecord();
            } else {
                ToastUtils.show(ResourceUtils.getString(
                        R.string.toast_sceen_record_sdcard_not_available));
            }
        }
    }

}
