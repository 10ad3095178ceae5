/*
 * Builds a dialog-style screen: a white container with rounded top corners holding a tab strip
 * bound to a ViewPager, plus confirm and cancel buttons. Subclasses supply the tab titles,
 * fragments, default tab and confirm action. onCreate finds the views, wires the listeners and
 * builds the tabs, then posts the slide-up entry. Back, confirm, dismissWithAnimation and the
 * default cancel all run the slide-down exit, which finishes the activity with no window
 * transition when the exit animation ends or is cancelled.
 */
package com.solrino.novel.write.story;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.BaseActivity;
import com.solrino.base.BaseFragment;
import com.solrino.base.adapter.FragmentListPagerAdapter;
import com.solrino.base.view.TabPageTransformer;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.novel.R;

import java.util.List;

/**
 * <p>基于TabPager的对话框基类
 * <li>该类是个标准的dialog布局UI以及tab布局,
 * 因为页面变化仅仅只在tab上切换,
 * 所以调用方需要把tab页的fragment提供出来,</li>
 * <li>动画</li>
 * </p>
 */

public abstract class BaseTabPagerActivity extends BaseActivity
        implements View.OnClickListener, ViewPager.OnPageChangeListener,
        KilaTabLayout.OnTabSelectedListener {

    private LinearLayout container;
    private KilaTabLayout tabLayout;
    protected ViewPager viewPager;
    protected TextView confirmButton;
    protected TextView cancelButton;
    protected TextView jumpOutsideText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_base_tab_pager_dialog);
        initViews();
        bindListeners();
        setupTabs();

        // Posted so it runs after layout, when container.getHeight() is measured. Run earlier, the
        // height would be 0 and the slide would start in place.
        container.post(new Runnable() {
            @Override
            public void run() {
                startEnterAnimation();
            }
        });
    }

    private void initViews() {
        container = findViewById(R.id.ll_container);
        tabLayout = findViewById(R.id.base_setting_tabLayout);
        viewPager = findViewById(R.id.base_setting_viewpager);

        confirmButton = findViewById(R.id.base_setting_confirm);
        cancelButton = findViewById(R.id.base_setting_cancel);
        jumpOutsideText = findViewById(R.id.tv_jump_outside);

    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        tabLayout.addOnTabSelectedListener(this);
    }

    private void setupTabs() {

        //通过圆角模拟dialog效果
        GradientDrawable gradientDrawable = new GradientDrawable();
        //圆角
        gradientDrawable.setCornerRadii(new float[]{9, 9, 9, 9, 0, 0, 0, 0});
        //背景色
        gradientDrawable.setColor(Color.WHITE);
        container.setBackgroundDrawable(gradientDrawable);


        tabLayout.setTabMode(0);
        tabLayout.setTabGravity(1);
        tabLayout.setNeedSwitchAnimation(true);

        viewPager.setPageTransformer(false, new TabPageTransformer(tabLayout, viewPager),
                View.LAYER_TYPE_NONE);

        // A limit equal to the tab count keeps every tab's fragment alive from any position. For
        // example, with 3 tabs, swiping between them never destroys a page's state.
        viewPager.setOffscreenPageLimit(getTabTitles().length);
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(
                getSupportFragmentManager(), new java.util.ArrayList<BaseFragment>(getTabFragments()));
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setCurrentItem(getDefaultTabIndex());


        // getTabTitles() needs at least getTabCount() entries or the indexing below throws. The
        // first null tab ends the loop, so later tabs keep their default views.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            KilaTabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt == null) {
                return;
            }
            tabAt.setCustomView(R.layout.item_novel_value_setting_tab);

            tabAt.setText(getTabTitles()[i]);

        }
    }

    private void startEnterAnimation() {
        // Starts the container shifted down by its own height and slides it up to its laid-out
        // spot in 200 ms.
        final float containerHeight = container.getHeight();
        container.setTranslationY(containerHeight);
        ObjectAnimator objectAnimator = ObjectAnimator
                .ofFloat(container, "TranslationY", containerHeight, 0F);
        objectAnimator.setDuration(200L);
        objectAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Snaps to rest on cancel as well as on end, so the container never stays partly
                // shifted.
                container.setTranslationY(0F);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                container.setTranslationY(0F);
            }
        });
        objectAnimator.start();
    }

    private void startExitAnimation() {
        final float containerHeight = container.getHeight();
        // Starts from 0 whatever the current offset, so an exit started during the entry slide
        // jumps to rest first.
        container.setTranslationY(0F);
        ObjectAnimator objectAnimator = ObjectAnimator
                .ofFloat(container, "TranslationY", 0F, containerHeight);
        objectAnimator.setDuration(200L);
        objectAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Finishing on cancel too means a cancelled exit still closes the screen.
                // overridePendingTransition(0, 0) turns off the window animation because the slide
                // has already played.
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finish();
                overridePendingTransition(0, 0);
            }
        });
        objectAnimator.start();
    }

    public void dismissWithAnimation() {
        startExitAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity closes only through the exit animation's finish.
        startExitAnimation();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Confirm runs the subclass action first and then closes. Cancel hands off fully to
        // onCancelClicked.
        if (id == R.id.base_setting_confirm) {
            onConfirmClicked();
            startExitAnimation();
        } else if (id == R.id.base_setting_cancel) {
            onCancelClicked();
        }
    }

    protected abstract String[] getTabTitles();

    protected abstract List<? extends BaseFragment> getTabFragments();

    protected abstract void onConfirmClicked();

    protected abstract int getDefaultTabIndex();

    /**
     * An override that does not call super leaves the dialog open.
     */
    protected void onCancelClicked() {
        startExitAnimation();
    }


    /**
     * The pager and tab callbacks are registered in bindListeners but are empty here. Subclasses
     * override the ones they need.
     */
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



    /**
     * Overridable flags; both default to true.
     */
    protected boolean isReselectEnabled() {
        return true;
    }

    protected boolean isSwitchEnabled() {
        return true;
    }
}
