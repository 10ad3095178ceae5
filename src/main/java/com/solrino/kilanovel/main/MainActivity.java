/*
 * Sets up the views, then builds the bottom tab views in TAB_NAMES order. It asks the presenter
 * for the tab pages, which come back through setFragments, and selects the tab the intent names.
 * Bar taps go through onTabClick to selectTab, which moves the pager and marks the selected tab
 * view. Pager changes flow back through onPageSelected, so currentTab, the pager and the tab views
 * stay in step. All launchers go through start, which reuses a running home through onNewIntent.
 * The mini player is re-checked on resume and whenever background playback changes.
 */
package com.solrino.kilanovel.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.solrino.base.AppContextHolder;
import com.solrino.base.BaseFragment;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.adapter.TabFragmentAdapter;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.view.CommonDialog;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.miniplay.UpdateManager;
import com.solrino.kilanovel.main.dynamic.HomeDynamicParentFragment;
import com.solrino.kilanovel.user.account.AccountInfo;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.library.view.UxinViewPager;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.radio.play.forground.RadioPlayServiceManager;
import com.solrino.room.core.LiveSdkDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's home, opened on one of its bottom tabs (0 home, 1 find, 2 messages, 3 me) and
 * optionally on a sub tab of it. The presenter makes the tab pages; the bar below switches them.
 */
public class MainActivity extends BaseMVPActivity<MainPresenter> implements MainView {

    /**
     * Extras read by openTab and exitIfAsked: an int tab, a String sub tab and a boolean exit
     * flag.
     */
    public static final String KEY_TAB = "main_tab";
    public static final String KEY_SUB_TAB = "main_sub_tab";
    public static final String KEY_EXIT_APP = "main_exit_app";

    /**
     * Tab constants double as indexes into TAB_NAMES, tabViews and the pager, so all of them must
     * keep this order.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_FIND = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_ME = 3;

    /**
     * Its length sets how many tab views are made. setFragments wraps titles over it when there
     * are more pages than names.
     */
    private static final int[] TAB_NAMES = {R.string.main_tab_home, R.string.main_tab_find,
            R.string.main_tab_message, R.string.main_tab_me};

    private RelativeLayout rootLayout;
    private LinearLayout tabContainer;
    /**
     * Swiping starts disabled; only setSwipeEnabled turns it on.
     */
    private UxinViewPager viewPager;
    /**
     * Null until setFragments runs; every use checks for that.
     */
    private TabFragmentAdapter pagerAdapter;
    private final List<View> tabViews = new ArrayList<>();
    private View miniPlayContainer;
    private ImageView miniPlayImage;
    private View miniPlayLoading;
    /** A guide shown over the home; while it shows, pages keep their playback paused. */
    private View overlayView;
    /**
     * -1 until the first selectTab, so no tab counts as already selected and refreshTabs marks
     * none.
     */
    private int currentTab = -1;
    /**
     * Makes the home's first-show refresh run once per activity instance, not on every return to
     * the home tab.
     */
    private boolean homeShown;

    /**
     * Both overloads and their aliases open a tab with no sub tab; this one and launchTabOnly open
     * it without a transition animation.
     */
    public static void launch(Context context, int tab) {
        launchTabOnly(context, tab);
    }

    public static void launch(Context context, boolean withAnim, int tab) {
        launchTab(context, withAnim, tab);
    }

    public static void launchTabOnly(Context context, int tab) {
        launchSubTabNoSchema(context, false, tab, null);
    }

    public static void launchTab(Context context, boolean withAnim, int tab) {
        launchSubTabNoSchema(context, withAnim, tab, null);
    }

    /**
     * The sub tab is honoured only when tab is TAB_HOME (see openTab); otherwise it is ignored.
     */
    public static void launchSubTabNoSchema(Context context, boolean withAnim, int tab, String subTab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(KEY_TAB, tab);
        intent.putExtra(KEY_SUB_TAB, subTab);
        start(context, intent, withAnim);
    }

    /** Back to the home; with exitApp the home closes itself and so the app. */
    public static void launchExitApp(Context context, boolean exitApp) {
        // With CLEAR_TOP the screens above the home close first, then the home finishes itself in
        // exitIfAsked.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(KEY_EXIT_APP, exitApp);
        start(context, intent, false);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // Checked before setContentView, so a home opened only to exit inflates nothing; the view
        // fields then stay null.
        if (exitIfAsked(getIntent())) {
            return;
        }
        setContentView(R.layout.activity_main);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_main_root);
        tabContainer = (LinearLayout) findViewById(R.id.ll_main_tabs);
        viewPager = (UxinViewPager) findViewById(R.id.vp_main);
        miniPlayContainer = findViewById(R.id.fl_main_mini_play);
        miniPlayImage = (ImageView) findViewById(R.id.iv_main_mini_play);
        miniPlayLoading = findViewById(R.id.pb_main_mini_play);
        viewPager.setEnableScroll(false);
        // Tabs are built before openTab because selectTab clamps the index against
        // tabViews.size(); with no tab views every index would fall back to home.
        initTabs();
        initMiniPlay();
        AppContextHolder.getInstance().getState().setMainActive(true);
        // If the presenter delivers the pages later, setFragments moves the pager to the tab
        // openTab has already chosen.
        getPresenter().setupFragments();
        openTab(getIntent());
        getPresenter().fetchConfiguration();
        getPresenter().fetchImToken();
        getPresenter().fetchUserProfile();
        getPresenter().checkNewUserTask();
        getPresenter().checkPresentGolds();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls see the new extras rather than those the activity was
        // created with.
        setIntent(intent);
        if (!exitIfAsked(intent)) {
            openTab(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback may have started or stopped while another screen was in front.
        refreshMiniPlayer();
    }

    /** The home is the last screen: back leaves the app instead of opening the home again. */
    @Override
    protected void backToHome() {
    }

    private void initTabs() {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < TAB_NAMES.length; i++) {
            View tab = inflater.inflate(R.layout.item_main_tab, tabContainer, false);
            ((TextView) tab.findViewById(R.id.tv_main_tab_name)).setText(TAB_NAMES[i]);
            // A final copy, so each tab's listener keeps its own index.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(index);
                }
            });
            tabContainer.addView(tab);
            tabViews.add(tab);
        }
    }

    private void initMiniPlay() {
        miniPlayContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().resumeMiniPlay(miniPlayContainer);
            }
        });
        findViewById(R.id.tv_main_mini_play_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotation stops before the player is dismissed.
                getPresenter().stopRotation();
                getPresenter().dismissMiniPlay(miniPlayContainer);
            }
        });
    }

    /** Selects the tab the intent names, and its sub tab where the tab has one. */
    private void openTab(Intent intent) {
        // A null intent, or one with no tab extra, opens the home.
        int tab = intent == null ? TAB_HOME : intent.getIntExtra(KEY_TAB, TAB_HOME);
        selectTab(tab);
        String subTab = intent == null ? null : intent.getStringExtra(KEY_SUB_TAB);
        // Nothing more happens without a sub tab, without pages, or for any tab but home.
        if (TextUtils.isEmpty(subTab) || pagerAdapter == null || tab != TAB_HOME) {
            return;
        }
        Fragment page = pagerAdapter.getItem(TAB_HOME);
        if (page instanceof HomeDynamicParentFragment) {
            int position;
            // "main_follow" selects home page 0, "main_novel_collection" selects page 2, and any
            // other non-empty value selects page 1.
            if ("main_follow".equals(subTab)) {
                position = 0;
            } else if ("main_novel_collection".equals(subTab)) {
                position = 2;
            } else {
                position = 1;
            }
            ((HomeDynamicParentFragment) page).selectPage(position, false, false);
        }
    }

    private void onTabClick(int index) {
        if (index == currentTab) {
            // Tapping the tab that shows refreshes its page.
            Fragment page = pagerAdapter == null ? null : pagerAdapter.getItem(index);
            // AutoRefreshable is tested first, so a home page that is both gets autoRefresh, not
            // refreshCurrentPage.
            if (page instanceof AutoRefreshable) {
                ((AutoRefreshable) page).autoRefresh();
            } else if (page instanceof HomeDynamicParentFragment) {
                ((HomeDynamicParentFragment) page).refreshCurrentPage();
            }
            return;
        }
        // Reported before the switch, while currentTab still holds the old tab.
        getPresenter().reportBottomTabClick(currentTab, index);
        selectTab(index);
    }

    private void selectTab(int index) {
        // An unknown tab falls back to home; for example, tab 7 or -1 opens tab 0.
        if (index < 0 || index >= tabViews.size()) {
            index = TAB_HOME;
        }
        currentTab = index;
        // The pager moves only when it has that page; tab state and tab views change either way.
        if (pagerAdapter != null && index < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(index, false);
        }
        if (index == TAB_HOME && !homeShown) {
            homeShown = true;
            // The home's pages leave their first load to the host: the page it shows refreshes
            // once the home's views are made.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    Fragment page = pagerAdapter == null ? null : pagerAdapter.getItem(TAB_HOME);
                    if (page instanceof HomeDynamicParentFragment) {
                        ((HomeDynamicParentFragment) page).refreshCurrentPage();
                    }
                }
            });
        }
        refreshTabs();
    }

    /** The tab showing now: 0 home, 1 find, 2 messages, 3 me. */
    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    public void setFragments(ArrayList<BaseFragment> fragmentList) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < fragmentList.size(); i++) {
            // With five pages and four names, the fifth page takes the home title again (4 % 4 =
            // 0).
            titles.add(getString(TAB_NAMES[i % TAB_NAMES.length]));
        }
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragmentList, titles);
        viewPager.setAdapter(pagerAdapter);
        // Every tab page stays alive while the tabs switch.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // Keeps currentTab and the tab views in step when the page changes other than through
        // selectTab, such as by swiping once it is enabled.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != currentTab) {
                    currentTab = position;
                    refreshTabs();
                }
            }
        });
        // Applies a tab chosen before the pages existed.
        if (currentTab >= 0 && currentTab < fragmentList.size()) {
            viewPager.setCurrentItem(currentTab, false);
        }
    }

    @Override
    public void applyConfiguration(DataConfiguration configuration) {
        // The first-charge check runs only when the configuration reports a charge activity.
        if (configuration != null && configuration.isHasChargeActivity()) {
            getPresenter().checkFirstChargeH5();
        }
    }

    @Override
    public void showNotice(String message, String title, String allowAction) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(message).setContent(title).hideCancelButton();
        // An empty action keeps the dialog's own confirm text; the dialog never shows a cancel
        // button.
        if (!TextUtils.isEmpty(allowAction)) {
            dialog.setConfirmText(allowAction);
        }
        dialog.show();
    }

    @Override
    public void setSwipeEnabled(boolean isSwipe) {
        // viewPager is null when the activity finished in exitIfAsked before its views were made.
        if (viewPager != null) {
            viewPager.setEnableScroll(isSwipe);
        }
    }

    /**
     * The presenter passes the follow feed's red point here (queryRedPoints, onUnReadMsg): the
     * dot on the home tab, with the count when there is one.
     */
    @Override
    public void setBottomTabVisible(boolean visible, int selected) {
        showTabDot(TAB_HOME, visible, selected);
    }

    @Override
    public void hideLoading() {
        // Hides only the mini player's loading spinner.
        if (miniPlayLoading != null) {
            miniPlayLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public FragmentManager getMainFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public LinearLayout getTabContainer() {
        return tabContainer;
    }

    /** The dot on the me tab: new user tasks are waiting. */
    @Override
    public void setRedDotVisible(boolean isShow) {
        showTabDot(TAB_ME, isShow, 0);
    }

    /**
     * A count of 0 shows the dot with no text, and a count of 3 shows "3". A tab beyond the built
     * tab views is ignored.
     */
    private void showTabDot(int tab, boolean show, int count) {
        if (tab >= tabViews.size()) {
            return;
        }
        TextView dot = (TextView) tabViews.get(tab).findViewById(R.id.tv_main_tab_dot);
        dot.setText(count > 0 ? String.valueOf(count) : "");
        dot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void dismissGuide() {
        // Removes the guide and clears the field, so getOverlayView returns null afterwards.
        if (overlayView != null) {
            rootLayout.removeView(overlayView);
            overlayView = null;
        }
    }

    /** The guide showing over the home, or null. */
    public View getOverlayView() {
        return overlayView;
    }

    @Override
    public void checkAppUpdate() {
        UpdateManager.checkUpdate(true, true, this, getPageName());
    }

    @Override
    public void refreshTabs() {
        // Exactly one tab view is selected, or none while currentTab is -1.
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == currentTab);
        }
    }

    /** A goods the find page was given: it plays as a gift over the home. */
    public void purchaseGoods(DataGoods dataGoods) {
        getPresenter().showGift(dataGoods);
    }

    /** The me page fetched the user again: the saved login of the same user takes it. */
    public void updateUserInfo(DataLogin dataLogin) {
        AccountInfo account = LoginInfoManager.getInstance().getAccount();
        // Applies only to the logged-in user: the data must be non-null and have the same uid as
        // the saved login, otherwise it is dropped.
        if (dataLogin == null || account == null || account.getDataLogin() == null
                || account.getDataLogin().getUid() != dataLogin.getUid()) {
            return;
        }
        // A fetch without an IM token keeps the saved one, so an empty token never replaces a
        // stored token.
        if (TextUtils.isEmpty(dataLogin.getSelfImToken())) {
            dataLogin.setSelfImToken(account.getDataLogin().getSelfImToken());
        }
        account.setLoginData(dataLogin);
        LoginInfoManager.getInstance().setAccount(account);
    }

    /** Shows the mini player of a room playing in the background or of the radio, or hides it. */
    public void refreshMiniPlayer() {
        // Null when the activity finished before setContentView.
        if (miniPlayContainer == null) {
            return;
        }
        // A live room playing in the background wins over the radio; the radio player shows only
        // when no room is playing.
        if (LiveSdkDelegate.getInstance().isBackgroundPlaying()
                && LiveSdkDelegate.getInstance().getDataLiveRoomInfo() != null) {
            miniPlayContainer.setVisibility(View.VISIBLE);
            getPresenter().onMiniPlayCreate(miniPlayImage);
        } else if (RadioPlayServiceManager.getInstance().isPlaybackEnabled()
                && RadioPlayServiceManager.getInstance().getCurrentSet() != null) {
            miniPlayContainer.setVisibility(View.VISIBLE);
            getPresenter().startRadioRotation(miniPlayImage);
        } else if (miniPlayContainer.getVisibility() == View.VISIBLE) {
            getPresenter().stopRotation();
            miniPlayContainer.setVisibility(View.GONE);
        }
    }

    /** A room playing in the background was stopped from a page of the home. */
    public void onBackgroundPlayStopped() {
        refreshMiniPlayer();
    }

    /** A page of the home quit the room playing in the background. */
    public void onBackgroundPlayQuit() {
        refreshMiniPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The rotation pauses while the home is not in front; onResume checks the player again.
        getPresenter().pauseRotation();
    }

    private boolean exitIfAsked(Intent intent) {
        if (intent != null && intent.getBooleanExtra(KEY_EXIT_APP, false)) {
            finish();
            return true;
        }
        return false;
    }

    private static void start(Context context, Intent intent, boolean withAnim) {
        // CLEAR_TOP with SINGLE_TOP closes the screens above a running home and hands it the
        // intent through onNewIntent instead of creating a second home.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Suppressing the transition needs an Activity; from other contexts the default animation
        // stays.
        if (!withAnim && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}
