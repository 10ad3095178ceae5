/*
 * Validates and sends a chapter title for the name editor. initArguments must run first, because
 * it stores the novel and chapter ids that submitChapterName later sends; the fragment calls it
 * from onCreateViewExecute. submitChapterName trims the text, shows a waiting dialog and issues
 * the request. The callback then dismisses the dialog and either reports the returned chapter to
 * the view or shows the response message.
 */
package com.solrino.novel.write.story.chapter.edit;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;

import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.response.ResponseChapterInfo;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.novel.R;
import com.solrino.novel.network.NovelRequestManager;

public class EditChapterNamePresenter extends BasePresenter<EditChapterNameView> {

    public static final String KEY_CHAPTER_NAME = "chapter_name";
    public static final String KEY_CHAPTER_ID = "chapter_id";
    public static final String KEY_NOVEL_ID = "novel_id";
    public static final String KEY_NOVEL_STATUS = "novel_status";

    private long novelId;
    private long chapterId;

    /**
     * Missing ids default to 0. A null or empty name leaves the field blank instead of calling
     * showChapterName.
     */
    public void initArguments(Bundle bundle) {
        if (bundle != null) {
            String chapterName = bundle.getString(KEY_CHAPTER_NAME);
            novelId = bundle.getLong(KEY_NOVEL_ID, 0);
            chapterId = bundle.getLong(KEY_CHAPTER_ID, 0);
            if (!TextUtils.isEmpty(chapterName)) {
                getUI().showChapterName(chapterName);
            }
        }
    }

    public void submitChapterName(Editable text) {
        // Whitespace-only input such as "   " trims to empty and is rejected with a toast, so no
        // request is made.
        if (text == null || TextUtils.isEmpty(text.toString().trim())) {
            ToastUtils.showToast(getString(R.string.edit_chapter_name_null));
            return;
        }

        getUI().showWaitingDialog();
        String name = text.toString().trim();

        // The price editor fills the two trailing positions with the price and the
        // apply-to-other-chapters flag; here both are null.
        NovelRequestManager.getInstance().getChapterInfo(EditChapterNameFragment.TAG, novelId, chapterId, name, null, null, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleChapterInfo((ResponseChapterInfo) data);
            }

            public void handleChapterInfo(ResponseChapterInfo responseChapterInfo) {
                // Skips all UI work if the view is gone by the time the response arrives.
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                if (responseChapterInfo != null) {
                    ChaptersBean data = responseChapterInfo.getData();
                    if (responseChapterInfo.isSuccess()) {
                        // Reports the fields of the returned ChaptersBean rather than the name
                        // that was submitted.
                        getUI().onNameUpdated(data.getNovelId(), data.getChapterId(), data.getTitle(), data.getStatus());
                    } else {
                        if (responseChapterInfo.getBaseHeader() != null) {
                            getUI().showToast(responseChapterInfo.getBaseHeader().getMsg());
                        }
                    }
                }
            }

            @Override
            public void failure(Throwable e) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
            }
        });
    }
}
