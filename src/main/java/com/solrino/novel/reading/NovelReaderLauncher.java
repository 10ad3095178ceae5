/*
 * Opens a novel in one of two readers chosen by novel type: type 1 goes to the activity reader and
 * type 3 to the AVG fragment reader. The progress path first fetches the last-read position
 * through NovelRequestManager and picks the reader inside the response callback. As a result, the
 * screen opens asynchronously or not at all, and two server codes show their message in a dialog
 * instead. The known-chapter path skips the request and builds the progress data locally. The
 * exception is type 3 when not listening, which falls back to the progress path.
 */
package com.solrino.novel.reading;

import android.app.Activity;
import android.content.Context;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.BaseHeader;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.R;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.novel.network.data.DataNovelReadedProgressInfo;
import com.solrino.novel.network.response.ResponseNovelReadedProgress;
import com.solrino.novel.read.ReadNovelActivity;
import com.solrino.novel.read.avg.ReadAvgNovelFragment;

/**
 * 小说阅读器打开入口
 */
public class NovelReaderLauncher {

    /**
     * 先请求阅读进度，再跳转到阅读器
     *
     * @param context 上下文
     * @param type    小说类型（1 或 3），传入 <=0 时使用进度数据中的类型
     * @param novelId 小说 ID
     * @param from    来源标记
     */
    public static void openNovelWithProgress(final Context context,
                                             final int type,
                                             long novelId,
                                             String from,
                                             boolean isListenNovel) {
        requestProgressAndOpen(context, type, novelId, null, from, isListenNovel);
    }

    /**
     * 请求阅读进度，然后打开阅读器
     *
     * @param chapterId 章节 ID，可为 null
     */
    public static void requestProgressAndOpen(final Context context,
                                              final int type,
                                              final long novelId,
                                              final Integer chapterId,
                                              String from,
                                              final boolean isListenNovel) {
        // A null context or a non-positive ID returns silently, sending no request and showing no
        // message.
        if (context == null || novelId <= 0) {
            return;
        }
        NovelRequestManager.getInstance().getReadedProgress(novelId, chapterId, from, new ResponseCallback() {
            @Override
            public void completed(Object response) {
                handleProgress((ResponseNovelReadedProgress) response);
            }

            @Override
            public boolean isDealErrorCode(int code, String msg) {
                // Returns true for the two codes that handleProgress turns into a dialog, and
                // leaves every other code to the base callback's handling.
                if (code == 200133 ||
                        code == 200134) {
                    return true;
                }
                return super.isDealErrorCode(code, msg);
            }

            // A network failure is ignored, so nothing opens and no message is shown.
            @Override
            public void failure(Throwable error) {
            }

            public void handleProgress(ResponseNovelReadedProgress rsp) {
                if (rsp == null) {
                    return;
                }
                // 特定错误码：不进入阅读器，弹出提示框
                BaseHeader header = rsp.getBaseHeader();
                if (header != null) {
                    int code = header.getCode();
                    if (code == 200133
                            || code == 200134) {
                        // A dialog needs a live window, so when the Activity is already finishing
                        // the message falls back to a toast. A non-Activity context always gets
                        // the dialog.
                        if (context instanceof Activity && ((Activity) context).isFinishing()) {
                            ToastUtils.show(header.getMsg());
                        } else {
                            new CommonDialog(context)
                                    .hideTitle()
                                    .setMessage(header.getMsg())
                                    .hideCancelButton()
                                    .setConfirmText(R.string.confirm)
                                    .setCancelOnTouchOutside(true)
                                    .show();
                        }
                        return;
                    }
                }
                DataNovelReadedProgressInfo data = rsp.getData();
                if (data != null) {
                    // A positive type from the caller wins over the server's. For example, type 0
                    // with data type 3 opens the AVG fragment, while type 1 opens the activity
                    // even if the data says 3.
                    int novelType = type > 0 ? type : data.getNovelType();
                    if (novelType == 1) {
                        ReadNovelActivity.start(context, data.getNovelId(),
                                data.getLastReadChapterId(), isListenNovel, false, data);
                    } else if (novelType == 3) {
                        ReadAvgNovelFragment.start(context, data.getNovelId(), isListenNovel, false, data);
                    } else {
                        // Any type other than 1 or 3 stays on the current screen and shows an
                        // error toast.
                        ToastUtils.show(context.getString(R.string.novel_type_error));
                    }
                } else {
                    // A response without data also ends in a toast rather than opening a reader.
                    ToastUtils.show(context.getString(R.string.error_novel_content));
                }
            }
        });
    }

    /**
     * 以已知章节直接打开阅读器
     *
     * @param chapterId 章节 ID
     */
    public static void openNovelAtChapter(Context context, int type, long novelId, long chapterId, boolean isListenNovel) {
        if (context == null || novelId <= 0) {
            return;
        }

        // This case is routed through the progress request with a fixed source tag instead of
        // using the locally built data below.
        if (type == 3 && !isListenNovel) {
            openNovelWithProgress(context, type, novelId, "Android_ReadAvgNovelFragment", false);
            return;
        }

        // Builds the progress object locally instead of fetching it. The caller's chapter ID
        // becomes the last-read chapter, and the content URL is set to the literal "blank".
        DataNovelReadedProgressInfo data = new DataNovelReadedProgressInfo();
        data.setNovelId(novelId);
        data.setLastReadChapterId(chapterId);
        data.setLastReadChapterContentUrl("blank");
        DataLogin login = ServiceHub.getInstance().getAccountService().getLoginData();
        // Without login data, the uid is left at the object's default.
        if (login != null) {
            data.setUid(login.getUid());
        }
        // Types other than 1 or 3 reach neither branch, so the call opens nothing and shows no
        // message.
        if (type == 1) {
            ReadNovelActivity.start(context, data.getNovelId(),
                    data.getLastReadChapterId(), false, isListenNovel, data);
        } else if (type == 3) {
            ReadAvgNovelFragment.start(context, data.getNovelId(), false, isListenNovel, data);
        }
    }

    /**
     * 以已知章节直接打开阅读器，isListenNovel 取 true
     *
     * @param chapterId 章节 ID
     */
    public static void openNovelAtChapterDefault(Context context, int type, long novelId, long chapterId) {
        // Because listening is always on here, type 3 never takes the progress-request route and
        // opens directly with local data.
        openNovelAtChapter(context, type, novelId, chapterId, true);
    }
}
