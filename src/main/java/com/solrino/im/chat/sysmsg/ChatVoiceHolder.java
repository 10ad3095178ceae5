/*
 * Binds a voice message on top of the avatar row. The bubble's duration and playing animation come
 * from the message's audio content. A tap hands the audio URL and position to the listener unless
 * voice is disabled for this holder. For items whose isShowName is false, the voice view, or else
 * its status layout, is centred vertically.
 */
package com.solrino.im.chat.sysmsg;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.utils.ToastUtils;
import com.solrino.im.R;
import com.solrino.im.chat.base.ChatMessageAdapter.AudioController;
import com.solrino.im.chat.base.ChatMessageAdapter.MsgListener;
import com.solrino.library.view.ChatVoiceView;

/**
 * Description:音频
 */

public abstract class ChatVoiceHolder extends ChatAvatarHolder {
    public ChatVoiceView voiceView;
    LinearLayout voiceLayout;
    private LinearLayout voiceStatusLayout;
    private boolean isSelf;
    /**
     * Fixed at construction; when true, every tap only shows a hint.
     */
    private final boolean voiceDisabled;

    ChatVoiceHolder(View itemView, LayoutInflater inflater, boolean isShowName, boolean isShowLiving,
                    MsgListener msgListener, AudioController statusProvider, boolean voiceDisabled) {
        super(itemView, inflater, isShowName, isShowLiving, msgListener, statusProvider);
        isSelf = isShowName;
        this.voiceDisabled = voiceDisabled;
        voiceView = (ChatVoiceView) itemView.findViewById(R.id.cvv_voice);
        voiceLayout = (LinearLayout) itemView.findViewById(R.id.ll_chat_voice);
        voiceStatusLayout = (LinearLayout) itemView.findViewById(R.id.ll_voice_status_layout);
    }

    @Override
    public void bindData(final DataChatMsgContent data, int position, long preTimTamp) {
        super.bindData(data, position, preTimTamp);
        // A fresh listener each bind captures the current message and position.
        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(voiceDisabled){
                    ToastUtils.showHint(context.getResources().getString(com.solrino.base.R.string.chat_dialog_no_voice));
                    return;
                }
                if ( data != null && data.getAudioContentResp() != null && msgListener != null) {
                    // Playback is left to the listener, which receives the audio URL through
                    // onTextClick.
                    msgListener.onTextClick(data.getAudioContentResp().getAudioUrl(), position);
                }
            }
        });
        if (data != null && data.getAudioContentResp() != null) {
            // The duration shown is capped at 60: 75 shows 60, while 42 shows 42.
            if (data.getAudioContentResp().getAudioDuration() > 60) {
                voiceView.setVoiceTime(60);
            } else {
                voiceView.setVoiceTime((int) data.getAudioContentResp().getAudioDuration());
            }
            // Playing state is stored on the message, so each bind starts or stops the animation
            // to match it on a reused view.
            if (data.isAudioPlaying()) {
                voiceView.startPlayAnim();
            } else {
                voiceView.stopPlayAnim();
            }
        }
        if (!isSelf) {

            RelativeLayout.LayoutParams lpVoice;
            // The voice view's params are preferred; the status layout is used when the voice view
            // is not inside a RelativeLayout.
            if (voiceView != null && voiceView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                lpVoice = (RelativeLayout.LayoutParams) voiceView.getLayoutParams();
                lpVoice.addRule(RelativeLayout.CENTER_VERTICAL);
                voiceView.setLayoutParams(lpVoice);
            } else if (voiceStatusLayout != null && voiceStatusLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                lpVoice = (RelativeLayout.LayoutParams) voiceStatusLayout.getLayoutParams();
                lpVoice.addRule(RelativeLayout.CENTER_VERTICAL);
                voiceStatusLayout.setLayoutParams(lpVoice);
            }
        }
    }
}
