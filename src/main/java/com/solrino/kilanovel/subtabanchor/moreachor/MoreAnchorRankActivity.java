/*
 * Hosts the tabbed rank screen: it reads the full tag list and the starting tag from its intent,
 * builds one page per tag, and selects the page whose display name matches the starting tag. Page
 * changes reach MoreAnchorPagePresenter through the tab layout, and the presenter calls back into
 * showTab. Tab clicks and swipes are reported as separate statistics events, and a flag keeps a
 * click from also counting as a swipe.
 */
package com.solrino.kilanovel.subtabanchor.moreachor;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.scrolltablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MoreAnchorRankActivity extends BaseMVPActivity implements MoreAnchorRankView {
    private static final String TAG_KEY = "more_anchor_category_tag";
    private static final String TOTAL_TAGS_KEY = "more_anchor_total_category_tags";
    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    private MoreAnchorPagerAdapter pagerAdapter;
    private List<String> tags;
    private String currentTag;
    /**
     * Index of the page currently shown; set from the starting tag in setupPager and by showTab,
     * and compared in the tab click handler to tell a repeat click from a switch.
     */
    private int selectedIndex = 0;
    // set by a tab click so that the following page change is not reported as a swipe
    private boolean skipClickTrack;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected MoreAnchorPagePresenter newPresenter() {
        return new MoreAnchorPagePresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    public static void start(Context context, List<String> rankList, String currentRank) {
        Intent intent = new Intent(context, MoreAnchorRankActivity.class);
        // The list is cast to ArrayList for the intent extra, so callers must pass an ArrayList.
        intent.putStringArrayListExtra(TOTAL_TAGS_KEY, (ArrayList<String>) rankList);
        intent.putExtra(TAG_KEY, currentRank);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_more_anchor_rank);
        bindViews();
        readIntent();
    }

    private void bindViews() {
        tabLayout = findViewById(R.id.hsv);
        viewPager = findViewById(R.id.view_pager);
    }

    private void readIntent() {
        if (getIntent() != null) {
            currentTag = getIntent().getStringExtra(TAG_KEY);
            tags = getIntent().getStringArrayListExtra(TOTAL_TAGS_KEY);
            // Without both extras no adapter is set and the screen has no pages.
            if (currentTag != null && tags != null) {
                setupPager();
            }
        }
    }

    private void setupPager() {
        pagerAdapter = new MoreAnchorPagerAdapter(getSupportFragmentManager(), tags);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // The presenter, not the activity, listens to page changes; its onPageSelected calls
        // showTab here.
        tabLayout.setOnPageChangeListener((ViewPager.OnPageChangeListener) getPresenter());
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Clicking the tab already shown refreshes that page's list instead of switching
                // pages.
                if (position == selectedIndex) {
                    MoreAnchorRankFragment fragment = (MoreAnchorRankFragment) pagerAdapter.getItem(position);
                    if (fragment != null) {
                        fragment.autoRefresh();
                    }
                } else {
                    tabLayout.setClickTabMode(true);
                }
                // Set on every click, before the resulting page change reaches showTab, so
                // reportSwipe skips the next swipe report.
                skipClickTrack = true;
                reportClick(position);
            }
        });
        // Matches the starting tag against each tag's display name. The last match wins, and with
        // no match the first page stays selected; for example, currentTag "B" with tags ["A,x",
        // "B,y"] selects index 1.
        for (int i = 0; i < tags.size(); i++) {
            if (currentTag.equals(tags.get(i).split(",")[0])) {
                selectedIndex = i;
            }
        }
        viewPager.setCurrentItem(selectedIndex);
    }

    @Override
    public void showTab(int index) {
        selectedIndex = index;
        reportSwipe(index);
    }

    private void animateIn(View tabLayout) {
        ObjectAnimator rankTextAnim = ObjectAnimator.ofFloat(tabLayout, "translationY",
                new float[]{DensityUtils.dip2px(this, 20.0F), 0});
        rankTextAnim.setDuration(500);
        rankTextAnim.start();
    }

    private void reportSwipe(int position) {
        if (skipClickTrack) {
            skipClickTrack = false;
            return;
        }
        if (tags != null && tags.get(position) != null) {
            StatisticsUtils.reportEvent(this, "swipe_moredoukalist_tag", tags.get(position));
        }
    }

    private void reportClick(int position) {
        if (tags != null && tags.get(position) != null) {
            StatisticsUtils.reportEvent(this, "click_moredoukalist_tag", tags.get(position));
        }
    }
}
