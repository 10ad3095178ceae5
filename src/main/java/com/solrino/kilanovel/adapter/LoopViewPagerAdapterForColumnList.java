/*
 * Drives a looping banner for a column list on top of BaseLoopPagerAdapter. setData copies the
 * ads, rebuilds the indicator dots when their count no longer matches, and refreshes the pager.
 * getView binds each image through ImageLoader with a placeholder and forwards clicks to the
 * ColumnAdvListener given at construction. Page selection only moves the activated dot; nothing is
 * reported.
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
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.column.ColumnAdvListener;

import java.util.ArrayList;
import java.util.List;

public class LoopViewPagerAdapterForColumnList extends BaseLoopPagerAdapter {

    private final List<DataAdv> advList;
    private final ViewGroup indicatorContainer;
    /**
     * Called on every banner click with no null check, so the constructor argument needs to be
     * non-null before any page is tapped.
     */
    private ColumnAdvListener listener;
    /**
     * Index of the activated dot, kept so that the next selection can deactivate it.
     */
    private int currentPosition;

    public LoopViewPagerAdapterForColumnList(ViewPager pager, ViewGroup indicatorContainer, ColumnAdvListener listener) {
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
        // Rebuilds only on a count mismatch. With a single ad the container is left empty, and
        // with zero ads and no dots the method does nothing.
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
        // Dots are refreshed before the base notification so that they match the new list when
        // pages rebind.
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

    @Override
    public View getView(int realPosition, View convertView, ViewGroup container) {

        ColumnViewHolder holder;

        // The holder is stored as the view tag so a recycled convertView skips inflation and the
        // view lookup.
        if (convertView == null) {
            // 新建一个View，并放在ViewHolder里面
            View item = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_home_viewpager, container, false);
            holder = new ColumnViewHolder();
            holder.imageView = (ImageView) item.findViewById(R.id.ivBanner);
            item.setTag(holder);
            convertView = item;
        } else {
            // 取出保存的holder
            holder = (ColumnViewHolder) convertView.getTag();
        }

        final DataAdv adv = advList.get(realPosition);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBannerClick(adv);
            }
        });

        // The image is reloaded on every bind, using icon_banner_kong as the placeholder.
        ImageLoader.display(adv.getPicUrl(), holder.imageView, R.drawable.icon_banner_kong, 5);
        return convertView;
    }

    @Override
    public void onItemSelected(int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Clears the old dot and activates the new one; getChildAt gives null when there are
            // no dots, and those steps are then skipped.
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
    }

    public static class ColumnViewHolder {
        ImageView imageView;
    }
}
