/*
 * Shows a deprecated full-screen message list driven by a MessagePresenter, launched for a result
 * by start. onCreateExecute sets up the views, listeners and the first load, then posts
 * MessagePageEvent and subscribes to ChatSessionManager for the new-message tip. Swipe refresh and
 * load-more go to the presenter, which replies through MessageView. The title bar's alpha follows
 * scrolling, and its right button opens a menu with a service login and push settings. onResume
 * sets up the chat manager when it is not yet initialized, and a ChatExitEvent reloads the list.
 */
package com.solrino.kilanovel.tabme.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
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
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabhome.tabvideos.TipsViewHelper;
import com.solrino.kilanovel.thirdplatform.easeui.EaseServiceManager;
import com.solrino.kilanovel.user.login.event.ChatExitEvent;
import com.solrino.kilanovel.user.other.PushSettingActivity;
import com.solrino.library.view.MenuDialog;
import com.solrino.library.view.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 * 消息列表
 */

@Deprecated
public class MyMessageActivity extends BaseMVPActivity<MessagePresenter> implements MessageView,
        swipetoloadlayout.OnRefreshListener, swipetoloadlayout.OnLoadMoreListener {
    public static final String ANALYTICS_TAG = "Android_MyMessageActivity";
    //视图
    private TitleBar titleBar;
    private SwipeToLoadLayout refreshLayout;
    private RecyclerView recyclerView;

    private MessageAdapter messageAdapter;
    private View emptyView;
    private TextView newMsgTipsView;

    /**
     * Tip updates from the chat listener are posted here. onDestroy clears anything still queued.
     */
    private Handler handler = new Handler();

    @Override
    protected BasePresenter createPresenter() {
        return createMessagePresenter();
    }

    public static void start(Activity context) {
        if (context != null) {

            // Launched with request code 101. The RESULT_OK set in onCreateExecute is what the
            // caller receives when this screen finishes. A null activity starts nothing.
            context.startActivityForResult(new Intent(context, MyMessageActivity.class), 101);
        }
    }

    /**
     * RESULT_OK is set for the caller up front, as the result is taken when the screen finishes.
     * Views and listeners are set up before the first load. MessagePageEvent is posted to the
     * default bus; this class's own handler for it is empty.
     */
    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setResult(RESULT_OK);
        setContentView(R.layout.activity_my_message);
        initViews();
        setupListeners();
        getPresenter().loadMessages();
        EventBus.getDefault().post(new MessagePageEvent());
        registerMessageListener();
    }

    private void registerMessageListener() {
        ChatSessionManager.getInstance().addListener(new OnChatMessageListener() {

            @Override
            public void onMessageReceived(DataChatMsgContent message, String msg, boolean fromMe) {

                // A tip is posted only when all three hold: the message type is not 5, it was not
                // sent by this user, and the tip is GONE. Several arrivals while hidden therefore
                // queue one show at most.
                if (message.getMsgType() != 5
                        && !fromMe
                        && (newMsgTipsView.getVisibility() == View.GONE)) {
                    handler.post(refreshTipsTask);
                }
            }
        });
    }

    private void setupListeners() {
        // Both gestures start enabled; setNoMore and setRefreshEnabled can switch them off later.
        refreshLayout.setLoadMoreEnabled(true);
        refreshLayout.setRefreshEnabled(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreDialog();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll step's vertical delta goes straight to the title bar, which adjusts
                // its background alpha from it.
                titleBar.setTitleBarBgAlphaByDy(dy);
            }
        });
    }

    private void initViews() {
        titleBar = findViewById(R.id.tb_my_message);
        titleBar.setRightCompoundDrawables(0, 0, R.drawable.icon_more_small, 0);
        refreshLayout = findViewById(R.id.stl_my_message);
        recyclerView = findViewById(R.id.swipe_target);
        emptyView = findViewById(R.id.empty_view);
        newMsgTipsView = findViewById(R.id.tv_new_per_msg_tips);
        // The adapter is built with the presenter, so it needs the base class to have created the
        // presenter first.
        messageAdapter = new MessageAdapter(this, getPresenter());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(messageAdapter);
    }

    protected MessagePresenter createMessagePresenter() {
        return new MessagePresenter();
    }


    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void showMessages(List<DataMessage> mAllMessages) {
        // A null list is ignored and the adapter keeps its current rows. Unlike the dialog, no
        // filtering or empty-view decision happens here.
        if (mAllMessages != null) {
            messageAdapter.setMessages(mAllMessages);
        }
    }

    @Override
    public void finishLoading() {
        if (refreshLayout != null) {
            // Only the active spinner is stopped, so one call ends either a refresh or a
            // load-more.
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
            // true keeps load-more on and false turns it off.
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
        // The tip is hidden before the reload, so pulling down clears the new-message notice.
        hideNewMsgTip();
        getPresenter().refreshMessages();
    }

    @Override
    public void onLoadMore() {
        getPresenter().loadMoreMessages();
    }

    /**
     * Releases the shared session manager and drops pending tip posts.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChatSessionManager.getInstance().release();
        handler.removeCallbacksAndMessages(null);
    }

    private void showMoreDialog() {
        final MenuDialog dialog = new MenuDialog(this);
        // The click switch maps id 0 to the EaseServiceManager login and id 1 to push settings, so
        // this array's order must match those ids.
        final String[] stringArray = new String[]{getString(R.string.dialog_msg_list_more_kefu), getString(R.string.dialog_msg_list_more_notify_setting)};
        dialog.setMenuItems(stringArray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case 0:
                        EaseServiceManager.getInstance().login((Context) MyMessageActivity.this);
                        break;
                    case 1:
                        PushSettingActivity.start(MyMessageActivity.this);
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
        // pixels before showing the menu.
        Window win = dialog.getWindow();
        win.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams params = win.getAttributes();
        params.x = 0;
        params.y = getResources().getDisplayMetrics().heightPixels;
        dialog.showMenu(true);
    }

    private Runnable refreshTipsTask = new Runnable() {
        @Override
        public void run() {
            showNewMsgTip();
        }
    };

    private void showNewMsgTip() {
        // No visibility check here; the listener's GONE test is what keeps it from showing the tip
        // twice.
        TipsViewHelper.showTips(newMsgTipsView, getResources().getString(R.string.new_personal_msg_content));
    }

    private void hideNewMsgTip() {
        // Only a VISIBLE tip is hidden. Otherwise the tip view is left as it is.
        if (newMsgTipsView.getVisibility() == View.VISIBLE) {
            TipsViewHelper.hideTips(newMsgTipsView, getResources().getString(R.string.new_personal_msg_content));
        }
    }

    /**
     * Receives the MessagePageEvent this screen posts itself, and does nothing with it.
     */
    public void onEventMainThread(MessagePageEvent event) {
    }

    public void onEventMainThread(ChatExitEvent event) {
        // When a chat closes, the list reloads through onRefresh, which also hides the tip.
        onRefresh();
    }


    @Override
    protected boolean isBindEventBusHere() {
        // This class has no register call of its own, so the onEventMainThread handlers depend on
        // the base activity acting on this true.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guarded by the static initialized flag. Init and setEnabled run on each resume until the
        // manager reports itself initialized, then are skipped.
        if (!ChatSessionManager.initialized) {
            ChatSessionManager.getInstance().init(this);
            ChatSessionManager.getInstance().setEnabled(true);
        }
    }

}
