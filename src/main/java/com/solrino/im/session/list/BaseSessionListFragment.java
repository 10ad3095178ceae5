/*
 * Hosts the IM session list: a RecyclerView of conversations plus one shared empty/offline view,
 * driven by a BaseSessionListPresenter. onCreateViewExecute reads Bundle options, builds the
 * views, asks the presenter for the first page, then subscribes to IM messages and network
 * changes, which onDestroy undoes. The presenter changes rows through the SessionListView
 * callbacks (setMessages, bindItem, removeItem, showItemMenu, setLoading). EventBus events keep
 * other instances in step after a deletion or a click reset. Every presenter call casts
 * getPresenter() to BaseSessionListPresenter, so newPresenter must supply that type.
 */
package com.solrino.im.session.list;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatSystemMsgContent;
import com.solrino.base.bean.data.DataMessage;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.WrapLinearLayoutManager;
import com.solrino.base.receiver.NetworkStateReceiver;
import com.solrino.base.receiver.ReceiverListener;
import com.solrino.base.view.CommonDialog;
import com.solrino.im.R;
import com.solrino.im.event.ResetClickEvent;
import com.solrino.im.event.SessionDeletedEvent;
import com.solrino.im.listener.ImMessageListener;
import com.solrino.im.manager.IMChatManager;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.network.NetworkUtils;
import com.solrino.library.utils.network.NetworkUtils2;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 会话列表页面
 */
public class BaseSessionListFragment extends BaseMVPFragment implements View.OnClickListener,
        ReceiverListener, ImMessageListener, SessionListView
{
    public static final String TAG = "Android_" + BaseSessionListFragment.class.getSimpleName();

    /**
     * Appearance keys read from the arguments Bundle; colors and background resources use -1 to
     * mean not given, icons use 0.
     */
    public static final String KEY_PAGE_BG_RES = "pageBgRes"; // 背景资源id
    public static final String KEY_PAGE_BG_COLOR = "pageBgColor"; // 背景颜色
    public static final String KEY_EMPTY_BG_RES = "emptyBgRes"; // 背景资源id
    public static final String KEY_EMPTY_BG_COLOR = "emptyBgColor"; // 背景颜色
    public static final String KEY_EMPTY_TEXT = "emptyText"; // 空数据文字提示
    public static final String KEY_EMPTY_ICON = "emptyIcon"; // 空数据图标
    public static final String KEY_EMPTY_CLICK_TEXT = "emptyClickText"; // 空数据按钮按钮文字提示
    public static final String KEY_EMPTY_CLICK_VISIBLE = "emptyClickVisible"; // 空数据按钮是否可见
    public static final String KEY_NET_ERROR_TEXT = "netErrorText"; // 断网文字提示
    public static final String KEY_NET_ERROR_ICON = "netErrorIcon"; // 断网图标
    public static final String KEY_NET_ERROR_CLICK_TEXT = "netErrorClickText"; // 断网按钮文字提示

    /**
     * These flags are not read in this fragment; loadData hands the whole arguments Bundle to the
     * presenter.
     */
    public static final String KEY_IS_IN_LIVING_ROOM = "isInLivingRoom"; // 是否在直播间内
    public static final String KEY_IS_JUMP_DIALOG_PAGE = "isJumpDialogPage"; // 是否跳转到聊天页面
    public static final String KEY_IS_FILTER_TALKER_MATCH_SESSION = "isFilterTalkerMatchSession"; // 是否过滤主播匹配消息会话
    public static final String KEY_IS_FILTER_EXTRA_SESSION = "isFilterExtraSession";

    protected RecyclerView sessionListView;
    protected SessionListAdapter adapter;
    private LinearLayoutManager layoutManager;
    protected ImageView emptyIconView;
    protected String emptyText;
    protected int emptyIconRes;
    protected String emptyClickText;
    protected boolean emptyClickVisible;
    protected String netErrorText;
    protected int netErrorIconRes;
    protected String netErrorClickText;
    /**
     * One view serves both the empty state and the offline state; setLoading and showNetError each
     * rewrite its text, icon and button, but only with the values they have configured.
     */
    protected View emptyView;
    protected TextView emptyTextView;
    protected TextView emptyClickTextView;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Order matters: initViews must create the adapter and empty view before loadData, because
     * presenter callbacks such as setMessages and setLoading use them. Listeners are registered
     * last, so incoming messages reach an adapter that already exists.
     */
    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.im_fragment_session_list, container, false);
        readArguments();
        initViews(v);
        loadData();
        registerListeners();
        return v;
    }

    /**
     * Missing keys leave null strings, zero icons and a hidden button, which setLoading and
     * showNetError treat as keep what the layout shows.
     */
    protected void readArguments() {
        Bundle extras = getArguments();
        if (extras != null) {
            emptyText = extras.getString(KEY_EMPTY_TEXT);
            emptyIconRes = extras.getInt(KEY_EMPTY_ICON, 0);
            emptyClickText = extras.getString(KEY_EMPTY_CLICK_TEXT);
            emptyClickVisible = extras.getBoolean(KEY_EMPTY_CLICK_VISIBLE, false);

            netErrorText = extras.getString(KEY_NET_ERROR_TEXT);
            netErrorIconRes = extras.getInt(KEY_NET_ERROR_ICON, 0);
            netErrorClickText = extras.getString(KEY_NET_ERROR_CLICK_TEXT);
        }
    }

    protected void initViews(View view) {
        initPageBackground(view);
        initEmptyView(view);
        initRecyclerView(view);
    }

    private void initPageBackground(View view) {
        // 支持改变整个页面的背景
        Bundle extras = getArguments();
        if (extras == null) {
            return;
        }
        int pageBgColor = extras.getInt(KEY_PAGE_BG_COLOR, -1);
        int pageBgRes = extras.getInt(KEY_PAGE_BG_RES, -1);
        View rootView = view.findViewById(R.id.fl_root);
        if (pageBgColor != -1) {
            rootView.setBackgroundColor(pageBgColor);
        }
        // If both keys are given, the resource is applied second and replaces the color.
        if (pageBgRes != -1) {
            rootView.setBackgroundResource(pageBgRes);
        }
    }

    protected void initEmptyView(View view) {
        emptyView = view.findViewById(R.id.empty_view);
        emptyTextView = (TextView) emptyView.findViewById(R.id.empty_tv);
        emptyClickTextView = (TextView) emptyView.findViewById(R.id.empty_tv_clickable);
        emptyIconView = (ImageView) emptyView.findViewById(R.id.empty_icon);
        emptyTextView.setGravity(Gravity.CENTER);
        emptyClickTextView.setBackgroundResource(R.drawable.im_rect_ff8383_c9);
        // The button spans the width minus 30dp on each side, with 58dp above it and 11dp of top
        // and bottom padding, each converted to pixels for the screen. LinearLayout params assume
        // the empty view's parent layout is a LinearLayout.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DensityUtils.dip2px(getContext(), 30.0F);
        lp.rightMargin = lp.leftMargin;
        lp.topMargin = DensityUtils.dip2px(getContext(), 58.0F);
        emptyClickTextView.setLayoutParams(lp);
        emptyClickTextView.setTextColor(Color.WHITE);
        emptyClickTextView.setGravity(Gravity.CENTER);
        int bottomPadding = DensityUtils.dip2px(getContext(), 11.0F);
        emptyClickTextView.setPadding(0, bottomPadding, 0, bottomPadding);
        // This button is the only view wired to onClick, which still checks the id before
        // reloading.
        emptyClickTextView.setOnClickListener(this);

        // With no arguments the layout's own background stays; as with the page, a resource given
        // alongside a color wins.
        Bundle extras = getArguments();
        if (extras == null) {
            return;
        }

        // 支持改变空数据视图的背景
        int emptyBgColor = extras.getInt(KEY_EMPTY_BG_COLOR, -1);
        int emptyhBgRes = extras.getInt(KEY_EMPTY_BG_RES, -1);
        if (emptyBgColor != -1) {
            emptyView.setBackgroundColor(emptyBgColor);
        }
        if (emptyhBgRes != -1) {
            emptyView.setBackgroundResource(emptyhBgRes);
        }
    }


    private void initRecyclerView(View view) {
        sessionListView = view.findViewById(R.id.rv_session_list);
        // An adapter injected through setAdapter before the view is built is kept; createAdapter
        // is used only when there is none.
        if (adapter == null) {
            adapter = createAdapter();
        }
        // The presenter must implement SessionViewHolder.ItemActionListener, or this cast throws.
        // The listener must be set before rows are created, because each holder copies it when
        // built.
        adapter.setItemListener((SessionViewHolder.ItemActionListener) getPresenter());
        layoutManager = new WrapLinearLayoutManager(getContext());
        sessionListView.setLayoutManager(layoutManager);
        sessionListView.setAdapter(adapter);
        // The presenter supplies the listener that observes this list's scrolling.
        sessionListView.addOnScrollListener(((BaseSessionListPresenter) getPresenter()).getScrollListener());
    }

    /**
     * Arguments reach the presenter before refreshList, so the first load already sees them.
     */
    protected void loadData() {
        ((BaseSessionListPresenter) getPresenter()).readArguments(getArguments());
        ((BaseSessionListPresenter) getPresenter()).refreshList();
    }

    /**
     * Paired with the removals in onDestroy; without them the manager and receiver would keep
     * calling into a destroyed fragment.
     */
    protected void registerListeners() {
        IMChatManager.getInstance().addMessageListener(this);
        NetworkStateReceiver.registerListener(this);
    }

    public void setAdapter(SessionListAdapter adapter) {
        this.adapter = adapter;
    }

    protected SessionListAdapter createAdapter() {
        return new SessionListAdapter(getActivity());
    }

    /**
     * Being offline takes priority: the network-error state is shown whatever isShow asks for.
     */
    @Override
    public void setLoading(boolean isShow) {
        if (emptyView == null) return;

        if (!NetworkUtils2.isConnected(getContext())) {
            showNetError(true);
            return;
        }
        // Only the empty view is toggled here; the list keeps whatever visibility showNetError
        // last gave it.
        emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        emptyClickTextView.setVisibility(emptyClickVisible ? View.VISIBLE : View.GONE);
        // Text and icon are replaced only when configured, so without an emptyText the view keeps
        // whatever it last showed, which may be the offline text.
        if (!TextUtils.isEmpty(emptyText) && emptyTextView != null) {
            emptyTextView.setText(emptyText);
        }
        if (emptyIconRes != 0 && emptyIconView != null) {
            emptyIconView.setImageResource(emptyIconRes);
        }
        if (!TextUtils.isEmpty(emptyClickText) && emptyClickTextView != null) {
            emptyClickTextView.setText(emptyClickText);
        }
    }

    @Override
    public String getCurrentPageId() {
        return "index_news";
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * 刷新页面
     */
    public void refresh() {
        // Initializes and enables the IM manager if it has not been yet. The presenter then
        // reloads the top page against the current rows. adapter.getData() needs the view to have
        // been created first.
        if (!IMChatManager.initialized) {
            IMChatManager.getInstance().init(getContext());
            IMChatManager.getInstance().setEnabled(true);
        }
        if (getPresenter() != null) {
            ((BaseSessionListPresenter) getPresenter()).refreshTopPage(adapter.getData());
            ((BaseSessionListPresenter) getPresenter()).resetClickedPosition();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetworkStateReceiver.unregisterListener(this);
        IMChatManager.getInstance().removeMessageListener(this);
    }

    /**
     * Clears the presenter's remembered clicked row whenever a ResetClickEvent is posted.
     */
    public void onEventMainThread(ResetClickEvent event) {
        if (getPresenter() != null) {
            ((BaseSessionListPresenter) getPresenter()).resetClickedPosition();
        }
    }

    /**
     * Another session list deleted a session; this one asks the presenter to find it among its own
     * rows by session id and the sender's position.
     */
    public void onEventMainThread(SessionDeletedEvent event) {
        // 忽略本页面自己发出的事件
        if (TextUtils.equals(event.getSender(), toString())) {
            return;
        }
        if (getPresenter() != null && adapter != null) {
            ((BaseSessionListPresenter) getPresenter()).scrollToSession(adapter.getData(), event.getSessionId(), event.getPosition());
        }
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    /**
     * Messages of type 5 that carry a system payload pass only for a talker match success, and
     * fast-forwarded messages are dropped. Anything left goes to the presenter with the current
     * rows, so the matching session can be merged.
     */
    @Override
    public void onMessageReceived(DataChatMsgContent msgContent, String errorToast, boolean isFastForward) {
        // 系统消息中只处理类型为1001的
        if (msgContent.getMsgType() == 5 && msgContent.getSysContentResp() != null
                && msgContent.getSysContentResp().getType() != DataChatSystemMsgContent.TYPE_TALKER_MATCH_SUCCESS) {
            return;
        }
        if (isFastForward) {
            return;
        }
        ((BaseSessionListPresenter) getPresenter()).updateSessionWithMessage(adapter.getData(), msgContent);
    }

    @Override
    public void bindItem(int positon, final DataMessage chatMessage) {
        // post defers the change to the UI thread's queue. The old row is removed from the backing
        // list directly, then insertItem places the new one at positon. For example, a session at
        // row 4 moved to 0: row 4 is dropped and the message is inserted at 0.
        sessionListView.post(new Runnable() {
            @Override
            public void run() {
                // An updated session's old row goes out in the same step, so the session shows once.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).getSessionId() == chatMessage.getSessionId()) {
                        adapter.getData().remove(i);
                        break;
                    }
                }
                adapter.insertItem(chatMessage, positon);
            }
        });
    }

    @Override
    public void setMessages(final List<DataMessage> data, boolean isRefresh) {
        // Null data is ignored; isRefresh replaces all rows, otherwise the page is appended.
        if (data == null)
            return;
        if (isRefresh) {
            adapter.setData(data);
        } else {
            adapter.addData(data);
        }
    }

    @Override
    public void showItemMenu(final DataMessage message, final int position) {
        Context context = getContext();
        // Without a context the fragment is detached, so no dialog is shown.
        if (context == null) {
            return;
        }
        CommonDialog dialog = new CommonDialog(context);
        dialog.hideTitle();
        dialog.setMessage(context.getResources().getString(R.string.im_msg_confirm_delete_dialog));
        dialog.setConfirmText(context.getResources().getString(R.string.im_delete));
        dialog.setCancelText(context.getResources().getString(R.string.cancel));
        dialog.setConfirmListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View mView) {
                // The row leaves this list first, then the presenter deletes the session. The
                // event carries this fragment's toString, so its own handler ignores it while
                // other session lists react.
                adapter.removeItem(position);
                ((BaseSessionListPresenter) getPresenter()).deleteSession(message, message.getMessageNumber());
                EventBus.getDefault().post(new SessionDeletedEvent(message.getSessionId(), position, BaseSessionListFragment.this.toString()));
            }
        });
        dialog.show();
    }

    @Override
    public void removeItem(int position) {
        adapter.removeItem(position);
    }

    /**
     * 滚动到top
     */
    public void scrollToTop() {
        // Far from the top (first visible row past 10), the list jumps to row 10 without
        // animation, so the smooth scroll covers at most about ten rows. For example, from row 200
        // it jumps to 10, then animates to 0.
        if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() > 10) {
            layoutManager.scrollToPosition(10);
        }
        sessionListView.smoothScrollToPosition(0);
    }

    /**
     * Delegates to the presenter's clearAllSessions.
     */
    public void loadMore() {
        ((BaseSessionListPresenter) getPresenter()).clearAllSessions();
    }

    @Override
    public void onConnect(NetworkUtils.NetType event) {
        // On reconnect the offline view is hidden and the first page is reloaded.
        showNetError(false);
        ((BaseSessionListPresenter) getPresenter()).reloadFirstPage();
    }

    @Override
    public void onDisConnect() {
        showNetError(true);
    }

    /**
     * Swaps emptyView and the list. The button is made visible in both cases, but when isShow is
     * false it is hidden along with the empty view.
     */
    protected void showNetError(boolean isShow) {
        if (emptyView == null) return;

        emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        sessionListView.setVisibility(!isShow ? View.VISIBLE : View.GONE);
        emptyClickTextView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(netErrorText) && emptyTextView != null) {
            emptyTextView.setText(netErrorText);
        }
        if (netErrorIconRes != 0 && emptyIconView != null) {
            emptyIconView.setImageResource(netErrorIconRes);
        }
        if (!TextUtils.isEmpty(netErrorClickText) && emptyClickTextView != null) {
            emptyClickTextView.setText(netErrorClickText);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.empty_tv_clickable) {
            Context context = getContext();
            if (context == null) return;
            // The button only triggers a reload while the device is online.
            if (NetworkUtils2.isConnected(context)) {
                ((BaseSessionListPresenter) getPresenter()).reloadFirstPage();
            }
        }
    }

    /**
     * Hook for subclasses, called by createPresenter; every cast in this fragment relies on the
     * returned type.
     */
    protected BaseSessionListPresenter newPresenter() {
        return new BaseSessionListPresenter();
    }
}
