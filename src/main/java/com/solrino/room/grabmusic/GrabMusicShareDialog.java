/*
 * Extends the shared share dialog so that its save-to-local action captures a given view as a
 * bitmap and stores it in the system gallery. The dialog registers on the event bus when shown and
 * unregisters when dismissed, so it only receives share events while visible. It acts only on save
 * events whose sender hash matches its request code, and it forwards dismissal to an optional
 * listener.
 */
package com.solrino.room.grabmusic;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

import com.solrino.base.event.bus.BusProvider;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.ShareDialog;
import com.solrino.room.R;
import com.squareup.otto.Subscribe;

/**
 * 结果页的分享面板：分享直播间；“保存到本地”把页面上的截图区域存进相册
 */
public class GrabMusicShareDialog extends ShareDialog {

    public interface ShareDismissListener {
        void onDismiss();
    }

    private final View screenshotView;
    private int requestCode;
    private ShareDismissListener shareDismissListener;

    public GrabMusicShareDialog(Activity activity, View screenshotView) {
        super(activity);
        this.screenshotView = screenshotView;
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BusProvider.getInstance().unregister(GrabMusicShareDialog.this);
                if (shareDismissListener != null) {
                    shareDismissListener.onDismiss();
                }
            }
        });
    }

    public GrabMusicShareDialog setData(long roomId, int type) {
        setRoomInfo(roomId, type);
        return this;
    }

    /**
     * 发起分享的页面，分享结果事件带着它
     */
    public GrabMusicShareDialog setRequestCode(int requestCode) {
        // The value is stored for the event filter and also handed to setSenderId. Without this
        // call, the filter compares sender hashes against 0.
        this.requestCode = requestCode;
        setSenderId(requestCode);
        return this;
    }

    public void setShareDismissListener(ShareDismissListener listener) {
        this.shareDismissListener = listener;
    }

    @Override
    public void show() {
        BusProvider.getInstance().register(this);
        super.show();
    }

    @Subscribe
    public void onShareEvent(ShareEvent event) {
        if (event.getType() == ACTION_SAVE_LOCAL && event.getSenderHash() == requestCode) {
            saveScreenshot();
        }
    }

    private void saveScreenshot() {
        // A view that has not been laid out has zero size, and Bitmap.createBitmap rejects zero
        // dimensions, so nothing is saved in that case.
        if (screenshotView == null || screenshotView.getWidth() <= 0 || screenshotView.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(screenshotView.getWidth(), screenshotView.getHeight(),
                Bitmap.Config.ARGB_8888);
        screenshotView.draw(new Canvas(bitmap));
        String uri = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap,
                "share_" + System.currentTimeMillis(), null);
        // insertImage returns null when the insert fails, and that null selects the failure
        // message.
        ToastUtils.show(getContext().getString(uri != null ? R.string.save_picture_success : R.string.save_picture_failed));
    }
}
