/*
 * Input bar of a chat screen, built from im_layout_chat_input and driven by its own click and
 * touch listeners. Typed text goes to InputListener.sendTextMessage. Holding the talk button
 * records an AAC file in the cache folder, and on release its length and path go to
 * onAudioSendStart. The sendStatus flag gates both the send button and delivery of recordings,
 * while voiceMode and the more panel's visibility decide which controls show.
 */
package com.solrino.im.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.log.Logger;
import com.solrino.im.R;
import com.solrino.im.chat.base.ChatInputPanel;
import com.solrino.im.chat.base.ChatMsgView;
import com.solrino.library.view.KeyboardUtils;

import java.io.File;

/**
 * The input bar under a chat: text with a send button, a voice mode where holding the button
 * records a message, and a panel with the image picker. While sending is switched off (a muted
 * room) the bar takes no input.
 */
public class ChatInputLayout extends LinearLayout implements ChatInputPanel, View.OnClickListener {

    /**
     * What the bar asks of the chat's presenter.
     */
    public interface InputListener {

        void sendTextMessage(CharSequence text);

        void loadHistoryMessages();

        void scrollToBottomDelayed(View view);

        void onVoiceInputRequested();

        void onAudioSendStart(long million, String audioPath);
    }

    private EditText editText;
    private ImageView keyOrBoardView;
    private TextView holdToTalkView;
    private TextView sendView;
    private View morePanel;

    private InputListener sendListener;
    private ChatMsgView chatUI;

    /**
     * Starts true so a new bar can send; setmSendStatus changes it, and it is read on every text
     * change, send tap and finished recording.
     */
    private boolean sendStatus = true;
    private boolean voiceMode;

    /**
     * Non-null only between a successful startRecording and the next stop or failure;
     * stopRecording uses null to know nothing is recording.
     */
    private MediaRecorder recorder;
    private String recordPath;
    /**
     * Taken from elapsedRealtime so the duration is not thrown off by wall clock changes.
     */
    private long recordStart;

    public ChatInputLayout(Context context) {
        this(context, null);
    }

    public ChatInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.im_layout_chat_input, this, true);
        editText = findViewById(R.id.et_chat_input);
        keyOrBoardView = findViewById(R.id.iv_key_or_board);
        holdToTalkView = findViewById(R.id.tv_hold_to_talk);
        sendView = findViewById(R.id.tv_chat_send);
        morePanel = findViewById(R.id.ll_chat_more_panel);
        keyOrBoardView.setOnClickListener(this);
        sendView.setOnClickListener(this);
        editText.setOnClickListener(this);
        findViewById(R.id.iv_chat_more).setOnClickListener(this);
        findViewById(R.id.iv_chat_pick_image).setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled only while sending is allowed and the text has something besides
                // whitespace: " hi " enables it, "   " does not.
                sendView.setEnabled(sendStatus && !TextUtils.isEmpty(s.toString().trim()));
            }
        });
        // Starts disabled because the field starts empty and no text change has run yet.
        sendView.setEnabled(false);
        holdToTalkView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press starts a recording, and release or cancel ends it. Only ACTION_UP asks to
                // send, so a cancelled gesture drops the recording.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecording();
                    holdToTalkView.setText(R.string.im_release_to_send);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    holdToTalkView.setText(R.string.im_hold_to_talk);
                    stopRecording(event.getAction() == MotionEvent.ACTION_UP);
                }
                // Consuming every event, ACTION_DOWN included, keeps the later move and up events
                // of the gesture coming to this button.
                return true;
            }
        });
    }

    public void setSendListener(InputListener listener) {
        sendListener = listener;
    }

    public void setIChatUI(ChatMsgView chatUI) {
        this.chatUI = chatUI;
    }

    public EditText getEditText() {
        return editText;
    }

    public ImageView getIVKeyOrBoard() {
        return keyOrBoardView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_chat_send) {
            String text = editText.getText().toString();
            // The untrimmed text is sent, but whitespace-only text is ignored; the field is
            // cleared only after a send.
            if (sendStatus && sendListener != null && !TextUtils.isEmpty(text.trim())) {
                sendListener.sendTextMessage(text);
                editText.setText("");
            }
        } else if (id == R.id.iv_key_or_board) {
            // A second tap leaves voice mode. Entering it needs a listener, which is told first;
            // then the panel collapses and the talk button replaces the field.
            if (voiceMode) {
                resetVoiceInput();
            } else if (sendListener != null) {
                sendListener.onVoiceInputRequested();
                voiceMode = true;
                collapsePanel();
                editText.setVisibility(GONE);
                holdToTalkView.setVisibility(VISIBLE);
                keyOrBoardView.setSelected(true);
            }
        } else if (id == R.id.iv_chat_more) {
            if (isPanelExpanded()) {
                collapsePanel();
            } else {
                KeyboardUtils.hideSoftInput(getContext(), editText);
                showPanel();
            }
        } else if (id == R.id.iv_chat_pick_image) {
            // With no ChatMsgView set, the tap only collapses the panel.
            collapsePanel();
            if (chatUI != null) {
                chatUI.selectImages();
            }
        } else if (id == R.id.et_chat_input) {
            // Tapping the field closes the panel, then asks the listener to scroll to the bottom
            // after a delay, passing the field.
            collapsePanel();
            if (sendListener != null) {
                sendListener.scrollToBottomDelayed(v);
            }
        }
    }

    private void startRecording() {
        // A new file per recording, named from the current millisecond time, e.g.
        // im_voice_<millis>.aac in the app's cache folder.
        File file = new File(getContext().getCacheDir(), "im_voice_" + System.currentTimeMillis() + ".aac");
        recordPath = file.getAbsolutePath();
        // MediaRecorder needs source, output format, encoder and file set in this order before
        // prepare and start. Any failure releases the recorder, so the later stopRecording returns
        // at once.
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
            recordStart = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            Logger.debug("ChatInputLayout", "record failed: " + e.getMessage());
            releaseRecorder();
        }
    }

    private void stopRecording(boolean send) {
        if (recorder == null) {
            return;
        }
        // Measured from start to release, before stop runs.
        long duration = SystemClock.elapsedRealtime() - recordStart;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopping right after starting leaves no audio.
            send = false;
        }
        // Released whether or not stop threw, freeing the microphone and nulling recorder for the
        // next press.
        releaseRecorder();
        // sendStatus is checked again, since it can be turned off while the button is held.
        if (send && sendStatus && sendListener != null) {
            sendListener.onAudioSendStart(duration, recordPath);
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public boolean isPanelExpanded() {
        return isPanelShown();
    }

    public void collapsePanel() {
        hidePanel();
    }

    @Override
    public boolean isPanelShown() {
        return morePanel.getVisibility() == VISIBLE;
    }

    @Override
    public void showPanel() {
        morePanel.setVisibility(VISIBLE);
    }

    @Override
    public void hidePanel() {
        morePanel.setVisibility(GONE);
    }

    @Override
    public boolean isVoiceEnabled() {
        return sendStatus;
    }

    @Override
    public void resetVoiceInput() {
        voiceMode = false;
        holdToTalkView.setVisibility(GONE);
        editText.setVisibility(VISIBLE);
        keyOrBoardView.setSelected(false);
    }

    /**
     * Whether the user may send at all; false in a room that muted them.
     */
    public void setmSendStatus(boolean status) {
        sendStatus = status;
        // Uses the same rule as the text watcher, so turning sending back on re-enables send for
        // text already typed.
        sendView.setEnabled(status && !TextUtils.isEmpty(editText.getText().toString().trim()));
    }

    /**
     * True while the user is typing: the text field has focus.
     */
    public boolean getIsInputing() {
        return editText.hasFocus();
    }

    /**
     * Undoes disableInput but leaves sendStatus and the send button to setmSendStatus.
     */
    public void enableInput() {
        editText.setEnabled(true);
        editText.setHint(R.string.im_chat_input_hint);
        keyOrBoardView.setEnabled(true);
        holdToTalkView.setEnabled(true);
    }

    public void disableInput() {
        // Leaves voice mode and closes the panel first. Clearing the text also disables send
        // through the text watcher.
        resetVoiceInput();
        collapsePanel();
        editText.setText("");
        editText.setEnabled(false);
        editText.setHint(R.string.im_chat_input_banned_hint);
        keyOrBoardView.setEnabled(false);
        holdToTalkView.setEnabled(false);
    }
}
