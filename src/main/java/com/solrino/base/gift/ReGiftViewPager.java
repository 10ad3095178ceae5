/*
 * Stacks a ViewPager over a row of page dots and keeps the dot of the selected page activated. The
 * pager takes all the height the dots leave. Callers set the adapter through setAdapter and the
 * dot count through setPageCount separately, because the count is never read from the adapter.
 * Both public fields refer to the same pager.
 */
package com.solrino.base.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrino.base.R;

/**
 * 礼物分页：ViewPager 加下方的页码圆点
 */
public class ReGiftViewPager extends LinearLayout {

    public final ViewPager viewPager;
    /**
     * 与 {@link #viewPager} 是同一个
     */
    public final ViewPager pager;
    private final LinearLayout indicator;

    public ReGiftViewPager(Context context) {
        this(context, null);
    }

    public ReGiftViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        // Fragment-based pager adapters need the pager to have an id, and a generated one cannot
        // clash with ids already in the layout.
        viewPager.setId(View.generateViewId());
        pager = viewPager;
        // Height 0 with weight 1 lets the pager fill whatever height the indicator row does not
        // take.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        indicator.setPadding(0, padding, 0, padding);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    public void setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    /**
     * 页码圆点的个数，只有一页时不显示
     */
    public void setPageCount(int pageCount) {
        indicator.removeAllViews();
        // With zero or one page the indicator stays empty, so no dots show.
        if (pageCount <= 1) {
            return;
        }
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(R.drawable.selector_indicator);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            indicator.addView(dot, lp);
        }
        // Marks the dot of the page already showing, since onPageSelected only fires on later page
        // changes.
        selectDot(viewPager.getCurrentItem());
    }

    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // Only the dot at position is activated; a position past the last dot leaves all of
            // them inactive.
            indicator.getChildAt(i).setActivated(i == position);
        }
    }
}
