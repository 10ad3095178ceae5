/*
 * Base chat screen that wires a title bar, message list and input panel to a BaseChatPresenter,
 * with the activity serving as the view the presenter drives. onCreateExecute builds the views,
 * reads the room info from the launching intent into a ChatMessageAdapter, then fetches the
 * sensors; onNewIntent reuses the same adapter for a new room. Audio goes through the static
 * AudioPlayer: pausing the screen pauses it, destroying the screen releases it, and the proximity
 * sensor switches playback between speaker and earpiece. Subclasses supply the follow and more
 * actions and may replace the title areas.
 */
package com.solrino.im.chat.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.event.RefreshRoomEvent;
import com.solrino.base.image.ImageSelectorHelper;
import com.solrino.base.log.Logger;
import com.solrino.base.login.LoginBindHelper;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.view.decoration.SpaceItemDecoration2;
import com.solrino.im.R;
import com.solrino.im.chat.audio.AudioPlayer;
import com.solrino.im.manager.IMChatManager;
import com.solrino.im.view.ChatInputLayout;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.KeyboardUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 *   @desc 聊天基类
 */

public abstract class BaseChatListActivity extends BaseMVPActivity<BaseChatPresenter> implements SensorEventListener, View.OnClickListener, ChatMsgView {

    /**
     * Taken from the runtime class, so each subclass logs under its own simple name.
     */
    public final String TAG = getClass().getSimpleName();
    public static final int REQUEST_CODE_SELECT_IMAGE = 102;

    private TextView titleView;
    public ImageView backButton;
    public ImageView followButton;
    public ImageView moreButton;
    private RelativeLayout centerTitleLayout;
    private RelativeLayout rightTitleLayout;
    protected ImageView backgroundView;

    protected RecyclerView recyclerView;
    protected ChatMessageAdapter chatAdapter;

    protected ChatInputLayout inputPanel;
    protected SwipeToLoadLayout swipeLayout;

    private AudioManager audioManager;
    private SensorManager sensorManager;
    public DataChatRoomInfo chatRoomInfo;

    /**
     * Null when the device has no proximity sensor.
     */
    private Sensor proximitySensor;

    /** 最后点击时间 **/
    private long lastClickTime;

    public static final String EXTRA_GROUP_CHAT_INFO = "group_chat_info";

    private final int startMode = 1;

    public static final String SHOW_CHAR_GUIDE_DIALOG_KEY = "chat_is_show_char_guide_dialog";

    /**
     * initViews() must come first because handleIntent() attaches the adapter to recyclerView; the
     * sensors are fetched here so onResume(), which follows onCreate, can register with them.
     */
    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.im_fragment_chat_session);
        initViews();
        handleIntent(getIntent());
        initSensors();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Called from onCreate and again from onNewIntent. The first call with an intent creates the
     * adapter and attaches it to the list; later calls clear its messages and give it the new room
     * info, so the same adapter and list are reused.
     */
    protected void handleIntent(Intent intent) {
        EventBus.getDefault().post(new RefreshRoomEvent());

        // -1 marks that nothing is playing, so the reset runs only when a position was recorded.
        if (getPresenter().getPlayingPosition() != -1) {
            getPresenter().resetPlayingPosition();
        }
        if (intent == null) {
            chatAdapter = new ChatMessageAdapter(this, getPresenter(), shouldLoadHistory(), null, false);
            chatAdapter.setAudioController(getPresenter());
            chatAdapter.setRetryListener(getPresenter());
        } else {
            chatRoomInfo = (DataChatRoomInfo) intent.getSerializableExtra(EXTRA_GROUP_CHAT_INFO);
            if (chatAdapter == null) {
                chatAdapter = new ChatMessageAdapter(this, getPresenter(), shouldLoadHistory(), chatRoomInfo, false);
                chatAdapter.setAudioController(getPresenter());
                chatAdapter.setRetryListener(getPresenter());
                recyclerView.setAdapter(chatAdapter);
            } else {
                chatAdapter.clearData();
                chatAdapter.setRoomInfo(chatRoomInfo);
            }
        }
    }

    /**
     * Only finds and wires views; the adapter is created afterwards by handleIntent().
     * Pull-to-refresh starts disabled with the presenter as its listener, and the list gets a 20dp
     * spacing decoration.
     */
    protected void initViews() {
        titleView = findViewById(R.id.tv_title_chat_list);
        backButton = findViewById(R.id.iv_back_chat_list);
        followButton = findViewById(R.id.iv_follow_chat_list);
        moreButton = findViewById(R.id.iv_show_more_chat_list);
        backgroundView = findViewById(R.id.iv_chat_list_background_pic);
        centerTitleLayout = findViewById(R.id.rl_center_title_chat_list);
        rightTitleLayout = findViewById(R.id.rl_right_title_chat_list);
        swipeLayout = findViewById(R.id.swipe_to_load_layout);
        swipeLayout.setOnRefreshListener(getPresenter());
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadingMore(false);
        recyclerView = findViewById(R.id.swipe_target);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        int padding = DensityUtils.dipToPx(this, 20.0F);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(0, padding, 0, 0, padding));

        inputPanel = findViewById(R.id.view_chat_list_input);
        inputPanel.setSendListener(getPresenter());
        inputPanel.setIChatUI(this);
        swipeLayout.setCallback(new SwipeToLoadLayout.Callback() {
            @Override
            public void onTouchDown() {
                // Any touch on the message area folds an expanded input panel and hides the
                // keyboard.
                if (inputPanel.isPanelExpanded()) {
                    inputPanel.collapsePanel();
                }

                // 隐藏键盘
                KeyboardUtils.hideSoftInput(BaseChatListActivity.this, inputPanel.getEditText());
            }
        });

        backButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    @Override
    public void showError(String text) {
        titleView.setText(text);
    }

    @Override
    public void showMessages(List<DataChatMsgContent> messages) {
        Logger.debug(TAG, "msg size=" + messages.size());
        // Adds the batch ahead of the messages already in the adapter.
        chatAdapter.prependMessages(messages);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        swipeLayout.setRefreshing(isRefreshing);
    }

    @Override
    public ChatMessageAdapter getInputState() {
        return chatAdapter;
    }

    @Override
    public View getEmptyView() {
        return inputPanel.getEditText();
    }

    @Override
    public boolean hasMoreMessages() {
        // Always reports no further messages here, whereas the dialog version always reports more.
        return false;
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtils.hideSoftInput(this, inputPanel.getEditText());
    }

    @Override
    public void selectImages() {
        // Up to 9 images with the camera offered; request code 1 is the case onActivityResult()
        // handles.
        int maxCount = 9;
        ImageSelectorHelper.selectImages(MultiImageSelector.create()
                .showCamera(true).multi()
                .title(getString(R.string.im_select_img_title))
                .count(maxCount), this, 1);
    }

    @Override
    protected void onResume() {
        // The sensor is listened to only while the screen is resumed; onPause() unregisters it.
        sensorManager.registerListener(this, proximitySensor,
                SensorManager.SENSOR_DELAY_NORMAL);
        super.onResume();

        // The chat manager is bound to this screen only while it reports itself uninitialized.
        if (!IMChatManager.initialized) {
            IMChatManager.getInstance().bindChatView(BaseChatListActivity.this);
            IMChatManager.getInstance().setActive(true);
        }
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(this);
        super.onPause();

        if (chatAdapter != null && getPresenter() != null) {
            // Pushes the presenter's playing position to the adapter with state value 2 before the
            // shared player is paused below.
            chatAdapter.updateAudioState(getPresenter().getPlayingPosition(), 2);
        }

        AudioPlayer.pause();

        // 清除输入框焦点
        inputPanel.getEditText().clearFocus();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is static, so this releases it for every AudioPlayer user; the next play()
        // creates a new one.
        AudioPlayer.release();
    }

    @Override
    public void finish() {
        // Hides the keyboard on every way out, including closeChat() and the back button.
        KeyboardUtils.hideSoftInput(this, inputPanel.getEditText());
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                // When the bind guide is shown, the picked images are not uploaded.
                if (LoginBindHelper.checkAndShowBindGuide(this)) {
                    return;
                }
                getPresenter().uploadSelectedImages(data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first folds an expanded input panel; only the next press leaves, with the same
        // transition closeChat() uses.
        if (inputPanel.isPanelExpanded()) {
            inputPanel.collapsePanel();
        } else {
            super.onBackPressed();
            overridePendingTransition(android.R.anim.fade_in, R.anim.im_slide_right_out);
        }
    }

    private void initSensors() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        assert sensorManager != null;
        // Can be null if the sensor hardware is not available
        proximitySensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For a proximity sensor, values[0] is the distance in centimetres.
        float distance = event.values[0];
        // Acts only while audio plays: pauses it, picks the output route, then has the presenter
        // resume playback on that route.
        if (AudioPlayer.isPlaying()) {
            AudioPlayer.pause();
            // Example: with a maximum range of 5.0, a reading of 5.0 (nothing near) selects the
            // speaker, while 0.0 selects the earpiece.
            if (distance == proximitySensor.getMaximumRange()) {
                useSpeaker();
            } else {
                useEarpiece();
            }
            getPresenter().resumePlayingAudio();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onClick(View view) {
        // Clicks less than 1000 ms after the last accepted one are dropped: accepted at t=0,
        // ignored at t=600, accepted at t=1200. The first click always passes because
        // lastClickTime starts at 0.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        int id = view.getId();
        if (id == R.id.iv_back_chat_list) {
            KeyboardUtils.hideSoftInput(this, inputPanel.getEditText());
            closeChat();
        } else if (id == R.id.iv_follow_chat_list) {
            // 没有被关注才需要监听点击
            if (!followButton.isSelected()) {
                onFollowClick();
            }
        } else if (id == R.id.iv_show_more_chat_list) {
            onShowMoreClick();
        }
    }

    /**
     * 通话扬声器
     */
    public void useSpeaker() {
        // Speaker output: normal audio mode with the speakerphone on.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * 通话听筒
     */
    public void useEarpiece() {
        // Earpiece output: speakerphone off, then communication mode.
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    protected void closeChat() {
        finish();
        // Replaces the exit animation after finish(): the screen below fades in while this one
        // slides right.
        overridePendingTransition(android.R.anim.fade_in, R.anim.im_slide_right_out);
    }

    /**
     * 设置关注按钮的展示与否
     */
    protected void setFollowVisibility(int visibility) {
        followButton.setVisibility(visibility);
    }

    /**
     * 设置关注按钮的选中状态
     * @param selected 关注按钮是否需要置为不可点击
     */
    public void setFollowSelected(boolean selected) {
        followButton.setSelected(selected);
    }

    /**
     * 设置自定义右上角, 同时隐藏更多按钮
     */
    public void setCustomRightView(View customRightView) {
        // 如果右上角自定义 则隐藏更多
        moreButton.setVisibility(View.GONE);
        // Each call adds another view; the layout is not cleared first.
        rightTitleLayout.addView(customRightView);
    }

    /**
     * 设置自定义中间标题
     */
    public void setCustomCenterView(View customCenterView) {
        // showError() still writes into the hidden title, so its text is not visible once a custom
        // view is set.
        titleView.setVisibility(View.GONE);
        centerTitleLayout.addView(customCenterView);
    }

    protected void onShowMoreClick() {
        // for override
    }

    /**
     * onClick() calls this only while the follow button is not selected, so
     * setFollowSelected(true) stops further calls.
     */
    protected void onFollowClick() {
        // for override
    }

    @Override
    public ChatInputPanel getInputPanel() {
        return inputPanel;
    }

    /**
     * Passed to the adapter when it is created; the dialog fragment passes false in the same
     * place.
     */
    protected boolean shouldLoadHistory() {
        return true;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

}
