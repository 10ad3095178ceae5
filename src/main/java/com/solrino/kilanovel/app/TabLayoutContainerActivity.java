/*
 * An abstract base activity that inflates a fixed layout, wires the invisible-mode icon, and then
 * runs setupTitleBar, the optional header and the tab setup, in that order, during
 * onCreateExecute. The tab setup fetches the titles and fragments once from the subclass and keeps
 * the fragments in a field that the pager adapter reads. The tabs are built from the adapter's
 * page titles, and the colour hook and default page are then applied.
 */
package com.solrino.kilanovel.app;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solrino.base.BaseFragment;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.kilanovel.R;
import com.solrino.library.view.TitleBar;

import java.util.ArrayList;

/**
 * A screen of tabs over pages: a title bar, an optional header (getTopView), a tab strip with an
 * invisible-mode switch beside it, and one fragment a tab. Subclasses give the titles, the pages
 * and the first page.
 */
public abstract class TabLayoutContainerActivity extends BaseMVPActivity {

    protected View rootView;
    protected TitleBar titleBar;
    protected View maskView;
    protected View invisibleContainer;
    protected ImageView invisibleModeIcon;
    protected TabLayout tabLayout;
    protected ViewPager viewPager;
    /**
     * Filled by setupTabs from getFragments; the adapter reads this list, so it must not shrink
     * while the pager is showing.
     */
    protected ArrayList<BaseFragment> fragments;

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tab_layout_container);
        rootView = findViewById(R.id.tab_layout_root);
        titleBar = findViewById(R.id.tab_layout_title_bar);
        maskView = findViewById(R.id.tab_layout_mask);
        invisibleContainer = findViewById(R.id.tab_layout_invisible_container);
        invisibleModeIcon = findViewById(R.id.tab_layout_invisible_icon);
        tabLayout = findViewById(R.id.tab_layout_tabs);
        viewPager = findViewById(R.id.tab_layout_pager);
        // Each tap flips the icon's selected state and passes the new value to setInvisibleMode,
        // which subclasses override to do more.
        invisibleModeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInvisibleMode(!invisibleModeIcon.isSelected());
            }
        });
        // Subclass hooks run here inside onCreateExecute, so they must not depend on state that
        // the subclass sets up later.
        setupTitleBar();
        View topView = getTopView();
        // The header is added to the tab_layout_top frame, and only when the subclass returns one.
        if (topView != null) {
            ((FrameLayout) findViewById(R.id.tab_layout_top)).addView(topView);
        }
        setupTabs();
    }

    private void setupTabs() {
        final String[] titles = getTabTitles();
        fragments = getFragments();
        // If titles or fragments are null or empty, the pager is left without an adapter and no
        // tabs are shown.
        if (titles == null || titles.length == 0 || fragments == null || fragments.isEmpty()) {
            return;
        }
        // Keeps every page alive offscreen, so switching tabs never recreates a fragment.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // When there are more fragments than titles, the extra tabs get a null title
                // instead of throwing.
                return position < titles.length ? titles[position] : null;
            }
        });
        // Builds one tab per adapter page, using getPageTitle for its text.
        tabLayout.setupWithViewPager(viewPager);
        int color = getTabTextColor();
        // Unselected tabs use the same colour at alpha 153 of 255 (about 60%). Example: with
        // 0xFFFF0000 the unselected text is argb(153, 255, 0, 0) and the selected text stays fully
        // opaque red.
        tabLayout.setTabTextColors(Color.argb(153, Color.red(color), Color.green(color), Color.blue(color)), color);
        tabLayout.setSelectedTabIndicatorColor(color);
        // Set after the adapter is attached, so the default index refers to a real page; it should
        // be within 0 to fragments.size() - 1.
        viewPager.setCurrentItem(getDefaultPage());
    }

    /** Shows the invisible-mode switch as on or off; subclasses also tell the server. */
    protected void setInvisibleMode(boolean isHidden) {
        invisibleModeIcon.setSelected(isHidden);
    }

    /**
     * Empty by default; subclasses fill in the title bar here.
     */
    protected void setupTitleBar() {
    }

    /** A header above the tabs, or null for none. */
    protected View getTopView() {
        return null;
    }

    /** The colour of the selected tab's title; the others are a lighter shade of it. */
    protected int getTabTextColor() {
        return Color.BLACK;
    }

    protected int getDefaultPage() {
        return 0;
    }

    protected abstract String[] getTabTitles();

    protected abstract ArrayList<BaseFragment> getFragments();
}
