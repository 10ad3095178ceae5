/*
 * Extends the Material TabLayout so every tab is a KilaTabLayout.Tab, keeps its own set of
 * registered tab listeners so callers can ask whether one is present, and can scale the selected
 * tab's custom view. An internal listener added in the constructor animates scaling on each
 * selection change, while resetTabScale and refreshTabViews apply the same scales instantly across
 * all tabs. Scaling only touches tabs with a custom view, so refreshTabViews, which installs one
 * where missing, is what makes it apply to every tab.
 */
package com.solrino.base.view.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.solrino.base.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 标签栏：{@link TabLayout} 加上监听登记查询、标签缩放和固定宽度的指示条。
 * setupWithViewPager 后点击标签切换 ViewPager 的页面，翻页时选中对应标签。
 */
public class KilaTabLayout extends TabLayout {

    /**
     * 标签，可以直接用布局资源作自定义 View
     */
    public static class Tab extends TabLayout.Tab {
        public Tab setCustomLayout(int layoutRes) {
            setCustomView(layoutRes);
            return this;
        }
    }

    public interface OnTabSelectedListener extends BaseOnTabSelectedListener<Tab> {
    }

    public interface TabSelectionListener extends OnTabSelectedListener {
    }

    public interface OnTabChangeListener extends OnTabSelectedListener {
    }

    private static final float SELECTED_SCALE = 1.2f;

    /**
     * Mirrors listeners added through addOnTabSelectedListener; the internal scaling listener is
     * added via super and so never appears here.
     */
    private final Set<BaseOnTabSelectedListener> listeners = new HashSet<>();
    private boolean needSwitchAnimation;

    public KilaTabLayout(Context context) {
        this(context, null);
    }

    public KilaTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered through super, so it bypasses the listeners set and stays attached for the
        // life of the layout.
        super.addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                scaleTab(tab, true);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                scaleTab(tab, false);
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    @Override
    protected TabLayout.Tab createTabFromPool() {
        return new Tab();
    }

    @Override
    protected boolean releaseFromTabPool(TabLayout.Tab tab) {
        // Returning false means a released tab is not kept for reuse, so new tabs come from
        // createTabFromPool.
        return false;
    }

    @Override
    public Tab getTabAt(int index) {
        return (Tab) super.getTabAt(index);
    }

    @Override
    public Tab newTab() {
        return (Tab) super.newTab();
    }

    @Override
    public void addOnTabSelectedListener(BaseOnTabSelectedListener listener) {
        // Set.add returns false for a listener already present, so adding the same listener twice
        // registers it once; null is ignored.
        if (listener != null && listeners.add(listener)) {
            super.addOnTabSelectedListener(listener);
        }
    }

    @Override
    public void removeOnTabSelectedListener(BaseOnTabSelectedListener listener) {
        // Clears it from both the set and the superclass, so hasOnTabSelectedListener then reports
        // false.
        listeners.remove(listener);
        super.removeOnTabSelectedListener(listener);
    }

    public void addOnTabChangeListener(OnTabSelectedListener listener) {
        addOnTabSelectedListener(listener);
    }

    public boolean hasOnTabSelectedListener(BaseOnTabSelectedListener listener) {
        return listeners.contains(listener);
    }

    public boolean containsOnTabSelectedListener(BaseOnTabSelectedListener listener) {
        return hasOnTabSelectedListener(listener);
    }

    public Tab getTab(int index) {
        return getTabAt(index);
    }

    /**
     * 选中标签时放大、取消时复原
     */
    public void setNeedSwitchAnimation(boolean need) {
        needSwitchAnimation = need;
        // Applies the new flag at once, so turning it off snaps an enlarged selected tab back to
        // 1.
        resetTabScale();
    }

    private void scaleTab(Tab tab, boolean selected) {
        View view = tab.getCustomView();
        // Without the flag or a custom view the tab is left as is, so the default tab view is
        // never scaled.
        if (!needSwitchAnimation || view == null) {
            return;
        }
        float scale = selected ? SELECTED_SCALE : 1f;
        // Animates to 1.2 when selected and back to 1 when unselected over 200 ms; resetTabScale
        // sets the same values without animation.
        view.animate().scaleX(scale).scaleY(scale).setDuration(200).start();
    }

    /**
     * 选中的标签放大，其余复原
     */
    public void resetTabScale() {
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            View view = tab == null ? null : tab.getCustomView();
            if (view != null) {
                float scale = needSwitchAnimation && tab.isSelected() ? SELECTED_SCALE : 1f;
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        }
    }

    /**
     * 让每个标签的自定义 View 显示标签文字和选中状态；没有自定义 View 的标签使用默认的文字 View
     */
    public void refreshTabViews() {
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab == null) {
                continue;
            }
            if (tab.getCustomView() == null) {
                // Installs the standard tab item layout only where none is set, keeping any custom
                // view a caller already gave.
                tab.setCustomView(R.layout.layout_kila_tab_item);
            }
            // Setting the text again pushes it into the custom view that may just have been
            // installed.
            tab.setText(tab.getText());
            // Copies the tab's selected state onto its custom view so state-dependent drawables
            // and colours in the layout match.
            tab.getCustomView().setSelected(tab.isSelected());
        }
        resetTabScale();
    }

    public void refreshTabs() {
        refreshTabViews();
    }

    public void updateTabViews() {
        refreshTabViews();
    }

    public void updateTabs() {
        refreshTabViews();
    }

    public void initTabs() {
        refreshTabViews();
    }

    /**
     * @param wrapContent true 时指示条与标签文字同宽，否则与整个标签同宽
     */
    public void setIndicatorWidthWrapContent(boolean wrapContent) {
        // TabLayout's full-width flag is the inverse of wrapContent.
        setTabIndicatorFullWidth(!wrapContent);
    }

    /**
     * 指示条固定为 width 像素宽，居中在选中的标签下方
     */
    public void setSelectedTabIndicatorWidth(int width) {
        GradientDrawable bar = new GradientDrawable();
        bar.setColor(getResources().getColor(R.color.views_accent));
        // Corner radius is 2 dp, e.g. 6 px at density 3.
        bar.setCornerRadius(getResources().getDisplayMetrics().density * 2);
        LayerDrawable indicator = new LayerDrawable(new GradientDrawable[]{bar});
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 this branch is skipped, so there the width argument has no effect.
            indicator.setLayerWidth(0, width);
            indicator.setLayerGravity(0, Gravity.CENTER_HORIZONTAL | Gravity.FILL_VERTICAL);
        }
        setSelectedTabIndicator(indicator);
    }
}
