/*
 * A rotating icon that reflects background-music state and reports taps as play or pause requests.
 * setStatus maps each state code to a visibility, a background icon and a rotation action. onClick
 * reads the rotation status from the parent class: when it is 1, it asks the registered callback
 * to play, and otherwise to pause. The view registers itself as its own click listener, so a later
 * setOnClickListener call on it would replace this behaviour.
 */
package com.solrino.kilanovel.tabhome.tabnovel;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.solrino.kilanovel.R;
import com.solrino.kilanovel.view.RotateImageView;

public class NovelAudioView extends RotateImageView implements View.OnClickListener {

    /**
     * These codes are negative so they cannot clash with the raw codes 1 and 2 that setStatus also
     * accepts.
     */
    public static final int STATE_HIDDEN = -1;
    public static final int STATE_SHOWN = -2;
    public static final int STATE_MUTED = -3;
    public static final int STATE_PLAYING = -4;
    private PlayStatusCallBack playStatusCallBack;

    public NovelAudioView(Context context) {
        this(context, null);
    }

    public NovelAudioView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NovelAudioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 点击动作是播放or暂停
        if (getCurStatus() == 1) {
            if (playStatusCallBack != null) {
                playStatusCallBack.onPlayToggled(true);
            }
        } else {
            if (playStatusCallBack != null) {
                playStatusCallBack.onPlayToggled(false);
            }
        }
    }

    public interface PlayStatusCallBack {
        /**
         * 点击动作是动画的播放和暂停
         */
        void onPlayToggled(boolean play);
    }

    public void setOnPlayStatusCallBack(PlayStatusCallBack playStatusCallBack) {
        this.playStatusCallBack = playStatusCallBack;
    }

    public void setStatus(int status) {
        switch (status) {
            case STATE_HIDDEN:// 隐藏图标，停止播放
                setVisibility(GONE);
                stopRotate();
                break;
            case STATE_SHOWN:// 显示图标，等待播放
                setVisibility(VISIBLE);
                break;
            case STATE_MUTED:// 显示图标，处于等待的mute状态
                setVisibility(VISIBLE);
                setBackgroundResource(R.drawable.icon_novel_bgm_mute);
                stopRotate();
                break;
            case STATE_PLAYING:// 播放中
                setVisibility(VISIBLE);
                setBackgroundResource(R.drawable.icon_novel_bgm);
                toggleRotate();
                break;

            // The raw codes 1 and 2 change only visibility and rotation and keep the current
            // background icon. Values not listed in the switch are ignored.
            case 1:
                setVisibility(VISIBLE);
                startRotate();
                break;
            case 2:
                setVisibility(VISIBLE);
                stopRotate();
                break;
        }
    }
}
