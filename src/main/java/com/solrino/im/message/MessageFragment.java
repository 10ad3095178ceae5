/*
 * Message tab page: a title bar over a BaseSessionListFragment child kept in sessionListFragment.
 * View creation binds the title and more button and applies padding set earlier through
 * setPadding. It then either reuses the list restored by the child FragmentManager or adds a new
 * one configured from ImSettings. Becoming visible reports an analytics event, calls
 * OpenPushSettingDialogActivity.tryShow and refreshes the list, and resume refreshes it again
 * while visible. A double tap on the title scrolls the list to top, and the more button opens a
 * three-item bottom sheet.
 */
package com.solrino.im.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.view.OpenPushSettingDialogActivity;
import com.solrino.im.R;
import com.solrino.im.config.ImSettings;
import com.solrino.im.config.ImSettingsManager;
import com.solrino.im.session.list.BaseSessionListFragment;
import com.solrino.library.view.BottomSheetDialog;

/**
 * Description 消息列表
 */
public class MessageFragment extends BaseMVPFragment implements View.OnClickListener, MessageView {
    private static final String ARG_TITLE = "message_title";
    /**
     * Applied to the root view in bindViews, so setPadding must be called before the view is
     * created; later calls do not change an existing view.
     */
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private BaseSessionListFragment sessionListFragment;

    /**
     * The title travels in the arguments so it is restored with the fragment; without arguments
     * bindViews leaves the title unset and both header views without click listeners.
     */
    public static MessageFragment newInstance(String title) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_fragment_message, container, false);
        bindViews(view);
        restoreOrInitList(savedInstanceState);
        return view;
    }

    private void bindViews(View view) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        View ivMore = view.findViewById(R.id.iv_more);
        if (getArguments() != null) {
            tvTitle.setText(getArguments().getString(ARG_TITLE));
            tvTitle.setOnClickListener(this);
            ivMore.setOnClickListener(this);
        }
        ImSettings imSettings = ImSettingsManager.getInstance().getSettings();
        // When ImSettings hides the title bar, both header views are removed from the layout
        // whether or not arguments were given.
        if (imSettings.isHideTitleBar()) {
            tvTitle.setVisibility(View.GONE);
            ivMore.setVisibility(View.GONE);
        }
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    private void restoreOrInitList(Bundle savedInstanceState) {
        // After recreation the child FragmentManager has already restored the list into
        // fl_container, and reusing it avoids stacking a second list; if none is found there, a
        // new one is created below as on first launch.
        if (null != savedInstanceState) {
            Logger.log(getClass().getSimpleName(), "MessageFragment被销毁重建");
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fl_container);
            if (fragment instanceof BaseSessionListFragment) {
                sessionListFragment = (BaseSessionListFragment) fragment;
                return;
            }
        }
        Bundle args = new Bundle();
        ImSettings imSettings = ImSettingsManager.getInstance().getSettings();
        // Filter flags come from ImSettings here, unlike the live-room dialog, which always sets
        // them true; the net-error text, icon and click text configure the list's no-network
        // state.
        args.putBoolean("isFilterExtraSession", imSettings.isFilterExtraSession());
        args.putBoolean("isFilterTalkerMatchSession", imSettings.isFilterTalkerMatchSession());
        args.putString("netErrorText", getString(R.string.im_net_error_content));
        args.putInt("netErrorIcon", R.drawable.im_icon_no_net);
        args.putString("netErrorClickText", getString(R.string.im_net_error_click_text));
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        sessionListFragment = new BaseSessionListFragment();
        sessionListFragment.setArguments(args);
        ft.replace(R.id.fl_container, sessionListFragment);
        ft.commitAllowingStateLoss();
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before the view exists, so the refresh and the framework
        // notification wait for sessionListFragment, while the analytics report and tryShow run on
        // every visible hint.
        if (isVisibleToUser) {
            reportPageShow();
        }
        if (isVisibleToUser) {
            OpenPushSettingDialogActivity.tryShow(getContext());
        }
        if (isVisibleToUser && sessionListFragment != null) {
            sessionListFragment.refresh();
            ServiceHub.getInstance().getFrameworkService().onMessageTabShown(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when isVisibleToUser() reports the tab as shown, so resumes of a hidden
        // tab do not reload the list.
        if (isVisibleToUser() && sessionListFragment != null) {
            sessionListFragment.refresh();
        }
    }

    /**
     * Time of the tap that opened the current double-tap window; 0 until the first title tap.
     */
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_more) {
            showMoreMenu();
        } else if (id == R.id.tv_title) {
            // 双击标题滚动到顶部
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                // Example: a tap at 5000 ms after a long gap stores 5000. A tap at 5600 is within
                // 1000 ms and scrolls to top without updating lastClickTime. A third tap at 6200
                // is 1200 ms after 5000, so it counts as a new first tap.
                lastClickTime = System.currentTimeMillis();
            } else {
                if (sessionListFragment != null) {
                    sessionListFragment.scrollToTop();
                }
            }
        }
    }

    private void showMoreMenu() {
        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        // Labels are listed as customer service, notification settings and read all, and the
        // switch cases 0 to 2 below follow that order; every click dismisses the sheet.
        dialog.setItems(new String[]{
                getString(R.string.im_dialog_msg_list_more_kefu),
                getString(R.string.im_dialog_msg_list_more_notify_setting),
                getString(R.string.im_dialog_msg_read_all)}
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case 0:
                                // 打开客服中心
                                ServiceHub.getInstance().getImModule().openCustomerService(getContext());
                                break;
                            case 1:
                                // 通知设置
                                ServiceHub.getInstance().getImModule().openNotifySetting(getContext());
                                break;
                            case 2:
                                // 标记所有已读
                                if (sessionListFragment != null) {
                                    sessionListFragment.loadMore();
                                }
                                break;
                        }
                        dialog.dismiss();
                    }
                });
        dialog.setCancelButton(getString(R.string.common_cancel), null);
        final Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();

            wl.x = 0;
            wl.y = getResources().getDisplayMetrics().heightPixels;
        }
        dialog.showDialog(true);
    }

    private void reportPageShow() {
        // Sent on every visible hint, tagged with the page id from getCurrentPageId.
        AnalyticsManager.getInstance().builder("default", "massage_center_show")
                .setEventType("7")
                .setCurrentPageId(getCurrentPageId())
                .report();
    }

    @Override
    protected BasePresenter createPresenter() {
        return new MessagePresenter();
    }

    /**
     * Delegates to the list's loadMore and does nothing before the list fragment has been created.
     */
    public void refreshSessionList() {
        if (sessionListFragment != null) {
            sessionListFragment.loadMore();
        }
    }

    /**
     * Fixed page id, also attached to the show event in reportPageShow.
     */
    @Override
    public String getCurrentPageId() {
        return "index_news";
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
