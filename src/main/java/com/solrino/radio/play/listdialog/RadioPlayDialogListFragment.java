/*
 * Shows a dialog with two swipeable tabs, a play list and a play history, plus buttons that switch
 * the play mode or clear the history. On creation the drama id, drama-set id and source are read
 * from the arguments into the presenter, and the pager adapter then copies them into its child
 * pages. Clearing starts in a confirm dialog, goes through the presenter's network call, and comes
 * back through refreshHistory to reload the history page. The fragment registers with
 * PlayModeManager while its views are set up and unregisters in onDismiss, and onRefresh keeps the
 * cycle button's icon in step with the single-loop setting.
 */
package com.solrino.radio.play.listdialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.BaseFragment;
import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.base.view.tablayout.TabScaleTransformer;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.radio.R;
import com.solrino.radio.listener.RadioRefreshListener;
import com.solrino.radio.play.RadioFragmentManager;
import com.solrino.radio.play.forground.PlayModeManager;
import com.solrino.radio.play.history.RadioPlayHistoryFragment;
import com.solrino.radio.play.list.RadioPlayListFragment;

import java.util.ArrayList;
import java.util.List;

public class RadioPlayDialogListFragment extends BaseMVPDialogFragment<RadioPlayDialogPresenter>
        implements KilaTabLayout.OnTabSelectedListener, RadioRefreshListener,
        RadioPlayDialogView {
    public static final String TAG = "RadioPlayDialogFragment";

    /**
     * These argument keys are written by newInstance and read back by
     * RadioPlayDialogPresenter.loadArguments, so both sides must use the same keys.
     */
    public static final String RADIO_DRAMA_ID_KEY = "radio_drama_id";
    public static final String RADIO_DRAMA_SET_ID_KEY = "radio_drama_set_id";
    public static final String COME_FROM_KEY = "come_from";

    private static final int DIALOG_STYLE = 0;
    private KilaTabLayout tabLayout;
    private ImageView clearButton;
    private ImageView cycleButton;
    private ViewPager viewPager;

    private RadioPlayPagerAdapter pagerAdapter;
    private CommonDialog clearDialog;
    /**
     * Type ids whose play history is cleared.
     */
    private final String historyTypeIds = "105,106";
    /**
     * Handed to the pager adapter once, in setupTabs, so it must be set through setListCallback
     * before the view is created; a later call does not reach the list page.
     */
    private RadioPlayListFragment.OnSetChangeListener listCallback;

    @Override
    protected RadioPlayDialogPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The three values travel in the fragment arguments, so they are still there if the fragment
     * is recreated, unlike fields set directly.
     */
    public static RadioPlayDialogListFragment newInstance(long dramaId, long radioDramaSetId,
            int comeFrom) {
        RadioPlayDialogListFragment fragment = new RadioPlayDialogListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(RADIO_DRAMA_ID_KEY, dramaId);
        bundle.putLong(RADIO_DRAMA_SET_ID_KEY, radioDramaSetId);
        bundle.putInt(COME_FROM_KEY, comeFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DIALOG_STYLE, R.style.LibraryDialog);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected RadioPlayDialogPresenter newPresenter() {
        return new RadioPlayDialogPresenter();
    }

    @Override
    protected View onCreateViewExecute(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.radio_fragment_list_history_dialog, container, false);
        // Views are bound and the arguments loaded into the presenter before setupTabs, because
        // the adapter built there reads the ids and source from the presenter; in the other order
        // it would get the default zeros.
        bindViews(view);
        getPresenter().loadArguments(getArguments());
        setupTabs();
        setupListeners();
        return view;
    }

    private void bindViews(View view) {
        tabLayout = view.findViewById(R.id.tablayout);
        clearButton = view.findViewById(R.id.iv_play_list_clear);
        cycleButton = view.findViewById(R.id.iv_play_list_circle);
        viewPager = view.findViewById(R.id.vp_play_list);
    }

    private void setupTabs() {
        tabLayout.setTabMode(0);
        tabLayout.setTabGravity(1);
        tabLayout.setNeedSwitchAnimation(true);
        tabLayout.setIndicatorWidthWrapContent(true);
        tabLayout.addOnTabSelectedListener(this);

        // Built on the child fragment manager, so the list and history pages live inside this
        // dialog fragment.
        pagerAdapter = new RadioPlayPagerAdapter(
                getChildFragmentManager(),
                getTabTitles(),
                getPresenter().getDramaId(),
                getPresenter().getDramaSetId(),
                getPresenter().getComeFrom(),
                listCallback
        );

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Each tab is given the custom item layout before refreshTabs runs.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            KilaTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                return;
            } else {
                tab.setCustomLayout(R.layout.radio_item_play_list_tab);
            }
        }

        tabLayout.refreshTabs();
        TabScaleTransformer myTransformer = new TabScaleTransformer(tabLayout, viewPager);
        myTransformer.setScale(0.3F);
        viewPager.setPageTransformer(false, myTransformer);
        // Page 0 is the play list, matching the first title from getTabTitles.
        viewPager.setCurrentItem(0);
    }

    /**
     * The order here fixes the page order: index 0 is the play list and index 1 the history, and
     * both createFragment and onTabSelected rely on it.
     */
    private List<String> getTabTitles() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.radio_dialog_play));
        titles.add(getString(R.string.radio_dialog_history));
        return titles;
    }

    private void setupListeners() {
        clearButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showClearHistoryDialog();
            }
        });

        cycleButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                PlayModeManager.getInstance().changePlayMode(getContext());
            }
        });

        // Paired with unregisterPlayModeListener in onDismiss.
        PlayModeManager.getInstance().registerPlayModeListener(this);
    }


    /**
     * The confirm dialog is built once and reused on later clicks. Confirming dismisses it, then
     * asks the presenter to clear the types in historyTypeIds; on a successful response the
     * presenter calls refreshHistory.
     */
    public void showClearHistoryDialog() {
        if (clearDialog == null) {
            clearDialog = new CommonDialog(getContext());
            clearDialog.setTitle(getString(R.string.radio_clear_history_list))
                    .setContent(getString(R.string.radio_dialog_clear_history))
                    .setConfirmText(getString(R.string.radio_dialog_confirm_clear))
                    .setCancelText(getString(R.string.radio_dialog_cancel_clear))
                    .setButtonStyle(0)
                    .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View view) {
                            if (null != clearDialog) {
                                clearDialog.dismiss();
                            }
                            getPresenter().clearHistory(historyTypeIds);
                        }
                    });
        }
        clearDialog.show();
    }

    @Override
    public void onTabSelected(KilaTabLayout.Tab tab) {
        // The pager's current page decides which button shows, not the tab argument. Page 0 shows
        // the cycle button and refreshes its icon, page 1 shows the clear button, and any other
        // index changes nothing.
        int position = viewPager.getCurrentItem();
        if (position == 0) {
            clearButton.setVisibility(View.GONE);
            cycleButton.setVisibility(View.VISIBLE);
            onRefresh();
        } else if (position == 1) {
            clearButton.setVisibility(View.VISIBLE);
            cycleButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabUnselected(KilaTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(KilaTabLayout.Tab tab) {

    }

    @Override
    public void refreshHistory() {
        // createFragment returns the cached history fragment, or makes a new one if none was
        // cached yet. It then calls onRefresh on it to reload the list after a successful
        // clear.
        BaseFragment baseFragment = pagerAdapter.createFragment(1);
        if (baseFragment instanceof RadioPlayHistoryFragment) {
            RadioPlayHistoryFragment historyFragment = (RadioPlayHistoryFragment) baseFragment;
            historyFragment.onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // For example, when isSingleLoop() is true the single-cycle icon is shown; otherwise the
        // list-cycle icon is shown.
        cycleButton.setBackgroundResource(PlayModeManager.getInstance().isSingleLoop()
                ? R.drawable.radio_icon_play_list_single_cycle
                : R.drawable.radio_icon_play_list_cycle);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        PlayModeManager.getInstance().unregisterPlayModeListener(this);
        // Removes the list dialog's pending tag from RadioFragmentManager; the confirm dialog is
        // dismissed too, so it does not outlive this one.
        RadioFragmentManager.getInstance().removePendingTag("tag_radio_play_list");

        if (null != clearDialog) {
            clearDialog.dismiss();
        }

    }
    public void setListCallback(RadioPlayListFragment.OnSetChangeListener listCallback) {
        this.listCallback = listCallback;
    }
}
