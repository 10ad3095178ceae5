/*
 * Hosts the tabs and pager of preview categories. onCreateExecute inflates the layout, finds the
 * views and asks PreviewCategoryListPresenter for categories. The presenter answers through
 * showCategories, possibly twice: once with cached categories and once with changed network ones,
 * each time building a new pager adapter. currentPosition is shared by the initial selection from
 * the launch extra, the presenter's page-selected callback and the tab-click handler that
 * refreshes the page already shown.
 */
package com.solrino.kilanovel.tabhome.preview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataCategoryItem;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.kilanovel.R;
import com.solrino.library.view.scrolltablayout.SmartTabLayout;
import com.solrino.library.utils.display.DensityUtils;

import java.util.List;

public class PreviewCategoryListActivity extends BaseMVPActivity implements PreviewCategoryListView {

    public static final String TAG = "Android_PreviewCategoryListActivity";

    private static final String EXTRA_CATEGORY_TAG = "preview_category_tag";

    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    private PreviewCategoryFragmentAdapter pagerAdapter;
    private View emptyView;

    /**
     * Index of the selected page; starts at 0, is set by showCategories from the launch tag and by
     * the presenter through setCurrentPosition on every page change.
     */
    private int currentPosition = 0;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The tag is matched against category ids in showCategories to choose the first page to show.
     */
    public static void start(Context context, int categoryTag) {
        Intent intent = new Intent(context, PreviewCategoryListActivity.class);
        intent.putExtra(EXTRA_CATEGORY_TAG, categoryTag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_preview_category);
        initViews();

        ((PreviewCategoryListPresenter) getPresenter()).loadCategories();
    }

    private void initViews() {
        tabLayout = (SmartTabLayout) findViewById(R.id.hsv);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        emptyView = findViewById(R.id.empty_view);
        // Tapping the empty view retries the whole load, showing any cached categories and
        // fetching from the network again.
        emptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((PreviewCategoryListPresenter) getPresenter()).loadCategories();
            }
        });
    }

    protected PreviewCategoryListPresenter newPresenter() {
        return new PreviewCategoryListPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void showCategories(List<DataCategoryItem> categories) {
        if (categories != null) {
            // A missing extra reads as 0, which then selects a category only if one has id 0.
            int categoryTag = getIntent().getIntExtra(EXTRA_CATEGORY_TAG, 0);
            pagerAdapter = new PreviewCategoryFragmentAdapter(getSupportFragmentManager(), categories);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
            // The presenter itself is the page listener; the cast holds because
            // PreviewCategoryListPresenter implements ViewPager.OnPageChangeListener.
            tabLayout.setOnPageChangeListener((ViewPager.OnPageChangeListener) getPresenter());
            tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
                @Override
                public void onTabClick(int position) {
                    //点击时候刷新
                    if (position == currentPosition) {
                        // A tap on the tab already shown refreshes that page's fragment instead of
                        // switching pages.
                        PreviewCategoryFragment fragment = (PreviewCategoryFragment) pagerAdapter.getItem(position);
                        if (fragment != null) {
                            fragment.autoRefresh();
                        }
                    }else {
                        // Taps on any other tab only switch the tab layout into click-tab mode
                        // here.
                        tabLayout.setClickTabMode(true);
                    }

                }
            });
            // Picks the index whose id equals the launch tag; with several matches the last wins,
            // and with none currentPosition keeps its previous value. Example: ids 3, 7, 9 with
            // tag 7 give position 1.
            for (int i = 0; i < categories.size(); i++) {
                if (categoryTag == categories.get(i).getId()) {
                    currentPosition = i;
                }
            }
            //选中跳至指定position
            viewPager.setCurrentItem(currentPosition);
        }
    }

    @Override
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    @Override
    public void hideEmptyView() {
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyView() {
        if (emptyView.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void playEntranceAnimation(View viewToAnimate) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(viewToAnimate, "translationY",
                new float[]{DensityUtils.dip2px(this, 20.0f), 0.0f});
        animator.setDuration(500);
        animator.start();
    }
}
