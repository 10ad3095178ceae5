package com.solrino.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用 View 做页面的 ViewPager 适配器，移出的页面留作下次复用
 */
public abstract class BaseViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    protected final ViewPager viewPager;
    private final List<View> recycled = new ArrayList<>();

    public BaseViewPagerAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public abstract int getItemCount();

    public abstract Object getItem(int position);

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        recycled.add((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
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
}
