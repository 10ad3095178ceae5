/*
 * Handles granted recording permission for the room container. With a UI present and external
 * storage mounted, it starts screen recording when more than 300 MB is free and otherwise shows a
 * storage toast.
 */
package com.solrino.room.core.view;

import android.os.Environment;

import com.solrino.base.AppContextHolder;
import com.solrino.base.permission.PermissionCallback;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.AudioUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.room.R;

class LiveRoomLevelThreeContainer$2 extends PermissionCallback {
    final LiveRoomLevelThreeContainer container;

    LiveRoomLevelThreeContainer$2(LiveRoomLevelThreeContainer container) {
        super();
        this.container = container;
    }

    @Override
    public void granted() {
        if (this.container.mUi == null) {
            return;
        }
        Logger.debug("ScreenRecordFragment", "检查录音权限");
        Logger.debug("ScreenRecordFragment", "系统方法检查 有录音权限");
        Logger.debug("ScreenRecordFragment", "PermissionApplyUtil 检查 有录音权限");
        // If storage is not mounted, the method ends with neither recording nor toast.
        if (Environment.getExternalStorageState().equals("mounted")) {
            // 可用空间需大于 300MB
            if (Double.valueOf(((double) AudioUtils.getAvailableSize(AppContextHolder.getInstance().getContext())) / 1048576.0d).doubleValue() > 300.0d) {
                this.container.mUi.prepareScreenRecord();
                this.container.mUi.setScreenRecordMode(4);
                this.container.showScreenRecordFragment();
                return;
            }
            ToastUtils.showToast(this.container.getString(R.string.toast_sceen_record_sdcard_not_available));
        }
    }
}
