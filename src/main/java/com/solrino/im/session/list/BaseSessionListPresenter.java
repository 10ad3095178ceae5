package com.solrino.im.session.list;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.data.DataMessage;
import com.solrino.base.bean.data.DataMessageList;
import com.solrino.base.bean.data.DataTalkerMatch;
import com.solrino.base.bean.response.ResponseNewMessage;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.cache.DataCacheUtils;
import com.solrino.base.event.MessageCountEvent;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.Logger;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkCall;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.download.WorkTask;
import com.solrino.base.network.download.executor.TaskExecutor;
import com.solrino.base.utils.ToastUtils;
import com.solrino.im.R;
import com.solrino.im.manager.IMChatManager;
import com.solrino.live.network.entity.data.DataLogin;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 消息列表
 */
public class BaseSessionListPresenter extends BasePresenter<SessionListView> implements SessionViewHolder.ItemActionListener {

    private static final String logTag = "BaseSessionListPresenter";

    /**
     * 每页条数
     */
    private static final int PAGE_SIZE = 30;
    /**
     * 初始点击位置
     */
    private int mClickedPosition = -1;

    /**
     * 页码，从1开始
     */
    private int pageIndex = 1;

    /**
     * 是否在请求
     */
    private boolean requesting;

    /**
     * 会话列表为空的情况下，请求的次数，小于2次重现拉取
     */
    private int emptyRequestCount;

    /**
     * 本地数据是否为空
     */
    private boolean localDataIsEmpty;

    /**
     * 避免快速点击导致多次打开个人聊天页
     */
    private long lastClickTime;

    /**
     * 请求开始时间
     */
    private long requestStartTime;

    /**
     * 当前会话列表请求
     */
    private NetworkCall<ResponseNewMessage> mNewMessageRequest;

    /**
     * 请求更新 Session列表的时候，可能同时收到了消息
     */
    private List<DataChatMsgContent> mPendingMsgContents = new ArrayList<>();

    private boolean isJumpDialogPage;

    private boolean isInLivingRoom;

    private boolean isFilterExtraSession;

    private boolean isFilterTalkerMatchSession;

    /**
     * 埋点事件
     */
    private final String refreshEventType = "letterRefresh";

    private TaskExecutor taskRunner = new TaskExecutor(1);

    private boolean canRetryRequest() {
        return emptyRequestCount < 2;
    }

    /**
     * 读取页面参数
     */
    public void readArguments(Bundle args) {
        if (args == null) {
            return;
        }
        isJumpDialogPage = args.getBoolean("isJumpDialogPage");
        isInLivingRoom = args.getBoolean("isInLivingRoom");
        isFilterExtraSession = args.getBoolean("isFilterExtraSession");
        isFilterTalkerMatchSession = args.getBoolean("isFilterTalkerMatchSession");
    }

    //---------------------------------------------------------------------
    //                              点击消息
    //---------------------------------------------------------------------

    public int getClickedPosition() {
        return mClickedPosition;
    }

    void resetClickedPosition() {
        mClickedPosition = -1;
    }

    //---------------------------------------------------------------------
    //                              数据加载
    //---------------------------------------------------------------------

    /**
     * 刷新数据列表
     */
    void refreshList() {
        loadDataFromCache();
        queryNewMessage();
    }

    /**
     * 从缓存中读取私信列表
     */
    private void loadDataFromCache() {
        DataMessageList dataCache = DataCacheUtils.loadMessageBox();
        if (dataCache != null) {
            List<DataMessage> messageBoxList = dataCache.getData();
            applyHideFilters(messageBoxList);
            if (isActivityExist()) {
                getUI().setMessages(messageBoxList, true);
            }
            localDataIsEmpty = messageBoxList == null || messageBoxList.size() <= 0;
            Logger.debug(logTag, "loadDataFromCache  mLocalDataIsEmpty: " + localDataIsEmpty);
        } else {
            localDataIsEmpty = true;
        }
    }

    /**
     * 查询新的私信消息
     *
     * @return void
     */
    private void queryNewMessage() {
        if (requesting) {
            return;
        }
        requesting = true;
        requestStartTime = System.currentTimeMillis();

        mNewMessageRequest = NetworkManager.getInstance().queryMessageList("Android_BaseSessionListFragment", pageIndex, PAGE_SIZE, new ResponseCallback<ResponseNewMessage>() {

            @Override
            public void completed(ResponseNewMessage responseMsgList) {
                resetRequestFlag();
                if (getUI() == null || getUI().isDestoryed() || responseMsgList == null) {
                    return;
                }
                String resultMsg = getString(R.string.im_logcenter_report_success);
                DataMessageList messageData = responseMsgList.getData();
                if (messageData != null && pageIndex == 1) {
                    List<DataMessage> itemData = messageData.getData();
                    DataTalkerMatch dataTalkerMatch = messageData.getMatch();
                    List<DataMessage> readList = buildMessageList(itemData, dataTalkerMatch, true);
                    messageData.setData(readList);
                    DataCacheUtils.saveMessageBox(messageData);
                    applyHideFilters(readList);
                    postUnreadCount(messageData.getRedCount());
                }

                if (messageData == null || messageData.getData() == null || messageData.getData().size() <= 0) {
                    resultMsg = getString(R.string.im_logcenter_report_success_response);
                    getUI().setLoading(localDataIsEmpty && pageIndex == 1);
                    emptyRequestCount++;
                    Logger.debug(logTag, "queryNewMessage requestTime++: " + emptyRequestCount);
                } else {
                    List<DataMessage> itemData = messageData.getData();
                    DataTalkerMatch dataTalkerMatch = messageData.getMatch();
                    List<DataMessage> readList = pageIndex == 1 ? itemData : buildMessageList(itemData, dataTalkerMatch, false);
                    getUI().setMessages(readList, pageIndex == 1);
                    getUI().setLoading(false);
                    pageIndex++;
                    emptyRequestCount = 0;
                    Logger.debug(logTag, "queryNewMessage requestTime = 0: " + emptyRequestCount);
                }
                if (pageIndex == 1 || pageIndex == 2) {
                    EventTracker.getInstance().report(ReportEvent.create(refreshEventType, requestStartTime, System.currentTimeMillis(), resultMsg));
                }
            }

            @Override
            public void failure(Throwable e) {
                resetRequestFlag();
                emptyRequestCount++;
                Logger.debug(logTag, "queryNewMessage failed  requestTime++: " + emptyRequestCount);
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                if (!localDataIsEmpty) {
                    getUI().setLoading(false);
                } else {
                    getUI().setLoading(true);
                }
            }
        });
    }

    /**
     * 处理getList的返回值数据，并创建各种新类型
     *
     * @param originalList 原始数据
     * @return List<DataMessage>
     */
    private List<DataMessage> buildMessageList(List<DataMessage> originalList, DataTalkerMatch dataTalkerMatch, boolean scrollToTop) {
        if (originalList == null) {
            return null;
        }
        List<DataMessage> messageList = new ArrayList<>();
        List<DataMessage> attentionList = new ArrayList<>();
        for (int i = 0; i < originalList.size(); i++) {
            if (originalList.get(i).isAttentionMsg()) {
                attentionList.add(originalList.get(i));
            } else {
                messageList.add(originalList.get(i));
            }
        }
        if (scrollToTop) {
            DataMessage dataAttentionMessage = new DataMessage();
            dataAttentionMessage.setMessageType(DataMessage.ITEM_ATTATIONS);
            dataAttentionMessage.setAttationDataList(attentionList);
            messageList.add(0, dataAttentionMessage);
            if (dataTalkerMatch != null) {
                DataMessage dataTalkerMatchMessage = new DataMessage();
                dataTalkerMatchMessage.setMessageType(DataMessage.ITEM_TALKER);
                dataTalkerMatchMessage.setTalkerMatch(dataTalkerMatch);
                messageList.add(1, dataTalkerMatchMessage);
            } else {
                isFilterTalkerMatchSession = true;
            }
        }

        return messageList;
    }

    /**
     * 根据过滤参数移除类型为80和90的会话。
     *
     * @param messageList 消息list，对数据进行相应的移除操作。
     */
    private void applyHideFilters(List<DataMessage> messageList) {
        if (messageList == null || messageList.size() == 0) {
            return;
        }
        if (isFilterExtraSession) {
            for (DataMessage message : messageList) {
                if (message.getMessageType() == DataMessage.ITEM_ATTATIONS) {
                    messageList.remove(message);
                    break;
                }
            }
        }
        if (isFilterTalkerMatchSession) {
            for (DataMessage message : messageList) {
                if (message.getMessageType() == DataMessage.ITEM_TALKER) {
                    messageList.remove(message);
                    break;
                }
            }
        }
    }

    /**
     * 获取单个会话信息
     */
    private void fetchSession(final long sessionId) {
        NetworkManager.getInstance().querySession(sessionId, new ResponseCallback<ResponseNewMessage>() {

            @Override
            public void completed(ResponseNewMessage responseNewMessage) {
                if (responseNewMessage == null || responseNewMessage.getData() == null
                        || responseNewMessage.getData().getData() == null
                        || responseNewMessage.getData().getData().size() == 0
                        || getUI() == null || getUI().isDestoryed()) {
                    Logger.debug(logTag, "找不到对应的会话：" + sessionId);
                    return;
                }
                DataMessage dataMessage = responseNewMessage.getData().getData().get(0);
                if (dataMessage.getMessageType() != DataMessage.ITEM_GROUP_MSG
                        || dataMessage.getChatRoomResp() != null && !dataMessage.getChatRoomResp().isRemind()) {
                    postUnreadDelta(1);
                }
                getUI().bindItem(getHeaderOffset(), dataMessage);
            }

            @Override
            public void failure(Throwable e) {
                Logger.debug(logTag, "获取单个会话失败 ： " + e.getMessage());
            }
        });
    }

    private void resetRequestFlag() {
        requesting = false;
    }

    /**
     * 刷新列表.
     */
    public void reloadFirstPage() {
        pageIndex = 1;
        queryNewMessage();
    }

    /**
     * 删除单个私信
     *
     * @param dataMessage
     * @return void
     */
    void deleteSession(DataMessage dataMessage, int positionInList) {
        if (positionInList > 0) {
            postUnreadDelta(-positionInList);
        }
        // 调用接口删除
        NetworkManager.getInstance().deleteSession("Android_BaseSessionListFragment", dataMessage.getSessionId(), new ResponseCallback<ResponseNoData>() {

            @Override
            public void completed(ResponseNoData response) {
                if (response.isSuccess()) {
                    removeCachedSession(dataMessage);
                }
            }

            @Override
            public void failure(Throwable e) {
            }
        });
    }

    /**
     * 移除本地缓存中的会话信息
     *
     * @param sessionMessage 会话信息
     */
    private void removeCachedSession(DataMessage sessionMessage) {
        long otherId = 0;
        if (sessionMessage.getMessageType() == DataMessage.ITEM_PERSONAL_MSG) {
            DataLogin userInfo = sessionMessage.getUserInfo();
            if (userInfo != null) {
                otherId = userInfo.getId();
            }
        } else if (sessionMessage.getMessageType() == DataMessage.ITEM_GROUP_MSG) {
            DataChatRoomInfo dataChatRoomInfo = sessionMessage.getChatRoomResp();
            if (dataChatRoomInfo != null) {
                otherId = dataChatRoomInfo.getId();
            }
        }
        if (otherId <= 0) {
            return;
        }
        IMChatManager.getInstance().removeConversation(otherId);
        taskRunner.submit(new WorkTask() {
            @Override
            protected void execute() {
                DataMessageList dataCache = DataCacheUtils.loadMessageBox();
                if (dataCache == null || dataCache.getData() == null) {
                    return;
                }
                List<DataMessage> messageBoxList = dataCache.getData();
                for (DataMessage message : messageBoxList) {
                    if (message.getSessionId() == sessionMessage.getSessionId()) {
                        messageBoxList.remove(message);
                        DataCacheUtils.saveMessageBox(dataCache);
                        break;
                    }
                }
            }
        });
    }

    //---------------------------------------------------------------------
    //                              数据刷新
    //---------------------------------------------------------------------

    void updateSessionWithMessage(final List<DataMessage> messages, final DataChatMsgContent content) {
        if (content == null || content.getSessionId() == 0) {
            if (content == null) {
                Logger.debug(logTag, "updateMessage msgContent: null");
            } else {
                Logger.debug(logTag, "updateMessage msgContent: " + content.toString());
            }
            return;
        }
        if (requesting) {
            mPendingMsgContents.add(content);
            return;
        }
        if (messages == null || messages.size() == 0) {
            Logger.debug(logTag, "updateMessage dataList no data");
            reloadFirstPage();
            return;
        }
        // 收到更新后，替换原有的content
        // The worker looks through a copy; the shown list changes only on the main thread, in bindItem.
        final List<DataMessage> copyMessages = new ArrayList<>(messages);
        taskRunner.submit(new WorkTask() {
            @Override
            protected void execute() {
                int i = 0;
                for (i = 0; i < copyMessages.size(); i++) {
                    DataMessage sessionMessage = copyMessages.get(i);
                    if (sessionMessage.getSessionId() != content.getSessionId()) {
                        continue;
                    }
                    // 找到对应会话
                    DataMessage updatedMessage = new DataMessage();
                    updatedMessage.setMessageType(sessionMessage.getMessageType());
                    updatedMessage.setCopywriter(sessionMessage.getCopywriter());
                    updatedMessage.setUserInfo(content.getUserInfo() == null ? sessionMessage.getUserInfo() : content.getUserInfo()); // Maybe UserInfo is null
                    updatedMessage.setCommentUserInfo(sessionMessage.getCommentUserInfo());
                    DataChatRoomInfo dataChatRoomInfo = sessionMessage.getChatRoomResp();
                    // 当前会话处于选中状态，则未读条数默认为零
                    if (mClickedPosition == i) {
                        updatedMessage.setMessageNumber(0);
                    } else {
                        if (dataChatRoomInfo == null || !dataChatRoomInfo.isRemind()) {
                            // 非仅提醒会话，未读数+1
                            updatedMessage.setMessageNumber(sessionMessage.getMessageNumber() + 1);
                            postUnreadDelta(1);
                        } else {
                            // 仅提醒的群聊，未读数标记为-1
                            updatedMessage.setMessageNumber(-1);
                        }
                    }
                    updatedMessage.setSessionId(sessionMessage.getSessionId());
                    updatedMessage.setLatestLetterTime(content.getCreateTime());
                    updatedMessage.setMsgResp(content);
                    updatedMessage.setChatRoomResp(dataChatRoomInfo);
                    updatedMessage.setIsRemind(sessionMessage.getIsRemind());

                    // 更新当前页的相关消息
                    getUI().bindItem(getHeaderOffset(), updatedMessage);
                    return;
                }
                if (i == copyMessages.size()) {
                    Logger.debug(logTag, "updateMessage not found old session");
                    fetchSession(content.getSessionId());
                }
            }
        });

    }

    private int getHeaderOffset() {
        int offset = 0;
        offset += !isFilterExtraSession ? 1 : 0;
        offset += !isFilterTalkerMatchSession ? 1 : 0;
        return offset;
    }

    /**
     * 重新拉取第一页，更新前30条
     *
     * @param originalList 列表中的原始消息
     * @return void
     */
    void refreshTopPage(final List<DataMessage> originalList) {
        if (requesting) {
            return;
        }
        requesting = true;
        Logger.debug(logTag, "更新列表中的前pageSize条消息");
        final List<DataMessage> copyOriginalList = new ArrayList<>(originalList);
        NetworkManager.getInstance().queryMessageList("Android_BaseSessionListFragment", 1, PAGE_SIZE, new ResponseCallback<ResponseNewMessage>() {

            @Override
            public void completed(ResponseNewMessage responseMsgList) {
                Logger.debug(logTag, "更新列表中的前pageSize条消息 success");
                if (responseMsgList == null || responseMsgList.getData() == null) {
                    resetRequestFlag();
                    return;
                }
                DataMessageList messageData = responseMsgList.getData();
                List<DataMessage> itemData = messageData.getData();
                DataTalkerMatch dataTalkerMatch = messageData.getMatch();
                List<DataMessage> readList = buildMessageList(itemData, dataTalkerMatch, true);
                applyHideFilters(readList);
                messageData.setData(readList);
                DataCacheUtils.saveMessageBox(messageData);
                postUnreadCount(messageData.getRedCount());
                //更新页面内的数据
                if (readList != null && readList.size() > 0) {
                    mergeNewMessages(copyOriginalList, readList);
                } else {
                    resetRequestFlag();
                }
            }

            @Override
            public void failure(Throwable e) {
                resetRequestFlag();
                Logger.debug(logTag, "更新列表中的前pageSize条消息 failed");
            }
        });
    }

    /**
     * 更新私信列表，解析新数据，刷新页面
     *
     * @param originalList 需要刷新的列表数据
     * @param newList      更新的数据
     * @return void
     */
    private void mergeNewMessages(List<DataMessage> originalList, List<DataMessage> newList) {
        Logger.debug(logTag, "计算旧数据和新数据的差别");
        // 移除旧的消息记录
        for (DataMessage message : newList) {
            Iterator<DataMessage> it = originalList.iterator();
            while (it.hasNext()) {
                if (it.next().getSessionId() == message.getSessionId()) {
                    it.remove();
                }
            }
        }
        originalList.addAll(0, newList);
        resetRequestFlag();
        applyPendingUpdates(originalList);
    }

    /**
     * 更新未完成的操作
     */
    private void applyPendingUpdates(List<DataMessage> originalList) {
        for (DataChatMsgContent msgResp : mPendingMsgContents) {
            int index = 0;
            // 更新Content
            while (index < originalList.size()) {
                DataMessage sessionMessage = originalList.get(index);
                if (sessionMessage.getSessionId() != msgResp.getSessionId()) {
                    index++;
                    continue;
                }
                sessionMessage.setUserInfo(msgResp.getUserInfo() == null ? sessionMessage.getUserInfo() : msgResp.getUserInfo());
                DataChatRoomInfo dataChatRoomInfo = sessionMessage.getChatRoomResp();
                if (dataChatRoomInfo != null && dataChatRoomInfo.isRemind()) {
                    sessionMessage.setMessageNumber(-1);
                } else {
                    sessionMessage.setMessageNumber(sessionMessage.getMessageNumber() + 1);
                    postUnreadDelta(1);
                }
                sessionMessage.setLatestLetterTime(msgResp.getCreateTime());
                sessionMessage.setMsgResp(msgResp);
                break;
            }
            if (index == originalList.size()) {
                Logger.debug(logTag, "updateMessage not found old session");
                fetchSession(msgResp.getSessionId());
            }
        }
        getUI().setMessages(originalList, true);

        mPendingMsgContents.clear();
    }

    //---------------------------------------------------------------------
    //                              点击事件处理
    //---------------------------------------------------------------------

    @Override
    public boolean onItemLongClick(DataMessage data, int position) {
        if (getUI() == null || getUI().isDestoryed()) {
            return false;
        }
        getUI().showItemMenu(data, position);
        return false;
    }

    @Override
    public boolean onItemClick(DataMessage data, int position) {
        if (System.currentTimeMillis() - lastClickTime < 1500) {
            return true;
        }
        lastClickTime = System.currentTimeMillis();
        if (data == null) {
            return true;
        }
        if (data.getMessageType() == DataMessage.ITEM_GROUP_MSG) {
            // 跳转群聊天室，需监听是否在直播间，如果在直播间不允许跳转
            if (isInLivingRoom) {
                ToastUtils.showToast(getContext().getString(R.string.im_check_group_msg_inbox));
                return true;
            }
        }
        mClickedPosition = position;

        // 根据会话类型跳转
        switch (data.getMessageType()) {
            case DataMessage.ITEM_PERSONAL_MSG:
                DataLogin userInfo = data.getUserInfo();
                if (userInfo == null) {
                    Logger.debug(logTag, "userInfo is null, cannot jump to personalChatPage");
                    return true;
                }
                postUnreadDelta(-data.getMessageNumber());

                if (isJumpDialogPage) {
                    ServiceHub.getInstance().getImModule().showPrivateChatDialog(((BaseSessionListFragment) getUI()).getActivity(), data.getSessionId(), userInfo.getUid(), userInfo.getNickname(), false);
                } else {
                    ServiceHub.getInstance().getImModule().preparePrivateChat(getContext(), userInfo.getUid());
                    ServiceHub.getInstance().getImModule().openPrivateChat(getContext(), data.getSessionId(), userInfo.getUid(), userInfo.getNickname(), false, 102);
                }

                reportTuokeClick(userInfo.getUid());
                break;
            case DataMessage.ITEM_GROUP_MSG:
                DataChatRoomInfo dataChatRoomInfo = data.getChatRoomResp();
                if (dataChatRoomInfo == null) {
                    Logger.debug(logTag, "chatRoomResp is null, cannot jump to groupChatPage");
                    return true;
                }
                postUnreadDelta(-data.getMessageNumber());

                if (isJumpDialogPage) {
                    ServiceHub.getInstance().getImModule().showGroupChatDialog(((BaseSessionListFragment) getUI()).getActivity(), dataChatRoomInfo.getId(), getUI().getPageName());
                } else {
                    ServiceHub.getInstance().getImModule().openGroupChat(getContext(), dataChatRoomInfo, getUI().getPageName(), 102);
                }
                break;
            case DataMessage.ITEM_TALKER:
                postUnreadDelta(-data.getTalkerMatch().getNewCount());

                if (data.getTalkerMatch().hasMatched()) {
                    AnalyticsManager.getInstance().newEvent("consume", "click_massage_tuoke_matchinglist_user")
                            .setPageId("index_news").setType("1").report();
                    ServiceHub.getInstance().getImModule().openTalkerMatchList(getContext());
                } else {
                    AnalyticsManager.getInstance().newEvent("consume", "click_massage_tuoke")
                            .setPageId("index_news").setType("1").report();
                    if (isActivityExist()) {
                        ServiceHub.getInstance().getFrameworkService().openTalkerMatch(getContext(), 0L, getUI().getPageName());
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 上报用户点击拓客页埋点信息
     *
     * @param clickedUid 被点击了的用户ID
     */
    private void reportTuokeClick(long clickedUid) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", "" + ServiceHub.getInstance().getAccountService().getUid());
        paramsMap.put("clicked_uid", "" + clickedUid);
        AnalyticsManager.getInstance().newEvent("produce", "click_tuoke_massage_center_dialog").setType("1")
                .setPageId(getUI().getCurrentPageId()).setExtraParams(paramsMap).report();
    }

    private void postUnreadDelta(int delta) {
        MessageCountEvent unreadDeltaEvent = new MessageCountEvent();
        unreadDeltaEvent.setDeltaCount(delta);
        EventBus.getDefault().post(unreadDeltaEvent);
    }

    private void postUnreadCount(int unreadCount) {
        MessageCountEvent unreadDeltaEvent = new MessageCountEvent();
        unreadDeltaEvent.setTotalCount(unreadCount);
        EventBus.getDefault().post(unreadDeltaEvent);
    }

    void scrollToSession(List<DataMessage> dataList, long sessionId, int positionInList) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        positionInList += getHeaderOffset();
        if (positionInList < dataList.size() && dataList.get(positionInList).getSessionId() == sessionId) {
            int numberInSession = dataList.get(positionInList).getMessageNumber();
            if (numberInSession > 0) {
                postUnreadDelta(-numberInSession);
            }
            getUI().removeItem(positionInList);
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getSessionId() == sessionId) {
                postUnreadDelta(-dataList.get(i).getMessageNumber());
                getUI().removeItem(i);
                break;
            }
        }
    }

    RecyclerView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    /**
     * 滚动列表加载监听
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (manager == null) {
                return;
            }
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter == null) {
                return;
            }
            int totalItemCount = adapter.getItemCount();
            int lastVisibleItem = manager.findLastVisibleItemPosition();
            int visibleItemCount = recyclerView.getChildCount();
            // 加载下一页的位置阈值
            int testValue = totalItemCount / PAGE_SIZE;
            if (testValue > 0) {
                testValue -= 1;
                testValue = testValue * PAGE_SIZE + 7;
            }
            if (visibleItemCount > 0
                    && lastVisibleItem >= testValue
                    && totalItemCount > visibleItemCount && canRetryRequest()) {
                queryNewMessage();
            }
        }
    };

    /**
     * 请求清空之前的会话
     */
    public void clearAllSessions() {
        NetworkManager.getInstance().clearAllSessions("Android_BaseSessionListFragment", new ResponseCallback<ResponseNoData>() {

            @Override
            public void completed(ResponseNoData responseNoData) {
                if (responseNoData == null || !responseNoData.isSuccess()) {
                    return;
                }

                if (mNewMessageRequest != null && mNewMessageRequest.isExecuting()) {
                    mNewMessageRequest.cancel();
                }

                requesting = false;
                pageIndex = 1;
                emptyRequestCount = 0;
                queryNewMessage();
            }

            @Override
            public void failure(Throwable e) {
                Logger.debug(logTag, e.getMessage());
            }
        });
    }

}
