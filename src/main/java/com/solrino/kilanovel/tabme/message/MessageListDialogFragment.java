/*
 * Shows a bottom-anchored dialog listing only messages of types 39 and 54, with swipe refresh and
 * load-more driven by a MessagePresenter. The view is built and the first load is requested in
 * onCreateViewExecute. The presenter answers through the MessageView callbacks, and showMessages
 * filters the list and decides the empty view itself. In onCreate the fragment joins the default
 * EventBus, leaving it in onDestroy. A ChatExitEvent reloads the list. New chats from others raise
 * a tip through the handler, and the tip is shown or hidden only while the fragment is added and
 * resumed.
 */
package com.solrino.kilanovel.tabme.message;

import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataMessage;
import com.solrino.base.event.MessagePageEvent;
import com.solrino.base.im.listener.OnChatMessageListener;
import com.solrino.base.im.manager.ChatSessionManager;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabhome.tabvideos.TipsViewHelper;
import com.solrino.kilanovel.user.login.event.ChatExitEvent;
import com.solrino.library.utils.display.DisplayUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 * 消息列表对话框
 */
public class MessageListDialogFragment extends BaseMVPDialogFragment<MessagePresenter> implements MessageView,
        swipetoloadlayout.OnRefreshListener, swipetoloadlayout.OnLoadMoreListener {
    public static final String ANALYTICS_TAG = "Android_MessageListDialogFragment";
    //视图区
    private SwipeToLoadLayout refreshLayout;
    private RecyclerView recyclerView;

    private MessageAdapter messageAdapter;
    private View emptyView;
    private View rootView;

    private TextView newMsgTipsView;
    private TextView emptyText;
    private final String tag = "MessageListDialogFragment";
    /**
     * Tip updates from the chat listener are posted here. onDestroy removes anything still queued.
     */
    private Handler handler = new Handler();

    @Override
    protected BasePresenter createPresenter() {
        return createMessagePresenter();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated against the container without attaching, so the XML layout params are resolved
        // but the dialog places the view itself.
        rootView = inflater.inflate(R.layout.fragment_dialog_message_list, container, false);

        // Views must be found before setupRefreshLayout and the first load use them, and before
        // the listener reads newMsgTipsView.
        initViews();
        setupRefreshLayout();
        getPresenter().loadMessages();

        registerMessageListener();

        return rootView;
    }

    private void registerMessageListener() {
        ChatSessionManager.getInstance().addListener(new OnChatMessageListener() {

            @Override
            public void onMessageReceived(DataChatMsgContent message, String msg, boolean fromMe) {

                if (message.getMsgType() != 5
                        && !fromMe
                        && (newMsgTipsView.getVisibility() == View.GONE)) {
                    handler.post(refreshTipsTask);
                }
            }
        });
    }

    private Runnable refreshTipsTask = new Runnable() {
        @Override
        public void run() {
            showNewMsgTip();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog style has to be set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
        // Paired with the guarded unregister in onDestroy. It is what lets the onEventMainThread
        // handlers below receive events.
        EventBus.getDefault().register(this);

    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    private void setupRefreshLayout() {
        refreshLayout.setLoadMoreEnabled(true);
        refreshLayout.setRefreshEnabled(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    private void initViews() {
        newMsgTipsView = rootView.findViewById(R.id.tv_new_per_msg_tips);
        refreshLayout = rootView.findViewById(R.id.stl_my_message);
        recyclerView = rootView.findViewById(R.id.swipe_target);
        emptyView = rootView.findViewById(R.id.empty_view);
        emptyText = emptyView.findViewById(R.id.empty_tv);
        messageAdapter = new MessageAdapter(true, getActivity(), getPresenter());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(messageAdapter);
        emptyText.setText(getText(R.string.personal_msg_empty_text));
    }

    protected MessagePresenter createMessagePresenter() {
        return new MessagePresenter();
    }


    @Override
    public void showMessages(List<DataMessage> mAllMessages) {
        if (mAllMessages != null) {

            // The empty view follows the filtered count, not the raw one. For example, types [5,
            // 39, 12] give one row and hide the empty view, while [5, 12] give no rows and show
            // it. A null list changes nothing.
            messageAdapter.setMessages(filterMessages(mAllMessages));
            if (filterMessages(mAllMessages).size() > 0) {
                showEmptyView(false);
            } else {
                showEmptyView(true);
            }
        }
    }

    // 只保留类型为 39 和 54 的消息
    private List<DataMessage> filterMessages(List<DataMessage> dataMessages) {
        // Builds a new list, leaving the input untouched and keeping the kept messages in their
        // original order.
        List<DataMessage> dataMessageList = new ArrayList<>();
        for (DataMessage dataMessage : dataMessages) {
            int messageType = dataMessage.getMessageType();
            if (messageType == 39 || messageType == 54) {
                dataMessageList.add(dataMessage);
            }
        }

        return dataMessageList;
    }

    @Override
    public void finishLoading() {
        if (refreshLayout != null) {
            // Each spinner is stopped only if it is active, so one call covers whichever of
            // refresh or load-more the presenter just finished.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            if (refreshLayout.isLoadingMore()) {
                refreshLayout.setLoadingMore(false);
            }
        }
    }

    @Override
    public void setNoMore(boolean enabled) {
        if (refreshLayout != null) {
            // Here the flag is used as given: true keeps load-more on and false turns it off.
            refreshLayout.setLoadMoreEnabled(enabled);
        }

    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshEnabled(enabled);
        }
    }

    @Override
    public void showEmptyView(boolean show) {
        if (emptyView != null) {
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // The tip is hidden before the reload starts, so a refresh clears any new-message notice.
        hideNewMsgTip();
        getPresenter().refreshMessages();
    }

    @Override
    public void onLoadMore() {
        getPresenter().loadMoreMessages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChatSessionManager.getInstance().release();
        // The isRegistered check prevents a second unregister if onCreate's registration never
        // took place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Receives MessagePageEvent and does nothing with it.
     */
    public void onEventMainThread(MessagePageEvent event) {
    }

    public void onEventMainThread(ChatExitEvent event) {
        // When a chat closes, the list reloads through the same path as a manual pull-down, which
        // also hides the tip.
        onRefresh();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window is pinned to the bottom at full width and a height of 493 dp converted
        // to pixels, using a fade animation and no dimming of the screen behind.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getContext(), 493.0F));
            window.setDimAmount(0);
        }
    }

    private void showNewMsgTip() {
        // getResources needs an attached fragment, so tips posted after detaching or while paused
        // are skipped.
        if (isAdded() && isResumed()) {
            TipsViewHelper.showTips(newMsgTipsView, getResources().getString(R.string.new_personal_msg_content));
        }
    }

    private void hideNewMsgTip() {
        if (isAdded() && isResumed() && newMsgTipsView.getVisibility() == View.VISIBLE) {
            TipsViewHelper.hideTips(newMsgTipsView, getResources().getString(R.string.new_personal_msg_content));
        }
    }
}
