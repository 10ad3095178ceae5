/*
 * Shows one sender's official messages in a RecyclerView inside a SwipeToLoadLayout, and hands
 * loading to OfficialMessagePresenter. The sender id travels in the launch bundle written by start
 * and is read in onCreateExecute. That id goes to the presenter on every refresh and load-more,
 * picks the title, and gates two analytics events. The presenter drives the screen through the
 * OfficialMessageView callbacks: showMessages, clearMessages, removeMessage, setEmptyVisible, the
 * enable toggles and finishRefreshAndLoad. Load-more starts disabled, and the first page comes
 * from a posted setRefreshing(true) that reaches onRefresh. onDestroy calls backToHome after the
 * superclass teardown.
 */
package com.solrino.kilanovel.tabme.message;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataOfficalMessageDetail;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.ClipboardUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.library.view.TitleBar;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 * 官方消息页面
 *
 */
public class MessageListActivity extends BaseMVPActivity implements OfficialMessageView,
        MessageDetailAdapter.OnLinkClickListener, swipetoloadlayout.OnRefreshListener, swipetoloadlayout.OnLoadMoreListener {
    /**
     * Bundle key shared by start, which writes the sender id, and onCreateExecute, which reads it
     * back.
     */
    public static final String KEY_SEND_ID = "sendId";
    public static final String ANDROID_LOG_TAG = "Android_MessageListActivity";

    private RecyclerView recyclerView;
    private MessageDetailAdapter adapter;
    private SwipeToLoadLayout swipeToLoadLayout;
    private TitleBar titleBar;
    /**
     * Sender id for this screen, set once in onCreateExecute and sent with every presenter
     * request.
     */
    private long sendId;
    private View emptyView;

    /**
     * 官方消息入口
     *
     * @param context 上下文跳转源
     */
    public static void start(Context context, long sendId, String frompage) {
        // The activity is started first, and then the frompage value is recorded through
        // StatisticsUtils against the caller's context.
        Intent intent = new Intent(context, MessageListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_SEND_ID, sendId);
        intent.putExtras(bundle);
        context.startActivity(intent);
        StatisticsUtils.trackPage(context, frompage);
    }

    @Override
    protected BasePresenter createPresenter() {
        return createOfficialMessagePresenter();
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_list);
        sendId = mBundle.getLong(KEY_SEND_ID);
        // Views must exist before the listeners are bound, and the listeners must be bound before
        // startInitialRefresh. Otherwise the posted setRefreshing(true) would not reach onRefresh
        // and no page would load.
        initViews();
        bindListeners();
        startInitialRefresh();
    }

    /**
     * Posted so that refreshing starts after the layout is attached. This class makes no other
     * initial load request, so the first page depends on this refresh reaching onRefresh.
     */
    private void startInitialRefresh() {
        updateTitle();
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    private void updateTitle() {
        // Listed sender ids choose a title string. Any other id keeps the title that the layout
        // provides.
        if (sendId == 1808185098249L) {
            titleBar.setTiteTextView(getString(R.string.chat_message_notice));
        }
        if (sendId == 2004228788275L || sendId == 2060148453379L) {
            titleBar.setTiteTextView(getString(R.string.message_list_title_readbean_reader));
        }
    }

    protected OfficialMessagePresenter createOfficialMessagePresenter() {
        return new OfficialMessagePresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        backToHome();
    }

    private void initViews() {
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_to_load_layout);
        titleBar = (TitleBar) findViewById(R.id.activity_message_list_titlebar);
        emptyView = findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageDetailAdapter(this, R.layout.item_message_detail, new ArrayList<DataOfficalMessageDetail>());
        recyclerView.setAdapter(adapter);
        adapter.setOnLinkClickListener(this);
    }

    private void bindListeners() {
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);

        // Load-more stays off until the presenter turns it on through setLoadMoreEnabled,
        // presumably once it knows there is more to fetch.
        setLoadMoreEnabled(false);
        setRefreshEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This show event fires on every resume, not just the first, so returning from another
        // screen counts again.
        if (sendId == 1808185098249L) {//官方通知消息列表展示统计
            AnalyticsManager.getInstance().builder("default", "official_notice_show").setValue("7").setCategory("official_notice").send();
        }
    }

    @Override
    public void onLoadMore() {
        ((OfficialMessagePresenter) getPresenter()).loadMore(sendId);
    }

    @Override
    public void onRefresh() {
        ((OfficialMessagePresenter) getPresenter()).refresh(sendId);
    }

    @Override
    public void finishRefreshAndLoad() {
        if (swipeToLoadLayout != null) {
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }
            if (swipeToLoadLayout.isLoadingMore()) {
                swipeToLoadLayout.setLoadingMore(false);
            }
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        if (swipeToLoadLayout != null)
            swipeToLoadLayout.setLoadMoreEnabled(enabled);
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        if (swipeToLoadLayout != null)
            swipeToLoadLayout.setRefreshEnabled(enabled);
    }

    @Override
    public void setEmptyVisible(boolean isVisible) {
        if (emptyView != null) {
            emptyView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showMessages(DataLogin userLogin, List<DataOfficalMessageDetail> messages, int addedCount) {
        if (adapter != null && messages != null) {
            adapter.setLoginData(userLogin);
            adapter.setData(messages);
            // With 20 items or fewer, the list jumps to the last item. With more, it jumps to
            // addedCount + 2; for example, 30 items with 8 newly added scroll to position 10.
            if (adapter.getItemCount() <= 20) {
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            } else {
                recyclerView.scrollToPosition(addedCount + 2);
            }
        }
    }

    @Override
    public void clearMessages() {
        // Clearing does not show the empty view. The presenter controls that separately through
        // setEmptyVisible.
        if (adapter != null) adapter.clear();
    }

    @Override
    public void removeMessage(int position) {
        if (adapter != null) {
            adapter.removeItem(position);
            // Removing the last remaining item turns on the empty view, so the presenter does not
            // have to.
            if (adapter.getItemCount() == 0) {
                setEmptyVisible(true);
            }
        }
    }

    /**
     * Bottom menu for a single message. Index 0 copies that message's text to the clipboard and
     * shows a toast, and every choice closes the sheet.
     */
    private void showItemMenu(boolean isFromMine, final long msgId, final int position) {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setItems(new String[]{getString(R.string.message_list_copy_txt), getString(R.string.message_list_delete_single)}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case 0:
                        // The item is read at click time, so position must still be valid in the
                        // adapter when the user taps.
                        ClipboardUtils.copyToClipboard(AppManager.getInstance().getContext(), adapter.getItem(position).getContent());
                        ToastUtils.show(getString(R.string.copy_uid_to_cliboad));
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.setCancelButton(AppManager.getInstance().getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        setDialogBottomStyle(dialog);
        dialog.showDialog(true);
    }

    /**
     * Static helper that gets resources from the dialog's own context. It sets the menu animation
     * and places the window at x 0, y equal to the screen height in pixels.
     */
    private static void setDialogBottomStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels; // 新位置Y坐标
    }

    @Override
    public void onLinkClick(String url) {
        // Null or empty URLs are ignored, so links without a target do nothing on tap.
        if (!TextUtils.isEmpty(url)) {
            SchemeJumpUtil.openUrl(this, url);
        }
    }

    @Override
    public void onLinkAnalytics(String alytics) {
        // Link analytics go out only for that one sender id, with the clicked value sent under the
        // "link" extra.
        if (sendId == 1808185098249L) {
            Map<String, String> map = new HashMap<>();
            map.put("link", alytics);
            AnalyticsManager.getInstance().builder("default", "click_official_notice_news").setValue("1").setCategory("official_notice").setExtras(map).send();
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
