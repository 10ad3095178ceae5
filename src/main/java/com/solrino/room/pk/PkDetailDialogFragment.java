/*
 * Presents a bottom-anchored PK detail sheet, 437 dp tall, made of tabs over a ViewPager, and
 * wires it into the MVP base through a PkPresenter. show adds at most one instance to a parent
 * fragment's child manager and passes its arguments through setData. The content is built in
 * onCreateViewExecute: a slide-in layout transition, view binding, then tabs. The titles are built
 * first, then one PkDetailTabFragment per title that receives the same data, and finally the
 * adapter and tab strip. A question icon opens the PK rules page and records a statistics event.
 */
package com.solrino.room.pk;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrino.base.AppContextHolder;
import com.solrino.base.BaseFragment;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.TitleBar;
import com.solrino.library.view.round.RCRelativeLayout;
import com.solrino.room.R;
import com.solrino.room.pk.adapter.TabPagerAdapter;

import java.util.ArrayList;

public class PkDetailDialogFragment extends BaseMVPDialogFragment
        implements View.OnClickListener, PkMatchView {
    /**
     * Tag used by show to find an existing instance, so a second call while one is present adds
     * nothing.
     */
    public final static String FRAGMENT_TAG = "PkDetailDialogFragment";
    public static final String KEY_PK_INFO = "key_pk_info";
    public static final String ANDROID_TAG = "Android_" + FRAGMENT_TAG;
    public static final String KEY_PK_DETAIL_UID = "pk_detail_uid";
    public static final String KEY_PK_DETAIL_HOST = "pk_detail_host";
    protected View headerView;
    protected TitleBar titleBar;
    protected ViewPager viewPager;
    private KilaTabLayout tabLayout;
    protected ArrayList<BaseFragment> fragments;
    protected String[] tabTitles;
    /**
     * Never assigned in this class, so it stays false and BACK is passed through to the dialog's
     * normal handling.
     */
    private boolean cancelableOnBack;
    protected int currentTab = 0;
    private String tabIndexKey = "pk_detail_tab_index";
    private RCRelativeLayout rootLayout;
    private Bitmap blurBitmap;
    private View placeholderView;
    /**
     * Height in dp, converted to pixels in onActivityCreated.
     */
    private final int dialogHeight = 437;

    public static void show(Fragment parentFragment, Bundle args) {
        if (parentFragment != null && parentFragment.isAdded()) {
            FragmentManager fragmentManager = parentFragment.getChildFragmentManager();
            // The transaction is begun before the duplicate check, and if an instance already
            // exists it is dropped without a commit.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragmentManager.findFragmentByTag(PkDetailDialogFragment.FRAGMENT_TAG) != null) {
                return;
            }
            PkDetailDialogFragment pkDetailDialogFragment = new PkDetailDialogFragment();
            if (args != null) {
                pkDetailDialogFragment.setData(args);
            }
            transaction.add(pkDetailDialogFragment, PkDetailDialogFragment.FRAGMENT_TAG);
            transaction.commitAllowingStateLoss();
        }
    }

    public PkDetailDialogFragment() {

    }

    private Animator createTransitionAnimator(LayoutTransition transition) {
        // Appearing children start one screen width to the left of their place and slide in to
        // zero offset.
        float deltaWidth = -AppContextHolder.getInstance()
                .getContext()
                .getResources()
                .getDisplayMetrics().widthPixels;
        // The target is null because LayoutTransition sets the animated child itself. The duration
        // is read from the transition when this method is called, which is before the 50 ms
        // override is applied in onCreateViewExecute.
        return ObjectAnimator.ofFloat(null, "translationX", deltaWidth, 0).setDuration(transition.getDuration(LayoutTransition.APPEARING));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // The tab index comes from the fragment arguments and defaults to 0. It is clamped
            // later by resolveTabIndex.
            currentTab = bundle.getInt(tabIndexKey, 0);
        }
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {

        rootLayout = (RCRelativeLayout) inflater.inflate(R.layout.fragment_pk_detail, container, false);
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.APPEARING, createTransitionAnimator(transition));
        transition.setDuration(LayoutTransition.APPEARING, 50);
        rootLayout.setLayoutTransition(transition);
        bindViews();
        setupTabs();
        return rootLayout;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Routed through newPresenter so subclasses can supply a different PkPresenter.
        return newPresenter();
    }

    protected PkPresenter newPresenter() {
        return new PkPresenter();
    }

    /**
     * Bind views with id.
     */
    private void bindViews() {
        rootLayout.findViewById(R.id.iv_qa).setOnClickListener(this);
        tabLayout = (KilaTabLayout) rootLayout.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootLayout.findViewById(R.id.view_pager);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning false leaves BACK unconsumed, so the dialog cancels as usual; true
                    // would swallow it.
                    return cancelableOnBack;
                }
                return false;
            }
        });
    }

    private void setupTabs() {
        // Titles must exist before fragments, since initFragments produces an empty list when
        // tabTitles is null.
        initTabTitles();
        initFragments();
        if (tabTitles == null || tabTitles.length == 0) {
            return;
        }

        if (fragments == null || fragments.size() == 0) {
            return;
        }
        // Clamped only after both lists are known to be non-empty, because resolveTabIndex reads
        // tabTitles.length.
        currentTab = resolveTabIndex();
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        setupTabLayout();
        viewPager.setCurrentItem(currentTab);
    }

    protected int resolveTabIndex() {
        // Any out-of-range index falls back to the first tab. With the single title, a stored
        // index of 3 becomes 0.
        if (currentTab < 0 || currentTab >= tabTitles.length) {
            currentTab = 0;
        }
        return currentTab;
    }

    private FragmentStatePagerAdapter pagerAdapter;

    private void setupTabLayout() {
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            KilaTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Custom tab views are set after setupWithViewPager has created the tabs, then
                // refreshTabViews redraws them.
                tab.setCustomView(R.layout.pk_detail_tab_container);
            }
        }
        tabLayout.refreshTabViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(getActivity(), dialogHeight));
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setDimAmount(0.3f);
        }

    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean isBottomShow() {
        // Reports to the base dialog class that this dialog is shown from the bottom.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void showMatching() {

    }

    @Override
    public void cancelMatching() {

    }

    @Override
    public void onPkStartReady() {

    }

    @Override
    public void onPkStopped() {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_qa) {
            SchemeJumpUtil.openUrl(getContext(), "https://rules.example/rule/pkmatch1.html");
            StatisticsUtils.onEvent(getContext(), "click_rule_pk1");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void initTabTitles() {
        // Exactly one tab title, so the pager holds a single page.
        tabTitles = new String[1];
        int i = 0;
        tabTitles[i] = getResources().getString(R.string.pk_detail_dialog_tab_one);
    }

    public void initFragments() {
        fragments = new ArrayList<>();
        if (null == tabTitles) {
            return ;
        }
        PkDetailTabFragment pkDetailTabFragment = new PkDetailTabFragment();
        // The tab fragment receives the same data that show passed to setData.
        pkDetailTabFragment.setData(getData());
        fragments.add(pkDetailTabFragment);
    }

}
