/*
 * Drives a looping banner of DataAdv images on top of BaseLoopPagerAdapter. setData copies the
 * ads, rebuilds one indicator dot per ad when the count changes, and refreshes the pager. getView
 * binds an image and a click that is passed on to the optional HomeBannerListener. Each page
 * selection moves the activated dot and sends the analytics event "show_Adid1" with the selected
 * ad's id.
 */
package com.solrino.kilanovel.adapter;

import android.content.res.Resources;
import android.os.Build;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.base.adapter.BaseLoopPagerAdapter;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.AnalyticsUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.tabhome.HomeBannerListener;
import com.solrino.library.view.round.RCImageView;

import java.util.ArrayList;
import java.util.List;

public class LoopViewPagerAdapter extends BaseLoopPagerAdapter {

    private final List<DataAdv> advList;
    private final ViewGroup indicatorContainer;
    private HomeBannerListener listener;
    private int currentPosition;
    /**
     * Read only when a page is first inflated, so setRounded affects only pages created
     * afterwards.
     */
    private boolean rounded = true;

    public LoopViewPagerAdapter(ViewPager pager, ViewGroup indicatorContainer, HomeBannerListener listener) {
        super(pager);
        this.indicatorContainer = indicatorContainer;
        advList = new ArrayList<>();
        this.listener = listener;
    }

    public void setData(List<DataAdv> list) {
        advList.clear();
        advList.addAll(list);
        notifyDataSetChanged();
    }

    private void refreshIndicators() {
        // Dots are rebuilt only when their count differs from the ad count, and none are added for
        // a single ad. For example, going from 3 ads to 1 clears all three dots and adds none.
        if (indicatorContainer.getChildCount() != advList.size()) {
            indicatorContainer.removeAllViews();
            if (advList.size() > 1) {
                Resources ir = indicatorContainer.getResources();
                int indicatorWSize = ir.getDimensionPixelOffset(R.dimen.indicator_w_size);
                int indicatorHSize = ir.getDimensionPixelOffset(R.dimen.indicator_h_size);
                int indicatorMargin = ir.getDimensionPixelOffset(R.dimen.indicator_margin);
                for (int i = 0; i < getRealCount(); i++) {
                    ImageView iv = new ImageView(indicatorContainer.getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorWSize, indicatorHSize);
                    layoutParams.setMargins(indicatorMargin, 0, 0, 0);
                    layoutParams.gravity = Gravity.CENTER;
                    iv.setLayoutParams(layoutParams);
                    iv.setImageDrawable(ir.getDrawable(R.drawable.selector_indicator));
                    indicatorContainer.addView(iv);
                }
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilding the dots before the base refresh keeps their count in step with the new list.
        refreshIndicators();
        super.notifyDataSetChanged();
    }

    @Override
    public int getRealCount() {
        return advList.size();
    }

    @Override
    public Object getItem(int position) {
        return getAdv(position);
    }

    public DataAdv getAdv(int position) {
        return advList.get(position);
    }

    public void setRounded(boolean rounded) {
        this.rounded = rounded;
    }

    @Override
    public View getView(int realPosition, View convertView, ViewGroup container) {

        LoopViewHolder holder;

        if (convertView == null) {
            // 新建一个View，并放在ViewHolder里面
            View item = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_home_viewpager, container, false);
            holder = new LoopViewHolder();
            holder.imageView = (ImageView) item.findViewById(R.id.ivBanner);
            // Radius is zeroed only for an RCImageView and only at inflation time.
            if (holder.imageView instanceof RCImageView && !rounded) {
                ((RCImageView) holder.imageView).setRadius(0);
            }
            item.setTag(holder);
            convertView = item;
        } else {
            // 取出保存的holder
            holder = (LoopViewHolder) convertView.getTag();
        }

        // Unlike the other banner adapters, there is no null check on the ad here, and the image
        // is requested again on every bind.
        final DataAdv adv = advList.get(realPosition);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBannerClick(adv);
                }
            }
        });

        ImageLoader.display(adv.getPicUrl(), holder.imageView);
        return convertView;
    }

    @Override
    public void onItemSelected(int position) {
        // Moves the activated state from the previous dot to the new one; a missing dot (0 or 1
        // ad) gives null and is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            View indicator = indicatorContainer.getChildAt(currentPosition);
            if (indicator != null) {
                indicator.setActivated(false);
            }
            indicator = indicatorContainer.getChildAt(position);
            if (indicator != null) {
                indicator.setActivated(true);
            }
        }
        this.currentPosition = position;
        // Analytics are sent for every selected ad at a valid index, with no check for whether the
        // banner is on screen.
        if (advList != null && position < advList.size()) {
            DataAdv adv = advList.get(position);
            if (adv != null) {
                AnalyticsUtils.onEvent(AppContext.get().getContext(), "show_Adid1", String.valueOf(adv.getId()));
            }
        }
    }

    public static class LoopViewHolder {
        ImageView imageView;
    }
}
