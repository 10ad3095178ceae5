/*
 * Hosts a chat screen over a presenter of type P. onCreateExecute inflates the layout, looks up
 * the title bar, the pull-to-load list and the input widget, and wires each of them to the
 * presenter or to this activity. Taps, recordings and picked images that arrive through the input
 * widget's callbacks go on to the presenter, which sends messages and refresh state back through
 * the ChatMsgView methods. The message adapter is created once, on the first intent, and a later
 * intent that reuses the activity only clears it. Audio playback is paused when the screen pauses
 * and released when it is destroyed.
 */
package com.solrino.kilanovel.chat.chatroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.chat.core.ui.ChatUI;
import com.solrino.base.image.ImageSelectorHelper;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.im.chat.audio.AudioPlayer;
import com.solrino.im.chat.base.BaseChatPresenter;
import com.solrino.im.chat.base.ChatInputPanel;
import com.solrino.im.chat.base.ChatMessageAdapter;
import com.solrino.im.chat.base.ChatMsgView;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.view.ChatInputWidget;
import com.solrino.library.view.KeyboardUtils;
import com.solrino.library.view.TitleBar;

import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;
import swipetoloadlayout.SwipeToLoadLayout;

/**
 * The app's chat screen: a title bar, the messages (shown with the IM module's message rows) and
 * the app's input bar. The presenter loads and sends the messages; what is typed, picked or
 * recorded in the input bar goes to it.
 */
public abstract class BaseMVPChatActivity<P extends BaseChatPresenter> extends BaseMVPActivity<P>
        implements ChatMsgView, ChatUI, ChatInputWidget.SendListener {

    /**
     * Request code for the picker started by selectImages; onActivityResult acts only on results
     * that carry it.
     */
    private static final int REQUEST_CODE_SELECT_IMAGE = 1;

    protected TitleBar titleBar;
    protected ChatInputWidget inputWidget;
    protected SwipeToLoadLayout swipeLayout;
    protected RecyclerView recyclerView;
    protected ChatMessageAdapter chatAdapter;

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up its views, and initViews must run
        // before handleIntent, which attaches the adapter to recyclerView.
        setContentView(R.layout.activity_chat_session);
        initViews();
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A reused activity receives the new chat's intent here, and handleIntent then empties the
        // list instead of building a second adapter.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    protected void initViews() {
        titleBar = findViewById(R.id.tb_chat_session);
        swipeLayout = findViewById(R.id.swipe_to_load_layout);
        // The presenter answers pull-down refreshes; shouldShowHistory is read only once here, so
        // overriding it takes effect only at creation.
        swipeLayout.setOnRefreshListener(getPresenter());
        swipeLayout.setRefreshEnabled(shouldShowHistory());
        recyclerView = findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        inputWidget = findViewById(R.id.chat_input_widget);
        // The widget reports sends, text-field taps, picture requests and recordings to this
        // activity, which passes them on to the presenter.
        inputWidget.setSendListener(this);
        inputWidget.setIChatUI(this);
    }

    /**
     * A new chat starts with an empty list; the presenter then loads its messages.
     */
    protected void handleIntent(Intent intent) {
        // The first intent builds the adapter and makes the presenter its audio controller and its
        // retry listener; later intents keep that adapter and only drop its messages.
        if (chatAdapter == null) {
            chatAdapter = new ChatMessageAdapter(this, getPresenter(), false, null, false);
            chatAdapter.setAudioController(getPresenter());
            chatAdapter.setRetryListener(getPresenter());
            recyclerView.setAdapter(chatAdapter);
        } else {
            chatAdapter.clearData();
        }
    }

    /**
     * Whether pulling the list down loads older messages.
     */
    protected boolean shouldShowHistory() {
        return true;
    }

    protected void setChatTitle(String title) {
        titleBar.setTiteTextView(title);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // AudioPlayer is used through static calls, so the screen stops playback itself: it pauses
        // here and is released in onDestroy.
        AudioPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioPlayer.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result of this screen's own picker request that carries data reaches
        // the presenter; cancelled or unrelated results are ignored after the super call.
        if (requestCode == REQUEST_CODE_SELECT_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            getPresenter().uploadSelectedImages(data);
        }
    }

    @Override
    public void onSend(CharSequence content) {
        getPresenter().sendTextMessage(content);
    }

    @Override
    public void onEditTextClick(View currentView) {
        // Tapping the text field asks the presenter to scroll the list to the bottom after a
        // delay, and passes it the tapped view.
        getPresenter().scrollToBottomDelayed(currentView);
    }

    @Override
    public void onPictureClick() {
        selectImages();
    }

    @Override
    public void onRecordFinish(long recordLen, String recordPath) {
        // The finished recording's length and file path go to the presenter, which starts the
        // audio send.
        getPresenter().onAudioSendStart(recordLen, recordPath);
    }

    @Override
    public boolean isVoiceDisabled() {
        // Voice input is disabled exactly when the input widget reports that it cannot send.
        return !inputWidget.canSend();
    }

    @Override
    public void showMessages(List<DataChatMsgContent> messages) {
        // Loaded messages go in front of those already shown, so each page of older history
        // appears above the current list.
        chatAdapter.prependMessages(messages);
    }

    @Override
    public void showError(String msg) {
        setChatTitle(msg);
    }

    /**
     * The presenter drives the pull-down spinner through this method.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        swipeLayout.setRefreshing(refreshing);
    }

    @Override
    public ChatInputPanel getInputPanel() {
        return inputWidget;
    }

    @Override
    public boolean hasMoreMessages() {
        return false;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public ChatMessageAdapter getInputState() {
        return chatAdapter;
    }

    @Override
    public View getEmptyView() {
        return inputWidget.getEditText();
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtils.hideSoftInput(this, inputWidget.getEditText());
    }

    @Override
    public void selectImages() {
        // Opens a multi-select picker with a camera entry and a limit of 9 pictures; its result
        // comes back through onActivityResult under REQUEST_CODE_SELECT_IMAGE.
        ImageSelectorHelper.selectImages(MultiImageSelector.create().showCamera(true).multi()
                .title(getString(R.string.im_select_img_title)).count(9), this, REQUEST_CODE_SELECT_IMAGE);
    }

    @Override
    protected BaseView getUI() {
        // The activity itself is the view that its presenter works with.
        return this;
    }
}
