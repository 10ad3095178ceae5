/*
 * Shows one role's dialog line in the reading list: a name, an avatar, the text and a voice
 * button, all held in public view fields that this class never assigns. The name, avatar and text
 * setters do nothing when their view is null, so a layout can leave any of them out. Text is typed
 * out only when the content view is a TypeTextView and animation is asked for, and isTyping and
 * stopTyping query that same view. bindDialog connects the voice button to the RoleClickListener
 * and starts or resets its frame animation.
 */
package com.solrino.novel.read.role;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataChapterDetail;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.UrlUtils;
import com.solrino.novel.R;
import com.solrino.novel.read.view.TypeTextView;

public abstract class DialogRoleViewHolder extends BaseDialogViewHolder {

    public TextView nameView;

    public ImageView avatarView;

    public TextView contentView;

    public TextView extraView;

    public ImageView voiceView;


    public DialogRoleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected boolean isTypewriterEnabled() {
        // Typewriter output is on only for the row at adapter position 0.
        return getAdapterPosition() == 0;
    }

    @Override
    public void loadAvatar(String url) {
        if (avatarView != null) {
            // Local paths go through loadImage with the view's context, and any other URL goes
            // through displayAvatar. Both fall back to pic_me_avatar.
            if (UrlUtils.isLocalPath(url)) {
                ImageLoader.loadImage(avatarView.getContext(), url, avatarView, R.drawable.pic_me_avatar);
            } else {
                ImageLoader.displayAvatar(url, avatarView, R.drawable.pic_me_avatar);
            }
        }
    }

    @Override
    public void setName(CharSequence name) {
        if (nameView != null) {
            nameView.setText(name);
        }
    }

    @Override
    public void setTypingContent(CharSequence content, boolean animate) {
        if (contentView != null) {
            // Both conditions are needed: a plain TextView, or animate set to false, gets the
            // whole text at once.
            if (contentView instanceof TypeTextView && animate) {
                TypeTextView typeAnimTextView = (TypeTextView) contentView;
                // Clears the old text before the new typing run. Null content becomes an empty
                // string because typeAfterDelay takes a String, and 1000 and 180 are passed as the
                // typing limit and delay.
                typeAnimTextView.setText(null);
                typeAnimTextView.setMaxTypingCount(1000);
                typeAnimTextView.typeAfterDelay(content == null ? "" : content.toString(), 180);
            } else {
                contentView.setText(content);
            }
        }
    }

    /**
     * Returns false for a plain TextView, so callers treat such a row as already finished typing.
     */
    public boolean isTyping() {
        if (contentView instanceof TypeTextView) {
            return ((TypeTextView) contentView).isTyping();
        }
        return false;
    }

    public void stopTyping() {
        if (contentView instanceof TypeTextView) {
            ((TypeTextView) contentView).stopTyping();
        }
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public TextView getExtraView() {
        return extraView;
    }

    @Override
    public View getVoiceView() {
        return voiceView;
    }

    @Override
    public void bindDialog(DataChapterDetail.DialogRespsBean.DialogMaterialResp dialogMaterialResp, RoleClickListener callback, int pos, boolean isTyping, DataChapterDetail.DialogRespsBean.RoleRespBean currentRole) {
        // Declared final so that the click listener below can capture it.
        final DataMediaRes voiceRes;
        if (dialogMaterialResp == null) {
            // With no material, the button is hidden and its animation is left as it was.
            voiceView.setVisibility(View.GONE);
        } else {
            // 获取Voice，可能为null，为null则不显示声音键
            voiceRes = dialogMaterialResp.getVoiceResource();
            if (voiceRes == null || TextUtils.isEmpty(voiceRes.getUrl())) {
                voiceView.setVisibility(View.GONE);
            } else {
                voiceView.setVisibility(View.VISIBLE);
                // The callback and pos are captured at bind time, so a later click reports the
                // position this row had when it was bound.
                voiceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callback != null) {
                            callback.onDialogCVPlayClick(voiceRes.getUrl(), pos);
                        }
                    }
                });
            }
            // The drawable is read even when the button was just hidden, so the animation state is
            // still updated.
            AnimationDrawable voiceAnimationDrawable = (AnimationDrawable) voiceView.getDrawable();
            if (isTyping) {
                voiceAnimationDrawable.start();
            } else {
                if (voiceAnimationDrawable.isRunning()) {
                    voiceAnimationDrawable.stop();
                }
                // 更新默认图片
                if (currentRole == null || currentRole.getRoleId() == 0) {
                    voiceView.setImageResource(R.drawable.anim_novel_voice_left);
                } else {
                    if (currentRole.getIsLeader() == 1) {
                        voiceView.setImageResource(R.drawable.anim_novel_voice_right);
                    } else {
                        voiceView.setImageResource(R.drawable.anim_novel_voice_left);
                    }
                }
            }
        }
    }
}
