/*
 * Serves as a placeholder row that holds only a blank spacer view. Each of its RoleView methods is
 * a no-op or returns null, so callers must handle a null header, footer, content, voice and extra
 * view. Binding a stage only resizes the row, taking the height from
 * DialogViewHelper.AVG_BLANK_VIEW_OFFSET.
 */
package com.solrino.novel.read.role;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.bean.data.DataChapterDetail;
import com.solrino.novel.R;

public class EmptyRoleViewHolder extends BaseDialogViewHolder {

    public View emptyView;

    public EmptyRoleViewHolder(View itemView) {
        super(itemView);
        // The spacer is looked up once, and setEmptyHeight needs it to be there.
        emptyView = itemView.findViewById(R.id.fl_empty);
    }

    @Override
    public void setTypingContent(CharSequence content, boolean animate) {

    }

    @Override
    public void setName(CharSequence name) {

    }

    @Override
    public void loadAvatar(String url) {

    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public View getVoiceView() {
        return null;
    }

    @Override
    public TextView getExtraView() {
        return null;
    }

    @Override
    public void bindDialog(DataChapterDetail.DialogRespsBean.DialogMaterialResp dialogMaterialResp, RoleClickListener callback, int pos, boolean isTyping, DataChapterDetail.DialogRespsBean.RoleRespBean currentRole) {

    }

    @Override
    public void bindStage(IAvgNovelStage iAvgStage, Context context, DataChapterDetail.DialogRespsBean dialogRespsBean, int index) {
        // An offset of 0 skips resizing, so the row keeps the height it was inflated with.
        if (DialogViewHelper.AVG_BLANK_VIEW_OFFSET != 0) {
            setEmptyHeight(DialogViewHelper.AVG_BLANK_VIEW_OFFSET);
        }
    }

    public void setEmptyHeight(int height) {
        // Returns early when the row or the spacer view is missing, so binding an unfinished holder does
        // nothing.
        if (itemView == null || emptyView == null) {
            return;
        }

        // The params come from emptyView but are set on the row, so both views end up sharing the same
        // params object.
        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
        // Changing the height here also changes emptyView's own params object.
        layoutParams.height = height;
        itemView.setLayoutParams(layoutParams);
    }

}
