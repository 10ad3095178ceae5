/*
 * Provides the shared binding step for a row in the dialog list. bindStage attaches a debounced
 * click to whatever getContentView returns, then fills the comment badge, the typed text, the
 * avatar and name, and finally passes the dialog material to the subclass's bindDialog. Subclasses
 * supply the views through the RoleView getters. They may override isNameVisible or
 * isTypewriterEnabled to change the flags bindStage passes along.
 */
package com.solrino.novel.read.role;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataChapterDetail;
import com.solrino.library.view.DebouncedClickListener;

public abstract class BaseDialogViewHolder extends RecyclerView.ViewHolder implements RoleView, RoleTextAccess {

    /**
     * Read when a click happens, not when the click handler is wired, so a listener set after
     * bindStage still gets later clicks; while null, clicks do nothing.
     */
    public RoleClickListener listener;

    public BaseDialogViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public View getContentView() {
        return itemView;
    }

    @Override
    public void bindStage(final IAvgNovelStage baseAvgActivity, Context context, final DataChapterDetail.DialogRespsBean dialogRespsBean
            , final int position) {
        // Subclasses may return null or another view here (image rows return their picture), so
        // the click target follows this getter.
        if (getContentView() != null) {
            getContentView().setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (BaseDialogViewHolder.this.listener != null) {
                        BaseDialogViewHolder.this.listener.onDialogContentClick(dialogRespsBean, position, isNameVisible());
                    }
                }
            });
        }
        if (getExtraView() != null) {
            // The row's view type is the bubble style type that bindCommentCount maps to its artwork.
            DialogViewHelper.bindCommentCount(getExtraView(), dialogRespsBean.getCommentCount(), getItemViewType());
        }

        this.setTypingContent(dialogRespsBean.getContent(), isTypewriterEnabled());

        DataChapterDetail.DialogRespsBean.RoleRespBean roleRespBean = dialogRespsBean.getRoleResp();
        // When the dialog has no role, loadAvatar and setName are not called, so the avatar and
        // name views keep whatever they showed before.
        if (roleRespBean != null) {
            loadAvatar(roleRespBean.getCoverPicUrl());
            setName(roleRespBean.getName());
        }

        // The audio-playing flag is passed into bindDialog's isAction parameter.
        this.bindDialog(dialogRespsBean.getDialogMaterialResp(), listener, position,
                dialogRespsBean.isAudioPlaying(), dialogRespsBean.getRoleResp());

    }

    /**
     * 设置点击item的listener
     */
    @Override
    public void setClickListener(RoleClickListener listener) {
        this.listener = listener;
    }

    /**
     * 是否用昵称
     */
    @Override
    public boolean isNameVisible() {
        return false;
    }

    /**
     * Passed as the animation flag to setTypingContent on every bind.
     */
    protected boolean  isTypewriterEnabled(){
        return true;
    }
}
