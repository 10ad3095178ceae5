/*
 * Feeds a list of DataAdv ads into the looping pager from LoopPagerAdapter, loading each ad's
 * picture into an inflated banner item and forwarding taps to an OnAdvClickListener. setAdverts
 * replaces the list and calls notifyDataSetChanged, which first rebuilds the row of indicator dots
 * in indicatorContainer and then lets the base class rebuild its padded page list. When a page is
 * selected, onItemSelected moves the activated state from the previously recorded dot to the new
 * one and reports a show event carrying the ad's id. The banner image size is converted from dp to
 * pixels once, in the constructor.
 */
package com.solrino.base.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.AppContextHolder;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.listener.OnAdvClickListener;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.round.RCImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 广告轮播适配器
 */

public class AdBannerPagerAdapter extends LoopPagerAdapter {
    /**
     * 容器,存放数据
     */
    private final List<DataAdv> adverts;
    /**
     * 图片比例宽高
     */
    private int imageWidth;
    /**
     * imageWidth and imageHeight are the pixel sizes converted from the constructor's dp arguments
     * and are passed to the image loader as the target size for every banner.
     */
    private int imageHeight;
    /**
     * 指示器容器
     */
    private final ViewGroup indicatorContainer;
    /**
     * 当前所在位置
     */
    private int currentPosition;
    /**
     * 点击事件监听
     */
    private OnAdvClickListener clickListener;

    /**
     * Read only when getView inflates a new item view, so changing it later affects only views
     * inflated afterwards; views reused through convertView keep the radius they were given.
     */
    private boolean rounded = true;

    public AdBannerPagerAdapter(ViewPager viewPager, ViewGroup indicatorContainer, OnAdvClickListener clickListener) {
        // The two-argument form defaults the banner image to 375 by 130 dp, converted to pixels
        // below.
        this(viewPager, indicatorContainer, clickListener, 375, 130);
    }
    /**
     * 构造方法
     *
     * @param viewPager          广告轮播图容器
     * @param indicatorContainer 指示器容器
     * @param clickListener      点击事件监听
     */
    public AdBannerPagerAdapter(ViewPager viewPager, ViewGroup indicatorContainer, OnAdvClickListener clickListener,
                                int widthDp, int heightDp) {
        // The base constructor runs first; it creates the main-thread handler and, for a
        // CustomViewPager, hooks touch down and up to pause and resume auto-scroll.
        super(viewPager);
        this.indicatorContainer = indicatorContainer;
        // The list is created here and never reassigned; setAdverts copies elements into it, so
        // later edits to the caller's list do not reach the adapter.
        adverts = new ArrayList<>();
        this.clickListener = clickListener;
        Context context = viewPager.getContext();
        imageWidth = DensityUtils.dip2px(context, widthDp);
        imageHeight = DensityUtils.dip2px(context, heightDp);
    }


    /**
     * 设置广告轮播数据
     *
     * @param list 广告轮播数据集合
     */
    public void setAdverts(List<DataAdv> list) {
        // The argument must not be null: addAll(null) throws NullPointerException, and by then the
        // old ads are already cleared.
        adverts.clear();
        adverts.addAll(list);
        // Goes through this class's override, so the dots are rebuilt before the pages.
        notifyDataSetChanged();
    }

    @SuppressLint("ResourceType")
    private void updateIndicators() {
        // Dots are rebuilt only when their count differs from the ad count, so replacing ads with
        // the same number of new ones keeps the existing dots and their activated state.
        if (indicatorContainer.getChildCount() != adverts.size()) {

            // 清除原有图标
            indicatorContainer.removeAllViews();

            // With zero or one ad the container stays empty and no dots are shown.
            if (adverts.size() <= 1) {
                return;
            }
            // 设置新图标
            Resources resources = indicatorContainer.getResources();

            // These locals shadow the banner size fields; here they hold the indicator dot size
            // read from dimension resources.
            int imageWidth = resources.getDimensionPixelOffset(R.dimen.indicator_w_size);
            int imageHeight = resources.getDimensionPixelOffset(R.dimen.indicator_h_size);
            int margin = resources.getDimensionPixelOffset(R.dimen.indicator_margin);

            for (int i = 0; i < getDataCount(); i++) {
                ImageView view = new ImageView(indicatorContainer.getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                // Each dot gets only a left margin, so the first dot is also offset from the
                // container's start by one margin.
                params.setMargins(margin, 0, 0, 0);
                params.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
                view.setLayoutParams(params);
                // Every dot gets the same selector drawable; onItemSelected later flips each dot's
                // activated state.
                view.setImageDrawable(resources.getDrawable(R.drawable.selector_indicator));
                indicatorContainer.addView(view);
            }

        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Dots are built before the base class rebuilds the pages and jumps the pager to its first
        // real page, so they already exist when a selection arrives.
        updateIndicators();
        super.notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        return adverts.size();
    }

    @Override
    public Object getItem(int position) {
        return getAdvert(position);
    }

    /**
     * 根据position获取广告数据
     *
     * @param position 位置
     * @return 广告数据
     */
    public DataAdv getAdvert(int position) {
        // The position is a real data index from 0 to size minus one; anything else throws
        // IndexOutOfBoundsException.
        return adverts.get(position);
    }

    public void setRounded(boolean rounded) {
        this.rounded = rounded;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BannerHolder holder;
        // convertView is the view the base class cached for this page slot, so it is non-null when
        // the slot was built before.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_viewpager, parent, false);
            holder =new BannerHolder();
            holder.image = convertView.findViewById(R.id.ivBanner);
            // The corner radius is cleared only when the layout's image is an RCImageView and
            // rounded is false.
            if(holder.image instanceof RCImageView) {
                if(!rounded) {
                    ((RCImageView) holder.image).setRadius(0);
                }
            }
            convertView.setTag(holder);
        } else {
            holder = (BannerHolder) convertView.getTag();
        }
        // The position is already a data index mapped by the base class, so the front clone page
        // shows the last ad and the end clone shows the first.
        final DataAdv adv  = adverts.get(position);
        // The listener is replaced at each bind so it captures the ad now shown; clickListener is
        // checked at tap time, so a null listener makes taps do nothing.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onAdvClick(adv);
                }
            }
        });
        // The color resource fills the image while it loads; the target size is the pixel size
        // computed in the constructor.
        ImageLoader.getInstance().loadImage(holder.image, adv.getPicUrl(), R.color.color_f4f4f4, imageWidth, imageHeight);
        return convertView;
    }

    @SuppressLint("NewApi")
    @Override
    public void onItemSelected(int position) {
        // 设置指示器激活与去活
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // setActivated exists from API 11, so older versions skip dot toggling but still
            // record the position; currentPosition starts at 0, and getChildAt returns null when
            // there are no dots or the index is out of range, hence the null checks.
            View previous = indicatorContainer.getChildAt(currentPosition);

            if (previous != null) {
                previous.setActivated(false);
            }

            View next = indicatorContainer.getChildAt(position);
            if (next != null) {
                next.setActivated(true);
            }
        }
        // Recorded even when no dots exist, so the next selection knows which dot to deactivate.
        currentPosition = position;

        //广告展示上报
        if (adverts != null && position < adverts.size()) {
            DataAdv adv = adverts.get(position);
            if (adv != null) {
                // The show event is reported on every selection of a real page, including the
                // repeat selection after a silent jump from a clone page.
                StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "show_Adid1", String.valueOf(adv.getId()));
            }
        }
    }

    /**
     * Stored as the item view's tag and read back when the view is reused.
     */
    public static class BannerHolder {
        ImageView image;
    }

}
