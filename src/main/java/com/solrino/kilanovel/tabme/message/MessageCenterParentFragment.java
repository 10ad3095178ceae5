/*
 * Shows a tab strip over a ViewPager whose adapter holds a single MessageFragment page, plus a
 * "more" button that opens a bottom sheet of actions. onCreateView inflates the layout and wires
 * the button, then initViews builds the page list, adapter, tabs and custom tab views. Tab
 * selection, setCurrentTab, refreshCurrentFragment, setUserVisibleHint and getCurrentFragment all
 * find the current page through viewPager.getCurrentItem() and pagerAdapter.getItem(). Until
 * initViews has run, those calls return early or yield null. Selecting the message tab hides its
 * count badge and sends an analytics event. Reselecting a tab refreshes the current page if it is
 * AutoRefreshable.
 */
package com.solrino.kilanovel.tabme.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.analytics.page.CurrentFragmentProvider;
import com.solrino.base.BaseFragment;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.base.view.tablayout.TabPageTransformer;
import com.solrino.im.message.MessageFragment;
import com.solrino.kilanovel.R;
import com.solrino.novel.ranklist.AutoRefreshable;
import com.solrino.kilanovel.main.dynamic.DynamicPagerAdapter;
import com.solrino.kilanovel.thirdplatform.easeui.EaseServiceManager;
import com.solrino.kilanovel.user.other.PushSettingActivity;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterParentFragment extends BaseFragment implements View.OnClickListener, CurrentFragmentProvider, KilaTabLayout.OnTabSelectedListener {
    private KilaTabLayout tabLayout;
    private ViewPager viewPager;
    private DynamicPagerAdapter pagerAdapter;
    /**
     * Kept as a field so the bottom sheet's third action can reach the same instance that the
     * pager shows.
     */
    private MessageFragment messageFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(getContext(), R.layout.fragment_home_message, null);
        rootView.findViewById(R.id.more_iv).setOnClickListener(this);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        viewPager = (ViewPager)rootView.findViewById(R.id.view_pager);
        tabLayout = (KilaTabLayout)rootView.findViewById(R.id.tab_layout);
        tabLayout.setTabMode(0);
        tabLayout.setTabGravity(1);
        tabLayout.setNeedSwitchAnimation(true);
        tabLayout.setOnTabSelectedListener(this);

        // This list is shared by the adapter and by TabPageTransformer. Each page added here needs
        // a title at the same index in pagerTitleList.
        List<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
        messageFragment = createMessageFragment();
        fragmentList.add(messageFragment);


        List<String> pagerTitleList = new ArrayList<String>();
        pagerTitleList.add(getString(R.string.chat_message_title));

        pagerAdapter = new DynamicPagerAdapter(getChildFragmentManager(), fragmentList, pagerTitleList);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Runs after setupWithViewPager so getTabCount reflects the pager's pages. Each tab gets
        // the custom layout whose tv_message_count badge onTabSelected reads later.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            KilaTabLayout.Tab tab = tabLayout.getTabAt(i);
            if(tab != null) {
                tab.setCustomView(R.layout.tab_home_message_center);
            }
        }

        tabLayout.updateTabViews();
        TabPageTransformer pageTransformer = new TabPageTransformer(tabLayout, viewPager, fragmentList);
        viewPager.setPageTransformer(false, pageTransformer);
        viewPager.setCurrentItem(0);
        // The limit equals the page count, one here, so once a page is created it stays in memory
        // while the user switches tabs.
        viewPager.setOffscreenPageLimit(pagerTitleList.size());
    }

    private MessageFragment createMessageFragment() {
        MessageFragment messageFragment = new MessageFragment();
        // The 10dp top padding is converted to pixels for the current screen density.
        messageFragment.setPadding(0, DensityUtils.dp2px(getContext(), 10.0F), 0, 0);
        return messageFragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.more_iv) {
            showMoreDialog();
        }
    }

    private void showMoreDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        // The click handler treats v.getId() as the item index. Index 0 calls the
        // EaseServiceManager login, 1 opens PushSettingActivity, and 2 refreshes the message
        // fragment's session list.
        dialog.setItems(new String[]{getString(R.string.dialog_msg_list_more_kefu), getString(R.string.dialog_msg_list_more_notify_setting), getString(R.string.im_dialog_msg_read_all)}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case 0:
                        EaseServiceManager.getInstance().login(getContext());
                        break;
                    case 1:
                        PushSettingActivity.start(getContext());
                        break;
                    case 2:
                        if (null != messageFragment)
                            messageFragment.refreshSessionList();
                        break;
                }
                // The sheet is dismissed after any item, including an index outside 0 to 2.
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
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = getResources().getDisplayMetrics().heightPixels; // 新位置Y坐标
        dialog.showDialog(true);
    }

    @Override
    public void onTabSelected(KilaTabLayout.Tab tab) {
        // Badge removal and the consume event happen only when the page now under the pager is a
        // MessageFragment; with one page that is position 0.
        if (getCurrentFragment() instanceof MessageFragment) {
            // 移除消息小红点
            if (tab != null) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView textView = (TextView) view.findViewById(R.id.tv_message_count);
                    // INVISIBLE rather than GONE keeps the badge's space, so the tab's custom view
                    // keeps its measured size.
                    if (textView.getVisibility() == View.VISIBLE) {
                        textView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            reportConsumeEvent();
        }
    }

    @Override
    public void onTabUnselected(KilaTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(KilaTabLayout.Tab tab) {
        // Reselecting the visible tab is treated as a request to refresh its page.
        refreshCurrentFragment();
    }

    public void setCurrentTab(int index, boolean smoothScroll, boolean refresh) {
        // Calls made before the fragment is added or before initViews has built the pager are
        // ignored, refresh included.
        if (isAdded() && viewPager != null) {
            viewPager.setCurrentItem(index, smoothScroll);

            if (refresh) {
                refreshCurrentFragment();
            }
        }
    }

    /**
     * Only pages implementing AutoRefreshable react. Any other page, or a call before initViews,
     * does nothing.
     */
    public void refreshCurrentFragment() {
        if (viewPager == null || pagerAdapter == null) {
            return;
        }

        int pos = viewPager.getCurrentItem();
        Fragment fragment = pagerAdapter.getItem(pos);
        if (fragment instanceof AutoRefreshable) {
            ((AutoRefreshable) fragment).autoRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only the hint on this fragment is updated until the pager and adapter exist.
        if (viewPager == null || pagerAdapter == null) {
            return;
        }

        int pos = viewPager.getCurrentItem();
        Fragment fragment = pagerAdapter.getItem(pos);
        // Only the current page receives the hint, so other pages keep whatever hint they had.
        fragment.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public BaseFragment getCurrentFragment() {
        BaseFragment baseFragment = null;
        if (pagerAdapter != null && viewPager != null) {
            Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
            if (fragment instanceof BaseFragment) {
                baseFragment = (BaseFragment) fragment;
            }
        }
        return baseFragment;
    }

    public void reportConsumeEvent() {
        AnalyticsHelper.trackEvent("consume", "index_rchat", "4", null, "index_recommend", null);
    }

}
