/*
 * Shows the PK settings as a bottom dialog whose content is a stack of page views. A new page is
 * pushed and swapped into the single container, and going back pops the top page and puts the one
 * below it back. The stack depth is kept in a static field when the view is destroyed, so the next
 * dialog can reopen on the second page, choosing that page's layout from the cached settings. Each
 * page that appears in the container slides in from the left through a layout transition.
 */
package com.solrino.room.pk.setting;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.DataPkSettings;
import com.solrino.base.utils.SpUtils;
import com.solrino.room.R;

import java.util.Stack;

public class PkSettingsFragment extends DialogFragment implements PkSettingsCallback {

    private static final String FRAGMENT_NAME = "PkSettingsFragment";
    public static final String FRAGMENT_TAG = "Android_PkSettingsFragment";
    private Stack<PkSettingsBaseView> pageStack = new Stack<>();
    private RelativeLayout container;

    /**
     * Shared by every instance for the life of the process; onDestroyView writes it and
     * onCreateView reads it to decide whether to reopen on the second page.
     */
    public static int savedPageDepth = 0;

    public static void show(FragmentActivity activity) {
        showWithArguments(activity, null);
    }

    /**
     * Any dialog already added under the same name is removed in the same transaction, so only one
     * settings dialog is shown. Committing with state loss allowed lets this run even after the
     * activity has saved its state.
     */
    public static void showWithArguments(FragmentActivity activity, Bundle args) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Remove any pre-existing dialog fragment with same tag, if they
        // exist.
        Fragment prev = fm.findFragmentByTag(FRAGMENT_NAME);
        if (prev != null) {
            transaction.remove(prev);
        }
        // Create and show the dialog fragment.
        PkSettingsFragment pkSettingsFragment = new PkSettingsFragment();
        if(args != null){
            pkSettingsFragment.setArguments(args);
        }
        transaction.add(pkSettingsFragment, FRAGMENT_NAME);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = (RelativeLayout) inflater.inflate(R.layout.fragment_pk_settings, container, false);
        final LayoutTransition pageTransitioner = new LayoutTransition();
        pageTransitioner.setAnimator(LayoutTransition.APPEARING, createSlideAnimator(pageTransitioner));
        pageTransitioner.setDuration(LayoutTransition.APPEARING, 50);
        this.container.setLayoutTransition(pageTransitioner);
        // Reopening on the second page: the home page is bound and pushed without being shown, so
        // going back returns to it, and only the second page is put in the container, leaving the
        // stack as home then second page.
        if(savedPageDepth > 1) {
            PkSettingsBaseView homePage = new PkSettingsView(getContext(), this, R.layout.fragment_sub_page_pk_setting);
            homePage.bindData();
            pageStack.add(homePage);

            String pkSettingCache = (String) SpUtils.get(getContext(), "PrefsPkSettings", "");
            Gson gson  = new Gson();
            DataPkSettings dataPkSettings = gson.fromJson(pkSettingCache, DataPkSettings.class);
            int layoutId = R.layout.fragment_pk_setting_two_random_pk;
            // Pattern entry at index 1 decides which second page layout is used; a missing cache,
            // pattern or entry falls back to the random layout, as does a list with fewer than
            // two entries.
            if(dataPkSettings != null && dataPkSettings.getPattern() != null && dataPkSettings.getPattern().size() > 1 && dataPkSettings.getPattern().get(1) != null && dataPkSettings.getPattern().get(1).isDefaultX()){
                layoutId = R.layout.fragment_pk_setting_two_exactly_pk;
            }

            PkSettingsBaseView subPage = new PkTwoSettingsPage(getContext(), this, layoutId);
            onPageChanged(subPage);
        } else {
            PkSettingsBaseView homePage = new PkSettingsView(getContext(), this, R.layout.fragment_sub_page_pk_setting);
            onPageChanged(homePage);
        }

        return this.container;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Places the dialog at the bottom, full width and as tall as its content, with a fade
        // animation and the background dimmed to 30%.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);

            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setDimAmount(.3f);
        }
    }

    /**
     * The callback's back step destroys and pops the top page, then clears the container and
     * re-adds and rebinds the page now on top.
     */
    @Override
    public void onDismiss() {
        if (!pageStack.empty()) {
            PkSettingsBaseView currentPage = pageStack.pop();
            if (currentPage != null) {
                currentPage.onDestroy();
            }
            if (!pageStack.empty()) {
                PkSettingsBaseView previousPage = pageStack.peek();
                if (previousPage != null) {
                    this.container.removeAllViews();
                    View view = previousPage.getView();
                    // A view can have only one parent, so it is detached from any previous one
                    // before being added; otherwise addView would throw.
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.removeView(view);
                    }
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    this.container.addView(view, params);
                    previousPage.bindData();
                }
            }

        }
    }

    /**
     * A page already on the stack is ignored, so repeated calls with the same page neither push it
     * twice nor rebuild the container.
     */
    @Override
    public void onPageChanged(PkSettingsBaseView pkSettingsPage) {
        if (!pageStack.contains(pkSettingsPage)) {

            this.pageStack.add(pkSettingsPage);
            this.container.removeAllViews();
            View v = pkSettingsPage.getView();
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.container.addView(v, params);
            pkSettingsPage.bindData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Remember the page depth for the next opening; a full stack starts over
        savedPageDepth = pageStack.size();
        // Example: closing on a third page stores 3, which is reset to 0, so the next dialog opens
        // on the home page. Closing on the second page stores 2, and the next dialog rebuilds the
        // home page plus the second page. A stored 1 or 0 opens on home.
        if(savedPageDepth == 3){
            savedPageDepth = 0;
        }
        // Destroys each page from the top down so no page outlives the view; a null on top stops
        // the loop and leaves the rest on the stack.
        while (!pageStack.empty()){
            if(pageStack.peek() == null){
                break;
            }
            PkSettingsBaseView currentPage = pageStack.pop();
            if (currentPage != null) {
                currentPage.onDestroy();
            }
        }
    }

    /**
     * The animator has no target, and the layout transition applies it to each view appearing in
     * the container, moving it from one screen width to the left into its place. It starts with
     * the transition's appearing duration.
     */
    private Animator createSlideAnimator(LayoutTransition transition) {
        DisplayMetrics displayMetrics = AppContextHolder.getInstance().getContext().getResources().getDisplayMetrics();
        ObjectAnimator animator = ObjectAnimator.ofFloat(null, "translationX", -displayMetrics.widthPixels, 0);
        animator.setDuration(transition.getDuration(LayoutTransition.APPEARING));
        return animator;
    }
}
