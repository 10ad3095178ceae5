/*
 * Drives a chat screen. It registers a scroll listener, a network-state receiver and IM listeners,
 * then asks IMChatManager for session data through ImSession requests. IM callbacks may arrive off
 * the main thread, so every UI change is posted through mainHandler. Outgoing text goes straight
 * to addMessage and showMessage. Audio and images first get upload credentials, upload the file to
 * object storage, and only then call showMessage. Outgoing messages are tracked in pendingMessages
 * by client id until a send result with status 0 arrives; subclasses supply the ids, session type,
 * showMessage and optional hooks, and initChatListeners must run before callbacks are expected.
 */
package com.solrino.im.chat.base;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.bean.data.DataChatImgMsgContent;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatSystemMsgContent;
import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.cache.DataCleaner;
import com.solrino.base.cache.LevelPrivilegeUtils;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.download.CommonDownloadManager;
import com.solrino.base.download.DownloadCallback;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.Logger;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.login.LoginBindHelper;
import com.solrino.base.manage.oss.OssUploadClient;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.receiver.NetworkStateReceiver;
import com.solrino.base.receiver.ReceiverListener;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.utils.UrlUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.im.R;
import com.solrino.im.chat.audio.AudioPlayer;
import com.solrino.im.listener.ImConnectionListener;
import com.solrino.im.manager.IMChatManager;
import com.solrino.im.session.ImSession;
import com.solrino.im.session.SessionType;
import com.solrino.im.view.ChatInputLayout;
import com.solrino.library.utils.common.FileUtils;
import com.solrino.library.utils.network.NetworkUtils;
import com.solrino.library.view.KeyboardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.bean.Image;

import org.json.JSONException;
import org.json.JSONObject;

import swipetoloadlayout.OnLoadMoreListener2;

/**
 * Des: 聊天列表基类
 */
public abstract class BaseChatPresenter<U extends ChatMsgView> extends BasePresenter<U>
        implements ChatMessageAdapter.AudioController, ChatMessageAdapter.MsgListener, ChatMessageAdapter.RetryListener,
        ReceiverListener, ImConnectionListener, ChatInputLayout.InputListener, OnLoadMoreListener2 {
    /**
     * Used as the tag for Logger and as the tag inside every ImSession this class builds.
     */
    protected String logTag = "Android_BaseChatListActivity";
    /**
     * Page name sent with the analytics records in onAvatarClick.
     */
    private final String analyticsPageName = "private_conversation";
    protected final String className = getClass().getSimpleName();
    protected final int sessionKind = 1;

    /**
     * Upload credentials are cached per media kind and reused while isTokenExpired is false;
     * otherwise they are fetched again with request 15 for audio or 53 for images.
     */
    private DataUploadInfo imageUploadInfo;
    private DataUploadInfo audioUploadInfo;

    /**
     * Guards loadHistoryMessages against overlapping requests; it is cleared on the main thread
     * when a batch arrives or when there is no version to page from.
     */
    private boolean isLoadingHistory;
    /**
     * Keyed by client message id. addMessage puts an entry, a status-0 send result removes it, and
     * onResendClick moves it under a new id.
     */
    protected HashMap<Long, DataChatMsgContent> pendingMessages = new HashMap<>();
    /**
     * The peer id keys the IM listener registration and saved messages, and is set as the unique
     * id on every message built here.
     */
    protected abstract long getPeerId();

    protected abstract long getTargetId();

    protected abstract SessionType getSessionType();

    /**
     * Every UI change from IM, upload and player callbacks is posted here; onUIDestory clears the
     * queue so pending runnables do not reach a destroyed view.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The RecyclerView must use a LinearLayoutManager, since the scroll listener casts to it. This
     * method registers everything that onUIDestory later unregisters.
     */
    protected void initChatListeners(Intent intent){
        getUI().getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // History loads only once a scroll has settled with the first row visible; the
                // isLoadingHistory flag stops repeat triggers while a request is pending.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                        getUI().setRefreshing(true);
                        loadHistoryMessages();
                    }
                }
            }
        });
        // Register for network changes and IM callbacks before sending the first session request,
        // so its reply has a listener to reach.
        NetworkStateReceiver.register(this);
        IMChatManager.getInstance().registerListener(getPeerId(), this);
        IMChatManager.getInstance().registerSessionListener(getSessionId(), this);
        // Sends a session request with code 1 and version 0.
        IMChatManager.getInstance().sendSession(getSessionId(), getTargetId(),
                new ImSession(1, logTag, 0L, getSessionType()));
    }

    @Override
    public void onMessagesReceived(final List<DataChatMsgContent> messages, final ImSession session) {
        // An empty batch clears the refresh indicator and the loading flag only when the session's
        // unread count is 3; otherwise both stay as they are.
        if (messages == null || messages.isEmpty()) {
            if (session.getUnreadCount() == 3) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getUI().setRefreshing(false);
                        isLoadingHistory = false;
                    }
                });
            }
            return;
        }

        Logger.debug(logTag, "msg size=" + messages.size());
        // Only the newest message of the batch feeds fillSessionId, which acts only while
        // getSessionId is not positive.
        fillSessionId(messages.get(messages.size() - 1));

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // When the session id is 4, the current input state data is cleared before the
                // batch is shown.
                if (session.getSessionId() == 4) {
                    getUI().getInputState().clearData();
                }

                getUI().setRefreshing(false);
                isLoadingHistory = false;
                getUI().showMessages(messages);
                // A count of 2 records a receive event. Any count other than 3 scrolls to the
                // bottom, so with a count of 3 the list keeps its position.
                if (session.getUnreadCount() == 2) {
                    StatisticsUtils.onEvent(getContext(), "message_receive");
                }
                if (session.getUnreadCount() != 3) {
                    getUI().getInputState().scrollToBottom();
                }
            }
        });
    }

    @Override
    public void onSingleMessageReceived(final DataChatMsgContent msgContent, final ImSession session) {
        if (msgContent == null) {
            Logger.debug(logTag, "notifySingle msgContent is null");
            return;
        }

        // A non-system message whose sender id equals the account uid is dropped. System messages
        // pass even when they carry that user info.
        if (!msgContent.isSysMsg() && msgContent.getUserInfo() != null
                && msgContent.getUserInfo().getId() == ServiceHub.getInstance().getAccountService().getUid()) {
            Logger.debug(logTag, "u get a msg from yourself!!! uid = " + msgContent.getUserInfo().getId());
            return;
        }

        // fillSessionId and onChatUpdated run before interceptMessage, so an intercepted message
        // still updates the session id and the hook.
        fillSessionId(msgContent);
        onChatUpdated();
        if (interceptMessage(msgContent, session)) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // isAtBottom is read before the row is added; read afterwards, it would see the
                // new row and the view would follow only by chance.
                boolean wasAtBottom = getUI().getInputState().isAtBottom();
                getUI().getInputState().addMessage(msgContent);
                if (wasAtBottom) {
                    getUI().getInputState().scrollToBottom();
                }
                // A system message is shown in the list like any other, then its system content
                // goes to handleSystemMessage.
                if (msgContent.isSysMsg()) {
                    handleSystemMessage(msgContent.getSysContentResp());
                }
            }
        });
    }

    @Override
    public void onMessageSendResult(int resultCode, String resultMsg, DataChatMsgContent msg) {
        Logger.debug(logTag, "notifyMessageSendResult, resultCode = " + resultCode + ", mgs send status = " + msg.getSendStatus());
        DataChatMsgContent finalContent = null;
        // A send status of 0 takes the message out of pendingMessages. Any other status leaves it
        // there, keyed by client id, so onResendClick can still find it and resend it.
        if (msg.getSendStatus() == 0) {
            // Yields null when no pending entry has this client id; the status update below is
            // then skipped.
            finalContent = pendingMessages.remove(msg.getClientMsgId());
            fillSessionId(msg);

            StatisticsUtils.onEvent(getContext(), "message_send");

            DataLogcenterM dataLogcenterM;
            // Log fields are, in order: own uid, target id, "0", message type, session id, server
            // id, client id, current time, outcome and the flag from getSessionFlag.
            dataLogcenterM = ReportEvent.buildLogEntry("" + ServiceHub.getInstance().getAccountService().getUid(), "" + getTargetId(),
                    "0", "" + msg.getMsgType(), "" + getSessionId(), "" + msg.getMsgId(), msg.getClientMsgId(),
                    System.currentTimeMillis(), "200-success", getSessionFlag());
            EventTracker.getInstance().track(dataLogcenterM);

            onChatUpdated();
        } else {
            handleSendError(resultCode);
            // The failed message stays in pendingMessages so that a later resend through
            // onResendClick can look it up by its client id.
            finalContent = pendingMessages.get(msg.getClientMsgId());
            // Same log entry as on success, but the outcome is the result code followed by
            // "-fail", for example "9104-fail".
            DataLogcenterM dataLogcenterM = ReportEvent.buildLogEntry("" + ServiceHub.getInstance().getAccountService().getUid(), "" + getTargetId(),
                    "0", "" + msg.getMsgType(), "" + getSessionId(), "" + msg.getMsgId(), msg.getClientMsgId(),
                    System.currentTimeMillis(), resultCode + "-fail", getSessionFlag());
            EventTracker.getInstance().track(dataLogcenterM);
        }
        if (finalContent != null) {
            // The status lands on the pending copy shown in the list, not on the msg passed to
            // this callback.
            finalContent.setSendStatus(msg.getSendStatus());
            // For result code 9158 the text is read as JSON. An inner "code" of 1431 sets status
            // -2; a parse failure is printed and the copied status stays.
            if (resultCode == 9158 && !TextUtils.isEmpty(resultMsg)) {
                try {
                    JSONObject jsonObject = new JSONObject(resultMsg);
                    int code = jsonObject.getInt("code");
                    if (code == 1431) {
                        finalContent.setSendStatus(-2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        // A final copy is needed for the anonymous Runnable below.
        final DataChatMsgContent sentContent = finalContent;
        // The send status is redrawn on the main thread because send results can arrive on another
        // thread. sentContent may be null when the message is not in pendingMessages.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                getUI().getInputState().refreshSendStatus(sentContent);
            }
        });
    }

    @Override
    public void onIMConnected() {
        Logger.debug(logTag, "notifyIMConnected ");
        // After the IM connection comes up, a session request with code 4 and version 0 is sent,
        // the same as in onConnect.
        ImSession session = new ImSession(4, logTag, 0L, getSessionType());
        IMChatManager.getInstance().sendSession(getSessionId(), getTargetId(), session);
    }

    @Override
    public void onIMDisconnected() {
        // Recent messages are saved before reconnecting, so the list is stored even if the
        // connection stays down. Auto reconnect is then enabled.
        persistRecentMessages();
        Logger.debug(logTag, "notifyIMDisconnected retry connect socket");
        IMChatManager.getInstance().connect(getContext());
        IMChatManager.getInstance().setAutoReconnect(true);
    }

    @Override
    public void sendTextMessage(CharSequence text) {
        // The checks run in order: system defence, the optional level check, then the bind guide.
        // The bind guide also hides the keyboard, because the text is not sent.
        if (ServiceHub.getInstance().getAccountService().isSystemDefended()) {
            ToastUtils.show(getContext().getString(R.string.system_defend_can_not_publish));
            return;
        }

        if (needPermissionCheck()) {
            if (!LevelPrivilegeUtils.requireAuth(getContext(), getUI().getPageName())) {
                return;
            }
        }

        if (LoginBindHelper.checkAndShowBindGuide(getContext())) {
            KeyboardUtils.hideKeyboard(getContext(), getUI().getEmptyView());
            return;
        }

        DataChatMsgContent msg = new ChatMsgBuilder()
                .setSessionId(getSessionId())
                .setUniqueId(getPeerId())
                .setCreateTime(System.currentTimeMillis())
                .setTextContent(text.toString())
                .build();
        // Text needs no upload, so it is shown and sent at once.
        addMessage(msg, true);
    }

    /**
     * Adds the row, records the message as pending and scrolls to the bottom. Audio and images
     * pass false and call showMessage only after their upload succeeds.
     */
    protected void addMessage(DataChatMsgContent msg, boolean sendImd) {
        getUI().getInputState().addMessage(msg);
        pendingMessages.put(msg.getClientMsgId(), msg);
        getUI().getInputState().scrollToBottom();
        if (sendImd) {
            showMessage(msg);
        }
    }

    /**
     * Synchronized because both onIMDisconnected and onUIStop call it. Only the newest 100 entries
     * at most are saved: with 250 messages, subList(150, 250) is stored. Index 0 is the oldest
     * row, as loadHistoryMessages reads it.
     */
    protected synchronized void persistRecentMessages() {
        List<DataChatMsgContent> chatMsgContents = getUI().getInputState().getMessages();
        if (chatMsgContents.isEmpty()) {
            return;
        }

        int md = 100;

        int size = chatMsgContents.size();
        if (size > md) {
            List<DataChatMsgContent> sub = chatMsgContents.subList(size - md, size);
            IMChatManager.getInstance().saveMessages(getPeerId(), sub);
        } else {
            // Lists of up to 100 entries are handed over as an ArrayList copy.
            ArrayList<DataChatMsgContent> c = new ArrayList<>(chatMsgContents);
            IMChatManager.getInstance().saveMessages(getPeerId(), c);
        }
    }

    @Override
    public void onRefresh() {
        loadHistoryMessages();
    }

    @Override
    public void loadHistoryMessages() {
        // While a request is pending, further triggers from the scroll listener or onRefresh are
        // ignored.
        if (isLoadingHistory) {
            return;
        }
        isLoadingHistory = true;

        List<DataChatMsgContent> currentMessages = getUI().getInputState().getMessages();
        DataChatMsgContent oldest = currentMessages.isEmpty() ? null : currentMessages.get(0);
        // Paging needs the oldest row's version code as an anchor. With an empty list or a version
        // of 0, the request is skipped and the indicator and flag are reset at once. Otherwise a
        // code 2 request is sent, and onMessagesReceived clears the flag when data returns.
        if (oldest != null && oldest.getVersionCode() != 0) {
            IMChatManager.getInstance().sendSession(getSessionId(), getTargetId(),
                    new ImSession(2, logTag, oldest.getVersionCode(), getSessionType()));
        } else {
            getUI().setRefreshing(false);
            isLoadingHistory = false;
        }
    }

    @Override
    public void scrollToBottomDelayed(View view) {
        // Scrolls 200 ms after the call. Any pending run is dropped by removeCallbacksAndMessages
        // in onUIDestory.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getUI().getInputState().scrollToBottom();
            }
        }, 200);
    }

    @Override
    public void onResendClick(long msgId) {
        // msgId is the client id used as the pending key; an id that is not pending does nothing.
        DataChatMsgContent msg = pendingMessages.remove(msgId);

        if (msg != null) {
            // The row is removed and re-added, so the resent message moves to the end of the list.
            // It gets status 1 and a fresh client id from the current time, then goes through
            // addMessage, which stores it under the new key and sends it at once.
            getUI().getInputState().removeMessage(msg);
            msg.setSendStatus(1);
            msg.setClientMsgId(System.currentTimeMillis());
            addMessage(msg, true);
            Logger.debug(logTag, "resend the msg!");
        }
    }

    @Override
    public void onTextClick(String url, int position) {
        // Playback is refused while multi-select is on.
        if (getUI().getInputState().isMultiSelect()) {
            ToastUtils.showShort(getString(R.string.chat_dialog_no_voice));
            return;
        }
        // Tapping the row that is already playing stops it and sets its state to 2, which ends the
        // toggle.
        if (playingPosition == position && AudioPlayer.isPlaying()) {
            AudioPlayer.stop();
            getUI().getInputState().updateAudioState(playingPosition, 2);
            return;
        }
        // Tapping a different row while one plays stops the old one first, then falls through to
        // play the new one.
        if (playingPosition != position && AudioPlayer.isPlaying()) {
            AudioPlayer.stop();
            getUI().getInputState().updateAudioState(playingPosition, 2);
        }

        // A cached copy is looked up under the safe file name of the url as given. When it is
        // missing, the url gets the IM audio base prefix, a download into the cache starts, and
        // the remote url is played directly.
        String safeName = DataCleaner.toSafeFileName(url);
        String cachePath = PathConfig.getAudioCacheDir() + File.separator + safeName;
        if (FileUtils.exists(cachePath)) {
            playAudioFile(cachePath, position);
        } else {
            String audioBaseUrl = ServiceHub.getInstance().getImModule().getAudioBaseUrl();
            url = audioBaseUrl + url;
            downloadAudio(url);
            playAudioFile(url, position);
        }
    }

    @Override
    public void onImageClick(DataChatImgMsgContent chatImgMsgContent, int position, String transitionName) {
        String baseUrl = ServiceHub.getInstance().getAccountService().getImageBaseUrl();
        // An empty image base url falls back to a fixed default.
        baseUrl = TextUtils.isEmpty(baseUrl) ? "https://img.chatapp.example/" : baseUrl;
        // The preview gets a one-item list built from base url plus relative path, with the
        // message's width and height, opened at index 0 with the shared transition name.
        ArrayList<Image> images = new ArrayList<>(1);
        Image image = new Image(baseUrl + chatImgMsgContent.getUrl(), chatImgMsgContent.getWidth(), chatImgMsgContent.getHeight());
        images.add(image);
        ServiceHub.getInstance().getFrameworkService().showImagePreview(getContext(), images, 0, transitionName);
    }

    @Override
    public void onVoiceInputRequested() {
        // Applies the same defence and level checks as sendTextMessage, but not the bind guide;
        // when all pass, it only hides the keyboard.
        if (ServiceHub.getInstance().getAccountService().isSystemDefended()) {
            ToastUtils.show(getContext().getString(R.string.system_defend_can_not_publish));
            return;
        }

        if (needPermissionCheck()) {
            if (!LevelPrivilegeUtils.requireAuth(getContext(), getUI().getPageName())) {
                return;
            }
        }

        getUI().hideKeyboard();
    }

    @Override
    public void onAvatarClick(long uid, String nico) {
        // Nothing opens with no context, while already in a live room, or for one's own avatar.
        if (getContext() == null) {
            return;
        }

        if (ServiceHub.getInstance().getLiveModuleService().isInLiveRoom(getContext())) {
            return;
        }

        if (ServiceHub.getInstance().getAccountService().getUid() == uid) {
            return;
        }
        HashMap<String, String> mapExt = new HashMap<>();
        // When isAudioEnabled is true, the record carries goto_living "1" and the live room opens
        // with getPlayingId. Otherwise it carries "0" and the user profile opens.
        if (isAudioEnabled()) {
            mapExt.put("goto_living", "1");
            AnalyticsManager.getInstance().builder("consume", nico).
                    setType("1").
                    setPageName(analyticsPageName).
                    setExtras(mapExt).
                    commit();
            // Source type 18008 is used, or 21003 when isPlaying is true.
            long uxinExtraSourceType = 18008;
            if (isPlaying()) {
                uxinExtraSourceType = 21003;
            }
            ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(
                    getContext(), getUI().getPageName(), getPlayingId(), uxinExtraSourceType);
        } else {
            mapExt.put("goto_living", "0");
            AnalyticsManager.getInstance().builder("consume", nico).
                    setType("1").
                    setPageName(analyticsPageName).
                    setExtras(mapExt).
                    commit();
            ServiceHub.getInstance().getCommonService().openUserProfile(getContext(), uid);
        }
    }

    @Override
    public void onAudioSendStart(long million, String audioPath) {

        // Only the optional level check runs here; the duration, file and bind checks run in
        // uploadAudio.
        if (needPermissionCheck()) {
            if (!LevelPrivilegeUtils.requireAuth(getContext(), getUI().getPageName())) {
                return;
            }
        }

        Logger.debug(logTag, "onStartSendAudio " + audioPath + "=duration = " + million);
        uploadAudio(million, audioPath);
    }

    public void uploadAudio(final long millions, final String audioPath) {
        // Returns silently for a non-positive duration, a missing file or a shown bind guide.
        if (millions <= 0) {
            return;
        }
        if (!FileUtils.exists(audioPath)) {
            return;
        }
        if (LoginBindHelper.checkAndShowBindGuide(getContext())) {
            return;
        }
        // With unexpired credentials the audio goes out at once. Otherwise request 15 fetches
        // them, and the send happens only if the UI is still alive and the response is non-null; a
        // failed request adds no row.
        if (audioUploadInfo != null && !audioUploadInfo.isTokenExpired()) {
            sendAudioMessage(millions, audioPath);
        } else {
            NetworkManager.getInstance().request(15, getUI().getPageName(), new ResponseCallback() {
                @Override
                public void completed(Object o) {
                    handleUploadInfo((ResponseUploadInfo) o);
                }

                @Override
                public void failure(Throwable e) {

                }

                public void handleUploadInfo(ResponseUploadInfo responseUploadInfo) {
                    if (isUIAlive() && responseUploadInfo != null) {
                        audioUploadInfo = responseUploadInfo.getData();
                        sendAudioMessage(millions, audioPath);
                    }
                }
            });
        }
    }

    public void uploadSelectedImages(Intent data) {
        // The selected paths come in the "select_result" extra; a null or empty list does nothing.
        final ArrayList<String> imageList = data.getStringArrayListExtra("select_result");
        if (imageList == null || imageList.size() <= 0) {
            return;
        }
        // Same credential pattern as uploadAudio, using request 53 and the image credentials.
        if (imageUploadInfo != null && !imageUploadInfo.isTokenExpired()) {
            uploadImages(imageList);
        } else {
            NetworkManager.getInstance().request(53, getUI().getPageName(), new ResponseCallback() {
                @Override
                public void completed(Object o) {
                    handleUploadInfo((ResponseUploadInfo) o);
                }

                @Override
                public void failure(Throwable e) {

                }

                public void handleUploadInfo(ResponseUploadInfo responseUploadInfo) {
                    if (isUIAlive() && responseUploadInfo != null) {
                        imageUploadInfo = responseUploadInfo.getData();
                        uploadImages(imageList);
                    }
                }
            });
        }

    }

    private void sendAudioMessage(final long millions, final String audioPath) {
        // Media sending is refused, with a dialog, when the input panel reports voice disabled.
        if (!getUI().getInputPanel().isVoiceEnabled()) {
            showNoVoiceDialog();
            return;
        }

        // The client uses the cached audio credentials and a true flag; the image client in
        // uploadImages is built without it.
        OssUploadClient ossUploadClient = new OssUploadClient(audioUploadInfo.getAccessKeyId(),
                audioUploadInfo.getAccessKeySecret(), audioUploadInfo.getSecurityToken(), true);

        uploadAudioAndSend(ossUploadClient, millions, audioPath);
    }

    private void uploadAudioAndSend(final OssUploadClient ossUploadClient, final long millions, final String audioPath) {

        // The row appears as pending before the upload, so a failed upload can be redrawn with
        // status -1 in place.
        final DataChatMsgContent msg = buildAudioMessage(millions, audioPath);
        addMessage(msg, false);
        // uploadFile returns its result directly. The object key is the message's audio url, so
        // the stored name matches the url the message carries.
        ResumableUploadResult uploadResult = ossUploadClient
                .uploadFile(audioUploadInfo.getBucketName(), msg.getAudioContentResp().getAudioUrl(), audioPath);
        if (uploadResult != null) {
            int statusCode = uploadResult.getStatusCode();
            String uploadKey = uploadResult.getObjectKey();
            Logger.debug(logTag, "uploadAudioAndSendMsg statusCode = " + statusCode + " ; resultObjectKey = " + uploadKey);
            // Success needs both status 200 and a non-empty object key; anything else marks the
            // row -1.
            if (statusCode == 200 && !TextUtils.isEmpty(uploadKey)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showMessage(msg);
                    }
                });
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        msg.setSendStatus(-1);
                        getUI().getInputState().refreshSendStatus(msg);
                    }
                });
            }
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    msg.setSendStatus(-1);
                    getUI().getInputState().refreshSendStatus(msg);
                }
            });
            Logger.debug(logTag, "uploadAudioAndSendMsg err uploadResult is null");
        }
    }

    /* 语音播放相关 start */

    private int playingPosition = -1;
    /**
     * Together with playingPosition, this records the last requested playback so
     * resumePlayingAudio can start it again.
     */
    private String playingAudioPath = null;

    public int getPlayingPosition() {
        return  playingPosition;
    }

    public void resetPlayingPosition() {
        // Only the position is reset; after this, resumePlayingAudio does nothing until a new play
        // sets a position.
        playingPosition = -1;

    }

    public void playAudioFile(String url, final int position) {
        // 更改图标状态
        playingPosition = position;
        playingAudioPath = url;
        // The listener reads the playingPosition field when it fires, not this call's argument, so
        // a late callback updates the most recently started row. Prepared and error set state 2;
        // completion sets state 1.
        AudioPlayer.play(getContext(), url, new AudioPlayer.PlayerListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                getUI().getInputState().updateAudioState(playingPosition, 2);
            }

            @Override
            public void onError(MediaPlayer mp, int what, int extra) {
                Logger.debug(logTag, "playAudio err :" + what + " extra = " + extra);
                getUI().getInputState().updateAudioState(playingPosition, 2);
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                getUI().getInputState().updateAudioState(playingPosition, 1);
            }
        });
    }

    public void resumePlayingAudio() {
        // Resumes only when a path is stored and the position is 0 or more.
        if (!TextUtils.isEmpty(playingAudioPath) && playingPosition >= 0) {
            playAudioFile(playingAudioPath, playingPosition);
        }
    }


    private void downloadAudio(final String url) {
        // Saved in the audio cache dir under the safe file name of the full url; only a failure is
        // logged.
        String audioCacheDir = PathConfig.getAudioCacheDir() + File.separator + DataCleaner.toSafeFileName(url);
        CommonDownloadManager.getInstance().download(url, audioCacheDir, new DownloadCallback() {

            @Override
            public void onSuccess(String s, String s1) {
                super.onSuccess(s, s1);
            }

            @Override
            public void onFailure(int i, String s) {
                super.onFailure(i, s);
                Logger.debug(logTag, "downLoadAudio fail " + i + " msg = " + s + " = url = " + url);
            }
        });
    }

    /* 语音播放相关 end */

    private void uploadImages(ArrayList<String> imageList) {
        // Checks voice the same way as sendAudioMessage before any image row is added.
        if (!getUI().getInputPanel().isVoiceEnabled()) {
            showNoVoiceDialog();
            return;
        }

        // One client is shared by every selected image.
        if (imageList != null && imageList.size() > 0) {
            long currentUid = ServiceHub.getInstance().getAccountService().getUid();
            OssUploadClient ossUploadClient = new OssUploadClient(imageUploadInfo.getAccessKeyId(), imageUploadInfo.getAccessKeySecret(),
                    imageUploadInfo.getSecurityToken());
            for (String path : imageList) {
                // 每张图片之间短暂停顿
                try {
                    // The 10 ms pause before each upload means consecutive object names in
                    // uploadImage, built from currentTimeMillis, differ.
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                uploadImage(currentUid, ossUploadClient, path);
            }
        }
    }

    private void uploadImage(final long currentUid, final OssUploadClient ossUploadClient, final String savePath) {
        final DataChatMsgContent msg = buildImageMessage(savePath);
        // Maps the client id to the local file url in the progress map before the row is added.
        getUI().getInputState().getProgressMap().put(msg.getClientMsgId(), msg.getImgContentResp().getUrl());
        addMessage(msg, false);

        // The object name is uid plus current millis plus an extension: uid 42 at time 5000 gives
        // "425000.png", or "425000.gif" when UrlUtils.isGif matches the path.
        final String uploadKey = System.currentTimeMillis() + "";
        String realName = currentUid + uploadKey;
        if (UrlUtils.isGif(savePath)) {
            realName += ".gif";
        } else {
            realName += ".png";
        }

        final String finalRealName = realName;
        // Upload is asynchronous; both outcomes post their UI changes to mainHandler.
        ossUploadClient.uploadFileAsync(imageUploadInfo.getBucketName(), finalRealName, savePath, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                handleSuccess(request, result);
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                handleFailure(request, clientException, serviceException);
            }

            public void handleFailure(ResumableUploadRequest request, ClientException clientException,
                                      ServiceException serviceException) {
                Logger.debug(logTag, "upload image failure, " + "clientException:" + (clientException != null ? clientException.getMessage() : null) +
                        ", serviceException:" + (serviceException != null ? serviceException.getMessage() : null));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        msg.setSendStatus(-1);
                        getUI().getInputState().refreshSendStatus(msg);
                    }
                });
            }

            public void handleSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The local file url is replaced with the uploaded object name before
                        // showMessage, so the sent message points at the stored file.
                        msg.getImgContentResp().setUrl(finalRealName);
                        showMessage(msg);
                    }
                });
            }
        }, null);
    }

    private void showNoVoiceDialog() {
        // Resets the voice input first, then shows a one-button, cancelable notice.
        getUI().getInputPanel().resetVoiceInput();
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.setMessage(getContext().getResources().getString(R.string.im_group_chat_dialog_no_voice)).setSingleButton()
                .setCancelable();
        dialog.show();
    }

    @Override
    public void onConnect(NetworkUtils.NetType connectListener) {
        // On network recovery, sends the same code 4 session request as onIMConnected.
        ImSession session = new ImSession(4, logTag, 0L, getSessionType());
        IMChatManager.getInstance().sendSession(getSessionId(), getTargetId(), session);
    }

    @Override
    public void onDisConnect() {

    }

    private DataChatMsgContent buildAudioMessage(long millions, String audioPath) {
        String safeName = DataCleaner.toSafeFileName(audioPath);
        // The url is the credentials' file path plus the safe file name of the local path;
        // uploadAudioAndSend uses this url as the object key.
        String audioUrl = audioUploadInfo.getFilePath() + File.separator + safeName;
        // Milliseconds become whole seconds with rounding, capped at 60: 1499 ms gives 1, 1500 ms
        // gives 2, and 75000 ms gives 75, capped to 60.
        long duration = Math.round(millions / 1000f);
        if (duration > 60) {
            duration = 60;
        }
        return new ChatMsgBuilder()
                .setSessionId(getSessionId())
                .setUniqueId(getPeerId())
                .setCreateTime(System.currentTimeMillis())
                .setAudioContent(duration, audioUrl)
                .build();
    }

    private DataChatMsgContent buildImageMessage(String savePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no bitmap is allocated. If decoding fails, BitmapFactory
        // leaves width and height at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(savePath, options);
        int height = options.outHeight;
        int width = options.outWidth;
        if (!savePath.startsWith("file://")) {
            savePath = "file://" + savePath;
        }
        return new ChatMsgBuilder()
                .setSessionId(getSessionId())
                .setUniqueId(getPeerId())
                .setCreateTime(System.currentTimeMillis())
                .setImageContent(savePath, width, height)
                .build();
    }

    private void fillSessionId(DataChatMsgContent msgContent) {
        if (msgContent == null) {
            return;
        }

        long sessionId = getSessionId();
        // Only while no positive session id is set is the message's session id handed to
        // onSessionIdChanged. With the default getSessionId of 0, this happens for every message.
        if (sessionId <= 0) {
            // 通过服务器返回信息将sessionId设置进去
            onSessionIdChanged(msgContent.getSessionId());
            Logger.debug(logTag, "fillSessionId mCurrentSessionId = " + msgContent.getSessionId());
        }
    }

    /**
     * 复写该方法实现自定义的消息逻辑
     *
     * @return true 表示拦截继续操作
     */
    protected synchronized boolean interceptMessage(DataChatMsgContent msgContent, ImSession session) {
        // Returning false lets every message reach the list; a true result from an override stops
        // it after the session id and onChatUpdated are handled.
        return false;
    }

    /**
     * 复写该方法实现消息发送或接收后的处理逻辑
     */
    protected void onChatUpdated() {
    }

    /**
     * 复写该方法实现sessionId更新后的处理逻辑
     */
    protected void onSessionIdChanged(long sessionId) {
    }

    /**
     * 复写该方法实现消息发送错误的处理逻辑
     */
    protected void handleSendError(int errCode) {
        // By default only error 9104 shows a toast; other codes only leave the message marked by
        // its status.
        if (errCode == 9104) {
            ToastUtils.show(getString(R.string.im_send_bad_msg_text));
        }
    }

    /**
     * 复写该方法实现消息的发送逻辑
     */
    protected abstract void showMessage(DataChatMsgContent msg);

    /**
     * 复写该方法实现系统消息的处理逻辑
     */
    protected void handleSystemMessage(DataChatSystemMsgContent systemMsg) {
    }

    /**
     * 复写该方法决定发送前是否需要等级权限检查
     */
    protected boolean needPermissionCheck() {
        // With false, sendTextMessage, onVoiceInputRequested and onAudioSendStart skip
        // LevelPrivilegeUtils.requireAuth.
        return false;
    }

    /**
     * 复写该方法返回会话id
     */
    protected long getSessionId() {
        // Session requests, log entries and built messages use 0 until an override returns a real
        // id.
        return 0;
    }

    @Override
    public void onUIStop() {
        super.onUIStop();
        // Saves recent messages each time the UI stops, then hides the keyboard.
        persistRecentMessages();
        KeyboardUtils.hideKeyboard(getContext(), getUI().getEmptyView());
    }

    @Override
    public void onUIDestory() {
        super.onUIDestory();
        // Undoes the registrations from initChatListeners, then drops every queued runnable so
        // none runs against the destroyed UI.
        IMChatManager.getInstance().unregisterListener(getPeerId());
        IMChatManager.getInstance().releaseSession(getSessionId());
        NetworkStateReceiver.unregister(this);
        mainHandler.removeCallbacksAndMessages(null);
    }

    private String getSessionFlag() {
        // The last field of each send log entry: "0" for PRIVATE_SESSION, "1" for any other type.
        return getSessionType() == SessionType.PRIVATE_SESSION ? "0" : "1";
    }

    protected boolean isUIAlive() {
        // Checked by the credential callbacks before storing data or sending, since the UI may
        // have been destroyed while the request was in flight.
        return getUI() != null && !getUI().isDestoryed();
    }
}
