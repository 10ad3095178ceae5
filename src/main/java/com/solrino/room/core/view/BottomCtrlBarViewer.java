/*
 * Builds the viewer's bottom control bar by inflating a layout of buttons into this LinearLayout,
 * then funnels every button tap through its own onClick into one external listener. The overridden
 * setOnClickListener stores that listener instead of attaching it to the bar, so callers tell
 * buttons apart by the id of the view passed back. Showing the select-picture or mute-mic button
 * swaps the wide long-message entry for the compact short-message button, and hiding either swaps
 * it back. The "more" button also owns a red dot, and a per-account preference persists that the
 * dot was dismissed.
 */
package com.solrino.room.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.SpUtils;
import com.solrino.room.R;
import com.solrino.room.view.BottomControlView;

/**
 * 直播间底部控制条 - viewer
 */
public class BottomCtrlBarViewer extends LinearLayout implements View.OnClickListener {

    private BottomControlView btnConnectMicViewers; // 上麦按钮
    private BottomControlView btnQuestionViewers; // 答题按钮
    private BottomControlView btnGiftViewers; // 礼物按钮
    private BottomControlView btnLiveMsgShortViewers; // 短消息按钮
    private TextView liveMsgLongViewers; // 长消息按钮
    /**
     * Receives every forwarded button click. While it is null, taps are swallowed by onClick and
     * reach no one.
     */
    private View.OnClickListener clickListener;
    private BottomControlView btnPersonalMsgViewers;// 私信
    private BottomControlView btnMuteMicViewers; // 麦克风
    private BottomControlView btnSelectPicViewer;
    private BottomControlView btnShowMoreViewer;
    /**
     * Wrapper of the long-message field. setShortMsgVisible hides and shows this container rather
     * than the TextView inside it.
     */
    private View flLiveMsgLongViewers;
    private TextView micerUploadProgress;

    public BottomCtrlBarViewer(Context context) {
        super(context);
        initView(context);
    }

    public BottomCtrlBarViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BottomCtrlBarViewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Stores the listener rather than registering it on the bar, so taps on the bar's own
     * background never reach it. Passing null stops all forwarding.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    /**
     * Any Throwable from inflation or lookup is only logged, leaving later fields null. That is
     * why most setters below check for null before touching a button.
     */
    private void initView(Context context) {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_ctrl_bar_viewer, this);
            liveMsgLongViewers = view.findViewById(R.id.btn_live_msg_long_viewers);
            flLiveMsgLongViewers = view.findViewById(R.id.fl_live_msg_long_viewers);

            btnConnectMicViewers = view.findViewById(R.id.btn_connect_mic_viewers);
            btnQuestionViewers =  view.findViewById(R.id.btn_question_viewers);
            btnGiftViewers = view.findViewById(R.id.btn_gift_viewers);
            btnShowMoreViewer = view.findViewById(R.id.btn_live_show_more_viewer);
            btnPersonalMsgViewers = view.findViewById(R.id.btn_personal_msg_viewers);
            btnLiveMsgShortViewers = view.findViewById(R.id.btn_live_msg_short_viewers);
            btnMuteMicViewers = view.findViewById(R.id.btn_mute_mic_viewers);
            btnSelectPicViewer = view.findViewById(R.id.btn_select_pic_viewer);
            // The progress text lives inside the select-picture control, so it is looked up there
            // rather than in the whole inflated tree.
            micerUploadProgress = btnSelectPicViewer.findViewById(R.id.tv_micer_upload_progress);

            // Runs only after every lookup succeeded, because it dereferences each button without
            // a null check.
            bindClickListeners();
        } catch (Throwable e) {
            Logger.error("BottomCtrlBarViewer ", e);
        }
    }

    private void bindClickListeners() {
        liveMsgLongViewers.setOnClickListener(this);
        btnConnectMicViewers.setOnClickListener(this);
        btnQuestionViewers.setOnClickListener(this);
        btnGiftViewers.setOnClickListener(this);
        btnShowMoreViewer.setOnClickListener(this);
        btnLiveMsgShortViewers.setOnClickListener(this);
        btnMuteMicViewers.setOnClickListener(this);
        btnSelectPicViewer.setOnClickListener(this);
        btnPersonalMsgViewers.setOnClickListener(this);
    }

    /**
     * The dot shows only when the caller asks for it and the stored flag for the current account
     * is still true. The flag defaults to true when nothing has been stored. For example,
     * updateRedPoint(true) on a fresh account shows the dot, but after one tap on "more" the flag
     * is false and the same call hides it.
     */
    public void updateRedPoint(boolean redPoint) {
        if (redPoint) {
            // The key is the shared constant followed by the user id, so each account keeps its
            // own dismissal state.
            boolean show = (boolean) SpUtils.get(
                    getContext(), AppConstants.showBtnMoreRedPointFlag + ServiceHub.getInstance().getAccountService().getUid(), true);
            if (show) {
                btnShowMoreViewer.setRedPointVisibility(true);
            } else {
                btnShowMoreViewer.setRedPointVisibility(false);
            }

        } else {
            btnShowMoreViewer.setRedPointVisibility(false);
        }
    }

    /**
     * Every known id is forwarded unchanged to the external listener, and unknown ids are ignored.
     * Only the "more" button does extra work before forwarding.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_live_msg_short_viewers) {
            if (null != clickListener) {
                clickListener.onClick(v);
            }
        } else if (v.getId() == R.id.btn_live_msg_long_viewers) {
            if (null != clickListener) clickListener.onClick(v);

        } else if (v.getId() == R.id.btn_select_pic_viewer) {
            if (null != clickListener) {
                clickListener.onClick(v);
            }

        } else if (v.getId() == R.id.btn_mute_mic_viewers) {
            if (null != clickListener) {
                clickListener.onClick(v);
            }

        } else if (v.getId() == R.id.btn_connect_mic_viewers) { //上麦
            if (null != clickListener) {
                clickListener.onClick(v);
            }

        } else if (v.getId() == R.id.btn_question_viewers) { // 答题
            if (null != clickListener) {
                clickListener.onClick(v);
            }

        } else if (v.getId() == R.id.btn_gift_viewers) { // 礼物
            if (null != clickListener) clickListener.onClick(v);

        } else if (v.getId() == R.id.btn_live_show_more_viewer) { // 展示更多
            // Persists the dismissal before hiding the dot, so a later updateRedPoint(true) for
            // this account keeps it hidden.
            SpUtils.put(
                    getContext(), AppConstants.showBtnMoreRedPointFlag + ServiceHub.getInstance().getAccountService().getUid(), Boolean.valueOf(false));
            updateRedPoint(false);
            if (null != clickListener) clickListener.onClick(v);

        } else if (v.getId() == R.id.btn_personal_msg_viewers) {
            if (null != clickListener) {
                clickListener.onClick(v);
            }
        }
    }

    private void showSelectPic() {
        btnSelectPicViewer.setVisibility(VISIBLE);
        setShortMsgVisible(true);

    }

    /**
     * true means an extra button occupies the row: the long field's container goes GONE and the
     * short button shows. false restores the long field. Whichever show or hide call runs last
     * decides the result.
     */
    private void setShortMsgVisible(boolean hasTwoBtn) {
        if (hasTwoBtn) {
            flLiveMsgLongViewers.setVisibility(GONE);
            btnLiveMsgShortViewers.setVisibility(VISIBLE);
        } else {
            flLiveMsgLongViewers.setVisibility(VISIBLE);
            btnLiveMsgShortViewers.setVisibility(GONE);
        }
    }

    public void setSelectPicImageResource(int res) {
        if (null != btnSelectPicViewer) {
            btnSelectPicViewer.setImageResource(res);
        }
    }

    public void setQuestionImageResource(int res) {
        if (null != btnQuestionViewers) {
            btnQuestionViewers.setImageResource(res);
        }
    }

    public void setMicerUploadProgress(String micerUploadProgress) {
        if (null != this.micerUploadProgress) {
            this.micerUploadProgress.setText(micerUploadProgress);
        }
    }

    /**
     * Needs both the progress text and its host control. The icon turns INVISIBLE rather than
     * GONE, so the control keeps its size while the text shows over it.
     */
    public void setMicerProgressVisible(boolean visible) {
        if (null != this.micerUploadProgress && null != btnSelectPicViewer) {
            if (visible) {
                this.micerUploadProgress.setVisibility(View.VISIBLE);
                btnSelectPicViewer.setIconVisibility(View.INVISIBLE);
            } else {
                this.micerUploadProgress.setVisibility(View.GONE);
                btnSelectPicViewer.setIconVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Sets the tag to 6 every time the button is shown, and getMuteMicTag reports that value until
     * setMuteMicTag changes it.
     */
    private void showMuteMic() {
        setShortMsgVisible(true);
        btnMuteMicViewers.setVisibility(VISIBLE);
        setMuteMicTag(6);
    }

    /**
     * Runs the same onClick path as a real tap, so the external listener receives the mute button
     * as if the user had pressed it.
     */
    public void clickMuteMic() {
        if (null != btnMuteMicViewers) {
            onClick(btnMuteMicViewers);
        }
    }

    public void hideSelectPic() {
        btnSelectPicViewer.setVisibility(GONE);
        setShortMsgVisible(false);
    }

    private void hideMuteMic() {
        btnMuteMicViewers.setVisibility(GONE);
        setShortMsgVisible(false);
    }


    public View getSelectPicViewer() {
        return btnSelectPicViewer;
    }


    /**
     * Changes the connect button's image resource, not its view background.
     */
    public void setConnMicBackgroundResource(int resource) {
        if (null != btnConnectMicViewers) {
            btnConnectMicViewers.setImageResource(resource);
        }
    }

    public void setConnMicTag(int tag) {
        if (null != btnConnectMicViewers) {
            btnConnectMicViewers.setTag(tag);
        }

    }

    /**
     * Each branch also toggles the short/long message swap through showSelectPic or hideSelectPic.
     */
    public void setSelectPicVisible(boolean selectPicVisible) {
        if (selectPicVisible) {
            showSelectPic();
        } else {
            hideSelectPic();
        }
    }

    public void setMuteMicBackgroundResource(int resource) {
        if (null != btnMuteMicViewers) {
            btnMuteMicViewers.setBackgroundResource(resource);
        }

    }

    public void setMuteMicVisible(boolean visible) {

        if(visible){
            showMuteMic();
        }else {
            hideMuteMic();
        }
    }

    public void setMuteMicTag(int tag) {
        if (null != btnMuteMicViewers) {
            btnMuteMicViewers.setTag(tag);
        }

    }

    public void setConnectMicEnable(boolean enable) {
        btnConnectMicViewers.setEnabled(enable);
    }

    public void setQuestionEnable(boolean enable) {
        btnQuestionViewers.setEnabled(enable);
    }

    /**
     * Returns -1 when the button was never found. Otherwise it unboxes the Integer stored by
     * setMuteMicTag or showMuteMic.
     */
    public int getMuteMicTag() {
        if (null != btnMuteMicViewers) {
            return (int) btnMuteMicViewers.getTag();
        }
        return -1;
    }

    public boolean isMicerProgressVisible() {
        // Checks only this text's own visibility flag, not whether its parents are visible.
        return null != micerUploadProgress && micerUploadProgress.getVisibility() == View.VISIBLE;
    }

    public void setMicStatus(boolean status) {
        if (null != btnMuteMicViewers) {
            btnMuteMicViewers.setSelected(status);
        }
    }

    public BottomControlView getBtnConnectMicViewers() {
        return btnConnectMicViewers;
    }

    public BottomControlView getBtnGiftViewers() {
        return btnGiftViewers;
    }

    public BottomControlView getBtnQuestionViewers() {
        return btnQuestionViewers;
    }
}
