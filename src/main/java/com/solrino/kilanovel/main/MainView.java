/*
 * Declares what the main screen offers: applying a server configuration, showing a notice with a
 * title and an action, installing the page fragments, switching ViewPager swiping on or off,
 * showing the bottom tabs and the red dot, hiding loading and the guide, checking for an app
 * update and refreshing tabs. It also exposes its FragmentManager, root layout and tab container.
 */
package com.solrino.kilanovel.main;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.solrino.base.BaseFragment;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataConfiguration;

import java.util.ArrayList;

/**
 * 首页
 */

public interface MainView extends BaseView {

    /**
     * 应用服务更新
     */
    void applyConfiguration(DataConfiguration configuration);

    /**
     * 通知栏
     */
    void showNotice(String message, String title, String allowAction);

    /**
     * 设置fragment
     */
    void setFragments(ArrayList<BaseFragment> fragmentList);

    /**
     * 设置viewpager允许滑行
     * true, 设置viewpager可以滑动，false, 不可滑动
     */
    void setSwipeEnabled(boolean isSwipe);

    void setBottomTabVisible(boolean visible, int selected);

    /**
     * 隐藏主页加载页面
     */
    void hideLoading();

    FragmentManager getMainFragmentManager();

    RelativeLayout getRootLayout();

    LinearLayout getTabContainer();

    /**
     * 设置是否显示小红点
     *
     * @param isShow true显示，false隐藏
     */
    void setRedDotVisible(boolean isShow);

    /**
     * 引导页消失
     */
    void dismissGuide();

    /**
     * 检查App版本更新
     */
    void checkAppUpdate();

    /**
     * 刷新bottom tab
     */
    void refreshTabs();
}
