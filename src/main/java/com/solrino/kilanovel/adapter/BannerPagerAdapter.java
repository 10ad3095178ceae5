/*
 * Shows advertisement banners as pages of a ViewPager and keeps a row of dot indicators in step
 * with the selected page. Callers hand a new list to setBanners, which replaces the contents and
 * goes through the overridden notifyDataSetChanged, so the indicators are rebuilt before the base
 * class refreshes the pages. getView builds or reuses each page and sends taps to the
 * ColumnPageView. As pages change, onPageSelected moves the activated state from the previously
 * recorded indicator to the new one.
 */
package com.solrino.kilanovel.adapter;

import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.adapter.BaseViewPagerAdapter;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.column.ColumnPageView;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends BaseViewPagerAdapter {
    /**
     * Owned by the adapter and filled only by copying in setBanners, so a caller's list can change
     * later without affecting the pages.
     */
    private final List<DataAdv> banners;
    private final ViewGroup indicatorLayout;

    /**
     * Caches the banner ImageView on the page view's tag so a reused page skips findViewById.
     */
    public static class BannerViewHolder {
        ImageView bannerImage;
    }

    /**
     * Index of the indicator that is currently activated. It starts at 0 and is updated only in
     * onPageSelected.
     */
    private int currentIndex;
    /**
     * Receives the banner that was tapped on a page.
     */
    private ColumnPageView listener;

    @Override
    public Object getItem(int index) {
        return getBanner(index);
    }

    public BannerPagerAdapter(ViewPager viewPager, ViewGroup indicatorLayout, ColumnPageView listener) {
        super(viewPager);
        this.indicatorLayout = indicatorLayout;
        banners = new ArrayList<>();
        this.listener = listener;
    }

    public void setBanners(List<DataAdv> banners) {
        this.banners.clear();
        this.banners.addAll(banners);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the dots only when their number differs from the banner count and there are at
     * least two banners, so nothing is built for zero or one banner. For example, going from 3
     * banners to 4 removes the 3 dots and adds new ones.
     */
    private void updateIndicators() {
        if (indicatorLayout.getChildCount() != banners.size()) {
            if (banners.size() > 1) {
                indicatorLayout.removeAllViews();
                Resources resources = indicatorLayout.getResources();
                int indicatorWidth = resources.getDimensionPixelOffset(R.dimen.indicator_w_size);
                int indicatorHeight = resources.getDimensionPixelOffset(R.dimen.indicator_h_size);
                int indicatorMargin = resources.getDimensionPixelOffset(R.dimen.indicator_margin);

                // The loop bound comes from the base adapter's getCount rather than directly from
                // the banner list.
                for (int i = 0; i < getCount(); i++) {
                    ImageView indicator = new ImageView(indicatorLayout.getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
                    layoutParams.setMargins(indicatorMargin, 0, 0, 0);
                    layoutParams.gravity = Gravity.CENTER;
                    indicator.setLayoutParams(layoutParams);
                    // Each dot uses a selector drawable, so setActivated in onPageSelected
                    // switches its look without another image.
                    indicator.setImageDrawable(resources.getDrawable(R.drawable.selector_indicator));
                    indicatorLayout.addView(indicator);
                }
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Indicators are brought up to date before the base refresh, so onPageSelected can find
        // the dots during that refresh.
        updateIndicators();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    public DataAdv getBanner(int index) {
        return banners.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BannerViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_viewpager, parent, false);
            holder = new BannerViewHolder();
            holder.bannerImage = (ImageView) convertView.findViewById(R.id.ivBanner);
            convertView.setTag(holder);
        } else {
            holder = (BannerViewHolder) convertView.getTag();
        }

        final DataAdv banner = banners.get(position);
        // The listener is set again on every bind so that it captures this position's banner and
        // not the banner of a recycled page.
        holder.bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.showBanner(banner);
            }
        });
        ImageLoader.displayImage(banner.getPicUrl(), holder.bannerImage, R.drawable.icon_banner_kong, 5);
        return convertView;
    }

    @Override
    public void onPageSelected(int position) {
        // setActivated exists only from Honeycomb on, so on older versions the dots keep their
        // state and only currentIndex moves.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            View currentIndicator = indicatorLayout.getChildAt(currentIndex);
            // getChildAt returns null when no dots were built (one banner) or the index is out of
            // range, and these checks skip that case.
            if (currentIndicator != null)
                currentIndicator.setActivated(false);
            currentIndicator = indicatorLayout.getChildAt(position);
            if (currentIndicator != null)
                currentIndicator.setActivated(true);
        }

        currentIndex = position;
    }
}
