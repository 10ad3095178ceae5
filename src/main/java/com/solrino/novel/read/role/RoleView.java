/*
 * Sets out what each dialog row holder provides: setting text with optional typing, a name and an
 * avatar; exposing its header, footer, content and voice views, which may be null as in the empty
 * row; and binding a dialog entry or a stage slot.
 */
package com.solrino.novel.read.role;

import android.content.Context;
import android.view.View;

import com.solrino.base.bean.data.DataChapterDetail;

public interface RoleView {
    void setTypingContent(CharSequence content, boolean animate);

    void setClickListener(RoleClickListener listener);

    void setName(CharSequence name);

    void loadAvatar(String url);

    View getHeaderView();

    View getFooterView();

    View getContentView();

    View getVoiceView();

    void bindDialog(DataChapterDetail.DialogRespsBean.DialogMaterialResp dialogMaterialResp, RoleClickListener callback, int pos, boolean isTyping, DataChapterDetail.DialogRespsBean.RoleRespBean currentRole);

    void bindStage(IAvgNovelStage iAvgStage, Context context, DataChapterDetail.DialogRespsBean dialogRespsBean, int index);
}
