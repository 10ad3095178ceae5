/*
 * Shows a chat conversation in a RecyclerView and owns the message list that backs it. Each
 * message's type code and sender pick one of nine row layouts, and each is built as a holder over
 * one shared item layout. Full binds go through ChatBaseHolder, which also gets the time of the
 * previous row. Integer payloads refresh only the send status or the voice animation. The adapter
 * must be attached to a RecyclerView with a LinearLayoutManager before messages are appended or
 * added, because trimming asks isAtBottom, which reads that view. Clicks on views tagged with a
 * Long open a resend popup that reports to MsgListener.
 */
package com.solrino.im.chat.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataChatImgMsgContent;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.data.DataChatSystemMsgContent;
import com.solrino.base.utils.ChatCacheHolder;
import com.solrino.base.utils.UidValidator;
import com.solrino.im.R;
import com.solrino.im.chat.sysmsg.ChatBaseHolder;
import com.solrino.im.chat.sysmsg.ChatImageOtherHolder;
import com.solrino.im.chat.sysmsg.ChatTextOtherHolder;
import com.solrino.im.chat.sysmsg.ChatVoiceHolder;
import com.solrino.im.chat.sysmsg.ChatVoiceOtherHolder;
import com.solrino.im.chat.sysmsg.OtherCustomHolder;
import com.solrino.im.chat.sysmsg.SelfCustomHolder;
import com.solrino.im.chat.sysmsg.SelfImageHolder;
import com.solrino.im.chat.sysmsg.SelfTextHolder;
import com.solrino.im.chat.sysmsg.SelfVoiceHolder;
import com.solrino.im.chat.sysmsg.SysMsgViewHolder;
import com.solrino.im.chat.sysmsg.UnknownHolder;
import com.solrino.library.utils.display.DensityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天消息适配器
 */
public class ChatMessageAdapter extends BaseRecyclerAdapter implements View.OnClickListener {

    /** 音频播放的 payload */
    public static final int PAYLOAD_AUDIO_PLAY = 1;
    /**
     * Payload code 2; updateAudioState treats any state other than PAYLOAD_AUDIO_PLAY as stopped.
     * Payload code 0, used without a constant, means refresh the send status.
     */
    public static final int PAYLOAD_AUDIO_STOP = 2;

    private final LayoutInflater inflater;

    /**
     * Returned for any message type code outside 1, 2, 3, 5 and 6, and built as an UnknownHolder.
     */
    private static final int VIEW_TYPE_UNKNOWN = -1;
    /**
     * RecyclerView 列表项类型
     */
    private static final int VIEW_TYPE_SELF_TEXT = 0;
    private static final int VIEW_TYPE_OTHER_TEXT = 1;
    private static final int VIEW_TYPE_SELF_IMAGE = 2;
    private static final int VIEW_TYPE_OTHER_IMAGE = 3;
    private static final int VIEW_TYPE_SELF_VOICE = 5;
    private static final int VIEW_TYPE_SYSTEM_NOTICE = 4;
    private static final int VIEW_TYPE_OTHER_VOICE = 6;
    private static final int VIEW_TYPE_CUSTOM_SELF = 7;
    private static final int VIEW_TYPE_CUSTOM_OTHER = 8;

    /**
     * 消息记录
     */
    private ChatCacheHolder<DataChatMsgContent> messages;

    /**
     * 保存单个图片上传进度
     * key为 clientid，value为进度值
     */
    Map<Long, String> progressMap = new HashMap<>();

    /**
     * 音频控制器
     */
    private AudioController audioController;

    /**
     * 消息气泡点击操作
     */
    private MsgListener listener;

    /**
     * 重试消息操作
     */
    private RetryListener retryListener;

    /**
     * 重发弹出框
     */
    private PopupWindow popupWindow;

    /**
     * 重发弹出框 View
     */
    private View popupView;

    /**
     * 消息待重发的消息
     */
    private Long pendingMsgId;

    /**
     * Set in onAttachedToRecyclerView; isAtBottom and scrollToBottom dereference it, so it must be
     * set before they run.
     */
    private RecyclerView recyclerView;

    /**
     * ChatRecyclerView 上一次的高度
     */
    private int lastHeight;

    /** 是否为多选模式 */
    private boolean multiSelect = false;

    /** 是否房主 */
    private boolean isManager = false;

    /** 是否为观众模式 */
    private boolean isAudienceMode;

    /** 聊天对象信息：群组或直播间等 */
    private DataChatRoomInfo roomInfo;

    /** 超出缓存时删除消息的起始位置 */
    private final int startOffset = 0;

    /** RecyclerView 中最大缓存消息数 */
    private final int maxCacheSize = 300;

    /** 达到最大缓存量后一次性删除的消息数 */
    private final int trimSize = 100;

    /**
     * 初始化
     *
     * @param context  context
     * @param listener listener
     */
    public ChatMessageAdapter(Context context, MsgListener listener,
                              boolean isManager, DataChatRoomInfo chatInfo, boolean isAudienceMode) {
        // Starts empty; every position the adapter reports indexes into this holder.
        messages = new ChatCacheHolder<>();
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.isManager = isManager;
        this.roomInfo = chatInfo;
        this.isAudienceMode = isAudienceMode;

        // The base URL comes from the account service, and a fixed default replaces it when that
        // value is null or empty.
        imageBaseUrl = ServiceHub.getInstance().getAccountService().getImageBaseUrl();
        if (TextUtils.isEmpty(imageBaseUrl)) {
            imageBaseUrl = "https://img.example/";
        }
    }

    public void setAudioController(AudioController audioController) {
        this.audioController = audioController;
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    private String imageBaseUrl;

    @Override
    public int getItemViewType(int position) {
        // Text (1), image (2), voice (3) and custom (6) messages are split by sender. A message
        // with no user info counts as the current user's own. For example, type 2 from another uid
        // yields VIEW_TYPE_OTHER_IMAGE (3), while type 2 with null user info yields
        // VIEW_TYPE_SELF_IMAGE (2).
        DataChatMsgContent message = messages.get(position);
        switch (message.getMsgType()) {
            case 2:
                if (message.getUserInfo() != null &&
                        !UidValidator.isCurrentUser(message.getUserInfo().getUid())) {
                    return VIEW_TYPE_OTHER_IMAGE;
                } else {
                    return VIEW_TYPE_SELF_IMAGE;
                }
            case 6:
                // 自定义消息
                if (message.getUserInfo() != null &&
                        !UidValidator.isCurrentUser(message.getUserInfo().getUid())) {
                    return VIEW_TYPE_CUSTOM_OTHER;
                } else {
                    return VIEW_TYPE_CUSTOM_SELF;
                }
            case 5:
                // 系统消息 (通告消息)
                return VIEW_TYPE_SYSTEM_NOTICE;
            case 1:
                if (message.getUserInfo() != null &&
                        !UidValidator.isCurrentUser(message.getUserInfo().getUid())) {
                    return VIEW_TYPE_OTHER_TEXT;
                } else {
                    return VIEW_TYPE_SELF_TEXT;
                }
            case 3:
                if (message.getUserInfo() != null &&
                        !UidValidator.isCurrentUser(message.getUserInfo().getUid())) {
                    return VIEW_TYPE_OTHER_VOICE;
                } else {
                    return VIEW_TYPE_SELF_VOICE;
                }
            default:
                return VIEW_TYPE_UNKNOWN;
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * 向列表中添加拉取到的历史消息 (消息顺序为 之前的消息 -> 现在的消息)
     *
     * @param msgList 消息内容列表
     */
    public void prependMessages(List<DataChatMsgContent> msgList) {
        // Older history goes to the front in oldest-to-newest order, so the existing rows shift
        // down by msgList.size(). No trimming happens on this path.
        messages.addAll(0, msgList);
        notifyItemRangeInserted(0, msgList.size());
    }

    /**
     * 向列表尾部追加消息
     *
     * @param msgList 消息内容列表
     */
    public void appendMessages(List<DataChatMsgContent> msgList) {
        messages.addAll(msgList);
        // Over 300 messages while isAtBottom is true, the front of the list is cut by passing 0
        // and 99 to removeRange. Every position then shifts, so the whole list is refreshed and
        // the insert notification is skipped.
        if (isAtBottom() && messages.size() > maxCacheSize) {
            messages.removeRange(startOffset, trimSize - 1);
            notifyDataSetChanged();
            return;
        }
        // The range passed here covers the newly appended block: with 10 messages before and 5
        // appended, it starts at 10 with a count of 5.
        notifyItemRangeInserted(messages.size() - msgList.size(), msgList.size());
    }

    /**
     * 添加单条消息
     *
     * @param message 新的消息
     */
    void addMessage(DataChatMsgContent message) {
        // System messages flagged as not shown in the adapter are dropped before they reach the
        // list.
        DataChatSystemMsgContent sysContentResp = message.getSysContentResp();
        if (sysContentResp != null && sysContentResp.isNotShowInAdapterMsg()) {
            return;
        }
        messages.add(message);
        // Same trim rule as appendMessages, but this path always refreshes the whole list, trimmed
        // or not.
        if (isAtBottom() && messages.size() > maxCacheSize) {
            messages.removeRange(startOffset, trimSize - 1);
        }
        notifyDataSetChanged();
    }

    /**
     * 移除单条消息
     *
     * @param message 指定消息
     */
    public void removeMessage(DataChatMsgContent message) {
        // Removal goes through ChatCacheHolder.remove, and the whole list is refreshed afterwards.
        messages.remove(message);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        messages.clear();
        notifyDataSetChanged();
    }

    private long getPreviousTime(int position) {
        // The constant compared here has the value 0, so the first row uses its own time as the
        // previous time and every other row uses the row above it.
        if (position == VIEW_TYPE_SELF_TEXT) {
            return getMessageTime(VIEW_TYPE_SELF_TEXT);
        }
        return getMessageTime(position - 1);
    }

    private long getMessageTime(int position) {
        DataChatMsgContent message = messages.get(position);
        // A createTime of 0 falls back to the client message id. For example, createTime 0 with
        // clientMsgId 42 returns 42.
        return message.getCreateTime() == 0 ? message.getClientMsgId() : message.getCreateTime();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same item layout. Self holders get this adapter and
        // roomInfo, while other-sender holders get the audio controller. multiSelect is passed as
        // a primitive, so a later setMultiSelect does not reach holders that already exist.
        View v = inflater.inflate(R.layout.im_recyclerview_item_session_item, parent, false);
        switch (viewType) {
            case VIEW_TYPE_SELF_TEXT:
                return new SelfTextHolder(v, inflater,
                        isManager, multiSelect, listener, this, roomInfo);
            case VIEW_TYPE_OTHER_TEXT:
                return new ChatTextOtherHolder(v, inflater,
                        isManager, multiSelect, listener, audioController);
            case VIEW_TYPE_SELF_VOICE:
                return new SelfVoiceHolder(v, inflater,
                        isManager, multiSelect, listener,
                        isAudienceMode, this, roomInfo);
            case VIEW_TYPE_SELF_IMAGE:
                return new SelfImageHolder(v, progressMap, inflater,
                        isManager, multiSelect, listener, this, roomInfo);
            case VIEW_TYPE_OTHER_IMAGE:
                return new ChatImageOtherHolder(v, progressMap, inflater,
                        isManager, multiSelect, listener, audioController);
            case VIEW_TYPE_OTHER_VOICE:
                return new ChatVoiceOtherHolder(v, inflater,
                        isManager, multiSelect, listener, audioController, isAudienceMode);
            case VIEW_TYPE_SYSTEM_NOTICE:
                return new SysMsgViewHolder(v, inflater,
                        listener, audioController, retryListener);
            case VIEW_TYPE_CUSTOM_SELF:
                return new SelfCustomHolder(v, inflater,
                        isManager, multiSelect, listener, this, roomInfo);
            case VIEW_TYPE_CUSTOM_OTHER:
                return new OtherCustomHolder(v, inflater,
                        isManager, multiSelect, listener, audioController);
            default:
                return new UnknownHolder(v, inflater,
                        isManager, multiSelect, listener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders that are not ChatBaseHolder are left as inflated and get no data.
        if (holder instanceof ChatBaseHolder) {
            ((ChatBaseHolder) holder).bindData(messages.get(position),
                    position, getPreviousTime(position));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position, List payloads) {
        // An empty payload list means a full rebind, which the superclass hands to the
        // two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Each Integer payload is handled in turn: 0 refreshes the send status, 1 and 2 start
            // or stop the voice animation. Other payload objects and other codes are ignored.
            for (Object payload : payloads) {
                if (payload instanceof Integer) {
                    switch ((int) payload) {
                        case 0:
                            if (holder instanceof SendStatusHolder) {
                                DataChatMsgContent dataChatMsgContent = messages.get(position);
                                ((SendStatusHolder) holder).updateSendStatus(dataChatMsgContent.getSendStatus());
                            }
                            break;
                        case PAYLOAD_AUDIO_PLAY:
                            if (holder instanceof ChatVoiceHolder) {
                                ((ChatVoiceHolder) holder).voiceView.startPlayAnim();
                            }
                            break;
                        case PAYLOAD_AUDIO_STOP:
                            if (holder instanceof ChatVoiceHolder) {
                                ((ChatVoiceHolder) holder).voiceView.stopPlayAnim();
                            }
                            break;
                    }
                }
            }

            // The first payload is checked once more after the loop. When it is 0, the send status
            // is applied again.
            Object payload = payloads.get(0);
            if (payload instanceof Integer && ((int) payload == 0)) {
                if (holder instanceof SendStatusHolder) {
                    DataChatMsgContent dataChatMsgContent = messages.get(position);
                    ((SendStatusHolder) holder).updateSendStatus(dataChatMsgContent.getSendStatus());
                }
            }
        }
    }

    /**
     * 更新音频播放状态
     *
     * @param index index
     * @param state state
     */
    void updateAudioState(int index, int state) {
        // An index at or beyond the list size is ignored. Otherwise the playing flag is stored on
        // the message, and the state goes out as a payload so only the voice animation changes.
        if (messages != null && messages.size() > 0 && index < messages.size()) {
            DataChatMsgContent dataChatMsgContent = messages.get(index);
            dataChatMsgContent.setAudioPlaying(state == PAYLOAD_AUDIO_PLAY);
            notifyItemChanged(index, Integer.valueOf(state));
        }
    }

    void refreshSendStatus(DataChatMsgContent message) {
        // Negative client ids are ignored.
        if (message == null || message.getClientMsgId() < 0) {
            return;
        }
        long clientMsgId = message.getClientMsgId();
        // The scan runs from the newest end and stops at the first match, so only the last message
        // with that client id gets the payload 0 refresh.
        for (int i = messages.size() - 1; i >= 0; i--) {
            DataChatMsgContent dataChatMsgContent = messages.get(i);
            if (dataChatMsgContent.getClientMsgId() == clientMsgId) {
                notifyItemChanged(i, Integer.valueOf(0));
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with a Long open the retry popup. The id is kept in pendingMsgId until
        // the popup itself is clicked.
        Object tag = v.getTag();
        if (tag instanceof Long) {
            pendingMsgId = (Long) tag;
            showRetryPopup(v);
        }
    }

    private void showRetryPopup(View thisView) {
        View popupContentView = getRetryPopupView();
        // A new focusable PopupWindow is made each time, but it reuses the cached content view.
        // The background drawable is set so a touch outside can dismiss the popup.
        popupWindow = new PopupWindow(popupContentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        final int[] pos = computePopupPosition(thisView, popupContentView);
        int voiceHeight = DensityUtils.dip2px(context, 7.0F);
        // Moves the popup up by 7 dp from the computed position.
        pos[1] = pos[1] - voiceHeight;

        ViewParent parent = popupContentView.getParent();
        // The reused content view may still be attached to an earlier popup. It is detached first,
        // because a View can have only one parent.
        if (parent != null) {
            ((ViewGroup) parent).removeView(popupContentView);
        }
        popupWindow.showAtLocation(thisView, Gravity.START | Gravity.TOP, pos[0], pos[1]);
    }

    private Context context;

    private View getRetryPopupView() {
        // The content view and its click handler are created once. The handler dismisses the
        // current popup and reports pendingMsgId as the client id to resend.
        if (popupView == null) {
            popupView = LayoutInflater.from(context).inflate(
                    R.layout.popup_content_layout_chat_retry, null);
            popupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    if (listener != null) {
                        listener.onResendClick(pendingMsgId);
                    }
                }
            });
        }
        return popupView;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Runs after every layout pass. Once a nonzero height has been recorded, any change
        // triggers a scroll to the bottom. For example, a change from 1600 to 900 scrolls, while
        // the first pass from 0 to 1600 does not.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = ChatMessageAdapter.this.recyclerView.getHeight();
                if (lastHeight != height) {
                    if (lastHeight != 0) {
                        /*
                         * 非首次布局时高度变化，滚动到底部
                         */
                        ChatMessageAdapter.this.recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollToBottom();
                            }
                        });
                    }
                    lastHeight = height;
                }
            }
        });
    }

    /**
     * 滚动到底部
     */
    public void scrollToBottom() {
        // Posted so the scroll runs after pending layout, and it targets the last position counted
        // at run time.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(getItemCount() - 1);
            }
        });
    }

    /**
     * RecyclerView 是否在最底部
     */
    public boolean isAtBottom() {
        // Requires a LinearLayoutManager, or the cast fails. With an empty list,
        // findLastVisibleItemPosition returns NO_POSITION (-1), which equals getItemCount() - 1,
        // so the result is true.
        int position = ((LinearLayoutManager) recyclerView.getLayoutManager())
                .findLastVisibleItemPosition();
        return position == getItemCount() - 1;
    }

    /**
     * 设置多选模式
     *
     * @param multiSelect true 进入多选模式
     */
    public void setMultiSelect(boolean multiSelect) {
        // Does not notify the list; bound holders keep the value they were built with.
        this.multiSelect = multiSelect;
    }

    /**
     * 聊天消息气泡点击事件
     */
    public interface MsgListener {
        /**
         * 点击重发
         *
         * @param clientMsgId clientMsgId
         */
        void onResendClick(long clientMsgId);

        /**
         * 点击图片
         *
         * @param data 图片消息内容
         */
        void onImageClick(DataChatImgMsgContent data, int type, String url);

        /**
         * @param url   地址
         * @param index 播放语音角标
         */

        void onTextClick(String url, int index);

        /**
         * 点击头像, 查看个人资料
         *
         * @param uid userId
         */
        void onAvatarClick(long uid, String msgId);
    }

    /**
     * 语音播放
     */
    public interface AudioController {

        /**
         * 音频播放模式是否建立
         *
         * @return true 建立了音频播放模式
         */
        boolean isAudioEnabled();

        /**
         * 获取当前播放的 id
         *
         * @return 当前播放的 id
         */
        long getPlayingId();

        /**
         * 是否播放
         *
         * @return true 正在播放
         */
        boolean isPlaying();
    }

    /**
     * Passed only to SysMsgViewHolder when it is created.
     */
    public interface RetryListener {

        /**
         * 点击重发
         *
         * @param data 消息内容
         */
        void requestFollow(DataChatMsgContent data);

        /**
         * 点击上下麦
         *
         * @param url 地址
         */

        void sendTextMessage(String url);
    }

    /**
     * 计算气泡弹框位置
     *
     * @param anchorView     anchorView
     * @param contentView    contentView
     * @return pos[0] is x, pos[1] is y
     */
    private static int[] computePopupPosition(View anchorView, View contentView) {
        // Worked example with the anchor at x 200, y 1500, height 100 and width 400, the content
        // 200 wide and 300 high, and a screen 1920 high. The room below is 1920 - 1500 - 100 =
        // 320, which is more than 300, so y = 1600. Then x = 200 - 100 + 200 = 300, which centres
        // the popup under the anchor.
        int[] pos = new int[2];
        int[] anchorLoc = new int[2];
        // 当前 View 的位置
        anchorView.getLocationInWindow(anchorLoc);
        int anchorHeight = anchorView.getHeight();

        // 获取屏幕的高度
        //计算 contentView 的高宽，用于决定放置位置在上还是下
        int windowHeight = DensityUtils.getScreenHeight(anchorView.getContext());
        // Measured unspecified so the content's natural size is known before it is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int anchorWidth = anchorView.getMeasuredWidth();

        int contentHeight = contentView.getMeasuredHeight();
        int contentWidth = contentView.getMeasuredWidth();

        // 与屏幕下方的空间
        final boolean ableToPutDown = windowHeight - anchorLoc[1] - anchorHeight > contentHeight;

        // If the room below is not strictly greater than the content height, the popup goes above
        // the anchor, its bottom edge level with the anchor's top.
        if (!ableToPutDown) {
            // 放在 anchorView 的上面，水平居中
            pos[0] = anchorLoc[0] - contentWidth / 2 + anchorWidth / 2;
            pos[1] = anchorLoc[1] - contentHeight;
        } else {
            // 放在 anchorView 的下面，水平居中
            pos[0] = anchorLoc[0] - contentWidth / 2 + anchorWidth / 2;
            pos[1] = anchorLoc[1] + anchorHeight;
        }
        return pos;
    }

    /**
     * Returns the same map the image holders were given, not a copy.
     */
    public Map<Long, String> getProgressMap() {
        return progressMap;
    }

    /**
     * Returns the live message holder; changing it directly sends no change notification to the
     * RecyclerView.
     */
    public ChatCacheHolder<DataChatMsgContent> getMessages() {
        return messages;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public boolean isManager() {
        return isManager;
    }

    public boolean isAudienceMode() {
        return isAudienceMode;
    }

    /**
     * Replaces only this field. Holders built earlier keep the object they got at creation unless
     * they read it back through getRoomInfo.
     */
    public void setRoomInfo(DataChatRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public DataChatRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public MsgListener getListener() {
        return listener;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }
}
