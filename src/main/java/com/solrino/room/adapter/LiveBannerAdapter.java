/*
 * Pages a list of recommendation banners in a ViewPager and keeps a matching row of indicator
 * views in a separate container. setData replaces the list, and the overridden
 * notifyDataSetChanged then rebuilds the indicators before the paging refresh. onPageSelected
 * moves the activated, wider state from the previous indicator to the new one, tracked through
 * currentPage. Tapping a banner opens its link with source and room-status query parameters added.
 * Pictures are reloaded only when a reused view's tag holds a different picture URL.
 */
package com.solrino.room.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.adapter.BaseViewPagerAdapter;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataOperationRecommend;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.round.RCImageView;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.RoomConstants;

import java.util.ArrayList;
import java.util.List;

public class LiveBannerAdapter extends BaseViewPagerAdapter {
    private Context context;
    /**
     * 所有的活动列表，默认为不为空的list
     */
    private List<DataOperationRecommend> recommendations;
    //指示器容器
    private ViewGroup indicatorContainer;
    /**
     * Indicator sizes are converted from dp to pixels once, in the constructor.
     */
    private final int selectedIndicatorWidth;
    private final int indicatorWidth;
    private final int indicatorHeight;
    private final int indicatorMargin;
    /**
     * Index of the indicator currently drawn as selected; it starts at 0, which matches the first
     * indicator being built with the wider width.
     */
    private int currentPage;

    //是否四周圆角。
    private boolean roundCorners = true;
    private ViewPager viewPager;

    public LiveBannerAdapter(ViewPager viewPager, ViewGroup indicatorContainer, Context context) {
        super(viewPager);
        this.indicatorContainer = indicatorContainer;
        recommendations = new ArrayList<>();
        this.context = context;
        this.viewPager = viewPager;
        selectedIndicatorWidth = DensityUtils.dip2px(context, 8);
        indicatorWidth = DensityUtils.dip2px(context, 5);
        indicatorHeight = DensityUtils.dip2px(context, 2);
        indicatorMargin = DensityUtils.dip2px(context, 4);
    }



    /**
     * 设置数据源
     */
    public void setData(List<DataOperationRecommend> list) {
        // The caller's list is copied into the adapter's own list; passing null makes
        // ArrayList.addAll throw NullPointerException.
        recommendations.clear();
        recommendations.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 更新页面下角指示器
     */
    private void updateIndicators() {
        //只有一个轮播图时候不显示indicator
        if (indicatorContainer.getChildCount() != recommendations.size()) {
            indicatorContainer.removeAllViews();
            if (recommendations.size() > 1) {
                Resources resources = indicatorContainer.getResources();
                for (int i = 0; i < getCount(); i++) {
                    ImageView indicator = new ImageView(indicatorContainer.getContext());
                    // The first indicator starts wide because page 0 is shown first; child index i
                    // stays aligned with page i, which onPageSelected relies on.
                    int indicatorWidth = i == 0 ? selectedIndicatorWidth : this.indicatorWidth;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorWidth,
                            DensityUtils.dip2px(context, 2));
                    layoutParams.setMargins(indicatorMargin, 0, 0, 0);
                    layoutParams.gravity = Gravity.CENTER;
                    indicator.setLayoutParams(layoutParams);
                    // updateIndicatorState later toggles this view's activated state and width.
                    indicator.setImageDrawable(resources.getDrawable(R.drawable.selector_opt_indicator));
                    indicatorContainer.addView(indicator);
                }
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Indicators are brought in line with the data before the base adapter refreshes the
        // pages.
        updateIndicators();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return recommendations.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecommend(position);
    }

    public DataOperationRecommend getRecommend(int position) {
        return recommendations.get(position);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup container) {
        BannerHolder bannerHolder;
        // A new page view is inflated and its holder is cached in the view's tag; a reused view
        // gets its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_live_viewpager, container,
                    false);
            bannerHolder = new BannerHolder();
            bannerHolder.banner = convertView.findViewById(R.id.ivBanner);
            if (bannerHolder.banner instanceof RCImageView && !roundCorners) {
                ((RCImageView) bannerHolder.banner).setRadius(0);
            }
            convertView.setTag(bannerHolder);
        } else {
            bannerHolder = (BannerHolder) convertView.getTag();
        }
        final DataOperationRecommend recommendation = recommendations.get(position);
        // For a null entry the view is returned untouched, keeping whatever banner and click
        // handler it last had.
        if (recommendation == null) {
            return convertView;
        }
        // The click handler is replaced on every bind, before the early return below, so a reused
        // view always opens the current item.
        bannerHolder.banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBannerClick(recommendation);
            }
        });
        // The banner's tag holds the last requested picture URL; when it equals this item's URL
        // the picture is not requested again.
        if (bannerHolder.banner.getTag() != null && TextUtils.equals((String) bannerHolder.banner.getTag(),
                recommendation.getPicUrl())) {
            return convertView;
        }
        bannerHolder.banner.setTag(recommendation.getPicUrl());
        ImageLoader.loadImage(recommendation.getPicUrl(), bannerHolder.banner, R.drawable.icon_opt_default_bg);
        return convertView;
    }

    public static class BannerHolder {
        ImageView banner;
    }

    private void onBannerClick(DataOperationRecommend recommendation) {
        if (recommendation == null) {
            return;
        }
        // Banners without a link do nothing when tapped.
        String url = recommendation.getLink();
        if (TextUtils.isEmpty(url)){
            return;
        }
        String jumpUrl = SchemeJumpUtil.appendQueryParam(url, "from",
                "click_advertisement");
        // pageName comes from the current room's status and is null when the status is not one of
        // the mapped codes.
        String statusKey = getRoomStatusKey(LiveSdkDelegate.getInstance().getDataLiveRoomInfo());
        jumpUrl = SchemeJumpUtil.appendQueryParam(jumpUrl, "pageName", statusKey);
        SchemeJumpUtil.openUrl(context, jumpUrl);
        // Read from the final URL after opening it; a webType of 1 sets the shared backpack flag,
        // and a non-numeric value makes Integer.parseInt throw NumberFormatException.
        String webType = Uri.parse(jumpUrl).getQueryParameter("webType");
        if (!TextUtils.isEmpty(webType)) {
            int type = Integer.parseInt(webType);
            if (type == 1) {
                RoomConstants.hasShownBackpack = true;
            }
        }
    }

    /**
     * Maps room status 4, 1 and 10 to their page keys; a null room or any other status gives null.
     */
    public String getRoomStatusKey(DataLiveRoomInfo roomInfo) {
        if (null != roomInfo) {
            if (roomInfo.getStatus() == 4) {
                return "live_room_living";
            } else if (roomInfo.getStatus() == 1) {
                return "live_room_preview";
            } else if (roomInfo.getStatus() == 10) {
                return "live_room_play_back";
            }
        }
        return null;
    }

    @Override
    public void onPageSelected(int position) {
        // getChildAt returns null for an index without an indicator, such as with a single banner,
        // and updateIndicatorState ignores null.
        updateIndicatorState(indicatorContainer.getChildAt(currentPage), false);
        updateIndicatorState(indicatorContainer.getChildAt(position), true);
        currentPage = position;
    }

    private void updateIndicatorState(View indicator, boolean selected) {
        if (indicator != null) {
            indicator.setActivated(selected);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicator.getLayoutParams();
            layoutParams.width = selected ? selectedIndicatorWidth : indicatorWidth;
            indicator.setLayoutParams(layoutParams);
        }
    }

    /**
     * 判断页面是否可见
     *
     * @return true or false
     */
    public static boolean isTopVisible(View view) {
        // getLocalVisibleRect fills rect with the visible part in the view's own coordinates, so a
        // top of 0 means the view's top edge is not clipped.
        boolean topVisible = false;
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        if (rect.top == 0) {
            topVisible = true;
        } else {
            topVisible = false;
        }
        return topVisible;
    }

}
