/*
 * An abstract activity shown as a bottom sheet holding a tab strip, a swipeable pager and confirm
 * and cancel buttons; subclasses supply the titles, fragments, starting tab and confirm action.
 * onCreate inflates, finds the views, binds listeners and builds the tabs in that order, since
 * each step uses the views found before it, and then posts the slide-in so the sheet's height is
 * already measured. Back, cancel, confirm and dismiss all close through the same slide-down
 * animation, which finishes the activity with no window transition.
 */
package com.solrino.kilanovel.stroy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.BaseFragment;
import com.solrino.base.view.DynamicTabAnimTransformer;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabhome.tabnovel.TagsListPagerAdpter;

import java.util.List;

public abstract class BaseTabPagerActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener,
        View.OnClickListener, KilaTabLayout.OnTabSelectedListener {
    private KilaTabLayout tabLayout;
    protected ViewPager viewPager;
    protected TextView confirmButton;
    protected TextView cancelButton;
    protected TextView jumpOutsideView;
    private LinearLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_base_tab_pager_dialog);
        initViews();
        bindListeners();
        setupTabs();

        // Posted so it runs after layout; read earlier, the height would be 0 and the sheet would
        // not slide.
        container.post(new Runnable() {
            @Override
            public void run() {
                animateIn();
            }
        });
    }

    private void initViews() {
        container = (LinearLayout) findViewById(R.id.ll_container);
        tabLayout = (KilaTabLayout) findViewById(R.id.base_setting_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.base_setting_viewpager);
        confirmButton = (TextView) findViewById(R.id.base_setting_confirm);
        cancelButton = (TextView) findViewById(R.id.base_setting_cancel);
        jumpOutsideView = (TextView) findViewById(R.id.tv_jump_outside);
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        tabLayout.addOnTabSelectedListener(this);
    }

    private void setupTabs() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Pairs of x and y radii for the top-left, top-right, bottom-right and bottom-left
        // corners: only the top two corners are rounded by 9px.
        gradientDrawable.setCornerRadii(new float[]{9, 9, 9, 9, 0, 0, 0, 0});
        gradientDrawable.setColor(Color.WHITE);
        container.setBackgroundDrawable(gradientDrawable);

        tabLayout.setTabMode(0);
        tabLayout.setTabGravity(1);
        tabLayout.setNeedSwitchAnimation(true);
        tabLayout.setIndicatorWidthWrapContent(true);
        tabLayout.setSelectedTabIndicatorWidth(20);
        viewPager.setPageTransformer(false, new DynamicTabAnimTransformer(tabLayout, viewPager), 0);

        // A limit equal to the tab count keeps every page alive, so switching tabs never rebuilds
        // a fragment.
        viewPager.setOffscreenPageLimit(getTabTitles().length);
        TagsListPagerAdpter adapter = new TagsListPagerAdpter(getSupportFragmentManager(),
                (List)getTabFragments());

        viewPager.setAdapter(adapter);
        // This creates the tabs from the adapter, so the loop below restyles tabs that already
        // exist, and getTabTitles needs at least as many entries as there are fragments.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(getInitialTabIndex());

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            KilaTabLayout.Tab tab = tabLayout.getTabAt(i);
            // The loop stops at the first missing tab, leaving any later tabs unstyled.
            if (null == tab) {
                return;
            }
            tab.setCustomView(R.layout.item_novel_value_setting_tab);
            tab.setText(getTabTitles()[i]);
        }
    }

    protected abstract String[] getTabTitles();

    protected abstract List<? extends BaseFragment> getTabFragments();

    protected abstract void onConfirmClick();

    protected abstract int getInitialTabIndex();

    private void animateIn() {
        // The sheet starts pushed down by its own height and slides up to 0 in 200ms; both the end
        // and cancel handlers pin it at 0, so an interrupted slide still leaves it fully shown.
        float dialogHeight = this.container.getHeight();
        this.container.setTranslationY(dialogHeight);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.container, "TranslationY", new float[]{dialogHeight, 0.0F});
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                container.setTranslationY(0);
            }

            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                container.setTranslationY(0);
            }
        });
        animator.start();
    }

    private void animateOut() {
        // The reverse slide: finish runs on end and on cancel alike, so the activity closes even
        // if the animation is cut short, and the zero transition stops a second window animation.
        float dialogHeight = this.container.getHeight();
        this.container.setTranslationY(0);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.container, "TranslationY", new float[]{0, dialogHeight });
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                finish();
                overridePendingTransition(0, 0);
            }

            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finish();
                overridePendingTransition(0, 0);
            }
        });
        animator.start();
    }

    public void dismiss() {
        animateOut();
    }

    @Override
    public void onBackPressed() {
        // Back slides the sheet out instead of finishing at once.
        animateOut();
    }

    protected boolean isCancelable() {
        return true;
    }

    protected boolean isTabSwipeEnabled() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The subclass action runs first, then the sheet closes.
            case R.id.base_setting_confirm:
                onConfirmClick();
                animateOut();
                break;
            case R.id.base_setting_cancel:
                // Goes through an overridable hook whose default just closes the sheet, so
                // subclasses can change or block cancel.
                onCancelClick();
                break;
            default:
                break;
        }
    }

    protected void onCancelClick() {
        animateOut();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(KilaTabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(KilaTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(KilaTabLayout.Tab tab) {

    }
}
