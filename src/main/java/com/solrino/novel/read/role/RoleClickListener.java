/*
 * Lists the callbacks a dialog row fires: content taps with the typing state, voice taps with the
 * audio URL and position, and picks of branch options.
 */
package com.solrino.novel.read.role;

import com.solrino.base.bean.data.DataChapterDetail;

public interface RoleClickListener {
    /**
     * 对话内容点击
     *
     * @param isTyping        是否正在输出
     */
    void onDialogContentClick(DataChapterDetail.DialogRespsBean dialogRespsBean, int pos, boolean isTyping);

    /**
     * 对话CV播放点击
     */
    void onDialogCVPlayClick(String url, int pos);

    void onBranchClick(DataChapterDetail.DialogRespsBean branch, DataChapterDetail.BranchJumpBean option);
}
