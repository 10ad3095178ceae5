/*
 * Builds a chat input bar that switches between three modes: typed text with the soft keyboard, an
 * emoji/emoticon panel, and a hold-to-record voice button. Typed text goes through
 * afterTextChanged to updateSendButton, which swaps the picture button for the send button.
 * sendText hands the trimmed text to SendListener, which also receives picture, field and
 * recording events. A draft is kept in SpHelper under SAVE_CONTENT_KEY when switching to voice or
 * when sending is blocked, and is put back on return to keyboard mode or in enableInput. The
 * current mode is read from whether ivKeyboardOrVoice shows the voice icon, which it does while in
 * text mode.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.chat.core.emoji.EmojiData;
import com.solrino.base.chat.core.emoji.model.EmojiEntry;
import com.solrino.base.chat.core.emoji.model.EmojiGlyphEntry;
import com.solrino.base.chat.core.emoji.model.EmojiTab;
import com.solrino.base.chat.core.emoji.model.EmoticonEntry;
import com.solrino.base.chat.core.ui.ChatInputView;
import com.solrino.base.chat.core.ui.ChatUI;
import com.solrino.base.log.Logger;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.utils.SpHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.im.chat.base.ChatInputPanel;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.chat.emoji.widget.EmojiIconPanel;
import com.solrino.kilanovel.chat.emoji.widget.EmojiIconPanelBase;
import com.solrino.kilanovel.user.login.session.LoginSession;
import com.solrino.kilanovel.view.button.RecordingButton;
import com.solrino.library.view.ClickListener;
import com.solrino.library.view.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatInputWidget extends FrameLayout implements TextWatcher, ChatInputView, ChatInputPanel {

    private static final String LOG_TAG = "ChatInputWidget";

    /**
     * setMaxLen passes this value to setMaxLines, so it is applied as a line count on the field.
     */
    private int maxLen = 1000;

    /**
     * SpHelper key for the saved draft. It is written by the blocked-send path and
     * handleVoiceClick, and read by handleKeyboardClick and enableInput.
     */
    private static final String SAVE_CONTENT_KEY = "chat_room_save_content";

    private SendListener sendListener;

    private ImageView ivChatPic;

    private TextView tvSend;

    private EditText etInput;

    private ImageView ivEmojiIcon;

    private ImageView ivKeyboardIcon;

    private ImageView ivKeyboardOrVoice;

    private EmojiIconPanel emojiPanel;

    private RecordingButton btInputVoice;

    private TextView tvNoSendMsg;

    /**
     * Set through setIChatUI and read only in handleVoiceClick, so it must be set before the user
     * taps the voice toggle.
     */
    private ChatUI chatUI;

    // true 时允许发送
    private boolean sendStatus = true;

    public ChatInputWidget(@NonNull Context context) {
        this(context, null);
    }

    public ChatInputWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run first because initEmojiPanel uses the emojiPanel that initView looks up.
     */
    public ChatInputWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
        initEmojiPanel();
    }

    private void initView(final Context context) {
        // Inflating with this widget as the root attaches the layout's children directly under
        // this FrameLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_chat_input_widget, this);

        ivChatPic = (ImageView) view.findViewById(R.id.iv_chat_pic);
        ivChatPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendListener != null) {
                    sendListener.onPictureClick();
                    hideKeyboard();
                }
            }
        });
        tvSend = (TextView) view.findViewById(R.id.tv_send);
        tvSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When setmSendStatus(false) has been called, a tap shows a dialog whose confirm
                // button calls enableInput. The trimmed draft is stored first so that enableInput
                // can restore it into the field.
                if (!canSend()) {
                    ConfirmDialog dialog = new ConfirmDialog(context);
                    dialog.setMessage(getResources().getString(R.string.group_chat_dialog_no_voice)).hideTitle().hideCancelButton()
                            .setConfirmListener(new ConfirmDialog.ConfirmClickListener() {
                                @Override
                                public void onConfirmClick(View v) {
                                    enableInput();
                                }
                            });
                    dialog.show();

                    SpHelper.put(AppContext.getInstance().getContext(), SAVE_CONTENT_KEY,
                            etInput.getText().toString().trim());
                } else {
                    sendText();
                }
            }
        });

        etInput = (EditText) view.findViewById(R.id.et_input);
        etInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextInput();
                if (sendListener != null) {
                    sendListener.onEditTextClick(v);
                }
            }
        });
        // This watcher does nothing; send-button updates come from the widget itself, registered
        // further down with addTextChangedListener(this).
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        etInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Focusing the field closes the emoji panel, so the panel and the soft keyboard
                // are not both shown.
                if (b && isEmojiPanelShowing()) {
                    hideEmojiPanel();
                }
            }
        });
        etInput.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter sends and is consumed. The key-down returns false and
                // is left to the field's default handling.
                if ((KeyEvent.KEYCODE_ENTER == keyCode) && (KeyEvent.ACTION_UP == event.getAction())) {
                    sendText();
                    return true;
                } else {
                    return false;
                }
            }
        });
        etInput.addTextChangedListener(this);
        // The widget starts with the field unfocused.
        etInput.clearFocus();

        // Starting state: emoji icon shown, keyboard icon hidden, panel hidden. showEmojiPanel and
        // hideEmojiPanel keep these two icons the reverse of each other.
        ivEmojiIcon = (ImageView) view.findViewById(R.id.iv_emoji_icon);
        ivEmojiIcon.setVisibility(VISIBLE);
        ivKeyboardIcon = (ImageView) view.findViewById(R.id.iv_keyboard_icon);
        ivKeyboardIcon.setVisibility(GONE);
        emojiPanel = (EmojiIconPanel) view.findViewById(R.id.chat_emoji_layout);
        emojiPanel.setVisibility(GONE);
        ivEmojiIcon.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // While the session reports system defending, the panel is not opened and a toast
                // is shown instead.
                if (LoginSession.getInstance().isSystemDefending()) {
                    ToastUtils.showShort(getContext().getString(R.string.system_defend_can_not_publish));
                } else {
                    showEmojiPanel();
                }
            }
        });
        ivKeyboardIcon.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                showTextInput();
            }
        });
        emojiPanel.setEmojiIconMenuListener(new EmojiIconPanelBase.EmojiMenuListener() {
            @Override
            public void onExpressionClicked(EmojiEntry emoji) {
                EmojiEntry.EmojiEntryType type = emoji.getType();
                Logger.d(LOG_TAG, "onExpressionClicked type = " + type);
                switch (type) {
                    case EMOJI:
                        EmojiGlyphEntry emojiGlyphEntry = (EmojiGlyphEntry) emoji;
                        // Min/max covers a selection made backwards, where start is greater than
                        // end. For example, start 5 and end 2 replace the range 2..5. With no
                        // selection both values are equal, so the emoji is inserted at the cursor.
                        etInput.getText().replace(Math.min(etInput.getSelectionStart(), etInput.getSelectionEnd()),
                                Math.max(etInput.getSelectionStart(), etInput.getSelectionEnd()),
                                emojiGlyphEntry.getEmojiText());
                        break;

                    case EMOTICONS:
                        EmoticonEntry emoticons = (EmoticonEntry) emoji;
                        etInput.getText().replace(Math.min(etInput.getSelectionStart(), etInput.getSelectionEnd()),
                                Math.max(etInput.getSelectionStart(), etInput.getSelectionEnd()),
                                emoticons.getContent());
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onDeleteImageClicked() {
                Logger.d(LOG_TAG, "onDeleteImageClicked");
                // Acts as backspace. With no selection and the cursor at 3, the range 2..3 is
                // removed. At 0 nothing happens. A selection is removed whole.
                int start = Math.min(etInput.getSelectionStart(), etInput.getSelectionEnd());
                int end = Math.max(etInput.getSelectionStart(), etInput.getSelectionEnd());
                if (start == end) {        // no selected content, delete the one character by clicked backspace.
                    if (start > 0) {
                        etInput.getEditableText().replace(start - 1, start, "");
                    }
                } else {
                    etInput.getEditableText().replace(start, end, "");
                }
            }
        });
        ivKeyboardOrVoice = (ImageView) view.findViewById(R.id.iv_keyboard_or_voice);
        ivKeyboardOrVoice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginSession.getInstance().isSystemDefending()) {
                    ToastUtils.showShort(getContext().getString(R.string.system_defend_can_not_publish));
                    return;
                }
                Logger.d(LOG_TAG, "mIvkeyboardOrVoice onclick");
                // Loads the voice icon and compares its constant state with the drawable now
                // shown. A match means text mode, so the tap switches to voice; otherwise it
                // switches back to keyboard. Versions above 21 load through ContextCompat.
                Drawable.ConstantState constantState;
                if (Build.VERSION.SDK_INT > 21) {
                    constantState = ContextCompat.getDrawable(getContext(),
                            R.drawable.group_icon_chat_room_voice).getConstantState();
                } else {
                    constantState = getResources().getDrawable
                            (R.drawable.group_icon_chat_room_voice).getConstantState();
                }
                Drawable.ConstantState currState =
                        ivKeyboardOrVoice.getDrawable().getCurrent().getConstantState();
                if (constantState.equals(currState)) {
                    handleVoiceClick();
                    Logger.d(LOG_TAG, "mIvkeyboardOrVoice handleVoiceClick()");
                } else {
                    Logger.d(LOG_TAG, "mIvkeyboardOrVoice handleKeyboardClick()");
                    handleKeyboardClick();
                }
            }
        });

        // Each finished recording is passed on with its length and file path; nothing happens if
        // no listener is set.
        btInputVoice = (RecordingButton) view.findViewById(R.id.bt_input_voice);
        btInputVoice.setOnRecordFinishListener(new RecordingButton.OnRecordFinishListener() {
            @Override
            public void onRecordFinish(long recordLen, String path) {
                if (sendListener != null) {
                    sendListener.onRecordFinish(recordLen, path);
                }
            }
        });

        tvNoSendMsg = (TextView) view.findViewById(R.id.tv_no_send_msg);

        // The watcher does not fire for the initial content, so the buttons are set once here. An
        // empty field shows the picture button.
        updateSendButton(etInput.getText());
    }

    /**
     * Switches from voice to text mode. A non-empty saved draft is written back into the field,
     * and the field is focused before the keyboard is requested.
     */
    private void handleKeyboardClick() {
        Logger.d(LOG_TAG, "mIvkeyboardOrVoice handleKeyboardClick() in");
        ivKeyboardOrVoice.setImageResource(R.drawable.group_icon_chat_room_voice);
        String sendContent = (String) SpHelper.get(AppContext.getInstance().getContext(), SAVE_CONTENT_KEY, "");
        if (!TextUtils.isEmpty(sendContent)) {
            etInput.setText(sendContent);
        }
        etInput.setVisibility(VISIBLE);
        btInputVoice.setVisibility(GONE);
        etInput.setFocusable(true);
        etInput.requestFocus();
        btInputVoice.setFocusable(false);
        showKeyboard();
    }

    @NeedPermission(requestCode = 0x02)
    private void handleVoiceClick() {
        Logger.d(LOG_TAG, "mIvkeyboardOrVoice handleVoiceClick() in");
        // If the chat UI reports voice disabled, only a toast is shown and the mode is unchanged.
        // Otherwise the trimmed draft is saved and the field is cleared before it is hidden.
        if (chatUI.isVoiceDisabled()) {
            ToastUtils.showLong(getResources().getString(R.string.chat_dialog_no_voice));
        } else {
            ivKeyboardOrVoice.setImageResource(R.drawable.group_icon_chat_room_keyboard);
            SpHelper.put(AppContext.getInstance().getContext(), SAVE_CONTENT_KEY, etInput.getText().toString().trim());
            etInput.setText("");
            etInput.setVisibility(GONE);
            btInputVoice.setVisibility(VISIBLE);
            hideKeyboard();
            // A visible keyboard icon means the emoji panel was open, so the panel is closed and
            // the emoji icon is restored.
            if (ivKeyboardIcon.getVisibility() == VISIBLE) {
                ivKeyboardIcon.setVisibility(GONE);
                ivEmojiIcon.setVisibility(VISIBLE);
                emojiPanel.setVisibility(GONE);
            }
        }
    }

    private void initEmojiPanel() {
        // Tab order is fixed: the emoji tab, shown by an icon, comes first, and the emoticon tab,
        // shown by a title string, comes second.
        List<EmojiTab> tabs = new ArrayList<>();
        tabs.add(createEmojiTab());
        tabs.add(createEmoticonTab());
        emojiPanel.setTabs(tabs);
    }

    private EmojiTab createEmojiTab() {
        EmojiTab tab = new EmojiTab();
        tab.setIconRes(R.drawable.icon_tab_label_emoji);
        tab.setType(EmojiEntry.EmojiEntryType.EMOJI);
        tab.setEntries(EmojiData.getEmojiList());
        return tab;
    }

    private EmojiTab createEmoticonTab() {
        EmojiTab tab = new EmojiTab();
        tab.setTitle(getResources().getString(R.string.emoticons_title_txt));
        tab.setType(EmojiEntry.EmojiEntryType.EMOTICONS);
        tab.setEntries(EmojiData.getEmoticonList());
        return tab;
    }


    /**
     * Shared by the field click, the keyboard icon and resetVoiceInput. It closes the panel and,
     * if voice mode is active, brings back the field and the voice icon before focusing the field
     * and raising the keyboard.
     */
    private void showTextInput() {
        emojiPanel.setVisibility(GONE);
        ivKeyboardIcon.setVisibility(GONE);
        ivEmojiIcon.setVisibility(VISIBLE);
        if (btInputVoice.getVisibility() == VISIBLE) {
            btInputVoice.setVisibility(GONE);
            etInput.setVisibility(VISIBLE);
            ivKeyboardOrVoice.setImageResource(R.drawable.group_icon_chat_room_voice);
        }
        etInput.requestFocus();
        showKeyboard();
    }

    private void showEmojiPanel() {
        // The keyboard is hidden first, and the panel is shown 50 ms later by a posted task, so
        // the hide request is handled before the panel takes its place. The task also forces text
        // mode, hiding the record button.
        hideKeyboard();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                emojiPanel.setVisibility(VISIBLE);
                ivKeyboardIcon.setVisibility(VISIBLE);
                ivEmojiIcon.setVisibility(GONE);
                ivKeyboardOrVoice.setImageResource(R.drawable.group_icon_chat_room_voice);
                etInput.setVisibility(VISIBLE);
                btInputVoice.setVisibility(GONE);
            }
        }, 50);
    }

    /**
     * Unlike showTextInput, this neither focuses the field nor raises the keyboard.
     */
    public void hideEmojiPanel() {
        emojiPanel.setVisibility(GONE);
        ivKeyboardIcon.setVisibility(GONE);
        ivEmojiIcon.setVisibility(VISIBLE);
    }


    private void sendText() {
        // Whitespace-only input trims to empty and is dropped. Otherwise the field is cleared
        // after the listener call, even when no listener is set.
        String content = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (sendListener != null) {
            sendListener.onSend(content);
        }
        etInput.setText(null);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        updateSendButton(editable);
    }

    private void updateSendButton(Editable editable) {
        // Uses the untrimmed length. Typing two spaces shows an enabled send button, but sendText
        // then ignores the tap.
        String content = editable.toString();
        if (content.length() == 0) {
            tvSend.setEnabled(false);
            ivChatPic.setVisibility(VISIBLE);
            tvSend.setVisibility(GONE);
        } else {
            tvSend.setEnabled(true);
            ivChatPic.setVisibility(GONE);
            tvSend.setVisibility(VISIBLE);
        }
    }


    public int getMaxLen() {
        return maxLen;
    }

    public void setMaxLen(int maxLen) {
        this.maxLen = maxLen;
        // The stored value is applied as a maximum line count, not a character limit.
        etInput.setMaxLines(maxLen);
    }

    public SendListener getSendListener() {
        return sendListener;
    }

    public void setSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    public View getEditText() {
        return etInput;
    }

    public View getIVKeyOrBoard() {
        return ivKeyboardOrVoice;
    }

    public boolean isEmojiPanelShowing() {
        // Backs isPanelShown and the focus handler; visibility is the only panel state tracked.
        return emojiPanel.getVisibility() == VISIBLE;
    }

    private void hideKeyboard() {
        KeyboardUtils.hideSoftInput(getContext(), etInput);
    }

    private void showKeyboard() {
        KeyboardUtils.showSoftInput(getContext(), etInput);
    }

    /**
     * Implemented by the host to receive trimmed text, field taps, picture taps and finished
     * recordings.
     */
    public interface SendListener {
        void onSend(CharSequence content);

        void onEditTextClick(View currentView);

        void onPictureClick();

        void onRecordFinish(long recordLen, String recordPath);
    }

    @Override
    public void disableInput() {
        // Controls are dimmed to 0.4 alpha and disabled. The field and the record button are
        // hidden, and the no-send message is shown in their place. The field's text is not
        // cleared.
        ivKeyboardOrVoice.setAlpha(0.4f);
        ivKeyboardOrVoice.setEnabled(false);
        ivEmojiIcon.setAlpha(0.4f);
        ivEmojiIcon.setEnabled(false);
        ivKeyboardIcon.setAlpha(0.4f);
        ivKeyboardIcon.setEnabled(false);
        tvSend.setVisibility(GONE);
        ivChatPic.setVisibility(VISIBLE);
        ivChatPic.setAlpha(0.4f);
        ivChatPic.setEnabled(false);
        etInput.setVisibility(GONE);
        btInputVoice.setVisibility(GONE);
        tvNoSendMsg.setVisibility(VISIBLE);
        emojiPanel.setVisibility(GONE);
    }

    @Override
    public void enableInput() {
        ivKeyboardOrVoice.setAlpha(1f);
        ivKeyboardOrVoice.setEnabled(true);
        ivEmojiIcon.setAlpha(1f);
        ivEmojiIcon.setEnabled(true);
        ivKeyboardIcon.setAlpha(1f);
        ivKeyboardIcon.setEnabled(true);
        ivChatPic.setAlpha(1f);
        ivChatPic.setEnabled(true);
        // Uses the same voice-icon check as the toggle. In text mode a saved draft is restored
        // with the send button shown, and the key is then reset to an empty string so the draft is
        // restored only once. In voice mode the record button is shown instead.
        Drawable.ConstantState currState =
                ivKeyboardOrVoice.getDrawable().getCurrent().getConstantState();
        Drawable.ConstantState constantState = getResources().getDrawable
                (R.drawable.group_icon_chat_room_voice).getConstantState();
        if (currState.equals(constantState)) {
            etInput.setVisibility(VISIBLE);
            btInputVoice.setVisibility(GONE);

            String sendContent = (String) SpHelper.get(AppContext.getInstance().getContext(), SAVE_CONTENT_KEY, "");
            if (!TextUtils.isEmpty(sendContent)) {
                etInput.setText(sendContent);
                tvSend.setVisibility(VISIBLE);
                ivChatPic.setVisibility(GONE);

                SpHelper.put(AppContext.getInstance().getContext(), SAVE_CONTENT_KEY, "");
            }
        } else {
            etInput.setVisibility(GONE);
            btInputVoice.setVisibility(VISIBLE);
        }
        tvNoSendMsg.setVisibility(GONE);
    }

    public void setIChatUI(ChatUI chatUI) {
        this.chatUI = chatUI;
    }

    public boolean getIsInputing() {
        // Counts as inputting when the field has text or the record button's recording flag is
        // set.
        if (TextUtils.isEmpty(etInput.getText()) && !btInputVoice.recording) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the flag set by setmSendStatus, true by default. A false value makes the send button
     * open the blocking dialog.
     */
    @Override
    public boolean canSend() {
        return sendStatus;
    }

    @Override
    public boolean isPanelShown() {
        return isEmojiPanelShowing();
    }

    @Override
    public void showPanel() {
        showEmojiPanel();
    }

    @Override
    public void hidePanel() {
        hideEmojiPanel();
    }

    /**
     * Voice is reported as enabled exactly when sending is allowed.
     */
    @Override
    public boolean isVoiceEnabled() {
        return canSend();
    }

    @Override
    public void resetVoiceInput() {
        // Returning to voice input's reset state means going back to text mode with the keyboard
        // raised.
        showTextInput();
    }

    public void setmSendStatus(boolean sendStatus) {
        this.sendStatus = sendStatus;
    }
}
