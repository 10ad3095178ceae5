/*
 * Screen for the anchor update reminder, with a header switch that turns reminders on or off and a
 * paged list of per-anchor switches below it. initViews reads the last switch state from
 * preferences (default on) and asks the presenter for page 1. The presenter is asked for each
 * later page on load-more. The presenter answers through the AnchorUpdateView callbacks:
 * setPushSwitch, showSettings, showMoreSettings, updateSwitchState, showLoading and showError.
 * settingsList keeps every loaded item even while reminders are off, so turning them back on can
 * refill the adapter without another request.
 */
package com.solrino.kilanovel.user.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAnchorSwitchList;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;

import java.util.ArrayList;
import java.util.List;

import xrecyclerview.XRecyclerView;

/**
 * 主播更新提醒管理页面
 */
public class AnchorUpdateActivity extends BaseMVPActivity<AnchorUpdatePresenter> implements View.OnClickListener, AnchorSwitchAdapter.SwitchListener, AnchorUpdateView {

    public static final String LOG_TAG = "Android_AnchorUpdateActivity";

    private XRecyclerView recyclerView;

    private AnchorSwitchAdapter adapter;

    /**
     * 标识主播更新提醒是否打开
     */
    private boolean isOpen;


    /**
     * 是否打开主播提醒开关
     */
    private ImageView switchIcon;

    /**
     * 主播更新提醒的提示文案
     */
    private TextView closeAlertText;

    private TextView openedText;

    /**
     * Set by onLoadMore and cleared in showLoading, which then ends the list's load-more spinner.
     */
    private boolean isLoadingMore;

    /**
     * 设置主播更新提醒开关
     */
    private static final int SWITCH_TYPE = 3;

    /**
     * 主播更新信息设置开关列表
     */
    private List<DataAnchorSwitchList.SettingsBean> settingsList = new ArrayList<>();

    /**
     * Page last requested; onLoadMore increments it before the call, so the first load-more asks
     * for page 2.
     */
    private int pageIndex = 1;


    @Override
    protected AnchorUpdatePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AnchorUpdateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_anchor_update);
        initViews();
    }

    private void initViews() {
        recyclerView = (XRecyclerView) findViewById(R.id.swipe_target);
        View head = View.inflate(this, R.layout.item_anchor_update_header, null);
        switchIcon = head.findViewById(R.id.iv_not_distrub);
        closeAlertText = head.findViewById(R.id.tv_close_anchor_alert);
        openedText = head.findViewById(R.id.tv_opend_anchor);
        recyclerView.setPullRefreshEnabled(false);
        switchIcon.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new AnchorSwitchAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addHeaderView(head);
        adapter.setSwitchListener(this);
        //默认开关为打开状态
        isOpen = (boolean) SpUtils.get(this, "is_open_anchor_alert", true);
        switchIcon.setImageResource(isOpen ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
        refreshSwitchState();
        getPresenter().loadPushSettings(pageIndex);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                isLoadingMore = true;
                getPresenter().loadPushSettings(++pageIndex);
            }

            @Override
            public void onRefresh() {

            }
        });
    }

    /**
     * Presenter factory called from createPresenter; a subclass can override it to supply a
     * different presenter.
     */
    protected AnchorUpdatePresenter newPresenter() {
        return new AnchorUpdatePresenter();
    }

    /**
     * Only switchIcon registers this listener, so every click requests the opposite of the current
     * state. isOpen itself changes only when the presenter calls setPushSwitch.
     */
    @Override
    public void onClick(View v) {
        //主播更新提醒开关
        getPresenter().updatePushSwitch(SWITCH_TYPE, !isOpen);
    }


    /**
     * 刷新开关开启状态
     */
    private void refreshSwitchState() {
        switchIcon.setImageResource(isOpen ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
        closeAlertText.setText(getString(isOpen ? R.string.close_anchor_focus : R.string.advice_open_anchor_update_charge));
        // The opened label shows only when reminders are on and at least one setting has been
        // loaded.
        openedText.setVisibility(isOpen && settingsList != null && settingsList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPushSwitch(boolean isOpen) {
        this.isOpen = isOpen;
        refreshSwitchState();
        // Persisted under the key initViews reads, so the next visit starts in this state.
        SpUtils.put(this, "is_open_anchor_alert", this.isOpen);
        if (this.isOpen) {
            adapter.addItems(settingsList);
        } else {
            //关闭时清空列表数据
            adapter.clearItems();
        }
    }

    @Override
    public void showSettings(DataAnchorSwitchList response) {
        if (response == null) {
            return;
        }
        List<DataAnchorSwitchList.SettingsBean> settings = response.getSettings();
        if (settings != null && settings.size() > 0) {
            // A first-page result replaces the kept list; an empty or missing list leaves the old
            // items in place and only hides the label.
            settingsList.clear();
            settingsList.addAll(settings);
            if (isOpen) {
                adapter.addItems(settingsList);

                openedText.setVisibility(View.VISIBLE);
            } else {
                openedText.setVisibility(View.GONE);
            }
        } else {
            openedText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMoreSettings(DataAnchorSwitchList response) {
        if (response == null) {
            return;
        }
        List<DataAnchorSwitchList.SettingsBean> settings = response.getSettings();
        if (settings != null && settings.size() > 0) {
            // Later pages are appended to the kept list in every case, but reach the adapter only
            // while reminders are on.
            settingsList.addAll(settings);
            if (isOpen) {
                adapter.addItems(settings);
            }
        }
    }


    @Override
    public void updateSwitchState(int position, int type) {
        // Positions outside 0 to itemCount minus 1 are ignored; with 5 items, position 5 returns
        // without change.
        if (position < 0 || position > adapter.getItemCount() - 1) {
            return;
        }
        adapter.updateItemSwitch(position, type);
    }

    @Override
    public void showLoading() {
        // 结束加载更多
        if (isLoadingMore) {
            recyclerView.loadMoreComplete();
            isLoadingMore = false;
        }
    }

    @Override
    public void showError() {
        ToastUtils.show(getString(R.string.change_switch_err));
    }

    @Override
    public void onSwitchChanged(int switchType, long userId, boolean currentState) {
        // Sends the opposite of currentState as 0 or 1, so an open switch (true) sends 0 and a
        // closed one sends 1.
        getPresenter().updateAnchorSwitch(1, userId, currentState ? 0 : 1, switchType);
    }


    @Override
    protected BaseView getUI() {
        return this;
    }
}
