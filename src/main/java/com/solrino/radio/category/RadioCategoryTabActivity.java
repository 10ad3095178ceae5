/*
 * Hosts the genre tabs. onCreateExecute sets up the views, shows a waiting dialog, asks the
 * presenter to load the genre list and reports a page-show event. The presenter answers with
 * showCategories or showEmpty, and each of them dismisses the dialog and switches between the
 * tabbed content and the empty view. showCategories builds a new pager adapter for every result,
 * unregistering the previous one first, and binds the tab strip to the pager. The initial tab
 * comes from the intent extra, which is passed to the presenter.
 */
package com.solrino.radio.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataRadioCategoryBean;
import com.solrino.base.bean.data.DataRadioCategoryList;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.radio.R;
import com.solrino.radio.constant.RadioConstants;

import java.util.List;

public class RadioCategoryTabActivity
        extends BaseMVPActivity<RadioCategoryTabPresenter>
        implements RadioCategoryTabView {

    /**
     * Intent extra for the genre to open. It is absent when the activity is launched through
     * start().
     */
    private static final String KEY_CATEGORY_ID = "extra_key_category_id";

    private KilaTabLayout tabLayout;

    private ViewPager viewPager;

    private RadioCategoryPagerAdapter pagerAdapter;

    private View lineView;

    private View emptyView;

    @Override
    protected RadioCategoryTabPresenter createPresenter() {
        return createTabPresenter();
    }

    /**
     * 启动广播剧流派页面
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RadioCategoryTabActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动广播剧流派页面
     *
     * @param context 上下文
     * @param category 默认的一级流派
     */
    public static void startWithCategory(Context context, int category) {
        // The int is handed to RadioCategoryTabPresenter, and showCategories later selects the
        // position it reports.
        Intent intent = new Intent(context, RadioCategoryTabActivity.class);
        intent.putExtra(KEY_CATEGORY_ID, category);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.radio_activity_category);
        // Views are looked up before loadCategories, so showCategories and showEmpty can use them
        // when the presenter answers.
        initViews();

        showWaitingDialog();
        getPresenter().loadCategories();
        //上报埋点
        AnalyticsManager.getInstance().builder("consume",
                "recommend_genre_show")
                .setType(RadioConstants.GENRE_SHOW_TYPE)
                .setCurrentPageId(getCurrentPageId())
                .report();
    }

    protected RadioCategoryTabPresenter createTabPresenter() {
        // With no extra, the presenter gets 0.
        return new RadioCategoryTabPresenter(
                getIntent().getIntExtra(KEY_CATEGORY_ID, 0)
        );
    }

    private void initViews() {
        tabLayout = (KilaTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        lineView = findViewById(R.id.line);

        // The empty view is always shown with the genre-empty text. Only its visibility changes
        // later.
        emptyView = findViewById(R.id.empty_view);
        TextView emptyTextView = (TextView) findViewById(R.id.empty_tv);
        emptyTextView.setText(R.string.radio_category_empty_text);

        tabLayout.setTabMode(0);
        tabLayout.setTabGravity(1);
        tabLayout.setNeedSwitchAnimation(true);
        tabLayout.setIndicatorWidthWrapContent(false);
        // A fixed 25dp indicator width is used, because wrap-content width is turned off on the
        // line above.
        tabLayout.setSelectedTabIndicatorWidth(DensityUtils.dip2px(this, 25));
    }

    @Override
    public void showCategories(DataRadioCategoryList dataResult, int select) {
        dismissWaitingDialogIfShowing();
        setContentVisible(true);

        List<DataRadioCategoryBean> data = dataResult.getData();
        //unregister之前的适配器.
        if (null != pagerAdapter) {
            // The old adapter's events are unregistered before it is replaced, so a repeated load
            // does not leave the previous adapter still registered.
            pagerAdapter.unregisterEvents();
        }
        pagerAdapter = new RadioCategoryPagerAdapter(getSupportFragmentManager(),
                data, System.currentTimeMillis());
        // The pager gets its adapter before setupWithViewPager, so the tab strip is built from the
        // new genre list.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Position 0 is already the pager's current item after setAdapter, so only positive
        // positions need a jump. Negative values are ignored.
        if (select > 0) {
            viewPager.setCurrentItem(select);
        }
    }

    @Override
    public void showEmpty() {
        dismissWaitingDialogIfShowing();
        setContentVisible(false);
    }

    private void setContentVisible(boolean isVisible) {
        // Content and empty view are mutually exclusive. For example, showEmpty passes false,
        // which hides the line, tabs and pager and shows the empty view.
        int visible = isVisible ? View.VISIBLE : View.GONE;
        lineView.setVisibility(visible);
        tabLayout.setVisibility(visible);
        viewPager.setVisibility(visible);
        emptyView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. It is skipped if no genre list ever arrived.
        if (null != pagerAdapter) {
            pagerAdapter.unregisterEvents();
        }
    }

    @Override
    public String getCurrentPageId() {
        return RadioConstants.PAGE_RECOMMEND_GENRE;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
