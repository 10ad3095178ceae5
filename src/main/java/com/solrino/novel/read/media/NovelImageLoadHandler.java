/*
 * Preloads chapter images on its own HandlerThread looper, using three kinds of messages. A dialog
 * list is consumed one dialog per message, 500 ms apart, preloading each dialog's background
 * picture. A single dialog preloads its background, or for content type 4 requests images for each
 * branch target chapter. A URL list is consumed one URL per message with no delay. Image URLs
 * returned by NovelRequestManager are fed into the URL queue. Lists carried in messages are shrunk
 * by removal, so the handler owns them; queueDialogs therefore copies its input first.
 * loadChapterImages and queueDialogs clear all pending messages first, so new work replaces older
 * queued work.
 */
package com.solrino.novel.read.media;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.solrino.base.bean.data.DataChapterDetail;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.network.ResponseCallback;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.novel.network.data.DataNovelImages;
import com.solrino.novel.network.response.ResponseNovelImages;

import java.util.ArrayList;
import java.util.List;

public class NovelImageLoadHandler extends Handler {

    private static String TAG = "LoadNovelImageHandler";
    /**
     * novelId is fixed at creation. chapterId is the current chapter, sent with every image
     * request and changed by setChapterId.
     */
    private String novelId;
    private long chapterId;

    private static final int MSG_NONE = -1;
    private static final int MSG_DIALOG_LIST = 0;
    private static final int MSG_SINGLE_DIALOG = 1;
    private static final int MSG_IMAGE_URLS = 2;

    /**
     * 在新的 HandlerThread 上创建一个图片预加载 handler
     */
    public static NovelImageLoadHandler create(Context context, String novelId, long chapterId) {
        // The context hash code keeps thread names distinct per screen. The thread must be started
        // before getLooper, which returns null for a thread that has not started.
        HandlerThread handlerThread = new HandlerThread("LoadNovelImageHandler." + context.hashCode());
        handlerThread.start();
        return new NovelImageLoadHandler(handlerThread.getLooper(), novelId, chapterId);
    }

    private NovelImageLoadHandler(Looper looper, String novelId, long chapterId) {
        super(looper);
        this.novelId = novelId;
        this.chapterId = chapterId;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_DIALOG_LIST:
                // The list must be mutable, because the head is removed on each pass.
                List<DataChapterDetail.DialogRespsBean> dialogsList = (List<DataChapterDetail.DialogRespsBean>) msg.obj;
                // An empty list is the normal end of the chain: no further message is scheduled.
                if (dialogsList == null || dialogsList.size() == 0) {
                    Logger.error(TAG, "find all images for this chapter.");
                    return;
                }

                // 从前向后开始缓存
                DataChapterDetail.DialogRespsBean dialog = dialogsList.remove(0);
                // The list shrinks by one per pass. For example, three dialogs queued by
                // queueDialogs are handled at about 0.5, 1.0 and 1.5 s, and the message at 2.0 s
                // finds the list empty and stops.
                DataChapterDetail.DialogRespsBean.DialogMaterialResp material = dialog.getDialogMaterialResp();

                // A dialog without a background URL is skipped, but the chain still continues with
                // the rest of the list.
                if (material != null
                        && material.getBackPicResource() != null
                        && !TextUtils.isEmpty(material.getBackPicResource().getUrl())) {
                    String nextUrl = material.getBackPicResource().getUrl();
                    // The load result is not used; the callback has no overridden methods.
                    ImageLoader.preload(nextUrl, new ImageLoadCallback() {
                    });
                }
                sendDialogListDelayed(dialogsList);
                break;
            case MSG_SINGLE_DIALOG:
                DataChapterDetail.DialogRespsBean rightDialog = (DataChapterDetail.DialogRespsBean) msg.obj;
                if (rightDialog == null) {
                    return;
                }
                // For content type 4, the options are read as branch jumps. Each target chapter id
                // above 0 gets an image request with limit 1.
                if (rightDialog.getContentType() == 4) {
                    if (rightDialog.getOptionsList() != null && rightDialog
                            .getOptionsList().size() > 0) {
                        for (int i = 0; i < rightDialog.getOptionsList().size(); i++) {
                            DataChapterDetail.BranchJumpBean branch = rightDialog
                                    .getOptionsList().get(i);
                            if (branch.getTargetChapterId() > 0) {
                                requestNovelImages(branch.getTargetChapterId(), 1);
                            }
                        }
                    }
                } else {
                    if (rightDialog.getDialogMaterialResp() == null || rightDialog
                            .getDialogMaterialResp().getBackPicResource() == null
                            || TextUtils.isEmpty(rightDialog.getDialogMaterialResp()
                            .getBackPicResource().getUrl())) {
                        // A missing background is only logged; there is no list to continue with.
                        Logger.error(TAG, "there is no next image.");
                    } else {
                        String nextUrl = rightDialog.getDialogMaterialResp().getBackPicResource().getUrl();
                        ImageLoader.preload(nextUrl, new ImageLoadCallback() {
                        });
                    }

                }
                break;
            case MSG_IMAGE_URLS:
                // The list arrives straight from sendImageUrls, so a response's resource list is
                // emptied by this loop.
                List<String> imageUrls = (List<String>) msg.obj;
                if (imageUrls == null || imageUrls.size() == 0) {
                    Logger.error(TAG, "find all images for this chapter.");
                    return;
                }
                // 从前向后开始缓存
                String url = imageUrls.remove(0);
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.preload(url, new ImageLoadCallback() {
                    });
                }
                // Reposting without delay processes one URL per looper pass, so other queued
                // messages can run between URLs.
                sendImageUrls(imageUrls);
                break;
        }
    }


    /**
     * Affects only requests made after this call; requests already sent keep the old id.
     */
    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public void sendImageUrls(List<String> urls) {
        Message message = Message.obtain();
        message.what = MSG_IMAGE_URLS;
        message.obj = urls;
        sendMessage(message);
    }

    /**
     * The target chapterId parameter shadows the field. this.chapterId is sent as the current
     * chapter and the parameter is sent as a string. A null limit is passed through unchanged, and
     * failures are ignored.
     */
    public void requestNovelImages(long chapterId, Integer limit) {
        NovelRequestManager.getInstance().getNovelImages(novelId, this.chapterId, Long.toString(chapterId), 8, limit,
                new ResponseCallback<ResponseNovelImages>() {
            @Override
            public void completed(ResponseNovelImages responseNovelImages) {
                handleImages(responseNovelImages);
            }

            @Override
            public void failure(Throwable throwable) {
            }

            public void handleImages(ResponseNovelImages responseNovelImages) {
                DataNovelImages dataNovelImages = responseNovelImages.getData();
                // A missing or empty resource list queues nothing.
                if (dataNovelImages != null && dataNovelImages.getResourceList() != null && dataNovelImages
                        .getResourceList().size() > 0) {
                    sendImageUrls(dataNovelImages.getResourceList());
                }
            }
        });
    }

    /**
     * 清空待处理消息，并请求指定章节的图片进行预加载
     *
     * @param nextChapterId 待预加载的章节id
     */
    public void loadChapterImages(long nextChapterId) {
        // Clearing first stops a previous chapter's queue. A network request already in flight can
        // still add its URLs later.
        cancelPendingMessages();
        requestNovelImages(nextChapterId, null);
    }

    public void queueDialogs(List<DataChapterDetail.DialogRespsBean> dialogsList) {
        cancelPendingMessages();
        // A copy is queued so that removing items while processing never alters the caller's list.
        List<DataChapterDetail.DialogRespsBean> dialogs = new ArrayList<>();
        dialogs.addAll(dialogsList);
        sendDialogListDelayed(dialogs);
    }

    private void sendDialogListDelayed(List<DataChapterDetail.DialogRespsBean> dialogsList) {
        Message message = Message.obtain();
        message.what = MSG_DIALOG_LIST;
        message.obj = dialogsList;
        // The 500 ms delay spaces dialog preloads apart, and this same method also schedules every
        // later step of the chain.
        sendMessageDelayed(message, 500);
    }

    /**
     * Does not clear pending messages, so this request runs alongside any queued list.
     */
    public void loadDialogImage(DataChapterDetail.DialogRespsBean dialog) {
        sendDialogMessage(dialog);
    }

    private void sendDialogMessage(DataChapterDetail.DialogRespsBean dialog) {
        Message message = Message.obtain();
        message.what = MSG_SINGLE_DIALOG;
        message.obj = dialog;
        sendMessage(message);
    }


    /**
     * 判断是否还有待缓存内容
     */
    public boolean hasPendingMessages() {
        // Only queued messages count; network requests in flight are not seen here.
        return (hasMessages(MSG_DIALOG_LIST) || hasMessages(MSG_SINGLE_DIALOG)
                || hasMessages(MSG_IMAGE_URLS));
    }

    /**
     * 清空消息队列
     */
    public void cancelPendingMessages() {
        removeMessages(MSG_DIALOG_LIST);
        removeMessages(MSG_SINGLE_DIALOG);
        removeMessages(MSG_IMAGE_URLS);
    }
}
