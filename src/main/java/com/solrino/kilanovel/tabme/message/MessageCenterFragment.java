/*
 * Shows the message-center tab: a pull-to-refresh, load-more list filled by a
 * MessageCenterPresenter. On view creation it finds the views, sets the title from the arguments
 * and asks for the first load, then wires listeners and subscribes to the shared
 * ChatSessionManager. The presenter reports back through the MessageView callbacks. The
 * loadingMore and needRefresh flags record which spinner finishLoading must stop. An incoming
 * message from someone else raises a new-message tip through the handler, and a refresh hides it
 * again. Each time the tab becomes visible, the chat manager is set up if needed, a show event is
 * reported and the list is refreshed.
 */
package com.solrino.kilanovel.tabme.message;

import com.solrino.kilanovel.main.AutoRefreshable;

import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsAgent;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataMessage;
import com.solrino.base.im.listener.OnChatMessageListener;
import com.solrino.base.im.manager.ChatSessionManager;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.kilanovel.R;
import com.solrino.base.view.HomeRefreshHeader;
import com.solrino.kilanovel.tabhome.tabvideos.TipsViewHelper;
import com.solrino.kilanovel.thirdplatform.easeui.EaseServiceManager;
import com.solrino.kilanovel.user.other.PushSettingActivity;
import com.solrino.library.view.MenuDialog;

import java.util.List;

import xrecyclerview.XRecyclerView;

/**
 * 消息中心消息列表
 */
public class MessageCenterFragment extends BaseMVPFragment<MessageCenterPresenter> implements MessageView, XRecyclerView.LoadingListener, AutoRefreshable {

    public static final String ANALYTICS_TAG = "Android_MessageCenterFragment";

    /**
     * The key written by newInstance and read back by initData to set the tab title.
     */
    private static final String TITLE_ARG_KEY = "message_center_title";
    private TextView titleView;
    private ImageView moreButton;
    private XRecyclerView messageList;
    private View emptyView;

    //新消息提示
    private TextView newMsgTipsView;
    /**
     * Bound to the looper of the thread that constructs the fragment. Chat-listener callbacks
     * reach the tip view only through it, and onDestroy clears it.
     */
    private Handler handler = new Handler();

    private MessageAdapter messageAdapter;
    /**
     * Set when a load-more is started and cleared by finishLoading. It stops a second
     * loadMoreMessages from being sent while one is pending.
     */
    private boolean loadingMore;
    /**
     * Set by onRefresh and cleared by finishLoading, which uses it to end the refresh header.
     */
    private boolean needRefresh;

    @Override
    protected BasePresenter createPresenter() {
        return createMessagePresenter();
    }

    /**
     * The title goes into the arguments Bundle, which the framework restores with the fragment, so
     * it survives recreation.
     */
    public static MessageCenterFragment newInstance(String title) {
        MessageCenterFragment messageCenterFragment = new MessageCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_ARG_KEY, title);
        messageCenterFragment.setArguments(bundle);
        return messageCenterFragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_message_center, null);
        // Order matters here. initData writes to titleView, and the chat listener reads
        // newMsgTipsView, so the views must be found before either step runs.
        initViews(root);
        initData(savedInstanceState);
        bindListeners();
        registerMessageListener();
        return root;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected MessageCenterPresenter createMessagePresenter() {
        return new MessageCenterPresenter();
    }

    private void initViews(View root) {
        titleView = root.findViewById(R.id.tv_title);
        moreButton = root.findViewById(R.id.iv_more);
        messageList = root.findViewById(R.id.xrv_message_center);
        emptyView = root.findViewById(R.id.empty_view);
        newMsgTipsView = root.findViewById(R.id.tv_new_per_msg_tips);
        // The adapter is built with the presenter, so it must be created after the base class has
        // made the presenter.
        messageAdapter = new MessageAdapter(getActivity(), getPresenter());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(messageAdapter);
        HomeRefreshHeader header = new HomeRefreshHeader(getContext());
        header.setLoadingImageRes(R.drawable.frame_home_refresh_black);
        messageList.setRefreshHeader(header);

    }

    private void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            String tabName = getArguments().getString(TITLE_ARG_KEY);
            titleView.setText(tabName);
        }
        // Starts a fresh load every time the view is created, not only on the first attach.
        getPresenter().loadMessages();
    }

    private void bindListeners() {
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });

        messageList.setLoadingListener(this);
    }

    @Override
    public void showMessages(List<DataMessage> mAllMessages) {
        // A null list is ignored and the adapter keeps what it showed. Empty state is left to
        // showEmptyView.
        if (mAllMessages != null) {
            messageAdapter.setMessages(mAllMessages);
        }

    }

    @Override
    public void finishLoading() {
        if (messageList != null) {
            // Posted to the list's queue and rechecked for null inside. Each flag is cleared once
            // its spinner is stopped. For example, with both a refresh and a load-more pending,
            // one call ends both. A later call with neither pending does nothing.
            messageList.post(new Runnable() {
                @Override
                public void run() {
                    if (messageList != null) {
                        if (loadingMore) {
                            messageList.loadMoreComplete();
                            loadingMore = false;
                        }
                        if (needRefresh) {
                            messageList.refreshComplete();
                            needRefresh = false;
                        }
                    }
                }
            });

        }
    }

    /**
     * The flag tells whether more can be loaded, so the list's no-more state is its opposite.
     */
    @Override
    public void setNoMore(boolean enabled) {
        if (messageList != null) {
            // For example, setNoMore(true) from the presenter leaves the list with no-more off, so
            // the footer keeps offering to load.
            messageList.setNoMore(!enabled);
        }

    }

    /**
     * Does nothing, so pull-to-refresh stays available on this list whatever the presenter passes.
     */
    @Override
    public void setRefreshEnabled(boolean enabled) {

    }

    @Override
    public void showEmptyView(boolean show) {
        if (emptyView != null) {
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void onLoadMore() {
        Logger.d("onloadmore", "==========");
        // While a load-more is pending, further scroll triggers are dropped until finishLoading
        // resets the flag.
        if (!loadingMore) {
            getPresenter().loadMoreMessages();
            loadingMore = true;
        }
    }

    @Override
    public void onRefresh() {
        // needRefresh is set even when the presenter is null, so the next finishLoading still ends
        // the refresh header.
        if (getPresenter() != null) {
            hideNewMsgTip();
            getPresenter().refreshMessages();
        }
        needRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only when the fragment is the visible tab: the list scrolls to the top and refreshes,
        // and a show event is reported.
        if (getUserVisibleHint()) {
            autoRefresh();
            reportNewsShow();
        }

    }

    @Override
    public void autoRefresh() {
        if (messageList != null) {
            // Scrolls to position 0 right away, then asks the list to refresh 200 ms later. The
            // runnable rechecks the list in case the view has gone.
            messageList.scrollToPosition(0);
            messageList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (messageList != null) {
                        messageList.refresh();
                    }
                }
            }, 200);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared ChatSessionManager singleton and drops any queued tip runnable, so
        // the tip cannot be touched after the fragment is destroyed.
        ChatSessionManager.getInstance().release();
        handler.removeCallbacksAndMessages(null);
    }

    private void registerMessageListener() {
        ChatSessionManager.getInstance().addListener(new OnChatMessageListener() {

            @Override
            public void onMessageReceived(DataChatMsgContent message, String msg, boolean fromMe) {
                // The tip is raised only when three things hold: the message type is not 5, the
                // message was not sent by this user, and the tip is currently GONE. This means
                // repeated messages queue at most one show while the tip is hidden.
                if (message.getMsgType() != 5
                        && !fromMe
                        && (newMsgTipsView.getVisibility() == View.GONE)) {
                    handler.post(refreshTipsTask);
                }
            }
        });
    }

    /**
     * Created as a field, so it already exists when the listener, registered during view creation,
     * first posts it.
     */
    private Runnable refreshTipsTask = new Runnable() {
        @Override
        public void run() {
            showNewMsgTip();
        }
    };

    private void showNewMsgTip() {
        // Has no visibility check of its own; the listener's GONE test is what prevents showing
        // the tip twice.
        TipsViewHelper.showTips(newMsgTipsView, getResources().getString(R.string.new_personal_msg_content));

    }

    private void hideNewMsgTip() {
        // Only a tip that is currently VISIBLE is hidden. Otherwise a refresh leaves the tip view
        // untouched.
        if (newMsgTipsView.getVisibility() == View.VISIBLE) {
            TipsViewHelper.hideTips(newMsgTipsView, getResources().getString(R.string.new_personal_msg_content));
        }

    }

    private void showMoreDialog() {
        final MenuDialog dialog = new MenuDialog(getContext());
        // The click switch below maps id 0 to the EaseServiceManager login and id 1 to push
        // settings. The order of this array must match those ids.
        final String[] stringArray = new String[]{getString(R.string.dialog_msg_list_more_kefu), getString(R.string.dialog_msg_list_more_notify_setting)};
        dialog.setMenuItems(stringArray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case 0:
                        EaseServiceManager.getInstance().login(getContext());
                        break;
                    case 1:
                        PushSettingActivity.start(getContext());
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // Sets the menu animation and places the window at x 0 and y equal to the screen height in
        // pixels before the menu is shown.
        Window win = dialog.getWindow();
        win.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams params = win.getAttributes();
        params.x = 0;
        params.y = getResources().getDisplayMetrics().heightPixels;
        dialog.showMenu(true);
    }

    private void reportNewsShow() {
        AnalyticsAgent.getInstance().createEvent("default", "index_news_show").setType("7").setPage("index_news").send();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The static initialized flag means init and setEnabled run only until the manager
            // reports itself initialized. Later visits skip them.
            if (!ChatSessionManager.initialized) {
                ChatSessionManager.getInstance().init(getContext());
                ChatSessionManager.getInstance().setEnabled(true);
            }
            reportNewsShow();
            // setUserVisibleHint can arrive before the presenter exists, so the refresh is skipped
            // in that case.
            if (getPresenter() != null) {
                getPresenter().refreshMessages();
            }
        }
    }
}
